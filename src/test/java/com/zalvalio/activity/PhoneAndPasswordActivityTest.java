/*
 * Tests the account-security flows against a fresh ShopServer per test, opened in start and closed
 * in stop. security() reaches PhoneAndPasswordActivity from the 我的 tab through the profile.
 * verifyCurrentMobile performs the SMS check on the current number that both flows need before
 * their next screen. Each test then completes its change in the UI and confirms it by logging in
 * through the API with the new number or password.
 */
package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change the mobile, and set, then change, the password: 我的 → the header → 账户与安全. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // A new server per test keeps the accounts of one test out of the other.
        server = new ShopServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /** 账户与安全 as a signed-in user reaches it: the start, 我的, the header (profile), its 账户与安全 row. */
    private PhoneAndPasswordActivity security(String mob) throws Exception {
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.waitForText(main, "您还没有设置昵称");
        AppRun.tap(main, "您还没有设置昵称");
        MyInfoActivity info = AppRun.next(MyInfoActivity.class);
        AppRun.waitForText(info, mob);
        AppRun.tap(info, "账户与安全");
        PhoneAndPasswordActivity security = AppRun.next(PhoneAndPasswordActivity.class);
        // The screen masks the number: for 13700008888 it must show 137****8888, that is, the
        // first three digits and substring(7), the last four of eleven.
        assertTrue(AppRun.texts(security).contains(mob.substring(0, 3) + "****" + mob.substring(7)));
        return security;
    }

    private static void codeSent() throws Exception {
        // The code must have been sent before sms() can read it from the server, so the success
        // toast is awaited first.
        AppRun.waitFor(() -> "验证码获取成功".equals(AppRun.toast()), "验证码获取成功");
    }

    /** The current number's SMS check opens the next step with the checked code. */
    private <T extends Activity> T verifyCurrentMobile(String mob, Class<T> then) throws Exception {
        PhoneAndPasswordPhoneActivity verify = AppRun.next(PhoneAndPasswordPhoneActivity.class);
        AppRun.tap(verify, "获取验证码");
        codeSent();
        // sms reads the current number's code with 2 here, while the new number's code below is
        // read with 0.
        AppRun.type(verify, R.id.et_make_sure_num, sms(server, mob, 2));
        AppRun.tap(verify, "下一步");
        // The target class comes from the caller, so one helper serves both the mobile change and
        // setting the password.
        return AppRun.opened(then);
    }

    /** Change the mobile. */
    @Test
    public void mobileIsChangedAfterBothSmsChecks() throws Exception {
        // This account has a password, which the final login reuses with the new number.
        AccountSession.login(server, app, "13700008888", "secret8");
        PhoneAndPasswordActivity security = security("13700008888");
        AppRun.tap(security, "手机号");
        PhoneAndPasswordPhoneNextActivity change = verifyCurrentMobile("13700008888", PhoneAndPasswordPhoneNextActivity.class);
        assertTrue(AppRun.texts(change).contains("绑定手机验证"));
        AppRun.type(change, R.id.et_phone_change, "13700008889");
        AppRun.tap(change, "获取验证码");
        codeSent();
        AppRun.type(change, R.id.et_vali_num, sms(server, "13700008889", 0));
        AppRun.tap(change, "确定");
        AppRun.waitFor(change::isFinishing, "PhoneAndPasswordPhoneNextActivity closing");
        assertEquals("更新号码成功", AppRun.toast());
        // Logging in with the new number and the old password shows that the mobile changed and
        // the password was kept.
        assertEquals(30000, api().userLogin("13700008889", "secret8", "dev", "phone", "1.0", 1).execute().body().code);
    }

    /** A user signed up by SMS sets a password after an SMS check, then changes it and is logged out. */
    @Test
    public void passwordIsSetThenChanged() throws Exception {
        // A null password gives an account without one, which is why the screen offers 设置登录密码.
        AccountSession.login(server, app, "13700009999", null);
        PhoneAndPasswordActivity security = security("13700009999");
        // The row text is awaited before tapping, since the security page may fill it in after it
        // opens.
        AppRun.waitForText(security, "设置登录密码");
        AppRun.tap(security, "设置登录密码");
        SetPassWordActivity set = verifyCurrentMobile("13700009999", SetPassWordActivity.class);
        assertTrue(AppRun.texts(set).contains("设置密码"));
        AppRun.type(set, R.id.et_password_find, "first9");
        AppRun.type(set, R.id.et_password_find_make_sure, "first9");
        AppRun.tap(set, "完成");
        AppRun.waitFor(set::isFinishing, "SetPassWordActivity closing");
        assertEquals(30000, api().userLogin("13700009999", "first9", "dev", "phone", "1.0", 1).execute().body().code);

        AppRun.tap(security, "修改登录密码");
        ChangeActivity change = AppRun.next(ChangeActivity.class);
        AppRun.type(change, R.id.et_old, "first9");
        AppRun.type(change, R.id.et_new, "second9");
        AppRun.type(change, R.id.et_makesure, "second9");
        AppRun.tap(change, "确定");
        AppRun.waitFor(change::isFinishing, "ChangeActivity closing");
        // After the password change the stored sign id is empty, so the app is signed out.
        assertEquals("", SpUtil.getString(app, "new_signid", ""));
        // Only the new password is tried, and it must now log in.
        assertEquals(30000, api().userLogin("13700009999", "second9", "dev", "phone", "1.0", 1).execute().body().code);
    }
}
