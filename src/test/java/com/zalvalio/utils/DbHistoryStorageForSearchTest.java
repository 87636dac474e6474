/*
 * Checks the retail search history store: newest first, one entry per word, a size cap, and
 * clearing. It also checks that a failed query on the business store does not keep another thread
 * from reading the retail one.
 */
package com.zalvalio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteException;

import com.zalvalio.application.Page;
import com.zalvalio.bean_btb.DbHistoryStorage;
import com.zalvalio.bean_btb.SearchDataByKeyWordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Page.class)
public class DbHistoryStorageForSearchTest {

    /**
     * Only the product name varies between entries; the id is the empty string for all of them.
     */
    private static SearchDataByKeyWordBean search(String word) {
        SearchDataByKeyWordBean bean = new SearchDataByKeyWordBean();
        bean.setProductName(word);
        bean.setProId("");
        return bean;
    }

    private static String words(ArrayList<SearchDataByKeyWordBean> list) {
        StringBuilder sb = new StringBuilder();
        for (SearchDataByKeyWordBean bean : list) {
            sb.append(bean.getProductName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void newestFirstOncePerWordAtMostMaxAndClear() throws InterruptedException {
        // The 3 passed here is the cap the expected list is checked against. Clearing first keeps
        // entries from an earlier test out of the result.
        DbHistoryStorageForSearch store = DbHistoryStorageForSearch.Companion.getInstance(RuntimeEnvironment.getApplication(), 3);
        store.clear();
        for (String word : new String[]{"茅台", "五粮液", "红酒", "茅台", "啤酒"}) {
            store.save(search(word));
            // Spacing the saves in time gives each save a later moment than the one before.
            Thread.sleep(2);
        }
        // Of five saves, 茅台 comes twice: the repeat moves it ahead of 红酒. 五粮液 drops out at the cap
        // of three, and the list is newest first.
        assertEquals("啤酒 茅台 红酒", words(store.sortHistory()));
        store.clear();
        assertEquals(0, store.sortHistory().size());
    }

    @Test
    public void aFailedConditionLeavesTheStoreToOtherThreads() throws Exception {
        DbHistoryStorageForSearch store = DbHistoryStorageForSearch.Companion.getInstance(RuntimeEnvironment.getApplication(), 3);
        store.clear();
        store.save(search("茅台"));
        DbHistoryStorage business = DbHistoryStorage.getInstance(RuntimeEnvironment.getApplication(), 10);
        // The malformed condition must fail. The retail store is then read on a fresh thread with
        // a 10 s bound, so a store left held turns into a timeout, not a hung run.
        assertThrows(SQLiteException.class, () -> business.where("id >"));
        assertEquals("茅台", Executors.newSingleThreadExecutor()
                .submit(() -> words(store.sortHistory())).get(10, TimeUnit.SECONDS));
    }
}
