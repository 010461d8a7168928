/*
 * Popup that slides up from the bottom and holds a one-row list. Tapping the row asks the hosting
 * fragment for camera and external-storage read permissions, then closes the popup. The content
 * view comes from popup_home, and the constructor finds the list inside it by id.
 */
package com.syneren.model_home.ui.popupwindow;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syneren.librarybase.util.PermissionUtil;
import com.syneren.model_home.R;
import com.syneren.model_home.ui.adapter.HomePopupAdapter;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.view.MyVerticalDecoration;

import razerdp.basepopup.BasePopupWindow;

public class HomePopup extends BasePopupWindow {

    public HomePopup(Context context, Fragment fragment) {
        super(context);

        //假数据
        List<String> list = new ArrayList<>();
        // A single entry gives the list exactly one row.
        list.add("");

        HomePopupAdapter adapter = new HomePopupAdapter(R.layout.item_popup_home, list);
        RecyclerView rv = findViewById(R.id.ph_rv);
        rv.addItemDecoration(new MyVerticalDecoration(context, ContextCompat.getColor(context, R.color.color_F2F5F5),
                1, 12, 12, true));
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // Every row click leads to the same permission request, so the clicked position does not
        // change the result.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onScanItemClick(fragment, adapter1, view, position);
        });
    }

    private void onScanItemClick(Fragment fragment, BaseQuickAdapter adapter, View view, int position) {
        // The fragment is passed so the permission request runs through it. The popup dismisses
        // right after the request is issued, without waiting for the result.
        PermissionUtil.getInstance().requestPermissions(fragment, "打开二维码扫描", Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_home);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the full screen height up to half of it, with 200 as the duration.
        // Dismissal below runs the same path in reverse.
        return getTranslateVerticalAnimation(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenHeight() / 2, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(ScreenUtils.getScreenHeight() / 2, ScreenUtils.getScreenHeight(), 200);
    }

}
