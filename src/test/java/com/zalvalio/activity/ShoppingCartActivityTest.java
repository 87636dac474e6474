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
            ShopSession user = ShopSession.login(server, app, "13700002101").cart("1003", 1);
            MainActivity main = AppRun.start(R.id.gouwuche);
            List<String> texts = AppRun.waitForText(main, "长城干红葡萄酒 750ml");
            assertTrue(texts.toString(), texts.contains("合计 :¥89.00"));
            AppRun.tap(main, R.id.ll_cart_add);
            AppRun.waitForText(main, "合计 :¥178.00");
            assertEquals(2, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);

            AppRun.tap(main, "编辑");
            AppRun.tap(main, R.id.delete_cart);
            View confirm = AppRun.dialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).contains("确定要删除选中的商品吗？"));
            AppRun.tap(confirm, "删除");
            AppRun.waitFor(() -> !AppRun.texts(main).contains("长城干红葡萄酒 750ml"), "the line gone from the cart");
            assertEquals(0, ShopSession.api().getShoppingCartNum("", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }
}
