/*
 * Describes an action task of some type that carries either a category id or a video URL,
 * depending on which constructor built it.
 */
package com.sydevan.me.data.model;

public class ActionTaskData {
    private final String type;
    private int categoryId;
    private String videoUrl;

    /**
     * videoUrl stays null here, just as categoryId stays 0 in the other constructor.
     */
    public ActionTaskData(String type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }

    public ActionTaskData(String type, String videoUrl) {
        this.type = type;
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
