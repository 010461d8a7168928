/*
 * The adapter handles taps itself: a listener set once in the constructor looks up the tapped
 * entry only when the tap happens.
 */
package com.syneren.model_home.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.util.ApplicationNavigator;
import com.syneren.model_home.R;

import java.util.List;

/** Applications in a grid cell each: icon and name; a tap opens the application. */
public class GridViewAdapter extends BaseQuickAdapter<ApplicationListEntity.ListBeanX.ListBean, BaseViewHolder> {

    public GridViewAdapter(int layoutResId, List<ApplicationListEntity.ListBeanX.ListBean> list, Context context) {
        super(layoutResId, list);
        // Reads getData() at tap time, so the entry used is the one now at that position, not one
        // captured at construction.
        setOnItemClickListener((adapter, view, position) -> {
            ApplicationListEntity.ListBeanX.ListBean bean = getData().get(position);
            // Navigation uses the context given to the constructor, while the icon load uses the
            // adapter's own mContext.
            ApplicationNavigator.getInstance().openApplication(context, bean.getServiceType(), bean.getApplicationCode(), bean.getApplicationName());
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationListEntity.ListBeanX.ListBean item) {
        helper.setText(R.id.ig_name_tv, item.getApplicationName());
        Glide.with(mContext).load(item.getIconPath()).into((ImageView) helper.getView(R.id.ig_icon_iv));
    }
}
