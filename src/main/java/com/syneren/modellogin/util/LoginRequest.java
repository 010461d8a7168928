/*
 * Starts an account login by showing the view model's dialog and then running its account check.
 */
package com.syneren.modellogin.util;

import androidx.databinding.ObservableField;

import com.syneren.modellogin.LoginType;
import com.syneren.modellogin.viewmodel.LoginViewModel;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class LoginRequest {

    public static void login(LoginViewModel viewModel, String account, String key, LoginType type,
                             List<Disposable> disposables, ObservableField<String> errorMessage) {
        // The dialog is shown first, so it is already up while checkAccount runs with key.
        viewModel.showDialog();
        viewModel.checkAccount(key);
    }
}
