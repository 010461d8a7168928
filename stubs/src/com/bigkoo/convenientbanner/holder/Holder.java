// Stand-in for ConvenientBanner (not served by any registry).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    /**
     * This Holder is not a RecyclerView view holder and only hands the view to initView, unlike
     * the library's Holder, which extends RecyclerView.ViewHolder.
     */
    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
