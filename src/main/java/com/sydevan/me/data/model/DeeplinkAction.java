/*
 * Parcelable carrier for one deep-link action string.
 */
package com.sydevan.me.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeeplinkAction implements Parcelable {
    private String action;

    /**
     * The no-argument constructor leaves action null until setAction runs.
     */
    public DeeplinkAction() {
    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    protected DeeplinkAction(Parcel in) {
        action = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<DeeplinkAction> CREATOR = new Creator<DeeplinkAction>() {
        @Override
        public DeeplinkAction createFromParcel(Parcel in) {
            return new DeeplinkAction(in);
        }

        @Override
        public DeeplinkAction[] newArray(int size) {
            return new DeeplinkAction[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 0 because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
    }
}
