/*
 * Hosts the home screen's three tabs as child fragments, created on first selection and afterwards
 * only hidden or shown. It listens on RxBus for scan-request strings and starts a QR scan, turns a
 * scan result carrying qrCodeId and appCode into a SweepLoginActivity launch, and passes
 * permission results to PermissionUtil.
 */
package com.syneren.model_home.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syneren.librarybase.event.TabEvent;
import com.syneren.librarybase.util.PermissionUtil;
import com.syneren.librarybase.util.QrScanLauncher;
import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.FragmentHomeBinding;
import com.syneren.model_home.ui.activity.SweepLoginActivity;
import com.syneren.model_home.ui.viewmodel.HomeViewModel;

import io.reactivex.disposables.Disposable;

import me.andy.mvvmhabit.base.BaseLazyFragment;
import me.andy.mvvmhabit.bus.RxBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;

public class HomeFragment extends BaseLazyFragment<FragmentHomeBinding, HomeViewModel> {

    /**
     * Indexes 0, 1 and 2 are the work, recommend and information tabs, in the same order as
     * binding.tabs.
     */
    private final Fragment[] tabs = new Fragment[3];
    /**
     * Starts at -1 so that the first selectTab(0) builds the tab instead of taking the reselect
     * branch.
     */
    private int current = -1;
    private Disposable scanSubscription;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.fragment = this;
        RxSubscriptions.add(scanSubscription = RxBus.getDefault().toObservable(String.class).subscribe(s -> {
            // PermissionUtil posts its message string on this same bus, so a permission request
            // made with either text lands here once it is granted.
            if ("打开二维码扫描".equals(s) || "重新打开二维码扫描".equals(s)) {
                QrScanLauncher.getInstance().startScanFromFragment(this);
            }
        }));
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            // After a re-creation the tabs come back from the fragment manager.
            tabs[i] = getChildFragmentManager().findFragmentByTag("tab" + i);
            binding.tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        // Tapping the tab already shown only posts TabEvent.WORK, and only for the work tab.
        if (index == current) {
            if (index == 0) {
                RxBus.getDefault().post(TabEvent.WORK);
            }
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every other existing tab is hidden in the same transaction, so only one tab is visible
        // after the commit.
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = index == 0 ? new WorkFragment() : index == 1 ? new RecommendFragment() : new InformationFragment();
            // The tag matches the lookup in initData, which is how a re-created fragment finds its
            // tabs again.
            transaction.add(R.id.home_fl, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            binding.tabs[i].setTextColor(i == index ? 0xFF333333 : 0xFF999999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK and non-null data is handled; anything else is
        // ignored.
        if (requestCode != 101 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A missing extra becomes the text "null", which has no query, so both parameters come
        // back null and nothing opens.
        Uri uri = Uri.parse(String.valueOf(data.getStringExtra("codedContent")));
        // Uri.getQueryParameter throws on opaque URIs, so those are dropped first.
        if (!uri.isHierarchical()) {
            return;
        }
        String qrCodeId = uri.getQueryParameter("qrCodeId");
        String appCode = uri.getQueryParameter("appCode");
        // Both values must be non-empty: content whose query holds qrCodeId=a and appCode=b opens
        // SweepLoginActivity with a and b.
        if (!TextUtils.isEmpty(qrCodeId) && !TextUtils.isEmpty(appCode)) {
            startActivity(new Intent(getContext(), SweepLoginActivity.class)
                    .putExtra("qrCodeId", qrCodeId).putExtra("appCode", appCode));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtil checks the request code itself and posts its message only when every
        // result is granted.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription so that no scan is started from a destroyed fragment.
        RxSubscriptions.remove(scanSubscription);
    }
}
