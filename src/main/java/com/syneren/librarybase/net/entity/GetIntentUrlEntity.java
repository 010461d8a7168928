/*
 * Payload that holds the single redirectUrl returned by getApplicationUrl and
 * mobileApplicationAccessLog.
 */
package com.syneren.librarybase.net.entity;

public class GetIntentUrlEntity {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
