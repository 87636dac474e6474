package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business cart tab: change a quantity, check out, submit the order. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarActivity_btbTest {

    @Test
    public void changeQuantityCheckOutAndSubmit() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005601");
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            api.addToShoppingCar("", s.userId, 1003, 3, true, true, 2, s.signid, "").execute();
            api.addAddressInfo("", s.userId, 10105, "张三", "建国路1号", "", "13700005601", 1, s.signid, "").execute();

            MainActivity_btb main = AppRun.startBusiness();
            AppRun.tap(main, R.id.gouwuche);
            AppRun.waitForText(main, "长城干红葡萄酒 750ml");
            // no error overlay covers the cart's lines on the first visit
            assertTrue(AppRun.texts(main).contains("去结算(3)") && !AppRun.texts(main).contains("加载失败，点击重试"));
            // the quantity dialog: typed down to 1, minus keeps 1 (it once counted down from the 3 it opened with)
            AppRun.tap(main, R.id.et_num_);
            Dialog change = AppRun.dialog();
            AppRun.type(change.getWindow().getDecorView(), R.id.et_num_dialog, "1");
            AppRun.tap(change.getWindow().getDecorView(), R.id.bt_reduce);
            assertEquals("1", ((TextView) change.findViewById(R.id.et_num_dialog)).getText().toString());
            AppRun.tap(change.getWindow().getDecorView(), R.id.tv_cancle);
            AppRun.tap(main, R.id.bt_add_);
            // the sync's answer is handled before 去结算 (an answer arriving after it would open a second order page)
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) NetWork.getNetWorkInstance().callFactory()).dispatcher();
            AppRun.waitFor(() -> AppRun.texts(main).contains("去结算(4)") && server.log().contains("AddToCartList")
                    && calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), "4 in the cart, synced");
            AppRun.tap(main, R.id.tv_go_to_pay);
            AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the order form");
            SubmitOrderActivity_btb order = AppRun.next(SubmitOrderActivity_btb.class);
            // the order form lists what the cart synced: 4 at 79.00, to the default address
            AppRun.waitFor(() -> AppRun.texts(order).containsAll(List.of("合计：¥316.00", "支付宝", "北京市 北京市 朝阳区建国路1号")), "the order form");
            AppRun.tap(order, R.id.bt_submit_order_btb);
            AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "the submitted order");
            PayCenterActivity_btb result = AppRun.next(PayCenterActivity_btb.class);
            assertTrue(AppRun.texts(result).containsAll(List.of("恭喜，订单提交成功", "订单金额：\t¥316.00")));
            assertEquals(0, api.getShoppingCarNum("", s.userId, s.signid, "").execute().body().getData().getCount());
        }
    }
}
