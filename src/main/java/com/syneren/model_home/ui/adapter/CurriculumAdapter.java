/*
 * Shows each string unchanged in the icu_tv text view of its row; the order of the list is the
 * order of the rows.
 */
package com.syneren.model_home.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.model_home.R;

import java.util.List;

public class CurriculumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CurriculumAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.icu_tv, item);
    }
}
