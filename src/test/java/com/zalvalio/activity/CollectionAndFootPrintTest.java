/*
 * Tests the favourites and browsing-history screens against a stub ShopServer. Each test logs a
 * fresh account in, seeds data through the same API the app calls, then opens the screen from the
 * 我的 tab. Favourites must open the product page and disappear after a confirmed long-press delete,
 * both on screen and on the server. History must list both viewed products and open the newest
 * first.
 */
package com.zalvalio.activity;

import static com.zalvalio.testing.AccountSession.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AccountSession;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.utils_btb.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites (open one, delete one) and browsing history: 我的 tab → 商品收藏 / 我的足迹. */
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
        // The signid that login stored in shared preferences; the direct API calls need it with
        // the user id.
        signid = SpUtil.getString(app, "new_signid", "");
    }

    /**
     * Closes the server after each test, so each test's server starts anew in start.
     */
    @After
    public void stop() {
        server.close();
    }

    /** A favourite made earlier is listed, opens its product page, and a long press deletes it. */
    @Test
    public void favouriteIsShownOpenedAndDeleted() throws Exception {
        // Seeds favourite 1001 through the API before the app starts, so the list shows it on
        // opening.
        api().addToCollection("", userId, "1001", signid, "", "dev", "phone", "1.0", 1).execute();
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, "商品收藏");
        CollectionActivity favourites = AppRun.next(CollectionActivity.class);
        AppRun.waitForText(favourites, "茅台飞天53度 500ml");
        AppRun.tap(favourites, "茅台飞天53度 500ml");
        // Tapping the product name opens its detail page with pid 1001; the favourites screen
        // stays beneath it for the steps below.
        assertEquals("1001", AppRun.next(ProductDetailActivity.class).getIntent().getStringExtra("pid"));

        ListView list = favourites.findViewById(R.id.mv_mycollection);
        // The first item row comes after any header views, so its index is the header count; the
        // long press goes to its title_layout.
        AppRun.longPress(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_layout));
        Dialog confirm = AppRun.dialog();
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确定删除收藏?"));
        AppRun.tap(confirm.getWindow().getDecorView(), "确定");
        AppRun.waitFor(() -> !AppRun.texts(favourites).contains("茅台飞天53度 500ml"), "the favourite gone from the list");
        // The server's own list for page 1, size 10, must be empty too.
        assertEquals(0, api().getMyCollections("", userId, 1, 10, signid, "", "dev", "phone", "1.0", 1).execute().body().data.size());
    }

    /** The products viewed earlier are listed, newest first, and open their product page. */
    @Test
    public void viewedProductsAreListedAndOpen() throws Exception {
        api().addFootPrint("", userId, "1001", signid, "", "dev", "phone", "1.0", 1).execute();
        // 1003 is viewed after 1001, so it is the newest.
        api().addFootPrint("", userId, "1003", signid, "", "dev", "phone", "1.0", 1).execute();
        MainActivity main = AppRun.start(R.id.wode);
        AppRun.tap(main, "我的足迹");
        MyFootPrintActivity history = AppRun.next(MyFootPrintActivity.class);
        AppRun.waitFor(() -> AppRun.texts(history).contains("长城干红葡萄酒 750ml") && AppRun.texts(history).contains("茅台飞天53度 500ml"),
                "both viewed products");
        ListView list = history.findViewById(R.id.mv_mycollection);
        // Tapping the first row opens 1003, which shows the list is newest first.
        AppRun.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.title_layout));
        assertEquals("1003", AppRun.next(ProductDetailActivity.class).getIntent().getStringExtra("pid"));
    }
}
