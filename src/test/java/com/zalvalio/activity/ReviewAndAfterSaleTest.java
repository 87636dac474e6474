package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;
import com.zalvalio.view.SaleAfterSelectAddressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    private static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Job 30: on a shipped order the user taps 申请售后, picks the product, asks for an exchange (type, reason, quantity,
     *  address from the server, remark, one photo: the picker is a stand-in, its answer is given here) and submits. */
    @Test
    public void requestAfterSale() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700003001").address();
            String number = user.cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            PreSaleAfterActivity products = open(tapInList(server, 2, "申请售后", R.id.btn_go), PreSaleAfterActivity.class);
            assertTrue(ShopSession.shown(products.getWindow().getDecorView()).contains("长城干红葡萄酒 750ml"));
            products.findViewById(R.id.tv_evaluate).performClick();
            ShadowActivity.IntentForResult toSale = shadowOf(products).getNextStartedActivityForResult();
            SaleAfterActivity sale = open(toSale.intent, SaleAfterActivity.class);
            text(sale, R.id.et_sale_name, "张三");
            text(sale, R.id.et_sale_phone, "13800000000");
            sale.findViewById(R.id.ll_sale_textView1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            sale.findViewById(R.id.ll_sale_textView2).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            text(sale, R.id.et_sale_tuihuo, "1");
            sale.findViewById(R.id.ll_select_address).performClick();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaleAfterSelectAddressDialog
                    && ShopSession.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("-东城区1号"))));
            ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sale_address_select);
            addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
            assertTrue(((TextView) sale.findViewById(R.id.tv_select_address)).getText().toString().endsWith("东城区1号"));
            text(sale, R.id.et_sale_return_causeremark, "瓶口破损");
            shadowOf(app).grantPermissions(sale.getPermissions());
            ((ViewGroup) sale.findViewById(R.id.gv_after_sale)).getChildAt(0).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(sale).getNextStartedActivityForResult();
            assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
            File photo = new File(app.getCacheDir(), "broken.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = new LocalMedia(photo.getPath());
            media.setCutPath(photo.getPath());
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(media);
            shadowOf(sale).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.toast().equals("上传成功")));
            sale.findViewById(R.id.et_sale_button1).performClick();
            assertTrue(server.log() + ShopSession.toast(), ShopSession.waitFor(sale::isFinishing));
            assertEquals("申请成功", ShopSession.toast());
            shadowOf(products).receiveResult(toSale.intent, shadowOf(sale).getResultCode(), shadowOf(sale).getResultIntent());
            assertTrue(ShopSession.waitFor(() -> ShopSession.shown(products.getWindow().getDecorView()).contains("正在处理")));
            assertEquals(1, ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().getOrderList().get(0).getOrderPro().get(0).getAfterSale());
        }
    }
}
