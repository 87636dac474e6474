package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Jobs on the order detail, opened from a row of the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The detail of the user's (only) order, opened as the list opens it when its goods row is tapped. */
    private OrderDetailActivity openFromList(ShopServer server) throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("ordertype", -1)).setup().get();
        assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(list.getWindow().getDecorView()).contains("长城干红葡萄酒 750ml")));
        list.findViewById(R.id.title_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
    }

    private static void confirm(String message, int button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ShopSession.waitFor(() -> ShopSession.shown(dialog.getWindow().getDecorView()).contains(message)));
        dialog.findViewById(button).performClick();
    }

    /** Job 25: the detail shows state, number, address, goods, freight and amount paid. */
    @Test
    public void viewOrderDetail() throws Exception {
        try (ShopServer server = new ShopServer()) {
            String number = ShopSession.login(server, app, "13700002501").address().cart("1003", 1).order(4);
            View screen = openFromList(server).getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains(number)));
            List<String> texts = ShopSession.shown(screen);
            assertTrue(texts.toString(), texts.contains("等待付款") && texts.contains("收货人:张三") && texts.contains("长城干红葡萄酒 750ml"));
            assertTrue(texts.toString(), texts.contains("+ ¥ 10.00") && texts.contains("¥ 99.00") && texts.contains("去支付"));
        }
    }

    /** Job 26: the user cancels the unpaid order, then deletes the cancelled order. */
    @Test
    public void cancelThenDelete() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002601").address();
            String number = user.cart("1003", 1).order(4);
            OrderDetailActivity detail = openFromList(server);
            View screen = detail.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("取消订单")));
            detail.findViewById(R.id.cancel_order).performClick();
            confirm("订单取消后不能恢复，是否取消订单？", R.id.tv_cancel_dorder);
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("删除订单")));
            assertTrue(ShopSession.shown(screen).contains("已取消"));
            assertEquals(8, user.orderState(number));
            detail.findViewById(R.id.cancel_order).performClick();
            confirm("确认要删除订单？", R.id.tv_sure_order);
            assertTrue(server.log(), ShopSession.waitFor(detail::isFinishing));
            assertEquals(-1, user.orderState(number));
        }
    }
}
