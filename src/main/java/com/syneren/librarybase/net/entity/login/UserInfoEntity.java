/*
 * Payload of getUserInfo. It has the same three fields that UserLitePal stores: staff code, user
 * type and name.
 */
package com.syneren.librarybase.net.entity.login;

public class UserInfoEntity {
    private String staffCode;
    private String userType;
    private String userName;

    public String getStaffCode() {
        return staffCode;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }
}
