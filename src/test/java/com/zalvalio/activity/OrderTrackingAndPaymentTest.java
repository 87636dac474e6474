package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tracking and paying an order, from 我的 → an order row → the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingAndPaymentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** On a shipped order (待收货) the user taps 查看物流; the tracking page shows carrier, waybill and the steps, newest first. */
    @Test
    public void trackShipment() throws Exception {
        try (ShopServer server = new ShopServer()) {
            String number = ShopSession.login(server, app, "13700002801").address().cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            OrderDetailActivity detail = OrderDetailActivityTest.openFromMine(R.id.ll_dai_shou_huo, number);
            AppRun.tap(detail, R.id.logistics_query_order);
            TrackingListActivity tracking = AppRun.next(TrackingListActivity.class);
            List<String> texts = AppRun.waitForText(tracking, "本地快递");
            List<String> steps = AppRun.texts(tracking.findViewById(R.id.logistice_lv_pr));
            assertTrue(texts.toString(), texts.contains(number) && steps.get(0).startsWith("已发货，运单号 LC") && steps.indexOf("订单已提交") > 0);
        }
    }

    /**
     * Pay, up to the payment stand-ins: on an unpaid order (待付款) the user taps 去支付; the pay centre shows the amount.
     * 微信支付 fetches the WeChat order from the server, then the app, finding no WeChat client, says so; 支付宝 asks
     * Alipay, whose stand-in answers unpaid, and the pay result says 支付失败 and leads to 我的订单. The order stays unpaid.
     */
    @Test
    public void pay() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002301").address().cart("1003", 1);
            String number = user.order(4);
            OrderDetailActivity detail = OrderDetailActivityTest.openFromMine(R.id.ll_dai_fukuan, number);
            AppRun.tap(detail, R.id.ok_tv);
            PayActivity pay = AppRun.next(PayActivity.class);
            List<String> texts = AppRun.texts(pay);
            assertTrue(texts.toString(), texts.contains("支付中心") && texts.contains("¥ 99.00") && texts.contains("微信支付"));
            AppRun.tap(pay, "微信支付");
            AppRun.waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), "请安装微信客户端");
            assertTrue(server.log(), server.log().contains("AddWeiXinOrder"));

            AppRun.tap(pay, "支付宝");
            AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the Alipay answer");
            PayCompleteActivity result = AppRun.next(PayCompleteActivity.class);
            texts = AppRun.texts(result);
            assertTrue(texts.toString(), texts.contains("支付失败") && texts.contains(number) && texts.contains("¥ 99.00") && texts.contains("支付宝"));
            AppRun.tap(result, "我的订单");
            AppRun.next(OrderListActivity.class);
            assertEquals(0, user.orderState(number));
        }
    }
}
