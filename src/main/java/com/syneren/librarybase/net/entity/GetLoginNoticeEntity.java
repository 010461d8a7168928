/*
 * Payload of getLoginNotice. The upper-case field names must match the JSON keys exactly, because
 * the default Gson maps keys by field name.
 */
package com.syneren.librarybase.net.entity;

public class GetLoginNoticeEntity {
    private String APP_LOGIN_NOTES_URL;
    private String APP_LOGIN_NOTES_H5_URL;

    public String getAPP_LOGIN_NOTES_URL() {
        return APP_LOGIN_NOTES_URL;
    }

    public String getAPP_LOGIN_NOTES_H5_URL() {
        return APP_LOGIN_NOTES_H5_URL;
    }
}
