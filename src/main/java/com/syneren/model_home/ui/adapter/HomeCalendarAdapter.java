/*
 * Shows each calendar entry's title and a time range joined by " - ": start "a" and end "b" give
 * "a - b", and a null time shows as "null".
 */
package com.syneren.model_home.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.net.entity.micro_application.calendar.CalendarDailyEntity.ContentBean.ListBean;
import com.syneren.model_home.R;

import java.util.List;

public class HomeCalendarAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    public HomeCalendarAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        helper.setText(R.id.ihc_title_tv, item.getTitle());
        helper.setText(R.id.ihc_time_tv, item.getStartTime() + " - " + item.getEndTime());
    }
}
