/*
 * Exercises the settings screen of a signed-in user against a ShopServer that each test gets fresh
 * in start and loses in stop. Every test reaches SettingActivity the way a user does, by starting
 * MainActivity and tapping the 我的 tab and then its gear. Checks are then made on the screens, the
 * dialogs, the shared preferences and the server's request log or API answers. The update test
 * lowers the installed version before the start, since the check runs both at the start and from
 * the settings.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import Fast.View.MyCheckBoxView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.view.MakeSureDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check (from the settings), the settings and logging out: 我的 tab → 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        // The user id from the login is kept for the logout test, which asks the server about this
        // account after the session ends.
        userId = AccountSession.login(server, app, "13700005555", "secret5");
    }

    @After
    public void stop() {
        server.close();
    }

    /** From the start: the 我的 tab, then its 设置 gear. */
    private SettingActivity openSettings() throws Exception {
        return settingsOf(AppRun.start());
    }

    private SettingActivity settingsOf(MainActivity main) throws Exception {
        AppRun.tap(main, R.id.wode);
        AppRun.tap(main, R.id.iv_setting_white);
        return AppRun.next(SettingActivity.class);
    }

    /** The update offer shown last: its header, question and buttons. */
    private Dialog offer(String header) throws Exception {
        // The offer at the start and the one in the settings are both MakeSureDialog, and only the
        // header text tells them apart. So the wait needs the latest dialog to be of that type, to
        // be showing and to carry the header.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MakeSureDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(header), header);
        Dialog offer = AppRun.dialog();
        List<String> shown = AppRun.texts(offer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("检测到新版本，是否更新？") && shown.contains("确定"));
        return offer;
    }

    /**
     * The server publishes 1.0, the installed app is 0.9: the start offers the update, and so does 检查更新 in the
     * settings; 取消 leaves each (nothing is downloaded here).
     */
    @Test
    public void checkUpdateOffersTheNewerVersion() throws Exception {
        // Set before AppRun.start so that the startup check already sees 0.9 as older than the
        // server's 1.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity main = AppRun.start();
        Dialog atStart = offer("发现新版本");
        AppRun.tap(atStart.getWindow().getDecorView(), "取消");
        assertFalse(atStart.isShowing());

        SettingActivity setting = settingsOf(main);
        AppRun.tap(setting, "检查更新");
        Dialog inSettings = offer("软件更新");
        // The request log shows that the settings check reached the server's version endpoint.
        assertTrue(server.log().contains("GetVersion?type=1"));
        AppRun.tap(inSettings.getWindow().getDecorView(), "取消");
        assertFalse(inSettings.isShowing());
    }

    /** The push switch turns push off and stays off across a new start; 关于我们 shows the version; 用户协议 opens. */
    @Test
    public void pushSwitchHoldsAcrossAStartAboutAndAgreements() throws Exception {
        SettingActivity setting = openSettings();
        assertTrue(AppRun.texts(setting).contains("设置"));
        AppRun.tap(setting, R.id.chk_message);
        assertFalse(((MyCheckBoxView) setting.findViewById(R.id.chk_message)).getCheckBoxState());
        assertTrue(pushStopped());

        // This is a second AppRun.start: the preference must survive the start's own setup, and
        // the new switch must read it as off.
        SettingActivity again = openSettings();
        assertTrue("push came back on at the start", pushStopped());
        assertFalse(((MyCheckBoxView) again.findViewById(R.id.chk_message)).getCheckBoxState());

        AppRun.tap(again, "关于我们");
        AboutActivity about = AppRun.next(AboutActivity.class);
        List<String> shown = AppRun.texts(about);
        assertTrue(shown.toString(), shown.contains("关于我们") && shown.contains("当前版本") && shown.contains("1.0"));
        // The tap is made on the settings screen again, not on the about screen opened above it.
        AppRun.tap(again, "用户协议");
        WebViewActivity terms = AppRun.next(WebViewActivity.class);
        assertTrue(AppRun.texts(terms).contains("用户协议"));
    }

    private boolean pushStopped() {
        return app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    /** 退出登录, confirmed, ends the session on the server, clears it here and opens the login. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        // Read before logging out, since the logout empties the stored session; the old signid is
        // replayed at the end.
        String signid = SpUtil.getString(app, "new_signid", "");
        SettingActivity setting = openSettings();
        AppRun.tap(setting, "退出登录");
        Dialog confirm = AppRun.dialog();
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确定退出登录?"));
        AppRun.tap(confirm.getWindow().getDecorView(), R.id.tv_sure_order);
        assertTrue(setting.isFinishing());
        assertEquals("", SpUtil.getString(app, "new_userid", ""));
        AppRun.next(LoginActivity.class);
        AppRun.waitFor(() -> server.log().contains("Login_Actiont"), "the log out reaching the server");
        // The pre-logout signid, replayed after the server has logged the logout, must get code
        // 20255 back.
        assertEquals(20255, AccountSession.api().getUserInfo("", userId, signid, "", "phone", "1.0", 1, "dev").execute().body().getCode());
    }
}
