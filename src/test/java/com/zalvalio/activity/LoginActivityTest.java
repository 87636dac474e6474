/*
 * Drives login against a local ShopServer. Each test builds its account through the API, starts
 * MainActivity on a chosen tab and steps through the UI with AppRun, then checks the toast and the
 * values SpUtil keeps in preferences. A wrong password must leave the screen open and no user id
 * stored. The right password closes the screen and stores the user id and sign id, with user_id
 * matching new_userid. The expiry test ends the session on the server first, so the app meets it
 * when the 我的 tab loads.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signed out, the 我的 tab shows the login entry; log in there with mobile and password. A session the server no
 * longer knows (code 20255) signs the user out and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginWithPasswordFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Try-with-resources closes the server after the test whether or not an assertion fails.
        try (ShopServer server = new ShopServer()) {
            String mob = "13700001111";
            // A code is requested first so that sms() can read it back from the server for
            // registration; the same 0 is passed to both calls.
            AccountSession.api().sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
            // Both password fields carry secret1, and the test expects 30000 back before it goes
            // on to the UI.
            assertEquals(30000, AccountSession.api().userToRegister(mob, "secret1", "secret1", AccountSession.sms(server, mob, 0),
                    "dev", "phone", "1.0", 1).execute().body().code);

            MainActivity main = AppRun.start(R.id.wode);
            List<String> mine = AppRun.texts(main);
            assertTrue(mine.toString(), mine.contains("登录/注册") && mine.contains("待付款") && mine.contains("余额"));
            AppRun.tap(main, "登录/注册");
            LoginActivity login = AppRun.next(LoginActivity.class);
            AppRun.type(login, R.id.et_user_name, mob);
            AppRun.type(login, R.id.et_password, "wrong11");
            AppRun.tap(login, R.id.login);
            // Toasts containing 正在 are passed over, so the wait ends only on a later toast, the
            // server's reply.
            AppRun.waitFor(() -> !AppRun.toast().isEmpty() && !AppRun.toast().contains("正在"), "the server's answer to a wrong password");
            // A failed login must keep LoginActivity open and write no user id; the toast text is
            // the assertion message, so a failure shows what the app said.
            assertTrue(AppRun.toast(), !login.isFinishing() && SpUtil.getString(app, "new_userid", "").isEmpty());

            AppRun.type(login, R.id.et_password, "secret1");
            AppRun.tap(login, R.id.login);
            // The screen finishing is the signal that the correct password was accepted.
            AppRun.waitFor(login::isFinishing, "LoginActivity closing after 登录");
            assertEquals("登录成功", AppRun.toast());
            String userId = SpUtil.getString(app, "new_userid", "");
            assertTrue(!userId.isEmpty() && !SpUtil.getString(app, "new_signid", "").isEmpty());
            // The app keeps the id under two keys, and both must hold the same value.
            assertEquals(userId, SpUtil.getString(app, "user_id", ""));
        }
    }

    @Test
    public void expiredSessionSignsOutAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            String id = AccountSession.login(server, app, "13700001112", "secret1");
            // the session ends on the server (the user changed the password elsewhere, say)
            new URL(server.url + "/_test/expire?UserID=" + id).openStream().close();

            MainActivity main = AppRun.start(R.id.wode);
            AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the app answering the expired session");
            assertEquals("登录过期，请重新登录", AppRun.toast());
            AppRun.next(LoginActivity.class);
            assertEquals("", SpUtil.getString(app, "new_userid", ""));
            assertEquals("", SpUtil.getString(app, "new_signid", ""));
        }
    }
}
