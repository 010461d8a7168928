/*
 * Shows service groups as a grouped list. Each group has one header, with its name and an
 * expand/collapse label, and one child row with a four-column grid of that group's applications.
 * The applications are read from LitePal by group name, ordered by time ascending. A collapsed
 * group shows at most the first four, an expanded one shows all. onBindChildViewHolder builds a
 * new list and GridViewAdapter for each group and records both by group position; the header
 * toggle refills that recorded list in place and notifies its adapter, so a group's child row must
 * be bound before its header is clicked.
 */
package com.syneren.model_home.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;
import com.syneren.model_home.R;
import com.syneren.model_home.data.entity.ServerGroup;
import com.syneren.model_home.ui.adapter.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.syneren.model_home.ui.adapter.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.util.KLog;

import org.litepal.LitePal;

public class WorkVerticalExpandableItemAdapter extends GroupedRecyclerViewAdapter {

    //分组数据的集合
    private List<ServerGroup> items;

    //每一行服务的数组集合
    private SparseArray<List<ApplicationListEntity.ListBeanX.ListBean>> expandedItems;

    //二级服务的adapter
    private SparseArray<GridViewAdapter> gridAdapters;

    private Context context;

    //收起和展开的回调
    private OnUnfoldListener unfoldListener;

    //二级列表的数据
    private List<ApplicationListLitePal> appList;

    //服务的访问标识数据
    private List<ApplicationMobileVisitIdentLitePal> visitIdents;

    public WorkVerticalExpandableItemAdapter(Context context, List<ServerGroup> groups, OnUnfoldListener listener) {
        this.context = context;
        this.items = groups;
        this.unfoldListener = listener;
        expandedItems = new SparseArray<>();
        gridAdapters = new SparseArray<>();
        appList = new ArrayList<>();
        visitIdents = new ArrayList<>();
    }

    public interface OnUnfoldListener {
        void onUnfoldChanged(int groupPosition, boolean isUnfold);
    }

    /**
     * index must be valid in appList, so appList has to be loaded first; the ListBean is built
     * from that entry's fields, with null as the last argument.
     */
    private void addApplicationItem(List<ApplicationListEntity.ListBeanX.ListBean> list, int index) {
        visitIdents.clear();
        visitIdents.addAll(LitePal.where("applicationCode=?", appList.get(index).getApplicationCode()).find(ApplicationMobileVisitIdentLitePal.class));
        list.add(new ApplicationListEntity.ListBeanX.ListBean(appList.get(index).getApplicationCode(), appList.get(index).getApplicationName(), appList.get(index).getIconPath(), appList.get(index).getRecommendType(), appList.get(index).getVisitWay(),
                appList.get(index).getServiceType(), null));
    }

    //是否有头部部分
    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and no footer, so each group is a header plus one child.
        return true;
    }
    //是否有底部部分
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }
    //头部布局 方法
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_servers_level0;
    }
   //获取每个Group 下面子数据 的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // There is exactly one child per group: the grid row that holds all of that group's
        // applications.
        return 1;
    }
    //底部数量 目前无底部此方法返回0.
    @Override
    public int getFooterCount(int groupPosition) {
        return 0;
    }
    //分组的数量
    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return items == null ? 0 : items.size();
    }
    //子项布局
    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_servers_level1;
    }

    //收起和展开的点击事件
    private void onUnfoldClick(int groupPosition,TextView unfoldTv,View itemView){
        // Reloads the group's applications by name, ordered by time ascending, before rebuilding
        // the grid.
        appList.clear();
        appList.addAll(LitePal.where("itemizeName=? ", items.get(groupPosition).getName()).order("time asc").find(ApplicationListLitePal.class));
        // The toggle decides from the label text and keeps the group's isExpanded flag in step, so
        // a rebind shows the same state. The listener is told the new state.
        if ("展开".equals(unfoldTv.getText().toString())) {
            unfoldTv.setText("收起");
            items.get(groupPosition).setExpanded(true);
            //展开，把所有item添加到list中，并刷新列表
            expandedItems.get(groupPosition).clear();
            for (int i = 0; i < appList.size(); i++) {
                addApplicationItem(expandedItems.get(groupPosition), i);
            }
            gridAdapters.get(groupPosition).notifyDataSetChanged();
            unfoldListener.onUnfoldChanged(groupPosition, true);
        } else {
            unfoldTv.setText("展开");
            items.get(groupPosition).setExpanded(false);
            //收起，只保留前4个item，并刷新列表
            expandedItems.get(groupPosition).clear();
            // Collapsing keeps at most four: 7 applications leave the first 4, and 3 applications
            // leave all 3.
            if(appList.size()>4){
                for (int i = 0; i < 4; i++) {
                    addApplicationItem(expandedItems.get(groupPosition), i);
                }
            }else{
                for (int i = 0; i < appList.size(); i++) {
                    addApplicationItem(expandedItems.get(groupPosition), i);
                }
            }
            gridAdapters.get(groupPosition).notifyDataSetChanged();
            unfoldListener.onUnfoldChanged(groupPosition, false);
        }
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        //设置标题的名称
        holder.setText(R.id.is_name_tv, items.get(groupPosition).getName());
        // The label follows the stored isExpanded flag, so a rebound header shows the group's
        // current state.
        TextView unfoldTv = (TextView) holder.getView(R.id.is_unfold_tv);
        //判断是否展开了 收起和展开字体的设定
        if (items.get(groupPosition).isExpanded()) {
            unfoldTv.setText("收起");
        } else {
            unfoldTv.setText("展开");
        }
        // The listener captures this group's position and this label view for the toggle.
        holder.getView(R.id.is_unfold_rl).setOnClickListener(view->onUnfoldClick(groupPosition,unfoldTv,view));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {}

    //绑定子项的服务列表
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Any exception from loading or binding is caught and logged, and the row is left as it
        // was.
        try {
            // A new list is built on each bind and later recorded for the toggle.
            ArrayList<ApplicationListEntity.ListBeanX.ListBean> list = new ArrayList<>();
            appList.clear();
            // The time ordering is written into the where string here, not passed through order().
            appList.addAll(LitePal.where("itemizeName=? order by time asc", items.get(groupPosition).getName()).find(ApplicationListLitePal.class));
            //如果没有展开的话则添加4个item，否则添加所有数据
            if (!items.get(groupPosition).isExpanded()) {
                if(appList.size()>4){
                    for (int i = 0; i < 4; i++) {
                        addApplicationItem(list, i);
                    }
                }else{
                    for (int i = 0; i < appList.size(); i++) {
                        addApplicationItem(list, i);
                    }
                }
            } else {
                for (int i = 0; i < appList.size(); i++) {
                    addApplicationItem(list, i);
                }
            }
            RecyclerView rv = (RecyclerView) holder.getView(R.id.is_name_rv);
            // A new adapter and a 4-column grid are created on each bind, not reused.
            GridViewAdapter adapter = new GridViewAdapter(R.layout.item_grid_view, list, context);
            rv.setLayoutManager(new GridLayoutManager(context, 4));
            rv.setAdapter(adapter);
            // Recording these lets onUnfoldClick refill and notify this group's grid later.
            gridAdapters.put(groupPosition, adapter);
            expandedItems.put(groupPosition, list);
        }catch (Exception e){
            // The exception is only logged.
            KLog.d(e);
        }

    }
}
