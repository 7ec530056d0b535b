/*
 * Describes a failed request: code, message, status, type, heading, attributes and note, all fixed
 * by the constructor.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class FailureResponse {
    private int code;
    private String message;
    private Status status;
    private String type;
    private String heading;
    private List<Attributes> attributesList;
    private Note note;

    /**
     * Any argument may be null; nothing here checks them.
     */
    public FailureResponse(int code, String message, Status status, String type, String heading, List<Attributes> attributesList, Note note) {
        this.code = code;
        this.message = message;
        this.status = status;
        this.type = type;
        this.heading = heading;
        this.attributesList = attributesList;
        this.note = note;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getHeading() {
        return heading;
    }

    public List<Attributes> getAttributesList() {
        return attributesList;
    }

    public Note getNote() {
        return note;
    }

    /**
     * Only two statuses: no internet connection, and any other error.
     */
    public enum Status {
        NO_INTERNET,
        UNKNOWN_ERROR
    }

    /**
     * Wraps the note text in an object of its own.
     */
    public static class Note {
        private String note;

        public String getNote() {
            return note;
        }
    }
}
