/*
 * Shows the EmptyLayout with a fixed no-data text when the list is null or empty, and hides it
 * otherwise.
 */
package com.syneren.librarybase.default_page;

import java.util.List;

public class EmptyPageHelper<T> {
    public void checkEmpty(List<? extends T> list, EmptyLayout layout) {
        if (list == null || list.isEmpty()) {
            layout.show("暂无数据");
        } else {
            layout.hide();
        }
    }
}
