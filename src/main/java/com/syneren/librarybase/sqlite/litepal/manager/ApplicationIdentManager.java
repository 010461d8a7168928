/*
 * A single shared instance that replaces the stored launch details of one application.
 */
package com.syneren.librarybase.sqlite.litepal.manager;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;

import org.litepal.LitePal;

public class ApplicationIdentManager {
    private static final ApplicationIdentManager INSTANCE = new ApplicationIdentManager();

    public static ApplicationIdentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes every row for applicationCode, then saves one row if mobileVisitIdent is present. A
     * null ident therefore just clears the entry, and this path leaves at most one row per code. A
     * null applicationCode does nothing. synchronized stops two calls from interleaving their
     * delete and save.
     */
    public synchronized void saveIdent(String applicationCode, String serviceType, MobileVisitIdentBean mobileVisitIdent) {
        if (applicationCode == null) {
            return;
        }
        LitePal.deleteAll(ApplicationMobileVisitIdentLitePal.class, "applicationCode=?", applicationCode);
        if (mobileVisitIdent != null) {
            new ApplicationMobileVisitIdentLitePal(applicationCode, serviceType, mobileVisitIdent).save();
        }
    }
}
