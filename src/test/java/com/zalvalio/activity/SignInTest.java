/*
 * Walks each sign-in path a signed-out user has, starting from the 我的 tab's login entry, against a
 * ShopServer created fresh in start and closed in stop. Verification codes are read back from the
 * server with sms only after the app shows its 验证码获取成功 toast, so the code typed in is the one the
 * server sent. Success is judged by the toasts, by the session ids the app stores and by logins
 * made directly through the API. The forgotten-password test first registers its account through
 * that API.
 */
package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SMS login, third-party login up to the sign-in stand-in, register, forgotten password; each from the start,
 * 我的 → 登录/注册 → the login screen's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ShopServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The login screen as a signed-out user reaches it: the start, the 我的 tab, its login entry. */
    private LoginActivity login() throws Exception {
        // Opens MainActivity directly on the 我的 tab, where a signed-out user finds 登录/注册.
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, "登录/注册");
        return AppRun.next(LoginActivity.class);
    }

    private static void codeSent() throws Exception {
        // Polls the latest toast until the send is reported, so sms is asked for a code only after
        // the app's request has gone out.
        AppRun.waitFor(() -> "验证码获取成功".equals(AppRun.toast()), "验证码获取成功");
    }

    /** SMS login. */
    @Test
    public void smsLoginSavesTheSession() throws Exception {
        LoginActivity login = login();
        AppRun.tap(login, "短信验证码登录");
        FastLoginActivity fast = AppRun.next(FastLoginActivity.class);
        assertTrue(AppRun.texts(fast).contains("手机号快捷登录"));
        AppRun.type(fast, R.id.et_user_name, "13700002222");
        AppRun.tap(fast, "获取验证码");
        codeSent();
        AppRun.type(fast, R.id.et_password, sms(server, "13700002222", 1));
        AppRun.tap(fast, R.id.login);
        // Waits for the screen to close before reading the toast and the stored user and sign ids.
        AppRun.waitFor(fast::isFinishing, "FastLoginActivity closing");
        assertEquals("登录成功", AppRun.toast());
        assertFalse(SpUtil.getString(app, "new_userid", "").isEmpty());
        assertFalse(SpUtil.getString(app, "new_signid", "").isEmpty());
    }

    /** Third-party login, up to the sign-in stand-ins (no QQ/WeChat/Weibo here): each ends in a failure; the login screen stays, nothing is sent. */
    @Test
    public void thirdPartyLoginEndsAtTheStandIns() throws Exception {
        LoginActivity login = login();
        AppRun.tap(login, "QQ");
        assertEquals("正在QQ登录...", AppRun.toast());
        AppRun.tap(login, "微信");
        AppRun.tap(login, "微博");
        AppRun.waitFor(() -> "正在新浪登录...".equals(AppRun.toast()), "the Weibo attempt");
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getString(app, "new_userid", ""));
        // APP_LoginByOpen missing from the request log means that no third-party result was sent
        // to the server.
        assertFalse(server.log().contains("APP_LoginByOpen"));
    }

    /** Register. */
    @Test
    public void registerChecksTheNumberSendsACodeAndSignsIn() throws Exception {
        LoginActivity login = login();
        AppRun.tap(login, "注册新账号");
        RegisterActivity reg = AppRun.next(RegisterActivity.class);
        AppRun.type(reg, R.id.et_phone_num, "13700003333");
        AppRun.tap(reg, "获取验证码");
        codeSent();
        AppRun.type(reg, R.id.tv_verification_code, sms(server, "13700003333", 0));
        AppRun.type(reg, R.id.et_password_register, "secret3");
        AppRun.type(reg, R.id.et_password_make_sure, "secret3");
        AppRun.tap(reg, R.id.bt_register);
        AppRun.waitFor(reg::isFinishing, "RegisterActivity closing");
        assertEquals("注册成功", AppRun.toast());
        // Logging in through the API with the new number and password must give 30000, the same
        // code the forgotten-password test expects for a working password.
        assertEquals(30000, api().userLogin("13700003333", "secret3", "dev", "phone", "1.0", 1).execute().body().code);
        assertFalse(SpUtil.getString(app, "new_signid", "").isEmpty());
    }

    /** Forgotten password. */
    @Test
    public void forgottenPasswordIsResetAfterAnSmsCheck() throws Exception {
        // Registers 13700004444 with old4444 directly through the API: sendMessage makes the
        // server send the code that sms then reads, and userToRegister uses it.
        api().sendMessage("13700004444", 0, "dev", "phone", "1.0", 1).execute();
        api().userToRegister("13700004444", "old4444", "old4444", sms(server, "13700004444", 0), "dev", "phone", "1.0", 1).execute();
        LoginActivity login = login();
        AppRun.tap(login, "忘记密码？");
        VerificationPhoneActivity verify = AppRun.next(VerificationPhoneActivity.class);
        assertTrue(AppRun.texts(verify).contains("找回密码"));
        AppRun.type(verify, R.id.et_find_password, "13700004444");
        AppRun.tap(verify, "获取验证码");
        codeSent();
        AppRun.type(verify, R.id.et_make_sure_num_find, sms(server, "13700004444", 0));
        AppRun.tap(verify, "下一步");
        FindPassActivity find = AppRun.opened(FindPassActivity.class);
        assertTrue(AppRun.texts(find).contains("设置密码"));
        AppRun.type(find, R.id.et_password_find, "new4444");
        AppRun.type(find, R.id.et_password_find_make_sure, "new4444");
        AppRun.tap(find, "完成");
        AppRun.waitFor(find::isFinishing, "FindPassActivity closing");
        // The new password must give 30000 and the old one 20000, so the reset replaced the stored
        // password.
        assertEquals(30000, api().userLogin("13700004444", "new4444", "dev", "phone", "1.0", 1).execute().body().code);
        assertEquals(20000, api().userLogin("13700004444", "old4444", "dev", "phone", "1.0", 1).execute().body().code);
    }
}
