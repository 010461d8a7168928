/*
 * Drives the work tab of MainActivity end to end. WorkFragment renders the sections listed in
 * WorkViewModel.items, and the tests read type 2 as messages, 5 as favourites, 7 as the calendar
 * and 41 as other card controls. serve swaps the shared server for one started with edited JSON
 * data or none at all. close destroys the activity and restores the default server; the static
 * flags stopped and changed tell it whether to stop and restart. Checks look at the view model's
 * lists and at the rows the RecyclerView has laid out, waiting with waitFor because every load is
 * asynchronous. ARouter navigation is checked through the path that its debug toasts show.
 */
package com.syneren.model_home;

import static com.syneren.model_home.RecommendFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;
import com.syneren.librarybase.sqlite.litepal.home.CollectApplicationListLitePal;
import com.syneren.model_home.ui.activity.MainActivity;
import com.syneren.model_home.ui.fragment.WorkFragment;
import com.syneren.model_home.ui.viewmodel.WorkViewModel;
import com.syneren.stubserver.StubServer;
import com.syneren.testutil.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.plugins.RxJavaPlugins;
import me.andy.mvvmhabit.bus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h2000dp")
public class WorkTabTest extends AppTest {
    /**
     * A card-list reply with two card categories filled in by String.format. Stored in SPUtils
     * under cardList, it acts as the cached cards that the tab reads before any server reply.
     */
    private static final String CARDS = "{\"code\":\"200\",\"content\":{\"list\":[{\"cardCategory\":\"%s\"},{\"cardCategory\":\"%s\"}]}}";
    /**
     * True after serve(null) until a server is started again, so neither serve nor close stops a
     * server that is already stopped.
     */
    private static boolean stopped;
    /**
     * Set by every serve call, so that close starts a fresh default server on port 8088.
     */
    private static boolean changed;
    private ActivityController<MainActivity> main;
    private WorkFragment work;
    private WorkViewModel vm;

    // Restarts the server stand-in with edited data and logs in again (null: leaves it stopped).
    private static void serve(Consumer<JsonObject> edit) throws Exception {
        // Skips stopping when an earlier serve(null) left no server running.
        if (!stopped) {
            server.stop();
        }
        stopped = edit == null;
        changed = true;
        if (edit != null) {
            server = startEdited(edit);
            login("2020001", "123456");
        }
    }

    @After
    public void close() {
        // Destroys this test's activity first, then restarts the default server only if the test
        // swapped it.
        main.pause().stop().destroy();
        if (changed) {
            if (!stopped) {
                server.stop();
            }
            server = StubServer.start(8088);
            stopped = changed = false;
        }
    }

    private static JsonObject user(JsonObject data, String code) {
        return data.getAsJsonObject("users").getAsJsonObject(code);
    }

    // Shown before resumed, so the first frame comes before any server reply (as on a device).
    private void open(String account) {
        if (account != null) {
            login(account, "123456");
        }
        attach(Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).visible().resume());
    }

    private void attach(ActivityController<MainActivity> controller) {
        main = controller;
        // The work fragment is the first child fragment of the fragment hosted in main_fl. attach
        // runs again after recreate, because the controller then holds new instances.
        work = (WorkFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_fl)
                .getChildFragmentManager().getFragments().get(0);
        // A ViewModelProvider scoped to the fragment returns the same WorkViewModel the fragment
        // uses, so items, banners and cards can be read from it.
        vm = new ViewModelProvider(work).get(WorkViewModel.class);
    }

    private String types() {
        StringBuilder s = new StringBuilder();
        // Lists item types in order, each followed by a comma, for example "1,7,2," for a banner,
        // calendar and message layout.
        vm.items.forEach(i -> s.append(i.getItemType()).append(','));
        return s.toString();
    }

    private RecyclerView list() {
        return work.requireView().findViewById(R.id.recyclerView);
    }

    // The shown row of a section type, null until laid out.
    private View row(int type) {
        // Only the first item of the given type is looked at. The holder is null while that
        // position is off screen or not yet laid out.
        for (int p = 0; p < vm.items.size(); p++) {
            if (vm.items.get(p).getItemType() == type) {
                RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(p);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private String shown(int type) {
        return row(type) == null ? "" : texts(row(type));
    }

    // A drag along x (or y), the values in turn from the finger down to its release.
    private static void drag(View view, boolean vertical, float... at) {
        for (int i = 0; i < at.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == at.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart and the other axis stays at 10. The first value gives DOWN
            // and the last gives UP, so callers pass at least two values.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, vertical ? 10 : at[i], vertical ? at[i] : 10, 0));
        }
    }

    private void pull() {
        // Starts a new pull only after any running refresh has ended, then drags down from 50 to
        // 400 like the pull in RecommendFragmentTest.
        waitFor(() -> !((SmartRefreshLayout) work.requireView()).isRefreshing());
        drag(work.requireView(), true, 50, 150, 400, 400);
    }

    // ARouter has no routes here; in debug mode it toasts the path it was asked for.
    private static void assertRouted(String path, Runnable action) {
        ARouter.openDebug();
        // Clears earlier toasts so that the wait can only be satisfied by the toast this action
        // produces.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
    }

    private static Intent started() {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity also consumes the intent, so each call returns the next activity
        // started after the previous one.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void sectionsFromCachedCardsThenFromServer() throws Exception {
        login("2020001", "123456");
        SPUtils.getInstance().put("cardList", String.format(CARDS, "CALENDAR", "MESSAGE"));
        serve(null);
        open(null);
        // With cached CALENDAR and MESSAGE cards and no server, the items are 1,7,2: the sections
        // follow the cached card order after type 1.
        assertEquals("1,7,2,", types());
        serve(d -> { });
        RxBus.getDefault().post("刷新首页控件列表");
        // With the default server the refreshed list becomes six sections, and the server's card
        // list, which includes SCHOOL_TIMETABLE, replaces the cached one.
        waitFor(() -> types().equals("1,2,5,6,7,41,"));
        assertTrue(SPUtils.getInstance().getString("cardList").contains("SCHOOL_TIMETABLE"));
    }

    @Test
    public void placeholderBannersElseServersTurningAndTapped() throws Exception {
        login("2020001", "123456");
        serve(null);
        open(null);
        // Three cases give placeholder banners: no server, an empty banners array, and no banners
        // key. Each must yield three banners, the last with the xxhome1 icon. The list is cleared
        // first so the wait sees only new banners.
        for (Consumer<JsonObject> edit : Arrays.<Consumer<JsonObject>>asList(null, d -> d.add("banners", new JsonArray()),
                d -> d.remove("banners"))) {
            vm.banners.clear();
            serve(edit);
            pull();
            waitFor(() -> vm.banners.size() == 3);
            assertEquals(R.mipmap.xxhome1, vm.banners.get(2).getIconPath());
        }
        serve(d -> { });
        pull();
        waitFor(() -> vm.banners.size() == 3 && vm.banners.get(0).getWidgetName() != null);
        assertEquals("图书馆", vm.banners.get(0).getWidgetName());
        assertTrue(vm.bannerView.get().isTurning());
        ((ViewGroup) vm.bannerView.get().getChildAt(0)).getChildAt(0).performClick();
        Intent web = started();
        assertEquals("com.syneren.librarybase.util.WebActivity|图书馆", web.getComponent().getClassName() + "|" + web.getStringExtra("title"));
    }

    @Test
    public void bannersAndCardsComingBeforeTheirRowsAreBoundShowOnTheFirstBind() {
        login("2020001", "123456");
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Leaving out visible() keeps the list from being laid out, so banners and cards reach
            // the view model before their rows are ever bound.
            attach(Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume());
            waitFor(() -> vm.banners.size() == 3 && vm.banners.get(0).getWidgetName() != null
                    && types().equals("1,2,5,6,7,41,") && vm.cards.size() == 2);
            // Waits one more second of wall time so that late replies land before the rows first
            // appear.
            long settled = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settled);
            main.visible();
            waitFor(() -> row(1) != null && row(2) != null);
            assertEquals("[]", errors.toString());
            assertEquals(2, vm.cardAdapter.getCount());
            ViewPager pager = (ViewPager) vm.bannerView.get().getChildAt(0);
            assertEquals(3, pager.getAdapter().getCount());
            pager.getChildAt(0).performClick();
            assertEquals("图书馆", started().getStringExtra("title"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void messagesFillTheSelectedTab() throws Exception {
        open("2020001");
        // The MESSAGE card shows the selected tab's count as "更多 2". Tapping the read-later tab
        // switches the content, and the count becomes 1.
        waitFor(() -> shown(2).endsWith("|更多 2|") && vm.cardAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.wd_backlog_red_circle_rrl).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.wd_read_later_red_circle_rrl).getVisibility());
        assertTrue(shown(2).contains("请假审批待处理"));
        row(2).findViewById(R.id.wd_read_later_tv).performClick();
        waitFor(() -> shown(2).endsWith("|更多 1|") && shown(2).contains("关于国庆节放假的通知") && vm.cardAdapter.getCount() == 1);
        assertRouted("/model_message/AllMessageActivity", () -> row(2).findViewById(R.id.wd_total_tv).performClick());
        // A leftward drag on the message pager from x 300 to 200 routes to the same message list
        // as the more button.
        assertRouted("/model_message/AllMessageActivity", () -> drag(row(2).findViewById(R.id.wd_vp), false, 300, 280, 200, 200));

        serve(d -> {
            JsonArray read = user(d, "2020001").getAsJsonArray("read");
            // Adds 120 copies of the first read message, which pushes the count past 99, so the
            // label is expected to read 99+.
            for (int i = 0; i < 120; i++) {
                read.add(read.get(0));
            }
            // User T1001 gets only a message card and no messages, so after the switch the card
            // shows its empty text and a bare 更多.
            user(d, "T1001").add("cards", JsonParser.parseString("[{\"cardCategory\":\"MESSAGE\"}]"));
        });
        RxBus.getDefault().post("接收到新推送消息");
        waitFor(() -> shown(2).endsWith("|更多 99+|"));
        main.pause().stop().destroy();
        open("T1001");
        waitFor(() -> shown(2).equals("待办|未读|消息正在来的路上！|更多|"));
    }

    @Test
    public void favouritesStoredFirstThenFromServerEndingWithAdd() throws Exception {
        login("2020001", "123456");
        LitePal.deleteAll(CollectApplicationListLitePal.class);
        CollectApplicationListLitePal stored = new CollectApplicationListLitePal();
        stored.setApplicationCode("APP_OLD");
        stored.setApplicationName("旧应用");
        stored.save();
        SPUtils.getInstance().put("cardList", String.format(CARDS, "MY_FAVORITE", ""));
        serve(null);
        open(null);
        // With no server, the favourites row shows the stored app and ends with the add tile.
        waitFor(() -> "我的收藏|更多|旧应用|添加|".equals(shown(5)));
        serve(d -> { });
        RxBus.getDefault().post("刷新首页服务应用列表数据");
        // After the refresh, exactly three server favourites, including 图书馆, replace the stored
        // one, and the add tile stays last.
        waitFor(() -> shown(5).matches("我的收藏\\|更多\\|([^|]+\\|){3}添加\\|") && shown(5).contains("图书馆|") && !shown(5).contains("旧应用"));
        RecyclerView grid = row(5).findViewById(R.id.hc_rv);
        // The add tile is the grid's last child. It routes to the same page as the row's header
        // button.
        assertRouted("/model_mine/CollectServerActivity", () -> grid.getChildAt(grid.getChildCount() - 1).performClick());
        assertRouted("/model_mine/CollectServerActivity", () -> row(5).findViewById(R.id.hc_ctv).performClick());
    }

    @Test
    public void sectionsShowAgainWhenTheScreenIsRecreated() {
        open("2020001");
        waitFor(() -> shown(5).endsWith("添加|") && shown(7).contains("图书馆讲座|") && shown(2).contains("请假审批待处理"));
        attach(main.recreate());
        waitFor(() -> shown(5).endsWith("添加|") && shown(7).contains("图书馆讲座|") && shown(2).contains("请假审批待处理")
                && shown(6).endsWith("|||||"));
        assertRouted("/model_mine/CollectServerActivity", () -> row(5).findViewById(R.id.hc_ctv).performClick());
    }

    @Test
    public void calendarShowsTodaysEntriesOrNone() throws Exception {
        open("2020001");
        waitFor(() -> shown(7).contains("图书馆讲座|15:00 - 16:30|"));
        serve(d -> d.add("calendar", new JsonArray()));
        RxBus.getDefault().post("刷新校历数据");
        waitFor(() -> shown(7).endsWith("暂无日程信息！|"));
    }

    @Test
    public void otherCardControlsSavedSizedAndOpened() {
        open("2020001");
        waitFor(() -> shown(41).equals("成绩查询|报修服务|校园邮箱|"));
        RecyclerView controls = row(41).findViewById(R.id.servers_rv);
        // The first control is expected to be 80 pixels wide under the w360dp-h2000dp screen set
        // for this class.
        assertEquals(80, controls.getChildAt(0).getWidth());
        for (String code : new String[]{"APP_SCORE", "APP_REPAIR", "APP_MAIL"}) {
            // Loading the card also stores each control's visit entry in LitePal under its
            // application code.
            assertNotNull(LitePal.where("applicationCode=?", code).findFirst(ApplicationMobileVisitIdentLitePal.class));
        }
        controls.getChildAt(0).performClick();
        // Tapping a control starts an activity with the control's stored address as its intent
        // data.
        assertEquals("https://jw.example.edu.cn/score?term=2024-2025-1", started().getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void refreshEventsResumeAndFooter() throws Exception {
        open("2020001");
        waitFor(() -> types().equals("1,2,5,6,7,41,") && vm.banners.size() == 3 && vm.hasDealMessages);
        // Position items.size() is the footer that follows the last section. Its first child
        // routes to the home management page.
        list().scrollToPosition(vm.items.size());
        waitFor(() -> list().findViewHolderForAdapterPosition(vm.items.size()) != null);
        assertRouted("/model_mine/HomeManagementActivity",
                ((ViewGroup) list().findViewHolderForAdapterPosition(vm.items.size()).itemView).getChildAt(0)::performClick);
        // Tapping the work tab again is expected to scroll the list back to the top.
        main.get().findViewById(R.id.home_tab_work).performClick();
        waitFor(() -> ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition() == 0);

        // The edited server has one banner fewer, only a calendar card and no deal messages for
        // this user, so a pull gives items 1,7 and two banners.
        serve(d -> {
            d.getAsJsonArray("banners").remove(0);
            user(d, "2020001").add("cards", JsonParser.parseString("[{\"cardCategory\":\"CALENDAR\"}]"));
            user(d, "2020001").add("deal", new JsonArray());
        });
        pull();
        waitFor(() -> types().equals("1,7,") && vm.banners.size() == 2);
        // Pausing and resuming reloads the deal messages, which are now empty, so hasDealMessages
        // turns false.
        main.pause().resume();
        waitFor(() -> !vm.hasDealMessages);
    }

    @Test
    public void plusPopupAsksPermissionsThenStartsTheScan() {
        open("2020001");
        main.get().findViewById(R.id.home_add_iv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The plus icon opens a popup whose only entry is 扫一扫.
        waitFor(() -> texts(popup).equals("扫一扫|"));
        ((ViewGroup) popup).getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals("[android.permission.CAMERA, android.permission.READ_EXTERNAL_STORAGE]", Arrays.toString(asked.requestedPermissions));
        shadowOf(main.get()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission result on its own, so it is passed in by
        // hand with both permissions granted (0 means granted).
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Intent scan = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.getComponent().getClassName());
        // The scan result carries qrCodeId and appCode as query parameters, and both must be
        // passed on as extras when SweepLoginActivity is started.
        shadowOf(main.get()).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://portal.example.edu.cn/scan?qrCodeId=qr-waiting-1&appCode=PORTAL"));
        Intent login = started();
        assertEquals("com.syneren.model_home.ui.activity.SweepLoginActivity|qr-waiting-1|PORTAL", login.getComponent().getClassName()
                + "|" + login.getStringExtra("qrCodeId") + "|" + login.getStringExtra("appCode"));
    }
}
