package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs on the product page, reached from the start: the group (拼团) dialog, sharing, and opening a shared link. */
@RunWith(RobolectricTestRunner.class)
public class ProductGroupAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** On a product of a group the user opens the group row, picks the other product (its 商品编号 shows) and adds
     *  it to the cart. */
    @Test
    public void joinGroup() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700001601");
            ProductDetailActivity page = ProductDetailActivityTest.openFromHome("茅台飞天53度 500ml");
            AppRun.waitFor(() -> page.findViewById(R.id.ll_pro_group).isShown(), "the group row");
            AppRun.tap(page, R.id.ll_pro_group);
            View sheet = AppRun.dialog().getWindow().getDecorView();
            AppRun.waitFor(() -> AppRun.texts(sheet).contains("五粮液第八代 52度 500ml"), "the group's products");
            AppRun.tapItem(sheet.findViewById(R.id.lv_pro_group), 1);
            AppRun.waitFor(() -> AppRun.texts(sheet).stream().anyMatch(t -> t.contains("1099")), "the picked product's price");
            assertTrue(AppRun.texts(sheet).toString(), AppRun.texts(sheet).contains("商品编号:1002"));
            AppRun.tap(sheet, R.id.tv_add_to_cart);
            AppRun.waitFor(() -> AppRun.toast().contains("加入购物车成功"), "加入购物车成功");
            assertEquals(1002, ShopSession.api().getShoppingCartInfo("sortstr,ClientVersion", user.userId, user.signId, "dev",
                    Utils.argumentToMd5("sortstr,ClientVersion" + "1.0"), "phone", "1.0", 1).execute().body().getData().getCartInfo().get(0).getID());
        }
    }

    /** The share sheet sends WeChat to the stand-in (no client installed here), copies the product link with the
     *  server's share password, and makes a poster whose share buttons hand it to the ShareSDK stand-in. */
    @Test
    public void shareProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ProductDetailActivity page = ProductDetailActivityTest.openFromHome("茅台飞天53度 500ml");
            String word = ShopSession.api().getProductWord(1001, 0, "1", "phone").execute().body().getData();
            AppRun.tap(page, R.id.ll_share);
            View sheet = AppRun.dialog().getWindow().getDecorView();
            AppRun.waitFor(() -> AppRun.texts(sheet).contains("生成海报"), "the share sheet");
            AppRun.tap(sheet, "微信好友");
            assertEquals("请安装微信客户端", AppRun.toast());
            AppRun.tap(sheet, "复制链接");
            assertEquals("复制链接成功", AppRun.toast());
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("http://m.store.example/product/item-id-1001.html?sharePassword=" + word, clip.getPrimaryClip().getItemAt(0).getText().toString());
            AppRun.tap(page, R.id.ll_share);
            AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "生成海报");
            View poster = AppRun.dialog().getWindow().getDecorView();
            assertNotNull(((ImageView) poster.findViewById(R.id.iv_zxing)).getDrawable());
            AppRun.tap(poster, R.id.iv_weixin);
            AppRun.tap(poster, R.id.iv_qq);
        }
    }

    /** A shared product link opens the app; the host hands its data to ShareSDK's loop-share and starts
     *  MainActivity with it. The referrer is kept for two days; the dialog's button opens the product page. */
    @Test
    public void openSharedLink() throws Exception {
        try (ShopServer server = new ShopServer()) {
            AppRun.start();
            Map<String, Object> link = ShareSDK.getCustomDataFromLoopShare();
            link.clear();
            link.putAll(Map.of("command", "", "picurl", server.url + "/p1001.jpg", "sitId", "8801", "title", "茅台飞天53度 500ml",
                    "wordtype", "1", "itemid", "1001"));
            Intent intent = new Intent(app, MainActivity.class).putExtra("share", new java.util.HashMap<>(link));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            View dialog = AppRun.dialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(dialog).toString(), AppRun.texts(dialog).contains("茅台飞天53度 500ml"));
            assertEquals("8801", SpUtil.getString(app, "sitid", ""));
            assertTrue(!SpUtil.getString(app, "sitidtomorrow", "").isEmpty());
            AppRun.tap(dialog, "立即查看");
            ProductDetailActivity page = AppRun.next(ProductDetailActivity.class);
            List<String> texts = AppRun.waitForText(page, "有货");
            assertTrue(texts.toString(), texts.contains("茅台飞天53度 500ml") && main != null);
            link.clear();
        }
    }
}
