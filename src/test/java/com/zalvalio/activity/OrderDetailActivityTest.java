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

/** Jobs on the order detail, opened from 我的 → 全部订单 → the order's goods row. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The start, 我的 → the order row with this id, then the detail of the first order listed, once it shows its number. */
    static OrderDetailActivity openFromMine(int row, String number) throws Exception {
        OrderListActivity list = OrderListActivityTest.openFromMine(row);
        AppRun.waitForText(list, "长城干红葡萄酒 750ml");
        AppRun.tap(list, R.id.title_layout);
        OrderDetailActivity detail = AppRun.next(OrderDetailActivity.class);
        AppRun.waitForText(detail, number);
        return detail;
    }

    private static void confirm(String message, String button) {
        View dialog = AppRun.dialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(dialog).toString(), AppRun.texts(dialog).contains(message));
        AppRun.tap(dialog, button);
    }

    /** The detail shows state, number, address, goods, freight and amount to pay. */
    @Test
    public void viewOrderDetail() throws Exception {
        try (ShopServer server = new ShopServer()) {
            String number = ShopSession.login(server, app, "13700002501").address().cart("1003", 1).order(4);
            List<String> texts = AppRun.texts(openFromMine(R.id.ll_all_order, number));
            assertTrue(texts.toString(), texts.contains("等待付款") && texts.contains("收货人:张三") && texts.contains("长城干红葡萄酒 750ml"));
            assertTrue(texts.toString(), texts.contains("+ ¥ 10.00") && texts.contains("¥ 99.00") && texts.contains("去支付"));
        }
    }

    /** The detail of a finished order paid on delivery: 查看发票 opens the invoice page, whose status is the order's, 交易完成. */
    @Test
    public void finishedOrderInvoice() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002502").address();
            String number = user.cart("1003", 1).order(1, "个人");
            ShopSession.ship(server, number);
            int id = ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().getOrderList().get(0).getOrderID();
            ShopSession.api().confirmOrder("", "" + id, user.userId, user.signId, "", "dev", "phone", "1.0", 1).execute();
            AppRun.tap(openFromMine(R.id.ll_all_order, number), "查看发票");
            List<String> texts = AppRun.texts(AppRun.next(ActivityInvoiceWeb.class));
            assertTrue(texts.toString(), texts.contains("交易完成") && !texts.contains("等待卖家发货"));
        }
    }

    /** The user cancels the unpaid order, then deletes the cancelled order. */
    @Test
    public void cancelThenDelete() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002601").address();
            String number = user.cart("1003", 1).order(4);
            OrderDetailActivity detail = openFromMine(R.id.ll_all_order, number);
            AppRun.tap(detail, R.id.cancel_order);
            confirm("订单取消后不能恢复，是否取消订单？", "取消订单");
            List<String> texts = AppRun.waitForText(detail, "删除订单");
            assertTrue(texts.toString(), texts.contains("已取消"));
            assertEquals(8, user.orderState(number));
            AppRun.tap(detail, R.id.cancel_order);
            confirm("确认要删除订单？", "确定");
            AppRun.waitFor(detail::isFinishing, "the detail closed after deleting");
            assertEquals(-1, user.orderState(number));
        }
    }
}
