/*
 * Tests the business product page, reached the way a user reaches it: 分类 tab, a category in the
 * grid, then a product in the list. Each test gets a fresh server and a signed-in session from
 * setUp, which tearDown closes. One test first builds a finished, reviewed order through the app's
 * HTTP API, so the page has a comment to show; it then checks comment filters, the favourite toast
 * and the share toast. The other test checks that an empty quantity adds nothing, adds three to
 * the cart, and buys now through to the order form.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View a business product (tier prices, comments, favourite, share), add it to the cart and buy it now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDeailActivtiy_btbTest {
    /**
     * A new server is made for each test, so the server log and carts start empty.
     */
    private ShopServer server;
    private Application app;
    private BtbSession s;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        app = RuntimeEnvironment.getApplication();
        // The session's userId and signid are what the API calls in reviewed and json send.
        s = new BtbSession(server, app, "13700005401");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The product page as the 分类 tab's category (at position in the grid) lists it. */
    private ProductDeailActivtiy_btb open(int category, String name) throws Exception {
        MainActivity_btb main = AppRun.startBusiness();
        AppRun.tap(main, R.id.fenlei);
        GridView grid = main.findViewById(R.id.gv_category);
        AppRun.waitFor(() -> grid.isShown() && grid.getChildCount() > category, "the categories");
        AppRun.tapItem(grid, category);
        ProductListActivity_btb list = AppRun.next(ProductListActivity_btb.class);
        AppRun.waitForText(list, name);
        AppRun.tap(list, name);
        ProductDeailActivtiy_btb detail = AppRun.next(ProductDeailActivtiy_btb.class);
        // The bottom bar and the product name both show only once the product has loaded from the
        // server.
        AppRun.waitFor(() -> detail.findViewById(R.id.pro_detail_bottom).isShown() && AppRun.texts(detail).contains(name), "the loaded product");
        return detail;
    }

    /** A review of product 1001 that this user wrote after an earlier order (the user's earlier part). */
    private void reviewed() throws Exception {
        HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
        api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005401", 1, s.signid, "").execute();
        api.addToShoppingCar("", s.userId, 1001, 1, true, true, 2, s.signid, "").execute();
        // The order id returned here drives the ship, affirm and comment calls below.
        int id = api.submitOrder(json("\"PayWayChildID\":1")).execute().body().getData().getOrderID();
        new URL(server.url + "/_test/ship?OrderID=" + id).openStream().close();
        api.affirmOrder(json("\"OrderID\":" + id)).execute();
        api.submitComment("", s.userId, 1001, id, "正品，包装完好", 5, "", s.signid, "").execute();
    }

    /**
     * more is inserted raw, so it must be complete JSON members: with UserID u, signid s and more
     * "OrderID":7, the body is {"UserID":"u","signid":"s","OrderID":7}.
     */
    private RequestBody json(String more) {
        return RequestBody.create(MediaType.parse("application/json"), "{\"UserID\":\"" + s.userId + "\",\"signid\":\"" + s.signid + "\"," + more + "}");
    }

    @Test
    public void viewCommentsFavouriteAndShare() throws Exception {
        // The review must exist before the page opens, since the page reads its comment count when
        // it loads.
        reviewed();
        ProductDeailActivtiy_btb detail = open(0, "茅台飞天53度 500ml");
        List<String> texts = AppRun.texts(detail);
        // tier prices with their quantities, attributes
        assertTrue(texts.toString(), texts.contains("1--5个") && texts.contains("6个以上") && texts.contains("酱香型") && texts.contains("贵州"));
        // Opening the product page alone should record a footprint on the server.
        assertTrue(server.log().contains("/BtBApi/User/AddFootprint"));

        // The 1 in this label is the single comment written by reviewed.
        AppRun.tap(detail, "查看全部1条评论");
        ProductCommentActivity_btb comments = AppRun.next(ProductCommentActivity_btb.class);
        texts = AppRun.waitForText(comments, "正品，包装完好");
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "好评", "中评", "差评", "有图")));
        AppRun.tap(comments, "差评");
        // The only review gives 5 stars, so the 差评 filter must leave it out.
        AppRun.waitFor(() -> !AppRun.texts(comments).contains("正品，包装完好"), "no bad reviews");
        comments.finish();

        AppRun.tap(detail, R.id.tv_collect_btb);
        AppRun.waitFor(() -> "收藏成功".equals(AppRun.toast()), "the favourite");

        AppRun.tap(detail, R.id.tv_share);
        Dialog share = AppRun.dialog();
        AppRun.tap(share.getWindow().getDecorView(), "QQ好友");
        // This toast is read at once, without waiting, so it must appear during the tap.
        assertEquals("正在分享到QQ好友", AppRun.toast());
    }

    @Test
    public void addToCartThenBuyNow() throws Exception {
        ProductDeailActivtiy_btb detail = open(1, "长城干红葡萄酒 750ml");
        // an emptied quantity: minus and 确定 add nothing (both once threw on the empty text)
        AppRun.tap(detail, R.id.tv_add_stock);
        Dialog dialog = AppRun.dialog();
        AppRun.type(dialog.getWindow().getDecorView(), R.id.et_product_num, "");
        AppRun.tap(dialog.findViewById(R.id.bt_reduce_num));
        AppRun.tap(dialog.findViewById(R.id.bt_sure_addtocar));
        // Passing needs both: the dialog has closed, and no AddToCart request reached the server.
        assertFalse(dialog.isShowing() || server.log().contains("AddToCart"));
        AppRun.tap(detail, R.id.tv_add_stock);
        dialog = AppRun.dialog();
        assertEquals("长城干红葡萄酒 750ml", ((TextView) dialog.findViewById(R.id.tv_product_name)).getText().toString());
        AppRun.tap(dialog.findViewById(R.id.bt_add_));
        AppRun.tap(dialog.findViewById(R.id.bt_add_));
        // Two taps on plus, then 确定, should leave a badge of 3.
        AppRun.tap(dialog.findViewById(R.id.bt_sure_addtocar));
        TextView badge = detail.findViewById(R.id.tv_shopping_car_num);
        AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()), "3 in the cart");

        AppRun.tap(detail, R.id.tv_immediately_buy);
        AppRun.tap(AppRun.dialog().findViewById(R.id.bt_sure_addtocar));
        AppRun.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // peekNextStartedActivity looks without taking, so the intent is still there for
            // AppRun.next below.
            return next != null && SubmitOrderActivity_btb.class.getName().equals(next.getComponent().getClassName());
        }, "the order form");
        SubmitOrderActivity_btb order = AppRun.next(SubmitOrderActivity_btb.class);
        AppRun.waitForText(order, "长城干红葡萄酒 750ml");
    }
}
