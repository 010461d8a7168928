/*
 * Sets up what the app's tests share: a stub server on port 8088, a way to serve an edited copy of
 * its data, a login through the real API calls, and a wait that pumps the main looper. Subclasses
 * inherit the server through startServer, which runs once per test class and is skipped while a
 * server is already held in the static field.
 */
package com.syneren.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.net.entity.login.UserInfoEntity;
import com.syneren.librarybase.sqlite.litepal.manager.UserManager;
import com.syneren.librarybase.sqlite.litepal.user.UserLitePal;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.stubserver.StubServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's Robolectric tests: the server stand-in on base_url's port and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and shared by all subclasses; a test that stops it must null the field and call
     * startServer to get a new one.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only starts a server when none is held, so every test class after the first reuses the
        // running one.
        if (server == null) {
            server = StubServer.start(8088);
        }
    }

    /** Starts a server stand-in on base_url's port, serving data.json as edited. */
    protected static StubServer startEdited(Consumer<JsonObject> edit) throws Exception {
        // Reads the stub data from the project path, lets the caller edit the parsed JSON, then
        // writes it to a temp file.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        edit.accept(data);
        // StubServer.start reads the data path from the stub.data system property.
        System.setProperty("stub.data", Files.writeString(Files.createTempFile("data", ".json"), data.toString()).toString());
        try {
            return StubServer.start(8088);
        } finally {
            // The property is cleared even if start fails, so later servers read the unedited data
            // again.
            System.clearProperty("stub.data");
        }
    }

    /** Logs in through the server's own calls and stores token and user as the login screen does. */
    protected static void login(String account, String password) {
        // The password is sent through buildSecureBody, keyed by the checkAccount path plus the
        // account; blockingFirst waits for the reply on the calling thread.
        Map<String, Object> param = RequestUtil.getInstance().newParams();
        param.put("password", password);
        CheckAccountEntity entity = IdeaApi.getApiService().checkAccount(account, RequestUtil.getInstance()
                .buildSecureBody(param, "/ump/mobile/login/account/checkAccount/" + account)).blockingFirst();
        // The token is stored before getUserInfo is called.
        SPUtils.getInstance().put("token", entity.getContent().getToken());
        UserInfoEntity info = IdeaApi.getApiService().getUserInfo(RequestUtil.getInstance().buildRequestBody(
                RequestUtil.getInstance().createBaseParamMap(), "/ump/user/front/getUserInfo")).blockingFirst().getContent();
        UserLitePal user = new UserLitePal();
        user.setStaffCode(info.getStaffCode());
        user.setUserType(info.getUserType());
        user.setUserName(info.getUserName());
        UserManager.getInstance().saveUser(user);
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline keeps a condition that never holds from hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Idling the main looper delivers posted callbacks such as server replies, then a 20
            // ms sleep gives background threads time to post the next ones.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
