/*
 * A LitePal row for one application: the fields of an ApplicationListEntity entry plus its
 * category name and a time string, with each private field as a column. The launch details are not
 * kept here; they live in ApplicationMobileVisitIdentLitePal, linked by applicationCode.
 * CollectApplicationListLitePal extends this class, so a column added here also appears in its
 * table.
 */
package com.syneren.librarybase.sqlite.litepal.home;

import org.litepal.crud.LitePalSupport;

public class ApplicationListLitePal extends LitePalSupport {
    private String applicationCode;
    private String applicationName;
    private String iconPath;
    private String recommendType;
    private String visitWay;
    private String serviceType;
    /**
     * itemizeName and time have setters but no getters. They are written and can be queried as
     * columns, but this class cannot read them back.
     */
    private String itemizeName;
    private String time;

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getVisitWay() {
        return visitWay;
    }

    public void setVisitWay(String visitWay) {
        this.visitWay = visitWay;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setItemizeName(String itemizeName) {
        this.itemizeName = itemizeName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
