package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static com.zalvalio.testing.AccountSession.texts;
import static com.zalvalio.testing.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

/** Jobs 42 (favourites: open one, delete one) and 43 (browsing history), as MineFragment opens them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAndFootPrintTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;
    private String signid;

    @Before
    public void start() throws Exception {
        server = new ShopServer();
        userId = AccountSession.login(server, app, "13600002222", "secret2");
        signid = SpUtil.getString(app, "new_signid", "");
    }

    @After
    public void stop() {
        server.close();
    }

    private void assertOpensProduct(String pid) {
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pid, detail.getStringExtra("pid"));
    }

    /** Job 42. */
    @Test
    public void favouriteIsShownOpenedAndDeleted() throws Exception {
        api().addToCollection("", userId, "1001", signid, "", "dev", "phone", "1.0", 1).execute();
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> texts(favourites).contains("茅台飞天53度 500ml"), server);
        ListView list = favourites.findViewById(R.id.mv_mycollection);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_layout).performClick();
        assertOpensProduct("1001");
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> !texts(favourites).contains("茅台飞天53度 500ml"), server);
        assertEquals(0, api().getMyCollections("", userId, 1, 10, signid, "", "dev", "phone", "1.0", 1).execute().body().data.size());
    }

    /** Job 43. */
    @Test
    public void viewedProductsAreListedAndOpen() throws Exception {
        api().addFootPrint("", userId, "1001", signid, "", "dev", "phone", "1.0", 1).execute();
        api().addFootPrint("", userId, "1003", signid, "", "dev", "phone", "1.0", 1).execute();
        MyFootPrintActivity history = Robolectric.buildActivity(MyFootPrintActivity.class).setup().get();
        waitFor(() -> texts(history).contains("长城干红葡萄酒 750ml") && texts(history).contains("茅台飞天53度 500ml"), server);
        ListView list = history.findViewById(R.id.mv_mycollection);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_layout).performClick();
        assertOpensProduct("1003");
    }
}
