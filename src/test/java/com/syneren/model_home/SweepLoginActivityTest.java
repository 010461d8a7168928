/*
 * Runs SweepLoginActivity, which confirms a scanned QR login, against codes registered on the
 * server. It covers a waiting code that expires after 60 s, a confirmed code, a cancelled code, an
 * unknown code, a code already used, and a stopped server. The RxJava computation scheduler is
 * replaced by a TestScheduler, so the countdown moves only when the test advances it. RxBus posts
 * of type String are collected to check what the error button sends. The finally block restores
 * the server on port 8088, the bus subscription and the scheduler for later tests.
 */
package com.syneren.model_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneren.model_home.ui.activity.SweepLoginActivity;
import com.syneren.stubserver.StubServer;
import com.syneren.testutil.AppTest;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.bus.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SweepLoginActivityTest extends AppTest {

    /**
     * The message text starts empty and is filled once the code has been checked, so callers can
     * assert the state as soon as this returns.
     */
    private static SweepLoginActivity open(String qrCodeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SweepLoginActivity.class)
                .putExtra("qrCodeId", qrCodeId).putExtra("appCode", "PORTAL");
        SweepLoginActivity activity = Robolectric.buildActivity(SweepLoginActivity.class, intent).setup().get();
        waitFor(() -> !text(activity, R.id.sweep_message).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every failure shares one look: its message, the button relabelled 重新扫码 and the error icon.
     * The icon is identified by the resource id its drawable was created from.
     */
    private static void assertErrorState(Activity activity, String message) {
        assertEquals(message, text(activity, R.id.sweep_message));
        assertEquals("重新扫码", text(activity, R.id.sweep_confirm));
        assertEquals(R.mipmap.sweep_login_error_icon,
                shadowOf(((ImageView) activity.findViewById(R.id.sweep_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scanToLogin() {
        login("2020001", "123456");
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<String> bus = new ArrayList<>();
        Disposable subscription = RxBus.getDefault().toObservable(String.class).subscribe(bus::add);
        try {
            server.addWaitingCode("sweep-1", "PORTAL");
            SweepLoginActivity activity = open("sweep-1");
            assertEquals("示例大学网上服务大厅扫码登录确认", text(activity, R.id.sweep_message));
            assertEquals("确认登录", text(activity, R.id.sweep_confirm));
            assertEquals(R.mipmap.sweep_login_icon,
                    shadowOf(((ImageView) activity.findViewById(R.id.sweep_icon)).getDrawable()).getCreatedFromResId());
            // At 58 s the button still offers confirmation. Two more seconds reach 60 s, and the
            // page switches to the expired state.
            clock.advanceTimeBy(58, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("确认登录", text(activity, R.id.sweep_confirm));
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertErrorState(activity, "登录确认已失效，请重新扫码登录");

            // The message names the app bound to the code, so LIBSEAT gives a different title from
            // PORTAL.
            server.addWaitingCode("sweep-2", "LIBSEAT");
            SweepLoginActivity confirming = open("sweep-2");
            assertEquals("图书馆座位预约扫码登录确认", text(confirming, R.id.sweep_message));
            confirming.findViewById(R.id.sweep_confirm).performClick();
            PopupWindow[] tip = new PopupWindow[1];
            waitFor(() -> (tip[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
            assertEquals("confirmed", server.codeState("sweep-2"));
            assertTrue(tip[0].isShowing());
            assertEquals("授权登录成功", ((TextView) tip[0].getContentView().findViewById(R.id.tips_text)).getText().toString());
            assertFalse(confirming.isFinishing());
            // After confirming, the success tip stays up and the activity finishes only once the 2
            // s delay has run on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(confirming.isFinishing());

            server.addWaitingCode("sweep-3", "PORTAL");
            SweepLoginActivity cancelling = open("sweep-3");
            cancelling.findViewById(R.id.sweep_cancel).performClick();
            // Cancelling finishes the activity at once, while the cancel request reaches the
            // server later, hence the wait on the code's state.
            assertTrue(cancelling.isFinishing());
            waitFor(() -> "cancelled".equals(server.codeState("sweep-3")));

            assertErrorState(open("unknown-code"), "二维码不存在或已失效");
            // sweep-2 was confirmed above, so opening it again gives the used state. Its button
            // then finishes the activity and posts exactly one RxBus message asking to reopen the
            // scanner.
            SweepLoginActivity used = open("sweep-2");
            assertErrorState(used, "二维码已使用");
            used.findViewById(R.id.sweep_confirm).performClick();
            assertTrue(used.isFinishing());
            assertEquals(List.of("重新打开二维码扫描"), bus);

            // With the server stopped, the code check fails and the network error message is
            // shown.
            server.stop();
            assertErrorState(open("sweep-4"), "网络连接失败，请检查网络");
        } finally {
            // Stops whatever server is running and starts a fresh default one, so later tests see
            // the usual data.
            server.stop();
            server = StubServer.start(8088);
            subscription.dispose();
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
