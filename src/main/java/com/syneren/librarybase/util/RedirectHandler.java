/*
 * Routes a configured item by its redirect type. APPLICATION opens the app whose code is in
 * redirectAction through ApplicationNavigator, URL opens redirectAction through WebUtil, and other
 * types start no navigation.
 */
package com.syneren.librarybase.util;

import com.syneren.librarybase.net.entity.ConfigEntity;

import me.andy.mvvmhabit.base.BaseApplication;
import me.andy.mvvmhabit.util.KLog;

public class RedirectHandler {

    private static final RedirectHandler INSTANCE = new RedirectHandler();


    private RedirectHandler() {

    }

    public static RedirectHandler getInstance() {
        return INSTANCE;
    }


    public void dispatchRedirect(ConfigEntity.ListBean item) {
        KLog.d(item);
        // The literals sit on the left of equals, so a null redirect type matches nothing instead
        // of throwing.
        if ("APPLICATION".equals(item.getRedirectType())) {
            // serviceType becomes the launch type, redirectAction the application code and
            // widgetName the name passed on to the opened page.
            ApplicationNavigator.getInstance()
                    .openApplication(BaseApplication.getInstance().getBaseContext(),
                            item.getServiceType(), item.getRedirectAction(), item.getWidgetName());
        } else if ("URL".equals(item.getRedirectType())) {
            WebUtil.getInstance().openUrl(item.getRedirectAction());
        } else if ("DEFAULT".equals(item.getRedirectType())) {
            switch (item.getRedirectAction()) {
                case "FEEDBACK": {
                    break;
                }
                default:
                    break;
            }
        }
    }
}
