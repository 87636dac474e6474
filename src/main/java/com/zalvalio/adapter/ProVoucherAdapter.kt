/*
 * Lists a product's vouchers, each row showing name, value, minimum spend, validity window and a
 * claim button, and sends a claim request when the button is tapped. getView binds rows through a
 * tagged ViewHolder. For a voucher whose UnReceiveCount is above zero, it attaches a listener that
 * calls getProDetailVoucher with that row's bean. That method checks login, shows a loading
 * dialog, signs the request with an MD5 over the sort string, user id and voucher id, and enqueues
 * a Retrofit call. The call's callbacks dismiss the dialog and toast the outcome, logging the user
 * out on one server code.
 */
package com.zalvalio.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zalvalio.activity.LoginActivity
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.ProductDetail
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProVoucherAdapter(mContext: Context?, proData: List<ProductDetail.DataBean.VouchersBean>) : BaseAdapter() {
    private val mContext: Context?
    private var mProVoucher: List<ProductDetail.DataBean.VouchersBean> = ArrayList()
    /**
     * Created lazily on the first claim and then reused, so every later claim from this adapter
     * shows and dismisses the same dialog.
     */
    private var mLoading_view: Loading_view? = null

    init {
        this.mContext = mContext
        this.mProVoucher = proData
    }

    override fun getCount(): Int {
        return mProVoucher.size
    }

    override fun getItem(position: Int): Any {
        return mProVoucher.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()
            convertView = View.inflate(mContext, R.layout.item_voucher_pro, null)
            holder.mVoucher_name = convertView.findViewById(R.id.tv_voucher_name) as TextView
            holder.mVoucher_money = convertView.findViewById(R.id.tv_voucher_money) as TextView
            holder.mVoucher_time = convertView.findViewById(R.id.tv_voucher_time) as TextView
            holder.mVoucher_limit = convertView.findViewById(R.id.tv_voucher_limit) as TextView
            holder.mVoucher_get = convertView.findViewById(R.id.tv_voucher_get) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val vouchersBean = mProVoucher.get(position)

        holder.mVoucher_limit!!.text = "满" + vouchersBean.LimitMoney + "可用"
        holder.mVoucher_name!!.text = vouchersBean.Name
        if (holder.mVoucher_money != null)
            holder.mVoucher_money!!.text = vouchersBean.Value.toString()
        // Both dates need at least ten characters. Dashes are swapped for dots, which keeps the
        // length, and then the first ten characters of each are joined with a dash. A shorter
        // value blanks the text so a recycled row shows no stale window.
        if (vouchersBean.BeginDate!!.length >= 10 && vouchersBean.EndDate!!.length >= 10){
            holder.mVoucher_time!!.text = vouchersBean.BeginDate!!.replace("-",".").substring(0,10) + "-" + vouchersBean.EndDate!!.replace("-",".").substring(0,10)
        } else {
            holder.mVoucher_time!!.text = ""
        }
        // Text, background and clickability are all rewritten in each branch because rows are
        // recycled between vouchers with and without stock left.
        if (vouchersBean.UnReceiveCount > 0){
            holder.mVoucher_get!!.text = "点击领取"
            holder.mVoucher_get!!.setBackgroundResource(R.drawable.get_voucher)
            holder.mVoucher_get!!.isClickable = true
            // The lambda captures this bind's vouchersBean, so a tap claims the voucher currently
            // shown in the row.
            holder.mVoucher_get!!.setOnClickListener {
                //拿优惠券
                getProDetailVoucher(vouchersBean)
            }
        }else{
            holder.mVoucher_get!!.text = "已领完"
            holder.mVoucher_get!!.setBackgroundResource(R.drawable.voucher_no_quantity)
            holder.mVoucher_get!!.isClickable = false
        }
        return convertView
    }
    //领取优惠券
    private fun getProDetailVoucher(vouchersBean:ProductDetail.DataBean.VouchersBean) {
        // With a null context the tap does nothing: no login check, no dialog and no request.
        if(null != mContext){
            //判断登录
            if(FastUtils.isLogin(mContext!!)){
                val bean = FastUtils.getUserInfo(mContext!!) ; val devicesMSG = FastUtils.getDevicesMessage(mContext!!)
                val mDeviceId = FastUtils.getDeviceid(mContext!!);
                // The dialog is built only when none exists yet; the same instance is shown again
                // for each later claim.
                if(mLoading_view == null)mLoading_view = Loading_view(mContext, R.style.CustomDialog, "正在领取")
                mLoading_view!!.show();
                // These names list the signed parameters. The MD5 input is this same string
                // followed directly by the user id and the voucher id, with no separators.
                val sortstr = "sortstr,UserID,amt_VouchersID"
                val mService = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                mService.getProDiscountCoupon(sortstr,bean.userId,bean.signId,vouchersBean.VID.toString(), Utils.argumentToMd5(sortstr+bean.userId+vouchersBean.VID),mDeviceId,devicesMSG.phoneVersion,devicesMSG.clientVersion,devicesMSG.clientType).enqueue(object :Callback<CancelOrderBean>{
                    // Transport failures, such as no connection or a timeout, dismiss the dialog
                    // and show the generic failure toast.
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                        ProToastUtils(mContext,R.layout.layout_toast,"领取失败").show()
                    }

                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        if(mLoading_view!=null)mLoading_view!!.dismiss()
                        if (response.isSuccessful){
                            val bean = response.body()
                            // Code 30000 counts as success. Its toast shows only when the server
                            // sent a non-empty msg, so an empty msg gives no feedback.
                            if(bean != null && bean.code == 30000){
                                if (!TextUtils.isEmpty(bean.msg))ProToastUtils(mContext,R.layout.layout_toast,bean.msg).show()
                            }else{
                                // Code 20255 means the session expired: the user is told so and
                                // logged out through User_Common.
                                if(bean != null && bean.code == 20255 && mContext != null){
                                    ProToastUtils(mContext,R.layout.layout_toast,"登录过期，请重新登录").show()
                                    User_Common.LoginOut(mContext!!)
                                }else{
                                    // Any other code shows the server's msg if present, otherwise
                                    // the generic failure text; a null body also takes the generic
                                    // text.
                                    if (bean != null && !TextUtils.isEmpty(bean.msg))ProToastUtils(mContext,R.layout.layout_toast,bean.msg).show() else ProToastUtils(mContext,R.layout.layout_toast,"领取失败").show()
                                }
                            }
                        }else{
                            // A non-2xx HTTP status gets the same generic failure toast as a
                            // transport failure.
                            ProToastUtils(mContext,R.layout.layout_toast,"领取失败").show()
                        }
                    }
                })
            }else{
                // A user who is not logged in is sent to LoginActivity instead of claiming, and no
                // request is made.
                mContext!!.startActivity(Intent(mContext, LoginActivity::class.java))
            }
        }
    }

    inner class ViewHolder {
        var mVoucher_money: TextView? = null
        var mVoucher_name: TextView? = null
        var mVoucher_time: TextView? = null
        var mVoucher_limit: TextView? = null
        var mVoucher_get: TextView? = null
    }
}
