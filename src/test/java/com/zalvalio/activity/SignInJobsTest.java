package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.sms;
import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 33-36: SMS login, third-party login up to the sign-in stand-in, register, forgotten password; all from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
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

    private <T extends Activity> T open(Class<T> type, int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Job 33. */
    @Test
    public void smsLoginSavesTheSession() throws Exception {
        FastLoginActivity fast = open(FastLoginActivity.class, R.id.fast_login);
        type(fast, R.id.et_user_name, "13700002222");
        fast.findViewById(R.id.tv_timer).performClick();
        waitFor(() -> "验证码获取成功".equals(toast()), server);
        type(fast, R.id.et_password, sms(server, "13700002222", 1));
        fast.findViewById(R.id.login).performClick();
        waitFor(fast::isFinishing, server);
        assertFalse(SpUtil.getString(app, "new_userid", "").isEmpty());
        assertFalse(SpUtil.getString(app, "new_signid", "").isEmpty());
    }

    /** Job 34, up to the sign-in stand-ins (no QQ/WeChat/Weibo here): each ends in a failure; the login screen stays, nothing is sent. */
    @Test
    public void thirdPartyLoginEndsAtTheStandIns() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("正在QQ登录...", toast());
        login.findViewById(R.id.login_weixin).performClick();
        login.findViewById(R.id.login_xinlang).performClick();
        waitFor(() -> "正在新浪登录...".equals(toast()), server);
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getString(app, "new_userid", ""));
        assertFalse(server.log().contains("APP_LoginByOpen"));
    }

    /** Job 35. */
    @Test
    public void registerChecksTheNumberSendsACodeAndSignsIn() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, R.id.btn_register);
        type(reg, R.id.et_phone_num, "13700003333");
        reg.findViewById(R.id.tv_timer_register).performClick();
        waitFor(() -> "验证码获取成功".equals(toast()), server);
        type(reg, R.id.tv_verification_code, sms(server, "13700003333", 0));
        type(reg, R.id.et_password_register, "secret3");
        type(reg, R.id.et_password_make_sure, "secret3");
        reg.findViewById(R.id.bt_register).performClick();
        waitFor(reg::isFinishing, server);
        assertEquals("注册成功", toast());
        assertEquals(30000, api().userLogin("13700003333", "secret3", "dev", "phone", "1.0", 1).execute().body().code);
        assertFalse(SpUtil.getString(app, "new_signid", "").isEmpty());
    }

    /** Job 36. */
    @Test
    public void forgottenPasswordIsResetAfterAnSmsCheck() throws Exception {
        AccountSession.login(server, app, "13700004444", "old4444");
        VerificationPhoneActivity verify = open(VerificationPhoneActivity.class, R.id.btn_forget_password);
        type(verify, R.id.et_find_password, "13700004444");
        verify.findViewById(R.id.tv_timer_change_find).performClick();
        waitFor(() -> "验证码获取成功".equals(toast()), server);
        type(verify, R.id.et_make_sure_num_find, sms(server, "13700004444", 0));
        verify.findViewById(R.id.button_change_find).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, server);
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class, next[0]).setup().get();
        type(find, R.id.et_password_find, "new4444");
        type(find, R.id.et_password_find_make_sure, "new4444");
        find.findViewById(R.id.bt_register_finish).performClick();
        waitFor(find::isFinishing, server);
        assertEquals(30000, api().userLogin("13700004444", "new4444", "dev", "phone", "1.0", 1).execute().body().code);
    }
}
