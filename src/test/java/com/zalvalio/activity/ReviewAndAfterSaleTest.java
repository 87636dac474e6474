package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs after delivery: review the bought products, ask for an after-sale service. Photos are optional and left out (camera). */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndAfterSaleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The order list on the given tab, once it shows the product; the next started activity after tapping button. */
    private Intent tapInList(ShopServer server, int ordertype, String label, int button) throws Exception {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("ordertype", ordertype)).setup().get();
        assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(list.getWindow().getDecorView()).contains(label)));
        list.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Job 29: on a received order the user taps 评价晒单, then 去评价 on the product, writes a review and submits it. */
    @Test
    public void reviewPurchasedProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002901").address();
            String number = user.cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            int oid = ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1).execute().body().getData().getOrderList().get(0).getOrderID();
            ShopSession.api().confirmOrder("", "" + oid, user.userId, user.signId, "", "dev", "phone", "1.0", 1).execute();
            ProEvaluateActivity products = open(tapInList(server, 3, "评价晒单", R.id.btn_go_where), ProEvaluateActivity.class);
            View screen = products.getWindow().getDecorView();
            assertTrue(ShopSession.shown(screen).toString(), ShopSession.shown(screen).contains("长城干红葡萄酒 750ml") && ShopSession.shown(screen).contains("去评价"));
            products.findViewById(R.id.tv_evaluate).performClick();
            EvaluateActivity evaluate = open(shadowOf(products).getNextStartedActivity(), EvaluateActivity.class);
            ((EditText) evaluate.findViewById(R.id.et_content_evaluate)).setText("口感醇厚，物流很快");
            evaluate.findViewById(R.id.tv_right).performClick();
            assertTrue(server.log(), ShopSession.waitFor(evaluate::isFinishing));
            assertEquals("提交成功", ShopSession.toast());
            assertEquals(17, user.orderState(number));
        }
    }
}
