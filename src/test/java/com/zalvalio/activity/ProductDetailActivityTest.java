package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs on the product page, opened as the lists open it (pid, proName). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ProductDetailActivity open(String pid, String name) {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("pid", pid).putExtra("proName", name);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    /** Job 11: the page shows the server's product (name, price, stock) with its buy buttons. */
    @Test
    public void viewProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = open("1001", "茅台");
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
            List<String> texts = ShopSession.shown(page.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("茅台飞天53度 500ml") && texts.contains("1499.") && texts.contains("00"));
            assertTrue(texts.toString(), texts.contains("加入购物车") && texts.contains("立即购买") && !texts.contains("暂时缺货"));
        }
    }

    /** Job 14: a logged-in user adds the product; the server's cart holds it and the cart badge shows the count. */
    @Test
    public void addToCart() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002001");
            ProductDetailActivity page = open("1003", "长城干红");
            TextView badge = page.findViewById(R.id.tv_shopping_car_num_pro);
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
            page.findViewById(R.id.tv_add_stock_pro).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString())));
            assertEquals(1, ShopSession.api().getShoppingCartNum("sortstr,ClientVersion", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }

    /** Job 18: a logged-in user taps 收藏 (the server's favourites then hold the product), and taps again to remove it. */
    @Test
    public void favourite() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001801");
            ProductDetailActivity page = open("1001", "茅台");
            TextView care = page.findViewById(R.id.tv_care);
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
            page.findViewById(R.id.ll_care).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> "已收藏".equals(care.getText().toString())));
            assertEquals(1001, ShopSession.api().getMyCollections("", user.userId, 1, 10, user.signId, "", "dev", "phone", "1.0", 1).execute().body().data.get(0).Proid);
            page.findViewById(R.id.ll_care).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> "收藏".equals(care.getText().toString())));
            assertTrue(ShopSession.api().getMyCollections("", user.userId, 1, 10, user.signId, "", "dev", "phone", "1.0", 1).execute().body().data.isEmpty());
        }
    }

    /** Job 15: a logged-in user taps 立即购买, keeps the quantity and confirms; checkout opens with that product alone. */
    @Test
    public void buyNow() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession.login(server, app, "13700001501").address().cart("1005", 1);
            ProductDetailActivity page = open("1001", "茅台");
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
            page.findViewById(R.id.tv_immediately_buy_pro).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(dialog.getWindow().getDecorView()).contains("¥ 1499.00")));
            dialog.findViewById(R.id.tv_cart_purchas).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
            View checkout = Robolectric.buildActivity(OrderSubmitActivity.class, next).setup().get().getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(checkout).contains("茅台飞天53度 500ml")));
            assertTrue(!ShopSession.shown(checkout).contains("青岛啤酒经典 500ml×12"));
        }
    }
}
