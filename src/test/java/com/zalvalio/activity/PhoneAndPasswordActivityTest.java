package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.sms;
import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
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

/** Jobs 38 (change mobile) and 39 (set, then change, the password) from "account and security", as MyInfoActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordActivityTest {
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

    private PhoneAndPasswordActivity open(String mob) {
        return Robolectric.buildActivity(PhoneAndPasswordActivity.class, new Intent().putExtra("pho", mob)).setup().get();
    }

    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, server);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The current number's SMS check opens the next step with the checked code. */
    private <T extends Activity> T verifyCurrentMobile(String mob, Class<T> then) throws Exception {
        PhoneAndPasswordPhoneActivity verify = next(PhoneAndPasswordPhoneActivity.class);
        verify.findViewById(R.id.tv_timer_change).performClick();
        waitFor(() -> "验证码获取成功".equals(toast()), server);
        type(verify, R.id.et_make_sure_num, sms(server, mob, 2));
        verify.findViewById(R.id.button_change).performClick();
        return next(then);
    }

    /** Job 38. */
    @Test
    public void mobileIsChangedAfterBothSmsChecks() throws Exception {
        AccountSession.login(server, app, "13700008888", "secret8");
        open("13700008888").findViewById(R.id.ll_edit_phone).performClick();
        PhoneAndPasswordPhoneNextActivity change = verifyCurrentMobile("13700008888", PhoneAndPasswordPhoneNextActivity.class);
        type(change, R.id.et_phone_change, "13700008889");
        change.findViewById(R.id.tv_timer_change_phone).performClick();
        waitFor(() -> "验证码获取成功".equals(toast()), server);
        type(change, R.id.et_vali_num, sms(server, "13700008889", 0));
        change.findViewById(R.id.login_change).performClick();
        waitFor(change::isFinishing, server);
        assertEquals("更新号码成功", toast());
        assertEquals(30000, api().userLogin("13700008889", "secret8", "dev", "phone", "1.0", 1).execute().body().code);
    }

    /** Job 39: a user signed up by SMS sets a password after an SMS check, then changes it and is logged out. */
    @Test
    public void passwordIsSetThenChanged() throws Exception {
        AccountSession.login(server, app, "13700009999", null);
        PhoneAndPasswordActivity security = open("13700009999");
        waitFor(() -> security.findViewById(R.id.ll_edit_password).isShown(), server);
        security.findViewById(R.id.ll_edit_password).performClick();
        SetPassWordActivity set = verifyCurrentMobile("13700009999", SetPassWordActivity.class);
        type(set, R.id.et_password_find, "first9");
        type(set, R.id.et_password_find_make_sure, "first9");
        set.findViewById(R.id.bt_register_finish).performClick();
        waitFor(set::isFinishing, server);

        security.findViewById(R.id.ll_password_layout).performClick();
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadowOf(security).getNextStartedActivityForResult().intent)
                .setup().get();
        type(change, R.id.et_old, "first9");
        type(change, R.id.et_new, "second9");
        type(change, R.id.et_makesure, "second9");
        change.findViewById(R.id.bt_sure_change).performClick();
        waitFor(change::isFinishing, server);
        assertEquals("", SpUtil.getString(app, "new_signid", ""));
        assertEquals(30000, api().userLogin("13700009999", "second9", "dev", "phone", "1.0", 1).execute().body().code);
    }
}
