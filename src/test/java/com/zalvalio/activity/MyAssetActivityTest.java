package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.toast;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 40 (see assets: points, balance, coupons) and 41 (bind a coupon code), from "my assets" as MineFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        userId = AccountSession.login(server, app, "13600001111", "secret1");
    }

    @After
    public void stop() {
        server.close();
    }

    private String signid() {
        return SpUtil.getString(app, "new_signid", "");
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Job 40: the sign-up points and a bound coupon show on the asset page and in the coupon list. */
    @Test
    public void assetsShowPointsBalanceAndCoupons() throws Exception {
        assertEquals(30000, api().bindCoupon("", userId, signid(), "GJ0001", "8888", "", "dev", "phone", "1.0", 1).execute().body().code);
        MyAssetActivity assets = Robolectric.buildActivity(MyAssetActivity.class).setup().get();
        waitFor(() -> texts(assets).contains("1张"), server);
        assertEquals(true, texts(assets).contains("500") && texts(assets).contains("¥ 0.00"));
        assets.findViewById(R.id.ll_youhuijuan_asset).performClick();
        ProCouponActivity coupons = Robolectric.buildActivity(ProCouponActivity.class, next()).setup().get();
        waitFor(() -> texts(coupons).contains("新人券20元"), server);
    }

    /** Job 41. */
    @Test
    public void couponCodeIsBound() throws Exception {
        MyAssetActivity assets = Robolectric.buildActivity(MyAssetActivity.class).setup().get();
        assets.findViewById(R.id.ll_hongbao_asset).performClick();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, next()).setup().get();
        ((EditText) bind.findViewById(R.id.editText1)).setText("GJ0001");
        ((EditText) bind.findViewById(R.id.editText2_pro)).setText("8888");
        bind.findViewById(R.id.button1_pro).performClick();
        waitFor(bind::isFinishing, server);
        assertEquals("优惠券绑定成功", toast());
        assertEquals(1, api().getMyCoupon("", userId, 1, 1, 10, signid(), "", "dev", "phone", "1.0", 1).execute().body().getData().size());
    }
}
