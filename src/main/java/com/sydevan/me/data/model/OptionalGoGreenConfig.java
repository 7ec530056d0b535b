/*
 * Read-only configuration of two int enable values, a heading and a description each held as an
 * en/ar Text pair, and a list of GoGreenOptions.
 */
package com.sydevan.me.data.model;

import java.util.List;

public class OptionalGoGreenConfig {
    /**
     * These are plain ints rather than booleans; the class does not say which values mean enabled.
     */
    private int goGreenWidgetEnable;
    private int goGreenLottieEnable;
    private Text goGreenHeading;
    private Text goGreenDescription;
    private List<GoGreenOptions> goGreenOptions;

    public int getGoGreenWidgetEnable() {
        return goGreenWidgetEnable;
    }

    public int getGoGreenLottieEnable() {
        return goGreenLottieEnable;
    }

    public Text getGoGreenHeading() {
        return goGreenHeading;
    }

    public Text getGoGreenDescription() {
        return goGreenDescription;
    }

    public List<GoGreenOptions> getGoGreenOptions() {
        return goGreenOptions;
    }

    /**
     * Both language strings are read-only and may be null; picking one is left to callers.
     */
    public static class Text {
        private String en;
        private String ar;

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }
}
