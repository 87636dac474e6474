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

/** Job 8 from the brand list to the product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 8: the brands of a category (as the category tab opens them); tapping one lists that brand's products. */
    @Test
    public void brandToProducts() throws Exception {
        try (ShopServer server = new ShopServer()) {
            AllBrandActivity brands = Robolectric.buildActivity(AllBrandActivity.class, new Intent(app, AllBrandActivity.class).putExtra("parentId", "1")).setup().get();
            // the brands' letters come from a pinyin table built on first use: allow it 20 s on a busy machine
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(brands.getWindow().getDecorView()).contains("五粮液"))
                    || ShopSession.waitFor(() -> ShopSession.shown(brands.getWindow().getDecorView()).contains("五粮液")));
            assertTrue(ShopSession.shown(brands.getWindow().getDecorView()).contains("茅台"));
            brands.findViewById(R.id.item).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
            View list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get().getWindow().getDecorView();
            assertTrue(server.log(), waitDrawn(list, () -> ShopSession.shown(list).contains("茅台飞天53度 500ml")));
            assertTrue(!ShopSession.shown(list).contains("五粮液第八代 52度 500ml"));
        }
    }

    /** Job 10: in a category's list (best sellers first), the user opens 价格 and picks price low to high; the list reloads cheapest first. */
    @Test
    public void sortByPrice() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductListActivity page = Robolectric.buildActivity(ProductListActivity.class, new Intent(app, ProductListActivity.class).putExtra("parentId", "1")).setup().get();
            View list = page.getWindow().getDecorView();
            assertTrue(server.log(), waitDrawn(list, () -> ShopSession.shown(list).contains("五粮液第八代 52度 500ml")));
            List<String> first = ShopSession.shown(list);
            assertTrue(first.toString(), first.contains("茅台飞天53度 500ml") && first.indexOf("茅台飞天53度 500ml") < first.indexOf("五粮液第八代 52度 500ml"));
            page.findViewById(R.id.jiage).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.shenxu).performClick();
            assertTrue(ShopSession.shown(list).toString(), waitDrawn(list, () -> ShopSession.shown(list).contains("价格 ▴")
                    && ShopSession.shown(list).indexOf("五粮液第八代 52度 500ml") < ShopSession.shown(list).indexOf("茅台飞天53度 500ml")));
        }
    }

    /** Waits as ShopSession.waitFor does, drawing the screen each time as a device does (the list's pull-to-refresh runs from its draw). */
    private static boolean waitDrawn(View screen, java.util.function.BooleanSupplier done) throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        return ShopSession.waitFor(() -> {
            screen.draw(canvas);
            return done.getAsBoolean();
        });
    }
}
