package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zalvalio.beans.OrderSubmitBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils.HttpEngineInterface;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 44: the message centre's logistics messages (an order's "submitted" message) open the order's tracking; job 45 from its customer-service row. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    @Test
    public void logisticsMessagesAreListedAndOpenTheTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            String id = AccountSession.login(server, app, "13600003333", "secret3");
            String sign = SpUtil.getString(app, "new_signid", "");
            HttpEngineInterface api = api();
            api.addToShoppingCart("", id, "1003", 1, true, "dev", sign, 0, 0, "0", "0", "", "phone", "1.0", 1).execute();
            int addr = api.addAddressInfo("", id, 10101, "张三", "长安街1号", "", "13600003333", 1, sign, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData();
            OrderSubmitBean order = api.submitOrder("", addr + "", 4, "", null, "0.00", "0", "0", "", "", id, sign, "", "", "",
                    "dev", "phone", "1.0", 1, "", "0").execute().body();
            assertEquals(order.getMsg(), 30000, order.getCode());

            PushMessageActivity centre = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
            centre.findViewById(R.id.ll_logistics_help).performClick();
            LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, shadowOf(app).getNextStartedActivity())
                    .setup().get();
            waitFor(() -> texts(logistics).contains("订单已提交"), server);
            ListView list = logistics.findViewById(R.id.mv_message);
            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll_all).performClick();
            Intent tracking = shadowOf(app).getNextStartedActivity();
            assertEquals(TrackingListActivity.class.getName(), tracking.getComponent().getClassName());
            assertEquals(order.getData().getNumber(), tracking.getStringExtra("orderNum"));
        }
    }

    /** Job 45, up to the customer-service stand-in (the service can't be had here): it says the chat is unavailable. */
    @Test
    public void customerServiceOpensTheStandIn() {
        PushMessageActivity centre = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        centre.findViewById(R.id.ll_service).performClick();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
