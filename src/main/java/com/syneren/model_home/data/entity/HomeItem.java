/*
 * Holds only a fixed type; HomeReporter creates one per call and appends it.
 */
package com.syneren.model_home.data.entity;

// One section row of the work page; the type picks its layout.
public class HomeItem {
    private final int itemType;

    public HomeItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
