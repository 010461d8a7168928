/*
 * Wires the login layout to LoginViewModel by hand. setVariable links the account and password
 * fields both ways to the view model's strings, mirrors the error text and agreement icon into
 * their views, and routes the clicks of ten views to the matching commands. bind draws the current
 * value at once and again on every change, and twoWay adds the reverse path from typing back to
 * the field.
 */
package com.syneren.modellogin.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.syneren.modellogin.BR;
import com.syneren.modellogin.R;
import com.syneren.modellogin.viewmodel.LoginViewModel;

import me.andy.mvvmhabit.binding.command.BindingCommand;

public class ActivityLoginBinding extends ViewDataBinding {
    public final EditText account;

    public ActivityLoginBinding(View root) {
        super(root);
        // Looked up once at construction; LoginActivity hands this field to the view model.
        account = root.findViewById(R.id.login_account);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id is refused with false and nothing is wired; each accepted call adds another
        // set of listeners to the same views.
        if (variableId != BR.viewModel) {
            return false;
        }
        LoginViewModel vm = (LoginViewModel) value;
        twoWay(account, vm.userCode);
        twoWay(getRoot().findViewById(R.id.login_password), vm.password);
        TextView error = getRoot().findViewById(R.id.login_error);
        bind(vm.errorMessage, () -> error.setText(vm.errorMessage.get()));
        ImageView agree = getRoot().findViewById(R.id.login_agree);
        bind(vm.agreeIcon, () -> agree.setImageResource(vm.agreeIcon.get()));
        click(R.id.login_agree, vm.toggleAgreementCommand);
        click(R.id.login_button, vm.loginCommand);
        click(R.id.login_phone, vm.phoneLoginCommand);
        click(R.id.login_new_user, vm.newUserCommand);
        click(R.id.login_forget, vm.forgetPasswordCommand);
        click(R.id.login_privacy, vm.privacyCommand);
        click(R.id.login_agreement, vm.userAgreementCommand);
        click(R.id.login_qq, vm.qqLoginCommand);
        click(R.id.login_wechat, vm.wechatLoginCommand);
        click(R.id.login_notice, vm.noticeCommand);
        return true;
    }

    private void click(int id, BindingCommand command) {
        getRoot().findViewById(id).setOnClickListener(v -> command.execute());
    }

    private static void bind(Observable field, Runnable update) {
        // Runs once immediately, so the view shows the field's value before any change
        // notification arrives.
        update.run();
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                update.run();
            }
        });
    }

    private static void twoWay(EditText edit, ObservableField<String> field) {
        bind(field, () -> {
            // A null field shows as empty text. The equality check ends the cycle: typing sets the
            // field, the change callback finds the same text and skips setText. Without the check,
            // setText would fire the watcher again and move the cursor.
            String text = field.get() == null ? "" : field.get();
            if (!text.equals(edit.getText().toString())) {
                edit.setText(text);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one made by setText above, is copied into the field.
                field.set(s.toString());
            }
        });
    }
}
