/*
 * Opens a HomePopup anchored on the view held in anchorView when the bound command fires. Both
 * fragment and anchorView must be set from outside first, and a new popup is built from the
 * fragment's context on each call.
 */
package com.syneren.model_home.ui.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.syneren.model_home.ui.popupwindow.HomePopup;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;

public class HomeViewModel extends BaseViewModel {
    public HomeViewModel(@NonNull Application application) {
        super(application);
    }
    public ObservableField<View> anchorView = new ObservableField<>();
    public BindingCommand command = new BindingCommand(() -> showPopup());
    public Fragment fragment;
    private void showPopup() {
        // Any exception, for example when fragment is still null, is swallowed, and the command
        // then does nothing.
        try {
            HomePopup popup = new HomePopup(fragment.getContext(), fragment);
            popup.showPopupWindow(anchorView.get());
        }catch (Exception e){

        }

    }

}
