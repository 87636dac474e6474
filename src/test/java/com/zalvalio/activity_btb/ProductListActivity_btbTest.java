/*
 * Opens the business product list from a 分类 category and from a search suggestion, reading product
 * order off the screen. A new server per test comes from setUp and is closed in tearDown. The sort
 * test compares the two wines' on-screen order before and after choosing a sort from the price
 * popup. The search test types a keyword, taps the first suggestion and checks the result screen
 * for that name and not the other wine.
 */
package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's product list, sorted, and search by keyword, in the business part. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivity_btbTest {
    /**
     * The two wines are the ones the price sort is checked on and the ones the 干红 search must
     * suggest.
     */
    private static final String WINE_1 = "长城干红葡萄酒 750ml";
    private static final String WINE_2 = "张裕解百纳干红 750ml";
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void categoryListSortedByPrice() throws Exception {
        MainActivity_btb main = AppRun.startBusiness();
        AppRun.tap(main, R.id.fenlei);
        AppRun.waitForText(main, "葡萄酒");
        GridView grid = main.findViewById(R.id.gv_category);
        // Grid position 1 must show exactly one text, 葡萄酒, before it is tapped.
        assertEquals(List.of("葡萄酒"), AppRun.texts(grid.getChildAt(1)));
        AppRun.tapItem(grid, 1);
        ProductListActivity_btb products = AppRun.next(ProductListActivity_btb.class);
        AppRun.waitFor(() -> order(products).equals(List.of(WINE_1, WINE_2)), "the wines");
        AppRun.tap(products, R.id.rb_price);
        // The price button opens a popup window, which is read from the application shadow rather
        // than the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(popup.getContentView(), R.id.tv_appraise);
        // dearer first
        AppRun.waitFor(() -> order(products).equals(List.of(WINE_2, WINE_1)), "the wines by price, high to low");
    }

    /**
     * retainAll keeps the shown texts in screen order and drops all others: if the screen shows
     * [WINE_2, a price, WINE_1], the result is [WINE_2, WINE_1].
     */
    private static List<String> order(ProductListActivity_btb products) {
        List<String> texts = AppRun.texts(products);
        texts.retainAll(List.of(WINE_1, WINE_2));
        return texts;
    }

    @Test
    public void searchByKeyword() throws Exception {
        MainActivity_btb main = AppRun.startBusiness();
        AppRun.tap(main, "搜索");
        SearchActivity_btb search = AppRun.next(SearchActivity_btb.class);
        AppRun.type(search, R.id.fund_search_view, "干红");
        ListView hits = search.findViewById(R.id.fund_list_view);
        AppRun.waitFor(() -> AppRun.texts(hits).containsAll(List.of(WINE_1, WINE_2)), "the suggestions");
        // The first text of the first suggestion row becomes the keyword, so it can be either
        // wine.
        String keyword = AppRun.texts(hits.getChildAt(0)).get(0);
        AppRun.tapItem(hits, 0);
        ProductListActivity_btb products = AppRun.next(ProductListActivity_btb.class);
        // the keyword heads the screen, and the product of that name is listed under it
        AppRun.waitFor(() -> Collections.frequency(AppRun.texts(products), keyword) == 2, "the search result");
        assertEquals(keyword, products.<TextView>findViewById(R.id.tv_search_key).getText().toString());
        // The other wine must be absent: if the keyword is WINE_1, the check is that WINE_2 does
        // not appear.
        assertTrue(AppRun.texts(products).toString(), !AppRun.texts(products).contains(WINE_1.equals(keyword) ? WINE_2 : WINE_1));
    }
}
