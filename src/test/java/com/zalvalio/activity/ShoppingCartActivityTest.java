package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the cart (opened from the product page's cart icon) lists the lines; "+" on a line raises its quantity and the total. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    @Test
    public void raiseQuantity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002101");
            ShopSession.api().addToShoppingCart("", user.userId, "1003", 1, true, "dev", user.signId, 0, 0, "0", "0", "", "phone", "1.0", 1).execute();
            ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
            View screen = cart.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("长城干红葡萄酒 750ml")));
            assertTrue(ShopSession.shown(screen).toString(), ShopSession.shown(screen).contains("合计 :¥89.00"));
            cart.findViewById(R.id.ll_cart_add).performClick();
            assertTrue(ShopSession.shown(screen).toString(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("合计 :¥178.00")));
            assertEquals(2, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }
}
