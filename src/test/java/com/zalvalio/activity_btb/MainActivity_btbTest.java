package com.zalvalio.activity_btb;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 62: the business app checks for a new version as it opens and offers it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity_btbTest {

    @Test
    public void offersANewVersion() throws Exception {
        try (ShopServer server = new ShopServer()) {
            new URL(server.url + "/_test/version?btb=1.1").openStream().close();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_btb.class).putExtra("b2b_show", true);
            Robolectric.buildActivity(MainActivity_btb.class, intent).setup();
            BtbSession.waitFor(server, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the update offer");
            Dialog offer = ShadowDialog.getLatestDialog();
            List<String> texts = BtbSession.texts(offer.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("软件更新") && texts.contains("发现新版本1.1，是否更新？"));
        }
    }
}
