/*
 * Each cell shows a name and an icon loaded with Glide; taps go through ARouter for the add entry
 * and through ApplicationNavigator for every other entry.
 */
package com.syneren.model_home.ui.adapter;

import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.sqlite.litepal.home.CollectApplicationListLitePal;
import com.syneren.librarybase.util.ApplicationNavigator;
import com.syneren.model_home.R;

import java.util.List;

import org.litepal.crud.LitePalSupport;

// Favourites grid; the entry coded "add" opens the favourites editor.
public class CollectAdapter extends BaseQuickAdapter<LitePalSupport, BaseViewHolder> {
    public CollectAdapter(int layoutResId, List<LitePalSupport> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LitePalSupport entity) {
        // The list is typed as LitePalSupport, but every entry must be a
        // CollectApplicationListLitePal, or this cast throws.
        CollectApplicationListLitePal item = (CollectApplicationListLitePal) entity;
        boolean add = "add".equals(item.getApplicationCode());
        helper.setText(R.id.ig_name_tv, add ? "添加" : item.getApplicationName());
        // The Object cast gives both branches one type, so a single load call takes either the
        // drawable id or the icon path.
        Glide.with(mContext).load(add ? (Object) R.mipmap.home_add : item.getIconPath()).into((ImageView) helper.getView(R.id.ig_icon_iv));
        // The listener is replaced on each bind and captures this bind's item, so a recycled cell
        // never opens the previous entry.
        helper.itemView.setOnClickListener(v -> {
            if (add) {
                ARouter.getInstance().build("/model_mine/CollectServerActivity").navigation();
            } else {
                ApplicationNavigator.getInstance().openApplication(mContext, item.getServiceType(), item.getApplicationCode(), item.getApplicationName());
            }
        });
    }
}
