package com.sydevan.me.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_home")
public class Home {
    /**
     * If this is left at 0 on insert, Room lets SQLite assign the id.
     */
    @PrimaryKey(autoGenerate = true)
    private int homeId;
    /**
     * Non-null columns get an empty default so a fresh Home can be inserted before setLanguage or
     * setEtag is called.
     */
    @NonNull
    private String language = "";
    /**
     * The column is named eTag, so SQL must use that spelling rather than the field name.
     */
    @ColumnInfo(name = "eTag")
    @NonNull
    private String etag = "";
    private String lastModified;
    private String country;
    /**
     * langCountry is stored as given; nothing here derives it from language and country.
     */
    private String langCountry;
    private int menuId;
    private int menuTempId;

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    public void setLanguage(@NonNull String language) {
        this.language = language;
    }

    @NonNull
    public String getEtag() {
        return etag;
    }

    public void setEtag(@NonNull String etag) {
        this.etag = etag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
}
