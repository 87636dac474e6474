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

/** Jobs on the order list, opened from the 我的 tab's order rows (全部订单, 待付款, 待发货, 待收货, 待评价). */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The start, the 我的 tab, then the order row with this id. */
    static OrderListActivity openFromMine(int row) throws Exception {
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, row);
        return AppRun.next(OrderListActivity.class);
    }

    /** 待付款 lists the unpaid online order, not the cash-on-delivery one, which 待发货 lists. */
    @Test
    public void ordersByStatus() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002401").address();
            user.cart("1003", 1).order(4);
            user.cart("1004", 1).order(1);
            OrderListActivity list = openFromMine(R.id.ll_dai_fukuan);
            List<String> texts = AppRun.waitForText(list, "长城干红葡萄酒 750ml");
            assertTrue(texts.toString(), texts.contains("等待付款") && texts.contains("去支付") && texts.contains("¥ 99.00"));
            assertTrue(texts.toString(), !texts.contains("张裕解百纳干红 750ml"));
            AppRun.tap(list, "待发货");
            texts = AppRun.waitForText(list, "张裕解百纳干红 750ml");
            assertTrue(texts.toString(), !texts.contains("长城干红葡萄酒 750ml"));
        }
    }

    /** On a shipped order (待收货) the user taps 确认收货 and confirms; the server marks it received and the row leaves the tab. */
    @Test
    public void confirmReceipt() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002701").address();
            String number = user.cart("1003", 1).order(4);
            ShopSession.ship(server, number);
            OrderListActivity list = openFromMine(R.id.ll_dai_shou_huo);
            AppRun.waitForText(list, "确认收货");
            AppRun.tap(list, R.id.btn_go_where);
            View dialog = AppRun.dialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(dialog).toString(), AppRun.texts(dialog).contains("确认收货吗？"));
            AppRun.tap(dialog, "确认");
            AppRun.waitFor(() -> AppRun.toast().equals("确认收货成功"), "确认收货成功");
            assertEquals(3, user.orderState(number));
            // the tab reloads with no order left on it: the confirmed row is gone
            List<String> after = AppRun.waitForText(list, "暂无数据");
            assertTrue(after.toString(), !after.contains("长城干红葡萄酒 750ml") && !after.contains("确认收货"));
        }
    }
}
