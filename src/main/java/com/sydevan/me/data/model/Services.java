/*
 * Five read-only int values, named del, carHop, din, driveThru and tak. Store uses this type for
 * both services and advanceOrder.
 */
package com.sydevan.me.data.model;

public class Services {
    private int del;
    private int carHop;
    private int din;
    private int driveThru;
    private int tak;

    public int getDel() {
        return del;
    }

    public int getCarHop() {
        return carHop;
    }

    public int getDin() {
        return din;
    }

    public int getDriveThru() {
        return driveThru;
    }

    public int getTak() {
        return tak;
    }
}
