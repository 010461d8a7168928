/*
 * Every row shows the same fixed label whatever its string, so only the size of the list matters:
 * it sets how many rows appear.
 */
package com.syneren.model_home.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_home.R;

import java.util.List;

public class HomePopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomePopupAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.ph_item_tv, "扫一扫");
    }
}
