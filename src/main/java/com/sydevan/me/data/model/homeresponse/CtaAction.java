/*
 * Describes an action attached to a home element: a type, an id, a title and a url. Only the type
 * can be reassigned after parsing.
 */
package com.sydevan.me.data.model.homeresponse;

public class CtaAction {
    private String type;
    /**
     * Primitive int, so a missing id reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The address a "url" action opens.
     */
    public String getUrl() {
        return url;
    }
}
