package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs on the product page, reached from the start: the home tab's product grid → the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** From the start, the home tab's grid, the product's tile: its page, once the server's stock reply is in. */
    static ProductDetailActivity openFromHome(String name) throws Exception {
        MainActivity main = AppRun.start();
        AppRun.waitForText(main, name);
        AppRun.tap(main, name);
        ProductDetailActivity page = AppRun.next(ProductDetailActivity.class);
        AppRun.waitForText(page, "有货");
        return page;
    }

    /** Signed out, the page shows the product, its promotion and buy buttons and stays open (no expired session:
     *  加入购物车 asks to sign in); its promotions open in their dialog, its 详情 page shows 规格参数 and the shop's 包装售后
     *  page; its more-menu leads on (搜索). */
    @Test
    public void viewProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = openFromHome("茅台飞天53度 500ml");
            List<String> texts = AppRun.waitForText(page, "满199包邮");
            assertTrue(texts.toString(), texts.containsAll(List.of("茅台飞天53度 500ml", "1499.", "00", "包邮", "上海-市辖区-松江区", "加入购物车", "立即购买")));
            assertTrue(texts.toString(), !texts.contains("暂时缺货"));
            // the photo banner draws the server's first picture
            android.support.v7.widget.RecyclerView banner = page.findViewById(R.id.bannerRv);
            AppRun.waitFor(() -> banner.getChildCount() > 0 && ((android.widget.ImageView) banner.getChildAt(0)).getDrawable() != null, "the banner's picture");
            assertTrue(server.log(), server.find("GET /product/p1001_0\\.jpg 200").find());
            // the cart count a signed-out user's page asks for is not taken for an expired session
            assertNull(server.log(), shadowOf(app).peekNextStartedActivity());
            assertTrue(!page.isFinishing() && !AppRun.toast().contains("登录过期"));
            AppRun.tap(page, "加入购物车");
            AppRun.waitFor(() -> AppRun.toast().contains("请先登录"), "请先登录");
            assertNull(shadowOf(app).peekNextStartedActivity());
            AppRun.tap(page, R.id.ll_discounts_layout_pro);
            View promotions = AppRun.dialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(promotions).toString(), AppRun.texts(promotions).containsAll(List.of("促销", "包邮", "满199包邮")));
            AppRun.tap(promotions, R.id.iv_promotion_cancle);
            AppRun.tap(page, "详情");
            AppRun.tap(page, "规格参数");
            texts = AppRun.waitForText(page, "酱香型");
            assertTrue(texts.toString(), texts.containsAll(List.of("商品编号", "1001", "香型", "产地", "贵州")));
            AppRun.tap(page, "包装售后");
            WebView packing = page.findViewById(R.id.wv_content_packing);
            AppRun.waitFor(() -> packing.isShown() && shadowOf(packing).getLastLoadDataWithBaseURL() != null, "the 包装售后 page");
            assertTrue(shadowOf(packing).getLastLoadDataWithBaseURL().data.contains("签收后7天内未开封可退换"));
            // the more-menu's entries show and lead on
            AppRun.tap(page, R.id.ll_footprint);
            View menu = shadowOf(app).getLatestPopupWindow().getContentView();
            assertTrue(AppRun.texts(menu).toString(), AppRun.texts(menu).containsAll(List.of("首页", "搜索", "消息", "我的收藏", "浏览记录")));
            AppRun.tap(menu, "搜索");
            AppRun.next(SearchActivity.class);
        }
    }

    /** A signed-in user adds the product; the server's cart holds it and the cart badge shows the count. */
    @Test
    public void addToCart() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002001");
            ProductDetailActivity page = openFromHome("长城干红葡萄酒 750ml");
            // an emptied quantity adds nothing, and its 正在加入 spinner goes (it once stayed over the page)
            AppRun.type(page, R.id.et_num_pro, "");
            AppRun.tap(page, "加入购物车");
            assertFalse(AppRun.dialog().isShowing());
            AppRun.type(page, R.id.et_num_pro, "1");
            AppRun.tap(page, "加入购物车");
            AppRun.waitFor(() -> AppRun.texts(page.findViewById(R.id.tv_shopping_car_num_pro)).contains("1"), "the cart badge");
            assertEquals(1, ShopSession.api().getShoppingCartNum("sortstr,ClientVersion", user.userId, "dev", user.signId, "", "phone", "1.0", 1).execute().body().data);
        }
    }

    /** A signed-in user taps 收藏 (the server's favourites then hold the product), and taps again to remove it. */
    @Test
    public void favourite() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001801");
            ProductDetailActivity page = openFromHome("茅台飞天53度 500ml");
            AppRun.tap(page, R.id.ll_care);
            AppRun.waitForText(page, "已收藏");
            assertEquals(1001, ShopSession.api().getMyCollections("", user.userId, 1, 10, user.signId, "", "dev", "phone", "1.0", 1).execute().body().data.get(0).Proid);
            AppRun.tap(page, R.id.ll_care);
            AppRun.waitFor(() -> AppRun.texts(page).contains("收藏") && !AppRun.texts(page).contains("已收藏"), "收藏 again");
            assertTrue(ShopSession.api().getMyCollections("", user.userId, 1, 10, user.signId, "", "dev", "phone", "1.0", 1).execute().body().data.isEmpty());
        }
    }

    /** A signed-in user taps 立即购买; 7 above the purchase limit (6) is refused as the cart refuses it; with 1
     *  checkout opens with that product alone. */
    @Test
    public void buyNow() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession.login(server, app, "13700001501").address().cart("1005", 1);
            ProductDetailActivity page = openFromHome("茅台飞天53度 500ml");
            AppRun.tap(page, "立即购买");
            View sheet = AppRun.dialog().getWindow().getDecorView();
            AppRun.waitFor(() -> AppRun.texts(sheet).contains("¥ 1499.00"), "the buy-now dialog's price");
            EditText num = sheet.findViewById(R.id.et_num_pro_purchas);
            AppRun.type(num, "7");
            AppRun.tap(sheet, R.id.tv_cart_purchas);
            AppRun.waitFor(() -> AppRun.toast().contains("该商品限购6件"), "the purchase limit refused");
            assertNull(shadowOf(app).peekNextStartedActivity());
            AppRun.type(num, "1");
            AppRun.tap(sheet, R.id.tv_cart_purchas);
            AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "checkout");
            OrderSubmitActivity checkout = AppRun.next(OrderSubmitActivity.class);
            List<String> texts = AppRun.waitForText(checkout, "茅台飞天53度 500ml");
            assertTrue(texts.toString(), !texts.contains("青岛啤酒经典 500ml×12"));
        }
    }
}
