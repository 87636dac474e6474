/*
 * Shows a bottom-anchored dialog for picking one product variant from a list, choosing a quantity
 * and adding it to the shopping cart. The constructor stores the starting product's price,
 * picture, stock, source, state and optional quantity price tiers. onCreate then binds the views
 * and wires the listeners, in that order, because initEvent dereferences every view that initView
 * looks up. Picking a row marks it selected, resets the quantity to 1 and fetches that product's
 * detail. A successful fetch replaces the price, stock ceiling, purchase type, tiers and
 * availability that the quantity watcher, the plus and minus buttons and add-to-cart all read; a
 * failed fetch restores the previous row's selection.
 */
package com.zalvalio.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.adapter.ProGroupAdapter
import com.zalvalio.beans.ProGroup
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils

import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Constructor arguments are copied into fields in init. type becomes mInt, state must equal 1 for
 * the product to be buyable, and a non-null mMListActivityGroup turns on tier pricing for quantity
 * changes.
 */
class ProductGroupDialog(mListData: ArrayList<ProGroup>,
                         context: Context,
                         proName: String,
                         proPrice: String,
                         mProPic: String,
                         mInventoryNo: Int,
                         mPid: String,
                         type: Int,
                         source: String?,
                         state: Int,
                         mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>?,
                         addBuyNum: Int,
                         proAttrNum: String) : Dialog(context, R.style.dialogStyle), View.OnClickListener {
    /**
     * Index into mListData of the row currently flagged as selected. It starts at 0, so the first
     * click clears row 0's flag whether or not that row was set.
     */
    private var preSelectPosition = 0//上次点击的位置
    private val mContext: Context
    private val mProName: String
    private val mProPrice: String
    private val mProPic: String
    /**
     * Ceiling for the quantity field. The watcher, the plus button and addToCart all clamp or
     * reject against it, and a value of 0 or less makes handleNoInventory disable buying.
     */
    private var mInventoryNo: Int = 0
    private var mProGroupAdapter: ProGroupAdapter? = null
    /**
     * Purchase type sent with the cart request: requestProductDetail sets it to 0 for a regular
     * item and 2 for a flash sale. It also chooses between the purchase-limit and out-of-stock
     * toast texts.
     */
    private var mInt: Int = 0
    private var mSource: String? = null
    private var mState: Int = 0
    private var mOnItemGroupSelectListener: onItemGroupSelectListener? = null
    /**
     * Quantity price tiers. While this is non-null, quantity edits are repriced through
     * selectPrice; requestProductDetail rebuilds it from the fetched activities or sets it to
     * null.
     */
    private var mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    /**
     * Quantity taken from the default tier. initEvent writes it into the field only when tiers
     * exist and the value is above 0.
     */
    private var mAddBuyNum: Int = 0
    private var mIv_pro_group_cancle: ImageView? = null
    private var mTv_pro_num_attr: TextView? = null
    private var mIv_pro_group: ImageView? = null
    private var mTv_pro_group_price: TextView? = null
    private var mLv_pro_group: ListView? = null
    private var mBt_pro_add_group: ImageButton? = null
    private var mEt_num_pro_group: EditText? = null
    private var mBt_pro_reduce_group: ImageButton? = null
    private var mTv_add_to_cart: TextView? = null
    private var mTv_no_inventory: TextView? = null
    private var mListData = arrayListOf<ProGroup>()
    private var mPid = ""
    private var mProAttrNum = ""
    /**
     * Selection from before the latest click, kept so onFailure can put it back.
     */
    private var mPrevSelectPosition = 0

    /**
     * Anchors the dialog window to the bottom edge, centered horizontally, before the stored
     * arguments are copied.
     */
    init {
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        dialogWindow.attributes = lp
        mContext = context
        mProName = proName
        mProPrice = proPrice
        this.mProPic = mProPic
        this.mInventoryNo = mInventoryNo
        this.mPid = mPid
        this.mListData = mListData
        mInt = type
        mSource = source
        mState = state
        this.mMListActivityGroup = mMListActivityGroup
        mAddBuyNum = addBuyNum
        this.mProAttrNum = proAttrNum
    }

    /**
     * initView must run before initEvent, since initEvent uses the views with !! and would throw
     * on a null field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_group_dialog)
        initView()
        initEvent()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mTv_pro_num_attr = findViewById<View>(R.id.tv_pro_num_attr) as TextView
        mIv_pro_group = findViewById<View>(R.id.iv_pro_group) as ImageView
        mIv_pro_group_cancle = findViewById<View>(R.id.iv_pro_group_cancle) as ImageView
        mTv_pro_group_price = findViewById<View>(R.id.tv_pro_group_price) as TextView
        mLv_pro_group = findViewById<View>(R.id.lv_pro_group) as ListView
        mBt_pro_add_group = findViewById<View>(R.id.bt_pro_add_group) as ImageButton
        mEt_num_pro_group = findViewById<View>(R.id.et_num_pro_group) as EditText
        mBt_pro_reduce_group = findViewById<View>(R.id.bt_pro_reduce_group) as ImageButton
        mTv_add_to_cart = findViewById<View>(R.id.tv_add_to_cart) as TextView
        mTv_no_inventory = findViewById<View>(R.id.tv_no_inventory) as TextView
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {

        // The label starts from the constructor's attribute number and is replaced only when a
        // fetched product carries a matching attribute.
        mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(mProPrice)
        mTv_pro_num_attr!!.text = "商品编号:" + mProAttrNum
        // Without tiers the field keeps the value the layout defines, and addBuyNum is ignored.
        if (mMListActivityGroup != null && mAddBuyNum > 0) {
            mEt_num_pro_group!!.setText("" + mAddBuyNum.toString())
        }
        // Availability is applied before the listeners are attached, so blocked controls are
        // disabled from the start.
        handleNoInventory()

        mBt_pro_add_group!!.setOnClickListener(this)
        mEt_num_pro_group!!.setOnClickListener(this)
        mBt_pro_reduce_group!!.setOnClickListener(this)
        mTv_add_to_cart!!.setOnClickListener(this)
        mIv_pro_group_cancle!!.setOnClickListener(this)

        // Keeps the typed quantity inside 1..mInventoryNo and, when tiers exist, refreshes the
        // price for the corrected amount.
        mEt_num_pro_group!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mEt_num_pro_group!!.setSelection(mEt_num_pro_group!!.length())
                // The watcher removes itself before calling setText so that its own corrections do
                // not re-enter onTextChanged. It re-adds itself at the end.
                mEt_num_pro_group!!.removeTextChangedListener(this)

                val editable = mEt_num_pro_group!!.text
                if (!TextUtils.isEmpty(editable)) {
                    try {
                        var valBp = editable.toString().toInt()
                        // Example: with stock 5 and a typed value of 8, the field becomes 5 and
                        // the price is looked up for quantity 5.
                        if (mInventoryNo > 0) {
                            if (valBp > mInventoryNo) {
                                valBp = mInventoryNo
                                mEt_num_pro_group!!.setText("" + mInventoryNo.toString())
                            }
                            if (mMListActivityGroup != null) {
                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(selectPrice(valBp))
                            }
                        } else {
                            // When there is no stock, any typed value is forced back to 1.
                            mEt_num_pro_group!!.setText("1")
                            if (mMListActivityGroup != null) {
                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(selectPrice(1))
                            }
                        }
                        // A typed 0 is reset to 1 and priced as 1.
                        if (valBp <= 0) {
                            mEt_num_pro_group!!.setText("" + 1.toString())
                            if (mMListActivityGroup != null) {
                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(selectPrice(1))
                            }
                        }
                    } catch (ex: Exception) {
                    }

                }
                mEt_num_pro_group!!.addTextChangedListener(this)
            }

            // Moves the cursor to the end after each change, including changes made by setText.
            override fun afterTextChanged(s: Editable) {
                if (mEt_num_pro_group!!.text != null) {
                    mEt_num_pro_group!!.setSelection(mEt_num_pro_group!!.text.length)
                }
            }
        })

        // The adapter draws mListData, and the isSelect flags on its items decide which row
        // appears selected.
        mProGroupAdapter = if (mContext != null) ProGroupAdapter(mContext, mListData) else null
        mLv_pro_group!!.adapter = mProGroupAdapter

        if (mContext is Activity) {
            // Activity.isDestroyed exists only from API 17. On those versions the load is skipped
            // once the activity is destroyed, so Glide is not started on a dead activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(mContext as Activity).isDestroyed) {
                    Glide.with(mContext)
                            .load("http://img0.shop.example/product/" + mProPic)
                            .placeholder(R.drawable.p3_01)
                            .error(R.drawable.p3_01)
                            .into(mIv_pro_group)
                }
            } else {
                if (mContext != null) {
                    // Below API 17 the load is tied to the application context rather than the
                    // activity.
                    Glide.with(mContext.getApplicationContext())
                            .load("http://img0.shop.example/product/" + mProPic)
                            .placeholder(R.drawable.p3_01)
                            .error(R.drawable.p3_01)
                            .into(mIv_pro_group)
                }
            }
        }


        // A click moves the selection to the clicked row, notifies the listener, resets the
        // quantity to 1 and then requests that variant's detail.
        mLv_pro_group!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Clears the flag on the last selected row so that only the clicked row shows as
                // selected.
                if (preSelectPosition >= 0 && preSelectPosition <= mListData.size) {//防止preSelectPosition越界
                    mListData[preSelectPosition].isSelect = false//上次选中的位置改为false
                }
                val proGroup = mListData[position]
                proGroup.isSelect = true//这次选中的位置改为true

                if (mProGroupAdapter != null) {
                    mProGroupAdapter!!.notifyDataSetChanged()//刷新adapter
                }

                // The listener receives the clicked group before its detail is fetched, whether or
                // not the fetch later succeeds.
                mOnItemGroupSelectListener?.onSelect(proGroup)

                // The old index is saved for rollback before it is overwritten. The quantity reset
                // that follows runs the watcher against the previous product's stock.
                mPrevSelectPosition = preSelectPosition
                preSelectPosition = position//把本次选中的position赋值给上次选中的position
                //重置当前产品数量
                mEt_num_pro_group!!.setText("1")
                //请求对应的产品
                requestProductDetail(proGroup.proId.toString())
            }
        }
    }

    /**
     * Returns the price for a quantity from the tier list. Quantities at or below the lowest tier
     * get that tier's price, quantities at or above the highest tier get the highest tier's price,
     * and anything in between gets the price of the highest tier not above it. Example: with tiers
     * 1, 3 and 5, quantity 4 matches the pair (3, 5) and gets tier 3's money.
     */
    private fun selectPrice(num: Int): String? {
        val mListActivity = mMListActivityGroup
        if (mListActivity != null) {
            // The list is sorted in place, ascending by Quantity. This ordering is what lets index
            // 0 and the last index serve as the lowest and highest tiers.
            Collections.sort(mListActivity, Comparator { o1, o2 -> o1.Quantity - o2.Quantity })
            val len = mListActivity.size

            val listActivityBean0 = mListActivity[0]
            if (num <= listActivityBean0.Quantity) {
                return listActivityBean0.ActivityMoney
            } else {
                val ListActivityBeanLen = mListActivity[len - 1]
                if (num >= ListActivityBeanLen.Quantity) {
                    return ListActivityBeanLen.ActivityMoney
                } else {
                    // Walks adjacent pairs and returns the lower entry of the first pair that
                    // brackets num: lower <= num < upper.
                    for (i in 1..len - 1) {
                        val list = mListActivity[i - 1]
                        val bean = mListActivity[i]
                        if (num < bean.Quantity && num >= list.Quantity) {
                            return list.ActivityMoney
                        }
                    }
                }
            }
        }
        // With no tiers, the base price given to the constructor is used.
        return mProPrice
    }

    /**
     * Sets the sold-out label, the add-to-cart button and the quantity controls from stock, source
     * and state. The checks run in that order, and the later checks only disable, so the off-shelf
     * text wins over the PC-only text, which wins over the out-of-stock text.
     */
    private fun handleNoInventory() {
        if (mInventoryNo <= 0) {
            mTv_no_inventory!!.visibility = View.VISIBLE
            mTv_add_to_cart!!.visibility = View.GONE
            mEt_num_pro_group!!.isEnabled = false
            mBt_pro_add_group!!.isEnabled = false
            mBt_pro_reduce_group!!.isEnabled = false
            mTv_no_inventory!!.text = "暂时无货"
        } else {
            mTv_no_inventory!!.visibility = View.GONE
            mTv_add_to_cart!!.visibility = View.VISIBLE
            mEt_num_pro_group!!.isEnabled = true
            mBt_pro_add_group!!.isEnabled = true
            mBt_pro_reduce_group!!.isEnabled = true
        }
        if (!TextUtils.isEmpty(mSource)) {
            // Strips leading and trailing characters up to and including space before comparing
            // the source with "PC".
            mSource = mSource!!.trim { it <= ' ' }
            if ("PC" == mSource) {
                mTv_no_inventory!!.visibility = View.VISIBLE
                mTv_add_to_cart!!.visibility = View.GONE
                mEt_num_pro_group!!.isEnabled = false
                mBt_pro_add_group!!.isEnabled = false
                mBt_pro_reduce_group!!.isEnabled = false
                mTv_no_inventory!!.text = "该商品仅限pc"
            }
        }

        // Any state other than 1 marks the product as off the shelf.
        if (mState != 1) {
            mTv_no_inventory!!.visibility = View.VISIBLE
            mTv_add_to_cart!!.visibility = View.GONE
            mEt_num_pro_group!!.isEnabled = false
            mBt_pro_add_group!!.isEnabled = false
            mBt_pro_reduce_group!!.isEnabled = false
            mTv_no_inventory!!.text = "此品已下架"
        }

    }

    /**
     * Loads the detail for a chosen variant. Response code 30000 means success and 20255 means the
     * login has expired; any other code, or an unsuccessful HTTP status, leaves the dialog
     * unchanged.
     */
    private fun requestProductDetail(pId: String?) {
        val userInfoModle = FastUtils.getUserInfo(mContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(mContext)
        val clientSign = FastUtils.getDeviceid(mContext)

        val builder = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getProductDetail(pId,
                null,
                userInfoModle.userId,
                userInfoModle.signId,
                devicesInfoModel.phoneVersion,
                devicesInfoModel.clientVersion,
                devicesInfoModel.clientType,
                clientSign
        )

        builder.enqueue(object : Callback<ProductDetail> {
            override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (null != body && body.code == 30000) {
                        val productData = body.data
                        if (productData != null) {
                            val ProSeckillInfo = productData.ProSeckillInfo
                            // Without flash-sale info the item is regular: it uses the app price
                            // and the plain inventory.
                            if (ProSeckillInfo == null) {
                                mInt = 0//普通
                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(productData.APPPrice.toString())
                                mInventoryNo = productData.InventoryNo
                            } else {
                                mInt = 2//秒杀
                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(ProSeckillInfo.Price.toString())
                                // With a positive purchase limit, the four checks together set the
                                // ceiling to the smallest of the limit, the flash-sale stock and
                                // the total inventory. Example: limit 2, flash stock 10 and
                                // inventory 50 give 2; limit 5, flash stock 3 and inventory 2 give
                                // 2.
                                if (ProSeckillInfo.LimitNum > 0) {//0不限购
                                    //限购数量小于等于秒杀库存数，总库存数大于等于限购数量
                                    if (ProSeckillInfo.LimitNum <= ProSeckillInfo.Num && productData.InventoryNo >= ProSeckillInfo.LimitNum) {
                                        mInventoryNo = ProSeckillInfo.LimitNum
                                    }
                                    //限购数量大于等于秒杀库存数，总库存数大于等于秒杀库存数
                                    if (ProSeckillInfo.LimitNum >= ProSeckillInfo.Num && productData.InventoryNo >= ProSeckillInfo.Num) {
                                        mInventoryNo = ProSeckillInfo.Num
                                    }
                                    //限购数量大于等于秒杀库存数，总库存数小于等于秒杀库存数
                                    if (ProSeckillInfo.LimitNum >= ProSeckillInfo.Num && productData.InventoryNo <= ProSeckillInfo.Num) {
                                        mInventoryNo = productData.InventoryNo
                                    }
                                    //限购数量小于等于秒杀库存数,总库存数小于等于限购数量
                                    if (ProSeckillInfo.LimitNum <= ProSeckillInfo.Num && productData.InventoryNo <= ProSeckillInfo.LimitNum) {
                                        mInventoryNo = productData.InventoryNo
                                    }
                                } else {
                                    // A limit of 0 means no limit, so the ceiling is the smaller
                                    // of the flash-sale stock and the total inventory.
                                    if (productData.InventoryNo >= ProSeckillInfo.Num) {
                                        mInventoryNo = ProSeckillInfo.Num//秒杀的库存
                                    } else {
                                        mInventoryNo = productData.InventoryNo
                                    }
                                }
                            }

                            // Switching mPid makes addToCart add the newly chosen variant.
                            mPid = productData.Id.toString()
                            mSource = productData.Source
                            mState = productData.State!!
                            // Availability is recomputed from the new stock, source and state.
                            // This can also re-enable controls that the previous product had
                            // disabled.
                            handleNoInventory()
                            if (mContext is Activity) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!(mContext as Activity).isDestroyed) {
                                        Glide.with(mContext)
                                                .load("http://img0.shop.example/product/" + productData.Pic)
                                                .placeholder(R.drawable.p3_01)
                                                .error(R.drawable.p3_01)
                                                .into(mIv_pro_group)
                                    }
                                } else {
                                    if (mContext != null) {
                                        Glide.with(mContext.getApplicationContext())
                                                .load("http://img0.shop.example/product/" + productData.Pic)
                                                .placeholder(R.drawable.p3_01)
                                                .error(R.drawable.p3_01)
                                                .into(mIv_pro_group)
                                    }
                                }
                            }


                            val mListActivity = productData.listActivity
                            if (mListActivity != null) {
                                // The existing tier list is cleared in place, or a new one is
                                // created, before the entries of the "buy more, save more" type
                                // are collected.
                                if (this@ProductGroupDialog.mMListActivityGroup != null) {
                                    this@ProductGroupDialog.mMListActivityGroup!!.clear()
                                } else {
                                    this@ProductGroupDialog.mMListActivityGroup = mutableListOf()
                                }
                                val mListActivityLen = mListActivity.size
                                var ListActivityBean: ProductDetail.DataBean.ListActivityBean

                                (0..mListActivityLen - 1)
                                        .map { mListActivity[it] }
                                        .forEach {
                                            ListActivityBean = it
                                            if ("多买多优惠" == it.GiftType) {
                                                this@ProductGroupDialog.mMListActivityGroup!!.add(ListActivityBean)
                                                // Setting the default quantity runs the watcher
                                                // against a tier list that may still be incomplete.
                                                // The price written on the next line then overrides
                                                // whatever the watcher showed.
                                                if (it.IsDefault == 1) {//默认哪一个 使用默认的
                                                    if (mEt_num_pro_group != null) {
                                                        mEt_num_pro_group!!.setText(it.Quantity.toString())
                                                    }
                                                    mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(ListActivityBean.ActivityMoney + "")
                                                    this@ProductGroupDialog.mAddBuyNum = it.Quantity
                                                }
                                            }
                                            // A flash-sale activity caps the ceiling at its
                                            // Quantity when the inventory exceeds it. This runs
                                            // after handleNoInventory, so it affects clamping but
                                            // not which controls are enabled.
                                            if ("限时抢购" == it.GiftType) {

                                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(ListActivityBean.ActivityMoney + "")
                                                if (productData.InventoryNo > ListActivityBean.Quantity) {
                                                    mInventoryNo = ListActivityBean.Quantity
                                                }
                                            }
                                            // Each price-type activity overwrites the price text,
                                            // so the last matching entry in the list decides what
                                            // is shown.
                                            if ("会员价" == it.GiftType) {
                                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(ListActivityBean.ActivityMoney + "")
                                            }
                                            if ("新会员价" == it.GiftType && ListActivityBean.Quantity == 1) {
                                                mTv_pro_group_price!!.text = "¥ " + FastUtils.getPriceT(ListActivityBean.ActivityMoney + "")
                                            }
                                        }
                            } else {
                                // No activities means no tiers, so later quantity edits leave the
                                // price untouched.
                                this@ProductGroupDialog.mMListActivityGroup = null
                            }

                            // Only the first attribute with the product-number title replaces the
                            // label.
                            val list = productData.ListAttr
                            if (list != null && list.size > 0) {
                                val listLen = list.size
                                var ListAttrBean: ProductDetail.DataBean.ListAttrBean
                                for (i in 0..listLen - 1) {
                                    ListAttrBean = list[i]
                                    if ("商品编号" == ListAttrBean.AttrTitle) {
                                        mTv_pro_num_attr!!.text = "商品编号:" + ListAttrBean.AttrVal
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        // On an expired login, a toast is shown and User_Common.LoginOut is
                        // called.
                        if (null != body && body.code == 20255) {
                            if (mContext != null) {
                                ProToastUtils(mContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                            }
                            User_Common.LoginOut(mContext)
                        }
                    }
                }
            }

            // A network failure moves the selection flag back from the clicked row to the one
            // before it and resets preSelectPosition to match. The quantity stays at 1 and mPid
            // still names the earlier product.
            override fun onFailure(call: Call<ProductDetail>, t: Throwable) {
                if (preSelectPosition >= 0 && preSelectPosition < mListData.size &&
                        mPrevSelectPosition >= 0 && mPrevSelectPosition < mListData.size) {
                    mListData[preSelectPosition].isSelect = false
                    mListData[mPrevSelectPosition].isSelect = true
                    preSelectPosition = mPrevSelectPosition
                    mProGroupAdapter?.notifyDataSetChanged()
                }
            }
        })
    }


    /**
     * The plus and minus buttons only write text; the watcher then does the final clamping and
     * repricing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_pro_add_group -> {
                val textStr = mEt_num_pro_group!!.text.toString()//获取当前文本的数量
                if (TextUtils.isEmpty(textStr)) {
                    return
                }
                try {
                    var textNum = Integer.valueOf(textStr)
                    // Example: with a ceiling of 3, a press at 3 gives 4, which is clamped back to
                    // 3 with a limit or stock toast.
                    textNum += 1
                    if (textNum > mInventoryNo) {
                        textNum = mInventoryNo
                        if (mInt == 2) {
                            ProToastUtils(mContext, R.layout.layout_toast, "超过限购数量了").show()
                        } else {
                            ProToastUtils(mContext, R.layout.layout_toast, "超过库存了").show()
                        }
                    }
                    mEt_num_pro_group!!.setText("" + textNum.toString())
                } catch (ex: Exception) {
                }

            }
            R.id.bt_pro_reduce_group -> {
                val textStr = mEt_num_pro_group!!.text.toString()//获取当前文本的数量
                if (TextUtils.isEmpty(textStr)) {
                    return
                }

                try {
                    var textNum = Integer.valueOf(textStr)
                    // The quantity never goes below 1; pressing minus at 1 only shows a toast.
                    if (textNum == 1) {
                        ProToastUtils(mContext, R.layout.layout_toast, "购买数量不能小于1").show()
                        return
                    }
                    textNum -= 1
                    mEt_num_pro_group!!.setText("" + textNum.toString())
                } catch (ex: Exception) {
                }

            }
            R.id.tv_add_to_cart -> addToCart()
            // hide keeps the dialog object, so its state is still there when it is shown again.
            R.id.iv_pro_group_cancle -> hide()
        }
    }

    /**
     * The listener is called from the row click handler with the chosen group.
     */
    fun setOnItemGroupSelectListener(mOnItemGroupSelectListener: onItemGroupSelectListener?) {
        this.mOnItemGroupSelectListener = mOnItemGroupSelectListener
    }

    /**
     * Checks the quantity against 1..mInventoryNo, then posts a cart request for mPid with that
     * quantity and the purchase type mInt. Empty or unparsable text aborts silently.
     */
    private fun addToCart() {
        if (TextUtils.isEmpty(mEt_num_pro_group!!.text.toString())) {
            return
        }
        var number = 0
        try {
            number = mEt_num_pro_group!!.text.toString().trim { it <= ' ' }.toInt()
            if (number <= 0) {
                ProToastUtils(mContext, R.layout.layout_toast, "不能小于1").show()
                return
            }
            if (number > mInventoryNo) {
                if (mInt == 2) {
                    ProToastUtils(mContext, R.layout.layout_toast, "超过限购数量了").show()
                } else {
                    ProToastUtils(mContext, R.layout.layout_toast, "超过库存了").show()
                }
                return
            }

        } catch (ex: Exception) {
            return
        }

        val userName = "UserID"
        // Lists the signed field names, in order; the same string is also sent as a request
        // parameter.
        val strSplit = "sortstr,$userName,ProductID,Signid"
        val userInfoModle = FastUtils.getUserInfo(mContext)
        val devicesInfoModel = FastUtils.getDevicesMessage(mContext)

        val clientSign = FastUtils.getDeviceid(mContext)
        val productID = mPid//产品id
        val send = "0"
        val distributorTag = "0"
        // The signature input is the field list followed by the user id, the product id and the
        // sign id, concatenated in that order.
        val signID_md5 = Utils.argumentToMd5(strSplit + userInfoModle.userId + productID + userInfoModle.signId)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .addToShoppingCart(strSplit, userInfoModle.userId, productID, number,
                    true, clientSign, userInfoModle.signId, 0, mInt, send, distributorTag,
                        signID_md5, devicesInfoModel.phoneVersion, devicesInfoModel.clientVersion, devicesInfoModel.clientType)
                .enqueue(object : Callback<ShoppingCartNum> {
                    override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                        if (response.isSuccessful) {
                            val result = response.body()
                            if (null != result && result.code == 30000) {
                                ProToastUtils(mContext, R.layout.layout_toast_add_cart, "加入购物车成功").show()
                                // When the host is the product detail screen, its cart count is
                                // updated from the returned data.
                                if (mContext is ProductDetailActivity) {
                                    mContext.setShoppingNum(result.data)
                                }
                                // The dialog closes only on success; every failure path leaves it
                                // open with a toast.
                                hide()
                            } else {
                                // An expired login logs the user out. Other error codes show the
                                // server's message, or a generic failure text when the message is
                                // empty.
                                if (null != result && result.code == 20255) {
                                    if (mContext != null) {
                                        ProToastUtils(mContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    }
                                    User_Common.LoginOut(mContext)
                                } else if (result != null) {
                                    if (!TextUtils.isEmpty(result.msg)) {
                                        ProToastUtils(mContext, R.layout.layout_toast, result.msg).show()
                                    } else {
                                        ProToastUtils(mContext, R.layout.layout_toast, "加入失败").show()
                                    }
                                } else {
                                    ProToastUtils(mContext, R.layout.layout_toast, "加入失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(mContext, R.layout.layout_toast, "加入失败").show()
                        }
                    }

                    override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                        ProToastUtils(mContext, R.layout.layout_toast, "加入失败").show()
                    }
                })
    }

    /**
     * Callback fired when a variant row is clicked, before that variant's detail has loaded.
     */
    interface onItemGroupSelectListener {
        fun onSelect(proGroup: ProGroup)
    }

}
