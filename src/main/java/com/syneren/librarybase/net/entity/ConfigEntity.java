/*
 * Payload of listBanner: a list of items, each with a name, redirect settings, a service type, an
 * icon and the same MobileVisitIdentBean launch details that application entries carry.
 */
package com.syneren.librarybase.net.entity;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean;

import java.util.List;

public class ConfigEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String widgetName;
        private String redirectType;
        private String redirectAction;
        private String serviceType;
        /**
         * Typed as Object, so Gson keeps whatever JSON value arrives: a string stays a String, a
         * number becomes a Double and an object becomes a map.
         */
        private Object iconPath;
        private MobileVisitIdentBean mobileVisitIdent;

        /**
         * Gson does not call this constructor; it sets the fields directly. The constructor is for
         * building items in code.
         */
        public ListBean(String widgetName, String redirectType, String redirectAction, String serviceType,
                        Object iconPath, MobileVisitIdentBean mobileVisitIdent) {
            this.widgetName = widgetName;
            this.redirectType = redirectType;
            this.redirectAction = redirectAction;
            this.serviceType = serviceType;
            this.iconPath = iconPath;
            this.mobileVisitIdent = mobileVisitIdent;
        }

        public String getWidgetName() {
            return widgetName;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectAction() {
            return redirectAction;
        }

        public String getServiceType() {
            return serviceType;
        }

        public Object getIconPath() {
            return iconPath;
        }

        public MobileVisitIdentBean getMobileVisitIdent() {
            return mobileVisitIdent;
        }
    }
}
