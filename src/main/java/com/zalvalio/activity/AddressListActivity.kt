/*
 * Shows the signed-in user's delivery addresses fetched from the server, in one of two modes set
 * by the "is_Submit_order" extra: choosing an address for an order, or managing the list. init
 * binds the views, then getAddressInfo sends a signed Retrofit request; on success
 * parseAddressInfo rebuilds the shared mAddressInfoBeen list and handleEvent attaches the adapter
 * and listeners. A long press deletes an address after confirmation and removes it locally on
 * success. The create button and the adapter's edit callback open CreateAddressActivity for a
 * result, and onActivityResult either passes an edited address back to the order caller or fetches
 * the list again.
 */
package com.zalvalio.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvalio.activity_btb.SubmitOrderActivity_btb
import com.zalvalio.adapter.SelectAdressAdapter
import com.zalvalio.bean_btb.AddressInfoBean
import com.zalvalio.bean_btb.TestApiDeleteAddressBean
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.MakeSureDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 收货管理页面 选择地址
 * */
class AddressListActivity : MyActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code for creating an address outside order mode; onActivityResult fetches the
         * list again when this code comes back.
         */
        private const val CREATE_ADDRESS_MINE = 0x69//我的添加地址
        /**
         * Equals 1001.
         */
        private const val ORDER_MODIFICATION = 0x3E9//订单页面接受新增/修改地址信息
        /**
         * Result code sent back to the caller whenever an address is handed over, either from a
         * row tap or after an edit made from the order flow.
         */
        const val RESULT_CODE_ORDER = 60//订单页面修改地址信息
    }

    /**
     * Read from the "is_Submit_order" extra, so it defaults to 0 (management mode) when the extra
     * is absent; it is also passed to the adapter.
     */
    private var mIs_submit_order: Int = 0 //50:是提交订单选择地址，否则是编辑
    private var mTv_mid: TextView? = null
    private var mLl_create_shouhuo: LinearLayout? = null
    private var mMv_address: ListView? = null
    private var mLl_left: LinearLayout? = null

    /**
     * Backing list shared with the adapter, which is built once on this instance; parseAddressInfo
     * clears and refills it in place rather than reassigning it.
     */
    private val mAddressInfoBeen = ArrayList<AddressInfoBean>()
    private var mAddressInfoAdapter: SelectAdressAdapter? = null
    private var mLl_empty: RelativeLayout? = null
    /**
     * Id of the address already chosen, from the "addressId" extra (default 0); parseAddressInfo
     * marks the row with this id as checked.
     */
    private var mAddressId = 0

    override fun setContentView(): Int {
        return R.layout.activity_shouhuo_mannger
    }

    override fun init() {
        // initView must run first because initEvent dereferences the views it looks up with !!.
        initView()
        initEvent()
    }


    private fun initEvent() {
        // setEmptyView shows the placeholder at once, since the list has no adapter yet, so it is
        // hidden here until the fetch decides what to show.
        mLl_empty!!.visibility = View.GONE
        mLl_create_shouhuo!!.setOnClickListener(this)
        mLl_left!!.setOnClickListener(this)
        getAddressInfo()
    }

    override fun setDate() {

    }

    private fun initView() {
        mTv_mid = findViewById(R.id.title_tv_mid)
        mLl_left = findViewById(R.id.ll_back)
        mMv_address = findViewById(R.id.mv_address)
        mLl_create_shouhuo = findViewById(R.id.ll_create_address)
        mLl_empty = findViewById(R.id.ll_empty)
        // AdapterView shows this view instead of the list while the adapter is null or empty; the
        // network callbacks also set its visibility explicitly.
        mMv_address!!.emptyView = mLl_empty
        val intent = intent
        if (intent != null) {
            mAddressId = intent.getIntExtra("addressId", 0)
            mIs_submit_order = intent.getIntExtra("is_Submit_order", 0)
        }
        if (mIs_submit_order == OrderSubmitActivity.SUBMIT_ORDER) {
            mTv_mid!!.text = "选择地址"
        } else {
            mTv_mid!!.text = "地址列表"
        }

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> {
                onBackPressed()
            }
            R.id.ll_create_address -> {
                val intent = Intent(this, CreateAddressActivity::class.java)
                val bundle = Bundle()
                // Create is always flagged; in order mode is_order is added and ORDER_MODIFICATION
                // is used, so the result returns through the same branch as edits.
                bundle!!.putBoolean("create", true)
                if (mIs_submit_order == OrderSubmitActivity.SUBMIT_ORDER) {
                    //从订单页面修改地址跳转
                    bundle!!.putInt("is_order", mIs_submit_order);
                    intent.putExtras(bundle)
                    startActivityForResult(intent, ORDER_MODIFICATION)
                } else {
                    //从我的页面跳转
                    intent.putExtras(bundle)
                    startActivityForResult(intent, CREATE_ADDRESS_MINE)
                }
            }

        }
    }

    /*获取收货地址信息*/
    private fun getAddressInfo() {
        // The user and device details are read again on each call, so a refresh uses whatever
        // login is currently stored.
        val mUserInfo = FastUtils.getUserInfo(this)
        val userId = mUserInfo.userId
        val signId = mUserInfo.signId
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val device_id = FastUtils.getDeviceid(this)
        // The md5 signature is built from the sortstr field list followed by the values in that
        // order; for userId "12" and signId "ab" its input is "sortstr,UserID,State,signid120ab",
        // so any change to the parameters must change both.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .getDeliveryAddress("sortstr,UserID,State,signid", userId, 0, signId, Utils.argumentToMd5("sortstr,UserID,State,signid" + userId + 0 + signId),
                device_id,devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType)
            .enqueue(object : Callback<TestApiGetDeliveryAddress> {
                override fun onFailure(call: Call<TestApiGetDeliveryAddress>?, t: Throwable?) {
                    // A network failure only shows the placeholder; the rows already in the list
                    // are left as they are.
                    mLl_empty!!.visibility = View.VISIBLE
                }

                override fun onResponse(
                    call: Call<TestApiGetDeliveryAddress>?,
                    response: Response<TestApiGetDeliveryAddress>?
                ) {
                    if (response!!.isSuccessful) {
                        val mTestApiGetDeliveryAddress = response.body()

                        // Code 30000 is handled as success and 20255 as an expired login; any
                        // other code or a null body shows the placeholder.
                        if (mTestApiGetDeliveryAddress != null && mTestApiGetDeliveryAddress.code == 30000) {
                            val mTestApiGetDeliveryAddressData = mTestApiGetDeliveryAddress.data
                            if (mTestApiGetDeliveryAddressData != null && mTestApiGetDeliveryAddressData.size >0) {
                                mLl_empty!!.visibility = View.GONE
                                // The list must be filled before handleEvent, because the adapter
                                // reads mAddressInfoBeen when it is created or notified.
                                parseAddressInfo(mTestApiGetDeliveryAddressData)
                                handleEvent()
                            } else {
                                mLl_empty!!.visibility = View.VISIBLE
                            }
                        } else if (mTestApiGetDeliveryAddress != null && mTestApiGetDeliveryAddress.code == 20255 && currContext != null) {
                            // Shown only while currContext is non-null, and followed by
                            // User_Common.LoginOut on the same context.
                            val proToastUtils = ProToastUtils(
                                currContext,
                                R.layout.layout_toast,
                                "登录过期，请重新登录"
                            )
                            proToastUtils.show()
                            User_Common.LoginOut(currContext)
                        } else {
                            mLl_empty!!.visibility = View.VISIBLE
                        }
                    } else {
                        mLl_empty!!.visibility = View.VISIBLE
                    }

                }
            })
    }


    /**
     * Runs after every successful fetch: the adapter is created the first time and only notified
     * afterwards, while the click listeners are registered again each time.
     */
    private fun handleEvent() {

        if (mAddressInfoAdapter == null) {
            mAddressInfoAdapter = SelectAdressAdapter(this, mAddressInfoBeen, mIs_submit_order)
            mMv_address!!.adapter = mAddressInfoAdapter
        } else {
            mAddressInfoAdapter!!.notifyDataSetChanged()
        }

        // Rows can be tapped only in order mode; a tap returns the chosen bean under
        // "address_info" with RESULT_CODE_ORDER and closes the screen, while management mode sets
        // no item click listener.
        if (mIs_submit_order == OrderSubmitActivity.SUBMIT_ORDER) {
            mMv_address!!.setOnItemClickListener { parent, view, position, id ->
                val mAddressInfoBean = mAddressInfoBeen[position]
                val intent = Intent()
                intent!!.putExtra("address_info", mAddressInfoBean!!)
                setResult(RESULT_CODE_ORDER, intent)
                finish()

            }
        }
        // Returning true consumes the long press, so no item click fires afterwards and an address
        // is not also picked in order mode.
        mMv_address!!.setOnItemLongClickListener { parent, view, position, id ->
            //删除地址信息
            val mMakeSureDialog = MakeSureDialog(this)
            mMakeSureDialog.show()
            mMakeSureDialog.setTitleVisiable(View.GONE)
            mMakeSureDialog.setHeaderText("确定删除该地址吗？")
            mMakeSureDialog.setbtn_leftText("取消")
            mMakeSureDialog.setbtn_rightText("确定")
            mMakeSureDialog.setOnLeftBtnClickListener { _: View? -> mMakeSureDialog.dismiss() }
            mMakeSureDialog.setOnRightBtnClickListener { _: View? ->
                deleteAddressInfo(position)
                mMakeSureDialog.dismiss()
            }
            true
        }

        if (mAddressInfoAdapter != null) {
            //修改地址信息
            mAddressInfoAdapter!!.setOnModificationAddressInfoClickListener(object : SelectAdressAdapter.onModificationAddressInfoClickListener {
                // Edits always open CreateAddressActivity with ORDER_MODIFICATION and pass the
                // bean under the key "modication_address"; is_order is added only in order mode.
                override fun getPositionData(mAddressInfoBean: AddressInfoBean) {
                    val intent = Intent(this@AddressListActivity, CreateAddressActivity::class.java)
                    val bundle = Bundle()
                    if (mIs_submit_order == OrderSubmitActivity.SUBMIT_ORDER) {
                        //从订单页面修改地址跳转
                        bundle!!.putInt("is_order",OrderSubmitActivity.SUBMIT_ORDER)
                    }
                    bundle.putSerializable("modication_address", mAddressInfoBean)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, ORDER_MODIFICATION)
                }
            })

        }
    }

    /*解析地址信息*/
    private fun parseAddressInfo(mTestApiGetDeliveryAddressData: List<TestApiGetDeliveryAddress.DataBean>) {
        // The list is rebuilt from scratch, so the server's order and contents replace whatever
        // was shown before.
        mAddressInfoBeen.clear()
        for (i in mTestApiGetDeliveryAddressData.indices) {
            val mDataBean = mTestApiGetDeliveryAddressData[i]
            val mAddressInfoBean = AddressInfoBean()
            mAddressInfoBean.setAddressDetailContent(mDataBean.getAddr())//地址详情
            mAddressInfoBean.setAddressAreaContent(mDataBean.getMyArea())//城市地区
            mAddressInfoBean.setName(mDataBean.getConsignee())//收货人姓名
            mAddressInfoBean.setPhoneNum(mDataBean.getMob())//收货人手机号
            mAddressInfoBean.setAddressId(mDataBean.getID())//地址ID
            mAddressInfoBean.defaultAddress = mDataBean.getDefaultAddr()//是否是默认地址
            mAddressInfoBean.setCountyID(mDataBean.getCountyID())
            // With mAddressId 7 and server ids 3 and 7, only the second row is checked; with the
            // default 0, no row is checked unless an address has id 0.
            if (mAddressId == mDataBean.getID()) {
                mAddressInfoBean.isChecked = true
            }
            mAddressInfoBeen.add(mAddressInfoBean)
        }

    }

    /*删除收货地址信息*/
    fun deleteAddressInfo(position: Int) {
        val mUserInfo = FastUtils.getUserInfo(this)
        val userId = mUserInfo.userId
        val signId = mUserInfo.signId
        val devicesMessage = FastUtils.getDevicesMessage(this)
        val device_id = FastUtils.getDeviceid(this)
        // The id is taken before the request so that the success handler removes the row by id
        // rather than by position, which could point at a different row once the list has changed.
        val addressId = mAddressInfoBeen[position].addressId
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            .deleteAddress("sortstr,ID,UserID,signid", mAddressInfoBeen[position].addressId, userId, signId,
                Utils.argumentToMd5("sortstr,ID,UserID,signid" + mAddressInfoBeen[position].addressId + userId + signId),device_id
                ,devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType
            )
            .enqueue(object : Callback<TestApiDeleteAddressBean> {
                override fun onFailure(call: Call<TestApiDeleteAddressBean>?, t: Throwable?) {
                    var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "删除失败")
                    proToastUtils.show()

                }

                override fun onResponse(call: Call<TestApiDeleteAddressBean>?, response: Response<TestApiDeleteAddressBean>?) {
                    if (response!!.isSuccessful) {
                        val body = response.body()
                        if (body == null) {
                            var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "删除失败")
                            proToastUtils.show()
                        } else {
                            // Success needs both this exact msg and code 30000; a 30000 reply with
                            // any other msg falls through and shows that msg as a toast.
                            if ("删除成功" == body.msg && 30000 == body.code) {
                                // The row with the deleted address id is removed locally
                                // instead of refetching the list.
                                mAddressInfoBeen.removeAll { it.addressId == addressId }
                                mAddressInfoAdapter!!.notifyDataSetChanged()
                                var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "删除成功")
                                proToastUtils.show()
                            } else {
                                // For an expired login this path clears four stored credential
                                // keys and opens LoginActivity directly, instead of calling
                                // User_Common.LoginOut as the fetch does.
                                if (body.code == 20255 && currContext != null) {
                                    var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                    proToastUtils.show()
                                    SpUtil.removeString(currContext,"new_userid")
                                    SpUtil.removeString(currContext,"new_signid")
                                    SpUtil.removeString(currContext,"user_id")
                                    SpUtil.removeString(currContext,"signid")
                                    startActivity(Intent(currContext, LoginActivity::class.java))
                                } else {
                                    // Any other error shows the server's msg when it is non-empty
                                    // and the generic failure text otherwise.
                                    if (!TextUtils.isEmpty(body?.msg)) {
                                        var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, body?.msg)
                                        proToastUtils.show()
                                    } else {
                                        var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "删除失败")
                                        proToastUtils.show()
                                    }
                                }
                            }
                        }
                    } else {
                        var proToastUtils = ProToastUtils(currContext, R.layout.layout_toast, "删除失败")
                        proToastUtils.show()
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // In order mode an edited or newly created address that comes back with
            // RESULT_CODE_MODIFICATION_PRO goes straight back to the order caller, and this screen
            // closes.
            if (requestCode == ORDER_MODIFICATION && resultCode == CreateAddressActivity.RESULT_CODE_MODIFICATION_PRO) {
                val mAddressInfoBean = data!!.getSerializableExtra("address_info_from_modification") as AddressInfoBean
                val intent = Intent(this, SubmitOrderActivity_btb::class.java)
                intent!!.putExtra("address_info", mAddressInfoBean!!)
                setResult(RESULT_CODE_ORDER, intent);
                finish()
            }
        }
        // The literal 50 is the order-mode value described on mIs_submit_order; outside order
        // mode, either request code fetches the list again whatever the result code, including a
        // cancelled create.
        if (mIs_submit_order != 50) {
            if (requestCode == CREATE_ADDRESS_MINE || requestCode == ORDER_MODIFICATION) {
                refreshData()
                // This runs immediately while the fetch is still pending, so it scrolls the list
                // as it stands at that moment.
                mMv_address?.setSelection(0)
            }
        }
    }

    private fun refreshData() {
        getAddressInfo()
    }

}
