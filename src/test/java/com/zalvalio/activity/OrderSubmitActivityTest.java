package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: checkout from the cart shows address, goods and total; submitting places the order and opens payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {
    @Test
    public void submitOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            ShopSession.login(server, app, "13700002201").address().cart("1003", 1);
            OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class).setup().get();
            View screen = submit.getWindow().getDecorView();
            // goods 89 + freight 10 (Beijing, under 199)
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("¥ 99.00")));
            List<String> texts = ShopSession.shown(screen);
            assertTrue(texts.toString(), texts.contains("收货人:张三") && texts.contains("长城干红葡萄酒 750ml") && texts.contains("+ ¥ 10.00"));
            submit.findViewById(R.id.btn_sum_order_pro).performClick();
            assertTrue(server.log(), ShopSession.waitFor(submit::isFinishing));
            Intent pay = shadowOf(app).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("99.00", pay.getStringExtra("order_money"));
            assertTrue(server.log().contains("POST /BtCApi/ShopCar/PostOrder 200") && pay.getStringExtra("order_number").length() > 0);
        }
    }
}
