/*
 * Binds AddressInfoBean entries to rows showing name, phone, detail and area text, a check image,
 * a default-address label and an edit area. The list is taken in the constructor and only read
 * afterwards. mIs_submit_order, compared with OrderSubmitActivity.SUBMIT_ORDER, decides for every
 * row whether the check image is shown. Taps on a row's edit area go to the listener set through
 * setOnModificationAddressInfoClickListener, which receives that row's entry; with no listener set
 * the tap does nothing.
 */
package com.zalvalio.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.activity.OrderSubmitActivity
import com.zalvalio.bean_btb.AddressInfoBean
import com.zalvalio.goujiuwang.R

class SelectAdressAdapter(private val mContext: Context, shoppingCarInfoBeen: ArrayList<AddressInfoBean>, private val mIs_submit_order: Int) : BaseAdapter() {

    /**
     * The empty list is replaced in init by the constructor argument itself, so later changes the
     * caller makes to that list show once rows are rebound.
     */
    private var mAddressInfoBean: ArrayList<AddressInfoBean> = ArrayList()
    /**
     * Created on the first non-default row and then shared by every later non-default row.
     */
    private var mColorDrawable: ColorDrawable? = null

    init {
        mAddressInfoBean = shoppingCarInfoBeen
    }

    override fun getCount(): Int {
        return mAddressInfoBean.size
    }

    override fun getItem(position: Int): Any {
        return mAddressInfoBean[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val view: View

        if (null == convertView) {
            holder = ViewHolder()
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // without adding the row, leaving the list view to add it.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_address_pro, parent, false)
            holder.mTv_name_address = view.findViewById<TextView>(R.id.tv_name_address)
            holder.mTv_phone_num = view.findViewById<TextView>(R.id.tv_phone_num)
            holder.mTv_address_detail = view.findViewById<TextView>(R.id.tv_address_detail)
            holder.mIv_modification = view.findViewById<LinearLayout>(R.id.iv_modification)
            holder.mTv_address_detail_area = view.findViewById<TextView>(R.id.tv_address_detail_area)
            holder.mCb_address_info = view.findViewById<ImageView>(R.id.cb_address_info)

            holder.mBt_default_address = view.findViewById<TextView>(R.id.default_dizhi_btb)

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder

        }

        holder.mTv_name_address!!.text = mAddressInfoBean[position].name
        holder.mTv_phone_num!!.text = mAddressInfoBean[position].phoneNum

        holder.mTv_address_detail!!.text = mAddressInfoBean[position].addressDetailContent
        holder.mTv_address_detail_area!!.text = mAddressInfoBean[position].addressAreaContent

        // Both branches set an image, so a recycled row never keeps the check state of the entry
        // it showed before.
        if (mAddressInfoBean[position].isChecked) {
            holder.mCb_address_info!!.setImageResource(R.drawable.pro_check_true)
        } else {
            holder.mCb_address_info!!.setImageResource(R.drawable.pro_check_false)
        }

        if (mIs_submit_order == OrderSubmitActivity.SUBMIT_ORDER) {
            holder.mCb_address_info!!.setVisibility(View.VISIBLE)
        } else {
            holder.mCb_address_info!!.setVisibility(View.GONE)
        }

        // Only the value 1 marks the default address; any other value, such as 0, clears the label
        // text and gives it a transparent background.
        if (1 == mAddressInfoBean[position].defaultAddress) {
            holder.mBt_default_address!!.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_cuxiao))
            holder.mBt_default_address!!.text = "默认"
        } else {
            if (mColorDrawable == null) {
                mColorDrawable = ColorDrawable(Color.TRANSPARENT)
            }
            holder.mBt_default_address!!.setBackgroundDrawable(mColorDrawable)
            holder.mBt_default_address!!.text = ""
        }
        // A new listener replaces the one from the row's previous position on each bind, and it
        // reads mAddressInfoBean[position] at tap time, so a tap reports whatever entry sits at
        // the last bound position.
        holder.mIv_modification!!.setOnClickListener {
            if (modificationAddressInfoClickListener != null) {
                modificationAddressInfoClickListener!!.getPositionData(mAddressInfoBean[position])
            }
        }
        return view
    }

    /**
     * Callback receiving the AddressInfoBean whose edit area was tapped.
     */
    interface onModificationAddressInfoClickListener {
        fun getPositionData(mAddressInfoBean: AddressInfoBean)
    }

    /**
     * Passing null removes the listener, after which taps on edit areas do nothing.
     */
    fun setOnModificationAddressInfoClickListener(modificationAddressInfoClickListener: onModificationAddressInfoClickListener?) {
        this.modificationAddressInfoClickListener = modificationAddressInfoClickListener
    }

    private var modificationAddressInfoClickListener: onModificationAddressInfoClickListener? = null

    inner class ViewHolder {
        var mCb_address_info: ImageView? = null
        var mTv_name_address: TextView? = null
        var mTv_phone_num: TextView? = null
        var mTv_address_detail: TextView? = null
        var mIv_modification: LinearLayout? = null
        var mTv_address_detail_area: TextView? = null
        var mBt_default_address: TextView? = null
    }
}
