// Stands in for the QQ/WeChat sign-in SDKs (not rebuilt): every sign-in is answered as cancelled.
package com.syneren.signin;

import android.content.Context;

public class SignIn {

    public interface Listener {
        void onCancel();
    }

    public static void login(Context context, String platform, Listener listener) {
        listener.onCancel();
    }
}
