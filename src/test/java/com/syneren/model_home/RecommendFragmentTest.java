/*
 * Tests how RecommendFragment loads service categories. With the server stopped and no cache it
 * shows a failure message. A pull to refresh then shows the categories and apps cached in LitePal.
 * Once the server is back, a pull replaces the cache with server data, and tapping an app starts
 * an activity. The class also holds helpers used by other tests in this package: host attaches a
 * fragment to a bare activity, texts flattens the visible text and find locates a view by its
 * text.
 */
package com.syneren.model_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonNull;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationItemizeNameLitePal;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;
import com.syneren.model_home.ui.fragment.RecommendFragment;
import com.syneren.stubserver.StubServer;
import com.syneren.testutil.AppTest;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class RecommendFragmentTest extends AppTest {

    /**
     * commitNow attaches the fragment synchronously, so requireView already returns its view when
     * this method ends.
     */
    static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /** The texts of the shown TextViews under view, each followed by "|". */
    static String texts(View view) {
        // A view that is GONE or INVISIBLE hides its whole subtree. A TextView ends the walk, so
        // any children it has are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    static View find(View view, String text) {
        // The search is depth-first with children in order, so the first matching TextView wins.
        // contentEquals compares any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void pull(View root) {
        long t = SystemClock.uptimeMillis();
        // The events are DOWN at y 50, moves to 150 and then 400, and UP at 400, all at x 100: a
        // 350-pixel downward drag, which the tests use to start a refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    private View root;
    private Intent started;

    @After
    public void serverUp() {
        if (server == null) {
            server = StubServer.start(8088);
        }
    }

    @Test
    public void cacheFirstFailureKeepsItServerRewritesEmptyViewPullAndTap() {
        login("2020001", "123456");
        // With both tables empty and the server stopped, the first load has neither a cache nor a
        // network to fall back on.
        LitePal.deleteAll(ApplicationItemizeNameLitePal.class);
        LitePal.deleteAll(ApplicationListLitePal.class);
        server.stop();
        server = null;
        root = host(new RecommendFragment());
        waitFor(() -> texts(root).equals("加载失败，请下拉刷新|"));

        // The cache is written only after the failure has shown, so the next pull is what must
        // find and display it.
        ApplicationItemizeNameLitePal category = new ApplicationItemizeNameLitePal();
        category.setItemizeName("缓存分类");
        category.save();
        ApplicationListLitePal app = new ApplicationListLitePal();
        app.setItemizeName("缓存分类");
        app.setApplicationName("缓存应用");
        app.save();
        pull(root);
        waitFor(() -> texts(root).equals("缓存分类|缓存应用|"));
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // Waits for the refresh to end and then checks again, so the cached view must survive the
        // failed network request finishing.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("缓存分类|缓存应用|", texts(root));

        server = StubServer.start(8088);
        pull(root);
        waitFor(() -> texts(root).startsWith("教学服务|图书馆|成绩查询|"));
        // The server's three categories replace the cached one, and the apps stored under the
        // cached category are deleted along with it.
        assertEquals(3, LitePal.findAll(ApplicationItemizeNameLitePal.class).size());
        assertEquals(0, LitePal.where("itemizeName=?", "缓存分类").find(ApplicationListLitePal.class).size());

        ((View) find(root, "图书馆").getParent()).performClick();
        waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("图书馆", started.getStringExtra("title"));
    }

    @Test
    public void aRewriteThatFailsIsLoggedNotThrown() throws Exception {
        login("2020001", "123456");
        server.stop();
        server = null;
        // Sets APP_NOTICE's mobileVisitIdent to JSON null before the server starts. The test
        // passes only if an error of the rewrite reaches the MVVMHabit log rather than RxJava's
        // global error handler.
        StubServer edited = startEdited(d -> d.getAsJsonObject("apps").getAsJsonObject("APP_NOTICE").add("mobileVisitIdent", JsonNull.INSTANCE));
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            root = host(new RecommendFragment());
            waitFor(() -> !errors.isEmpty() || ShadowLog.getLogsForTag("MVVMHabit").stream().anyMatch(l -> l.msg.contains("NullPointerException")));
            assertEquals("[]", errors.toString());
        } finally {
            // Resets the global handler and stops the edited server even if the wait fails.
            // serverUp then starts the default server again.
            RxJavaPlugins.reset();
            edited.stop();
        }
    }
}
