package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 54 (view a business product, favourite it) and 55 (add it to the business cart, buy it now). */
@RunWith(RobolectricTestRunner.class)
public class ProductDeailActivtiy_btbTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        app = RuntimeEnvironment.getApplication();
        new BtbSession(server, app, "13700005401");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ProductDeailActivtiy_btb open(int productId) throws Exception {
        Intent intent = new Intent(app, ProductDeailActivtiy_btb.class).putExtra("PRODUCT_ID", productId);
        ProductDeailActivtiy_btb detail = Robolectric.buildActivity(ProductDeailActivtiy_btb.class, intent).setup().get();
        BtbSession.waitFor(server, () -> detail.findViewById(R.id.pro_detail_bottom).isShown(), "the loaded product");
        return detail;
    }

    @Test
    public void viewAndFavourite() throws Exception {
        ProductDeailActivtiy_btb detail = open(1001);
        List<String> texts = BtbSession.texts(detail.getWindow().getDecorView());
        // name, tier prices with their quantities, attributes
        assertTrue(texts.toString(), texts.contains("茅台飞天53度 500ml") && texts.contains("1--5个") && texts.contains("6个以上")
                && texts.contains("酱香型") && texts.contains("贵州"));
        assertTrue(server.log().contains("/BtBApi/User/AddFootprint"));
        detail.findViewById(R.id.tv_collect_btb).performClick();
        BtbSession.waitFor(server, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), "the favourite");
    }

    @Test
    public void addToCartThenBuyNow() throws Exception {
        ProductDeailActivtiy_btb detail = open(1003);
        detail.findViewById(R.id.tv_add_stock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("长城干红葡萄酒 750ml", ((TextView) dialog.findViewById(R.id.tv_product_name)).getText().toString());
        dialog.findViewById(R.id.bt_add_).performClick();
        dialog.findViewById(R.id.bt_add_).performClick();
        dialog.findViewById(R.id.bt_sure_addtocar).performClick();
        TextView badge = detail.findViewById(R.id.tv_shopping_car_num);
        BtbSession.waitFor(server, () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()), "3 in the cart");

        detail.findViewById(R.id.tv_immediately_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure_addtocar).performClick();
        BtbSession.waitFor(server, () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && SubmitOrderActivity_btb.class.getName().equals(next.getComponent().getClassName());
        }, "the order form");
    }
}
