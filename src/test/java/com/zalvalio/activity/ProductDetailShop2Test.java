package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** More jobs on the product page, opened as the lists open it (pid, proName). */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailShop2Test {
    private final Application app = RuntimeEnvironment.getApplication();

    private ProductDetailActivity open(String pid, String name) {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("pid", pid).putExtra("proName", name);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    /** Job 13: after a buyer reviewed the product (anonymous, the review screen's default), the 评价 tab shows the counts and the review with its masked author. */
    @Test
    public void readReviews() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001301");
            user.review(server, "1001", 5, "酱香浓郁，回味悠长");
            ProductDetailActivity page = open("1001", "茅台");
            View root = page.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(root).contains("有货")));
            page.findViewById(R.id.ll_pingjia_pro).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(root).contains("全部 1")));
            List<String> texts = ShopSession.shown(page.findViewById(R.id.mv_comment_pro));
            assertTrue(texts.toString(), texts.contains("好评 1") && texts.contains("用***1") && texts.contains("酱香浓郁，回味悠长"));
        }
    }

    /** Job 12: the user taps the delivery row and picks 西藏自治区-拉萨市-城关区, where the shop does not deliver; the page says so. */
    @Test
    public void stockForArea() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = open("1001", "茅台");
            View root = page.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(root).contains("有货")));
            page.findViewById(R.id.rl_address_pro).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            pick(dialog, R.id.lv_address_select, "西藏自治区");
            pick(dialog, R.id.lv_address_select_city, "拉萨市");
            pick(dialog, R.id.lv_address_select_area, "城关区");
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(root).contains("该地区暂时无货")));
            assertTrue(ShopSession.shown(root).contains("西藏自治区-拉萨市-城关区") && !dialog.isShowing());
        }
    }

    /** Job 17: a logged-in user opens 领券 and claims the product's coupon; the server's coupons then hold it. */
    @Test
    public void claimCoupon() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001701");
            ProductDetailActivity page = open("1001", "茅台");
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
            page.findViewById(R.id.rl_get_coupon).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(dialog.getWindow().getDecorView()).containsAll(List.of("满500减50", "点击领取"))));
            dialog.findViewById(R.id.tv_voucher_get).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.toast().contains("领券成功")));
            assertEquals("满500减50", ShopSession.api().getMyCoupon("", user.userId, 1, 1, 10, user.signId, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().get(0).getName());
        }
    }

    /** Taps the shown row of the dialog's list that reads name. */
    private static void pick(Dialog dialog, int listId, String name) throws Exception {
        ListView list = dialog.findViewById(listId);
        assertTrue(name, ShopSession.waitFor(() -> ShopSession.shown(list).contains(name)));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShopSession.shown(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
    }
}
