/*
 * Prepares the utility library, LitePal storage and ARouter routing once per process, after the
 * base application setup and before any other code uses them.
 */
package com.syneren.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import me.andy.mvvmhabit.base.BaseApplication;

import org.litepal.LitePal;

public class CampusApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        ARouter.init(this);
    }
}
