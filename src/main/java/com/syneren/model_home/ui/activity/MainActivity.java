/*
 * Hosts HomeFragment in main_fl; the layout takes no variable, and the view model is the plain
 * base class.
 */
package com.syneren.model_home.ui.activity;

import android.os.Bundle;

import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.ActivityMainBinding;
import com.syneren.model_home.ui.fragment.HomeFragment;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.base.BaseViewModel;

public class MainActivity extends BaseActivity<ActivityMainBinding, BaseViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // When the activity is re-created, the fragment manager restores HomeFragment itself, so
        // adding one only when the container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.main_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fl, new HomeFragment()).commit();
        }
    }
}
