/*
 * Fills a ConvenientBanner with one page per ConfigEntity.ListBean, each page inflated from
 * home_banner_image and loaded through Glide from the item's icon path. Callers reach the single
 * shared instance through getInstance. setupBanner gives the banner a creator that builds an inner
 * LocalImageHolderView for each page, and the banner then calls that holder's initView and
 * updateUI. Auto-turning, swiping and the dot indicator are set up only when isAuto is true.
 */
package com.syneren.model_home.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.model_home.R;

import java.util.List;

public class BannerSetting {
    /**
     * Created once when the class loads; apart from this reference the class keeps no state
     * between calls.
     */
    private static final BannerSetting instance=new BannerSetting();
    private BannerSetting(){

    }
    public static BannerSetting getInstance(){
        return instance;
    }
    public void setupBanner(Context context,ConvenientBanner banner, List<ConfigEntity.ListBean> imgs, boolean isAuto){
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.home_banner_image;
            }

            @Override
            public Holder createHolder(View view) {
                return new LocalImageHolderView(view,context);
            }
        }, imgs);
        if (isAuto){
            banner.setPointViewVisible(true);
            banner.setManualPageable(true);
            // Pages advance every 5000 ms, that is every 5 seconds.
            banner.startTurning(5000);
            banner.setPageIndicator(new int[]{R.mipmap.banner_select, R.mipmap.banner_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }

    }
    /**
     * Declared as an inner, non-static class, so each holder also keeps a reference to the outer
     * singleton.
     */
    public class LocalImageHolderView extends Holder<ConfigEntity.ListBean> {
        private ImageView imageView;
        private Context context;
        public LocalImageHolderView(View itemView,Context context) {
            super(itemView);
            this.context=context;
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.banner_image);
        }
        //Activity为空、正在结束或已销毁时返回true
        public boolean isActivityGone(Activity activity) {
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }

        @Override
        public void updateUI(ConfigEntity.ListBean data) {
            // The cast assumes the context passed to setupBanner is an Activity. When it is
            // finishing or destroyed, loading is skipped, because Glide.with rejects a destroyed
            // Activity.
            if (isActivityGone((Activity) context)) {
                return;
            }
            Glide.with(context).load(data.getIconPath()).into(imageView);
        }
    }
}
