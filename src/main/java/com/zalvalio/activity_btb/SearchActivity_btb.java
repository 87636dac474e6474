/*
 * Runs the product search screen, switching between three layouts: an empty state, a list of
 * stored search history, and live product-name suggestions while the user types. Each non-empty
 * text change bumps a sequence counter and starts a worker thread. That thread makes a blocking
 * Retrofit request under a lock and posts the response to the UI thread, which applies it only if
 * no newer keystroke has happened since. Pressing Enter or tapping a suggestion or history row
 * opens ProductListActivity_btb with the keyword and saves that keyword through DbHistoryStorage
 * on a background thread. decideWhichMode picks the history or empty layout from whether stored
 * history is non-empty, and it runs on creation, on resume, after clearing history and when the
 * input becomes blank.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.adapter_btb.ProductListBySearchKeyAdaper;
import com.zalvalio.bean_btb.DbHistoryStorage;
import com.zalvalio.bean_btb.SearchDataByKeyWordBean;
import com.zalvalio.bean_btb.TestApiGetProductListBySearchKey;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity_btb extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * History cap passed to every DbHistoryStorage.getInstance call in this class.
     */
    private static final int MAX_HISTORY_RECORD = 10;
    private EditText inputEditText;
    private TextView cancelView;
    private LinearLayout historyLayout;
    private TextView clearHistoryView;
    private ListView historyListView;
    private LinearLayout emptyLayout;
    private LinearLayout searchingLayout;
    private ListView searchingListView;
    private LinearLayout searchingEmptyLayout;
    private TextView searchNoView;

    /**
     * This same list instance is handed to the suggestion adapter once and is afterwards cleared
     * and refilled in place, followed by notifyDataSetChanged, rather than being replaced.
     */
    private ArrayList<SearchDataByKeyWordBean> mSearchDataByKey = new ArrayList<SearchDataByKeyWordBean>();
    /**
     * Backing list for the history adapter, kept as one instance and refilled in place like
     * mSearchDataByKey.
     */
    private ArrayList<SearchDataByKeyWordBean> mHistorySearchData = new ArrayList<SearchDataByKeyWordBean>();

    private ProductListBySearchKeyAdaper mProductListBySearchKeyAdaper;
    private ProductListBySearchKeyAdaper mHistorySearchAdapter;
    /**
     * Written by getProductListBySearchKey on worker threads; each worker reads it back while
     * still holding mSearchLock so it gets its own response.
     */
    private TestApiGetProductListBySearchKey mTestApiGetProductListBySearchKey;
    /**
     * The response the UI thread accepted for the newest search; parseSearchProductData reads only
     * this field.
     */
    private TestApiGetProductListBySearchKey mShownSearchResult;
    private final Object mSearchLock = new Object();
    /**
     * Incremented on the UI thread for every non-empty text change; worker callbacks compare their
     * captured value with it to drop stale results.
     */
    private int mSearchSeq;
    /**
     * Clear icon, loaded lazily on first use and reused after that.
     */
    private Drawable mDrawable;
    private SearchDataByKeyWordBean mSearchDataByKeyWordBean;
    private SearchDataByKeyWordBean mMHistorySearchAdapterItem;
    ArrayList<SearchDataByKeyWordBean> mHistorySearchData_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_btb);
        StatusBarUtil.transparencyBar(SearchActivity_btb.this);
        StatusBarUtil.setStatusBarColor(SearchActivity_btb.this, R.color.color_main);
        initView();
        decideWhichMode();
    }

    private void initView() {
        inputEditText = findViewById(R.id.fund_search_view);
        cancelView = findViewById(R.id.cancel_view);

        historyLayout = findViewById(R.id.fund_history_layout);
        clearHistoryView = historyLayout.findViewById(R.id.delect_histroy_view);
        historyListView = historyLayout.findViewById(R.id.history_list_view);
        historyListView.setOnItemClickListener(this);

        emptyLayout = findViewById(R.id.empty_layout);

        searchingLayout = findViewById(R.id.fund_search_layout);
        searchingListView = searchingLayout.findViewById(R.id.fund_list_view);
        searchingEmptyLayout = searchingLayout.findViewById(R.id.fund_search_empty_layout);

        searchNoView = searchingEmptyLayout.findViewById(R.id.seach_no_fund_info);
        searchingListView.setEmptyView(searchingEmptyLayout);
        searchingListView.setOnItemClickListener(this);

        cancelView.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        decideWhichMode();

        inputEditText.addTextChangedListener(watcher);

        // Reacts only to ACTION_DOWN of Enter, so one key press does not fire twice. Returning
        // false lets the event continue to the EditText's normal handling.
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键：保存搜索记录并跳转到商品列表
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The text is trimmed, so whitespace-only input counts as empty and produces a
                    // toast and refocus instead of a search.
                    if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                        saveSearchData(inputEditText.getText().toString().trim());
                        Intent intent = new Intent(SearchActivity_btb.this, ProductListActivity_btb.class);
                        intent.putExtra("isFromSearch", true);
                        intent.putExtra("search_keyword", inputEditText.getText().toString().trim());
                        startActivity(intent);
                        if (inputEditText != null) {
                            FastUtils.hideSoftKeybord(SearchActivity_btb.this);
                        }
                    } else {
                        Toast.makeText(SearchActivity_btb.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57", Toast.LENGTH_SHORT).show();
                        inputEditText.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.fund_list_view:
                // The position indexes into mSearchDataByKey through the suggestion adapter; only
                // the product name is used as the keyword.
                mSearchDataByKeyWordBean = (SearchDataByKeyWordBean) mProductListBySearchKeyAdaper.getItem(position);
                Intent intent = new Intent(SearchActivity_btb.this, ProductListActivity_btb.class);
                intent.putExtra("isFromSearch", true);
                intent.putExtra("search_keyword", mSearchDataByKeyWordBean.getProductName().trim());
                startActivity(intent);
                if (inputEditText != null) {
                    FastUtils.hideSoftKeybord(SearchActivity_btb.this);
                }
                saveSearchData(mSearchDataByKeyWordBean.getProductName());
                break;
            case R.id.history_list_view:
                mMHistorySearchAdapterItem = (SearchDataByKeyWordBean) mHistorySearchAdapter.getItem(position);
                Intent intent_h = new Intent(SearchActivity_btb.this, ProductListActivity_btb.class);
                intent_h.putExtra("isFromSearch", true);
                intent_h.putExtra("search_keyword", mMHistorySearchAdapterItem.getProductName().trim());
                startActivity(intent_h);
                if (inputEditText != null) {
                    FastUtils.hideSoftKeybord(SearchActivity_btb.this);
                }
                saveSearchData(mMHistorySearchAdapterItem.getProductName());
                break;
        }
    }

    /**
     * Writes on a new thread with no callback, so the history list on screen is not refreshed
     * here; onResume calls decideWhichMode, which reloads it when the user comes back.
     */
    private void saveSearchData(final String searchContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbHistoryStorage.getInstance(SearchActivity_btb.this, MAX_HISTORY_RECORD).save(searchContent);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        decideWhichMode();
        if (inputEditText != null) {
            FastUtils.KeyBoard(inputEditText, "open");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inputEditText != null) {
            FastUtils.hideSoftKeybord(SearchActivity_btb.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_view:
                finish();
                FastUtils.hideSoftKeybord(SearchActivity_btb.this);
                break;
            case R.id.delect_histroy_view://清理历史数据
                DbHistoryStorage.getInstance(this, MAX_HISTORY_RECORD).clear();
                setHistoryListViewData();
                decideWhichMode();
                break;
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //初始化编辑框上面的删除图标
            final String selections = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(selections)) {
                // The sequence number is captured in a final local, so the runnable posted later
                // can tell whether a newer keystroke has superseded it.
                final int seq = ++mSearchSeq;
                showClearKeyWord();
                //进入搜索展示页面
                entrySearchMode();
                //处理搜索结果
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final TestApiGetProductListBySearchKey result;
                            // Holding the lock across both the request and the read keeps another
                            // search thread from overwriting mTestApiGetProductListBySearchKey
                            // between them.
                            synchronized (mSearchLock) {
                                getProductListBySearchKey(selections);
                                result = mTestApiGetProductListBySearchKey;
                            }
                            // Any code other than 30000 is treated as a failure and shows the
                            // server's msg. A null body skips this toast, and the result is still
                            // posted below either way.
                            if (result != null && result.getCode() != 30000) {
                                //说明请求失败
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SearchActivity_btb.this,
                                                result.getMsg(), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                            }

                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: typing "a" then "ab" quickly gives seq 1 and 2. If
                                    // the response for "a" arrives last, 1 != 2 and it returns, so
                                    // older results never overwrite newer ones.
                                    if (seq != mSearchSeq) {
                                        return;
                                    }
                                    mShownSearchResult = result;
                                    parseSearchProductData();
                                    // The adapter is created on the first accepted result and only
                                    // notified after that.
                                    if (mProductListBySearchKeyAdaper == null) {
                                        mProductListBySearchKeyAdaper = new ProductListBySearchKeyAdaper
                                                (SearchActivity_btb.this, mSearchDataByKey);
                                        searchingListView.setAdapter(mProductListBySearchKeyAdaper);
                                    } else {
                                        mProductListBySearchKeyAdaper.notifyDataSetChanged();
                                    }
                                    // For an empty result the ListView shows the empty view
                                    // registered in initView. The message embeds the escaped
                                    // keyword.
                                    if (mSearchDataByKey.size() == 0) {
                                        searchingListView.smoothScrollToPosition(0);
                                        searchNoView.setText(Html.fromHtml(getNoFundInfo(selections)));
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchActivity_btb.this, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            } else {
                // Blank input returns to the history or empty layout and removes the clear icon.
                decideWhichMode();
                inputEditText.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called on every non-empty change, so the touch listener is replaced each time; it clears the
     * text when the icon area is tapped.
     */
    private void showClearKeyWord() {
        if (mDrawable == null) {
            mDrawable = getDrawable();
        }
        inputEditText.setCompoundDrawables(null, null, mDrawable, null);
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDrawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                // Hit test against the icon at the right edge. For example, width 600, right
                // padding 20 and icon width 48 give a hit for x > 532. y must lie between the top
                // padding and the height minus the bottom padding.
                boolean isInnerWidth = (x > (inputEditText.getWidth()
                        - inputEditText.getPaddingRight()
                        - mDrawable.getIntrinsicWidth()));
                boolean isInnerHeight = ((y < (inputEditText.getHeight() - inputEditText.getPaddingBottom())) &&
                        (y > inputEditText.getPaddingTop()));
                if (isInnerWidth && isInnerHeight) {
                    // Setting empty text fires onTextChanged, which takes the blank branch and
                    // restores the history or empty layout.
                    inputEditText.setText("");
                }
                // Returns false even on a hit, so the EditText still handles the touch itself, for
                // example to move the cursor.
                return false;
            }
        });
    }

    /**
     * 解析搜索关键字返回的数据
     */
    private void parseSearchProductData() {
        // Clearing first means a null response, null data or empty list all leave the suggestion
        // list empty. Only product names are copied.
        mSearchDataByKey.clear();
        if (mShownSearchResult != null && mShownSearchResult.getData() != null) {
            List<TestApiGetProductListBySearchKey.DataBean.ListBean> resultList = mShownSearchResult.getData().getList();
            if (resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    SearchDataByKeyWordBean mSearchDataByKeyWordBean = new SearchDataByKeyWordBean();
                    mSearchDataByKeyWordBean.setProductName(resultList.get(i).getProductName());
                    mSearchDataByKey.add(mSearchDataByKeyWordBean);
                }
            }
        }
    }

    /**
     * 根据关键字搜索详情 test
     *
     * @param searchKey
     */
    private void getProductListBySearchKey(String searchKey) throws IOException {
        // Fixed query: sort type 1, sort order 0, first page, 200 items.
        String selectStr = "sortstr,keyword,pxtype,pxsort,pageindex,pagesize";
        String pxtype = "1";
        String pxsort = "0";
        String pageindex = "1";
        String pagesize = "200";
        // The sign is Utils.argumentToMd5 over the field-name list followed by the values in the
        // same order. For keyword "tea" the input is the field list + "tea" + "1" + "0" + "1" +
        // "200". The numbers are parsed from the same strings, so the signed text matches what is
        // sent.
        String sign = Utils.argumentToMd5(selectStr + searchKey + pxtype + pxsort + pageindex + pagesize);
        Call<TestApiGetProductListBySearchKey> resultCall =
                NetWork.getNetWorkInstance().create(HttpInterface.class).getProductListBySearchKey
                        (selectStr, searchKey, Integer.valueOf(pxtype), Integer.valueOf(pxsort),
                                Integer.valueOf(pageindex), Integer.valueOf(pagesize), sign);
        // execute blocks the calling thread, which is why the callers run on worker threads. It
        // throws IOException on network failure, and body() is null for an unsuccessful HTTP
        // response.
        Response<TestApiGetProductListBySearchKey> response = resultCall.execute();
        mTestApiGetProductListBySearchKey = response.body();

    }

    /**
     * 进入搜索模式
     */
    private void entrySearchMode() {
        // searchingEmptyLayout is hidden here; the ListView's empty-view handling shows it once an
        // adapter reports no items.
        historyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        searchingEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses history mode only when the storage instance exists and sortHistory returns at least
     * one record.
     */
    private void decideWhichMode() {
        //如果存在搜索记录，进入搜索记录状态
        if (DbHistoryStorage.getInstance(this, MAX_HISTORY_RECORD) != null &&
                DbHistoryStorage.getInstance(this, MAX_HISTORY_RECORD).sortHistory().size() != 0) {
            entryHistoryMode();
        } else {
            entryEmptyMode();
        }
    }

    private void entryEmptyMode() {
        searchingLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void entryHistoryMode() {
        emptyLayout.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        setHistoryListViewData();
    }

    /**
     * 设置历史记录
     */
    private void setHistoryListViewData() {
        // Refills the list the history adapter already holds, creating the adapter on first use.
        mHistorySearchData.clear();
        mHistorySearchData_ = DbHistoryStorage.getInstance(this, MAX_HISTORY_RECORD).sortHistory();
        if (mHistorySearchData_ != null) {
            mHistorySearchData.addAll(mHistorySearchData_);
            if (mHistorySearchAdapter == null) {
                mHistorySearchAdapter = new ProductListBySearchKeyAdaper
                        (SearchActivity_btb.this, mHistorySearchData);
                historyListView.setAdapter(mHistorySearchAdapter);
            } else {
                mHistorySearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 搜索不到基金信息，返回默认信息
     *
     * @param search
     * @return
     */
    private String getNoFundInfo(String search) {
        // htmlEncode escapes the keyword, so characters such as < or & in user input show up as
        // text instead of being parsed by Html.fromHtml.
        return "<font color= #666666>" + getString(R.string.search_no_title) + "</font><font color= #ff3b3b>"
                + TextUtils.htmlEncode(search)
                + "</font><font color= #666666>" + getString(R.string.search_no_end) + "</font>";
    }

    /**
     * Explicit bounds are required because setCompoundDrawables uses the bounds already set on the
     * drawable; here they come from the drawable's minimum size.
     */
    private Drawable getDrawable() {
        Drawable drawable = getResources().getDrawable(R.mipmap.clear_search_btb);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
