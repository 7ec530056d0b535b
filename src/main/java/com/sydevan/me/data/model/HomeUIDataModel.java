/*
 * Holds the home screen's list of HomeJsonData along with the etag and lastModified strings and
 * the language, country, menuId and menuTempId kept beside it. Every field except data has a
 * getter and a setter.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import java.util.List;

public class HomeUIDataModel {
    /**
     * data has no setter, so only code that writes the field directly can fill it. getData returns
     * the stored list itself, so changes made through it change this object.
     */
    private List<HomeJsonData> data;
    private String etag;
    private String lastModified;
    private String language;
    private String country;
    private int menuId;
    private int menuTempId;

    public List<HomeJsonData> getData() {
        return data;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
