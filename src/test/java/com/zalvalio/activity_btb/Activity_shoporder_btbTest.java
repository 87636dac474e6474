package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalvalio.bean_btb.TestApiGetOrderList;
import com.zalvalio.goujiuwang.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 57: business orders: the list, an order's detail, cancel it there; confirm receipt and delete from the list. */
@RunWith(RobolectricTestRunner.class)
public class Activity_shoporder_btbTest {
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
        api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005701", 1, s.signid, "").execute();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** An order of two bottles of product 1003, paid by Alipay (still unpaid). */
    private int order() throws Exception {
        api.addToShoppingCar("", s.userId, 1003, 2, true, true, 2, s.signid, "").execute();
        return api.submitOrder(json("\"PayWayChildID\":4")).execute().body().getData().getOrderID();
    }

    private RequestBody json(String more) {
        return RequestBody.create(MediaType.parse("application/json"), "{\"UserID\":\"" + s.userId + "\",\"signid\":\"" + s.signid + "\"," + more + "}");
    }

    private Activity_shoporder_btb orders() {
        return Robolectric.buildActivity(Activity_shoporder_btb.class, new Intent(app, Activity_shoporder_btb.class).putExtra("ordertype", 0)).setup().get();
    }

    @Test
    public void detailAndCancel() throws Exception {
        order();
        Activity_shoporder_btb list = orders();
        BtbSession.waitFor(server, () -> BtbSession.texts(list.getWindow().getDecorView()).containsAll(List.of("待确认", "长城干红葡萄酒 750ml", "¥168.00")), "the order row");
        list.findViewById(R.id.btn_go).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity_btb.class.getName(), next.getComponent().getClassName());

        OrderDetailActivity_btb detail = Robolectric.buildActivity(OrderDetailActivity_btb.class, next).setup().get();
        BtbSession.waitFor(server, () -> BtbSession.texts(detail.getWindow().getDecorView()).containsAll(List.of("待确认", "张三", "支付宝", "关闭交易")), "the order detail");
        detail.findViewById(R.id.tv_to_pay_order_detail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        BtbSession.waitFor(server, detail::isFinishing, "the cancelled order");
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows().get(0).getOrderState());
    }

    @Test
    public void confirmAndDeleteFromTheList() throws Exception {
        int shipped = order();
        new URL(server.url + "/_test/ship?OrderID=" + shipped).openStream().close();
        int cancelled = order();
        api.cancelOrder(json("\"OrderID\":" + cancelled)).execute();
        Activity_shoporder_btb list = orders();
        BtbSession.waitFor(server, () -> BtbSession.texts(list.getWindow().getDecorView()).containsAll(List.of("确认收货", "删除订单")), "both rows");
        button(list.getWindow().getDecorView(), "确认收货").performClick();
        BtbSession.waitFor(server, () -> "订单确认成功".equals(ShadowToast.getTextOfLatestToast()), "the receipt");
        button(list.getWindow().getDecorView(), "删除订单").performClick();
        BtbSession.waitFor(server, () -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()), "the deletion");
        List<TestApiGetOrderList.DataBean.RowsBean> rows = rows();
        assertTrue(rows.size() == 1 && rows.get(0).getOrderid() == shipped && rows.get(0).getOrderState() == 3);
    }

    private List<TestApiGetOrderList.DataBean.RowsBean> rows() throws Exception {
        return api.getOrderListInfo("", s.userId, -1, 0, 10, s.signid, "").execute().body().getData().getRows();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
