/*
 * Watches touches before the pager handles them: the down point is stored, each leftward move on
 * the last page reports its negative distance with flag true, and release or cancel reports the
 * last distance with flag false. Every event still reaches ViewPager, so normal paging is
 * unaffected.
 */
package com.syneren.model_home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

// Reports a leftward drag past the last card: flag true while the finger is down, false on release.
public class BounceBackViewPager extends ViewPager {
    public interface OnScrollListener {
        void onScroll(float offsetX, boolean flag);
    }

    private OnScrollListener listener;
    private float downX;
    private float offsetX;

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Reset for each gesture, so a release without a qualifying move reports nothing.
                offsetX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only on the last page and left of the down point: down at x 500 and a move to
                // 380 give -120. With an empty or missing adapter no page matches, and a move back
                // right of the down point keeps the previous offset.
                if (adapter != null && getCurrentItem() == adapter.getCount() - 1 && ev.getX() < downX) {
                    offsetX = ev.getX() - downX;
                    if (listener != null) {
                        listener.onScroll(offsetX, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offsetX != 0 && listener != null) {
                    listener.onScroll(offsetX, false);
                }
                offsetX = 0;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
