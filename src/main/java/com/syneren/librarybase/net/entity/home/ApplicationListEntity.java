/*
 * Payload of mobileApplicationItemize and mobileApplicationCollects. It is a list of categories,
 * each named by itemizeName and holding its applications, and each application carries a
 * MobileVisitIdentBean with the details for opening it. Gson fills every field from the JSON by
 * name without calling the constructors, so any key missing from the reply leaves that field null.
 * MobileVisitIdentBean is also used by ConfigEntity, HomeCardListEntity and the stored
 * ApplicationMobileVisitIdentLitePal, so a change to it here reaches all of them.
 */
package com.syneren.librarybase.net.entity.home;

import java.util.List;

public class ApplicationListEntity {
    /**
     * The outer list of categories. It is null, not empty, when the reply has no list key.
     */
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * One category: its itemizeName and the applications under it.
     */
    public static class ListBeanX {
        private String itemizeName;
        private List<ListBean> list;

        public String getItemizeName() {
            return itemizeName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One application entry. Its fields match ApplicationListLitePal except mobileVisitIdent,
         * which ApplicationIdentManager stores in its own table keyed by applicationCode.
         */
        public static class ListBean {
            private String applicationCode;
            private String applicationName;
            private String iconPath;
            private String recommendType;
            private String visitWay;
            private String serviceType;
            private MobileVisitIdentBean mobileVisitIdent;

            /**
             * Gson does not use this constructor; it exists for building entries in code.
             */
            public ListBean(String applicationCode, String applicationName, String iconPath, String recommendType,
                            String visitWay, String serviceType, MobileVisitIdentBean mobileVisitIdent) {
                this.applicationCode = applicationCode;
                this.applicationName = applicationName;
                this.iconPath = iconPath;
                this.recommendType = recommendType;
                this.visitWay = visitWay;
                this.serviceType = serviceType;
                this.mobileVisitIdent = mobileVisitIdent;
            }

            public String getApplicationCode() {
                return applicationCode;
            }

            public String getApplicationName() {
                return applicationName;
            }

            public String getIconPath() {
                return iconPath;
            }

            public String getRecommendType() {
                return recommendType;
            }

            public String getVisitWay() {
                return visitWay;
            }

            public String getServiceType() {
                return serviceType;
            }

            public MobileVisitIdentBean getMobileVisitIdent() {
                return mobileVisitIdent;
            }

            /**
             * The launch details of one application. ApplicationMobileVisitIdentLitePal copies
             * each field through these getters, and the className value lands in its myClassName
             * column.
             */
            public static class MobileVisitIdentBean {
                private String h5Url;
                private String androidPacketName;
                private String androidDownUrl;
                private String className;
                private String wxAppId;
                private String userName;
                private String path;
                private String environment;
                private String h5UrlOpenWay;
                private String androidThelf;
                private String startPage;

                /**
                 * All eleven parameters are Strings passed by position, so the compiler cannot
                 * catch two swapped arguments. The order runs from h5Url first to startPage last,
                 * as the fields are declared.
                 */
                public MobileVisitIdentBean(String h5Url, String androidPacketName, String androidDownUrl,
                                            String className, String wxAppId, String userName, String path,
                                            String environment, String h5UrlOpenWay, String androidThelf,
                                            String startPage) {
                    this.h5Url = h5Url;
                    this.androidPacketName = androidPacketName;
                    this.androidDownUrl = androidDownUrl;
                    this.className = className;
                    this.wxAppId = wxAppId;
                    this.userName = userName;
                    this.path = path;
                    this.environment = environment;
                    this.h5UrlOpenWay = h5UrlOpenWay;
                    this.androidThelf = androidThelf;
                    this.startPage = startPage;
                }

                public String getH5Url() {
                    return h5Url;
                }

                public String getAndroidPacketName() {
                    return androidPacketName;
                }

                public String getAndroidDownUrl() {
                    return androidDownUrl;
                }

                public String getClassName() {
                    return className;
                }

                public String getWxAppId() {
                    return wxAppId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getPath() {
                    return path;
                }

                public String getEnvironment() {
                    return environment;
                }

                public String getH5UrlOpenWay() {
                    return h5UrlOpenWay;
                }

                public String getAndroidThelf() {
                    return androidThelf;
                }

                public String getStartPage() {
                    return startPage;
                }
            }
        }
    }
}
