package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.google.gson.Gson
import com.zalvalio.activity.OrderSubmitActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view_btb.SlideDetailsLayout
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {
    private var mDefaultAddress: String? = null
    private var mSlide_detail_layout: SlideDetailsLayout? = null
    private var mEt_num_pro: EditText? = null
    private var mCartLoading_view: Loading_view? = null
    private var mMListActivityGroup: List<ProductDetail.DataBean.ListActivityBean>? = null
    private var mProPrice: String? = null
    private var mActivity_productDetail: ProductDetailActivity? = null
    private var mBuy:Boolean = false
    internal var mCountryId = -1

    //选择阶梯价
    private fun selectPrice(count: Int): String? {
        // This picks the tier price for a quantity. With tiers of Quantity 1, 10 and 50, a count
        // of 5 gets the price of tier 1, 10 gets tier 10, 60 gets tier 50, and 0 gets tier 1. A
        // non-null list must hold at least one tier, because index 0 is read directly.
        if (mMListActivityGroup != null) {
            //对集合进行排序
            Collections.sort(mMListActivityGroup, Comparator<ProductDetail.DataBean.ListActivityBean> { o1, o2 -> o1.Quantity.compareTo(o2.Quantity) })
            val datasSize = mMListActivityGroup!!.size
            val firstData = mMListActivityGroup!![0]
            val firstQuantity = firstData.Quantity
            val firstActivityMoney = firstData.ActivityMoney
            //如果不大于集合里的第一个元素，直接返回
            if (count <= firstQuantity) {
                return firstActivityMoney
            } else {
                //角标
                val lastIndex = datasSize - 1
                //获取集合里的最后一个价格跟数量
                val lastData = mMListActivityGroup!![lastIndex]
                //如果不小于集合里的最后一个元素，直接返回
                if (count >= lastData.Quantity) {
                    return lastData.ActivityMoney
                } else {
                    //获取集合里中间的价格跟数量
                    for (i in 1..lastIndex) {
                        //前一个
                        val currentData = mMListActivityGroup!![i-1]
                        //当前数量
                        val quantity = mMListActivityGroup!![i].Quantity
                        //前一个数量
                        val currentQuantity = currentData.Quantity
                        //输入的数量小于当前数量而且不小于前一个数量
                        if (count < quantity && count >= currentQuantity) {
                            return currentData.ActivityMoney
                        }
                        if (i == lastIndex) {
                            break
                        }
                    }
                }
            }
        }
        // Without tier data, the plain product price is used.
        return mProPrice
    }
    //可以配置的地址
    private fun getAddressInfo() {
        val userInfo = FastUtils.getUserInfo(currContext)
        val userID = userInfo.userId
        val signID = userInfo.signId
        val devices = FastUtils.getDevicesMessage(currContext)
        val onlyId = FastUtils.getDeviceid(currContext)
        val parameter_sort = "sortstr,UserID,State,signid"
        val zsdz = "0"
        // The signature is the MD5 of the field-order string followed by the values in that same
        // order: UserID, State, signid. State is signed as "0" and sent as 0, so both must change
        // together.
        val size = Utils.argumentToMd5(parameter_sort + userID + zsdz + signID)
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getDeliveryAddress(parameter_sort, userID, 0,
                signID, size, onlyId, devices.phoneVersion, devices.clientVersion,
                devices.clientType)

        // Network failures are ignored without any message to the user.
        call.enqueue(object : Callback<AddressConfigModel> {
            override fun onFailure(call: Call<AddressConfigModel>, t: Throwable) {
            }

            override fun onResponse(call: Call<AddressConfigModel>, response: Response<AddressConfigModel>) {
                // A non-2xx reply or an empty body is dropped silently.
                if (!response.isSuccessful) { //请求失败
                    return
                }
                val addressConfigBody = response.body() ?: return
                val code = addressConfigBody.code
                when (code) {
                    // On 30000, the reply is handed on to pick the default address.
                    30000 -> {
                        //选择默认的地址
                        DealEntrustView.getDefaultAddressBean(addressConfigBody)
                    }
                    else -> {
                        run {
                            ProToastUtils(currContext, R.layout.layout_toast, "获取配送活动失败！").show()
                        }
                        run {
                            ProToastUtils(currContext, R.layout.layout_toast, "获取配送活动失败！").show()

                        }
                    }
                }
            }
        })
    }

    /**
     * @param countyID
     * 可能是县层级
     */
    internal fun selectProvinceIdByCouId(countyID: Int, isLocation: Boolean) {
        // The cached address tree is searched province, then city, then county, for the given
        // county id. A missing or unparseable cache falls back to province 9.
        val address_new = SpUtil.getString(currContext, "address_new", "")
        if (!TextUtils.isEmpty(address_new)) {
            val gson = Gson()
            val testApiGetAllProvinceInfo: TestApiGetAllAddressInfo?
            try {
                testApiGetAllProvinceInfo = gson.fromJson(address_new, TestApiGetAllAddressInfo::class.java)
            } catch (e: Exception) {
                //如果解析失败，使用默认的
                getHaveInStoreInfoPro(9, true)
                return
            }

            // A null parse result returns without any request.
            if (testApiGetAllProvinceInfo == null) {
                return
            }
            val dataPro = testApiGetAllProvinceInfo.data
            if (dataPro != null) {
                val dataProSize = dataPro.size
                for (dataBeanProIndex in 0..dataProSize - 1) {
                    val dataBeanPro = dataPro[dataBeanProIndex]
                    if (dataBeanPro == null) {
                        continue
                    }
                    val citias = dataBeanPro.cities ?: continue
                    val citiasSize = citias.size
                    for (dataBeanCitiIndex in 0..citiasSize - 1) {
                        val dataBeanCiti = citias[dataBeanCitiIndex] ?: continue
                        val countries = dataBeanCiti.countries ?: continue
                        val countriesSize = countries.size
                        for (dataBeanCoutyIndex in 0..countriesSize - 1) {
                            val dataBeanCouty = countries[dataBeanCoutyIndex] ?: continue
                            //比对地址
                            if (countyID == dataBeanCouty.id) {
                                // The province id of the matching county becomes the default
                                // address.
                                mDefaultAddress = dataBeanPro.id.toString() + ""
                                // The ids are persisted only when the call comes from location
                                // lookup and a context is still attached.
                                if (isLocation && currContext != null) {
                                    SpUtil.saveIntinfo(currContext, "countryId", mCountryId)
                                    SpUtil.saveIntinfo(currContext, "provinceId", dataBeanPro.id)
                                }
                                //获取省下的地址信息
                                getHaveInStoreInfoPro(dataBeanPro.id, true)
                                //找到了，就退出循环
                                break
                            }
                        }
                    }
                }
            } else {
                getHaveInStoreInfoPro(9, true)
            }
        } else {
            getHaveInStoreInfoPro(9, true)
        }
    }

    private fun addToCart(buyType: Int) {
        if (mCartLoading_view == null) {
            mCartLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在加入")
        }
        mCartLoading_view!!.show()
        // Empty input stops here, before the request is built.
        if (TextUtils.isEmpty(mEt_num_pro!!.text.toString().trim { it <= ' ' })) {
            return
        }
        val userInfo = FastUtils.getUserInfo(mActivity_productDetail)
        // The trimmed text is parsed as an Int, so it must be digits only.
        val carAmount = mEt_num_pro!!.text.toString().trim { it <= ' ' }.toInt()
        val deviceMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
        val onlyId = FastUtils.getDeviceid(mActivity_productDetail)
        val parameter_sort = "sortstr,UserID,ProductID,Signid"
        // The signature covers UserID, ProductID and Signid in the order named in parameter_sort.
        // Amount and buyType are sent but not signed.
        val size = Utils.argumentToMd5(parameter_sort + userInfo.userId + mActivity_productDetail!!.pid + userInfo.signId)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).addToShoppingCart(parameter_sort, userInfo.userId,
                mActivity_productDetail!!.pid, carAmount, true, onlyId, userInfo.signId, buyType, 0, "0", "0", size,
                deviceMessage.phoneVersion, deviceMessage.clientVersion, deviceMessage.clientType).enqueue(object : Callback<ShoppingCartNum> {
            override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                // The dialog is dismissed only while the host activity is still alive, since the
                // dialog belongs to its window.
                if (mActivity_productDetail != null && !mActivity_productDetail!!.isFinishing) {
                    if (mCartLoading_view != null) {
                        mCartLoading_view!!.dismiss()
                    }
                }
                if (response.isSuccessful) {
                    val shoppingcartNumBody = response.body()
                    // The code 30000 marks success.
                    if (shoppingcartNumBody != null && shoppingcartNumBody.code == 30000) {

                        // With buyType 0, the product is added to the cart and the badge count is
                        // refreshed from the reply. With buyType 1, the order submit screen opens
                        // instead.
                        if (buyType == 0) {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast_add_cart, shoppingcartNumBody.msg)
                            toast.show()
                            mActivity_productDetail!!.setShoppingNum(shoppingcartNumBody.data)
                        } else if (buyType == 1) {
                            startActivity(Intent(currContext, OrderSubmitActivity::class.java))
                        }
                    } else if (shoppingcartNumBody != null && shoppingcartNumBody.code == 20255 && currContext != null) {
                        //登录过期
                        val toast = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                        toast.show()

                        User_Common.LoginOut(currContext)
                        return
                    }
                    else if (shoppingcartNumBody != null) {
                        // The server message is preferred. A generic text is shown when the
                        // message is empty.
                        if (!TextUtils.isEmpty(shoppingcartNumBody.msg)) {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, shoppingcartNumBody.msg)
                            toast.show()
                        } else {
                            val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                            toast.show()
                        }
                    } else {
                        val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                        toast.show()
                    }
                } else {
                    val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                    toast.show()
                }
            }

            override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                if (mActivity_productDetail != null && !mActivity_productDetail!!.isFinishing) {
                    if (mCartLoading_view != null) {
                        mCartLoading_view!!.dismiss()

                    }
                }
                val toast = ProToastUtils(mActivity_productDetail, R.layout.layout_toast, "加入失败")
                toast.show()
            }
        })

    }
}
