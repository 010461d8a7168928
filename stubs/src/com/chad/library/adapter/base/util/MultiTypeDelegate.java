// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry).
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /**
     * A type that was never registered gives 0 here, while the library returns its not-found
     * value.
     */
    public int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
