/*
 * Room entity holding one home-screen widget per row in t_home_widgets. The widget object is
 * written to a single column as JSON through the entity package's Converters, named at class
 * level, and read back whole. sequence, language, country and the menu ids sit beside it as plain
 * columns. getName and getSectionName reach into the stored widget for its title.
 */
package com.sydevan.me.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sydevan.me.data.model.homeresponse.HomeJsonData;

/**
 * One home-screen widget row (t_home_widgets). getWidget, getJsonData and getData all return the
 * widget's JSON held in the "homeWidget " column (the column name ends with a space).
 */
@Entity(tableName = "t_home_widgets")
@TypeConverters(Converters.class)
public class HomeWidgets {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * This shares its name with Home's key, but no foreign key is declared, so Room does not check
     * or cascade it.
     */
    private int homeId;
    private int sequence;
    /**
     * SQL that names this column must quote it with the trailing space, as "homeWidget ".
     */
    @ColumnInfo(name = "homeWidget ")
    @NonNull
    private HomeJsonData homeWidget;
    @NonNull
    private String language = "";
    private String langCountry;
    private int menuId;
    private int menuTempId;
    private String country;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @NonNull
    public HomeJsonData getHomeWidget() {
        return homeWidget;
    }

    public void setHomeWidget(@NonNull HomeJsonData homeWidget) {
        this.homeWidget = homeWidget;
    }

    @NonNull
    public HomeJsonData getWidget() {
        return homeWidget;
    }

    @NonNull
    public HomeJsonData getJsonData() {
        return homeWidget;
    }

    @NonNull
    public HomeJsonData getData() {
        return homeWidget;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    public void setLanguage(@NonNull String language) {
        this.language = language;
    }

    public String getLangCountry() {
        return langCountry;
    }

    public void setLangCountry(String langCountry) {
        this.langCountry = langCountry;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public void setMenuTempId(int menuTempId) {
        this.menuTempId = menuTempId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The widget's title, used as its section name in analytics.
     */
    public String getName() {
        // This needs homeWidget to be set; on an instance where it was never set, it throws
        // NullPointerException.
        return homeWidget.getTitle();
    }

    public String getSectionName() {
        return homeWidget.getTitle();
    }
}
