/*
 * Signs in a business user, opens the 我的 tab and its account screen, then switches the app to the
 * retail shop. The session is set up before the app starts, so the tab and account screen show
 * that user. The switch saves the isB2c flag, finishes the business home and starts the retail
 * MainActivity. That activity's permission request is answered by hand before its home text is
 * awaited.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.zalvalio.activity.MainActivity;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business account (我的 tab, account info) and the switch to the retail shop. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivity_btbTest {

    @Test
    public void accountInfoThenSwitchToRetail() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            // The session is built only for its effect; the object itself is not kept.
            new BtbSession(server, app, "13700006101");
            MainActivity_btb main = AppRun.startBusiness();
            AppRun.tap(main, R.id.wode);
            // The nickname is loaded from the server, so the test waits for it before tapping the
            // view it comes with.
            AppRun.waitForText(main, "昵称:用户6101");
            AppRun.tap(main, R.id.iv_look_user_info);
            MyInfoActivity_btb account = AppRun.next(MyInfoActivity_btb.class);
            AppRun.waitForText(account, "13700006101");
            assertEquals("用户6101", account.<EditText>findViewById(R.id.neakname).getText().toString());
            // Finishing the account screen puts the test back on main's screen for the next tap by
            // text.
            account.finish();

            AppRun.tap(main, "切换到零售");
            // Both parts must hold: the flag is stored and the business home is closing.
            assertTrue(SpUtil.getBoolean(app, "isB2c", false) && main.isFinishing());
            // the retail shop opens on its home
            MainActivity retail = AppRun.next(MainActivity.class);
            // the user grants what it asks for, as the system's dialog offers
            shadowOf(app).grantPermissions(retail.getPermissions());
            // A new int array holds only zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission reads as granted.
            retail.onRequestPermissionsResult(retail.getREQUEST_CODE_PERMISSION(), retail.getPermissions(), new int[retail.getPermissions().length]);
            AppRun.waitForText(retail, "每日特惠");
        }
    }
}
