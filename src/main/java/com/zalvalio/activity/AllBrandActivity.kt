/*
 * Shows every brand under a parent category as a letter-indexed list with a side bar for jumping
 * between letters. On start it shows a loading dialog, reads the parent id from the launching
 * intent and requests the category list. A successful response is turned into Brand rows tagged
 * with a first letter, then sorted and handed to the adapter. Failures swap in an error layout
 * whose click retries the same request. Side-bar callbacks then scroll the list to the first row
 * with the touched letter and show that letter in a tip view.
 */
package com.zalvalio.activity

import Fast.Activity.BaseLoading
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zalvalio.beans.Brand
import com.zalvalio.beans.CateListBySeriesId
import com.zalvalio.beans.UserAdapter
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.CompareSort
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.view.Loading_view
import com.zalvalio.view.SideBarView
import com.sina.weibo.sdk.register.mobile.PinyinUtils
import java.util.Collections
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllBrandActivity : MyActivity(), SideBarView.LetterSelectListener {
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mListview: ListView? = null
    private var mSideBarView: SideBarView? = null
    private var mTip: TextView? = null
    private var mLoading_view: Loading_view? = null
    private var mAdapter: UserAdapter? = null
    /**
     * Parent category id sent with the request and passed to the adapter; stays empty when the
     * activity has no intent.
     */
    private var mParentId = ""
    override fun setContentView(): Int {
        return R.layout.activity_all_brand
    }

    override fun init() {
        // The dialog is shown before the request starts and is dismissed by either callback path.
        mLoading_view = Loading_view(currContext, R.style.CustomDialog)
        mLoading_view?.show()
        // Views must be looked up before initEvent, which dereferences them with !!.
        initView()
        val intent = intent
        if (null != intent) {
            mParentId = intent.getStringExtra("parentId")
        }
        requestDataByUrl()
        initEvent()
    }

    private fun requestDataByUrl() {
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getCateListBySerialId(mParentId).enqueue(object :
            Callback<CateListBySeriesId> {
            override fun onResponse(
                call: Call<CateListBySeriesId>,
                response: Response<CateListBySeriesId>
            ) {
                mLoading_view?.dismiss()
                // Only HTTP success with body code 30000 fills the list; a missing data or
                // item_data leaves the list empty without showing the error layout.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 30000) {
                        if (body.data != null) {
                            val item_data = body.data?.item_data
                            if (item_data != null) {
                                initList(item_data)
                            }
                        }
                    } else {
                        handleError()
                    }
                } else {
                    handleError()
                }
            }

            override fun onFailure(call: Call<CateListBySeriesId>, t: Throwable) {
                handleError()
            }
        })
    }

    /**
     * Builds one Brand per item, keeping the list in response order until it is sorted.
     */
    private fun initList(item_data: MutableList<CateListBySeriesId.DataBean.ItemDataBean>) {
        val size = item_data.size
        val listbrand = arrayListOf<Brand>()
        for (i in 0 until size) {
            val brand = Brand()
            val bean = item_data[i]

            brand.brandName = "${bean.typeName}"
            // The brand id is taken from the item's url field, not from a numeric id.
            brand.brandId = "${bean.url}"
            // The first pinyin character becomes the index letter, so a name whose pinyin starts
            // with "m" files under "M"; digits, symbols and anything else outside A–Z fall under
            // "#".
            val mHypyArr = PinyinUtils.getInstance(this)
                .getPinyin(bean.typeName).substring(0, 1).uppercase(Locale.getDefault())
            if (mHypyArr.matches(Regex("[A-Z]"))) {
                brand.letter = mHypyArr
            } else {
                brand.letter = "#"
            }
            listbrand.add(brand)
        }
        Collections.sort(listbrand, CompareSort())
        mAdapter = UserAdapter(this,mParentId)
        mAdapter!!.setData(listbrand)
        mListview!!.adapter = mAdapter
        // The letter listener is attached only after the adapter exists, because
        // setListviewPosition dereferences mAdapter with !!.
        mSideBarView!!.setOnLetterSelectListen(this)

    }

    private fun handleError() {
        mLoading_view?.dismiss()
        // The retry click opens a fresh loading dialog because the earlier one was already
        // dismissed, then repeats the same request.
        showErrorLayout(object : BaseLoading.LayoutUIListener {
            override fun onClick() {
                mLoading_view = Loading_view(currContext, R.style.CustomDialog)
                mLoading_view?.show()
                requestDataByUrl()
            }
        })
    }

    override fun setDate() {

    }

    private fun initView() {
        mTv_mid = findViewById(R.id.tv_mid)
        mLl_left = findViewById(R.id.ll_left)
        mListview = findViewById(R.id.listview)
        mSideBarView = findViewById(R.id.sidebarview)
        mTip = findViewById(R.id.tv_tip)
    }


    private fun initEvent() {
        mTv_mid!!.text = "全部品牌"
        mLl_left!!.setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * A touch on a letter jumps the list and shows the tip; moving across letters
     * (onLetterChanged) only jumps the list and updates the text.
     */
    override fun onLetterSelected(letter: String?) {
        if (letter != null) {
            setListviewPosition(letter)
        }
        mTip!!.text = letter
        mTip!!.visibility = View.VISIBLE
    }

    override fun onLetterChanged(letter: String?) {
        if (letter != null) {
            setListviewPosition(letter)
        }
        mTip!!.text = letter
    }

    override fun onLetterReleased(letter: String?) {
        mTip!!.visibility = View.GONE
    }

    override fun onLetterReleasedEmpty() {
        mTip!!.visibility = View.GONE
    }
    /**
     * The adapter returns -1 when no row has that letter, and in that case the list keeps its
     * current position.
     */
    private fun setListviewPosition(letter: String) {
        val pos: Int = mAdapter!!.getFirstLetterPosition(letter)
        if (pos != -1) {
            mListview!!.setSelection(pos)
        }
    }

}
