/*
 * Shows one product on three swipeable pages (product, detail, reviews) held in a ViewPager, with
 * a bottom bar whose buy buttons, stock notice and cart badge are switched by public methods that
 * other code calls. init binds the views and builds the pager, then reads the product id and text
 * from the launching intent. onResume uses that id to fetch a share password into mWord and, for
 * logged-in users, to record a footprint. The page listener keeps the tab highlight in step
 * through drawImage and refreshes the detail or review page once when its flag is set. toShare
 * builds the share link from pid and mWord.
 */
package com.zalvalio.activity

import Fast.Activity.BaseFragment
import Fast.D3.D3Platform
import Fast.D3.D3ShareListener

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.adapter.ProItemTitlePagerAdapter
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.AddWord
import com.zalvalio.beans.ProductDetail
import com.zalvalio.fragment.CommendFragment
import com.zalvalio.fragment.ProDetailFragment
import com.zalvalio.fragment.ProImageTextCloneFragment
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.MyShareDialog_H5
import com.zalvalio.view.ProDetailPopWindow
import Fast.View.MyViewPager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailActivity : MyActivity(), View.OnClickListener {
    var attrRuleData: List<ProductDetail.DataBean.ListAttrBean>? = null
    /**
     * Created on the first share and reused on later ones; toShare sets its URL and listener again
     * each time.
     */
    private var dlg: MyShareDialog_H5? = null
    /**
     * When true, the next switch to the review page (index 2) calls CommendFragment.refreshData
     * once and then clears this flag.
     */
    var flag = false
    /**
     * Same one-shot refresh as flag, but for the detail page at index 1 and
     * ProImageTextCloneFragment.
     */
    var flagTextWeb = false
    private lateinit var mLl_consult: LinearLayout
    private lateinit var mLl_foot_print: LinearLayout
    private lateinit var mLl_left_product: LinearLayout
    private lateinit var mLl_pingjia_pro: LinearLayout
    private lateinit var mLl_purchase_list: LinearLayout
    private lateinit var mLl_shangpin_pro: LinearLayout
    private lateinit var mLl_share: LinearLayout
    /**
     * Swapped with mTv_text_pic by showTextPic and hideTextPic, which do nothing unless both views
     * are bound.
     */
    private var mLl_title_pro: LinearLayout? = null
    private lateinit var mLl_xiangqing_pro: LinearLayout
    private lateinit var mPagerAdapter: ProItemTitlePagerAdapter
    /**
     * Set from outside through setShareImageUrl; when null, toShare passes no image to the dialog.
     */
    private var mShareImageurl: String? = null
    private var mShareName: String? = null
    private lateinit var mTv_no_stock_pro: TextView
    private lateinit var mTv_pingjia_pro: TextView
    private lateinit var mTv_shop_pro: TextView
    private lateinit var mTv_shopping_car_num_pro: TextView
    private var mTv_text_pic: TextView? = null
    private lateinit var mTv_xiangqing_pro: TextView
    private lateinit var mView1_pro: View
    private lateinit var mView2_pro: View
    private lateinit var mView3_pro: View
    /**
     * Share password from getProductWord; null until a successful response arrives, and toShare
     * treats null as empty.
     */
    private var mWord: String? = null
    /**
     * Product id as a string from the intent; onResume parses it with Integer.parseInt, so a
     * missing or non-numeric extra throws there.
     */
    var pid: String? = null
    var proDetailHtml: String? = null
    var proName: String? = null
        private set
    var proPrice: String? = null
        private set
    var proDesc: String? = null
        private set
    private var startChat: Int = 0
    var tv_add_stock_pro: TextView? = null
        private set
    var tv_immediately_buy_pro: TextView? = null
        private set
    var vp_content_product: MyViewPager? = null
        private set
    /**
     * The list order fixes the page indexes used everywhere: 0 product, 1 detail, 2 reviews.
     */
    private val mFragmentList = ArrayList<BaseFragment>()
    override fun setContentView(): Int {
        return R.layout.activity_prodct_detail
    }

    override fun setDate() {}
    /**
     * Views and the pager are bound before the extras are read. onResume uses pid with !!, so it
     * throws if the intent had no "pid".
     */
    override fun init() {
        initView()
        val intent = intent
        if (intent != null) {
            pid = intent.getStringExtra("pid")
            proName = intent.getStringExtra("proName")
            proPrice = intent.getStringExtra("proPrice")
            proDesc = intent.getStringExtra("proDesc")
        }
    }

    /**
     * Each view must be bound before initEvent runs, because initEvent registers listeners on
     * these fields and sets the pager adapter.
     */
    private fun initView() {
        mLl_share = findViewById(R.id.ll_share)
        mLl_foot_print = findViewById(R.id.ll_footprint)
        mLl_left_product = findViewById(R.id.ll_left_product)
        vp_content_product = findViewById(R.id.vp_content_product)
        mLl_consult = findViewById(R.id.ll_consult)
        mLl_purchase_list = findViewById(R.id.ll_purchase_list)
        mTv_shopping_car_num_pro = findViewById(R.id.tv_shopping_car_num_pro)
        tv_add_stock_pro = findViewById(R.id.tv_add_stock_pro)
        tv_immediately_buy_pro = findViewById(R.id.tv_immediately_buy_pro)
        mTv_no_stock_pro = findViewById(R.id.tv_no_stock_pro)
        mTv_shop_pro = findViewById(R.id.tv_shop_pro)
        mView1_pro = findViewById(R.id.view1_pro)
        mTv_xiangqing_pro = findViewById(R.id.tv_xiangqing_pro)
        mView2_pro = findViewById(R.id.view2_pro)
        mTv_pingjia_pro = findViewById(R.id.tv_pingjia_pro)
        mView3_pro = findViewById(R.id.view3_pro)
        mLl_pingjia_pro = findViewById(R.id.ll_pingjia_pro)
        mLl_shangpin_pro = findViewById(R.id.ll_shangpin_pro)
        mLl_xiangqing_pro = findViewById(R.id.ll_xiangqing_pro)
        mTv_text_pic = findViewById(R.id.tv_text_pic)
        mLl_title_pro = findViewById(R.id.ll_title_pro)
        initEvent()
    }

    private fun initEvent() {
        mLl_foot_print.setOnClickListener(this)
        mLl_share.setOnClickListener(this)
        mLl_left_product.setOnClickListener(this)
        mLl_pingjia_pro.setOnClickListener(this)
        mLl_shangpin_pro.setOnClickListener(this)
        mLl_xiangqing_pro.setOnClickListener(this)
        mLl_consult.setOnClickListener(this)
        mLl_purchase_list.setOnClickListener(this)
        mFragmentList.add(ProDetailFragment())
        mFragmentList.add(ProImageTextCloneFragment())
        mFragmentList.add(CommendFragment())
        // The three titles pair with mFragmentList by index, so adding or reordering a fragment
        // means changing both.
        mPagerAdapter = ProItemTitlePagerAdapter(supportFragmentManager, mFragmentList, arrayOf("商品", "详情", "评价"))
        vp_content_product!!.adapter = mPagerAdapter
        vp_content_product!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, v: Float, position1: Int) {}
            override fun onPageSelected(position: Int) {
                vp_content_product!!.currentItem = position
                if (position == 0) {
                    // For example, position 0 gives drawImage(1, 0, 0): the product tab is colored
                    // and only the first underline shows.
                    drawImage(1, 0, 0)
                } else if (position == 1) {
                    drawImage(0, 1, 0)
                    if (flagTextWeb) {
                        // The type check guards against another fragment type at this index. The
                        // flag is cleared even if no refresh ran.
                        val item = mPagerAdapter.getItem(1)
                        if (item is ProImageTextCloneFragment) {
                            item.refreshData()
                        }
                        flagTextWeb = false
                    }
                } else if (position == 2) {
                    drawImage(0, 0, 1)
                    if (flag) {
                        val item = mPagerAdapter.getItem(2)
                        if (item is CommendFragment) {
                            item.refreshData()
                        }
                        flag = false
                    }
                }
            }

            override fun onPageScrollStateChanged(position: Int) {}
        })
    }

    /**
     * Runs on every resume. Both branches ask for the share password and differ only in the user
     * id sent: the logged-in user's id, or 0. A failed call is ignored and leaves the previous
     * mWord, while a successful response with no body throws at body()!!.
     */
    override fun onResume() {
        super.onResume()
        val context: Context = this
        if (FastUtils.isLogin(context)) {
            val userInfo = FastUtils.getUserInfo(context)
            val devicesMessage = FastUtils.getDevicesMessage(context)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getProductWord(Integer.parseInt(pid!!), Integer.parseInt(userInfo.userId), "1", devicesMessage.phoneVersion).enqueue(object : Callback<AddWord> {
                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>) {
                    if (response.isSuccessful) {
                        val wordL = response.body()
                        mWord = wordL!!.data
                    }
                }

                override fun onFailure(call: Call<AddWord>, t: Throwable) {}
            })
        } else {
            val userInfo = FastUtils.getUserInfo(context)
            val devicesMessage = FastUtils.getDevicesMessage(context)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getProductWord(Integer.parseInt(pid!!), Integer.parseInt("0"), "1", devicesMessage.phoneVersion).enqueue(object : Callback<AddWord> {
                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>) {
                    if (response.isSuccessful) {
                        val wordL = response.body()
                        mWord = wordL!!.data
                    }
                }

                override fun onFailure(call: Call<AddWord>, t: Throwable) {}
            })
        }
        // 添加商品足迹
        if (FastUtils.isLogin(context)) {
            val userInfo = FastUtils.getUserInfo(context)
            // The signature input joins sortstr, userId, pid and signId with no separators. For
            // example, userId "7", pid "12" and signId "ab" give "sortstr,UserID,Ids,signid712ab",
            // which Utils.argumentToMd5 then hashes.
            val sortstr = "sortstr,UserID,Ids,signid"
            val userId = userInfo.userId
            val argument = sortstr + userInfo.userId + pid + userInfo.signId
            val argumentToMd5 = Utils.argumentToMd5(argument)
            val devicesMessage = FastUtils.getDevicesMessage(context)
            val deviceId = FastUtils.getDeviceid(context)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).addFootPrint(sortstr, userId, pid, userInfo.signId, argumentToMd5, deviceId, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType).enqueue(object : Callback<AddCollection> {
                // The footprint call runs without waiting for a result; neither its success nor
                // its failure changes any state here.
                override fun onResponse(call: Call<AddCollection>, response: Response<AddCollection>) {
                }

                override fun onFailure(call: Call<AddCollection>, t: Throwable) {}
            })
        }
    }

    /**
     * Jumps to the review page; the page listener then runs drawImage(0, 0, 1) and any pending
     * review refresh.
     */
    fun setCurrentTo() {
        vp_content_product?.currentItem = 2
    }

    /**
     * A flag of 0 greys its tab text, and any other value colors it and shows only that tab's
     * underline. The checks run in order, so with several nonzero flags the last one's underline
     * wins. For example, (1, 0, 1) colors both the product and review text but leaves only view3
     * visible.
     */
    fun drawImage(shopFlag: Int, detailFlag: Int, commentFlag: Int) {
        if (shopFlag == 0) {
            mTv_shop_pro.setTextColor(resources.getColor(R.color.defcolor2))
        } else {
            mTv_shop_pro.setTextColor(resources.getColor(R.color.defcolor))
            mView1_pro.visibility = View.VISIBLE
            mView2_pro.visibility = View.GONE
            mView3_pro.visibility = View.GONE
        }
        if (detailFlag == 0) {
            mTv_xiangqing_pro.setTextColor(resources.getColor(R.color.defcolor2))
        } else {
            mTv_xiangqing_pro.setTextColor(resources.getColor(R.color.defcolor))
            mView1_pro.visibility = View.GONE
            mView2_pro.visibility = View.VISIBLE
            mView3_pro.visibility = View.GONE
        }
        if (commentFlag == 0) {
            mTv_pingjia_pro.setTextColor(resources.getColor(R.color.defcolor2))
        } else {
            mTv_pingjia_pro.setTextColor(resources.getColor(R.color.defcolor))
            mView1_pro.visibility = View.GONE
            mView2_pro.visibility = View.GONE
            mView3_pro.visibility = View.VISIBLE
        }
    }

    /**
     * The tab layouts only move the pager; the highlight and refresh follow from the page-change
     * listener, not from here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_consult -> QiyukfGjwOption.consultService(currContext, null, null, null)
            R.id.ll_footprint -> {
                val dialog = ProDetailPopWindow(this)
                dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.width = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.showAsDropDown(mLl_foot_print, 0, 0)
            }
            R.id.ll_left_product -> handleBack()
            R.id.ll_pingjia_pro -> vp_content_product?.currentItem = 2
            R.id.ll_purchase_list -> startActivity(Intent(this, ShoppingCartActivity::class.java))
            R.id.ll_shangpin_pro -> vp_content_product?.currentItem = 0
            R.id.ll_share -> toShare()
            R.id.ll_xiangqing_pro -> vp_content_product?.currentItem = 1
            else -> {
            }
        }
    }

    fun setShareImageUrl(url: String?) {
        mShareImageurl = url
    }

    fun setShareName(proName: String?) {
        mShareName = proName
    }

    /**
     * Image and description are passed only when non-null. The same URL goes to both setUrl and
     * urlForWeiXin.
     */
    private fun toShare() {
        if (dlg == null) {
            dlg = MyShareDialog_H5(currContext)
        }
        if (mShareImageurl != null) {
            dlg!!.setImageUrl(mShareImageurl!!)
        }
        // Null becomes empty and every '$' is removed, so "$ab$" becomes "ab". The result is
        // written back into mWord.
        mWord = (mWord ?: "").replace("\$", "")
        dlg!!.setUrl("http://m.store.example/product/item-id-$pid.html?sharePassword=$mWord")
        Log.e("lianjie", "http://m.store.example/product/item-id-$pid.html?sharePassword=$mWord")
        dlg!!.urlForWeiXin = "http://m.store.example/product/item-id-$pid.html?sharePassword=$mWord"
        dlg!!.setLogo(R.drawable.log)
        dlg!!.setTitle("示例商城-用心卖好酒")
        if (mShareName != null) {
            dlg!!.setDescription(mShareName!!)
        }
        dlg!!.setD3ShareListener(object : D3ShareListener {
            override fun onCancel(platform: D3Platform) {}
            // Only a completed share hides the dialog; cancel and error leave it open.
            override fun onComplete(platform: D3Platform) {
                if (dlg != null) {
                    dlg!!.hide()
                }
            }

            override fun onError(platform: D3Platform, err: String) {}
        })
        dlg!!.show()
    }

    /**
     * Shows the text label in place of the title bar; hideTextPic reverses the swap.
     */
    fun showTextPic() {
        if (mTv_text_pic != null && mLl_title_pro != null) {
            mTv_text_pic?.visibility = View.VISIBLE
            mLl_title_pro?.visibility = View.GONE
        }
    }

    fun hideTextPic() {
        if (mTv_text_pic != null && mLl_title_pro != null) {
            mTv_text_pic?.visibility = View.GONE
            mLl_title_pro?.visibility = View.VISIBLE
        }
    }

    /**
     * From page 1 or 2, back returns to page 0. On page 0 a ProDetailFragment with state 0 is
     * scrolled to the top instead, and any other state or fragment type finishes the activity.
     */
    private fun handleBack() {
        if (vp_content_product!!.currentItem != 0) {
            vp_content_product!!.currentItem = 0
        } else if (vp_content_product!!.currentItem == 0) {
            val item = mPagerAdapter.getItem(0)
            if (item is ProDetailFragment) {
                val state = item.state
                if (state == 0) {
                    item.smoothToTop()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    /**
     * This and the next two methods hide both buy buttons and show the notice, differing only in
     * its text: temporarily out of stock, PC only, or delisted. showHasProInventoryLayout undoes
     * all three.
     */
    fun showNoProInventoryLayout() {
        tv_add_stock_pro!!.visibility = View.GONE
        tv_immediately_buy_pro!!.visibility = View.GONE
        mTv_no_stock_pro!!.visibility = View.VISIBLE
        mTv_no_stock_pro!!.text = "暂时缺货"
    }

    fun productOnlyPc() {
        tv_add_stock_pro!!.visibility = View.GONE
        tv_immediately_buy_pro!!.visibility = View.GONE
        mTv_no_stock_pro!!.visibility = View.VISIBLE
        mTv_no_stock_pro!!.text = "该商品仅限pc"
    }

    fun productOnlyNotBuy() {
        tv_add_stock_pro!!.visibility = View.GONE
        tv_immediately_buy_pro!!.visibility = View.GONE
        mTv_no_stock_pro!!.visibility = View.VISIBLE
        mTv_no_stock_pro!!.text = "此商品已下架"
    }

    fun showHasProInventoryLayout() {
        tv_add_stock_pro!!.visibility = View.VISIBLE
        tv_immediately_buy_pro!!.visibility = View.VISIBLE
        mTv_no_stock_pro!!.visibility = View.GONE
    }

    fun hideShoppingNumView() {
        mTv_shopping_car_num_pro.visibility = View.GONE
    }

    fun showShoppingNumView() {
        mTv_shopping_car_num_pro.visibility = View.VISIBLE
    }

    /**
     * The three ranges do not overlap, so exactly one branch runs. 0 or below hides the badge, 1
     * to 99 shows the number, and 100 or more shows "99+" (for example, 150 gives "99+").
     */
    fun setShoppingNum(num: Int) {
        if (num <= 0) {
            hideShoppingNumView()
        }
        if (num in 1..99) {
            showShoppingNumView()
            mTv_shopping_car_num_pro.text = "" + num.toString()
        }
        if (num >= 100) {
            showShoppingNumView()
            mTv_shopping_car_num_pro.text = "99+"
        }
    }

    /**
     * The volume keys change the music stream with the system volume UI and return true to consume
     * the event. Every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    private val settingid1 = "YOUR_SETTING_ID"
    private val groupName = ""

    private fun xiaoNeng() {
    }
}
