/*
 * A LitePal row with a user's staff code, user type and name, each private field a column.
 * UserManager keeps at most one such row.
 */
package com.syneren.librarybase.sqlite.litepal.user;

import org.litepal.crud.LitePalSupport;

public class UserLitePal extends LitePalSupport {
    private String staffCode;
    private String userType;
    private String userName;

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
