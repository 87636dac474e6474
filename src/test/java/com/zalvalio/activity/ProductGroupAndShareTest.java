package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.ProductGroupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the product page: the product group (拼团) dialog, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ProductGroupAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ProductDetailActivity open(ShopServer server, String pid, String name) throws Exception {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("pid", pid).putExtra("proName", name);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(page.getWindow().getDecorView()).contains("有货")));
        return page;
    }

    /** Job 16: on a product of a group the user opens the group row, picks the other product and adds it to the cart. */
    @Test
    public void joinGroup() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001601");
            ProductDetailActivity page = open(server, "1001", "茅台");
            assertTrue(ShopSession.waitFor(() -> page.findViewById(R.id.ll_pro_group).isShown()));
            page.findViewById(R.id.ll_pro_group).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ProductGroupDialog);
            View sheet = dialog.getWindow().getDecorView();
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(sheet).contains("五粮液第八代 52度 500ml")));
            ListView group = dialog.findViewById(R.id.lv_pro_group);
            group.performItemClick(group.getChildAt(1), 1, 1);
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(sheet).stream().anyMatch(t -> t.contains("1099"))));
            dialog.findViewById(R.id.tv_add_to_cart).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.toast().contains("加入购物车成功")));
            assertEquals(1002, ShopSession.api().getShoppingCartInfo("sortstr,ClientVersion", user.userId, user.signId, "dev",
                    Utils.argumentToMd5("sortstr,ClientVersion" + "1.0"), "phone", "1.0", 1).execute().body().getData().getCartInfo().get(0).getID());
        }
    }

    /** Job 19: the share sheet sends WeChat to the stand-in (no client installed here) and copies the product link with the
     *  server's share password. */
    @Test
    public void shareProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = open(server, "1001", "茅台");
            String word = ShopSession.api().getProductWord(1001, 0, "1", "phone").execute().body().getData();
            page.findViewById(R.id.ll_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.getClass() + " " + ShopSession.shown(sheet.getWindow().getDecorView()),
                    ShopSession.waitFor(() -> ShopSession.shown(sheet.getWindow().getDecorView()).contains("生成海报")));
            sheet.getWindow().getDecorView().findViewWithTag("微信好友").performClick();
            assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
            sheet.getWindow().getDecorView().findViewWithTag("复制链接").performClick();
            assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("http://m.store.example/product/item-id-1001.html?sharePassword=" + word, clip.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
