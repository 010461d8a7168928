/*
 * Payload of listMessageToDeal, and through MessageToRead of listMessageToRead: a list of messages
 * plus a total. Each message carries its application name and icon, a title, a body, a creation
 * time, a target URL and a message code.
 */
package com.syneren.librarybase.net.entity.home;

import java.util.List;

public class MessageToDeal {
    private List<ListBean> list;
    /**
     * total is read from the reply, not computed from list, so the two can differ. A missing key
     * leaves it at 0.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private String applicationName;
        private String title;
        private String createTime;
        /**
         * Typed as Object, so Gson keeps the JSON value in whatever form it arrives.
         */
        private Object applicationIconPath;
        private String content;
        private String appUrl;
        private String messageCode;

        public String getApplicationName() {
            return applicationName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Object getApplicationIconPath() {
            return applicationIconPath;
        }

        public String getContent() {
            return content;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getMessageCode() {
            return messageCode;
        }
    }
}
