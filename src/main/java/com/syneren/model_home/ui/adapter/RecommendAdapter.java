/*
 * Section heads and content rows use separate layouts; each content row holds a nested
 * RecyclerView rather than one cell per application.
 */
package com.syneren.model_home.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;
import com.syneren.model_home.R;
import com.syneren.model_home.bean.section.RecommendListItem;

import java.util.ArrayList;
import java.util.List;

/** A category name as section head, then its applications in a four-column grid. */
public class RecommendAdapter extends BaseSectionQuickAdapter<RecommendListItem, BaseViewHolder> {

    public RecommendAdapter(int layoutResId, int sectionHeadResId, List<RecommendListItem> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RecommendListItem item) {
        helper.setText(R.id.head_recommend_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendListItem item) {
        List<ApplicationListEntity.ListBeanX.ListBean> list = new ArrayList<>();
        // item.t is set only on content rows; header rows are bound in convertHead instead.
        for (ApplicationListLitePal app : item.t) {
            // Copies the stored LitePal rows into the bean type that GridViewAdapter expects,
            // keeping their order.
            list.add(new ApplicationListEntity.ListBeanX.ListBean(app.getApplicationCode(), app.getApplicationName(), app.getIconPath(),
                    app.getRecommendType(), app.getVisitWay(), app.getServiceType(), null));
        }
        RecyclerView recyclerView = helper.getView(R.id.foot_recommend_rv);
        // A new layout manager and a new adapter are made on every bind, so a recycled row never
        // keeps the previous section's applications.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(new GridViewAdapter(R.layout.item_grid_view, list, mContext));
    }
}
