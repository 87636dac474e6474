package com.zalvalio.bean_btb;

import android.content.Context;

import Fast.SQLite.DbKEY;
import Fast.SQLite.DbModel;

import java.util.ArrayList;

/**
 * The business search history, kept in SQLite through Fast.SQLite: newest first, at most the
 * number given to the first getInstance call; saving a keyword again moves it to the top.
 */
public class DbHistoryStorage extends DbModel<DbHistoryStorage.SearchHistory> {

    /** One stored keyword; id grows with every save, so it orders the history. */
    public static class SearchHistory {
        @DbKEY
        public int id;
        public String keyword;
    }

    private static DbHistoryStorage mInstance;
    private final int mMaxRecord;

    private DbHistoryStorage(Context context, int maxRecord) {
        super(context);
        mMaxRecord = maxRecord;
    }

    public static synchronized DbHistoryStorage getInstance(Context context, int maxRecord) {
        if (mInstance == null) {
            mInstance = new DbHistoryStorage(context.getApplicationContext(), maxRecord);
        }
        return mInstance;
    }

    public synchronized void save(String keyword) {
        for (SearchHistory history : where("id>0")) {
            if (history.keyword != null && history.keyword.equals(keyword)) {
                delete(history.id);
            }
        }
        SearchHistory history = new SearchHistory();
        history.keyword = keyword;
        save(history);
        ArrayList<SearchHistory> all = where("id>0 order by id desc");
        for (int i = mMaxRecord; i < all.size(); i++) {
            delete(all.get(i).id);
        }
    }

    public synchronized void clear() {
        deleteWhere("id>0");
    }

    public ArrayList<SearchDataByKeyWordBean> sortHistory() {
        ArrayList<SearchDataByKeyWordBean> result = new ArrayList<SearchDataByKeyWordBean>();
        for (SearchHistory history : where("id>0 order by id desc")) {
            SearchDataByKeyWordBean bean = new SearchDataByKeyWordBean();
            bean.setProductName(history.keyword);
            result.add(bean);
        }
        return result;
    }
}
