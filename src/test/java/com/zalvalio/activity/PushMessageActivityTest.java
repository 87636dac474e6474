package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.beans.OrderSubmitBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre (我的 tab → 消息) lists an order's logistics message with its text and opens the tracking; customer service from its 在线客服 row. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        userId = AccountSession.login(server, app, "13600003333", "secret3");
    }

    @After
    public void stop() {
        server.close();
    }

    private PushMessageActivity openMessages() throws Exception {
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, R.id.iv_message_white);
        return AppRun.next(PushMessageActivity.class);
    }

    @Test
    public void logisticsMessagesAreListedAndOpenTheTracking() throws Exception {
        // an order the user submitted earlier: the server sends its "submitted" message
        String sign = SpUtil.getString(app, "new_signid", "");
        HttpEngineInterface api = api();
        api.addToShoppingCart("", userId, "1003", 1, true, "dev", sign, 0, 0, "0", "0", "", "phone", "1.0", 1).execute();
        int addr = api.addAddressInfo("", userId, 10101, "张三", "长安街1号", "", "13600003333", 1, sign, "", "dev", "phone", "1.0", 1)
                .execute().body().getData();
        OrderSubmitBean order = api.submitOrder("", addr + "", 4, "", null, "0.00", "0", "0", "", "", userId, sign, "", "", "",
                "dev", "phone", "1.0", 1, "", "0").execute().body();
        assertEquals(order.getMsg(), 30000, order.getCode());
        String number = order.getData().getNumber();

        PushMessageActivity centre = openMessages();
        AppRun.tap(centre, "物流助手");
        LogisticsActivity logistics = AppRun.next(LogisticsActivity.class);
        List<String> shown = AppRun.waitForText(logistics, "订单已提交");
        assertTrue(shown.toString(), shown.contains("您的订单" + number + "已提交"));
        AppRun.tap(logistics, "订单已提交");
        assertEquals(number, AppRun.next(TrackingListActivity.class).getIntent().getStringExtra("orderNum"));
    }

    /** The message centre's 降价通知 row opens its list, which the server answers (empty for this user). */
    @Test
    public void priceOffRowOpensItsList() throws Exception {
        PushMessageActivity centre = openMessages();
        AppRun.tap(centre, "降价通知");
        List<String> shown = AppRun.waitForText(AppRun.next(PriceOffActivity.class), "暂无消息");
        assertTrue(shown.toString(), shown.contains("降价通知"));
    }

    /** Customer service, up to its stand-in (the service can't be had here): it says the chat is unavailable. */
    @Test
    public void customerServiceOpensTheStandIn() throws Exception {
        PushMessageActivity centre = openMessages();
        AppRun.tap(centre, "在线客服");
        assertEquals("在线客服暂不可用", AppRun.toast());
    }
}
