package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.view.MakeSureDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 (update check, from the settings), 48 (settings) and 49 (log out), on SettingActivity as MineFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        userId = AccountSession.login(server, app, "13700005555", "secret5");
    }

    @After
    public void stop() {
        server.close();
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Job 2: the server offers 1.0, the installed app is older: the update dialog asks; nothing is installed here. */
    @Test
    public void checkUpdateOffersTheNewerVersion() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        SettingActivity setting = open();
        setting.findViewById(R.id.ll_soft_updata).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MakeSureDialog, server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("检测到新版本，是否更新？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(server.log().contains("GetVersion?type=1"));
    }

    /** Job 48: the push switch is saved; "about" shows the version. */
    @Test
    public void pushSwitchIsSavedAndAboutShowsTheVersion() {
        SettingActivity setting = open();
        assertTrue(texts(setting).contains("设置"));
        setting.findViewById(R.id.chk_message).performClick();
        assertFalse(SpUtil.getBoolean(app, "pushState", true));
        setting.findViewById(R.id.ll_about_mine).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(AboutActivity.class, about).setup().get()).contains("1.0"));
    }

    /** Job 49: confirming the log out ends the session on the server, clears it here and opens the login. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        String signid = SpUtil.getString(app, "new_signid", "");
        SettingActivity setting = open();
        setting.findViewById(R.id.bt_quite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_order).performClick();
        assertTrue(setting.isFinishing());
        assertEquals("", SpUtil.getString(app, "new_userid", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> server.log().contains("Login_Actiont"), server);
        assertEquals(20255, api().getUserInfo("", userId, signid, "", "phone", "1.0", 1, "dev").execute().body().getCode());
    }
}
