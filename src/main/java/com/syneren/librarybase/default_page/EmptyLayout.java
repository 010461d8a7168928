/*
 * A placeholder that sits over a list and holds one centred text view. It stays hidden until show
 * is called, and showError swaps its text only while it is visible.
 */
package com.syneren.librarybase.default_page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The empty view over a list: shown while the list is empty, turning into an error view when a load fails. */
public class EmptyLayout extends FrameLayout {
    private final TextView textView;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts GONE, so a list that has not loaded yet leaves no space for this view until show
        // is called.
        setVisibility(GONE);
    }

    public void show(CharSequence text) {
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void showError() {
        // The error text replaces the empty message only when the placeholder is already showing.
        // If the list has rows and this view is hidden, a failed load leaves it hidden.
        if (getVisibility() == VISIBLE) {
            textView.setText("加载失败，请下拉刷新");
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
