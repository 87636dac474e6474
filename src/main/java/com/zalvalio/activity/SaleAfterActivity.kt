/*
 * Runs the after-sale application screen for one ordered product. It reads the product and order
 * IDs from the launching intent. The user then picks a service type (exchange, return, or refund
 * only), a reason, a payout method and bank, and an address, and attaches photos; all of it goes
 * to the server in one signed request. Each photo goes through a permission request, a bottom
 * popup, the PictureSelector result, compression and a Base64 upload, and the value the server
 * returns is kept for submission. The chosen type decides which form rows are shown and which
 * fields onClick checks. A successful submission returns result code 142 with the product id and
 * closes the screen.
 */
package com.zalvalio.activity

import Fast.Dialog.MyPhotoDialog
import Fast.Dialog.MySelectDialog
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zalvalio.adapter.ChosePhotoAdapter
import com.zalvalio.bean_btb.TestApiUpLoadImageBean
import com.zalvalio.beans.AccountBean
import com.zalvalio.beans.ApplySaleAfter
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.CompressPic
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.ToBase64
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import Fast.View.MyGridView
import com.zalvalio.view.SaleAfterSelectAddressDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the whole form state in fields: view references filled by initView, codes chosen through
 * selection dialogs (return_type, return_cause, return_refundway, return_refundbank, state) and
 * product values taken from the intent. The submit branch of onClick reads them all together.
 */
class SaleAfterActivity : MyActivity(), View.OnClickListener {

    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null

    private var mName: EditText? = null
    private var mEt_sale_phone: EditText? = null

    private var mTv_sale_textView1: TextView? = null
    private var mLl_sale_textView1: LinearLayout? = null
    private var mLl_sale_textView2: LinearLayout? = null
    private var mTv_sale_textView2: TextView? = null

    private var mEt_sale_tui_money: EditText? = null
    private var mTv_sale_totle_money: TextView? = null
    private var mEt_sale_tuihuo: EditText? = null
    private var mEt_sale_ll_textView5: LinearLayout? = null
    private var mTv_sale_textView5: TextView? = null

    private var mEt_sale_my_name: EditText? = null
    private var mEt_sale_banksubbranch: EditText? = null
    private var mEt_sale_shoukuanzhanghu: EditText? = null
    private var mEt_sale_return_causeremark: EditText? = null

    private var mChosePhotoAdapter: ChosePhotoAdapter? = null
    private var mGv_after_sale: MyGridView? = null
    /**
     * Items backing the photo grid: local paths of uploaded images, newest first, followed by one
     * "last" entry added in initEvent. Uploads insert at index 0, so "last" stays at the end and
     * index i here matches mDataUp[i].
     */
    private val mData = ArrayList<String>()
    /**
     * Server values returned by each successful upload, in the same order as mData but without the
     * trailing "last" entry; on submit they are joined with commas into imageData.
     */
    private val mDataUp = ArrayList<String>()
    private var mEt_sale_button1: Button? = null

    private var mLl_choose_bank: LinearLayout? = null
    private var mLl_banksubbranch: LinearLayout? = null
    private var mBank: TextView? = null

    private var mLl_textView4: LinearLayout? = null
    private var mLl_textView3: LinearLayout? = null
    private var mLl_sale_money: LinearLayout? = null
    private var mLl_textView6: LinearLayout? = null
    private var mTv_sale_num: TextView? = null//最多可退件数

    /**
     * Set by getSaleBackWay and reset to 0 by resetStatus; onClick requires a bank and a branch
     * only when it is 1.
     */
    private var state = 0//0是支付宝,1是网银
    private var return_type = 0//售后类型,0:换货，1:退货，2:退款(无需退货)
    private var return_cause = 0 //退货原因
    private var return_refundway = 0 // 退款方式 1：支付宝 2：网银
    private var return_refundbank = 0  // 8：中国工商银行 10：中国银行 11：中国建设银行 12：中国农业银行  15：中国交通银行   100：其他银行
    /**
     * Comma-joined mDataUp built during submit; it stays null when no photo has been uploaded, and
     * then submission is refused.
     */
    private var imageData: String? = null

    private var mLoading_view: Loading_view? = null

    private var mPhotoDialog: MyPhotoDialog? = null

    private var pop: PopupWindow? = null

    private var mMOrderNum: String? = null
    private var mMMOrderId: String? = null

    /**
     * Product values copied from mSaleBean in initEvent and sent unchanged in applySale; they keep
     * these defaults when no usable saleBean extra arrives.
     */
    private var mUserPrice = 0.0
    private var mProId = 0
    private var mOrderId: String? = null//退款的ID
    private var mPic: String? = null
    private var mName1: String? = null
    /**
     * Address picker dialog; onClick reshows it when it is non-null instead of requesting
     * addresses again.
     */
    var mMSelectDialog: SaleAfterSelectAddressDialog? = null
    private var mLl_select_address: LinearLayout? = null
    var mAddressInfo = ""// 地址拼接显示
    var addressId = 0 //地址ID

    var mTv_select_address: TextView? = null//选择退/换货地址

    private var mQuantity: Int = 0//最多可退件数
    /**
     * Filled from FastUtils.calculation of price times quantity; the refund-amount watcher uses it
     * as the upper limit.
     */
    private var mCalculation: String? = null//最多能退多少钱
    private var mSaleBean: AccountBean.DataBean.ProListBean? = null//选中的商品


    /**
     * Requested with request code 8, both when the grid asks to add a photo and again from
     * permissionFail.
     */
    var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET)

    override fun setContentView(): Int {
        return R.layout.activity_refunds
    }

    override fun setDate() {

    }

    /**
     * initView must run first, because initEvent dereferences every view field with !!, which
     * throws on a null reference.
     */
    override fun init() {
        initView()
        initEvent()
    }

    /**
     * Wires the click handlers and copies the product and order from the intent. It also sets up
     * the photo grid with its add and remove callbacks, and attaches watchers that cap the refund
     * amount and the return quantity.
     */
    private fun initEvent() {
        mTv_mid!!.setText("申请售后")
        mLl_left!!.setOnClickListener(this)
        mLl_sale_textView1!!.setOnClickListener(this)
        mLl_sale_textView2!!.setOnClickListener(this)
        mEt_sale_ll_textView5!!.setOnClickListener(this)
        mEt_sale_button1!!.setOnClickListener(this)
        mLl_choose_bank!!.setOnClickListener(this)
        mLl_select_address!!.setOnClickListener(this)

        val intent = intent
        if (intent != null) {
            // A missing or differently typed saleBean extra throws on the cast. The exception is
            // swallowed, so mSaleBean stays null, the block below is skipped, and the price and
            // quantity limits keep their defaults.
            try {
                mSaleBean = intent.getSerializableExtra("saleBean") as AccountBean.DataBean.ProListBean
                mMOrderNum = intent.getStringExtra("mOrderNum")
                mMMOrderId = intent.getStringExtra("mMOrderId")
            } catch (e: Exception) {
            }

        }
        if (mSaleBean != null) {
            try {
                // Price is multiplied by Quantity as a Float before formatting; for example, price
                // 12.5 and quantity 4 give 50.0, which FastUtils.calculation turns into the shown
                // cap.
                mTv_sale_totle_money!!.text = "(最多" + FastUtils.calculation(mSaleBean!!.Price.toFloat() * mSaleBean!!.Quantity) + ")"
            } catch (e: Exception) {
            }

            mCalculation = FastUtils.calculation(mSaleBean!!.Price.toFloat() * mSaleBean!!.Quantity)
            mQuantity = mSaleBean!!.Quantity
            mTv_sale_num!!.text = "最多" + mQuantity + "件"
            // The refund's order ID comes from the mMOrderId extra, not from the product bean.
            mOrderId = mMMOrderId

            mPic = mSaleBean!!.Pic
            mName1 = mSaleBean!!.Name
            mUserPrice = mSaleBean!!.Price
            mProId = mSaleBean!!.id
        }

        // Resets the grid to the single "last" entry. The adapter is created only when none
        // exists; otherwise it is just notified.
        mData.clear()
        mData.add(0, "last")
        if (mChosePhotoAdapter == null) {
            mChosePhotoAdapter = ChosePhotoAdapter(this, mData)
            mGv_after_sale!!.adapter = mChosePhotoAdapter
        } else {
            mChosePhotoAdapter!!.notifyDataSetChanged()
        }

        mChosePhotoAdapter!!.setOnSelectPhotoListener(object : ChosePhotoAdapter.OnSelectPhotoListener {
            override fun onPhSelect() {
                // mData holds the uploaded paths plus "last", so a size below 6 means fewer than
                // five photos. For example, 4 photos plus "last" gives size 5, which is still
                // allowed.
                if (mData.size < 6) {
                    requestPermission(permissions, 8)
                } else {
                    ProToastUtils(currContext, R.layout.layout_toast, "最多上传5张图片").show()
                }
            }

            override fun onRemove(position: Int) {
                // The bound uses mDataUp's size, not mData's, so the trailing "last" entry cannot
                // be removed. Equal indices in both lists refer to the same photo because both
                // lists insert at index 0.
                if (position >= 0 && position <= mDataUp.size - 1) {
                    mData.removeAt(position)
                    mDataUp.removeAt(position)
                    if (mChosePhotoAdapter != null) {
                        mChosePhotoAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })

        mEt_sale_tui_money!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher detaches itself while it may call setText, so the replacement text
                // does not re-enter onTextChanged; it reattaches at the end.
                mEt_sale_tui_money!!.removeTextChangedListener(this)
                val amount = mEt_sale_tui_money!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(amount)) {
                    var amountFloat = 0f
                    try {
                        // On unparseable input such as "1.2.3", amountFloat stays 0, the field is
                        // set to "0.00", and the cap check below does not fire.
                        amountFloat = mEt_sale_tui_money!!.text.toString().trim { it <= ' ' }.toFloat()
                    } catch (e: Exception) {
                        ProToastUtils(currContext, R.layout.layout_toast, "输入不正确").show()
                        mEt_sale_tui_money!!.setText("0.00")
                    }

                    // Amounts above the product total are replaced. For example, 60 against a cap
                    // of 50 shows the toast and puts mCalculation back into the field.
                    if (amountFloat > mCalculation!!.toFloat()) {
                        ProToastUtils(currContext, R.layout.layout_toast, "最高退款" + mCalculation + "元").show()
                        mEt_sale_tui_money!!.setText(mCalculation)
                    }
                }
                mEt_sale_tui_money!!.setSelection(mEt_sale_tui_money!!.length())//将光标移至文字末尾
                mEt_sale_tui_money!!.addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        mEt_sale_tuihuo!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Uses the same detach-and-reattach pattern as the refund-amount watcher, so
                // setText below does not trigger this listener again.
                mEt_sale_tuihuo!!.removeTextChangedListener(this)
                val amount = mEt_sale_tuihuo!!.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(amount)) {
                    try {
                        // Only a value above mQuantity is replaced, for example "9" with mQuantity 4
                        // becomes "4". A number beyond Int range counts as above it.
                        val amountInt = mEt_sale_tuihuo!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: Int.MAX_VALUE
                        if (amountInt > mQuantity) {
                            ProToastUtils(currContext, R.layout.layout_toast, "最多退" + mQuantity + "件").show()
                            mEt_sale_tuihuo!!.setText("" + mQuantity)
                            mEt_sale_tuihuo!!.setSelection(mEt_sale_tuihuo!!.length())//将光标移至文字末尾
                        }
                    } catch (e: Exception) {
                    }

                }
                mEt_sale_tuihuo!!.addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        mLl_select_address!!.setOnClickListener(this)

    }

    /**
     * Hands results to MyPhotoDialog's static handler; the onActivityResult override below handles
     * the PictureSelector request on its own.
     */
    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MyPhotoDialog.onActivityResult(this@SaleAfterActivity, requestCode, resultCode, data)
    }

    @SuppressLint("InflateParams")
    fun bindPhoto() {
        val view = View.inflate(currContext, R.layout.layout_bottom_dialog, null)
        val tv_album = view.findViewById<TextView>(R.id.tv_album)
        val tv_camera = view.findViewById<TextView>(R.id.tv_camera)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        pop = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // A background drawable together with outside-touchable and focusable lets a tap outside,
        // or Back, close the popup. Closing fires the dismiss listener, which restores full
        // opacity.
        pop!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        pop!!.isOutsideTouchable = true
        pop!!.isFocusable = true

        // The dim is applied through the window's alpha and undone only in the dismiss listener,
        // so every path that hides pop has to go through dismiss.
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        pop!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        // 设置popWindow的显示和消失动画
        pop!!.animationStyle = R.style.main_menu_photo_anim
        // 在底部显示
        pop!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        val l = View.OnClickListener { v ->
            when (v.id) {
            //手机图库
                R.id.tv_album -> PictureSelector.create(this@SaleAfterActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            //手机拍照
                R.id.tv_camera -> PictureSelector.create(this@SaleAfterActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            //取消
                R.id.tv_cancel -> closePopupWindow()
            }
        }

        tv_album.setOnClickListener(l)
        tv_camera.setOnClickListener(l)
        tv_cancel.setOnClickListener(l)

    }

    /**
     * 关闭popWindow
     */
    fun closePopupWindow() {
        if (null != pop) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    /**
     * Closes the chooser first. For a successful CHOOSE_REQUEST, it uploads the cropped path of
     * the first selected item. The loading view shown here is dismissed inside uploadFile on each
     * of its outcomes: a compression failure, a response or a network failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        closePopupWindow()
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data) as List<LocalMedia>
            mLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在上传")
            mLoading_view!!.show()
            uploadFile(selectList[0].cutPath)
        }

    }

    /**
     * Compresses the picked file (passing 300f to compressImageFromFile), encodes the result as
     * Base64 and posts it with upPics. A null from either compression step closes the loading
     * view, but only the second also shows a toast.
     */
    private fun uploadFile(fileName: String) {
        val image = CompressPic.compressImageFromFile(fileName, 300f)
        if (image == null) {
            mLoading_view?.dismiss()
        }
        image?.let {
            val file = CompressPic.compressImage(image) ?: run {
                mLoading_view?.dismiss()
                ProToastUtils(currContext, R.layout.layout_toast, "获取图片异常").show()
                return
            }
            NetWork.getNetWorkInstance()
                    .create(HttpInterface::class.java)
                    .upPics(0, ToBase64.GetImageStr(file))
                    .enqueue(object : Callback<TestApiUpLoadImageBean> {
                        override fun onResponse(call: Call<TestApiUpLoadImageBean>, response: Response<TestApiUpLoadImageBean>) {
                                if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()
                                }
                           // On code 30000, the local path goes into mData and the returned data
                           // into mDataUp, both at index 0, only when msg is non-empty, since
                           // those updates sit inside that check. Other codes show msg or a
                           // generic failure.
                           if(response.isSuccessful){
                               val body = response.body()
                               if (body != null && body.code == 30000) {
                                   if (!TextUtils.isEmpty(body.msg)) {
                                       ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                       mData.add(0, fileName)
                                       mDataUp.add(0, body.data)
                                       if (mChosePhotoAdapter != null) {
                                           mChosePhotoAdapter!!.notifyDataSetChanged()
                                       }
                                   }
                               } else {
                                   if (body != null && !TextUtils.isEmpty(body.msg)) {
                                       ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                   } else {
                                       ProToastUtils(currContext, R.layout.layout_toast, "上传失败").show()
                                   }
                               }
                           }else{
                               ProToastUtils(currContext, R.layout.layout_toast, "上传失败").show()
                           }
                        }

                        override fun onFailure(call: Call<TestApiUpLoadImageBean>, t: Throwable) {
                            if (mLoading_view != null) {
                                mLoading_view!!.dismiss()
                            }
                            ProToastUtils(currContext, R.layout.layout_toast, "网络异常").show()
                        }
                    })

        }
    }


    /**
     * Looks up every view by id and casts it; a layout lacking one of these ids makes the cast
     * throw, because the lookup yields a null View.
     */
    private fun initView() {
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout

        mName = findViewById<View>(R.id.et_sale_name) as EditText
        mEt_sale_phone = findViewById<View>(R.id.et_sale_phone) as EditText

        mTv_sale_textView1 = findViewById<View>(R.id.tv_sale_textView1) as TextView
        mLl_sale_textView1 = findViewById<View>(R.id.ll_sale_textView1) as LinearLayout
        mLl_sale_textView2 = findViewById<View>(R.id.ll_sale_textView2) as LinearLayout

        mTv_sale_textView2 = findViewById<View>(R.id.tv_sale_textView2) as TextView

        mEt_sale_tui_money = findViewById<View>(R.id.et_sale_tui_money) as EditText
        mTv_sale_totle_money = findViewById<View>(R.id.tv_sale_totle_money) as TextView

        mEt_sale_tuihuo = findViewById<View>(R.id.et_sale_tuihuo) as EditText
        mEt_sale_ll_textView5 = findViewById<View>(R.id.et_sale_ll_textView5) as LinearLayout
        mTv_sale_textView5 = findViewById<View>(R.id.tv_sale_textView5) as TextView

        mEt_sale_my_name = findViewById<View>(R.id.et_sale_my_name) as EditText
        mEt_sale_banksubbranch = findViewById<View>(R.id.et_sale_banksubbranch) as EditText
        mEt_sale_shoukuanzhanghu = findViewById<View>(R.id.et_sale_shoukuanzhanghu) as EditText
        mEt_sale_return_causeremark = findViewById<View>(R.id.et_sale_return_causeremark) as EditText

        mGv_after_sale = findViewById<View>(R.id.gv_after_sale) as MyGridView
        mEt_sale_button1 = findViewById<View>(R.id.et_sale_button1) as Button

        mLl_choose_bank = findViewById<View>(R.id.ll_choose_bank) as LinearLayout
        mLl_banksubbranch = findViewById<View>(R.id.ll_banksubbranch) as LinearLayout
        mBank = findViewById<View>(R.id.bank) as TextView

        mLl_textView4 = findViewById<View>(R.id.ll_textView4) as LinearLayout
        mLl_textView3 = findViewById<View>(R.id.ll_textView3) as LinearLayout
        mLl_sale_money = findViewById<View>(R.id.ll_sale_money) as LinearLayout
        mLl_textView6 = findViewById<View>(R.id.ll_textView6) as LinearLayout
        mTv_sale_num = findViewById<View>(R.id.tv_sale_num) as TextView

        mTv_select_address=findViewById<View>(R.id.tv_select_address) as TextView
        mLl_select_address=findViewById<View>(R.id.ll_select_address) as LinearLayout


    }

    /**
     * Dispatches taps by view id. The submit branch checks the form top-down, shows a toast and
     * returns at the first failure, then signs and sends applySale.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left                   -> finish()

            R.id.et_sale_ll_textView5      -> getSaleBackWay()
            R.id.et_sale_button1           -> {
                // The when stops at its first true branch. The common checks come first: contact
                // name, phone and its format, a chosen type and a chosen reason. Then only the
                // branch for the current return_type runs, and a passing branch falls through to
                // the remark and photo checks below.
                when {
                    TextUtils.isEmpty(mName!!.text.toString().trim { it <= ' ' }) -> {
                        ProToastUtils(currContext, R.layout.layout_toast, "请填写联系人姓名").show()
                        return
                    }
                    TextUtils.isEmpty(mEt_sale_phone!!.text.toString().trim { it <= ' ' }) -> {
                        ProToastUtils(currContext, R.layout.layout_toast, "请填写联系方式").show()
                        return
                    }
                    !FastUtils.isMobileNO(mEt_sale_phone!!.text.toString().trim { it <= ' ' }) -> {
                        ProToastUtils(currContext, R.layout.layout_toast, "手机号格式不正确").show()
                        return
                    }
                    "请选择" == mTv_sale_textView1!!.text.toString().trim { it <= ' ' } -> {
                        ProToastUtils(currContext, R.layout.layout_toast, "请选择售后类型").show()
                        return
                    }
                    "请选择" == mTv_sale_textView2!!.text.toString().trim { it <= ' ' } -> {
                        ProToastUtils(currContext, R.layout.layout_toast, "请选择售后原因").show()
                        return
                    }
                    // Exchange needs a quantity and a chosen address; no amount or payout data is
                    // checked.
                    return_type == 0                 -> {
                        if (TextUtils.isEmpty(mEt_sale_tuihuo!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入退货数量").show()
                            return
                        }

                        if("请选择" == mTv_select_address!!.text.toString().trim { it <= ' ' })
                        {
                            ProToastUtils(currContext, R.layout.layout_toast, "请选择地址").show()
                            return
                        }

                    }
                    // Return needs a quantity, an amount, a payout method, a payee name and an
                    // account, plus a bank and a branch when state is 1.
                    return_type == 1                 -> {
                        if (TextUtils.isEmpty(mEt_sale_tuihuo!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入退货数量").show()
                            return
                        }
                        if (TextUtils.isEmpty(mEt_sale_tui_money!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入退款金额").show()
                            return
                        }

                        if ("请选择收款方式" == mTv_sale_textView5!!.text.toString().trim { it <= ' ' }) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请选择收款方式").show()
                            return
                        } else if (state == 1) {
                            if ("请选择收款银行" == mBank!!.text.toString().trim { it <= ' ' }) {
                                ProToastUtils(currContext, R.layout.layout_toast, "请选择收收款银行").show()
                                return
                            }
                            if (TextUtils.isEmpty(mEt_sale_banksubbranch!!.text.toString().trim { it <= ' ' })) {
                                ProToastUtils(currContext, R.layout.layout_toast, "请输入收款支行").show()
                                return
                            }

                        }
                        if (TextUtils.isEmpty(mEt_sale_my_name!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入收款人姓名").show()
                            return
                        }

                        if (TextUtils.isEmpty(mEt_sale_shoukuanzhanghu!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入收款账户").show()
                            return
                        }

                    }
                    // Refund only runs the same payout checks as a return, minus the quantity.
                    return_type == 2                 -> {
                        if (TextUtils.isEmpty(mEt_sale_tui_money!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入退款金额").show()
                            return
                        }


                        if ("请选择收款方式" == mTv_sale_textView5!!.text.toString().trim { it <= ' ' }) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请选择收款方式").show()
                            return
                        } else if (state == 1) {
                            if ("请选择收款银行" == mBank!!.text.toString().trim { it <= ' ' }) {
                                ProToastUtils(currContext, R.layout.layout_toast, "请选择收收款银行").show()
                                return
                            }
                            if (TextUtils.isEmpty(mEt_sale_banksubbranch!!.text.toString().trim { it <= ' ' })) {
                                ProToastUtils(currContext, R.layout.layout_toast, "请输入收款支行").show()
                                return
                            }

                        }
                        if (TextUtils.isEmpty(mEt_sale_my_name!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入收款人姓名").show()
                            return
                        }


                        if (TextUtils.isEmpty(mEt_sale_shoukuanzhanghu!!.text.toString().trim { it <= ' ' })) {
                            ProToastUtils(currContext, R.layout.layout_toast, "请输入收款账户").show()
                            return
                        }

                    }
                }
                if (TextUtils.isEmpty(mEt_sale_return_causeremark!!.text.toString().trim { it <= ' ' })) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请填写备注信息").show()
                    return
                } else {
                    // Joins mDataUp with commas and drops the trailing one; for example, ["a",
                    // "b"] gives "a,b," and then "a,b". With no uploads the buffer stays empty,
                    // imageData remains null, and submission is refused.
                    val size = mDataUp.size
                    //第一：采用StringBuffer
                    val buffer = StringBuffer("")
                    for (i in 0 until size) {
                        buffer.append(mDataUp[i]).append(",")
                    }
                    imageData = null
                    if (!TextUtils.isEmpty(buffer)) {
                        imageData = buffer.toString().substring(0, buffer.length - 1)
                    }

                    if (TextUtils.isEmpty(imageData)) {
                        ProToastUtils(currContext, R.layout.layout_toast, "请上传图片附件").show()
                        return
                    }
                }

                mLoading_view = Loading_view(this, R.style.CustomDialog, "正在提交")
                mLoading_view!!.show()
                val userInformation = FastUtils.getUserInfo(this)
                val message = FastUtils.getDevicesMessage(this)
                val deviceid = FastUtils.getDeviceid(this)
                // The signature is Utils.argumentToMd5 over the field-name list followed by the
                // user ID and the sign ID, and the same list string goes as the first argument.
                // Fields hidden for the current type are still sent with whatever they hold.
                // Without a chosen address, addressId is 0 and mAddressInfo is empty.
                HttpEngine.getNetWorkInstance()
                        .create(HttpEngineInterface::class.java)
                        .applySale("sortstr,UserID,Signid",
                                Utils.argumentToMd5("sortstr,UserID,Signid" + userInformation.userId + userInformation.signId),
                                return_type, mOrderId, "" + mProId, mName1, "" + mUserPrice, mPic, mMOrderNum,
                                mEt_sale_tuihuo!!.text.toString().trim { it <= ' ' }, mEt_sale_tui_money!!.text.toString().trim { it <= ' ' },
                                return_cause, mEt_sale_return_causeremark!!.text.toString().trim { it <= ' ' }, imageData, return_refundway, mEt_sale_my_name!!.text.toString().trim { it <= ' ' },
                                mEt_sale_shoukuanzhanghu!!.text.toString().trim { it <= ' ' }, "" + return_refundbank, mEt_sale_banksubbranch!!.text.toString().trim { it <= ' ' },
                                addressId, userInformation.userId, userInformation.signId, deviceid, message.phoneVersion, message.clientVersion, message.clientType,
                                mAddressInfo, mName!!.text.toString().trim { it <= ' ' },mEt_sale_phone!!.text.toString().trim { it <= ' ' })
                        .enqueue(object : Callback<ApplySaleAfter> {
                            // Code 30000 returns result 142 with saleProId and closes the screen,
                            // and code 20255 logs the user out. Any other code shows msg or a
                            // generic message. A non-successful HTTP response only closes the
                            // loading view.
                            override fun onResponse(call: Call<ApplySaleAfter>, response: Response<ApplySaleAfter>) {
                                  if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()
                                }
                                  if(response.isSuccessful){
                                      val body = response.body()

                                      if (body != null && body.code == 30000) {
                                          ProToastUtils(currContext, R.layout.layout_toast, "申请成功").show()
                                          val intent = Intent()
                                          intent.putExtra("saleProId", "" + mProId)
                                          // The caller receives 142 as the result code, with the
                                          // product id as a string extra.
                                          setResult(142, intent)
                                          finish()
                                      } else {
                                          if (body != null && body.code == 20255 && currContext != null) {
                                              ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                              User_Common.LoginOut(currContext)
                                              return
                                          }
                                          if (body != null && !TextUtils.isEmpty(body.msg)) {
                                              ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                          } else {
                                              ProToastUtils(currContext, R.layout.layout_toast, "申请失败").show()
                                          }
                                      }
                                  }

                            }

                            override fun onFailure(call: Call<ApplySaleAfter>, t: Throwable) {
                                if (mLoading_view != null) {
                                    mLoading_view!!.dismiss()
                                }
                                ProToastUtils(currContext, R.layout.layout_toast, "申请失败").show()
                            }
                        })
            }
            // resetStatus is called from this tap rather than from the picker's selection
            // callback. It clears the payout method, payee, bank, branch and account, and sets
            // state to 0.
            R.id.ll_sale_textView1         -> {
                relationship()
                resetStatus()
            }
            R.id.ll_sale_textView2         -> relationship2()

            R.id.ll_choose_bank -> selectBank()
            R.id.ll_select_address->{
               // Only taps made while mMSelectDialog is null send a network request for addresses.
               if(mMSelectDialog==null){
                   getAddressInfo()
               }else{
                   mMSelectDialog!!.show()
               }
            }
        }

    }

    /**
     * Requests delivery addresses with State 0. The signed string is the field-name list followed
     * by userId, "0" and signId in the order the names give, and the reply goes to
     * AddressInfoCallback with this activity.
     */
    private fun getAddressInfo() {
        val userInfo = FastUtils.getUserInfo(currContext)
        val userId = userInfo.userId
        val signId = userInfo.signId

        val message = FastUtils.getDevicesMessage(currContext)
        val deviceid = FastUtils.getDeviceid(currContext)

        HttpEngine.getNetWorkInstance()
                .create(HttpEngineInterface::class.java)
                .getDeliveryAddress("sortstr,UserID,State,signid", userId, 0, signId,
                        Utils.argumentToMd5("sortstr,UserID,State,signid" + userId + "0" + signId),
                        deviceid, message.phoneVersion, message.clientVersion, message.clientType)
                .enqueue(AddressInfoCallback(this))
    }
    /**
     * Picker for the service type. The selected index becomes return_type: 0 for exchange, 1 for
     * return, 2 for refund only. Exchange shows the quantity and address rows and hides the money
     * and payout rows. Return shows the quantity, money and payout rows. Refund only hides the
     * quantity hint and the address row.
     */
    private fun relationship() {
        val dlg = MySelectDialog(currContext)
        dlg.addOption("换货")
        dlg.addOption("退货")
        dlg.addOption("退款(无需退货)")
        dlg.setVisibleItems(3)
        dlg.setItemHeight(40)
        dlg.setOnSelectListener { option, i ->
            mTv_sale_textView1!!.text = option.Name
            if (i == 0) {
                mLl_textView4!!.visibility = View.VISIBLE//原因下面
                mTv_sale_num!!.visibility = View.VISIBLE
                mLl_textView3!!.visibility = View.GONE//支持的数量下面
                mTv_sale_totle_money!!.visibility = View.GONE
                mEt_sale_ll_textView5!!.visibility = View.GONE//收款方式
                mLl_sale_money!!.visibility = View.GONE //退款金额

                mLl_choose_bank!!.visibility = View.GONE //选择银行
                mLl_banksubbranch!!.visibility = View.GONE//选择支行
                mLl_textView6!!.visibility = View.GONE//收款人
                mLl_select_address!!.visibility=View.VISIBLE
            } else if (i == 1) {
                mLl_textView4!!.visibility = View.VISIBLE//原因下面
                mTv_sale_num!!.visibility = View.VISIBLE
                mLl_textView3!!.visibility = View.VISIBLE//支持的数量下面
                mTv_sale_totle_money!!.visibility = View.VISIBLE
                mEt_sale_ll_textView5!!.visibility = View.VISIBLE//收款方式
                mLl_sale_money!!.visibility = View.VISIBLE //退款金额

                // For a return the bank rows are shown at once, although state has just been reset
                // to 0; picking Alipay in getSaleBackWay hides them again.
                mLl_choose_bank!!.visibility = View.VISIBLE //选择银行
                mLl_banksubbranch!!.visibility = View.VISIBLE//选择支行
                mLl_textView6!!.visibility = View.VISIBLE//收款人
                mLl_select_address!!.visibility=View.GONE
            } else if (i == 2) {
                mLl_textView3!!.visibility = View.VISIBLE
                mLl_textView4!!.visibility = View.GONE//原因下面
                mTv_sale_num!!.visibility = View.GONE
                mTv_sale_totle_money!!.visibility = View.VISIBLE
                mEt_sale_ll_textView5!!.visibility = View.VISIBLE
                mLl_sale_money!!.visibility = View.VISIBLE

                mLl_choose_bank!!.visibility = View.VISIBLE
                mLl_banksubbranch!!.visibility = View.VISIBLE
                mLl_textView6!!.visibility = View.VISIBLE
                mLl_select_address!!.visibility=View.GONE
            }
            // Set after the visibility changes; onClick reads it to choose its validation branch.
            return_type = i
            mTv_sale_textView1!!.setTextColor(resources.getColor(R.color.defcolor))
            dlg.hide()
        }
        dlg.show()
    }

    /**
     * return_refundway is the index plus one, so Alipay (index 0) sends 1 and online banking
     * (index 1) sends 2. state mirrors the same choice as 0 or 1 and toggles the bank and branch
     * rows.
     */
    private fun getSaleBackWay() {//支付宝/网银
        val dlg = MySelectDialog(currContext)
        dlg.addOption("支付宝")
        dlg.addOption("网银")
        dlg.setVisibleItems(3)
        dlg.setItemHeight(40)
        dlg.setOnSelectListener { option, i ->
            mTv_sale_textView5!!.text = option.Name
            return_refundway = i + 1
            mTv_sale_textView5!!.setTextColor(resources.getColor(R.color.defcolor))
            if (i == 1) {
                mLl_choose_bank!!.visibility = View.VISIBLE
                mLl_banksubbranch!!.visibility = View.VISIBLE
                state = 1
            } else {
                mLl_choose_bank!!.visibility = View.GONE
                mLl_banksubbranch!!.visibility = View.GONE
                state = 0
            }
            dlg.hide()
        }
        dlg.show()
    }

    /**
     * return_cause is the raw index of the chosen reason, from 0 for the first option to 10 for
     * "其他".
     */
    private fun relationship2() { //退货原因
        val dlg = MySelectDialog(currContext)

        dlg.addOption("配送破碎")
        dlg.addOption("物流延误")
        dlg.addOption("主观原因退货(运费自己承担)")
        dlg.addOption("商品与描述不符")
        dlg.addOption("商品过期")
        dlg.addOption("商品未收到")
        dlg.addOption("商品发错")
        dlg.addOption("质量问题")
        dlg.addOption("商品临期")
        dlg.addOption("已协商一致")
        dlg.addOption("其他")
        dlg.setVisibleItems(3)
        dlg.setItemHeight(40)
        dlg.setOnSelectListener { option, i ->
            return_cause = i
            mTv_sale_textView2!!.text = option.Name
            mTv_sale_textView2!!.setTextColor(resources.getColor(R.color.defcolor))
            dlg.hide()
        }
        dlg.show()
    }

    /**
     * Maps the list index to the bank code kept in return_refundbank. For example, index 3
     * (中国农业银行) gives 12 and index 5 gives 100, matching the codes listed at that field.
     */
    private fun selectBank() {
        val dlg = MySelectDialog(currContext)
        dlg.addOption("中国工商银行")
        dlg.addOption("中国银行")
        dlg.addOption("中国建设银行")
        dlg.addOption("中国农业银行")  //12
        dlg.addOption("中国交通银行")
        dlg.addOption("其他银行")
        dlg.setVisibleItems(3)
        dlg.setItemHeight(40)
        dlg.setOnSelectListener { option, i ->
            if (i == 0) {
                return_refundbank = 8
            } else if (i == 1) {
                return_refundbank = 10
            } else if (i == 2) {
                return_refundbank = 11
            } else if (i == 3) {
                return_refundbank = 12
            } else if (i == 4) {
                return_refundbank = 15
            } else if (i == 5) {
                return_refundbank = 100
            }
            mBank!!.text = option.Name
            mBank!!.setTextColor(resources.getColor(R.color.defcolor))
            dlg.hide()
        }
        dlg.show()
    }

    //重置状态
    private fun resetStatus() {
        mTv_sale_textView5!!.text = "请选择收款方式"
        mEt_sale_my_name!!.setText("")
        mBank!!.text = "请选择收款银行"
        mEt_sale_banksubbranch!!.setText("")
        mEt_sale_shoukuanzhanghu!!.setText("")
        state = 0
    }

    /**
     * Runs after the code-8 request from the grid and opens the photo popup without checking the
     * code.
     */
    override fun permissionSuccess(requestCode: Int) {
        Log.e("TAG", "获取权限成功=$requestCode")
        bindPhoto()//拍照
    }

    /**
     * Logs the refused code and shows a toast on every refusal before deciding whether to ask
     * again.
     */
    override fun permissionFail(requestCode: Int) {
        Log.e("TAG", "获取权限失败=$requestCode")
        Toast.makeText(this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
        // A refusal asks again with the same code 8 while a refused permission can still be asked.
        if (canAskAgain(permissions)) {
            requestPermission(permissions, 8)
        }
    }

}
