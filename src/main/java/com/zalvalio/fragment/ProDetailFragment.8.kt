package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.AddressModule
import com.zalvalio.beans.HaveInStore
import com.zalvalio.beans.ProGroup
import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.AddressSelectDialog
import com.zalvalio.view.ProductGroupDialog
import com.zalvalio.view_btb.SlideDetailsLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {

    private var pullTextFlag = false
    private var proInventory: Int = 0
    var mCountryId = -1
    var mAddressDetail = ""
    
    private var mSource: String? = null
    private var mState: Int = 0
    private var mMListActivityGroup: MutableList<ProductDetail.DataBean.ListActivityBean>? = null
    private var mProType = 0
    private val mProGroupList = ArrayList<ProGroup>()

    private var mEt_num_pro: EditText? = null        //商品数量
    private var mBt_pro_reduce: ImageButton? = null      //减少数量
    private var mBt_pro_add: ImageButton? = null         //增加数量
    private var mTv_address_pro: TextView? = null      //显示地址
    private var mTv_ishave: TextView? = null           //显示是否有货
    private var mIv_care: ImageView? = null            //收藏图片
    private var mIv_care_already: ImageView? = null    //已收藏图片
    private var mTv_care: TextView? = null             //收藏或者已收藏显示此文字
    private var mTv_pro_group: TextView? = null
    private var mAddBuyNum: Int = 0              //加入购物车

    private var mActivity_productDetail: ProductDetailActivity? = null
    var mMyArea:String? = null
    var mAddressData: List<TestApiGetDeliveryAddress.DataBean>? = null
    private var isCareExchange = false
    private var isAlreadyCareExchange = false
    private var mProName: String? = null
    private var mProPic: String? = null
    private var mProPrice: String? = null
    private var mProAttrNum = ""


    /**
     * 处理收藏相关逻辑
     */
    private fun handleProToCollection(body: AddCollection, flag: Boolean, targetView: ImageView?) {
        // Marks which direction has run its enlarge animation. The delayed block reads these flags
        // to shrink the icon it is about to show back to 18dp.
        if (flag) {
            isCareExchange = true
        } else {
            isAlreadyCareExchange = true
        }

        // 属性动画
        val layoutParams = targetView!!.getLayoutParams()
        // Grows the target icon from 18dp to 23dp over 500 ms. The enlarged size stays after the
        // animation ends, which is why a later toggle the other way resets the icon to 18dp.
        val va = ValueAnimator.ofInt(Utils.dip2px(18f, mActivity_productDetail), Utils.dip2px(23f, mActivity_productDetail))
        va.addUpdateListener { animation ->
            val size = animation.animatedValue as Int
            // Width and height take the same value so the icon stays square. The params are set
            // again on every frame so each new size is applied.
            layoutParams.height = size
            layoutParams.width = size
            targetView.setLayoutParams(layoutParams)
        }
        va.setDuration(500)
        va.start()

        // 处理延时收藏和取消收藏不同的显示
        targetView.postDelayed(object : Runnable {
            override fun run() {

                if (flag) {
                    mIv_care!!.visibility = View.GONE
                    mIv_care_already!!.visibility = View.VISIBLE
                    mTv_care!!.text = "已收藏"
                    // The already-collected icon is reset only if an earlier removal enlarged it.
                    // Otherwise it is shown at its current size.
                    if (isAlreadyCareExchange) {
                        val bImg = mIv_care_already!!.getLayoutParams()
                        bImg.height = Utils.dip2px(18f, mActivity_productDetail)
                        bImg.width = Utils.dip2px(18f, mActivity_productDetail)
                        mIv_care_already!!.setLayoutParams(bImg)
                    }
                } else {
                    mIv_care!!.visibility = View.VISIBLE
                    mIv_care_already!!.visibility = View.GONE
                    mTv_care!!.text = "收藏"
                    if (isCareExchange) {
                        val fImg = mIv_care!!.getLayoutParams()
                        fImg.height = Utils.dip2px(18f, mActivity_productDetail)
                        fImg.width = Utils.dip2px(18f, mActivity_productDetail)
                        mIv_care!!.setLayoutParams(fImg)
                    }
                }

                //吐司
                if (!TextUtils.isEmpty(body!!.getMsg())) {
                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, body!!.getMsg())
                    toastUtils.show()
                }
            }
        }, 500)

    }



    /**
     * 商品组合
     */
    private fun productGroupList() {
        initGroupProData()
        val proname = mProName
        val propic = mProPic
        val propPrice = mProPrice

        //商品组合dialog********************
        var mProductGroupDialog: ProductGroupDialog? = null
        // The dialog is built only when name, price, picture and the activity pid are all
        // non-null.
        if (proname != null && propPrice != null && propic != null) {
            val pid = mActivity_productDetail!!.pid
            if (pid != null) {
                mProductGroupDialog = ProductGroupDialog(mProGroupList, mActivity_productDetail!!,
                        proname, propPrice, propic,proInventory,pid, mProType, mSource, mState, mMListActivityGroup, mAddBuyNum, mProAttrNum)
            }
        }
        mProductGroupDialog!!.show()
        val dialogWindow = mProductGroupDialog.getWindow()

        val lp = dialogWindow.getAttributes() //获取对话框当前的参数值
        val d = mActivity_productDetail!!.windowManager.defaultDisplay
        // The dialog spans the full screen width, and its height follows its content.
        lp.width = d.width //宽度为屏幕宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mProductGroupDialog.getWindow().setAttributes(lp)

        mProductGroupDialog.setOnItemGroupSelectListener(object : ProductGroupDialog.onItemGroupSelectListener {
            override fun onSelect(proGroup: ProGroup?) {
            }
        })

        mProductGroupDialog.setOnItemGroupSelectListener(object:ProductGroupDialog.onItemGroupSelectListener{
            override fun onSelect(proGroup: ProGroup?) {
                if (proGroup != null){
                    // All three requests use the chosen combination's id, so the page reloads as
                    // that product.
                    requestProductDetail(proGroup.proId.toString()+"")   //请求商品详情
                    requestCommentSummery(proGroup.proId.toString()+"")//评价summery
                    getFirstPageData(proGroup.proId.toString()+"")     //商品评价详情

                    // The quantity goes back to 1 for the newly selected product.
                    mEt_num_pro!!.setText("1")

                    mTv_pro_group!!.text = proGroup.proName
                    // pid is switched so later stock checks and requests target the chosen
                    // product.
                    mActivity_productDetail?.pid = proGroup.proId.toString()+""
                    mActivity_productDetail?.flag = true
                    mActivity_productDetail?.flagTextWeb = true
                    pullTextFlag = true
                    smoothToTop()                //滚回顶部

                    // A footprint is recorded only for logged-in users, and both its response and
                    // failure are ignored.
                    if (FastUtils.isLogin(mActivity_productDetail)) {
                        val clientInfo = FastUtils.getUserInfo(mActivity_productDetail)
                        val devicesMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
                        val deviceId = FastUtils.getDeviceid(mActivity_productDetail)
                        val signIdForLogin = clientInfo.signId

                        // The signature is the MD5 of the field-name list followed by userId,
                        // proId and signId, in the same order as the names. For example, user 7,
                        // product 42 and signId "ab" give "sortstr,UserID,Ids,signid742ab".
                        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                                .addFootPrint("sortstr,UserID,Ids,signid",
                                        clientInfo.userId,
                                        proGroup.proId.toString()+"",
                                        signIdForLogin,
                                        Utils.argumentToMd5("sortstr,UserID,Ids,signid" + clientInfo.userId + proGroup.proId + signIdForLogin),
                                        deviceId,
                                        devicesMessage.phoneVersion,
                                        devicesMessage.clientVersion,
                                        devicesMessage.clientType)
                                .enqueue(object : Callback<AddFootPrintBodyDTO> {
                                    override fun onResponse(call: Call<AddFootPrintBodyDTO>, response: Response<AddFootPrintBodyDTO>) {

                                    }

                                    override fun onFailure(call: Call<AddFootPrintBodyDTO>, t: Throwable) {

                                    }
                                })
                    }
                }
            }
        })
    }

    /**
     * 地址选择dialog
     */
    private fun selectAddress() {
        val addressSelectDialog: AddressSelectDialog
        // With no delivery address list, the dialog opens for plain region picking. Otherwise it
        // also gets the list plus the remembered county id and detail.
        if (mAddressData == null) {
            addressSelectDialog = AddressSelectDialog(mActivity_productDetail!!)
        } else {
            addressSelectDialog = AddressSelectDialog(mActivity_productDetail!!, mAddressData, mCountryId,mAddressDetail)
        }
        addressSelectDialog.show()
        val dialogWindow = addressSelectDialog.getWindow()
        val lp = dialogWindow.getAttributes() //获取对话框当前的参数值
        val d = mActivity_productDetail!!.windowManager.defaultDisplay //获取屏幕宽、高用
        lp.width = d.width //宽度为屏幕宽度
        val m = mActivity_productDetail!!.windowManager.defaultDisplay
        // The dialog height is five sevenths of the screen, for example 1400 px gives 1000 px.
        lp.height = m.height * 5 / 7
        addressSelectDialog.getWindow().setAttributes(lp)
        addressSelectDialog.setOnSelectCompleteListener(object : AddressSelectDialog.SelectCompleteListener {
            override fun selectInfo(mAddressSelectInfo: java.util.ArrayList<AddressModule>?) {
            }
        })

        addressSelectDialog.setOnSelectCompleteListener(object : AddressSelectDialog.SelectCompleteListener {
            override fun selectInfo(mAddressSelectInfo: java.util.ArrayList<AddressModule>?) {
                // The address label changes only when three levels are returned and none of them
                // is null.
                if (mAddressSelectInfo != null && mAddressSelectInfo.size == 3) {
                    if (mAddressSelectInfo[0] != null && mAddressSelectInfo[1] != null && mAddressSelectInfo[2] != null) {
                        mTv_address_pro!!.text = "${mAddressSelectInfo[0].addressName}-${mAddressSelectInfo[1].addressName}-${mAddressSelectInfo[2].addressName}"
                    }
                }

                // The stock check uses the first entry's addressId, which is sent as provinceid.
                if (mAddressSelectInfo != null && mAddressSelectInfo.size > 0) {
                    val addressModule = mAddressSelectInfo[0]
                    if (addressModule != null) {
                        getHaveInStoreInfoPro(addressModule.addressId, false)
                    }
                }

                // Picking a region by hand forgets the previously chosen delivery address. The
                // next dialog opening and later stock replies then no longer use it.
                mMyArea = ""
                mCountryId = -1
                mAddressDetail = ""
            }
        })

        addressSelectDialog.setOnSelectAlreadyAddressListener(object : AddressSelectDialog.SelectAlreadyAddressListener {
            override fun selectAlready(dataBean: TestApiGetDeliveryAddress.DataBean?) {
                if (dataBean != null) {
                    selectProvinceIdByCouId(dataBean.countyID, false)

                    // These values are kept so the next dialog opening receives them and stock
                    // replies can show mMyArea.
                    mMyArea = dataBean.myArea
                    mCountryId = dataBean.countyID
                    mAddressDetail = dataBean.addr
                }
            }

        })
    }


    /**
     * 请求是否有货
     */
     fun getHaveInStoreInfoPro(provinceid: Int, flag: Boolean) {
        val service = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)

        // The query carries the activity pid as it is when the request is sent. If pid changes
        // before the reply arrives, the reply still refers to the earlier product.
        service.getHaveInStoreInfo("http://api.example/BtCApi/Item/IsStockProvince?provinceid=" + provinceid + "&proid=" + mActivity_productDetail!!.pid)
                .enqueue(object : Callback<HaveInStore> {
                    override fun onResponse(call: Call<HaveInStore>, response: Response<HaveInStore>) {
                        if (response.isSuccessful) {
                            //flag为true时给mTv_address_pro赋值
                            if (flag) {
                                if (!TextUtils.isEmpty(mMyArea)) {
                                    mTv_address_pro!!.text = mMyArea
                                } else {
                                    mTv_address_pro!!.text = "上海-市辖区-松江区"
                                }
                            }

                            val haveInStore = response.body()
                            if (haveInStore != null) {
                                // The item counts as in stock only when the region reports stock
                                // and proInventory is above 0.
                                if (haveInStore.data) {
                                    if (proInventory > 0) {

                                        if (!TextUtils.isEmpty(mSource)) {
                                            // The source is trimmed so that "PC" with surrounding
                                            // whitespace still matches the PC-only check below.
                                            mSource = mSource!!.trim { it <= ' ' }
                                        }

                                        //处理仅pc有货的显示
                                        if ("PC" != mSource) {
                                            mTv_ishave!!.text = "有货"
                                        } else {
                                            mActivity_productDetail!!.productOnlyPc()

                                            mEt_num_pro!!.isEnabled = false
                                            mBt_pro_reduce!!.isEnabled = false
                                            mBt_pro_add!!.isEnabled = false
                                            mTv_ishave!!.text = "无货"
                                        }
                                    } else {
                                        mTv_ishave!!.text = "无货"
                                    }
                                } else {
                                    mTv_ishave!!.text = "该地区暂时无货"
                                }
                            }
                        }
                    }

                    // On failure the stock and address labels keep their previous text.
                    override fun onFailure(call: Call<HaveInStore>, t: Throwable) {

                    }
                })
    }
}
