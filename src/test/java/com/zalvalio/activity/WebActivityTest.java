package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvalio.beans.GetProDuctCoupon;
import com.zalvalio.beans.UserLogin;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils.HttpEngine;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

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
            HttpEngineInterface api = HttpEngine.getNetWorkInstance().create(HttpEngineInterface.class);
            String mob = "13700002222";
            api.sendMessage(mob, 0, "dev", "phone", "1.0", 1).execute();
            Matcher sms = server.find("SMS to " + mob + " \\(type 0\\): code (\\d+)");
            assertTrue(sms.find());
            api.userToRegister(mob, "secret1", "secret1", sms.group(1), "dev", "phone", "1.0", 1).execute();
            UserLogin login = api.userLogin(mob, "secret1", "dev", "phone", "1.0", 1).execute().body();
            String id = String.valueOf(login.data.ID), sign = login.data.Signid;
            SpUtil.saveString(app, "new_userid", id);
            SpUtil.saveString(app, "new_signid", sign);

            // the home banner of type 3 opens the page by its id
            WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "1")).setup().get();
            TextView title = web.findViewById(R.id.tv_mid);
            waitFor(() -> "新春酒会".contentEquals(title.getText()));
            WebView page = web.findViewById(R.id.wv_pro);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("精选好酒"));

            // the page's coupon button calls send_encoupon on the bridge
            Object bridge = shadowOf(page).getJavascriptInterface("jsobj");
            bridge.getClass().getMethod("send_encoupon", String.class, String.class, String.class, String.class)
                    .invoke(bridge, "1", "1", "0", "0");
            waitFor(() -> server.log().contains("User_Coupons"));
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            List<GetProDuctCoupon.DataBean> mine = api.getMyCoupon("sortstr,UserID,TypeId", id, 1, 1, 10, sign, "",
                    "dev", "phone", "1.0", 1).execute().body().getData();
            assertEquals(1, mine.size());
            assertEquals("满100减10", mine.get(0).getName());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
