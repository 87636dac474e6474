/*
 * Follows a business user's orders through their states against a fresh ShopServer. setUp signs
 * the user in and adds the address the orders use, and order places an order through the API. The
 * tests then work the screens reached from 我的 and check outcomes through rows, which reads the
 * user's order list back from the server, taking row 0 as the order in question. The second test
 * marks one order shipped through the server's test endpoint and cancels another through the API
 * before the app starts.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import java.net.URL;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Business orders from 我的: pay an unpaid one (up to the unpaid answer), its detail, call, cancel; confirm receipt, delete, review. */
@RunWith(RobolectricTestRunner.class)
public class Activity_shoporder_btbTest {
    private static final String WINE = "长城干红葡萄酒 750ml";
    private ShopServer server;
    private Application app;
    private BtbSession s;
    private HttpInterface api;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        app = RuntimeEnvironment.getApplication();
        s = new BtbSession(server, app, "13700005701");
        api = NetWork.getNetWorkInstance().create(HttpInterface.class);
        // The address named 张三 is what the order detail is later expected to show.
        api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005701", 1, s.signid, "").execute();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** An order of two bottles of product 1003, paid by Alipay (still unpaid): the user's earlier part. */
    private int order() throws Exception {
        api.addToShoppingCar("", s.userId, 1003, 2, true, true, 2, s.signid, "").execute();
        // PayWayChildID 4 gives the order the pay way that its detail shows as 支付宝. The returned
        // id is how later checks find the order.
        return api.submitOrder(json("\"PayWayChildID\":4")).execute().body().getData().getOrderID();
    }

    private RequestBody json(String more) {
        // Joins the session's UserID and signid with the given members, which must carry no
        // leading comma. For example, "OrderID":7 gives
        // {"UserID":"<id>","signid":"<signid>","OrderID":7}.
        return RequestBody.create(MediaType.parse("application/json"), "{\"UserID\":\"" + s.userId + "\",\"signid\":\"" + s.signid + "\"," + more + "}");
    }

    /** The orders screen as 我的 opens it through the entry with id. */
    private Activity_shoporder_btb orders(int entry) throws Exception {
        MainActivity_btb main = AppRun.startBusiness();
        AppRun.tap(main, R.id.wode);
        AppRun.tap(main, entry);
        return AppRun.next(Activity_shoporder_btb.class);
    }

    @Test
    public void payDetailCallAndCancel() throws Exception {
        int id = order();
        Activity_shoporder_btb list = orders(R.id.ll_wait_pay);
        List<String> texts = AppRun.waitForText(list, "去付款");
        // Two bottles total ¥168.00, which is 84.00 each.
        assertTrue(texts.toString(), texts.containsAll(List.of("待付款", WINE, "¥168.00")));
        AppRun.tap(list, "去付款");
        OrderToPayCentryActivity_btb pay = AppRun.next(OrderToPayCentryActivity_btb.class);
        AppRun.waitForText(pay, "支付宝");
        AppRun.tap(pay, "支付宝");
        // Alipay's stand-in answers unpaid
        AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the pay result");
        PayCenterActivity_btb result = AppRun.next(PayCenterActivity_btb.class);
        // A default of -1 makes a missing payResult fail; the unpaid answer carries 0, and the
        // server still reports PayState 0.
        assertEquals(0, result.getIntent().getIntExtra("payResult", -1));
        assertEquals(0, rows().get(0).getPayState());
        result.finish();
        pay.finish();

        AppRun.tap(list, WINE);
        OrderDetailActivity_btb detail = AppRun.next(OrderDetailActivity_btb.class);
        texts = AppRun.waitForText(detail, "张三");
        assertTrue(texts.toString(), texts.containsAll(List.of("待付款", "去付款", "支付宝")));
        AppRun.tap(detail, "拨打电话");
        Intent call = shadowOf(app).getNextStartedActivity();
        // The action and the number are joined into one string, so a failing assertion shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", call.getAction() + " " + call.getData());
        AppRun.tap(detail, "取消订单");
        AppRun.tap(AppRun.dialog().findViewById(R.id.btn_right));
        AppRun.waitFor(detail::isFinishing, "the cancelled order");
        assertEquals("订单取消成功", AppRun.toast());
        // After the cancel, the server lists this order with OrderState 8.
        assertTrue(rows().get(0).getOrderid() == id && rows().get(0).getOrderState() == 8);
    }

    @Test
    public void confirmDeleteAndReview() throws Exception {
        int shipped = order();
        // Calls the server's test endpoint to mark this order shipped, which gives it the 确认收货
        // button.
        new URL(server.url + "/_test/ship?OrderID=" + shipped).openStream().close();
        int cancelled = order();
        api.cancelOrder(json("\"OrderID\":" + cancelled)).execute();
        Activity_shoporder_btb list = orders(R.id.rl_all_order);
        AppRun.waitForText(list, "删除订单");
        AppRun.waitForText(list, "确认收货");
        AppRun.tap(list, "确认收货");
        AppRun.waitFor(() -> "订单确认成功".equals(AppRun.toast()), "the receipt");
        AppRun.tap(list, "删除订单");
        AppRun.waitFor(() -> "订单删除成功".equals(AppRun.toast()), "the deletion");
        List<TestApiGetOrderList.DataBean.RowsBean> rows = rows();
        // Only the shipped order is left after the deletion, and it is now in OrderState 3 after
        // the receipt.
        assertTrue(rows.size() == 1 && rows.get(0).getOrderid() == shipped && rows.get(0).getOrderState() == 3);

        // the received order's product is reviewed from its detail
        AppRun.waitFor(() -> !AppRun.texts(list).contains("确认收货") && !AppRun.texts(list).contains("删除订单") && AppRun.texts(list).contains(WINE), "the received order");
        // The wait above holds this tap back until neither button shows, so the row tapped is the
        // received order.
        AppRun.tap(list, WINE);
        OrderDetailActivity_btb detail = AppRun.next(OrderDetailActivity_btb.class);
        AppRun.waitForText(detail, "去评价");
        AppRun.tap(detail, "去评价");
        EvaluateActivity_btb_final review = AppRun.next(EvaluateActivity_btb_final.class);
        AppRun.tap(review, R.id.xing4_btb);
        AppRun.type(review, R.id.et_content, "口感不错，送货快");
        AppRun.tap(review, "提交");
        AppRun.waitFor(review::isFinishing, "the submitted review");
        // A non-zero ProductComment on the order's first product shows that the review was stored.
        assertTrue(rows().get(0).getOrderProduct().get(0).getProductComment() != 0);
    }

    private List<TestApiGetOrderList.DataBean.RowsBean> rows() throws Exception {
        return api.getOrderListInfo("", s.userId, -1, 0, 10, s.signid, "").execute().body().getData().getRows();
    }
}
