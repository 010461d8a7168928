/*
 * Holds the app-wide theme as three hex color strings in one shared instance. Setters replace the
 * strings, and the accent getters swap a white background for fixed hex accents.
 */
package com.syneren.librarybase.util;

import android.graphics.Color;

public class ThemeColor {

    private static final ThemeColor INSTANCE = new ThemeColor();

    /**
     * 背景色
     */
    private String backgroundColor = "#FFFFFF";
    private String textColor = "#333333";
    private String titleColor = "#333333";

    private ThemeColor() {

    }

    public static ThemeColor getInstance() {
        return INSTANCE;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getAccentBackgroundColor() {
        // Colors are compared as parsed ints, so "#FFFFFF", "#ffffff" and "#FFFFFFFF" all count as
        // white. A string Color.parseColor cannot read makes this throw IllegalArgumentException.
        if (Color.parseColor(this.getBackgroundColor()) == Color.parseColor("#ffffff")) {
            return "#0A82E6";
        } else {
            return this.getBackgroundColor();
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public String getAccentTextColor() {
        // The background color, not the text color, decides: on white the text accent is a fixed
        // value, otherwise the stored text color is returned.
        if (Color.parseColor(this.getBackgroundColor()) == Color.parseColor("#ffffff")) {
            return "#2396F5";
        } else {
            return this.getTextColor();
        }
    }

    public String getTitleColor() {
        return titleColor;
    }

    /**
     * The setters do no validation; a bad string shows up only when an accent getter parses it.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

}
