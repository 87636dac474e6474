/*
 * Places an order through the checkout screen against a ShopServer and checks it in the app and on
 * the server. The session sets up an address and one cart item, and MainActivity opens on the cart
 * tab. The flow then runs from checkout to the invoice page, back to checkout, through submit and
 * on to the pay centre. Afterwards the server log, the order state and the invoice list confirm
 * that the order and the personal invoice reached the server.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the 购物车 tab the user taps 去结算; checkout shows address, goods, freight and total; the user asks for a
 * personal invoice, submits, and the order is placed and the pay centre opens with its amount.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {
    @Test
    public void submitOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            ShopSession user = ShopSession.login(server, app, "13700002201").address().cart("1003", 1);
            // Opens on the cart tab, where the item must show before 去结算 is tapped.
            MainActivity main = AppRun.start(R.id.gouwuche);
            AppRun.waitForText(main, "长城干红葡萄酒 750ml");
            AppRun.tap(main, R.id.ll_to_order);
            OrderSubmitActivity submit = AppRun.next(OrderSubmitActivity.class);
            // goods 89 + freight 10 (Beijing, under 199)
            List<String> texts = AppRun.waitForText(submit, "¥ 99.00");
            // Freight shows on its own line as + ¥ 10.00, apart from the total awaited above.
            assertTrue(texts.toString(), texts.contains("收货人:张三") && texts.contains("长城干红葡萄酒 750ml") && texts.contains("+ ¥ 10.00"));
            assertTrue(texts.toString(), texts.contains("在线支付") && texts.contains("不需要发票"));

            AppRun.tap(submit, R.id.ll_invoice);
            InvoiceActivity invoice = AppRun.next(InvoiceActivity.class);
            AppRun.tap(invoice, "需要发票");
            assertTrue(AppRun.texts(invoice).toString(), AppRun.texts(invoice).contains("个人"));
            AppRun.tap(invoice, R.id.btn_make_sure_invoice);
            // returnTo brings control back to checkout after the invoice page, and 明细-个人 confirms
            // that the choice was applied there.
            AppRun.returnTo(submit, invoice);
            AppRun.waitForText(submit, "明细-个人");

            AppRun.tap(submit, R.id.btn_sum_order_pro);
            // Submitting closes checkout and opens PayActivity, whose intent carries the order
            // number used below.
            AppRun.waitFor(submit::isFinishing, "the order submitted");
            PayActivity pay = AppRun.next(PayActivity.class);
            assertTrue(AppRun.texts(pay).toString(), AppRun.texts(pay).contains("¥ 99.00"));
            assertTrue(server.log().contains("POST /BtCApi/ShopCar/PostOrder 200"));
            // The number from the pay intent must name an order that the server holds in state 0.
            assertEquals(0, user.orderState(pay.getIntent().getStringExtra("order_number")));
            // The invoice list is fetched by full URL with the user id as a query parameter, and
            // its first entry must carry the personal title.
            assertEquals("个人", ShopSession.api().getUserInvoiceList("https://api.shop.example/BtCApi/ShopCar/GetInvoicelist?UserID=" + user.userId)
                    .execute().body().getData().get(0).getInvoiceTitle());
        }
    }
}
