/*
 * One widget of the home response. It holds an id, title, widgetType and language, plus lists of
 * media, CtaAction entries and products.
 */
package com.sydevan.me.data.model.homeresponse;

import java.util.List;

public class HomeJsonData {
    private int id;
    private String title;
    private String widgetType;
    private String language;
    /**
     * Medium implements Comparable by sequence, so this list can be put in ascending sequence
     * order with Collections.sort.
     */
    private List<Medium> media;
    /**
     * A list even though the name is singular. It is null when the key is absent.
     */
    private List<CtaAction> ctaAction;
    private List<Product> products;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getLanguage() {
        return language;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public List<CtaAction> getCtaAction() {
        return ctaAction;
    }

    public List<Product> getProducts() {
        return products;
    }
}
