package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalvalio.activity.MainActivity;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 61: the business account (我的 tab, account info) and the switch to the retail shop. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivity_btbTest {

    @Test
    public void accountInfoThenSwitchToRetail() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            new BtbSession(server, app, "13700006101");
            MainActivity_btb main = Robolectric.buildActivity(MainActivity_btb.class).setup().get();
            main.findViewById(R.id.wode).performClick();
            BtbSession.waitFor(server, () -> BtbSession.texts(main.getWindow().getDecorView()).contains("昵称:用户6101"), "the account name");
            main.findViewById(R.id.iv_look_user_info).performClick();
            Intent info = shadowOf(app).getNextStartedActivity();
            assertEquals(MyInfoActivity_btb.class.getName(), info.getComponent().getClassName());

            MyInfoActivity_btb account = Robolectric.buildActivity(MyInfoActivity_btb.class, info).setup().get();
            BtbSession.waitFor(server, () -> BtbSession.texts(account.getWindow().getDecorView()).contains("13700006101"), "the account info");
            assertEquals("用户6101", account.<EditText>findViewById(R.id.neakname).getText().toString());

            main.findViewById(R.id.tv_change_client).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(SpUtil.getBoolean(app, "isB2c", false) && main.isFinishing());
        }
    }
}
