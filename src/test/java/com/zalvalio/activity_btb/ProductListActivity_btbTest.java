package com.zalvalio.activity_btb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.BtbSession;
import com.zalvalio.testing.ShopServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 52 (a category's product list, sorted) and 53 (search by keyword) of the business part. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivity_btbTest {
    private static final String WINE_1 = "长城干红葡萄酒 750ml";
    private static final String WINE_2 = "张裕解百纳干红 750ml";
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent started(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void categoryListSortedByPrice() throws Exception {
        MainActivity_btb main = Robolectric.buildActivity(MainActivity_btb.class).setup().get();
        main.findViewById(R.id.fenlei).performClick();
        BtbSession.waitFor(server, () -> main.findViewById(R.id.gv_category) != null
                && BtbSession.texts(main.findViewById(R.id.gv_category)).contains("葡萄酒"), "the categories");
        GridView grid = main.findViewById(R.id.gv_category);
        assertEquals("葡萄酒", BtbSession.texts(grid.getChildAt(1)).get(0));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent list = started(ProductListActivity_btb.class);
        assertEquals(2, list.getIntExtra("PRODUCT_TYPE_ID", 0));

        ProductListActivity_btb products = Robolectric.buildActivity(ProductListActivity_btb.class, list).setup().get();
        BtbSession.waitFor(server, () -> order(products).equals(List.of(WINE_1, WINE_2)), "the wines");
        products.findViewById(R.id.rb_price).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_appraise).performClick();
        // dearer first
        BtbSession.waitFor(server, () -> order(products).equals(List.of(WINE_2, WINE_1)), "the wines by price, high to low");
    }

    private static List<String> order(ProductListActivity_btb products) {
        List<String> texts = BtbSession.frame(products);
        texts.retainAll(List.of(WINE_1, WINE_2));
        return texts;
    }

    @Test
    public void searchByKeyword() throws Exception {
        SearchActivity_btb search = Robolectric.buildActivity(SearchActivity_btb.class).setup().get();
        search.<android.widget.EditText>findViewById(R.id.fund_search_view).setText("干红");
        ListView hits = search.findViewById(R.id.fund_list_view);
        BtbSession.waitFor(server, () -> BtbSession.texts(hits).containsAll(List.of(WINE_1, WINE_2)), "the suggestions");
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        Intent list = started(ProductListActivity_btb.class);
        assertTrue(list.getBooleanExtra("isFromSearch", false));

        ProductListActivity_btb products = Robolectric.buildActivity(ProductListActivity_btb.class, list).setup().get();
        String keyword = list.getStringExtra("search_keyword");
        assertTrue(keyword, keyword.equals(WINE_1) || keyword.equals(WINE_2));
        // the keyword heads the screen, and the product of that name is listed under it
        BtbSession.waitFor(server, () -> java.util.Collections.frequency(BtbSession.frame(products), keyword) == 2, "the search result");
        assertEquals(keyword, products.<android.widget.TextView>findViewById(R.id.tv_search_key).getText().toString());
    }
}
