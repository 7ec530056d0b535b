/*
 * Room entity holding one downloaded menu as a row of t_store_menu: a mutable bean whose getter
 * and setter pairs Room uses to read and write each column. Rows are told apart by langMenuId, not
 * by id. The categories list travels with the object but has no column.
 */
package com.sydevan.me.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

import app.base.core.shared.common.classes.CategoryMenuDbDto;

/**
 * A downloaded menu (t_store_menu). categories is only read from the menu JSON and is not stored
 * in this table.
 */
@Entity(tableName = "t_store_menu")
public class StoreMenuDbDto {
    /**
     * An ordinary column, not the key, so two rows may hold the same id.
     */
    private int id;
    private int menuTempId;
    private int conceptId;
    private int menuId;
    private String currency;
    private String language;
    private long updatedAt;
    @PrimaryKey
    @NonNull
    private String langMenuId = "";
    private String etag;
    private String lastModified;
    private int promoId;
    private int sdmId;
    private int sku;
    private String country;
    private boolean isFromConfig;
    private String version;
    /**
     * Room skips this field, so a menu read back from the table has null categories.
     */
    @Ignore
    private List<CategoryMenuDbDto> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMenuTempId() {
        return menuTempId;
    }

    public void setMenuTempId(int menuTempId) {
        this.menuTempId = menuTempId;
    }

    public int getConceptId() {
        return conceptId;
    }

    public void setConceptId(int conceptId) {
        this.conceptId = conceptId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @NonNull
    public String getLangMenuId() {
        return langMenuId;
    }

    /**
     * Room matches rows by this key, so changing it on a loaded object makes a later write address
     * a different row.
     */
    public void setLangMenuId(@NonNull String langMenuId) {
        this.langMenuId = langMenuId;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public int getSdmId() {
        return sdmId;
    }

    public void setSdmId(int sdmId) {
        this.sdmId = sdmId;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean getIsFromConfig() {
        return isFromConfig;
    }

    public void setIsFromConfig(boolean isFromConfig) {
        this.isFromConfig = isFromConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * With no setter, this stays null unless the field is written directly, so callers must handle
     * null.
     */
    public List<CategoryMenuDbDto> getCategories() {
        return categories;
    }
}
