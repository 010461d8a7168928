/*
 * Reply of getCalendarDaily. Its content holds a list of entries, each a title with start and end
 * times.
 */
package com.syneren.librarybase.net.entity.micro_application.calendar;

import com.syneren.librarybase.net.entity.BaseEntity;

import java.util.List;

public class CalendarDailyEntity extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            /**
             * The times stay as the server's strings; nothing here parses them or checks their
             * format.
             */
            private String startTime;
            private String endTime;

            public String getTitle() {
                return title;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
