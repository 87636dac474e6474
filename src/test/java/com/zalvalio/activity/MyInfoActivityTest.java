package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalvalio.beans.UserInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 37: edit the nickname and sex (the avatar goes through the photo picker, which does not run here). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void nicknameAndSexAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            String id = AccountSession.login(server, app, "13700007777", "secret7");
            MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, new Intent().putExtra("faceUrl", "")).setup().get();
            waitFor(() -> texts(info).contains("13700007777"), server);
            ((EditText) info.findViewById(R.id.nickname_pro)).setText("小酒");
            info.findViewById(R.id.ll_xingbie).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            info.findViewById(R.id.btn_save_pro).performClick();
            waitFor(() -> "修改成功".equals(toast()), server);
            UserInfo.DataBean saved = api().getUserInfo("", id, SpUtil.getString(app, "new_signid", ""), "", "phone", "1.0", 1, "dev")
                    .execute().body().getData();
            assertEquals("小酒", saved.getName());
            assertEquals("男", saved.getSex());
        }
    }
}
