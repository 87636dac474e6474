/*
 * Robolectric tests drive two jobs that follow delivery, against a local ShopServer: reviewing a
 * bought product and asking for an after-sale service. Each test first builds its order through
 * ShopSession calls (sign-in, address, cart, order, ship), so the screens only act on an order
 * that already exists. It then taps through the order list and the following activities with
 * AppRun, and afterwards reads the result back from the server's API. Each test owns its server in
 * try-with-resources, so the server closes even when an assertion fails.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;
import com.zalvalio.view.SaleAfterSelectAddressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs after delivery, from 我的 → an order row: review the bought products, ask for an after-sale service. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndAfterSaleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** On a received order (待评价) the user taps 评价晒单, then 去评价 on the product, writes a review and submits it. */
    @Test
    public void reviewPurchasedProduct() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002901").address();
            String number = user.cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            // Takes the first order the server lists with these arguments; this user has only the
            // order submitted just above.
            int oid = ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1).execute().body().getData().getOrderList().get(0).getOrderID();
            // Confirming receipt of the shipped order is what lets the 待评价 list opened next show
            // it with 评价晒单.
            ShopSession.api().confirmOrder("", "" + oid, user.userId, user.signId, "", "dev", "phone", "1.0", 1).execute();
            OrderListActivity list = OrderListActivityTest.openFromMine(R.id.ll_dai_ping_jia);
            AppRun.waitForText(list, "评价晒单");
            AppRun.tap(list, "评价晒单");
            ProEvaluateActivity products = AppRun.next(ProEvaluateActivity.class);
            assertTrue(AppRun.texts(products).toString(), AppRun.texts(products).contains("长城干红葡萄酒 750ml"));
            AppRun.tap(products, "去评价");
            EvaluateActivity evaluate = AppRun.next(EvaluateActivity.class);
            AppRun.type(evaluate, R.id.et_content_evaluate, "口感醇厚，物流很快");
            AppRun.tap(evaluate, "提交");
            // Submitting is asynchronous, so the test waits for the screen to finish before it
            // reads the toast.
            AppRun.waitFor(evaluate::isFinishing, "the review submitted");
            assertEquals("提交成功", AppRun.toast());
            // The server's state for the order is checked as a number once its only product is
            // reviewed.
            assertEquals(17, user.orderState(number));
            // the reviewed product reads 已评价 and opens no second review
            AppRun.returnTo(products, evaluate);
            // returnTo brings the product list back to the front, so it reloads and shows the
            // product as reviewed.
            AppRun.waitForText(products, "已评价");
            // Clicking the reviewed row must start no activity; the null check below proves it.
            products.findViewById(R.id.tv_evaluate).performClick();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    /** On a shipped order (待收货) the user taps 申请售后, picks the product, asks for a service (type, reason,
     *  quantity, address from the server, remark, one photo: the picker is a stand-in, its answer is given here) and submits. */
    @Test
    public void requestAfterSale() throws Exception {
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700003001").address();
            String number = user.cart("1003", 1).order(1);
            ShopSession.ship(server, number);
            OrderListActivity list = OrderListActivityTest.openFromMine(R.id.ll_dai_shou_huo);
            AppRun.waitForText(list, "申请售后");
            AppRun.tap(list, "申请售后");
            PreSaleAfterActivity products = AppRun.next(PreSaleAfterActivity.class);
            assertTrue(AppRun.texts(products).toString(), AppRun.texts(products).contains("长城干红葡萄酒 750ml"));
            AppRun.tap(products, R.id.tv_evaluate);
            SaleAfterActivity sale = AppRun.next(SaleAfterActivity.class);
            AppRun.type(sale, R.id.et_sale_name, "张三");
            AppRun.type(sale, R.id.et_sale_phone, "13800000000");
            AppRun.tap(sale, R.id.ll_sale_textView1);
            AppRun.tap(AppRun.dialog().getWindow().getDecorView(), R.id.btnOK);
            AppRun.tap(sale, R.id.ll_sale_textView2);
            AppRun.tap(AppRun.dialog().getWindow().getDecorView(), R.id.btnOK);
            AppRun.type(sale, R.id.et_sale_tuihuo, "1");
            AppRun.tap(sale, R.id.ll_select_address);
            // The address dialog fills from a server reply, so the test waits until it is the
            // latest dialog and a row ends in -东城区1号.
            AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaleAfterSelectAddressDialog
                    && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("-东城区1号")), "the addresses");
            // Picking the first row must copy that address into the form, as the next assertion
            // checks.
            AppRun.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sale_address_select), 0);
            assertTrue(((TextView) sale.findViewById(R.id.tv_select_address)).getText().toString().endsWith("东城区1号"));
            AppRun.type(sale, R.id.et_sale_return_causeremark, "瓶口破损");
            // Granting the activity's permissions up front keeps a permission request from coming
            // between the tap and the photo picker.
            shadowOf(app).grantPermissions(sale.getPermissions());
            // a picker left without picking answers with no data; then a photo is picked
            AppRun.tap(((ViewGroup) sale.findViewById(R.id.gv_after_sale)).getChildAt(0));
            AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册选择");
            // Cancelling with null data must leave the form usable, because the same grid cell is
            // tapped again just below.
            shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            AppRun.tap(((ViewGroup) sale.findViewById(R.id.gv_after_sale)).getChildAt(0));
            AppRun.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册选择");
            // The picked file is uploaded at once, and the request below is only sent after 上传成功,
            // so it carries the photo.
            AppRun.pickPhoto(sale, "broken.jpg");
            AppRun.waitFor(() -> AppRun.toast().equals("上传成功"), "上传成功");
            AppRun.tap(sale, R.id.et_sale_button1);
            // As with the review, sending is asynchronous, so the test waits for the screen to
            // finish before reading 申请成功.
            AppRun.waitFor(sale::isFinishing, "the request sent");
            assertEquals("申请成功", AppRun.toast());
            AppRun.returnTo(products, sale);
            AppRun.waitForText(products, "正在处理");
            // The server must mark the order's first product as under after-sale (value 1) once
            // the request is in.
            assertEquals(1, ShopSession.api().getProOrderLst("", user.userId, user.signId, 1, 50, -1, "", "dev", "phone", "1.0", 1)
                    .execute().body().getData().getOrderList().get(0).getOrderPro().get(0).getAfterSale());
        }
    }
}
