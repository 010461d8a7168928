/*
 * A row of the recommend list: either a section header carrying a category name, or a content row
 * carrying that category's applications, which RecommendAdapter reads from header and t.
 */
package com.syneren.model_home.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;

import java.util.List;

public class RecommendListItem extends SectionEntity<List<ApplicationListLitePal>> {
    public RecommendListItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RecommendListItem(List<ApplicationListLitePal> applications) {
        super(applications);
    }
}
