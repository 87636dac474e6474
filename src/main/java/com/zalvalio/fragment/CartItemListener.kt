/*
 * Binds one shopping-cart entry (ShoppingCartInfo.DataBean.CartInfoBean) into a row of the cart
 * list and attaches the row's click targets. Item_View reads shared state from the owning
 * ShoppingCartFragment: mUpBuyList for entries tied to this item, mColor for badge colors and
 * currContext for image loading. It hands the gift, mGift and jiajiagou sub-lists back to the
 * fragment's bind_ZengPin, bind_ManZeng and bindUpBuy. Each click listener it creates receives
 * this listener, which exposes the fragment through the fragment property overridden from
 * BindShoppingCartInfoCallback.
 */
package com.zalvalio.fragment

import Fast.Adapter.V1Adapter
import Fast.Adapter.ViewHolder
import Fast.View.MyListView

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.zalvalio.application.Page
import com.zalvalio.beans.GlideRoundTransform
import com.zalvalio.beans.ShoppingCartInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils_btb.SubProductPrice

/**
 * Holds no state besides fragment; each optional section in Item_View is set to VISIBLE or GONE on
 * both branches, so a recycled row does not keep the previous entry's sections.
 */
class CartItemListener(override val fragment: ShoppingCartFragment) : V1Adapter.V1AdapterListener<ShoppingCartInfo.DataBean.CartInfoBean>, BindShoppingCartInfoCallback {
    /**
     * Row taps are not handled here; the row's separate areas get their own listeners in
     * Item_View.
     */
    override fun Item_Click(holder: ViewHolder, value: ShoppingCartInfo.DataBean.CartInfoBean,  position: Int) {

    }
    override fun Item_View(holder: ViewHolder, value: ShoppingCartInfo.DataBean.CartInfoBean, position: Int) {

        val cartAdd = holder.get<View>(R.id.ll_cart_add)
        val cartReduce = holder.get<View>(R.id.ll_cart_reduce)
        val cartNum = holder.get<View>(R.id.ll_cart_num)
        val addCart = holder.get<ImageView>(R.id.iv_add_cart)
        val reduceCart = holder.get<ImageView>(R.id.iv_reduce_cart)
        val cartItem = holder.get<View>(R.id.ll_cart_item)
        val checkOrder = holder.get<View>(R.id.ll_check_order)
        val proCheck = holder.get<ImageView>(R.id.iv_pro_check)
        val cartName = holder.get<TextView>(R.id.tv_cart_name)
        val cartProImg = holder.get<ImageView>(R.id.iv_cart_pro_img)
        val price2 = holder.get<TextView>(R.id.tv_price2)
        val price3 = holder.get<TextView>(R.id.tv_price3)
        val cartProNum = holder.get<TextView>(R.id.tv_cart_pro_num)
        val manjianTv = holder.get<TextView>(R.id.manjian_tv)
        val jiajiagouListview = holder.get<MyListView>(R.id.jiajiagou_listview_cart)
        val jiajiagouLayout = holder.get<LinearLayout>(R.id.jiajiagou_layout_cart)
        val zengPingLV = holder.get<MyListView>(R.id.zengpin_listview_cart)
        val manzengListview = holder.get<MyListView>(R.id.manzeng_listview_cart)
        val zengListview = holder.get<MyListView>(R.id.zeng)
        //加价购
        val jiajiagouBeanList = ArrayList<ShoppingCartInfo.DataBean.CartInfoBean>()
        // Scans the fragment's whole mUpBuyList on every bind and keeps entries whose
        // typeMainProId equals this item's id, e.g. with cart items 7 and 9, an entry with
        // typeMainProId 9 is listed only under item 9; an empty mUpBuyList gives an empty range
        // and no entries.
        for (i in 0..fragment.mUpBuyList.size - 1) {
            val shoppingCartInfo = fragment.mUpBuyList[i]
            if (value.id == shoppingCartInfo.typeMainProId) {
                jiajiagouBeanList.add(shoppingCartInfo)
            }
        }

        // Quantity is concatenated onto an empty string so setText gets a CharSequence; an Int
        // argument would be taken as a string resource id.
        cartProNum.setText("" + value.quantity)
        cartName.setText(value.name)
        // The same userPrice, formatted by FastUtils.getPriceT, goes through getSubProductPrice
        // for tv_price2 and getSubProductPriceOdd for tv_price3.
        price2.setText(SubProductPrice.getSubProductPrice(FastUtils.getPriceT("" + value.userPrice)))
        price3.setText(SubProductPrice.getSubProductPriceOdd(FastUtils.getPriceT("" + value.userPrice)))

        //赠品
        val mGift = value.mGift
        val gifts = value.gift
        val jjgActivityId = value.jjgActivityId
        val proType = value.type

        manjianTv.visibility = View.GONE

        //加价购item点击
        if (jjgActivityId != 0) {
            //价格
            val price = value.userPrice
            val quantity = value.quantity
            val total = price * quantity
            jiajiagouLayout.setVisibility(View.VISIBLE)
            // A nonzero jjgActivityId shows the jiajiagou layout; its listener gets the activity
            // id, the entry, the matching mUpBuyList entries and the line total, e.g. userPrice 30
            // and quantity 2 give 60.
            jiajiagouLayout.setOnClickListener(UpBuyClickListener(this, jjgActivityId, value, jiajiagouBeanList, total))
        } else {
            //无活动，加价购无显示
            jiajiagouLayout.setVisibility(View.GONE)
        }

        //赠品
        if(gifts !== null && gifts.size>0){
            // A non-null, non-empty gift list is shown and bound by the fragment; a null or empty
            // one is hidden.
            zengPingLV.setVisibility(View.VISIBLE)
            zengPingLV.setDividerHeight(0)
            fragment.bind_ZengPin(zengPingLV, gifts)
        }else{
            zengPingLV.setVisibility(View.GONE)
        }

        //满赠
        if(mGift !== null && mGift.size>0){
            // Same rule for mGift, bound through bind_ManZeng.
            manzengListview.setVisibility(View.VISIBLE)
            manzengListview.setDividerHeight(0)
            fragment.bind_ManZeng(manzengListview, mGift)
        }else{
            manzengListview.setVisibility(View.GONE)
        }

        //加价购数据
        if (jiajiagouBeanList.size > 0) {
            //list not empty
            jiajiagouListview.setVisibility(View.VISIBLE)
            jiajiagouListview.setDividerHeight(0)
            // The jiajiagou list depends only on the scan above, not on jjgActivityId, so it can
            // show while the jiajiagou layout is hidden and the reverse.
            fragment.bindUpBuy(jiajiagouListview, jiajiagouBeanList)
        } else {
            //empty
            jiajiagouListview.setVisibility(View.GONE)
        }

        if (value.isCheckToCart) {
            proCheck.setImageResource(R.drawable.pro_check_true)
        } else {
            proCheck.setImageResource(R.drawable.pro_check_false)
        }
        /*
         * 数据显示
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Glide is started only with a live Activity: Activity.isDestroyed exists from API 17
            // (JELLY_BEAN_MR1), and Glide rejects loads started for a destroyed activity.
            if (fragment.currContext is Activity) {
                val act: Activity = fragment.currContext as Activity
                if (!act.isDestroyed) {
                    // pic is nullable; the ?. call passes null through, otherwise "_0" in the
                    // picture string is replaced by "_4" before loading.
                    Glide.with(act).load(value.pic?.replace("_0", "_4")).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3)).into(cartProImg)
                }
            }
        } else {
            if (fragment.currContext != null) {
                // Below API 17 the load is tied to the application context, which needs no
                // destroyed check; this path loads pic without the "_0" replacement and uses the
                // default GlideRoundTransform constructor.
                Glide.with(fragment.currContext!!.applicationContext).load(value.pic).transform(CenterCrop(Page.context), GlideRoundTransform(Page.context)).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(cartProImg)
            }
        }

        // This and the later listeners are created fresh on every bind, so each carries the entry
        // currently bound to this row.
        checkOrder.setOnClickListener(CheckedClickListener(this,value))

        // AddClickListener, like ReduceClickListener below, also receives the quantity TextView.
        cartAdd.setOnClickListener(AddClickListener(this,cartProNum,value))

        val cartPromotion1 = holder.get<TextView>(R.id.tv_promotion1)
        val cartPromotion2 = holder.get<TextView>(R.id.tv_promotion2)
        val cartPromotion3 = holder.get<TextView>(R.id.tv_promotion3)

        // The casts require the tv_promotion views to have a shape (GradientDrawable) background;
        // any other background throws ClassCastException here.
        val drawable1 = cartPromotion1.getBackground() as GradientDrawable
        val drawable2 = cartPromotion2.getBackground() as GradientDrawable
        val drawable3 = cartPromotion3.getBackground() as GradientDrawable
        val activityType = value.activityType
        if (activityType==null) {
            fragment.setTextHide(cartPromotion1)
            fragment.setTextHide(cartPromotion2)
            fragment.setTextHide(cartPromotion3)
        }else{
            val promotionText = ArrayList<String>()
            promotionText.clear()
            // Collects distinct, non-null activityName values in first-seen order, e.g. names [A,
            // B, A, null, C] give [A, B, C].
            for (m in 0 until activityType.size) {
                val activityBean = activityType[m]
                if (!promotionText.contains(activityBean.activityName) && activityBean.activityName!=null) {
                    promotionText.add(activityBean.activityName!!)
                }
            }
            // The count of distinct names picks the badges: 0 hides all three, 1 to 3 fill badges
            // in order and hide the rest, and more than 3 show only the first three.
            if (promotionText.size == 0) {
                fragment.setTextHide(cartPromotion1)
                fragment.setTextHide(cartPromotion2)
                fragment.setTextHide(cartPromotion3)
            } else if (promotionText.size == 1) {
                cartPromotion1.setText(promotionText[0])
                cartPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    // mColor maps a promotion name to a color string; if the lookup yields nothing
                    // parseColor accepts, the exception is caught and the fixed fallback color is
                    // used, as in every badge branch below.
                    drawable1.setColor(Color.parseColor(fragment.mColor.get(promotionText[0])))
                } catch (e: Exception) {
                    drawable1.setColor(Color.parseColor("#ffa855"))
                }

                fragment.setTextHide(cartPromotion2)
                fragment.setTextHide(cartPromotion3)

                fragment.setTextShow(cartPromotion1)

            } else if (promotionText.size == 2) {
                cartPromotion1.setText(promotionText[0])
                cartPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable1.setColor(Color.parseColor(fragment.mColor.get(promotionText[0])))
                } catch (e: Exception) {
                    drawable1.setColor(Color.parseColor("#ffa855"))
                }

                cartPromotion2.setText(promotionText[1])
                cartPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable2.setColor(Color.parseColor(fragment.mColor.get(promotionText[1])))
                } catch (e: Exception) {
                    drawable2.setColor(Color.parseColor("#ffa855"))
                }
                // The third badge is hidden explicitly so a recycled row does not keep an earlier
                // entry's third name.
                fragment.setTextHide(cartPromotion3)
                fragment.setTextShow(cartPromotion1)
                fragment.setTextShow(cartPromotion2)
            } else if (promotionText.size == 3) {
                cartPromotion1.setText(promotionText[0])
                cartPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable1.setColor(Color.parseColor(fragment.mColor.get(promotionText[0])))
                } catch (e: Exception) {
                    drawable1.setColor(Color.parseColor("#ffa855"))
                }

                cartPromotion2.setText(promotionText[1])
                cartPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable2.setColor(Color.parseColor(fragment.mColor.get(promotionText[1])))
                } catch (e: Exception) {
                    drawable2.setColor(Color.parseColor("#ffa855"))
                }
                cartPromotion3.setText(promotionText[2])
                cartPromotion3.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable3.setColor(Color.parseColor(fragment.mColor.get(promotionText[2])))
                } catch (e: Exception) {
                    drawable3.setColor(Color.parseColor("#ffa855"))
                }
                fragment.setTextShow(cartPromotion1)
                fragment.setTextShow(cartPromotion2)
                fragment.setTextShow(cartPromotion3)
            } else if (promotionText.size > 3) {
                cartPromotion1.setText(promotionText[0])
                cartPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable1.setColor(Color.parseColor(fragment.mColor.get(promotionText[0])))
                } catch (e: Exception) {
                    drawable1.setColor(Color.parseColor("#ffa855"))
                }

                cartPromotion2.setText(promotionText[1])
                cartPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable2.setColor(Color.parseColor(fragment.mColor.get(promotionText[1])))
                } catch (e: Exception) {
                    drawable2.setColor(Color.parseColor("#ffa855"))
                }

                cartPromotion3.setText(promotionText[2])
                cartPromotion3.setTextColor(Color.parseColor("#ffffff"))
                try {
                    drawable3.setColor(Color.parseColor(fragment.mColor.get(promotionText[2])))
                } catch (e: Exception) {
                    drawable3.setColor(Color.parseColor("#ffa855"))
                }
                fragment.setTextShow(cartPromotion1)
                fragment.setTextShow(cartPromotion2)
                fragment.setTextShow(cartPromotion3)
            }
        }
        cartReduce.setOnClickListener(ReduceClickListener(this,cartProNum,value))
        // CartNumClickListener takes the entry before the TextView, the reverse argument order of
        // AddClickListener and ReduceClickListener.
        cartNum.setOnClickListener(CartNumClickListener(this,value,cartProNum))
        cartItem.setOnClickListener(CartProductClickListener(this,value))
    }


}
