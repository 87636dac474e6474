package com.zalvalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvalio.goujiuwang.R;
import com.zalvalio.testing.ShopServer;
import com.zalvalio.testing.ShopSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the search screen shows the hot words; typing lists the matching products; tapping one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void searchByKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ShopServer server = new ShopServer()) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            View screen = search.getWindow().getDecorView();
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("茅台")));
            ((EditText) search.findViewById(R.id.et_search)).setText("长城");
            assertTrue(server.log(), ShopSession.waitFor(() -> ShopSession.shown(screen).contains("长城干红葡萄酒 750ml")));
            ListView results = search.findViewById(R.id.my_fund_list_view);
            results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1003", next.getStringExtra("pid"));
            assertEquals("长城干红葡萄酒 750ml", next.getStringExtra("proName"));
        }
    }
}
