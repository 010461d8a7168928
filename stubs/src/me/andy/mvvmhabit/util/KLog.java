// Stand-in for MVVMHabit's log helper KLog (not served by any registry).
package me.andy.mvvmhabit.util;

import android.util.Log;

public class KLog {
    private static final String TAG = "MVVMHabit";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
