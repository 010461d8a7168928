/*
 * Scales each page by its distance from the centre position, so the neighbouring cards appear
 * smaller.
 */
package com.syneren.model_home.ui.viewpagercards;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

// Shrinks the cards beside the current one when scaling is enabled.
public class ShadowTransformer implements ViewPager.PageTransformer {
    private boolean scaleEnabled = true;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
    }

    public void setScaleEnabled(boolean enable) {
        scaleEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Position 0 gives 1.0, 0.5 gives 0.95, and 1 or beyond stays at 0.9; once scaling is
        // disabled, every page is set to 1 on its next transform.
        float scale = scaleEnabled ? 1 - 0.1f * Math.min(Math.abs(position), 1) : 1;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
