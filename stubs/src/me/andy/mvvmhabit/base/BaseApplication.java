// Stand-in for MVVMHabit's BaseApplication (not served by any registry).
package me.andy.mvvmhabit.base;

import android.app.Application;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
