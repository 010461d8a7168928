/*
 * Reply of contentList. It extends BaseEntity directly with its own content field, which holds a
 * list of items of which only the title is read.
 */
package com.syneren.librarybase.net.entity.home;

import com.syneren.librarybase.net.entity.BaseEntity;

import java.util.List;

public class ContentListEntity extends BaseEntity {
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

            public String getTitle() {
                return title;
            }
        }
    }
}
