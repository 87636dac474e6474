package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.regex.Matcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 32: log in with mobile and password; the business screens then share the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginSavesTheSessionForRetailAndBusinessScreens() throws Exception {
        try (ShopServer server = new ShopServer()) {
            HttpEngineInterface api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
            String mob = "13700001111";
            api.sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
            Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
            assertTrue(sms.find());
            assertEquals(30000, api.userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute().body().code);

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_user_name)).setText(mob);
            ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
            login.findViewById(R.id.login).performClick();
            for (int i = 0; i < 200 && !login.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertTrue(login.isFinishing());
            String userId = SpUtil.getString(login, "new_userid", "");
            assertTrue(!userId.isEmpty() && !SpUtil.getString(login, "new_signid", "").isEmpty());
            assertEquals(userId, SpUtil.getString(login, "user_id", ""));
            assertEquals(SpUtil.getString(login, "new_signid", ""), SpUtil.getString(login, "signid", ""));
        }
    }
}
