/*
 * Backs the work screen by loading banners, today's calendar entries, the home card layout,
 * message cards and collected applications into public lists and fields that the adapters and
 * views read. Each request goes through IdeaApi with a body built by RequestUtil and is bound to
 * the lifecycle and scheduled by RxUtils. Most success handlers replace a list's contents and then
 * call adapter.notifyDataSetChanged(). Collected applications are mirrored in a LitePal table: the
 * server list rewrites the table off the main thread, and collectList is rebuilt from the table.
 * The card layout is cached as JSON in SPUtils under "cardList", and each change to it is
 * announced by a string event posted on RxBus.
 */
package com.syneren.model_home.ui.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.net.entity.home.HomeCardListEntity;
import com.syneren.librarybase.net.entity.home.MessageToDeal;
import com.syneren.librarybase.net.entity.home.MessageToRead;
import com.syneren.librarybase.net.entity.micro_application.calendar.CalendarDailyEntity;
import com.syneren.librarybase.sqlite.litepal.home.CollectApplicationListLitePal;
import com.syneren.librarybase.sqlite.litepal.manager.ApplicationIdentManager;
import com.syneren.librarybase.sqlite.litepal.manager.UserManager;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;
import com.syneren.model_home.R;
import com.syneren.model_home.data.entity.HomeItem;
import com.syneren.model_home.ui.adapter.CollectAdapter;
import com.syneren.model_home.ui.adapter.ControlAdapter;
import com.syneren.model_home.ui.adapter.CurriculumAdapter;
import com.syneren.model_home.ui.adapter.HomeCalendarAdapter;
import com.syneren.model_home.ui.adapter.WorkMultiDelegateAdapter;
import com.syneren.model_home.ui.util.MessageStatus;
import com.syneren.model_home.ui.viewpagercards.CardItem;
import com.syneren.model_home.ui.viewpagercards.CardPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.bus.RxBus;
import me.andy.mvvmhabit.base.BaseViewModel;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class WorkViewModel extends BaseViewModel {

    /**
     * Every loader except loadHomeCards and loadCachedHomeCards may call
     * adapter.notifyDataSetChanged(), so this field must be assigned before those loaders run.
     */
    public WorkMultiDelegateAdapter adapter;
    public CardPagerAdapter cardAdapter;
    public CollectAdapter collectAdapter;
    public CurriculumAdapter curriculumAdapter;
    public HomeCalendarAdapter calendarAdapter;

    /**
     * pageNum and pageSize are never changed in this class, so both message queries always ask for
     * the first page of 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * The active message loader sets this from the reported total: 150 gives "更多 99+", 7 gives "更多
     * 7" and 0 gives "更多".
     */
    public ObservableField<String> moreText = new ObservableField<>("更多");
    /**
     * Each loader reads this when it subscribes and passes it to DefaultObserver, so a layout set
     * later is not seen by requests already started.
     */
    public ObservableField<SmartRefreshLayout> refreshLayout = new ObservableField<>();


    /**
     * Selects which message loader may rewrite cards and moreText; the other loader only updates
     * its own has-messages flag. Its initial value is WAIT_TO_DEAL, and it must not become null
     * because both loaders call equals on it.
     */
    public ObservableField<MessageStatus> messageType = new ObservableField<>(MessageStatus.WAIT_TO_DEAL);


    public ObservableList<ConfigEntity.ListBean> banners = new ObservableArrayList<>();
    public ObservableField<ConvenientBanner> bannerView = new ObservableField<>();


    public List<HomeItem> items = new ArrayList<>();
    /**
     * Wrapped by Collections.synchronizedList, so single calls lock the list, but code that
     * iterates it must synchronize on the list itself.
     */
    public List<CardItem> cards = Collections.synchronizedList(new ArrayList<CardItem>());
    //消息是否为空

    public boolean hasDealMessages = false;
    /**
     * Both flags are set from the size of the last page returned, whatever messageType is; they
     * are true when that page holds at least one message.
     */
    public boolean hasReadMessages = false;
    // 收藏列表
    public List<LitePalSupport> collectList = new ArrayList<>();
    public String collectTitle = "我的收藏";

    public HashMap<Integer,List<HomeCardListEntity.ContentBean.ListBeanX.ListBean>>cardItemsByType=new HashMap<>();
    public HashMap<Integer, ControlAdapter> controlAdapters = new HashMap<>();
    public List<String>names= new ArrayList<>();

    public List<CalendarDailyEntity.ContentBean.ListBean> calendarItems=new ArrayList<>();

    /**
     * Replaced by loadHomeCards or loadCachedHomeCards, each of which posts the RxBus event
     * afterwards so readers know to rebuild.
     */
    public List<HomeCardListEntity.ContentBean.ListBeanX>homeCards=new ArrayList<>();
    public WorkViewModel(@NonNull Application application) {
        super(application);
    }

    /* Init */
    private void showPlaceholderBanners() {
        // Puts three entries that carry only the local image resource in place of any banners, so
        // the banner row has something to show when the server returns none or the call fails.
        banners.clear();
        for (int i = 0; i < 3; i++) {
            banners.add(new ConfigEntity.ListBean(null,null,null,null,R.mipmap.xxhome1,null));
        }
        adapter.notifyDataSetChanged();
    }



    /**
     * Rebuilds collectList from every stored collect row, sorted by the time column in ascending
     * order.
     */
    private void loadCollectList() {
        collectList.clear();
        collectList.addAll(LitePal.order("time asc")
                .find(CollectApplicationListLitePal.class));
        CollectApplicationListLitePal collectApplicationListLitePal = new CollectApplicationListLitePal();
        // A sentinel row with code "add" is always appended last and is never saved, so two stored
        // rows give three entries.
        collectApplicationListLitePal.setApplicationCode("add");
        collectList.add(collectApplicationListLitePal);
        adapter.notifyDataSetChanged();
    }



    /**
     * Fetches the banner list and records a visit ident for every banner before showing them; an
     * empty result, an error or a failure all fall back to placeholders.
     */
    public void loadBanners() {
        IdeaApi.getApiService()
                .listBanner(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(), "/ump/user/front/listBanner"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<ConfigEntity>>(refreshLayout.get()) {

                    @Override
                    public void onSuccess(SuccessEntity<ConfigEntity> result) {

                        // Ident entries are saved keyed by redirect action, service type and
                        // mobile visit ident, so later navigation from a banner can find them.
                        for(ConfigEntity.ListBean b:result.getContent().getList()){
                           ApplicationIdentManager.getInstance().saveIdent(b.getRedirectAction(),b.getServiceType(),b.getMobileVisitIdent());
                        }

                        if (result.getContent().getList().size() == 0) {
                            showPlaceholderBanners();
                        } else {
                            banners.clear();
                            banners.addAll(result.getContent().getList());
                            // Before the banner row's first bind, that bind shows these banners.
                            if (bannerView.get() != null) {
                                bannerView.get().notifyDataSetChanged();
                            }
                        }



                    }

                    // Error and fail both replace any banners already shown with placeholders, not
                    // only on the first load.
                    @Override
                    public void onError(Throwable e) {
                        showPlaceholderBanners();
                    }

                    @Override
                    public void onFail(SuccessEntity<ConfigEntity> resultEntity) {
                        showPlaceholderBanners();
                    }
                });
    }
    @SuppressLint("SimpleDateFormat")
    public void loadCalendar(){

        // The request asks for today's entries: the current time is formatted as yyyy-MM-dd and
        // sent with the first page of up to 100 items.
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date date= TimeUtils.millis2Date(System.currentTimeMillis());

        String str=TimeUtils.date2String(date,sdf);


        Map<String, Object> map = RequestUtil.getInstance().newParams();

        map.put("pageNum",1+"");
        map.put("pageSize",100+"");
        map.put("date",str);
        // Assumes a user is stored, since getUser() is dereferenced for both the staff code and
        // the user type.
        map.put("userCode", UserManager.getInstance().getUser().getStaffCode());
        map.put("userCareer", UserManager.getInstance().getUser().getUserType());
        IdeaApi.getApiService()
                .getCalendarDaily(RequestUtil.getInstance().buildRequestBody(map,"/generalservice/calendarTeachYear/listTeachYearActionDaily"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<CalendarDailyEntity>(refreshLayout.get()) {

                    // Only success is handled in this class, so on any other outcome calendarItems
                    // keeps its previous contents.
                    @Override
                    public void onSuccess(CalendarDailyEntity result) {

                        calendarItems.clear();
                        calendarItems.addAll(result.getContent().getList());
                        adapter.notifyDataSetChanged();

                    }

                });

    }

    /**
     * Replaces homeCards from the server, caches the whole response as JSON and then posts the
     * refresh event; it does not touch adapter.
     */
    public void loadHomeCards() {

        IdeaApi.getApiService()
                .getHomeCardLayoutList(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(), "/ump/appHomeCardLayout/home"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<HomeCardListEntity>(refreshLayout.get()) {
                    @Override
                    public void onSuccess(HomeCardListEntity entity) {

                        homeCards.clear();
                        homeCards.addAll(entity.getContent().getList());
                        // This stored copy is what loadCachedHomeCards reads to restore the layout
                        // before a fresh response arrives.
                        SPUtils.getInstance().put("cardList", new Gson().toJson(entity));
                        // 卡片刷新
                        RxBus.getDefault().post("首页控件列表");

                    }
                });
    }


    /**
     * Restores homeCards from the JSON cached by loadHomeCards and posts the same refresh event.
     */
    public void loadCachedHomeCards() {
        try {
            Gson gson = new Gson();
            //静态缓存
            homeCards.clear();
            // homeCards is cleared first, so any exception here, such as nothing cached or JSON
            // that does not parse, leaves it empty, and the exception is swallowed with no event
            // posted.
            homeCards.addAll(gson.fromJson(SPUtils.getInstance().getString("cardList"), HomeCardListEntity.class).getContent().getList());
            // 卡片刷新
            RxBus.getDefault().post("首页控件列表");
        } catch (Exception ignore) {

        }
    }






    /**
     * 消息轮播卡片
     */
    public void loadMessagesToDeal() {

        // The to-deal and to-read queries send the same parameters and differ only in the
        // endpoint.
        Map map = RequestUtil.getInstance().createBaseParamMap();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("hasRead", "NO");

        IdeaApi.getApiService()
                .listMessageToDeal(RequestUtil.getInstance().buildRequestBody(map, "/ump/message/listMessageToDeal"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<MessageToDeal>>(refreshLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<MessageToDeal> result) {

                        // The flag is updated before the type check, so it stays current even
                        // while the to-read cards are shown.
                        hasDealMessages = result.getContent().getList().size() > 0;

                        if (messageType.get().equals(MessageStatus.WAIT_TO_DEAL)) {
                            cards.clear();
                            for (MessageToDeal.ListBean cardBean : result.getContent().getList()) {

                                // The seventh argument is 0 for to-deal cards and 1 for to-read
                                // cards; it is the only field that tells the two kinds apart once
                                // they are in cards.
                                CardItem card = new CardItem(
                                        cardBean.getApplicationName(),
                                        cardBean.getTitle(),
                                        cardBean.getCreateTime(),
                                        (String) cardBean.getApplicationIconPath(),
                                        cardBean.getContent(),
                                        cardBean.getAppUrl(),
                                        0,
                                        cardBean.getMessageCode()
                                );
                                cards.add(card);

                            }
                            // The label is built from the server total, not from the page size, so
                            // a total of 42 shows "更多 42" even though at most 10 cards are listed.
                            if (result.getContent().getTotal() > 99) {
                                moreText.set("更多 99+");
                            } else if (result.getContent().getTotal() == 0) {
                                moreText.set("更多");
                            } else {
                                moreText.set("更多 " + result.getContent().getTotal());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 消息轮播卡片
     */
    public void loadMessagesToRead() {

        Map map = RequestUtil.getInstance().createBaseParamMap();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("hasRead", "NO");

        IdeaApi.getApiService()
                .listMessageToRead(RequestUtil.getInstance().buildRequestBody(map, "/ump/message/listMessageToRead"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<MessageToRead>>(refreshLayout.get()) {
                    @Override
                    public void onSuccess(SuccessEntity<MessageToRead> result) {

                        // Set from the to-read page whether or not that tab is selected.
                        hasReadMessages = result.getContent().getList().size() > 0;

                        // Only when the to-read tab is selected may this response replace cards;
                        // otherwise only hasReadMessages changes.
                        if (messageType.get().equals(MessageStatus.WAIT_TO_READ)) {
                            cards.clear();
                            for (MessageToRead.ListBean cardBean : result.getContent().getList()) {

                                CardItem card = new CardItem(
                                        cardBean.getApplicationName(),
                                        cardBean.getTitle(),
                                        cardBean.getCreateTime(),
                                        (String) cardBean.getApplicationIconPath(),
                                        cardBean.getContent(),
                                        cardBean.getAppUrl(),
                                        1,
                                        cardBean.getMessageCode()
                                );
                                cards.add(card);

                            }
                            if (result.getContent().getTotal() > 99) {
                                moreText.set("更多 99+");
                            } else if (result.getContent().getTotal() == 0) {
                                moreText.set("更多");
                            } else {
                                moreText.set("更多 " + result.getContent().getTotal());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * First shows the stored collects at once, then fetches the server list. On success it empties
     * the table, saves the new list on an io thread and reloads collectList on the main thread.
     * The observer gets no refresh layout.
     */
    public synchronized void refreshCollects() {
        loadCollectList();
        IdeaApi.getApiService()
                .mobileApplicationCollects(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(), "/ump/officeHallPageHome/mobileApplicationCollects"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<ApplicationListEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<ApplicationListEntity> result) {
                        // Emptying the table first means collects missing from the response are
                        // dropped, and the later lookup by code only finds a row when the same
                        // code appears twice in one response.
                        LitePal.deleteAll(CollectApplicationListLitePal.class);
                        // save on a background thread, then reload the list on the main thread
                        Observable.just(result)
                                .subscribeOn(Schedulers.io())
                                .map(entity -> {
                                    saveApplicationCollects(entity);
                                    // The returned string is used only to carry completion to the
                                    // main-thread subscriber.
                                    return "刷新数据";
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(message -> {

                                    loadCollectList();
                                });
                    }
                });
    }


    /**
     * Walks each group in the response and each application inside it, updating the row with the
     * same code or inserting a new one. Every row gets the group's itemizeName and the current
     * millis as time, so the order in which they are saved sets the sort order in loadCollectList.
     */
    public void saveApplicationCollects(SuccessEntity<ApplicationListEntity> result) {
        for (int i = 0; i < result.getContent().getList().size(); i++) {
            for (ApplicationListEntity.ListBeanX.ListBean bean : result.getContent().getList().get(i).getList()) {
                // Rows are matched by applicationCode alone.
                List<CollectApplicationListLitePal> search = LitePal.where("applicationCode=?", bean.getApplicationCode()).find(CollectApplicationListLitePal.class);
                if (search.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("itemizeName", result.getContent().getList().get(i).getItemizeName());
                    values.put("applicationCode", bean.getApplicationCode());
                    values.put("applicationName", bean.getApplicationName());
                    values.put("iconPath", bean.getIconPath());
                    values.put("recommendType", bean.getRecommendType());
                    values.put("visitWay", bean.getVisitWay());
                    values.put("serviceType",bean.getServiceType());
                    // Time is stored as a string of millis, so updating a repeated code moves that
                    // row to a later position.
                    values.put("time", System.currentTimeMillis() + "");
                    LitePal.updateAll(CollectApplicationListLitePal.class, values, "applicationCode = ?", bean.getApplicationCode());
                } else {
                    CollectApplicationListLitePal collectApplicationListLitePal = new CollectApplicationListLitePal();
                    collectApplicationListLitePal.setApplicationCode(bean.getApplicationCode());
                    collectApplicationListLitePal.setApplicationName(bean.getApplicationName());
                    collectApplicationListLitePal.setIconPath(bean.getIconPath());
                    collectApplicationListLitePal.setRecommendType(bean.getRecommendType());
                    collectApplicationListLitePal.setTime(System.currentTimeMillis() + "");
                    collectApplicationListLitePal.setServiceType(bean.getServiceType());
                    collectApplicationListLitePal.setVisitWay(bean.getVisitWay());
                    collectApplicationListLitePal.setItemizeName(result.getContent().getList().get(i).getItemizeName());
                    collectApplicationListLitePal.save();
                }

                // Saves the ident for every application, whether it was inserted or updated.
                ApplicationIdentManager.getInstance().saveIdent(bean.getApplicationCode(),bean.getServiceType(),bean.getMobileVisitIdent());

            }

        }


    }

}
