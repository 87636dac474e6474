package com.zalvalio.activity_btb;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 59: business favourites (listed, then cleared) and footprints (listed). */
@RunWith(RobolectricTestRunner.class)
public class Activity_mycollection_btbTest {

    @Test
    public void favouritesClearedAndFootprintsListed() throws Exception {
        try (ShopServer server = new ShopServer()) {
            Application app = RuntimeEnvironment.getApplication();
            BtbSession s = new BtbSession(server, app, "13700005901");
            HttpInterface api = NetWork.getNetWorkInstance().create(HttpInterface.class);
            api.addFooterPrinter("", s.userId, 1001, 1, s.signid, "").execute();
            api.addFooterPrinter("", s.userId, 1003, 0, s.signid, "").execute();

            Activity_mycollection_btb favourites = Robolectric.buildActivity(Activity_mycollection_btb.class).setup().get();
            BtbSession.waitFor(server, () -> BtbSession.frame(favourites).contains("茅台飞天53度 500ml"), "the favourite");
            assertTrue(!BtbSession.frame(favourites).contains("长城干红葡萄酒 750ml"));
            favourites.findViewById(R.id.tv_clear_collect).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            BtbSession.waitFor(server, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                    && !BtbSession.frame(favourites).contains("茅台飞天53度 500ml"), "the cleared favourites");

            Activity_MyFootPrint_btb footprints = Robolectric.buildActivity(Activity_MyFootPrint_btb.class).setup().get();
            BtbSession.waitFor(server, () -> BtbSession.frame(footprints).contains("长城干红葡萄酒 750ml"), "the footprint");
            assertTrue(BtbSession.frame(footprints).contains("我的足迹"));
        }
    }
}
