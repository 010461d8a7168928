/*
 * A shared validator; one instance serves all callers.
 */
package com.syneren.modellogin.util;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

public class LoginCheckUtil {
    private static final LoginCheckUtil INSTANCE = new LoginCheckUtil();

    public static LoginCheckUtil getInstance() {
        return INSTANCE;
    }

    public boolean checkNotEmpty(ObservableField<String> field, ObservableField<String> error, String text) {
        // Null or empty counts as missing: the error field gets the text and false is returned. A
        // filled field returns true and leaves any earlier error in place.
        if (TextUtils.isEmpty(field.get())) {
            error.set(text);
            return false;
        }
        return true;
    }
}
