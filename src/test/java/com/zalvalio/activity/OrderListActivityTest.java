package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/** Jobs on the order list, opened as the mine tab opens it (ordertype -1 all, 0 to pay, 1 to ship, 2 to receive, 3 to review). */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private OrderListActivity open(int ordertype) {
        return Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("ordertype", ordertype)).setup().get();
    }

    /** Job 24: the to-pay tab lists the unpaid online order, not the cash-on-delivery one. */
    @Test
    public void ordersByStatus() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002401").address();
            user.cart("1003", 1).order(4);
            user.cart("1004", 1).order(1);
            View screen = open(0).getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("长城干红葡萄酒 750ml")));
            List<String> texts = ShopSession.shown(screen);
            assertTrue(texts.toString(), texts.contains("等待付款") && texts.contains("去支付") && texts.contains("¥ 99.00"));
            assertTrue(texts.toString(), !texts.contains("张裕解百纳干红 750ml"));
        }
    }

    /** Job 27: on a shipped order the user taps 确认收货 and confirms; the server marks it received. */
    @Test
    public void confirmReceipt() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002701").address();
            String number = user.cart("1003", 1).order(4);
            ShopSession.ship(server, number);
            OrderListActivity list = open(2);
            View screen = list.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("确认收货")));
            list.findViewById(R.id.btn_go_where).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(dialog.getWindow().getDecorView()).contains("确认收货吗？")));
            dialog.findViewById(R.id.tv_sure_order).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.toast().equals("确认收货成功")));
            assertEquals(3, user.orderState(number));
        }
    }
}
