package com.zalvalio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Categories and brands, and sorting and filtering a product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The 分类 tab lists the series with their brands; a brand lists its products; 查看更多 lists all brands of the series. */
    @Test
    public void categoriesAndBrands() throws Exception {
        try (ShopServer server = new ShopServer()) {
            MainActivity main = AppRun.start(R.id.fenlei);
            View categories = main.findViewById(R.id.mv_pro_cate);
            AppRun.waitFor(() -> AppRun.texts(categories).contains("五粮液"), "the 分类 tab's brands");
            List<String> texts = AppRun.texts(categories);
            assertTrue(texts.toString(), texts.contains("白酒") && texts.contains("葡萄酒") && texts.contains("茅台") && texts.contains("长城"));

            AppRun.tap(categories, "五粮液");
            ProductListActivity list = AppRun.next(ProductListActivity.class);
            texts = AppRun.waitForText(list, "五粮液第八代 52度 500ml");
            assertFalse(texts.toString(), texts.contains("茅台飞天53度 500ml"));

            // 查看更多 of the first series (白酒) lists its brands by letter; tapping one lists its products
            AppRun.tap(categories, "查看更多 >");
            AllBrandActivity brands = AppRun.next(AllBrandActivity.class);
            // the brands' letters come from a pinyin table built on first use: allow it time on a busy machine
            AppRun.waitFor(() -> AppRun.texts(brands).contains("茅台"), "the brands of 白酒");
            assertFalse(AppRun.texts(brands).toString(), AppRun.texts(brands).contains("长城"));
            AppRun.tap(brands, "茅台");
            list = AppRun.next(ProductListActivity.class);
            texts = AppRun.waitForText(list, "茅台飞天53度 500ml");
            assertFalse(texts.toString(), texts.contains("五粮液第八代 52度 500ml"));
        }
    }

    /**
     * The home's 白酒 tile lists the series (best sellers first); 价格 → 价格由低到高 reloads it cheapest first;
     * 筛选 opens the filter rows (brand, aroma, strength...), and picking a brand shows it on its row.
     */
    @Test
    public void sortAndFilter() throws Exception {
        try (ShopServer server = new ShopServer()) {
            MainActivity main = AppRun.start();
            AppRun.waitForText(main, "每日特惠");
            AppRun.tap(main.findViewById(R.id.new_mv_head), "白酒");
            ProductListActivity list = AppRun.next(ProductListActivity.class);
            List<String> texts = AppRun.waitForText(list, "五粮液第八代 52度 500ml");
            assertTrue(texts.toString(), texts.indexOf("茅台飞天53度 500ml") >= 0 && texts.indexOf("茅台飞天53度 500ml") < texts.indexOf("五粮液第八代 52度 500ml"));

            AppRun.tap(list, R.id.jiage);
            AppRun.tap(popup().getContentView(), "价格由低到高");
            AppRun.waitFor(() -> {
                List<String> now = AppRun.texts(list);
                return now.contains("价格 ▴") && now.indexOf("五粮液第八代 52度 500ml") >= 0
                        && now.indexOf("五粮液第八代 52度 500ml") < now.indexOf("茅台飞天53度 500ml");
            }, "the list cheapest first");

            AppRun.tap(list, R.id.shaixuan);
            PopupWindow filter = popup();
            AppRun.waitFor(() -> AppRun.texts(filter.getContentView()).contains("品牌"), "the filter rows");
            texts = AppRun.texts(filter.getContentView());
            assertTrue(texts.toString(), texts.contains("筛选") && texts.contains("香型") && texts.contains("度数"));
            AppRun.tap(filter.getContentView(), "品牌");
            PopupWindow brands = popup();
            assertTrue(AppRun.texts(brands.getContentView()).toString(), AppRun.texts(brands.getContentView()).contains("五粮液"));
            AppRun.tap(brands.getContentView(), "茅台");
            assertFalse(brands.isShowing());
            AppRun.waitFor(() -> AppRun.texts(filter.getContentView()).contains("茅台"), "the picked brand on its row");
            AppRun.tap(filter.getContentView(), "确认");
            assertFalse(filter.isShowing());
            // the list reloads with the brand picked
            AppRun.waitFor(() -> !AppRun.texts(list).contains("五粮液第八代 52度 500ml"), "the list filtered to 茅台");
            assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("茅台飞天53度 500ml"));
        }
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue("no popup shown", popup != null && popup.isShowing());
        return popup;
    }
}
