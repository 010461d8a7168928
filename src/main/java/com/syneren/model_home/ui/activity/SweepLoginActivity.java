/*
 * Receives the qrCodeId and appCode extras that HomeFragment reads from a scanned code, and hands
 * them to the view model; a missing extra sets null.
 */
package com.syneren.model_home.ui.activity;

import android.os.Bundle;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.ActivitySweepLoginBinding;
import com.syneren.model_home.ui.viewmodel.SweepLoginViewModel;

import me.andy.mvvmhabit.base.BaseActivity;

public class SweepLoginActivity extends BaseActivity<ActivitySweepLoginBinding, SweepLoginViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_sweep_login;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.qrCodeId.set(getIntent().getStringExtra("qrCodeId"));
        viewModel.appCode.set(getIntent().getStringExtra("appCode"));
        // Runs after both values are set, so the check sees them.
        viewModel.checkAppInfo();
    }
}
