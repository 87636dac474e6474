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
import org.robolectric.shadows.ShadowToast;

/** Tracking and paying an order, from the order list's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderShop2Test {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The detail of the user's only order, opened as the list opens it when its goods row is tapped. */
    private OrderDetailActivity openFromList(ShopServer server, String number) throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("ordertype", -1)).setup().get();
        assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(list.getWindow().getDecorView()).contains("长城干红葡萄酒 750ml")));
        list.findViewById(R.id.title_layout).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(detail.getWindow().getDecorView()).contains(number)));
        return detail;
    }

    /** Job 28: on a shipped order the user taps 查看物流; the tracking page shows carrier, waybill and the steps, newest first. */
    @Test
    public void trackShipment() throws Exception {
        try (ShopServer server = new ShopServer()) {
            String number = ShopSession.login(server, app, "13700002801").address().cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            openFromList(server, number).findViewById(R.id.logistics_query_order).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(TrackingListActivity.class.getName(), next.getComponent().getClassName());
            TrackingListActivity tracking = Robolectric.buildActivity(TrackingListActivity.class, next).setup().get();
            View screen = tracking.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("本地快递")));
            List<String> steps = ShopSession.shown(tracking.findViewById(R.id.logistice_lv_pr));
            assertTrue(steps.toString(), ShopSession.shown(screen).contains(number) && steps.get(0).startsWith("已发货，运单号 LC") && steps.indexOf("订单已提交") > 0);
        }
    }

    /**
     * Job 23 up to the payment stand-in: on an unpaid order the user taps 去支付; the pay centre shows the amount, and 微信支付
     * fetches the WeChat order from the server, then the app, finding no WeChat client, says so; the order stays unpaid.
     */
    @Test
    public void pay() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002301").address().cart("1003", 1);
            String number = user.order(4);
            openFromList(server, number).findViewById(R.id.ok_tv).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
            List<String> texts = ShopSession.shown(pay.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("支付中心") && texts.contains("¥ 99.00") && texts.contains("微信支付"));
            pay.findViewById(R.id.ll_weixin).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(server.log(), server.log().contains("AddWeiXinOrder"));
            assertEquals(0, user.orderState(number));
        }
    }
}
