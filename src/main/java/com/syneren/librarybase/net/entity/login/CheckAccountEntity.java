/*
 * Reply of checkAccount and checkBind: a token and a userState string inside content, alongside
 * the BaseEntity code and message.
 */
package com.syneren.librarybase.net.entity.login;

import com.syneren.librarybase.net.entity.BaseEntity;

public class CheckAccountEntity extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String token;
        private String userState;

        public String getToken() {
            return token;
        }

        public String getUserState() {
            return userState;
        }
    }
}
