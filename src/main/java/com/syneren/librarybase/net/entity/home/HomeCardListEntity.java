/*
 * Reply of getHomeCardLayoutList. Its content holds cards grouped by cardCategory, and each card
 * lists applications with a name, code, icon, service type and the shared MobileVisitIdentBean
 * launch details. It extends BaseEntity itself instead of using SuccessEntity, so DefaultObserver
 * checks its code directly.
 */
package com.syneren.librarybase.net.entity.home;

import com.syneren.librarybase.net.entity.BaseEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean;

import java.util.List;

public class HomeCardListEntity extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            private String cardCategory;
            private List<ListBean> list;

            public String getCardCategory() {
                return cardCategory;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * There are no setters or constructor arguments, so values arrive only through Gson.
             * Any key absent from the reply leaves its getter returning null.
             */
            public static class ListBean {
                private String applicationCode;
                private String applicationName;
                private String iconPath;
                private String serviceType;
                private MobileVisitIdentBean mobileVisitIdent;

                public String getApplicationCode() {
                    return applicationCode;
                }

                public String getApplicationName() {
                    return applicationName;
                }

                public String getIconPath() {
                    return iconPath;
                }

                public String getServiceType() {
                    return serviceType;
                }

                public MobileVisitIdentBean getMobileVisitIdent() {
                    return mobileVisitIdent;
                }
            }
        }
    }
}
