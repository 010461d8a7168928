/*
 * A LitePal row holding one category name, the same value as ApplicationListEntity's itemizeName.
 */
package com.syneren.librarybase.sqlite.litepal.home;

import org.litepal.crud.LitePalSupport;

public class ApplicationItemizeNameLitePal extends LitePalSupport {
    private String itemizeName;

    public String getItemizeName() {
        return itemizeName;
    }

    public void setItemizeName(String itemizeName) {
        this.itemizeName = itemizeName;
    }
}
