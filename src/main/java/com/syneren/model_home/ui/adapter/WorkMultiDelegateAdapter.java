/*
 * Builds the home screen list, whose rows come in seven view types: banner, message cards,
 * collected services, two service-row types, curriculum and calendar. Each HomeItem's own item
 * type picks the layout. convert switches on the row's view type and reads data and cached child
 * adapters from the shared WorkViewModel, so a child adapter is rebuilt only when the cached one
 * is missing or the row's list has no adapter. Binding the message row stores its views in fields,
 * and the scroll and category handlers use those fields later, so that row must be bound before
 * they run. A category click sets messageCategory, which each "all messages" navigation passes on.
 */
package com.syneren.model_home.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jakewharton.rxbinding2.view.RxView;
import com.syneren.librarybase.util.ObjectUtil;
import com.syneren.librarybase.util.RedirectHandler;
import com.syneren.model_home.R;
import com.syneren.model_home.data.entity.HomeItem;
import com.syneren.model_home.ui.util.BannerSetting;
import com.syneren.model_home.ui.util.MessageStatus;
import com.syneren.model_home.ui.view.BezierView;
import com.syneren.model_home.ui.view.BounceBackViewPager;
import com.syneren.model_home.ui.viewmodel.WorkViewModel;
import com.syneren.model_home.ui.viewpagercards.CardItem;
import com.syneren.model_home.ui.viewpagercards.CardPagerAdapter;
import com.syneren.model_home.ui.viewpagercards.ShadowTransformer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.util.DensityUtil;
import me.andy.mvvmhabit.view.MyVerticalDecoration;

public class WorkMultiDelegateAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {

    /**
     * Holds the row data and the child adapters that are kept across rebinds; it outlives the row
     * views.
     */
    private WorkViewModel viewModel;

    private Context mContext;

    /**
     * These four fields are assigned only when a message row (type 2) is bound, and onMoreScroll,
     * onWaitDealClick and onWaitReadClick read them.
     */
    private TextView backlogTv;
    private TextView readLaterTv;
    private TextView moreTv;
    private BezierView moreBezierView;
    /**
     * Last control X given to the bezier view while dragging; the release branch of onMoreScroll
     * resets from this value.
     */
    private float moreControlX =0;

    //是否是首次设置轮播图
    private boolean firstBannerSetup=true;

    //待办和未读切换的回调
    private OnCategoryClickListener categoryClickListener;

    //获取哪个类型消息的条件 0-待办，1-未读未读，默认是待办
    //此参数在跳转全部消息中使用
    private int messageCategory=0;

    public interface OnCategoryClickListener {
        void onCategoryClick(MessageStatus status);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * data may be null; the delegate below maps each item to a layout through its item type.
     */
    public WorkMultiDelegateAdapter(@Nullable List<HomeItem> data, Context context, WorkViewModel viewModel) {
        super(data);
        mContext = context;
        this.viewModel = viewModel;
        setMultiTypeDelegate(new MultiTypeDelegate<HomeItem>() {
            @Override
            protected int getItemType(HomeItem entity) {
                // The view type is the entity's own item type value, so only the values registered
                // below get a layout.
                return entity.getItemType();
            }
        });
        // Types 41 and 3 share a layout and are bound alike.
        getMultiTypeDelegate()
                .registerItemType(2, R.layout.home_wait_dispose)//消息div
                .registerItemType(1, R.layout.home_banner)//广告div
                .registerItemType(5, R.layout.home_collect)//收藏服务div
                .registerItemType(41, R.layout.home_servers)//服务
                .registerItemType(6, R.layout.home_curriculum)//课程
                .registerItemType(7, R.layout.home_calendar)//日历
                .registerItemType(3, R.layout.home_servers)//服务 动态
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        // Each case first creates a child adapter or reuses the cached one, then refreshes it; the
        // cached adapters live in the view model, not in the holder.
        switch (helper.getItemViewType()) {
            //轮播广告
            case 1:
                ConvenientBanner banner = helper.getView(R.id.banner);
                //获取实例 进行配置轮播图
                BannerSetting.getInstance().setupBanner(mContext,banner,viewModel.banners,firstBannerSetup);
                firstBannerSetup=false;
                // Publishes the bound banner view to the view model.
                viewModel.bannerView.set(banner);
                //轮播图的回调
                banner.setOnItemClickListener(position -> onBannerItemClick(position));
                break;
            //待办和待阅消息
            case 2:
                // Each red dot's visibility follows its own flag in the view model.
                helper.setVisible(R.id.wd_backlog_red_circle_rrl, viewModel.hasDealMessages);
                helper.setVisible(R.id.wd_read_later_red_circle_rrl, viewModel.hasReadMessages);
                helper.setText(R.id.wd_no_message_tv,"消息正在来的路上！");
                LinearLayout noMessageLl=helper.getView(R.id.wd_no_message_ll);
                FrameLayout messageFl=helper.getView(R.id.wd_message_fl);
                // Reassigning these on every bind keeps the click and scroll handlers pointed at
                // the views that are on screen now.
                backlogTv=helper.getView(R.id.wd_backlog_tv);
                readLaterTv=helper.getView(R.id.wd_read_later_tv);
                moreTv=helper.getView(R.id.more_tv);
                moreBezierView=helper.getView(R.id.more_bv);
                TextView totalTv=helper.getView(R.id.wd_total_tv);
                LinearLayout parentLl=helper.getView(R.id.wd_parent_ll);
                //当没有消息时显示缺省布局，当有消息时显示viewPager
                if(viewModel.cards.size()==0){
                    noMessageLl.setVisibility(View.VISIBLE);
                    messageFl.setVisibility(View.GONE);
                }else{
                    noMessageLl.setVisibility(View.GONE);
                    messageFl.setVisibility(View.VISIBLE);
                }
                //底部总消息数
                totalTv.setText(viewModel.moreText.get());
                BounceBackViewPager viewPager = helper.getView(R.id.wd_vp);
                //回弹定位 监听
                viewPager.setOnScrollListener((offsetX,released)->onMoreScroll(offsetX,released));
                //待办点击
                backlogTv.setOnClickListener(view -> onWaitDealClick(view));
                //稍后阅读
                readLaterTv.setOnClickListener(view -> onWaitReadClick(view));
                //全部 点击操作
                RxView.clicks(totalTv)
                        .throttleFirst(2, TimeUnit.SECONDS)//2秒钟内只允许点击1次
                        .subscribe(o -> onMoreMessageClick(o));
                //设置viewpager的card样式
                if (ObjectUtil.getInstance().isEmpty(viewModel.cardAdapter) || viewPager.getAdapter() == null) {
                    //如果第一次加载或行视图是新建的，创建数据源
                    viewModel.cardAdapter = new CardPagerAdapter();
                    //用于缩放的viewPager过渡效果的实例
                    ShadowTransformer mCardShadowTransformer = new ShadowTransformer(viewPager, viewModel.cardAdapter);
                    mCardShadowTransformer.setScaleEnabled(false);
                    //绑定adapter
                    viewPager.setAdapter(viewModel.cardAdapter);
                    viewPager.setPageTransformer(false, mCardShadowTransformer);
                    viewPager.setOffscreenPageLimit(0);
                }
                //刷新cards
                refreshCards(viewModel.cards,viewModel.cardAdapter,viewPager);
                break;
            case 5:
                helper.setText(R.id.hc_tv, viewModel.collectTitle);
                RecyclerView previewList = helper.getView(R.id.hc_rv);
                // Uses the same caching rule as the card pager; the "collect" click subscription
                // and the 4-column grid are set only when the adapter is created.
                if (ObjectUtil.getInstance().isEmpty(viewModel.collectAdapter) || previewList.getAdapter() == null) {
                    //初始化收藏的服务
                    RxView.clicks(helper.getView(R.id.hc_ctv))
                            .throttleFirst(2, TimeUnit.SECONDS)//2秒钟内只允许点击1次
                            .subscribe(o -> ARouter.getInstance()
                                    .build("/model_mine/CollectServerActivity").navigation());
                    viewModel.collectAdapter = new CollectAdapter(R.layout.item_grid_view, viewModel.collectList);
                    previewList.setLayoutManager(new GridLayoutManager(mContext, 4));
                    previewList.setAdapter(viewModel.collectAdapter);
                } else {
                    // The reused adapter already holds viewModel.collectList, so a notify is
                    // enough to show changes.
                    viewModel.collectAdapter.notifyDataSetChanged();
                }
                break;
            // Types 3 and 41 bind the same way, from data indexed by the row's adapter position.
            case 3:
            case 41:
                //获取RecyclerView
                RecyclerView recyclerView = helper.getView(R.id.servers_rv);
                // The row is set up only when both a control adapter and a service list exist for
                // this adapter position; if either is missing, the row keeps whatever it showed
                // before.
                if (!ObjectUtil.getInstance().isEmpty(viewModel.controlAdapters.get(helper.getAdapterPosition())) && !ObjectUtil.getInstance().isEmpty(viewModel.cardItemsByType.get(helper.getAdapterPosition()))) {
                    // Looks at the item just above. For example, a type 41 row under another type
                    // 41 row hides its divider, and so does a type 3 row under a type 41 row.
                    if (viewModel.items.get(helper.getAdapterPosition() - 1).getItemType() == 41) {
                        //上一项也是服务时隐藏分割线
                        helper.getView(R.id.cut).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.cut).setVisibility(View.VISIBLE);
                    }
                    //设置GridLayoutManager，列数为该组服务的数量
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, viewModel.cardItemsByType.get(helper.getAdapterPosition()).size()));
                    recyclerView.setAdapter(viewModel.controlAdapters.get(helper.getAdapterPosition()));
                }
                break;
            case 6:
                // The title and the subtitle are fixed text, not taken from data.
                helper.setText(R.id.ho_title, "今日课表");
                helper.setText(R.id.ho_ctv, "第20周 共4门课程");
                RecyclerView recyclerViewC = helper.getView(R.id.ho_rv);
                // Same caching rule as the other child lists: create when missing or when this
                // row's list has no adapter, else notify.
                if (ObjectUtil.getInstance().isEmpty(viewModel.curriculumAdapter) || recyclerViewC.getAdapter() == null) {
                    // Ten empty names are added once, when the curriculum adapter is first
                    // created; a new row view only gets its adapter.
                    for (int i = 0; viewModel.curriculumAdapter == null && i < 10; i++) {
                        viewModel.names.add("");
                    }
                    viewModel.curriculumAdapter = new CurriculumAdapter(R.layout.item_curriculum, viewModel.names);
                    LinearLayoutManager layout = new LinearLayoutManager(mContext);
                    layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerViewC.setLayoutManager(layout);
                    recyclerViewC.setAdapter(viewModel.curriculumAdapter);
                } else {
                    viewModel.curriculumAdapter.notifyDataSetChanged();
                }
                break;
            case 7:
                helper.setText(R.id.ho_title, "校历日程");
                // Uses today's date, formatted with the pattern yyyy/MM/dd.
                String currentTime = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis()), new SimpleDateFormat("yyyy/MM/dd"));
                helper.setText(R.id.ho_ctv, currentTime);
                RecyclerView recyclerViewCa = helper.getView(R.id.ho_calendar_rv);
                //初始化适配器
                if (ObjectUtil.getInstance().isEmpty(viewModel.calendarAdapter) || recyclerViewCa.getAdapter() == null) {
                    viewModel.calendarAdapter = new HomeCalendarAdapter(R.layout.item_home_calendar, viewModel.calendarItems);
                    recyclerViewCa.setLayoutManager(new LinearLayoutManager(mContext));
                    // The divider is added only when the adapter is set on this row's list, so
                    // rebinding does not stack decorations.
                    recyclerViewCa.addItemDecoration(new MyVerticalDecoration(mContext, ContextCompat.getColor(mContext, R.color.color_F2F5F5), 1, 24, 0, true));
                    recyclerViewCa.setAdapter(viewModel.calendarAdapter);
                } else {
                    viewModel.calendarAdapter.notifyDataSetChanged();
                }
                LinearLayout ll_no_message=helper.getView(R.id.wd_no_message_ll);
                helper.setText(R.id.wd_no_message_tv,"暂无日程信息！");
                // An empty calendar list shows the placeholder text and hides the calendar card.
                if (viewModel.calendarItems.size()>0){
                    ll_no_message.setVisibility(View.GONE);
                    helper.getView(R.id.ho_calendar_cv).setVisibility(View.VISIBLE);
                }else {
                    ll_no_message.setVisibility(View.VISIBLE);
                    helper.getView(R.id.ho_calendar_cv).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    //轮播图点击逻辑
    private void onBannerItemClick(int position){
        // Hands the banner entry at that position to RedirectHandler, which decides where to go.
        RedirectHandler.getInstance().dispatchRedirect(viewModel.banners.get(position));
    }

    //回弹定位 监听
    private void onMoreScroll(float offsetX,boolean released){
        // A negative offsetX is a pull to the left. Past 15 dp the label reads 松开更多; for example,
        // offsetX -100 past the threshold moves the label -50 and sets the control X to the screen
        // width minus 250.
        if (released) {
            if (offsetX < 0 && Math.abs(offsetX) > DensityUtil.dp2px(15) ) {
                moreTv.setText("松开更多");
            } else {
                moreTv.setText("更多");
            }
            //配合贝塞尔，更多缩放的弹窗
            moreTv.setTranslationX(offsetX / 2);
            // The curve's control point moves 2.5 times the offset, while the label moves only
            // half of it.
            moreControlX = (float) (ScreenUtils.getScreenWidth() + offsetX * 2.5);
            moreBezierView.setControlX(moreControlX);
        } else {
            // This branch ends the drag. It navigates only if the pull passed the threshold, then
            // eases the curve back and animates the label from offsetX/2 to 0 over 300 ms.
            moreTv.setText("更多");
            if (offsetX < 0 && Math.abs(offsetX) > DensityUtil.dp2px(15)) {
                //跳转至全部消息
                ARouter.getInstance()
                        .build("/model_message/AllMessageActivity").withInt("messageCategory", messageCategory).navigation();
            }
            //下拉回弹
            moreBezierView.resetControlX(moreControlX);
            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", offsetX / 2, 0);
            ObjectAnimator.ofPropertyValuesHolder(moreTv, translationX).setDuration(300).start();
        }
    }

    //待办点击
    private void onWaitDealClick(View viewPressed){
        //0-待办，1-未读未读
        messageCategory=0;
        // The listener is told before the tab colours change and the messages load.
        categoryClickListener.onCategoryClick(MessageStatus.WAIT_TO_DEAL);
        // The chosen tab is dark grey and the other is light grey.
        backlogTv.setTextColor(Color.parseColor("#333333"));
        readLaterTv.setTextColor(Color.parseColor("#999999"));
        // The view model loads the to-deal messages after the tab switch.
        viewModel.loadMessagesToDeal();
    }

    //稍后阅读
    private void onWaitReadClick(View viewPressed){
        //0-待办，1-未读未读
        messageCategory=1;
        //稍后阅读的点击事件
        categoryClickListener.onCategoryClick(MessageStatus.WAIT_TO_READ);
        readLaterTv.setTextColor(Color.parseColor("#333333"));
        backlogTv.setTextColor(Color.parseColor("#999999"));
        // The view model loads the to-read messages after the tab switch.
        viewModel.loadMessagesToRead();
    }

    //查看全部
    private void onMoreMessageClick(Object obj)throws Exception{
        // Runs at most once per 2 seconds through the throttle set up at bind time.
        ARouter.getInstance()
                .build("/model_message/AllMessageActivity").withInt("messageCategory", messageCategory).navigation();
    }
    //刷新卡片信息
    private void refreshCards(List<CardItem> itemList,CardPagerAdapter adapter,ViewPager viewPager) {
        //清空所有卡片数据
        adapter.clearCards();
        for (int i = 0; i < itemList.size(); i++) {
            adapter.addCard(new CardItem(itemList.get(i).getTitle(),
                    itemList.get(i).getTag(),
                    itemList.get(i).getColor(),
                    itemList.get(i).getTime(),
                    itemList.get(i).getImageUrl(),
                    itemList.get(i).getStatus(),
                    itemList.get(i).getCount(),
                    itemList.get(i).getAppCode()
            ));
        }
        // Notifies once after all cards are added, then shows the first card.
        adapter.notifyDataSetChanged();
        //设置显示第一项
        viewPager.setCurrentItem(0);
    }
}
