/*
 * Checks the 购物车 tab against a fresh ShopServer, with each test's user and cart lines set up
 * through ShopSession before the app starts. The UI is driven through AppRun, and each change is
 * confirmed twice: on the screen's texts and through the cart count that the API returns. The
 * first test follows one line through a quantity raise and a deletion; the second adds a product
 * through the 加价购 dialog.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 购物车 tab, tapped first after the start, lists the lines; "+" on a line raises its quantity and the total;
 * 编辑, 删除 and the confirmation's 删除 take the line out of the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    @Test
    public void raiseQuantityThenDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            // Product 1003 is added once at 89.00, so the total reads 合计 :¥89.00 before any tap.
            ShopSession user = ShopSession.login(server, app, "13700002101").cart("1003", 1);
            MainActivity main = AppRun.start(R.id.gouwuche);
            List<String> texts = AppRun.waitForText(main, "长城干红葡萄酒 750ml");
            assertTrue(texts.toString(), texts.contains("合计 :¥89.00"));
            AppRun.tap(main, R.id.ll_cart_add);
            // One "+" makes the quantity 2, so the total doubles (2 × 89.00 = 178.00) and the
            // server's count becomes 2.
            AppRun.waitForText(main, "合计 :¥178.00");
            assertEquals(2, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);

            AppRun.tap(main, "编辑");
            AppRun.tap(main, R.id.delete_cart);
            View confirm = AppRun.dialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).contains("确定要删除选中的商品吗？"));
            AppRun.tap(confirm, "删除");
            // This is polled because the line leaves the list only once the screen has redrawn;
            // the count of 0 then confirms the removal on the server.
            AppRun.waitFor(() -> !AppRun.texts(main).contains("长城干红葡萄酒 750ml"), "the line gone from the cart");
            assertEquals(0, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }

    /** A line with an add-on offer shows 加价购; its dialog lists the offered product, and the picked one joins the cart. */
    @Test
    public void addOnBuy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002102").cart("1001", 1);
            MainActivity main = AppRun.start(R.id.gouwuche);
            AppRun.waitForText(main, "茅台飞天53度 500ml");
            AppRun.tap(main, "加价购 换购商品 >");
            AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("换购商品"), "the add-on dialog");
            View offers = AppRun.dialog().getWindow().getDecorView();
            List<String> texts = AppRun.texts(offers);
            // The price is matched as the two separate texts "9." and "90" that the dialog shows,
            // and "0/1" is the pick counter before any choice.
            assertTrue(texts.toString(), texts.containsAll(List.of("青岛啤酒经典 500ml×12", "9.", "90", "x1", "0/1")));
            AppRun.tapItem(offers.findViewById(R.id.gv_up_buy), 0);
            assertTrue(AppRun.texts(offers).toString(), AppRun.texts(offers).contains("1/1"));
            AppRun.tap(offers, "确定");
            AppRun.waitFor(() -> AppRun.texts(main).contains("青岛啤酒经典 500ml×12"), "the add-on under its line");
            // The count is 2: the original line plus the picked add-on.
            assertEquals(2, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }
}
