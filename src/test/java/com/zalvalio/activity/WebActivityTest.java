package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvalio.beans.GetProDuctCoupon;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 5 and 6: a promotion's H5 page from the server, and the coupon its button claims through the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePromotionPageAndClaimsItsCoupon() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            ShopSession user = ShopSession.login(server, app, "13700002222");

            // the home banner of type 3 opens the page by its id
            WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "1")).setup().get();
            TextView title = web.findViewById(R.id.tv_mid);
            assertTrue(ShopSession.waitFor(() -> "新春酒会".contentEquals(title.getText())));
            WebView page = web.findViewById(R.id.wv_pro);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("精选好酒"));

            // the page's coupon button calls send_encoupon on the bridge
            Object bridge = shadowOf(page).getJavascriptInterface("jsobj");
            bridge.getClass().getMethod("send_encoupon", String.class, String.class, String.class, String.class)
                    .invoke(bridge, "1", "1", "0", "0");
            assertTrue(ShopSession.waitFor(() -> server.log().contains("User_Coupons")));
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            List<GetProDuctCoupon.DataBean> mine = ShopSession.api().getMyCoupon("sortstr,UserID,TypeId", user.userId, 1, 1, 10, user.signId, "",
                    "dev", "phone", "1.0", 1).execute().body().getData();
            assertEquals(1, mine.size());
            assertEquals("满100减10", mine.get(0).getName());
        }
    }
}
