/*
 * Shows short Toasty messages, plain or error-styled, and logs any exception from creating or
 * showing the toast instead of passing it on, so a null context only produces a log line.
 */
package com.syneren.librarybase.util;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import me.andy.mvvmhabit.util.KLog;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        try {
            Toasty.normal(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            KLog.e(e.toString());
        }
    }

    /**
     * shouldShowIcon is passed straight to Toasty.error to turn the error icon on or off.
     */
    public static void showErrorToast(Context context, String message,boolean shouldShowIcon) {
        try {
            Toasty.error(context, message, Toast.LENGTH_SHORT, shouldShowIcon).show();
        } catch (Exception e) {
            KLog.e(e.toString());
        }
    }
}
