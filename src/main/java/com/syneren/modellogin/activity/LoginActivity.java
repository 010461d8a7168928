/*
 * The login screen: it shows activity_login, binds LoginViewModel under BR.viewModel, and gives
 * the view model this activity and the account field.
 */
package com.syneren.modellogin.activity;

import android.os.Bundle;

import com.syneren.modellogin.BR;
import com.syneren.modellogin.R;
import com.syneren.modellogin.databinding.ActivityLoginBinding;
import com.syneren.modellogin.viewmodel.LoginViewModel;

import me.andy.mvvmhabit.base.BaseActivity;

public class LoginActivity extends BaseActivity<ActivityLoginBinding, LoginViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        // This id must match the one ActivityLoginBinding.setVariable checks, or it returns false
        // and nothing is wired.
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.context = this;
        viewModel.inputView.set(binding.account);
    }
}
