/*
 * Starts a third-party sign-in through SignIn, naming the platform by its enum constant's name and
 * passing a callback that shows a cancellation toast.
 */
package com.syneren.librarybase.util;

import android.content.Context;

import com.syneren.librarybase.enums.ThirdLoginPlatform;
import com.syneren.signin.SignIn;

public class ThirdLoginUtil {
    private static final ThirdLoginUtil INSTANCE = new ThirdLoginUtil();

    public static ThirdLoginUtil getInstance() {
        return INSTANCE;
    }

    public void login(Context context, ThirdLoginPlatform platform) {
        SignIn.login(context, platform.name(), () -> ToastUtil.showToast(context, "登录已取消"));
    }
}
