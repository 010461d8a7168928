/*
 * Payload of appInfo, carrying only the application name for a scanned code.
 */
package com.syneren.librarybase.net.entity.home;

public class AppInfoEntity {
    private String appName;

    public String getAppName() {
        return appName;
    }
}
