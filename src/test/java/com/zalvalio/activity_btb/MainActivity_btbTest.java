/*
 * Runs the business app from its launcher entry under Robolectric against a local ShopServer and
 * checks its home screen and its update offer. Each test opens its own server in a
 * try-with-resources block. The first test follows a quick category into its product list, then
 * taps the banner once it has turned to another picture. The second test sets the server's version
 * before the app starts, so the start-up check finds a newer one.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.net.URL;
import java.util.List;

import Fast.View.MyViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The business home (quick categories, banners) and the update of the business app, from its launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity_btbTest {

    @Test
    public void homeQuickCategoryAndBanner() throws Exception {
        // Closing the server at the end of the block also happens when an assertion fails, so the
        // next test starts with a fresh server.
        try (ShopServer server = new ShopServer()) {
            MainActivity_btb main = AppRun.startBusiness();
            // Home data arrives asynchronously, and a tap by text fails on text that is not shown
            // yet, so the test waits first.
            AppRun.waitForText(main, "青岛啤酒经典 500ml×12");
            // the 黄酒 quick category lists the shop's 黄酒
            AppRun.tap(main, "黄酒");
            ProductListActivity_btb list = AppRun.next(ProductListActivity_btb.class);
            List<String> texts = AppRun.waitForText(list, "古越龙山五年陈 500ml");
            assertTrue(texts.toString(), !texts.contains("茅台飞天53度 500ml"));

            // the banner turns to its second picture, a promotion page
            MyViewFlow flow = main.findViewById(R.id.viewflow);
            // The saved view is compared by identity, so any other selected view counts as a turn.
            View first = flow.getSelectedView();
            // the banner turns as frames are drawn
            AppRun.waitFor(() -> !AppRun.texts(main).isEmpty() && flow.getSelectedView() != first
                    && flow.getSelectedView().getWidth() > 0, "the next banner");
            AppRun.tap(flow.getSelectedView());
            Web_Activtiy_Final_btb page = AppRun.next(Web_Activtiy_Final_btb.class);
            // The test waits until the server log holds the page's content request, not just until
            // the page opens.
            AppRun.waitFor(() -> server.log().contains("/BtBApi/Homepage/GetContext/2"), "the page's content");
            assertTrue(AppRun.texts(page).contains("活动详情"));
        }
    }

    @Test
    public void launcherEntryOffersANewVersion() throws Exception {
        try (ShopServer server = new ShopServer()) {
            // Opening and closing the stream sends the GET, so the server reports version 1.1
            // before the app's start-up check runs.
            new URL(server.url + "/_test/version?btb=1.1").openStream().close();
            AppRun.startBusiness();
            // A dialog built but not yet shown is not enough, so both the null check and isShowing
            // are needed.
            AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the update offer");
            Dialog offer = AppRun.dialog();
            List<String> texts = AppRun.texts(offer.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("软件更新") && texts.contains("发现新版本1.1，是否更新？"));
        }
    }
}
