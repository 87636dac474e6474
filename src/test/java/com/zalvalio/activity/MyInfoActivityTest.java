/*
 * Walks one signed-in user through the 我的 tab and the profile editor against a ShopServer.
 * ShopSession sets the user up with an address, one cart item and one order, so the 待付款 badge has
 * a count to show. The tab's points are compared with what getUserInfo returns. After editing, the
 * saved name, sex and avatar file name are read back through the same API, and the tab is reopened
 * to show them.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.zalvalio.beans.UserInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signed in, the 我的 tab shows the user's name, level, assets and order counts; its header opens the profile,
 * where a new avatar (through the picker stand-in), nickname and sex are saved; the next tap on 我的 shows the new name and
 * the saved avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void profileIsEditedFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            // The chain adds an address and one of item 1003 to the cart, so the order on the next
            // line has something to contain.
            ShopSession user = ShopSession.login(server, app, "13700007777").address().cart("1003", 1);
            user.order(0);

            MainActivity main = AppRun.start(R.id.wode);
            // Waiting for the no-nickname text means the header has loaded for this user, and the
            // login entry must then be absent.
            List<String> mine = AppRun.waitForText(main, "您还没有设置昵称");
            assertTrue(mine.toString(), mine.contains("普通会员") && mine.contains("0.00") && !mine.contains("登录/注册"));
            // The badge may appear later than the header, so its visibility is awaited before its
            // text is read.
            AppRun.waitFor(() -> main.findViewById(R.id.tv_no_pay_num).isShown(), "the 待付款 count");
            assertEquals("1", ((TextView) main.findViewById(R.id.tv_no_pay_num)).getText().toString());
            // The expected points come from the server rather than a constant, so the check holds
            // whatever the account was granted.
            int points = ShopSession.api().getUserInfo("", user.userId, user.signId, "", "phone", "1.0", 1, "dev").execute().body().getData().getScoreNum();
            assertEquals("" + points, ((TextView) main.findViewById(R.id.Score_pro)).getText().toString());

            AppRun.tap(main, "您还没有设置昵称");
            MyInfoActivity info = AppRun.next(MyInfoActivity.class);
            AppRun.waitForText(info, "13700007777");

            AppRun.tap(info, R.id.ll_avtar);
            // The avatar choice appears in a popup window, found through Robolectric's shadow of
            // the application.
            AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册选择");
            AppRun.pickPhoto(info, "face.jpg");
            AppRun.waitFor(() -> "上传成功".equals(AppRun.toast()), "the avatar uploaded");

            AppRun.type(info, R.id.nickname_pro, "小酒");
            AppRun.tap(info, R.id.ll_xingbie);
            // Confirms the sex dialog with its current choice, which the next line expects to be
            // 男.
            AppRun.tap(AppRun.dialog().findViewById(R.id.btnOK));
            assertEquals("男", ((TextView) info.findViewById(R.id.sex_pro)).getText().toString());
            AppRun.tap(info, "保存");
            AppRun.waitFor(info::isFinishing, "MyInfoActivity closing after 保存");
            assertEquals("修改成功", AppRun.toast());
            UserInfo.DataBean saved = ShopSession.api().getUserInfo("", user.userId, user.signId, "", "phone", "1.0", 1, "dev")
                    .execute().body().getData();
            assertEquals("小酒", saved.getName());
            assertEquals("男", saved.getSex());
            // Only the shape of the stored name is checked: u3_, then digits, then .jpg.
            assertTrue(saved.getFacePic(), saved.getFacePic().matches("u3_\\d+\\.jpg"));

            // Tapping the tab again reloads the 我的 page with the saved data.
            AppRun.tap(main, R.id.wode);
            AppRun.waitForText(main, "小酒");
            // the saved avatar's picture, fetched from the server, replaces the placeholder that shows while it loads
            android.widget.ImageView head = main.findViewById(R.id.iv_login_head);
            // The exact class is compared rather than instanceof, and a bitmap is required, so a
            // drawable of another class does not pass as the loaded avatar.
            AppRun.waitFor(() -> head.getDrawable() != null && head.getDrawable().getClass() == android.graphics.drawable.BitmapDrawable.class
                    && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap() != null, "the saved avatar on 我的");
        }
    }
}
