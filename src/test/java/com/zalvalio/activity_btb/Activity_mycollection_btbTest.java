/*
 * Checks a business user's favourites and footprints from the 我的 tab of MainActivity_btb against a
 * fresh ShopServer. Both lists are seeded through the API before the app starts and are then read
 * on screen. The favourites are cleared through the confirm dialog, and the footprints list is
 * checked after that.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Business favourites (listed, then cleared) and footprints (listed), from 我的. */
@RunWith(RobolectricTestRunner.class)
public class Activity_mycollection_btbTest {

    @Test
    public void favouritesClearedAndFootprintsListed() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005901");
            // earlier, the user favoured one product and viewed another
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            // Flag 1 puts 1001 among the favourites, as the favourites screen shows. Flag 0
            // records 1003 only as a footprint, which is why 长城 must be absent from the favourites
            // below.
            api.addFooterPrinter("", s.userId, 1001, 1, s.signid, "").execute();
            api.addFooterPrinter("", s.userId, 1003, 0, s.signid, "").execute();

            MainActivity_btb main = AppRun.startBusiness();
            AppRun.tap(main, R.id.wode);
            AppRun.tap(main, "我的收藏");
            Activity_mycollection_btb favourites = AppRun.next(Activity_mycollection_btb.class);
            AppRun.waitForText(favourites, "茅台飞天53度 500ml");
            assertTrue(!AppRun.texts(favourites).contains("长城干红葡萄酒 750ml"));
            AppRun.tap(favourites, R.id.tv_clear_collect);
            // btn_right confirms the clear; the wait then needs both the 删除成功 toast and the
            // product's name gone.
            AppRun.tap(AppRun.dialog().findViewById(R.id.btn_right));
            AppRun.waitFor(() -> "删除成功".equals(AppRun.toast()) && !AppRun.texts(favourites).contains("茅台飞天53度 500ml"), "the cleared favourites");
            // Closes the favourites screen so the next tap goes back to 我的 on MainActivity_btb.
            favourites.finish();

            AppRun.tap(main, "我的足迹");
            Activity_MyFootPrint_btb footprints = AppRun.next(Activity_MyFootPrint_btb.class);
            AppRun.waitForText(footprints, "长城干红葡萄酒 750ml");
            assertTrue(AppRun.texts(footprints).contains("我的足迹"));
        }
    }
}
