package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More jobs on the product page, reached from the start: the home tab's product grid → the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewStockAndCouponTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** After a buyer reviewed the product (anonymous, the review screen's default), the 评价 tab shows the counts and the review with its masked author. */
    @Test
    public void readReviews() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001301");
            user.review(server, "1001", 5, "酱香浓郁，回味悠长");
            ProductDetailActivity page = ProductDetailActivityTest.openFromHome("茅台飞天53度 500ml");
            AppRun.tap(page, "评价");
            View comments = page.findViewById(R.id.mv_comment_pro);
            // the counts come in their own reply
            AppRun.waitFor(() -> AppRun.texts(comments).containsAll(List.of("酱香浓郁，回味悠长", "全部 1")), "the review and its count");
            List<String> texts = AppRun.texts(comments);
            assertTrue(texts.toString(), texts.containsAll(List.of("全部 1", "好评 1", "用***1")) && texts.contains("酱香浓郁，回味悠长"));
        }
    }

    /** The page opens on the default area 上海-市辖区-松江区 in stock; the user taps the delivery row and picks
     *  西藏自治区-拉萨市-城关区, where the shop does not deliver; the page says so. */
    @Test
    public void stockForArea() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = ProductDetailActivityTest.openFromHome("茅台飞天53度 500ml");
            assertTrue(AppRun.texts(page).contains("上海-市辖区-松江区"));
            AppRun.tap(page, R.id.rl_address_pro);
            View sheet = AppRun.dialog().getWindow().getDecorView();
            pick(sheet, R.id.lv_address_select, "西藏自治区");
            pick(sheet, R.id.lv_address_select_city, "拉萨市");
            pick(sheet, R.id.lv_address_select_area, "城关区");
            List<String> texts = AppRun.waitForText(page, "该地区暂时无货");
            assertTrue(texts.toString(), texts.contains("西藏自治区-拉萨市-城关区") && !sheet.isShown());
        }
    }

    /** A signed-in user opens 领券 and claims the product's coupon; the server's coupons then hold it. */
    @Test
    public void claimCoupon() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001701");
            ProductDetailActivity page = ProductDetailActivityTest.openFromHome("茅台飞天53度 500ml");
            AppRun.tap(page, R.id.rl_get_coupon);
            View sheet = AppRun.dialog().getWindow().getDecorView();
            AppRun.waitFor(() -> AppRun.texts(sheet).containsAll(List.of("满500减50", "点击领取")), "the product's coupon");
            AppRun.tap(sheet, "点击领取");
            AppRun.waitFor(() -> AppRun.toast().contains("领券成功"), "领券成功");
            assertEquals("满500减50", ShopSession.api().getMyCoupon("", user.userId, 1, 1, 10, user.signId, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().get(0).getName());
        }
    }

    /** Taps the row of the dialog's list that shows name. */
    private static void pick(View sheet, int listId, String name) throws Exception {
        ListView list = sheet.findViewById(listId);
        AppRun.waitFor(() -> AppRun.texts(list).contains(name), name);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) {
                AppRun.tapItem(list, list.getFirstVisiblePosition() + i);
                return;
            }
        }
    }
}
