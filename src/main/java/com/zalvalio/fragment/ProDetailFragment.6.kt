package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.beans.ProductDetail
import com.zalvalio.beans.ShoppingCartNum
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.PurchaseNowDialog
import com.zalvalio.view_btb.MyBannerView_btb
import com.zalvalio.view_btb.SlideDetailsLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProDetailFragment : BaseFragment(), SlideDetailsLayout.OnSlideDetailsListener, View.OnClickListener {

    
    private var mMb_pro_banner: MyBannerView_btb? = null
    private var mFab_consult_pro: ImageView? = null
    private var mSv_goods_info_pro: NestedScrollView? = null
    private var mPro_tv_banner_index: TextView? = null
    private var mTv_arr: TextView? = null
    private var mIv_arr: ImageView? = null
    private var mSv_switch_pro: SlideDetailsLayout? = null

    private var mActivity_productDetail: ProductDetailActivity? = null
    private var purchaseNowDialog: PurchaseNowDialog? = null
    private var state: Int = -1
    private var mFragment_ProImageText: ProImageTextFragment? = null
    private var nowFragment: Fragment? = null
    private val fragmentList = ArrayList<Fragment>()
    private var fragmentManager1: FragmentManager? = null
    private var pullTextFlag = false
    
    /**
     * 轮播图展示
     * @param listpic 商品轮播图
     */
    fun setLoopView(listpic: List<ProductDetail.DataBean.ListpicBean>) {
        mMb_pro_banner?.let {
            //清空内容
            it.clearImageUrl()
            // Both indicator colours have zero alpha, which hides the dots; the text counter shows
            // the position instead.
            it.setCircleActiveColor("#00000000")
            it.setCircleInActiveColor("#00000000")
            it.setCircleSizeDp(4)
            it.setScaleType(ImageView.ScaleType.CENTER_CROP)
            //只加载5张
            it.setBannerListener(object : MyBannerView_btb.MyBannerListener{
                override fun Item_Switch(view: View, position: Int) {
                    // The counter's denominator is capped at 5 to match the five images loaded
                    // below. For example, 8 pictures show "3/5" on the third, and 3 pictures show
                    // "3/3".
                    if (listpic.size > 5){
                        mPro_tv_banner_index?.text = "${position +1}/5"
                    }else {
                        mPro_tv_banner_index?.text = "${position +1}/${listpic.size}"
                    }

                }

                override fun Item_Click(view: View, position: Int) {

                }

            })
            for (index in listpic.indices) {
                // Stops after index 4, so at most five images are added. An empty list adds none.
                if (index == 5) break
                it.addImageUrl("http://img0.store.example/product/"+listpic[index].pic)
            }
            it.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops every player when the fragment pauses so video does not keep playing in the
        // background.
        JZVideoPlayer.releaseAllVideos()
    }

    private fun checkPermission(){
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ActivityCompat.checkSelfPermission(context!!,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(context!!,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

    }

    override fun _OnResume() {
        val userModle = FastUtils.getUserInfo(mActivity_productDetail)
        val devicesMessage = FastUtils.getDevicesMessage(mActivity_productDetail)
        val deviceid = FastUtils.getDeviceid(mActivity_productDetail)
        // The signature is the MD5 of the same sort string joined with the client version, so the
        // first argument and the signed text must change together.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getShoppingCartNum("sortstr,ClientVersion",userModle.userId,deviceid,userModle.signId, Utils.argumentToMd5("sortstr,ClientVersion"+devicesMessage.clientVersion),
                        devicesMessage.phoneVersion,devicesMessage.clientVersion,devicesMessage.clientType)
                .enqueue(object : Callback<ShoppingCartNum> {
                    override fun onFailure(call: Call<ShoppingCartNum>, t: Throwable) {
                        mActivity_productDetail?.hideShoppingNumView()
                    }

                    override fun onResponse(call: Call<ShoppingCartNum>, response: Response<ShoppingCartNum>) {
                        if (response.isSuccessful){
                            val shoppingCartNum = response.body()
                            // Code 30000 sets the cart count. Code 20255 with a live context shows
                            // a toast and logs out, returning before the count view is hidden. Any
                            // other result hides it.
                            if (shoppingCartNum!=null&&shoppingCartNum.code==30000){
                                mActivity_productDetail?.setShoppingNum(shoppingCartNum.data)
                            }else{
                                if (shoppingCartNum!=null&&shoppingCartNum.code== 20255&& currContext!=null){
                                    ProToastUtils(currContext,R.layout.layout_toast,"登录过期，请重新登录").show()
                                    User_Common.LoginOut(currContext)
                                    return
                                }
                                mActivity_productDetail?.hideShoppingNumView()
                            }
                        }else{
                            mActivity_productDetail?.hideShoppingNumView()
                        }
                    }
                })
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the host is not a ProductDetailActivity.
        mActivity_productDetail = activity as ProductDetailActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog so it does not outlive the view it was shown from.
        purchaseNowDialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        try {
            // Clears the support Fragment's private child manager on detach so a reattached
            // fragment builds a fresh one instead of reusing one bound to the old host. If the
            // field is absent or inaccessible, detach fails with a RuntimeException.
            val mChildFragmentManager = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            mChildFragmentManager.isAccessible = true
            mChildFragmentManager.set(this,null)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }
    }
    
    override fun onStatucChanged(status: SlideDetailsLayout.Status) {
        // While open, the host pager's scrolling is turned off and the detail fragment is reloaded
        // on every open.
        if (status == SlideDetailsLayout.Status.OPEN) {
            state = 0
            mFab_consult_pro!!.visibility = View.VISIBLE
            mActivity_productDetail?.let {
                it.showTextPic()
                mIv_arr?.setImageResource(R.drawable.down)
                mTv_arr?.text = "下拉收起图文详情"
                it.vp_content_product!!.setNoScroll(true)
                setDetailData()
            }
        } else {
            state = 1
            mFab_consult_pro!!.visibility = View.GONE
            mActivity_productDetail?.let {
                it.hideTextPic()
                mIv_arr?.setImageResource(R.drawable.up_pro)
                mTv_arr?.text = "上拉查看图文详情"
                it.vp_content_product!!.setNoScroll(false)
            }
        }
        
        
    }
    
    /**
     * 置顶
     */
    fun smoothToTop() {
        mSv_goods_info_pro?.smoothScrollTo(0, 0)
        // Scrolls the info pane to the top, then closes the details panel with animation.
        mSv_switch_pro?.smoothClose(true)
    }
    
    fun setDetailData() {
        fragmentList.clear()
        // Without a host activity nothing is loaded, but the list has already been emptied.
        if (activity == null) return
        if (mFragment_ProImageText == null){
            mFragment_ProImageText = ProImageTextFragment()
        }

        // When the flag is set, a new detail fragment replaces the cached one. The flag is reset
        // at the end, so later opens reuse that instance.
        if (pullTextFlag) {
            mFragment_ProImageText = ProImageTextFragment()
        }
        fragmentList.add(mFragment_ProImageText!!)
        // 默认展示第一页
        nowFragment = mFragment_ProImageText
        fragmentManager1 = childFragmentManager
        fragmentManager?.beginTransaction()
                ?.replace(R.id.fl_content_pro,nowFragment!!)
                ?.commitAllowingStateLoss()
        pullTextFlag = false
    }
    
}
