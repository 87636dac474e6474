/*
 * Runs the product search screen, which switches between three layouts by visibility: an empty
 * layout with hot keywords, a history list read from DbHistoryStorageForSearch, and a live result
 * list. Each text change in the search field with non-blank text starts a network query. A
 * response is dropped if the field no longer holds the text it was sent for. Pressing enter,
 * tapping a hot keyword, or picking a row saves a history entry on a background thread and then
 * opens a product list or detail screen. Views must be bound in initView before any other method
 * runs, since they are dereferenced with !!.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity
import Fast.View.MyViewGroup

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.jaeger.library.StatusBarUtil
import com.zalvalio.adapter.SearchAdapter
import com.zalvalio.bean_btb.SearchDataByKeyWordBean
import com.zalvalio.beans.GetAllSearchPro
import com.zalvalio.beans.HotSearchBean
import com.zalvalio.beans.ProductList
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.DbHistoryStorageForSearch
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.StatusBarUtil1

import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the back and clear-history buttons, and its own item listener
 * for both list views; handlers tell the sources apart by view id.
 */
class SearchActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {
    private var mLl_search: LinearLayout? = null
    private var mIv_ack: ImageView? = null
    private var mSearch_edittext_layout: LinearLayout? = null
    private var mEt_search: EditText? = null
    /*热门搜索词语mg,mgEmpty:无数据情况下的热搜*/
    private var mMg_hot_search: MyViewGroup? = null
    private var mMg_hot_search_empty: MyViewGroup? = null
    private var mLl_empty_layout: LinearLayout? = null
    private var mLl_fund_history_layout: LinearLayout? = null
    private var mIv_clear_history: ImageView? = null
    private var mMl_history_list_view: ListView? = null
    private var mLl_fund_search_layout: LinearLayout? = null
    private var mMy_fund_list_view: ListView? = null
    private var mLl_fund_search_empty_layout: LinearLayout? = null
    private var mTv_seach_no_fund_info: TextView? = null
    private var mIv_search_loading: ImageView? = null
    private var mLl_search_loading: LinearLayout? = null
    private var mDrawable: Drawable? = null
    /**
     * Shared by both branches of onItemClick, and overwritten on every row tap.
     */
    private var mSearchDataByKeyWordBean: GetAllSearchPro.DataBean? = null//点击某行后，根据条目被点击的序号暂存的一个数据bean
    private val MAX_HISTORY_RECORD = 10//历史搜索列表可以保存的最大数量
    /**
     * Backing list of the result adapter: it is cleared and refilled in place, never replaced, so
     * one adapter instance can be notified instead of recreated.
     */
    private val mSearchDataByKey = ArrayList<GetAllSearchPro.DataBean>()//根据搜索词查询出的商品list
    private var mHistorySearchData_: ArrayList<SearchDataByKeyWordBean>? = null//默认为确定最多的10个之内
    private val mHistorySearchData = ArrayList<GetAllSearchPro.DataBean>()//由mHistorySearchData_转换而来,供历史列表显示
    private var mHistorySearchAdapter: SearchAdapter? = null
    private var mProductListBySearchKeyAdaper: SearchAdapter? = null
    /**
     * Filled either from the server or from the fixed fallback list, then rendered by
     * initHotSearchEvent.
     */
    private val mHotSearchKeyWordList = ArrayList<String>()

    private val searchDataList = mutableListOf<ProductList.DataBean.ProlistBean>()

    /**
     * initView has to run first because decideWhichMode and initEvent use the bound views through
     * !! and would throw on null.
     */
    override fun _OnInit() {
        setContentView(R.layout.activity_search)
        initView()//初始化控件
        decideWhichMode()//决定进入那种模式
        initEvent()
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    private fun initView() {
        // Sets a white status bar; the first call is made with true, before the color is applied.
        StatusBarUtil1.setStatusBarDarkTheme(this, true)
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ffffff"))
        mLl_search = findViewById<View>(R.id.ll_search) as LinearLayout
        mIv_ack = findViewById<View>(R.id.iv_back) as ImageView
        mSearch_edittext_layout = findViewById<View>(R.id.search_edittext_layout) as LinearLayout
        mEt_search = findViewById<View>(R.id.et_search) as EditText
        mMg_hot_search = findViewById<View>(R.id.mg_hot_search) as MyViewGroup
        mMg_hot_search_empty = findViewById<View>(R.id.mg_hot_search_empty) as MyViewGroup
        mLl_empty_layout = findViewById<View>(R.id.ll_empty_layout) as LinearLayout
        mLl_fund_history_layout = findViewById<View>(R.id.ll_fund_history_layout) as LinearLayout
        mIv_clear_history = findViewById<View>(R.id.iv_clear_history) as ImageView
        mMl_history_list_view = findViewById<View>(R.id.ml_history_list_view) as ListView
        mLl_fund_search_layout = findViewById<View>(R.id.ll_fund_search_layout) as LinearLayout
        mMy_fund_list_view = findViewById<View>(R.id.my_fund_list_view) as ListView
        mLl_fund_search_empty_layout = findViewById<View>(R.id.ll_fund_search_empty_layout) as LinearLayout
        mTv_seach_no_fund_info = findViewById<View>(R.id.tv_seach_no_fund_info) as TextView
        mIv_search_loading = findViewById<View>(R.id.iv_search_loading) as ImageView
        mLl_search_loading = findViewById<View>(R.id.ll_search_loading) as LinearLayout
    }

    private fun initEvent() {
        mIv_ack!!.setOnClickListener(this)
        mSearch_edittext_layout!!.setOnClickListener(this)
        mIv_clear_history!!.setOnClickListener(this)
        mMy_fund_list_view!!.onItemClickListener = this
        mMl_history_list_view!!.onItemClickListener = this
        // ListView shows this layout on its own when its adapter is empty, and on some paths this
        // code also sets its visibility directly.
        mMy_fund_list_view!!.emptyView = mLl_fund_search_empty_layout
        initHotSearchKeyWord()//初始化热门搜索词语

        //edittext的文字改变监听
        mEt_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // trim with it <= ' ' strips spaces and control characters at both ends, so input
                // of only spaces counts as empty and leads back to history or empty mode.
                val strings = mEt_search!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(strings)) {
                    showClearKeyWord()
                    // Each non-blank change starts a new request and earlier calls are not
                    // cancelled, so several responses can be in flight; getProductList filters out
                    // the stale ones.
                    entrySearchMode()
                    getProductList(strings)
                } else {
                    decideWhichMode()
                    // Removes the clear icon when the field is blank; mDrawable stays cached for
                    // the next time text appears.
                    mEt_search!!.setCompoundDrawables(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        //输入法上的搜索按钮监听
        mEt_search!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only the ACTION_DOWN of the enter key acts, so the matching key-up does not save
                // the entry or open the list a second time.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (!TextUtils.isEmpty(mEt_search!!.text.toString().trim { it <= ' ' })) {
                            // The keyword is saved with an empty product id, which later makes a
                            // tap on this history row open the product list rather than a detail
                            // page.
                            saveSearchData(mEt_search!!.text.toString().trim { it <= ' ' }, "")
                            val intent = Intent(this@SearchActivity, ProductListActivity::class.java)
                            intent.putExtra("isFromSearch", true)
                            intent.putExtra("search_keyword", mEt_search!!.text.toString().trim { it <= ' ' })
                            startActivity(intent)
                            if (mEt_search != null) {
                                FastUtils.hideSoftKeybord(this@SearchActivity)
                            }
                        } else {
                            Toast.makeText(this@SearchActivity, "请输入搜索关键字", Toast.LENGTH_SHORT).show()
                            mEt_search!!.requestFocus()
                        }
                        // Returning false leaves the key event unconsumed, so the default handling
                        // of the field still runs.
                        return false
                    }
                }
                return false
            }
        })
    }


    /**
     * 获取热门搜索词
     */

    private fun initHotSearchKeyWord() {

        // 定义一个call对象
        val call: Call<HotSearchBean> = HttpEngine.getNetWorkInstance().create(
                HttpEngineInterface::class.java).getSearchHotWord("http://api.shop.example/BtCApi/Search/GetHotWords")

        // A response counts as usable only when it is HTTP-successful, has a body with code 30000
        // and a non-empty data list; every other outcome, network failure included, falls back to
        // handleNoHotSearchWord.
        call.enqueue(object : Callback<HotSearchBean> {
            override fun onResponse(call: Call<HotSearchBean>, response: Response<HotSearchBean>) {
                //请求成功
                if (response.isSuccessful) {
                    //获取json数据
                    val hotSearchBean: HotSearchBean? = response.body()

                    if (hotSearchBean != null && hotSearchBean.code == 30000) {
                        val list = hotSearchBean.data

                        if (list != null && list.isNotEmpty()) {
                            mHotSearchKeyWordList.clear()
                            //遍历数据源
                            for (i in list.indices) {
                                val keyWordBean: HotSearchBean.DataBean = list[i]
                                // Each keyword is turned into a string through a template before
                                // it is stored.
                                mHotSearchKeyWordList.add("${keyWordBean.hotWords}")
                            }

                            initHotSearchEvent()
                        } else {
                            handleNoHotSearchWord()
                        }
                    } else {
                        handleNoHotSearchWord()
                    }
                } else {
                    handleNoHotSearchWord()
                }
            }
            //失败
            override fun onFailure(call: Call<HotSearchBean>, t: Throwable) {
                // 网络异常
                handleNoHotSearchWord()
            }
        })
    }


    /**
     * 初始化热门搜索词搜索事件
     */

    private fun initHotSearchEvent() {
        // The same keywords are inflated twice, once per view group, because a single view can
        // have only one parent; both copies react to taps in the same way.
        for (i in mHotSearchKeyWordList.indices) {
            val view = LayoutInflater.from(currContext).inflate(
                    R.layout.item_activity_search_detal_hot, null)
            val textView = view.findViewById<View>(R.id.textView_hot) as TextView
            textView.text = mHotSearchKeyWordList[i]
            mMg_hot_search!!.addView(view)

            val index = i
            //热搜词点击条目
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The keyword is read from mHotSearchKeyWordList at tap time by its index, not
                    // from the text shown in the view.
                    saveSearchData(mHotSearchKeyWordList[index], "")
                    val intent = Intent(this@SearchActivity, ProductListActivity::class.java)
                    intent.putExtra("isFromSearch", true)
                    intent.putExtra("search_keyword", mHotSearchKeyWordList[index])
                    startActivity(intent)
                    if (mEt_search != null) {
                        FastUtils.hideSoftKeybord(this@SearchActivity)
                    }
                }
            })
        }

        for (i in mHotSearchKeyWordList.indices) {
            val view = LayoutInflater.from(currContext).inflate(
                    R.layout.item_activity_search_detal_hot, null)
            val textView = view.findViewById<View>(R.id.textView_hot) as TextView
            textView.text = mHotSearchKeyWordList[i]
            mMg_hot_search_empty!!.addView(view)

            val index = i
            //热搜词点击条目
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    saveSearchData(mHotSearchKeyWordList[index], "")
                    val intent = Intent(this@SearchActivity, ProductListActivity::class.java)
                    intent.putExtra("isFromSearch", true)
                    intent.putExtra("search_keyword", mHotSearchKeyWordList[index])
                    startActivity(intent)
                    if (mEt_search != null) {
                        FastUtils.hideSoftKeybord(this@SearchActivity)
                    }
                }
            })
        }
    }

    /**
     * 加载不到热搜词,默认热搜词
     */
    private fun handleNoHotSearchWord() {
        // Clears first so the fixed list of ten keywords replaces any partial server data before
        // the chips are built.
        mHotSearchKeyWordList.clear()
        mHotSearchKeyWordList.add("茅台")
        mHotSearchKeyWordList.add("五粮液")
        mHotSearchKeyWordList.add("剑南春")
        mHotSearchKeyWordList.add("泸州老窖")
        mHotSearchKeyWordList.add("汾酒")
        mHotSearchKeyWordList.add("洋河")
        mHotSearchKeyWordList.add("古井贡酒")
        mHotSearchKeyWordList.add("黄尾袋鼠")
        mHotSearchKeyWordList.add("酒鬼酒")
        mHotSearchKeyWordList.add("奔富")
        initHotSearchEvent()
    }

    /**
     * 保存一条搜索数据
     */
    private fun saveSearchData(searchContent: String, proId: String) {
        // The database write runs on a new thread with no callback, so this code does not order it
        // against a later history read.
        Thread(object : Runnable {
            override fun run() {
                val mData = SearchDataByKeyWordBean()
                mData.productName = searchContent
                mData.proId = proId
                // MAX_HISTORY_RECORD is passed to every getInstance call, so the storage is always
                // asked for the same limit of ten.
                DbHistoryStorageForSearch.getInstance(this@SearchActivity, MAX_HISTORY_RECORD).save(mData)
            }
        }).start()

    }


    /**
     * 根据输入的关键字查询商品，交给adapter加载查询到的listdata
     *
     * @param selections 待查询的关键字
     */
    private fun getProductList(selections: String) {
        searchDataList.clear()
        // 定义一个call对象
        val call: Call<GetAllSearchPro> = HttpEngine.getNetWorkInstance().create(
                HttpEngineInterface::class.java).getAllProSearch("http://api.shop.example/BtCApi/Search/GetSearchStr?str="
                + URLEncoder.encode(selections, "UTF-8"))

        call.enqueue(object : Callback<GetAllSearchPro> {
            override fun onResponse(call: Call<GetAllSearchPro>, response: Response<GetAllSearchPro>) {
                // Drops the response when the field has changed since the request was sent. For
                // example, typing "ab" and then "abc" sends two queries; if the "ab" reply comes
                // last, it is ignored and cannot overwrite the "abc" results.
                if (selections != mEt_search!!.text.toString().trim { it <= ' ' }) return
                //请求成功
                if (response.isSuccessful) {
                    //获取json数据
                    val getAllSearchPro: GetAllSearchPro? = response.body()

                    if (getAllSearchPro != null && getAllSearchPro.code == 30000) {
                        val list = getAllSearchPro.data

                        if (list != null && list.isNotEmpty()) {
                            // Only a non-empty list reaches bindSerchList. A null body, a code
                            // other than 30000, an empty list or an HTTP error all show the
                            // no-result message for this keyword.
                            bindSerchList(list)
                        } else {
                            handleNoContent(selections)
                        }
                    } else {
                        handleNoContent(selections)
                    }
                } else {
                    handleNoContent(selections)
                }
            }

            override fun onFailure(call: Call<GetAllSearchPro>, t: Throwable) {
                // The same staleness check guards the failure path, but the loading layout is
                // hidden whether or not the failed query is still current.
                if (selections == mEt_search!!.text.toString().trim { it <= ' ' }) handleNoContent(selections)
                mLl_search_loading!!.visibility = View.GONE//隐藏加载框
            }
        })
    }

    /**
     * 处理加载不到产品的情况
     */
    private fun handleNoContent(selections: String) {
        // Old results are cleared and the adapter notified, so rows from an earlier keyword do not
        // stay visible under the no-result message.
        mSearchDataByKey.clear()
        if (mProductListBySearchKeyAdaper != null) {
            mProductListBySearchKeyAdaper!!.notifyDataSetChanged()
        }
        mLl_fund_search_empty_layout!!.visibility = View.VISIBLE
        mMy_fund_list_view!!.smoothScrollToPosition(0)
        // The message is built as HTML by getNoFundInfo and rendered with Html.fromHtml into
        // styled text.
        mTv_seach_no_fund_info!!.text = Html.fromHtml(getNoFundInfo(selections))
    }

    /*往根据输入的关键词查询得到的商品集合list添加，更新在listview上*/
    private fun bindSerchList(searchDataList: List<GetAllSearchPro.DataBean>?) {
        mSearchDataByKey.clear()
        // mSearchDataByKey has already been cleared, so a null argument leaves an empty list; the
        // adapter is not notified in that case.
        if (searchDataList == null) return
        mSearchDataByKey.addAll(searchDataList)
        // The adapter is created on the first result and reused later, and notifyDataSetChanged
        // picks up the refilled list.
        if (mProductListBySearchKeyAdaper == null) {
            mProductListBySearchKeyAdaper = SearchAdapter(this, mSearchDataByKey)
            mMy_fund_list_view!!.adapter = mProductListBySearchKeyAdaper
        } else {
            mProductListBySearchKeyAdaper!!.notifyDataSetChanged()
        }
        // Moves back to the first row so a new keyword's results start at the top rather than at
        // the old scroll position.
        mMy_fund_list_view!!.setSelection(0)
    }

    override fun _OnResume() {
        // History is read again on resume while the field is blank, so searches saved before
        // leaving appear when the user returns.
        if (mEt_search == null || TextUtils.isEmpty(mEt_search!!.text.toString().trim { it <= ' ' })) {
            decideWhichMode()
        }
        if (mEt_search != null) {
            FastUtils.KeyBoard(mEt_search!!, "open")
        }
    }

    /**
     * Hides the keyboard whenever the screen leaves view, including after it starts a product list
     * or detail screen.
     */
    override fun onStop() {
        super.onStop()
        if (mEt_search != null) {
            FastUtils.hideSoftKeybord(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                //点击返回按钮
                finish()
                FastUtils.hideSoftKeybord(this)
            }
            R.id.iv_clear_history -> {
                //清空历史搜索记录
                DbHistoryStorageForSearch.getInstance(this, MAX_HISTORY_RECORD).clear()
                // 清除之后更新历史数据
                setHistoryListViewData()
                // 根据具体情况显示相应的界面
                decideWhichMode()
            }
        }
    }

    /*进入搜索模式*/
    private fun entrySearchMode() {
        // The no-result layout is hidden here and is shown again only if handleNoContent runs for
        // the current keyword.
        mLl_fund_history_layout!!.visibility = View.GONE
        mLl_empty_layout!!.visibility = View.GONE
        mLl_fund_search_layout!!.visibility = View.VISIBLE
        mLl_fund_search_empty_layout!!.visibility = View.GONE
    }

    private fun getNoFundInfo(info: String): String {
        // The user's keyword goes through TextUtils.htmlEncode, so characters such as < or & in it
        // show as text and are not read as tags. It is colored #ff3b3b between the two #666666
        // resource strings.
        return ("<font color= #666666>" + getString(R.string.search_no_title)
                + "</font>" + "<font color= #ff3b3b>" + TextUtils.htmlEncode(info) + "</font>"
                + "<font color= #666666>" + getString(R.string.search_no_end) + "</font>")
    }

    // 决定即将进入那种模式
    private fun decideWhichMode() {
        // Reads and sorts the whole stored history only to test whether it is empty. Any entry
        // selects history mode; none selects the empty layout with its hot keywords.
        if (DbHistoryStorageForSearch.getInstance(this, MAX_HISTORY_RECORD)!=null
                && DbHistoryStorageForSearch.getInstance(this, MAX_HISTORY_RECORD).sortHistory().size != 0) {
            entryHistoryMode()
        } else {
            entryEmptyMode()
        }
    }

    // 进入空模式
    private fun entryEmptyMode() {
        mLl_fund_search_layout!!.visibility = View.GONE
        mLl_fund_history_layout!!.visibility = View.GONE
        mLl_empty_layout!!.visibility = View.VISIBLE
    }

    // 进入历史模式
    private fun entryHistoryMode() {
        mLl_empty_layout!!.visibility = View.GONE
        mLl_fund_search_layout!!.visibility = View.GONE
        mLl_fund_history_layout!!.visibility = View.VISIBLE
        // History is reloaded every time this mode is entered, so entries saved by earlier
        // searches show up.
        setHistoryListViewData()
    }

    /*加载历史记录列表listview数据*/
    private fun setHistoryListViewData() {
        mHistorySearchData.clear()
        // Each stored entry becomes a GetAllSearchPro.DataBean with productName mapped to Keyword
        // and proId to pro_productID, so the shared SearchAdapter and onItemClick can treat
        // history rows like search results.
        mHistorySearchData_ = DbHistoryStorageForSearch.getInstance(this, MAX_HISTORY_RECORD).sortHistory()
        if (mHistorySearchData_ != null) {
            for (i in mHistorySearchData_!!.indices) {
                val bean = mHistorySearchData_!![i]
                val dataBean = GetAllSearchPro.DataBean()
                dataBean.Keyword = bean.productName
                dataBean.pro_productID = bean.proId
                mHistorySearchData.add(dataBean)
            }
            if (mHistorySearchAdapter == null) {
                // Created with the extra argument 1, unlike the result adapter, and kept for later
                // reloads.
                mHistorySearchAdapter = SearchAdapter(this, mHistorySearchData, 1)
                mMl_history_list_view!!.adapter = mHistorySearchAdapter
            } else {
                mHistorySearchAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /*获取清除按钮图片*/
    private fun getDrawable(): Drawable {
        // setBounds is required because setCompoundDrawables uses the bounds already set on the
        // drawable; without them the icon would have empty bounds. Here they are set to the
        // drawable's minimum size.
        val drawable = resources.getDrawable(R.drawable.search_clear_btn)
        val minimumWidth = drawable.minimumWidth
        val minimumHeight = drawable.minimumHeight
        drawable.setBounds(0, 0, minimumWidth, minimumHeight)
        return drawable
    }

    /*当搜索后显示清空搜索关键词*/
    @SuppressLint("ClickableViewAccessibility")
    private fun showClearKeyWord() {
        // The drawable is loaded once and cached in mDrawable; the touch hit test below uses the
        // same instance.
        if (mDrawable == null) mDrawable = getDrawable()
        mEt_search!!.setCompoundDrawables(null, null, mDrawable, null)
        mEt_search!!.setOnTouchListener(object : View.OnTouchListener {
            override
            fun onTouch(v: View, event: MotionEvent): Boolean {
                if (mDrawable == null) return false
                // 只有在ACTION_UP中重置
                if (event.action != MotionEvent.ACTION_UP) return false
                // A tap counts as hitting the clear icon when it lands within the icon's intrinsic
                // width of the right padding edge. For example, with width 600, paddingRight 20
                // and an icon 40 wide, only x greater than 540 qualifies, and y must also lie
                // between the top and bottom padding.
                if (event.x > (mEt_search!!.width - mEt_search!!.paddingRight)
                        - mDrawable!!.intrinsicWidth) {
                    if (event.y < (mEt_search!!.height - mEt_search!!.paddingBottom) && event.y > mEt_search!!.paddingTop) {
                        // Clearing the text fires onTextChanged with empty input, which switches
                        // back to history or empty mode and removes the icon.
                        mEt_search!!.setText("")
                    }
                }
                // Always returns false so the EditText still gets the touch for focus and cursor
                // placement.
                return false
            }
        })
    }

    /*点击历史记录的item*/
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Both lists share one rule: a row with an empty Keyword does nothing except hide the
        // keyboard. Otherwise the row is saved to history again with its product id, or an empty
        // one, and the app opens a detail page when pro_productID is non-empty, or a keyword
        // product list when it is empty.
        when (parent.id) {
            R.id.ml_history_list_view//点击历史搜索数据的某一项
            -> {
                // getItem is cast to GetAllSearchPro.DataBean, which holds because
                // setHistoryListViewData fills this adapter with that type.
                mSearchDataByKeyWordBean = mHistorySearchAdapter!!.getItem(position) as GetAllSearchPro.DataBean //缓存选中的bean

                if (mEt_search != null) {
                    FastUtils.hideSoftKeybord(this)
                }

                if (mSearchDataByKeyWordBean != null) {
                    if (!TextUtils.isEmpty(mSearchDataByKeyWordBean!!.Keyword)) {
                        if (TextUtils.isEmpty(mSearchDataByKeyWordBean!!.pro_productID)) {
                            if (mSearchDataByKeyWordBean!!.Keyword != null) {
                                saveSearchData(mSearchDataByKeyWordBean!!.Keyword!!, "")
                            }
                        } else {
                            if (mSearchDataByKeyWordBean!!.Keyword != null && mSearchDataByKeyWordBean!!.pro_productID != null) {
                                saveSearchData(mSearchDataByKeyWordBean!!.Keyword!!, mSearchDataByKeyWordBean!!.pro_productID!!)
                            }
                        }

                        if (TextUtils.isEmpty(mSearchDataByKeyWordBean!!.pro_productID)) {
                            val intent = Intent(this@SearchActivity, ProductListActivity::class.java)
                            intent.putExtra("isFromSearch", true)
                            intent.putExtra("search_keyword", mSearchDataByKeyWordBean!!.Keyword)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@SearchActivity, ProductDetailActivity::class.java)
                            intent.putExtra("pid", mSearchDataByKeyWordBean!!.pro_productID)
                            intent.putExtra("proName", mSearchDataByKeyWordBean!!.Keyword)
                            startActivity(intent)
                        }
                    }
                }

            }

            R.id.my_fund_list_view//点击由搜索词汇生成的listview条目
            -> {
                // The result list goes through the same steps as the history branch; a result with
                // a product id is saved with that id, so tapping it later from history opens the
                // same detail page.
                mSearchDataByKeyWordBean = mProductListBySearchKeyAdaper!!.getItem(position) as GetAllSearchPro.DataBean //缓存选中的bean

                if (mEt_search != null) {
                    FastUtils.hideSoftKeybord(this)
                }

                if (mSearchDataByKeyWordBean != null) {
                    if (!TextUtils.isEmpty(mSearchDataByKeyWordBean!!.Keyword)) {
                        if (TextUtils.isEmpty(mSearchDataByKeyWordBean!!.pro_productID)) {
                            if (mSearchDataByKeyWordBean!!.Keyword != null) {
                                saveSearchData(mSearchDataByKeyWordBean!!.Keyword!!, "")
                            }
                        } else {
                            if (mSearchDataByKeyWordBean!!.Keyword != null && mSearchDataByKeyWordBean!!.pro_productID != null) {
                                saveSearchData(mSearchDataByKeyWordBean!!.Keyword!!, mSearchDataByKeyWordBean!!.pro_productID!!)
                            }
                        }

                        if (TextUtils.isEmpty(mSearchDataByKeyWordBean!!.pro_productID)) {
                            val intent = Intent(this@SearchActivity, ProductListActivity::class.java)
                            intent.putExtra("isFromSearch", true)
                            intent.putExtra("search_keyword", mSearchDataByKeyWordBean!!.Keyword)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@SearchActivity, ProductDetailActivity::class.java)
                            intent.putExtra("pid", mSearchDataByKeyWordBean!!.pro_productID)
                            intent.putExtra("proName", mSearchDataByKeyWordBean!!.Keyword)
                            startActivity(intent)
                        }
                    }
                }

            }
        }
    }
}
