/*
 * Builds the grouped application list that RecommendAdapter shows: for each stored category, a
 * header item followed by one item holding that category's applications, read from LitePal tables.
 * refreshData first shows what is already stored and then requests the categories from the server.
 * On success, the tables are wiped and rewritten on an io thread, and the list is rebuilt from
 * them back on the main thread. The view must set refreshLayout, emptyLayout and adapter before
 * refreshData runs, and items is filled in place for the adapter.
 */
package com.syneren.model_home.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.default_page.EmptyLayout;
import com.syneren.librarybase.default_page.EmptyPageHelper;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationItemizeNameLitePal;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;
import com.syneren.librarybase.sqlite.litepal.manager.ApplicationIdentManager;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;
import com.syneren.model_home.bean.section.RecommendListItem;
import com.syneren.model_home.ui.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.util.KLog;

import org.litepal.LitePal;

public class RecommendViewModel extends BaseViewModel {
    public RecommendViewModel(@NonNull Application application) {
        super(application);
    }
    public SmartRefreshLayout refreshLayout;
    public EmptyLayout emptyLayout;
    public RecommendAdapter adapter;
    /**
     * Cleared and refilled in place by reloadFromDatabase rather than replaced.
     */
    public List<RecommendListItem> items = new ArrayList<>();

    /**
     * Rebuilds items in stored category order. For example, categories A and B give four items:
     * header A, A's apps, header B, B's apps. A category with no applications still gets a header
     * and an item with an empty list. This method must run on the main thread, because it notifies
     * the adapter.
     */
    private void reloadFromDatabase() {
        items.clear();
        //按分类名称分组查找
        List<ApplicationItemizeNameLitePal> itemizeNameLitePals = LitePal.findAll(ApplicationItemizeNameLitePal.class);
        for (ApplicationItemizeNameLitePal itemizeNameLitePal : itemizeNameLitePals) {
            items.add(new RecommendListItem(true, itemizeNameLitePal.getItemizeName()));
            // Applications are matched to their category by the itemizeName text, not by a key, so
            // two categories with the same name would share rows.
            List<ApplicationListLitePal> applicationListLitePals = new ArrayList<>(LitePal.where("itemizeName=?", itemizeNameLitePal.getItemizeName()).find(ApplicationListLitePal.class));
            items.add(new RecommendListItem(applicationListLitePals));
        }
        // The empty check looks at the whole items list, which is empty only when no category is
        // stored.
        new EmptyPageHelper<>().checkEmpty(items,emptyLayout);
        adapter.notifyDataSetChanged();
    }
    public void refreshData() {
        //请求数据
        reloadFromDatabase();
            IdeaApi.getApiService()
                    .mobileApplicationItemize(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(),"/ump/officeHallPageHome/mobileApplicationItemize"))
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new DefaultObserver<SuccessEntity<ApplicationListEntity>>(refreshLayout,emptyLayout) {
                        @Override
                        public void onSuccess(SuccessEntity<ApplicationListEntity> entity) {
                           // The response is turned into a chain that rewrites the tables. The
                           // returned string only signals completion to onRefreshComplete; a
                           // failure in the rewrite is logged and leaves the list as shown.
                           Observable.just(entity)
                                    .subscribeOn(Schedulers.io())
                                    .map(entityResponse -> {
                                        // Both tables are cleared before inserting, so the stored
                                        // set reflects only the latest response. A throw partway
                                        // through stops the rewrite with the tables partly filled,
                                        // and the error handler below only logs it.
                                        LitePal.deleteAll(ApplicationItemizeNameLitePal.class);
                                        LitePal.deleteAll(ApplicationListLitePal.class);
                                        // Each category becomes one name row, then one application
                                        // row for each entry under it, with its itemizeName copied
                                        // onto every row.
                                        for (int index = 0; index < entityResponse.getContent().getList().size(); index++) {
                                            ApplicationItemizeNameLitePal itemizeNameLitePal =new ApplicationItemizeNameLitePal();
                                            itemizeNameLitePal.setItemizeName(entityResponse.getContent().getList().get(index).getItemizeName());
                                            itemizeNameLitePal.save();
                                            for (ApplicationListEntity.ListBeanX.ListBean listBean : entityResponse.getContent().getList().get(index).getList()) {
                                                ApplicationListLitePal listLitePal = new ApplicationListLitePal();
                                                listLitePal.setApplicationCode(listBean.getApplicationCode());
                                                listLitePal.setApplicationName(listBean.getApplicationName());
                                                listLitePal.setIconPath(listBean.getIconPath());
                                                listLitePal.setRecommendType(listBean.getRecommendType());
                                                // Every row gets the save time as a millisecond
                                                // string.
                                                listLitePal.setTime(System.currentTimeMillis()+"");
                                                listLitePal.setServiceType(listBean.getServiceType());
                                                listLitePal.setVisitWay(listBean.getVisitWay());
                                                //保存组件字段
                                                listLitePal.setItemizeName(entityResponse.getContent().getList().get(index).getItemizeName());
                                                listLitePal.save();
                                                //保存应用访问信息对象
                                                ApplicationIdentManager.getInstance().saveIdent(listBean.getApplicationCode(),listBean.getServiceType(),listBean.getMobileVisitIdent());
                                                KLog.d(listBean.getMobileVisitIdent().getAndroidPacketName());
                                                KLog.d(listBean.getApplicationCode());
                                            }
                                        }
                                        return "刷新数据";
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> onRefreshComplete(s), throwable -> KLog.d(throwable));
                        }

                        // Runs on the main thread because of observeOn, so reloadFromDatabase can
                        // notify the adapter from here.
                        private void onRefreshComplete(String s) throws Exception {
                            reloadFromDatabase();
                        }

                    });
    }
}
