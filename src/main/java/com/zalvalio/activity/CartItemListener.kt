/*
 * Fills one shopping-cart row from a CartInfoBean and attaches its click handlers. Item_View reads
 * the row's views from the ViewHolder and collects the mUpBuyList entries that belong to this
 * item. It then sets name, quantity, price and check image, and shows or hides the nested lists
 * and the three promotion tags. List binding, tag colors and tag visibility are handed back to
 * ShoppingCartActivity through bindUpBuy, bind_ZengPin, bind_ManZeng, mColor and
 * setTextShow/setTextHide. The activity reference is the only state kept, and each click listener
 * receives this instance together with the bean.
 */
package com.zalvalio.activity

import Fast.Adapter.V1Adapter.V1AdapterListener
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
import com.zalvalio.beans.ShoppingCartInfo.DataBean.CartInfoBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils_btb.SubProductPrice

/**
 * Every activity member used below is reached through this reference; the listeners created in
 * Item_View get this instance rather than the activity itself.
 */
class CartItemListener(val activity: ShoppingCartActivity) : V1AdapterListener<CartInfoBean> {
    override fun Item_View(viewHolder: ViewHolder, cartInfoBean: CartInfoBean, i: Int) {
        val llCartAdd: View = viewHolder[R.id.ll_cart_add]
        val llCartReduce: View = viewHolder[R.id.ll_cart_reduce]
        val llCartNum: View = viewHolder[R.id.ll_cart_num]
        val ivAddCart: ImageView = viewHolder[R.id.iv_add_cart]
        val ivReduceCart: ImageView = viewHolder[R.id.iv_reduce_cart]
        val llCartItem: View = viewHolder[R.id.ll_cart_item]
        val llCheckOrder: View = viewHolder[R.id.ll_check_order]
        val ivProCheck: ImageView = viewHolder[R.id.iv_pro_check]
        val tvCartName: TextView = viewHolder[R.id.tv_cart_name]
        val ivCartProImg: ImageView = viewHolder[R.id.iv_cart_pro_img]
        val tvPrice2: TextView = viewHolder[R.id.tv_price2]
        val tvPrice3: TextView = viewHolder[R.id.tv_price3]
        val tvCartProNum: TextView = viewHolder[R.id.tv_cart_pro_num]
        val manjian_tv: TextView = viewHolder[R.id.manjian_tv]

        val jiajiagouListview: MyListView = viewHolder[R.id.jiajiagou_listview_cart]
        val jiajiagouLayout: LinearLayout = viewHolder[R.id.jiajiagou_layout_cart]
        val zengpinListview: MyListView = viewHolder[R.id.zengpin_listview_cart]
        val manzengListview: MyListView = viewHolder[R.id.manzeng_listview_cart]
        val zengListview: MyListView = viewHolder[R.id.zeng]


        // Gathers the up-buy entries tied to this row: an entry matches when its typeMainProId
        // equals this item's id, so item id 7 picks every entry with typeMainProId 7 and skips the
        // rest. The result drives the jiajiagou list below and is passed to UpBuyClickListener.
        val upBuyList = ArrayList<CartInfoBean>()
        var j = 0
        val mUpBuyListSize = activity.mUpBuyList.size
        while (j < mUpBuyListSize) {
            val upbuy = activity.mUpBuyList[j]
            if (cartInfoBean.id == upbuy.typeMainProId) {
                upBuyList.add(upbuy)
            }
            j++
        }

        tvCartProNum.text = "" + cartInfoBean.quantity.toString()
        tvCartName.text = cartInfoBean.name
        // Both price views take the same formatted userPrice, each through a different
        // SubProductPrice helper.
        tvPrice2.text = SubProductPrice.getSubProductPrice(FastUtils.getPriceT("" + cartInfoBean.userPrice.toString()))//商品价格
        tvPrice3.text = SubProductPrice.getSubProductPriceOdd(FastUtils.getPriceT("" + cartInfoBean.userPrice.toString()))

        val MGift = cartInfoBean.mGift//满赠
        val gift = cartInfoBean.gift//赠品
        val jjgActivityId = cartInfoBean.jjgActivityId//加价购判断

        val type = cartInfoBean.type

        // manjian_tv is hidden on every bind, and nothing later in this method shows it again.
        manjian_tv.visibility = View.GONE


        // A jjgActivityId of 0 hides the section; otherwise the click listener gets the line total
        // xz = userPrice × quantity (10 × 3 gives 30) along with the matched up-buy entries.
        if (jjgActivityId != 0) {
            val price = cartInfoBean.userPrice
            val quantity = cartInfoBean.quantity
            val xz = price * quantity
            jiajiagouLayout.visibility = View.VISIBLE
            jiajiagouLayout.setOnClickListener(UpBuyClickListener(this, jjgActivityId, cartInfoBean, upBuyList, xz))
        } else {
            jiajiagouLayout.visibility = View.GONE
        }

        // Each nested list is shown only when it has entries, and its else branch sets it back to
        // GONE because a reused row can still hold a list from the item it showed before; a null
        // list counts as empty.
        if (gift != null && gift.size > 0) {
            zengpinListview.visibility = View.VISIBLE
            zengpinListview.dividerHeight = 0
            activity.bind_ZengPin(zengpinListview, gift)
        } else {
            zengpinListview.visibility = View.GONE
        }

        if (MGift != null && MGift.size > 0) {
            manzengListview.visibility = View.VISIBLE
            manzengListview.dividerHeight = 0
            activity.bind_ManZeng(manzengListview, MGift)
        } else {
            manzengListview.visibility = View.GONE
        }


        // Uses the filtered upBuyList from above, not the whole mUpBuyList.
        if (upBuyList.size > 0) {
            jiajiagouListview.visibility = View.VISIBLE
            jiajiagouListview.dividerHeight = 0
            activity.bindUpBuy(jiajiagouListview, upBuyList)
        } else {
            jiajiagouListview.visibility = View.GONE
        }
        if (cartInfoBean.isCheckToCart) {
            ivProCheck.setImageResource(R.drawable.pro_check_true)
        } else {
            ivProCheck.setImageResource(R.drawable.pro_check_false)
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On 17 and above, pic has
        // every "_0" replaced by "_4" (a_0.jpg becomes a_4.jpg) and gets GlideRoundTransform with
        // argument 3. Below 17, the unchanged pic loads through the application context with the
        // one-argument GlideRoundTransform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.currContext is Activity) {
                // This local shadows the activity property only inside this block; code after it
                // refers to the ShoppingCartActivity again.
                val activity = activity.currContext as Activity
                // A destroyed Activity gets no load at all, so the ImageView keeps whatever it
                // showed before.
                if (activity.isDestroyed) {
                } else {
                    Glide.with(activity).load(cartInfoBean.pic!!.replace("_0", "_4")).placeholder(R.drawable.p3_01).error(R.drawable.p3_01)
                            .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context, 3))
                            .into(ivCartProImg)
                }
            }
        } else {
            if (activity.currContext != null)
                Glide.with(activity.currContext!!.applicationContext).load(cartInfoBean.pic)
                        .transform(CenterCrop(Page.context), GlideRoundTransform(Page.context))
                        .placeholder(R.drawable.p3_01)
                        .error(R.drawable.p3_01).into(ivCartProImg)
        }
        // setOnClickListener replaces any earlier listener, so a reused row drops the handlers of
        // its previous item on every bind.
        llCheckOrder.setOnClickListener(CartCheckClickListener(this,cartInfoBean))

        llCartAdd.setOnClickListener(CartNumAddClickListener(this, tvCartProNum,cartInfoBean))

        val tvPromotion1: TextView = viewHolder[R.id.tv_promotion1]
        val tvPromotion2: TextView = viewHolder[R.id.tv_promotion2]
        val tvPromotion3: TextView = viewHolder[R.id.tv_promotion3]

        // These casts require each promotion TextView's background to be a GradientDrawable; any
        // other background type throws ClassCastException before any tag is set.
        val grad1 = tvPromotion1.background as GradientDrawable
        val grad2 = tvPromotion2.background as GradientDrawable
        val grad3 = tvPromotion3.background as GradientDrawable

        // A null or empty activityType hides all three tags without building the name list.
        val activity_type = cartInfoBean.activityType
        if (activity_type == null || activity_type.size == 0) {
            activity.setTextHide(tvPromotion1)
            activity.setTextHide(tvPromotion2)
            activity.setTextHide(tvPromotion3)
        } else {
            // Collects distinct, non-null activity names in first-seen order, so A, A, null, B
            // yields [A, B] and fills two tags.
            val ActivityNames = ArrayList<String>()
            ActivityNames.clear()
            val activity_typesize = activity_type.size
            for (j in 0 until activity_typesize) {
                val bean = activity_type[j]
                if (!ActivityNames.contains(bean.activityName)) {
                    val names = bean.activityName
                    if (null != names) ActivityNames.add(names)
                }
            }
            // Only three tags exist, so a list longer than three shows just its first three names.
            // A name missing from mColor, or mapped to an unparsable color, makes parseColor throw
            // and falls back to #ffa855. No names at all hides the three tags.
            if (ActivityNames.size == 0) {
                activity.setTextHide(tvPromotion1)
                activity.setTextHide(tvPromotion2)
                activity.setTextHide(tvPromotion3)
            } else if (ActivityNames.size == 1) {
                // Tag text is always white, and the background color is looked up in mColor by the
                // tag's name.
                tvPromotion1.text = ActivityNames[0]
                tvPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad1.setColor(Color.parseColor(activity.mColor[ActivityNames[0]]))
                } catch (e: Exception) {
                    grad1.setColor(Color.parseColor("#ffa855"))
                }

                activity.setTextHide(tvPromotion2)
                activity.setTextHide(tvPromotion3)
                activity.setTextShow(tvPromotion1)
            } else if (ActivityNames.size == 2) {
                tvPromotion1.text = ActivityNames[0]
                tvPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad1.setColor(Color.parseColor(activity.mColor[ActivityNames[0]]))
                } catch (e: Exception) {
                    grad1.setColor(Color.parseColor("#ffa855"))
                }

                tvPromotion2.text = ActivityNames[1]
                tvPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad2.setColor(Color.parseColor(activity.mColor[ActivityNames[1]]))
                } catch (e: Exception) {
                    grad2.setColor(Color.parseColor("#ffa855"))
                }

                activity.setTextHide(tvPromotion3)
                activity.setTextShow(tvPromotion1)
                activity.setTextShow(tvPromotion2)
            } else if (ActivityNames.size == 3) {
                tvPromotion1.text = ActivityNames[0]
                tvPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad1.setColor(Color.parseColor(activity.mColor[ActivityNames[0]]))
                } catch (e: Exception) {
                    grad1.setColor(Color.parseColor("#ffa855"))
                }

                tvPromotion2.text = ActivityNames[1]
                tvPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad2.setColor(Color.parseColor(activity.mColor[ActivityNames[1]]))
                } catch (e: Exception) {
                    grad2.setColor(Color.parseColor("#ffa855"))
                }

                tvPromotion3.text = ActivityNames[2]
                tvPromotion3.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad3.setColor(Color.parseColor(activity.mColor[ActivityNames[2]]))
                } catch (e: Exception) {
                    grad3.setColor(Color.parseColor("#ffa855"))
                }

                activity.setTextShow(tvPromotion1)
                activity.setTextShow(tvPromotion2)
                activity.setTextShow(tvPromotion3)
            } else if (ActivityNames.size > 3) {
                tvPromotion1.text = ActivityNames[0]
                tvPromotion1.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad1.setColor(Color.parseColor(activity.mColor[ActivityNames[0]]))
                } catch (e: Exception) {
                    grad1.setColor(Color.parseColor("#ffa855"))
                }

                tvPromotion2.text = ActivityNames[1]
                tvPromotion2.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad2.setColor(Color.parseColor(activity.mColor[ActivityNames[1]]))
                } catch (e: Exception) {
                    grad2.setColor(Color.parseColor("#ffa855"))
                }

                tvPromotion3.text = ActivityNames[2]
                tvPromotion3.setTextColor(Color.parseColor("#ffffff"))
                try {
                    grad3.setColor(Color.parseColor(activity.mColor[ActivityNames[2]]))
                } catch (e: Exception) {
                    grad3.setColor(Color.parseColor("#ffa855"))
                }
                activity.setTextShow(tvPromotion1)
                activity.setTextShow(tvPromotion2)
                activity.setTextShow(tvPromotion3)
            }
        }

        // The minus and quantity listeners receive the same tvCartProNum view as the add listener.
        llCartReduce.setOnClickListener(CartNumMinusClickListener(this,tvCartProNum,cartInfoBean))
        llCartNum.setOnClickListener(CartNumClickListener(this,cartInfoBean,tvCartProNum))
        llCartItem.setOnClickListener(CartItemDetailClickListener(this,cartInfoBean))
    }

    /**
     * Does nothing; clicks in this row are handled by the listeners that Item_View attaches.
     */
    override fun Item_Click(viewHolder: ViewHolder, cartInfoBean: CartInfoBean, i: Int) {

    }
}
