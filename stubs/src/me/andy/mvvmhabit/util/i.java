// Stand-in for MVVMHabit's log helper (obfuscated name "i"; not served by any registry).
package me.andy.mvvmhabit.util;

import android.util.Log;

public class i {
    private static final String TAG = "MVVMHabit";

    public static void a(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void c(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
