package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 56: change a quantity in the business cart, check out, submit the order. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarActivity_btbTest {

    @Test
    public void changeQuantityCheckOutAndSubmit() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005601");
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            api.addToShoppingCar("", s.userId, 1003, 3, true, true, 2, s.signid, "").execute();
            api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005601", 1, s.signid, "").execute();

            ShoppingCarActivity_btb cart = Robolectric.buildActivity(ShoppingCarActivity_btb.class).setup().get();
            BtbSession.waitFor(server, () -> BtbSession.texts(cart.getWindow().getDecorView()).contains("长城干红葡萄酒 750ml"), "the cart line");
            assertTrue(BtbSession.texts(cart.getWindow().getDecorView()).contains("去结算(3)"));
            cart.findViewById(R.id.bt_add_).performClick();
            BtbSession.waitFor(server, () -> BtbSession.texts(cart.getWindow().getDecorView()).contains("去结算(4)")
                    && server.log().contains("AddToCartList"), "4 in the cart");
            cart.findViewById(R.id.tv_go_to_pay).performClick();
            Intent submit = started(server, app, SubmitOrderActivity_btb.class);

            Activity order = Robolectric.buildActivity(SubmitOrderActivity_btb.class, submit).setup().get();
            // the order form lists what the cart synced: 4 at 79.00, to the default address
            BtbSession.waitFor(server, () -> BtbSession.texts(order.getWindow().getDecorView()).contains("合计：¥316.00")
                    && BtbSession.texts(order.getWindow().getDecorView()).contains("支付宝")
                    && BtbSession.texts(order.getWindow().getDecorView()).contains("北京市 北京市 朝阳区建国路1号"), "the order form");
            order.findViewById(R.id.bt_submit_order_btb).performClick();
            Intent paid = started(server, app, PayCenterActivity_btb.class);
            assertEquals("316.00", paid.getStringExtra("order_money"));
            Activity result = Robolectric.buildActivity(PayCenterActivity_btb.class, paid).setup().get();
            assertTrue(BtbSession.texts(result.getWindow().getDecorView()).containsAll(java.util.List.of("恭喜，订单提交成功", "订单金额：\t¥316.00")));
            assertEquals(0, api.getShoppingCarNum("", s.userId, s.signid, "").execute().body().getData().getCount());
        }
    }

    private static Intent started(ShopServer server, Application app, Class<?> screen) throws Exception {
        BtbSession.waitFor(server, () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        }, screen.getSimpleName());
        return shadowOf(app).getNextStartedActivity();
    }
}
