/*
 * Holds one card's eight values, set once by the constructor and only read back through the
 * getters.
 */
package com.syneren.model_home.ui.viewpagercards;

public class CardItem {
    private final String title;
    private final String tag;
    private final String color;
    private final String time;
    private final String imageUrl;
    private final String status;
    private final int count;
    private final String appCode;

    /**
     * Seven of the eight parameters are Strings, so arguments passed in the wrong order still
     * compile; count is the only int.
     */
    public CardItem(String title, String tag, String color, String time, String imageUrl, String status, int count, String appCode) {
        this.title = title;
        this.tag = tag;
        this.color = color;
        this.time = time;
        this.imageUrl = imageUrl;
        this.status = status;
        this.count = count;
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getColor() {
        return color;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public String getAppCode() {
        return appCode;
    }
}
