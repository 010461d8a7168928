/*
 * Tests ApplicationNavigator and RedirectHandler against the stub server from AppTest. Each test
 * logs in and caches the visit records, then checks which Intent is started, which dialog and
 * toast appear, and how many access-log entries the server gains. Results that arrive later are
 * polled with waitFor instead of being read at once.
 */
package com.syneren.librarybase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.syneren.librarybase.R;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.manager.ApplicationIdentManager;
import com.syneren.modellogin.activity.LoginActivity;
import com.syneren.testutil.AppTest;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplicationNavigatorTest extends AppTest {
    /**
     * The toast text expected for a removed or unknown application.
     */
    private static final String GONE = "该应用已下架或删除！";
    private final ApplicationNavigator navigator = ApplicationNavigator.getInstance();
    private Application app;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Every test starts logged in, and the same account later comes back as APP_MAIL's user
        // extra.
        login("2020001", "123456");
        app = RuntimeEnvironment.getApplication();
        // A real Activity is the context that can show the loading dialog; app covers the
        // non-activity case.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The service list caches each application's visit record, as the app does.
        for (ApplicationListEntity.ListBeanX group : IdeaApi.getApiService().mobileApplicationItemize(RequestUtil.getInstance()
                .buildRequestBody(RequestUtil.getInstance().createBaseParamMap(), "/ump/officeHallPageHome/mobileApplicationItemize"))
                .blockingFirst().getContent().getList()) {
            for (ApplicationListEntity.ListBeanX.ListBean b : group.getList()) {
                ApplicationIdentManager.getInstance().saveIdent(b.getApplicationCode(), b.getServiceType(), b.getMobileVisitIdent());
            }
        }
    }

    private Intent next() {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity consumes
        // each start, so successive calls return successive launches.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private Intent open(Context context, String type, String code) {
        navigator.openApplication(context, type, code, "名称");
        // Every call uses the same fixed title, so only APP_LIBRARY's title is checked.
        return next();
    }

    /**
     * An external open: ACTION_VIEW with the URL as data.
     */
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private void install(String pkg) throws Exception {
        // Registers a launchable activity for pkg in the package-manager shadow, so a launch
        // intent for that package resolves.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private int logs(String code) {
        // Counts the entries equal to the code. Tests compare against a count taken first, so
        // earlier entries don't matter.
        return Collections.frequency(server.accessLogs(), code);
    }

    @Test
    public void openApplicationOpensEveryType() throws Exception {
        // A web application opened from an Activity shows a dialog at once and closes it before
        // WebActivity starts with url and title.
        navigator.openApplication(activity, "MOBILE_WEB", "APP_LIBRARY", "图书馆");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent web = next();
        assertFalse(dialog.isShowing());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://lib.example.edu.cn/m/index.html", web.getStringExtra("url"));
        assertEquals("图书馆", web.getStringExtra("title"));
        // Starting WebActivity from that intent must show the title and load the url.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("图书馆", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // APP_SCORE, though typed MOBILE_WEB, is expected as an external ACTION_VIEW of its URL.
        assertView("https://jw.example.edu.cn/score?term=2024-2025-1", open(activity, "MOBILE_WEB", "APP_SCORE"));

        // Before the packages are installed, the app and schema types open their download URL.
        assertView("https://app.example.edu.cn/card.apk", open(activity, "MOBILE_APP", "APP_CARD"));
        assertView("https://app.example.edu.cn/meeting.apk", open(activity, "MOBILE_SCHEMA", "APP_MEETING"));
        install("cn.example.campuscard");
        install("cn.example.meeting");
        install("cn.example.mail");
        // Once installed, MOBILE_APP launches the package and MOBILE_SCHEMA opens its scheme URL.
        assertEquals("cn.example.campuscard", open(activity, "MOBILE_APP", "APP_CARD").getComponent().getPackageName());
        assertEquals("meeting://open?room=A101&B", open(activity, "MOBILE_SCHEMA", "APP_MEETING").getDataString());
        Intent oa = open(activity, "MOBILE_SCHEMA", "APP_OA");
        // APP_OA expects an explicit component plus ticket and from extras; APP_MAIL expects the
        // package with the logged-in account as user.
        assertEquals(new ComponentName("cn.example.oa", "cn.example.oa.MainActivity"), oa.getComponent());
        assertEquals("oa-ticket-1", oa.getStringExtra("ticket"));
        assertEquals("校园", oa.getStringExtra("from"));
        Intent mail = open(activity, "MOBILE_SCHEMA", "APP_MAIL");
        assertEquals("cn.example.mail", mail.getComponent().getPackageName());
        assertEquals("2020001", mail.getStringExtra("user"));
        // An empty or unrecognised type falls back to viewing the notice URL.
        assertView("https://www.example.edu.cn/notice/", open(activity, "", "APP_NOTICE"));
        assertView("https://www.example.edu.cn/notice/", open(activity, "OTHER", "APP_NOTICE"));

        int repair = logs("APP_REPAIR");
        int wx = logs("APP_WX");
        // Starts of the platform and mini-program types are not checked here; each must add
        // exactly one access-log entry without the removed toast.
        navigator.openApplication(activity, "MOBILE_PLATFORMAPP", "APP_REPAIR", "报修服务");
        navigator.openApplication(activity, "MOBILE_WXAPP", "APP_WX", "校园小程序");
        waitFor(() -> logs("APP_REPAIR") == repair + 1 && logs("APP_WX") == wx + 1);
        assertNotEquals(GONE, ShadowToast.getTextOfLatestToast());
        // APP_OLD shows the removed toast at once, with no wait.
        navigator.openApplication(activity, "MOBILE_PLATFORMAPP", "APP_OLD", "旧版迎新");
        assertEquals(GONE, ShadowToast.getTextOfLatestToast());
        // Reset so the next check can't pass on the previous toast.
        ShadowToast.reset();
        navigator.openApplication(activity, "MOBILE_WEB", "APP_NONE", "无");
        assertEquals(GONE, ShadowToast.getTextOfLatestToast());
        // Neither removed application starts anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Cleared first, so a null latest dialog proves that an Application context opens without
        // one.
        ShadowDialog.reset();
        assertEquals("https://lib.example.edu.cn/m/index.html", open(app, "MOBILE_WEB", "APP_LIBRARY").getStringExtra("url"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReturnedUrlThatNoAppOpensShowsTheRemovedToastAndClosesTheDialog() {
        // With activity checking on, a VIEW intent that no installed app handles cannot start, so
        // the navigator must show the removed toast and close its dialog.
        shadowOf(app).checkActivities(true);
        navigator.openApplication(activity, "MOBILE_WEB", "APP_SCORE", "成绩查询");
        waitFor(() -> GONE.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportAccessLogIsKeptByTheServer() {
        int before = logs("APP_CARD");
        // Both an Activity and an Application context must reach the server, giving two entries in
        // total.
        navigator.reportAccessLog(activity, "APP_CARD");
        navigator.reportAccessLog(app, "APP_CARD");
        waitFor(() -> logs("APP_CARD") == before + 2);
    }

    @Test
    public void dispatchRedirectOpensApplicationsAndUrls() {
        List<ConfigEntity.ListBean> banners = IdeaApi.getApiService().listBanner(RequestUtil.getInstance().buildRequestBody(
                RequestUtil.getInstance().createBaseParamMap(), "/ump/user/front/listBanner")).blockingFirst().getContent().getList();
        RedirectHandler redirect = RedirectHandler.getInstance();
        // The first banner opens the library application, the second opens a plain URL in the web
        // screen, and the third, of type DEFAULT, starts nothing.
        redirect.dispatchRedirect(banners.get(0));
        Intent web = next();
        assertEquals("https://lib.example.edu.cn/m/index.html", web.getStringExtra("url"));
        assertEquals("图书馆", web.getStringExtra("title"));
        redirect.dispatchRedirect(banners.get(1));
        assertEquals("https://www.example.edu.cn/", next().getStringExtra("url"));
        redirect.dispatchRedirect(banners.get(2));
        assertEquals("DEFAULT", banners.get(2).getRedirectType());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
