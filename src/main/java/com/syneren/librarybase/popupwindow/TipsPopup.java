/*
 * A popup inflated from popup_tips, showing the icon resource and text passed to the constructor.
 */
package com.syneren.librarybase.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.librarybase.R;

import razerdp.basepopup.BasePopupWindow;

// A centred tip: an icon above a text.
public class TipsPopup extends BasePopupWindow {

    /**
     * Relies on super(context) having already built the content through onCreateContentView, so
     * the tips_icon and tips_text lookups find their views right after it.
     */
    public TipsPopup(Context context, String text, int iconRes) {
        super(context);
        ((ImageView) findViewById(R.id.tips_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.tips_text)).setText(text);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_tips);
    }
}
