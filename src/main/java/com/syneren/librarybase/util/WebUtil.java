/*
 * Opens WebActivity from the application context, so callers need no Activity of their own;
 * openUrl sends an empty title.
 */
package com.syneren.librarybase.util;

import android.content.Context;
import android.content.Intent;

import me.andy.mvvmhabit.base.BaseApplication;

public class WebUtil {
    private static final WebUtil INSTANCE = new WebUtil();

    public static WebUtil getInstance() {
        return INSTANCE;
    }

    public void openWebPage(String url, String title) {
        Context context = BaseApplication.getInstance();
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
        // context such as the application.
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openUrl(String url) {
        openWebPage(url, "");
    }
}
