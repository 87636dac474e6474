/*
 * Tests the asset pages against a ShopServer, with a fresh server and a freshly logged-in account
 * for each test, set up in start and closed in stop. Each test reaches MyAssetActivity through the
 * 我的 tab and checks page text through AppRun. Coupon binding is checked on the server through the
 * API, using the user id and the stored sign id.
 */
package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** See the assets (points, balance, coupons) and bind a coupon code: 我的 tab → 我的资产. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        // The returned user id, together with the sign id that signid() reads from preferences,
        // authenticates the direct API calls below.
        userId = AccountSession.login(server, app, "13600001111", "secret1");
    }

    @After
    public void stop() {
        // Runs after each test, even a failing one, so no server outlives its test.
        server.close();
    }

    private String signid() {
        return SpUtil.getString(app, "new_signid", "");
    }

    private MyAssetActivity openAssets() throws Exception {
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, R.id.ll_my_assets);
        return AppRun.next(MyAssetActivity.class);
    }

    /** The sign-up points, the balance and a coupon bound earlier show on the asset page and on each of its pages. */
    @Test
    public void assetsShowPointsBalanceAndCoupons() throws Exception {
        // Binding through the API before the page opens means the coupon count is already 1 on
        // first load.
        assertEquals(30000, api().bindCoupon("", userId, signid(), "GJ0001", "8888", "", "dev", "phone", "1.0", 1).execute().body().code);
        MyAssetActivity assets = openAssets();
        // Waiting for 1张 makes sure the page has loaded before the 500 points and zero balance are
        // checked.
        List<String> shown = AppRun.waitForText(assets, "1张");
        assertTrue(shown.toString(), shown.contains("500") && shown.contains("¥ 0.00"));

        AppRun.tap(assets, "购酒币");
        MyCoinsActivity coins = AppRun.next(MyCoinsActivity.class);
        shown = AppRun.waitForText(coins, "注册赠送积分");
        assertTrue(shown.toString(), shown.contains("+500") && shown.contains("收入") && shown.contains("支出"));

        // Each further page is opened from the asset page again, not from the page before it.
        AppRun.tap(assets, "余额");
        MyBalanceActivity balance = AppRun.next(MyBalanceActivity.class);
        shown = AppRun.waitForText(balance, "暂无余额明细");
        assertTrue(shown.toString(), shown.contains("0.00"));

        AppRun.tap(assets, "优惠券");
        AppRun.waitForText(AppRun.next(ProCouponActivity.class), "新人券20元");
    }

    /** 绑定优惠券 with the code and password binds the coupon to the user. */
    @Test
    public void couponCodeIsBound() throws Exception {
        MyAssetActivity assets = openAssets();
        AppRun.tap(assets, "绑定优惠券");
        BindActivity bind = AppRun.next(BindActivity.class);
        AppRun.type(bind, R.id.editText1, "GJ0001");
        AppRun.type(bind, R.id.editText2_pro, "8888");
        AppRun.tap(bind, "绑定");
        AppRun.waitFor(bind::isFinishing, "the bound coupon");
        assertEquals("优惠券绑定成功", AppRun.toast());
        // Reads the user's coupons back from the server and expects exactly one in the list.
        assertEquals(1, api().getMyCoupon("", userId, 1, 1, 10, signid(), "", "dev", "phone", "1.0", 1).execute().body().getData().size());
    }
}
