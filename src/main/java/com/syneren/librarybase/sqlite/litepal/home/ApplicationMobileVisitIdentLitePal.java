/*
 * A LitePal row with the launch details of one application, copied from a MobileVisitIdentBean and
 * tagged with that application's applicationCode and serviceType. ApplicationIdentManager writes
 * these rows, and the getters read stored rows back. The row holds its own copies, so later
 * changes to the bean do not reach it.
 */
package com.syneren.librarybase.sqlite.litepal.home;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean;

import org.litepal.crud.LitePalSupport;

public class ApplicationMobileVisitIdentLitePal extends LitePalSupport {
    private String applicationCode;
    private String serviceType;
    private String h5Url;
    private String androidPacketName;
    private String androidDownUrl;
    /**
     * Holds the bean's className value.
     */
    private String myClassName;
    private String wxAppId;
    private String userName;
    private String path;
    private String environment;
    private String h5UrlOpenWay;
    private String androidThelf;
    private String startPage;

    /**
     * The no-argument constructor that LitePal uses when it creates objects for rows read from the
     * table.
     */
    public ApplicationMobileVisitIdentLitePal() {
    }

    /**
     * bean must not be null, because every field is copied through its getters.
     * ApplicationIdentManager calls this only after checking for null.
     */
    public ApplicationMobileVisitIdentLitePal(String applicationCode, String serviceType, MobileVisitIdentBean bean) {
        this.applicationCode = applicationCode;
        this.serviceType = serviceType;
        h5Url = bean.getH5Url();
        androidPacketName = bean.getAndroidPacketName();
        androidDownUrl = bean.getAndroidDownUrl();
        myClassName = bean.getClassName();
        wxAppId = bean.getWxAppId();
        userName = bean.getUserName();
        path = bean.getPath();
        environment = bean.getEnvironment();
        h5UrlOpenWay = bean.getH5UrlOpenWay();
        androidThelf = bean.getAndroidThelf();
        startPage = bean.getStartPage();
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

    public String getMyClassName() {
        return myClassName;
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
