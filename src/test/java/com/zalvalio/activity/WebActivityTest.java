package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fast.View.MyViewFlow;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

import com.zalvalio.beans.GetProDuctCoupon;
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
 * A home banner opens the promotion's H5 page from the server, whose coupon button claims a coupon
 * through the page's JS bridge; the 红包 tab shows the red-bag page, whose button claims the red bag. The pages'
 * scripts can't run here: the test calls the bridge as the page's button does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The promotion page from the home's banner, then claiming its coupon on that page. */
    @Test
    public void promotionPageFromBannerClaimsItsCoupon() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002222");
            MainActivity main = AppRun.start();
            AppRun.waitForText(main, "每日特惠");
            MyViewFlow banner = main.findViewById(R.id.viewflow);
            AppRun.waitFor(() -> banner.getSelectedView() != null && banner.getSelectedView().hasOnClickListeners(), "the home banner");
            AppRun.tap(banner.getSelectedView());

            WebActivity web = AppRun.next(WebActivity.class);
            AppRun.waitForText(web, "新春酒会");
            WebView page = web.findViewById(R.id.wv_pro);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("精选好酒"));

            // the page's coupon button calls send_encoupon on the bridge
            call(page, "send_encoupon", "1", "1", "0", "0");
            AppRun.waitFor(() -> AppRun.toast().contains("领取成功"), "the coupon claimed");
            List<GetProDuctCoupon.DataBean> mine = ShopSession.api().getMyCoupon("sortstr,UserID,TypeId", user.userId, 1, 1, 10, user.signId, "",
                    "dev", "phone", "1.0", 1).execute().body().getData();
            assertEquals(1, mine.size());
            assertEquals("满100减10", mine.get(0).getName());
        }
    }

    /** The promotion page from the 我的 tab: its red-bag band opens the page that the home's red-bag entry names. */
    @Test
    public void mineBandOpensTheRedBagPage() throws Exception {
        try (ShopServer server = new ShopServer()) {
            MainActivity main = AppRun.start();
            AppRun.waitForText(main, "每日特惠");
            AppRun.tap(main, R.id.wode);
            AppRun.tap(main, "红包活动");
            AppRun.waitForText(AppRun.next(WebActivity.class), "新人红包");
        }
    }

    /** A claim on the 红包 tab: its page's button claims the red bag, the dialog shows the amount; a second claim is refused. */
    @Test
    public void redBagTabClaimsTheRedBag() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession.login(server, app, "13700002333");
            MainActivity main = AppRun.start();
            AppRun.waitForText(main, "每日特惠");
            AppRun.tap(main, R.id.redBag);
            AppRun.waitForText(main, "新人红包");
            WebView page = main.findViewById(R.id.wv_pro);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("NewUser_Getredbag"));

            call(page, "NewUser_Getredbag", "1");
            AppRun.waitFor(() -> {
                Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return shown != null && shown.isShowing() && AppRun.texts(shown.getWindow().getDecorView()).contains("恭喜获得5元红包");
            }, "the red-bag dialog with its amount");

            call(page, "NewUser_Getredbag", "1");
            AppRun.waitFor(() -> AppRun.toast().contains("您已领取过该红包"), "the second claim refused");
        }
    }

    private static void call(WebView page, String method, String... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("jsobj");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // a page's script reaches the bridge on the WebView's own thread, not the main one
        java.util.concurrent.FutureTask<Object> run = new java.util.concurrent.FutureTask<>(
                () -> bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args));
        new Thread(run, "JavaBridge").start();
        run.get();
    }
}
