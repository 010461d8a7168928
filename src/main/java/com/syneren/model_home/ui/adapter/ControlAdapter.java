/*
 * Binds each application's name and icon into a cell and opens the application through
 * ApplicationNavigator when the cell is tapped.
 */
package com.syneren.model_home.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.home.HomeCardListEntity.ContentBean.ListBeanX.ListBean;
import com.syneren.librarybase.util.ApplicationNavigator;
import com.syneren.model_home.R;

import java.util.List;

import me.andy.mvvmhabit.util.DensityUtil;

// One OTHER card's applications; each entry is columnSpan dp wide (0 keeps the layout's width).
public class ControlAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    private final int columnSpan;

    public ControlAdapter(int layoutResId, List<ListBean> data, int columnSpan) {
        super(layoutResId, data);
        this.columnSpan = columnSpan;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // A zero or negative span leaves the width alone; all cells of one adapter share the span,
        // so recycled cells never carry a different width.
        if (columnSpan > 0) {
            // Changes the existing layout params in place: a columnSpan of 80 sets the width to
            // dp2px(80) pixels.
            helper.itemView.getLayoutParams().width = DensityUtil.dp2px(columnSpan);
        }
        helper.setText(R.id.ig_name_tv, item.getApplicationName());
        Glide.with(mContext).load(item.getIconPath()).into((ImageView) helper.getView(R.id.ig_icon_iv));
        helper.itemView.setOnClickListener(v -> ApplicationNavigator.getInstance()
                .openApplication(mContext, item.getServiceType(), item.getApplicationCode(), item.getApplicationName()));
    }
}
