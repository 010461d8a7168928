/*
 * Keeps at most one stored user. saveUser deletes every UserLitePal row before saving the new one,
 * and getUser returns the first row, or null when the table is empty.
 */
package com.syneren.librarybase.sqlite.litepal.manager;

import com.syneren.librarybase.sqlite.litepal.user.UserLitePal;

import java.util.List;

import org.litepal.LitePal;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserLitePal getUser() {
        List<UserLitePal> users = LitePal.findAll(UserLitePal.class);
        return users.isEmpty() ? null : users.get(0);
    }

    public synchronized void saveUser(UserLitePal user) {
        LitePal.deleteAll(UserLitePal.class);
        user.save();
    }
}
