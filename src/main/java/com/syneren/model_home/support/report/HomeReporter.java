/*
 * items must be the adapter's own data list, because the call only appends to it and then redraws
 * the whole adapter.
 */
package com.syneren.model_home.support.report;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syneren.model_home.data.entity.HomeItem;

import java.util.List;

// Adds a section row of the given type and refreshes the list.
public class HomeReporter<T extends BaseQuickAdapter> {
    public void report(int itemType, T adapter, List<HomeItem> items) {
        items.add(new HomeItem(itemType));
        adapter.notifyDataSetChanged();
    }
}
