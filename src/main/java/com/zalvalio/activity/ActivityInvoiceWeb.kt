/*
 * Shows one order's invoice details from the OrderDetail.DataBean passed in the launch intent
 * under "orderinfo". init does all the work: it sets the invoice status, the download buttons, the
 * title and tax-number rows, the progress steps and the order status text. setDate is left empty.
 */
package com.zalvalio.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.beans.OrderDetail
import com.zalvalio.goujiuwang.R

class ActivityInvoiceWeb : MyActivity() {
    override fun init() {
        val ll_left = findViewById<LinearLayout>(R.id.ll_left)
        ll_left.setOnClickListener { finish() }
        //获取订单详情
        val dataBean  = intent.getSerializableExtra("orderinfo") as OrderDetail.DataBean
        // The status line below reads the order's state (the one the order list shows), not the pay method.
        val mPay_way = dataBean.state
        // invoiceState 0 is pending and 1 is in progress, and both hide the download buttons. Any
        // other value counts as issued.
        if(dataBean.invoiceState == 0){
            findViewById<TextView>(R.id.tv_kp).text = "待开票"
            findViewById<TextView>(R.id.cancel_Order).visibility = View.GONE
            findViewById<TextView>(R.id.cancel_Order2).visibility = View.GONE
        }else if(dataBean.invoiceState == 1){
            findViewById<TextView>(R.id.tv_kp).text = "开票中"
            findViewById<TextView>(R.id.cancel_Order).visibility = View.GONE
            findViewById<TextView>(R.id.cancel_Order2).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_kp).text = "已开票"
            findViewById<TextView>(R.id.cancel_Order).visibility = View.VISIBLE
            // With exactly one invoice, the loop runs once and opens entry 0's download URL in a
            // viewer chosen by the system through ACTION_VIEW.
            if(dataBean.orderInvoiceList!=null &&dataBean.orderInvoiceList!!.size == 1){
                findViewById<TextView>(R.id.cancel_Order2).visibility = View.GONE
                findViewById<TextView>(R.id.cancel_Order).setOnClickListener {
                    var num = 0
                    while (num < dataBean.orderInvoiceList!!.size) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(dataBean.orderInvoiceList!![0].invoiceDownloadUrl)
                        startActivity(intent)
                        num++
                    }
                }
            }else{
                // This branch also covers a null or empty list. The second button opens entry 1's
                // URL only when the list has at least two entries, so a click does nothing
                // otherwise.
                findViewById<TextView>(R.id.cancel_Order2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cancel_Order2).setOnClickListener {
                    var num = 0
                    if ((dataBean.orderInvoiceList?.size ?: 0) > 1) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(dataBean.orderInvoiceList!![1].invoiceDownloadUrl)
                        startActivity(intent)
                        num++
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_bh).setText(dataBean.number)
        findViewById<TextView>(R.id.tv_time).setText(dataBean.createTime)
        // The invoice type and the detail label are fixed texts and do not come from the order.
        findViewById<TextView>(R.id.tv_type).setText("电子普通发票")
        findViewById<TextView>(R.id.tv_fp).setText("明细")
         //设置用户公司
        val mInvoice_unit = dataBean.invoiceTitle
        //设置个人的时候不显示税号
        if(mInvoice_unit!!.contains("个人")){
            findViewById<LinearLayout>(R.id.ll_ns).visibility = View.GONE
        }else{
            if(mInvoice_unit!!.contains("税号")){
                // A company title is expected as "name;tax number". For example, "Acme;税号123"
                // splits into "Acme" for tv_title and "税号123" for tv_ns. Any other number of parts
                // leaves both rows at their layout defaults.
                val split = mInvoice_unit.split(";")
                if(split.size==2){
                    findViewById<LinearLayout>(R.id.ll_ns).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title).setText(split[0])
                    findViewById<TextView>(R.id.tv_ns).setText(split[1])
                }
            }
        }
        // Step 2 is always marked green. Step 3 is marked as well only when the order is complete
        // (state 3) and the invoice is issued (invoiceState 2).
        if (dataBean!!.state == 3 && dataBean!!.invoiceState == 2) {
            findViewById<ImageView>(R.id.iv_img2).setImageResource(R.mipmap.zp)
            findViewById<View>(R.id.v_img1).setBackgroundColor(Color.parseColor("#6FD644"))
            findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#6FD644"))
            findViewById<ImageView>(R.id.v_img3).setImageResource(R.mipmap.zp)
            findViewById<View>(R.id.v_img2).setBackgroundColor(Color.parseColor("#6FD644"))
            findViewById<TextView>(R.id.tv_text3).setTextColor(Color.parseColor("#6FD644"))
        } else {
            findViewById<ImageView>(R.id.iv_img2).setImageResource(R.mipmap.zp)
            findViewById<View>(R.id.v_img1).setBackgroundColor(Color.parseColor("#6FD644"))
            findViewById<TextView>(R.id.tv_text2).setTextColor(Color.parseColor("#6FD644"))
        }
        // States 8 and 255 both show "cancelled", and states 0 and 1 both show "awaiting
        // shipment". Any state not listed here leaves tv_state unchanged.
        if (mPay_way == 8 || mPay_way == 255) {
            findViewById<TextView>(R.id.tv_state).setText("已取消")

        }else if (mPay_way == 0) {
            findViewById<TextView>(R.id.tv_state).setText("等待卖家发货")
        } else if (mPay_way == 1) {
            findViewById<TextView>(R.id.tv_state).setText("等待卖家发货")
        } else if (mPay_way == 2) {
            findViewById<TextView>(R.id.tv_state).setText("卖家已发货")
        } else if (mPay_way == 3) {
            findViewById<TextView>(R.id.tv_state).setText("交易完成")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This works only if the base onCreate has already inflated the layout, since findViewById
        // returns null before that.
        findViewById<TextView>(R.id.tv_mid).setText("发票详情")
    }

    override fun setContentView(): Int {
        return R.layout.activity__invoice_wb
    }

    override fun setDate() {

    }
}
