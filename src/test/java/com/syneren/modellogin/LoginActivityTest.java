/*
 * Drives the login screen under Robolectric against the shared stub server from AppTest. Each test
 * opens a fresh activity through open, taps and types by view id, and reads the error label, the
 * latest toast and the next started intent. Server answers arrive off the main thread, so checks
 * after a request go through waitFor or awaitStarted, which run the main looper until the result
 * shows. Tests that stop the server or change its config restore it in finally, because the server
 * is static and shared by every test class.
 */
package com.syneren.modellogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.sqlite.litepal.manager.UserManager;
import com.syneren.librarybase.util.WebActivity;
import com.syneren.model_home.ui.activity.MainActivity;
import com.syneren.modellogin.activity.LoginActivity;
import com.syneren.modellogin.activity.LoginForgetPasswordActivity;
import com.syneren.modellogin.activity.LoginNewUserActivity;
import com.syneren.modellogin.activity.LoginPhoneActivity;
import com.syneren.modellogin.activity.LoginSettingPasswordActivity;
import com.syneren.modellogin.activity.LoginThirdBindActivity;
import com.syneren.modellogin.viewmodel.LoginViewModel;
import com.syneren.testutil.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    /**
     * Toast text shown when a login action is tapped before the agreement box is ticked.
     */
    private static final String AGREE = "请阅读并同意隐私政策与用户协议";
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    /**
     * setup() takes the activity through create, start and resume; with agree set, the agreement
     * box is ticked once, so it starts checked.
     */
    private void open(boolean agree) {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        if (agree) {
            tap(R.id.login_agree);
        }
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error() {
        return ((TextView) activity.findViewById(R.id.login_error)).getText().toString();
    }

    /**
     * Pops the next intent the application started, so each call consumes one; null means no
     * screen was opened since the last call.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The one-element array lets the lambda keep the popped intent; waiting up to 10 s covers
     * screens opened only after a server reply.
     */
    private static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /**
     * Runs the main looper for the given time when the test expects nothing to happen, giving late
     * replies a chance to show.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void accountLogin() throws Exception {
        open(false);
        // Without the agreement every one of these actions only toasts and opens no screen.
        for (int id : new int[]{R.id.login_button, R.id.login_phone, R.id.login_new_user, R.id.login_qq, R.id.login_wechat}) {
            // Cleared before each tap so the toast checked belongs to this tap and not an earlier
            // one.
            ShadowToast.reset();
            tap(id);
            assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        tap(R.id.login_agree);
        // An empty account is caught locally before any request, and the password check only comes
        // after the account is filled.
        type(R.id.login_account, "");
        tap(R.id.login_button);
        assertEquals("请输入账号", error());
        type(R.id.login_account, "2020001");
        tap(R.id.login_button);
        assertEquals("请输入密码", error());
        type(R.id.login_password, "wrong");
        tap(R.id.login_button);
        // The wrong password needs a server round trip, so the error label is polled until it is
        // filled.
        waitFor(() -> !error().isEmpty());
        assertEquals("账号或密码错误", error());
        // With this account the stub answers code 20101, which leads to the set-password screen
        // with that code passed along.
        type(R.id.login_account, "2020002");
        tap(R.id.login_button);
        Intent setPassword = awaitStarted();
        assertEquals(LoginSettingPasswordActivity.class.getName(), screen(setPassword));
        assertEquals("20101", setPassword.getStringExtra("code"));
        // With the server stopped the request fails and the network-failure message is shown; the
        // finally block nulls the field so startServer really starts a new one.
        server.stop();
        try {
            tap(R.id.login_button);
            waitFor(() -> !error().isEmpty());
            assertEquals("网络连接失败，请检查网络", error());
        } finally {
            server = null;
            startServer();
        }
        type(R.id.login_account, "2020001");
        type(R.id.login_password, "123456");
        tap(R.id.login_button);
        // A successful login opens the main screen, finishes the login screen and stores the
        // user's staff code.
        assertEquals(MainActivity.class.getName(), screen(awaitStarted()));
        assertTrue(activity.isFinishing());
        assertEquals("2020001", UserManager.getInstance().getUser().getStaffCode());
        // A freshly opened login screen is prefilled with the last account that logged in.
        open(false);
        assertEquals("2020001", ((EditText) activity.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void agreementAndItsPages() {
        open(false);
        ImageView icon = activity.findViewById(R.id.login_agree);
        // The agreement icon switches between the unselected and selected images on each tap.
        assertEquals(R.mipmap.un_select_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.login_agree);
        assertEquals(R.mipmap.select_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.login_agree);
        assertEquals(R.mipmap.un_select_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.login_privacy);
        Intent page = started();
        assertEquals(WebActivity.class.getName(), screen(page));
        assertEquals("隐私政策", page.getStringExtra("title"));
        // Privacy policy and user agreement open the same web screen, told apart by title and by
        // the end of the URL.
        assertTrue(page.getStringExtra("url").endsWith("PRIVACY_POLICY_APP_ID"));
        tap(R.id.login_agreement);
        page = started();
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("USER_AGREEMENT_APP_ID"));
    }

    @Test
    public void phoneNewUserAndForgetPassword() {
        open(false);
        tap(R.id.login_phone);
        // The new-user entry stays blocked without the agreement, while forget-password opens
        // regardless.
        tap(R.id.login_new_user);
        assertNull(started());
        tap(R.id.login_forget);
        assertEquals(LoginForgetPasswordActivity.class.getName(), screen(started()));
        tap(R.id.login_agree);
        tap(R.id.login_phone);
        assertEquals(LoginPhoneActivity.class.getName(), screen(started()));
        tap(R.id.login_new_user);
        assertEquals(LoginNewUserActivity.class.getName(), screen(started()));
    }

    @Test
    public void qqAndWechatAreCancelled() {
        open(false);
        tap(R.id.login_qq);
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        tap(R.id.login_agree);
        ShadowToast.reset();
        // With the agreement ticked, QQ and WeChat report a cancelled login and open no screen.
        tap(R.id.login_qq);
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(R.id.login_wechat);
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void loginNoticeOpensTheNotesUrlElseTheH5Url() {
        open(false);
        tap(R.id.login_notice);
        assertEquals("https://www.example.edu.cn/login-notes.html", awaitStarted().getStringExtra("url"));
        server.setConfig("APP_LOGIN_NOTES_URL", "");
        try {
            tap(R.id.login_notice);
            Intent page = awaitStarted();
            assertEquals(WebActivity.class.getName(), screen(page));
            assertEquals("https://m.example.edu.cn/login-notes.html", page.getStringExtra("url"));
            server.setConfig("APP_LOGIN_NOTES_H5_URL", "");
            tap(R.id.login_notice);
            // Waits for the loading dialog to close so the absent screen is checked only after the
            // config reply.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(started());
        } finally {
            // Restores both config values, since the static server is reused by later tests.
            server.setConfig("APP_LOGIN_NOTES_URL", "https://www.example.edu.cn/login-notes.html");
            server.setConfig("APP_LOGIN_NOTES_H5_URL", "https://m.example.edu.cn/login-notes.html");
        }
    }

    @Test
    public void thirdPartyBinding() {
        open(true);
        // ViewModelProvider scoped to the activity returns the same instance the screen uses, so
        // calls here act on the screen.
        LoginViewModel vm = new ViewModelProvider(activity).get(LoginViewModel.class);
        vm.requesting.set(true);
        // An unknown ticket opens the third-party bind screen and stores the ticket under "ticket"
        // in SPUtils.
        vm.checkAccount("ticket-new");
        assertEquals(LoginThirdBindActivity.class.getName(), screen(awaitStarted()));
        assertEquals("ticket-new", SPUtils.getInstance().getString("ticket"));
        // Pausing the screen resets requesting to false.
        controller.pause();
        assertEquals(false, vm.requesting.get());
        controller.resume();
        vm.password.set("wrong");
        vm.checkAccount("2020001");
        // Clearing the request right after starting it means no reply is shown: after a second the
        // error label is still empty.
        vm.clearRequest();
        idle(1000);
        assertEquals("", error());
        vm.requesting.set(true);
        // A ticket already bound to an account logs straight in as 2020001.
        vm.checkAccount("ticket-bound");
        assertEquals(MainActivity.class.getName(), screen(awaitStarted()));
        assertEquals("2020001", UserManager.getInstance().getUser().getStaffCode());
    }
}
