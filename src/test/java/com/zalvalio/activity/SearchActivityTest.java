/*
 * Drives the search flow against a local ShopServer: the home's search bar opens SearchActivity,
 * the hot words appear, typing a keyword lists a product, and tapping that row opens
 * ProductDetailActivity. The server exists only inside the try block, so every step runs while it
 * answers requests.
 */
package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.AppRun;
import com.zalvalio.testing.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's search bar opens the search screen with the hot words; typing lists the matching products; tapping one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void searchByKeyword() throws Exception {
        try (ShopServer server = new ShopServer()) {
            MainActivity main = AppRun.start();
            AppRun.tap(main, R.id.edittext_layout_btb);
            SearchActivity search = AppRun.next(SearchActivity.class);
            // waitForText returns all the texts on screen once 茅台 shows, so a second hot word can
            // be checked in that same snapshot.
            assertTrue(AppRun.waitForText(search, "茅台").contains("五粮液"));
            AppRun.type(search, R.id.et_search, "长城");
            AppRun.waitForText(search, "长城干红葡萄酒 750ml");
            AppRun.tapItem((ListView) search.findViewById(R.id.my_fund_list_view), 0);
            ProductDetailActivity detail = AppRun.next(ProductDetailActivity.class);
            assertEquals("1003", detail.getIntent().getStringExtra("pid"));
            assertEquals("长城干红葡萄酒 750ml", detail.getIntent().getStringExtra("proName"));
        }
    }
}
