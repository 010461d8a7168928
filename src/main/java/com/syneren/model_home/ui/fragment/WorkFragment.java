/*
 * Drives the home workbench tab. On lazy setup it listens on RxBus for String and TabEvent
 * messages, builds a multi-type list with a footer that opens a management screen, and asks
 * WorkViewModel for cards, banners and unread messages. The view model owns the items list, the
 * adapter and the per-position maps. This fragment rebuilds the card-dependent state from
 * viewModel.homeCards when a bus message asks for it, and each card category sends a report
 * through HomeReporter and may trigger its own reload. Both bus subscriptions are added in
 * initData and removed in onDestroy.
 */
package com.syneren.model_home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.syneren.librarybase.event.TabEvent;
import com.syneren.librarybase.net.entity.home.HomeCardListEntity;
import com.syneren.librarybase.sqlite.litepal.manager.ApplicationIdentManager;
import com.syneren.librarybase.util.ListScrollUtil;
import com.syneren.librarybase.util.MyLinearLayoutManager;
import com.syneren.librarybase.util.ObjectUtil;
import com.syneren.model_home.BR;
import com.syneren.model_home.R;
import com.syneren.model_home.databinding.FragmentWorkBinding;
import com.syneren.model_home.support.report.HomeReporter;
import com.syneren.model_home.ui.adapter.ControlAdapter;
import com.syneren.model_home.ui.adapter.WorkMultiDelegateAdapter;
import com.syneren.model_home.ui.util.MessageStatus;
import com.syneren.model_home.ui.viewmodel.WorkViewModel;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.base.BaseLazyFragment;
import me.andy.mvvmhabit.bus.RxBus;
import me.andy.mvvmhabit.bus.RxSubscriptions;

public class WorkFragment extends BaseLazyFragment<FragmentWorkBinding, WorkViewModel> {

    /**
     * Kept so that onDestroy can remove from RxSubscriptions exactly the subscriptions that
     * initData added.
     */
    private Disposable stringSubscription;
    private Disposable eventSubscription;
    /**
     * Created in initView after the adapter exists, because every report call passes
     * viewModel.adapter and viewModel.items.
     */
    private HomeReporter reporter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_work;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * initView creates the adapter over viewModel.items and hands refreshLayout to the view model,
     * so it runs before the three loads that follow it.
     */
    @Override
    public void initData() {
        //监听 String 事件
        RxSubscriptions.add(
            stringSubscription = RxBus.getDefault()
                    .toObservable(String.class)
                    .subscribe(this::onStringEvent)
        );
        //监听通用事件
        RxSubscriptions.add(
                eventSubscription = RxBus.getDefault()
                        .toObservable(TabEvent.class)
                        .subscribe(this::onWorkEvent)
        );

        //初始化页面
        initView();
        //加载首页控件列表
        viewModel.loadHomeCards();
        //加载banner
        viewModel.loadBanners();
        //加载最近发布消息
        viewModel.loadMessagesToRead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both bus listeners added in initData, so later String or TabEvent posts no
        // longer reach this fragment's binding.
        RxSubscriptions.remove(eventSubscription);
        RxSubscriptions.remove(stringSubscription);
    }

    private void onWorkEvent(TabEvent event) throws Exception {
        // Only the WORK tab event scrolls the list back to the top. Other TabEvent values are
        // ignored.
        if (event == TabEvent.WORK) {
            ListScrollUtil.getInstance().scrollToTop(binding.recyclerView);
        }
    }

    private void initView() {
        // refreshLayout is an observable field on the view model, so it is set rather than
        // assigned.
        viewModel.refreshLayout.set(binding.refreshLayout);
        viewModel.adapter = new WorkMultiDelegateAdapter(viewModel.items, getContext(), viewModel);
        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(viewModel.adapter);

        // Category clicks in the adapter store the chosen MessageStatus, which loadHomeCards later
        // reads to pick which message list to load.
        viewModel.adapter.setOnCategoryClickListener(this::setMessageStatus);

        // Inflated with a null parent, so the layout parameters on the footer's XML root are not
        // applied.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_home, null);
        viewModel.adapter.addFooterView(footView);
        // throttleFirst lets through only the first click in each two-second window, so rapid taps
        // open the management screen once.
        RxView.clicks(footView).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> ARouter.getInstance().build("/model_mine/HomeManagementActivity").navigation());

        //开启下拉刷新
        binding.refreshLayout.setOnRefreshListener(this::onRefreshLayout);

        reporter = new HomeReporter<>();
        reportWorkbench();

        viewModel.loadCachedHomeCards();
    }

    /**
     * Pull-to-refresh reloads only banners and cards. Messages and the calendar are refreshed in
     * onResume.
     */
    private void onRefreshLayout(RefreshLayout refreshLayout) {
        viewModel.loadBanners();
        viewModel.loadHomeCards();
    }

    private void onStringEvent(String s) throws Exception {
        // Matches on exact string equality, and an unmatched string falls to default and is
        // ignored. The fourth case rebuilds card state locally from viewModel.homeCards rather
        // than asking the view model to reload.
        switch (s) {
            case "刷新首页控件列表":
                viewModel.loadHomeCards();
                break;
            case "刷新首页服务应用列表数据":
                viewModel.refreshCollects();
                break;
            case "刷新校历数据":
                viewModel.loadCalendar();
                break;
            case "首页控件列表":
                loadHomeCards();
                break;
            case "接收到新推送消息":
                viewModel.loadMessagesToRead();
                viewModel.loadMessagesToDeal();
                break;
            default:
                break;
        }
    }

    private void loadHomeCards() {
        //方法开始的时候，移除原有的动态的控件
        while (viewModel.items.size() > 1) {
            // Trims from the end until one item remains, so the first entry in items survives
            // every rebuild while all rows after it are dropped.
            viewModel.items.remove(viewModel.items.size() - 1);
        }
        // Both maps are keyed by item position and are refilled below, so entries from the
        // previous card list are cleared first.
        viewModel.controlAdapters.clear();
        viewModel.cardItemsByType.clear();

        String cardCategory;
        for (HomeCardListEntity.ContentBean.ListBeanX item : viewModel.homeCards) {
            // Cards with an empty category are skipped. Cards whose category matches no case below
            // are also ignored, since the switch has no default.
            if (ObjectUtil.getInstance().isEmpty(item.getCardCategory())) {
                continue;
            }
            cardCategory = item.getCardCategory();
            switch (cardCategory) {
                case "MESSAGE":
                    reportMessages();

                    // messageType holds the last status set by setMessageStatus. Any value other
                    // than the two cases loads nothing here.
                    switch (viewModel.messageType.get()) {
                        case WAIT_TO_DEAL:
                            //待处理推送消息
                            viewModel.loadMessagesToDeal();
                            break;
                        case WAIT_TO_READ:
                            //待阅读推送消息
                            viewModel.loadMessagesToRead();
                            break;
                        default:
                            break;
                    }

                    break;
                case "MY_FAVORITE":
                    reportFavorites();

                    viewModel.refreshCollects();
                    break;
                // Timetable cards only send a report; no data load is triggered.
                case "SCHOOL_TIMETABLE":
                    reportTimetable();

                    //课程表
                    break;
                case "CALENDAR":
                    reportCalendar();

                    //校历
                    viewModel.loadCalendar();
                    break;
                case "OTHER":
                    //其他包含多项的
                    viewModel.cardItemsByType.put(viewModel.items.size(), item.getList());

                    // Column value by entry count: four gives 64, three gives 80, and one or two
                    // give 96. Any other count, such as zero or five, leaves 0. For example, a
                    // card with three entries builds its ControlAdapter with 80.
                    int columnSpan = 0;
                    if (item.getList().size() != 0) {
                        switch (item.getList().size()) {
                            case 4:
                                columnSpan = 64;
                                break;
                            case 3:
                                columnSpan = 80;
                                break;
                            case 1:
                            case 2:
                                columnSpan = 96;
                                break;
                            default:
                                break;
                        }
                    }

                    ControlAdapter controlAdapter = new ControlAdapter(R.layout.item_home_controls, item.getList(), columnSpan);
                    viewModel.controlAdapters.put(viewModel.items.size(), controlAdapter);

                    for (HomeCardListEntity.ContentBean.ListBeanX.ListBean data : item.getList()) {
                        // Saves each entry's application code, service type and mobile visit ident
                        // through ApplicationIdentManager.
                        ApplicationIdentManager.getInstance().saveIdent(data.getApplicationCode(), data.getServiceType(), data.getMobileVisitIdent());
                    }
                    reportOtherCards();

                    break;
            }
        }
    }

    /**
     * Invoked by the adapter's category click listener registered in initView.
     */
    private void setMessageStatus(MessageStatus status) {
        viewModel.messageType.set(status);
    }

    /**
     * Each report method sends HomeReporter a fixed numeric code together with the adapter and
     * items.
     */
    private void reportWorkbench() {
        reporter.report(1, viewModel.adapter, viewModel.items);
    }

    private void reportMessages() {
        reporter.report(2, viewModel.adapter, viewModel.items);
    }

    private void reportFavorites() {
        reporter.report(5, viewModel.adapter, viewModel.items);
    }

    private void reportTimetable() {
        reporter.report(6, viewModel.adapter, viewModel.items);
    }

    private void reportCalendar() {
        reporter.report(7, viewModel.adapter, viewModel.items);
    }

    private void reportOtherCards() {
        reporter.report(41, viewModel.adapter, viewModel.items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so unread and to-do messages and the calendar reload whenever the
        // fragment resumes, in addition to the initial load in initData.
        viewModel.loadMessagesToRead();
        viewModel.loadMessagesToDeal();
        viewModel.loadCalendar();
    }

}
