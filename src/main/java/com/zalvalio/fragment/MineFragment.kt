/*
 * Drives the account screen shown inside MainActivity. _OnInit looks up every view, registers
 * click and scroll handlers, and then picks a logged-in or guest layout from FastUtils.isLogin.
 * When logged in, it sends two Retrofit requests whose callbacks fill the profile, asset and
 * order-count views. The "everyone buys" product strip is requested whether or not the user is
 * logged in. onResume repeats the layout switch and the requests on every resume, while
 * refreshData repeats only the requests. Almost every method dereferences the view fields with !!,
 * so initView must run before initEvent, onResume and any callback.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.View.MyCircleImageView
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalvalio.activity.CollectionActivity
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.MainActivity
import com.zalvalio.activity.MessageUpActivity
import com.zalvalio.activity.MyAssetActivity
import com.zalvalio.activity.MyBalanceActivity
import com.zalvalio.activity.MyCoinsActivity
import com.zalvalio.activity.MyFootPrintActivity
import com.zalvalio.activity.MyInfoActivity
import com.zalvalio.activity.OrderListActivity
import com.zalvalio.activity.ProCouponActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.ProductListActivity
import com.zalvalio.activity.PurchaseActivity
import com.zalvalio.activity.PushMessageActivity
import com.zalvalio.activity.SettingActivity
import com.zalvalio.activity.WebActivity
import com.zalvalio.beans.EveryOneBuy
import com.zalvalio.beans.GetOrderSummery
import com.zalvalio.beans.UserInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.qiyukf.QiyukfGjwOption
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.SubProductPrice
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.MyScrolView
import java.math.BigDecimal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own View.OnClickListener, so every view registered in initEvent is handled
 * by the single onClick, which dispatches on the view id.
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set only in onAttach by casting the host activity. The ll_band click handler reads the
     * red-bag list from it, and it stays null until the fragment is attached.
     */
    private var mActivityMain: MainActivity? = null
    private val settingid1 = "YOUR_SETTING_ID"
    private val groupName = ""
    private var startChat = 0

    private var mTv_user_name: TextView? = null  // 用户名字
    private var mTv_user_nick: TextView? = null  // 用户昵称
    private var mRl_head: RelativeLayout? = null  // 头部布局
    private var mIv_collection: ImageView? = null  // 收藏背景
    private var mIv_foot_print: ImageView? = null  // 足迹背景
    private var mTv_foot_print_num: TextView? = null  // 足迹的数量
    private var mTv_collection_num: TextView? = null  // 收藏的数量
    private var mIv_login_head_title: MyCircleImageView? = null  // 头部的头像
    private var mIv_message_white: ImageView? = null  // 消息白色背景
    private var mIv_message_black: ImageView? = null  // 消息黑色背景
    private var mIv_setting_white: ImageView? = null  // 设置白色
    private var mIv_setting_black: ImageView? = null  // 设置黑色
    private var mLl_message_title: LinearLayout? = null  // 头部的消息
    private var mIv_header_bg: ImageView? = null  // 用户头像的背景
    private var mLl_black: LinearLayout? = null  // 设置布局

    /**
     * The callbacks of requestDataForAllBuy show this strip only when the request succeeds with a
     * non-empty list, and hide it on every other outcome, including a network failure.
     */
    var mHs_all_buy: HorizontalScrollView? = null  // 大家都在买的滚动布局

    private var mLl_my_assets: LinearLayout? = null  // 我的资产的布局
    private var mHeader_mine: RelativeLayout? = null  // 头部的布局

    private var mMs_mine: MyScrolView? = null  // 滑动的ScrollView

    private var mIv_login_head: MyCircleImageView? = null  // 登录人的头像

    private var mLl_user_info: LinearLayout? = null  // 用户信息的布局  ， 有用户显示此布局
    /**
     * requestDataForAllBuy inflates one card per returned item and inserts it into this container
     * at the item's list index.
     */
    var mLl_all_buy: LinearLayout? = null  // 大家都在买的商品布局
    private var mLl_to_login: LinearLayout? = null  // 用户未登陆 ，去登陆的布局

    private var mLl_all_order: LinearLayout? = null  // 全部订单的布局
    private var mLl_dai_fukuan: LinearLayout? = null  // 待付款的布局
    private var mLl_dai_fa_huo: LinearLayout? = null  // 待发货的布局
    private var mLl_dai_shou_huo: LinearLayout? = null  // 待收货的布局
    private var mLl_dai_ping_jia: LinearLayout? = null  // 待评价的布局

    private var mTv_no_pay_num: TextView? = null  // 待付款的数量
    private var mTo_send_count: TextView? = null  // 待发货的数量
    private var mTo_revice_count: TextView? = null  // 待收货的数量
    private var mTo_evaluation_num: TextView? = null  // 待评价的数量

    private var mLl_balance: LinearLayout? = null  // 余额的布局
    private var mMoney_pro: TextView? = null  // 余额的数量

    private var mLl_red_bag: LinearLayout? = null  // 红包的布局
    private var mTv_red_bag: TextView? = null  // 红包的标题

    private var mLl_you_hui_juan: LinearLayout? = null  // 优惠卷的布局
    private var mEncoupn_count: TextView? = null  // 优惠卷的个数

    private var mLl_gou_jiu_bi: LinearLayout? = null  // 够酒币的布局
    private var mScore_pro: TextView? = null  // 够酒币的个数

    private var mLl_pro_collection: LinearLayout? = null  // 商品收藏的布局
    private var mLl_foot_print: LinearLayout? = null  // 足迹的布局

    private var mLl_hot_line: LinearLayout? = null  // 热线客服的布局

    private var mLl_to_b2b: LinearLayout? = null   // b2b的布局

    private var mLl_message_feed_back: LinearLayout? = null   // 意见反馈的布局

    private var mLl_bug: LinearLayout? = null   // 求购的布局

    private var mLl_band: LinearLayout? = null  // 红包区域的布局

    /**
     * Holds the facePic value from the last successful user-info response, stored even when it is
     * empty. Taps on the avatar or the user-info area pass it to MyInfoActivity as the "faceUrl"
     * extra. It is null until the first such response arrives.
     */
    private var mFacePic: String? = null

    /**
     * Holds 115dp converted to pixels by initEvent. It is the scroll distance past mStateBarHigh
     * over which the floating header fades from transparent to fully opaque.
     */
    private var mPxHight: Int = 0

    /**
     * This is also the lower scroll bound for the header fade.
     */
    private var mStateBarHigh: Int = 0  // 通知栏的高度
    /**
     * initView must come before initEvent, because initEvent calls setOnClickListener through !!
     * on the fields that initView fills.
     */
    override fun _OnInit(view: View) {
        // 初始化布局
        initView(view)
        // 绑定点击事件
        initEvent()
        // In the logged-in branch the header gets a fixed dark colour and the numeric collection
        // and footprint counts replace their placeholder icons. The avatar background is shown at
        // once, but the requestUserInfo callback may hide it again if the server sends no face
        // picture.
        if (FastUtils.isLogin(currContext)) {
            mIv_header_bg!!.visibility = View.VISIBLE
            mLl_user_info!!.visibility = View.VISIBLE
            mLl_to_login!!.visibility = View.GONE
            mRl_head!!.setBackgroundColor(Color.parseColor("#2e313a"))
            mIv_collection!!.visibility = View.GONE
            mIv_foot_print!!.visibility = View.GONE
            mTv_collection_num!!.visibility = View.VISIBLE
            mTv_foot_print_num!!.visibility = View.VISIBLE
            mLl_message_title!!.visibility = View.VISIBLE
            // 请求用户数据
            requestUserInfo()
            // 请求订单数据
            requestOrderSummery()
        } else {
            // No user request runs in the guest branch, so both avatars are set to the default
            // head image here; nothing else would replace a picture left over from a previous
            // session.
            mIv_header_bg!!.visibility = View.GONE
            mLl_user_info!!.visibility = View.GONE
            mLl_to_login!!.visibility = View.VISIBLE
            // The guest header uses the app's main colour resource, whereas the logged-in header
            // uses the literal dark colour set above.
            mRl_head!!.setBackgroundColor(resources.getColor(R.color.new_app_color_main))
            mIv_collection!!.visibility = View.VISIBLE
            mIv_foot_print!!.visibility = View.VISIBLE
            mTv_collection_num!!.visibility = View.GONE
            mTv_foot_print_num!!.visibility = View.GONE
            mLl_message_title!!.visibility = View.GONE
            mIv_login_head_title!!.setImageResource(R.drawable.icon_head_no_login)
            mIv_login_head!!.setImageResource(R.drawable.icon_head_no_login)
        }

        // 请求大家都在买的商品
        requestDataForAllBuy()
    }

    /**
     * 请求订单数据
     */
    private fun requestOrderSummery() {
        // Hides all four order badges before sending the request. The callback shows a badge again
        // only when its count is above zero, so a failed or rejected request leaves them hidden
        // rather than showing old counts.
        if (mTo_send_count != null) {
            mTo_send_count?.visibility = View.GONE
        }
        if (mTv_no_pay_num != null) {
            mTv_no_pay_num?.visibility = View.GONE
        }
        if (mTo_revice_count != null) {
            mTo_revice_count?.visibility = View.GONE
        }
        if (mTo_evaluation_num != null) {
            mTo_evaluation_num?.visibility = View.GONE
        }
        // The request is signed: the first argument lists the signed field names, and the fourth
        // is Utils.argumentToMd5 applied to that list followed directly by userId and signId with
        // no separator. For example, userId "12" and signId "ab" give the input
        // "sortstr,UserID,signid12ab".
        val userInfo = FastUtils.getUserInfo(currContext)
        var devicesMessage = FastUtils.getDevicesMessage(currContext)
        // The device token for this call comes from FastUtils.getDeviceid, whereas requestUserInfo
        // reads its device id from SpUtil under the "deviceId" key.
        var token = FastUtils.getDeviceid(currContext)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getOrderSummery("sortstr,UserID,signid", userInfo.userId, userInfo.signId, Utils.argumentToMd5("sortstr,UserID,signid" + userInfo.userId + userInfo.signId),
                        token, devicesMessage.phoneVersion, devicesMessage.clientVersion, devicesMessage.clientType)
                .enqueue(object : Callback<GetOrderSummery> {
                    // The failure callback is empty, so a network error leaves the badges in the
                    // hidden state set before the call.
                    override fun onFailure(call: Call<GetOrderSummery>, t: Throwable) {
                    }

                    override fun onResponse(call: Call<GetOrderSummery>, response: Response<GetOrderSummery>) {
                        if (response.isSuccessful) {
                            var orderModel: GetOrderSummery? = response.body()
                            // The client treats code 30000 as success. Code 20255 triggers the
                            // login-expired toast and logout, and any other code leaves the badges
                            // hidden.
                            if (orderModel != null && orderModel.code == 30000) {
                                var data: GetOrderSummery.DataBean? = orderModel.data
                                if (data != null) {
                                    // 待发货
                                    if (data.fa > 0) {
                                        if (mTo_send_count != null) {
                                            mTo_send_count?.visibility = View.VISIBLE
                                            mTo_send_count?.text = "" + data.fa.toString()
                                        }
                                    } else {
                                        if (mTo_send_count != null) {
                                            mTo_send_count?.visibility = View.GONE
                                        }
                                    }

                                    if (data.fu > 0) {
                                        if (mTv_no_pay_num != null) {
                                            mTv_no_pay_num?.visibility = View.VISIBLE
                                            mTv_no_pay_num?.text = "" + data.fu.toString()
                                        }
                                    } else {
                                        if (mTv_no_pay_num != null) {
                                            mTv_no_pay_num?.visibility = View.GONE
                                        }
                                    }

                                    if (data.shou > 0) {
                                        if (mTo_revice_count != null) {
                                            mTo_revice_count?.visibility = View.VISIBLE
                                            mTo_revice_count?.text = "" + data.shou.toString()
                                        }
                                    } else {
                                        if (mTo_revice_count != null) {
                                            mTo_revice_count?.visibility = View.GONE
                                        }
                                    }

                                    if (data.ping > 0) {
                                        if (mTo_evaluation_num != null) {
                                            mTo_evaluation_num?.visibility = View.VISIBLE
                                            mTo_evaluation_num?.text = "" + data.ping.toString()
                                        }
                                    } else {
                                        if (mTo_evaluation_num != null) {
                                            mTo_evaluation_num?.visibility = View.GONE
                                        }
                                    }

                                }
                            } else if (orderModel != null && orderModel.code == 20255) {
                                // The response arrives asynchronously, so the context is checked
                                // before it is used for the toast and for User_Common.LoginOut.
                                if (currContext == null) {
                                    return
                                }
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                            }
                        }

                    }

                })
    }

    /**
     * 请求用户信息
     */
    private fun requestUserInfo() {
        // The field list here is written "Signid" with a capital S, unlike "signid" in
        // requestOrderSummery. The same literal is both sent and hashed, so the sort string and
        // the signature input stay consistent with each other.
        val userInfo = FastUtils.getUserInfo(currContext)
        val devicesMessage = FastUtils.getDevicesMessage(currContext)
        HttpEngine.getNetWorkInstance()
                .create(HttpEngineInterface::class.java)
                .getUserInfo("sortstr,UserID,Signid",
                        userInfo.userId,
                        userInfo.signId,
                        Utils.argumentToMd5("sortstr,UserID,Signid" + userInfo.userId + userInfo.signId),
                        devicesMessage.phoneVersion,
                        devicesMessage.clientVersion,
                        devicesMessage.clientType,
                        SpUtil.getString(currContext, "deviceId", ""))
                .enqueue(object : Callback<UserInfo> {
                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                        if (response.isSuccessful) {
                            var user: UserInfo? = response.body()
                            // On code 30000 with data present, the callback fills the avatars,
                            // name, level, collection and footprint counts, balance, coupon count
                            // and coin count, in that order.
                            if (user != null && user.code == 30000) {
                                var userData: UserInfo.DataBean? = user.data
                                if (userData != null) {
                                    mFacePic = userData.facePic
                                    // A non-empty facePic is appended to the face image base path.
                                    // The result is loaded into both circular avatars through
                                    // _imageHelper and into the header background through Glide.
                                    // All three loads happen only when _imageHelper is not null.
                                    if (!TextUtils.isEmpty(userData.facePic)) {
                                        //头像
                                        if (_imageHelper != null) {
                                            _imageHelper.displayImage(mIv_login_head_title, "http://img0.shop.example/face/" + userData.facePic)
                                            _imageHelper.displayImage(mIv_login_head, "http://img0.shop.example/face/" + userData.facePic)
                                            _imageHelper.setDefaultImageResId(R.drawable.icon_head_no_login)
                                            _imageHelper.setErrorImageResId(R.drawable.icon_head_no_login)
                                            if (currContext != null) {
                                                mIv_header_bg!!.visibility = View.VISIBLE
                                                if (currContext is Activity) {
                                                    // Activity.isDestroyed exists only from API 17
                                                    // (JELLY_BEAN_MR1). From that level, Glide is bound
                                                    // to the activity only if the activity is still
                                                    // alive, since Glide refuses to start a load for a
                                                    // destroyed activity. On older versions the
                                                    // application context is used instead, because
                                                    // liveness cannot be checked.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        if ((currContext is Activity && !((currContext as Activity).isDestroyed))) {
                                                            Glide.with(currContext as Activity)
                                                                    .load("http://img0.shop.example/face/" + userData.facePic)
                                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                                    .error(R.drawable.bg_head_mine).placeholder(R.drawable.bg_head_mine).into(mIv_header_bg)
                                                        }
                                                    } else {
                                                        Glide.with(currContext?.applicationContext)
                                                                .load("http://img0.shop.example/face/" + userData.facePic)
                                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                                .error(R.drawable.bg_head_mine)
                                                                .placeholder(R.drawable.bg_head_mine)
                                                                .into(mIv_header_bg)
                                                    }

                                                }
                                            }
                                        }
                                    } else {
                                        // An empty face picture hides the header background and
                                        // puts the default head image back on both avatars. This
                                        // matters when the user has just removed a previously
                                        // shown picture.
                                        mIv_header_bg!!.visibility = View.GONE
                                        mIv_login_head_title!!.setImageResource(R.drawable.icon_head_no_login)
                                        mIv_login_head!!.setImageResource(R.drawable.icon_head_no_login)
                                    }
                                    //昵称
                                    if (!TextUtils.isEmpty(userData.name)) {
                                        // An empty name shows a fixed prompt that no nickname has
                                        // been set, rather than leaving the previous text in
                                        // place.
                                        mTv_user_name!!.text = userData.name
                                    } else {
                                        mTv_user_name!!.text = "您还没有设置昵称"
                                    }
                                    //身份
                                    if (!TextUtils.isEmpty(userData.levelName)) {
                                        // The level line is shown only when levelName is
                                        // non-empty, so a user with no level gets no empty gap in
                                        // the header.
                                        mTv_user_nick!!.visibility = View.VISIBLE
                                        mTv_user_nick!!.text = userData.levelName
                                    } else {
                                        mTv_user_nick!!.visibility = View.GONE
                                    }
                                    mTv_collection_num!!.text = "" + userData.collectionNum.toString()
                                    mTv_foot_print_num!!.text = "" + userData.footNum.toString()

                                    // A negative balance is clamped to zero on the response object
                                    // before formatting, so the balance view never shows a
                                    // negative amount. For example, -3.5 becomes "0.00".
                                    if (userData.account < 0) {
                                        userData.account = 0.00
                                    }

                                    // BigDecimal.valueOf goes through the double's shortest
                                    // decimal text, and the value is then rounded to two places
                                    // with HALF_UP. For example, 12.345 becomes "12.35" and 7.0
                                    // becomes "7.00".
                                    mMoney_pro!!.text = "" + BigDecimal.valueOf(userData.account)
                                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                                    mEncoupn_count!!.text = "" + userData.couponNum.toString()

                                    // Negative coin counts are clamped to 0 in the same way as the
                                    // balance.
                                    if (userData.scoreNum < 0) {
                                        userData.scoreNum = 0
                                    }

                                    mScore_pro!!.text = "" + userData.scoreNum.toString()

                                    // 首次拿到手机号时登录客服
                                    if (!TextUtils.isEmpty(userData.mob)) {
                                        // The customer-service login runs only while nothing is
                                        // stored under "new_info_mob", and the number is saved
                                        // right after the login. Once a number has been stored,
                                        // later responses skip the login even if a different mob
                                        // arrives.
                                        if (TextUtils.isEmpty(SpUtil.getString(currContext, "new_info_mob", ""))) {
                                            QiyukfGjwOption.Login(userData.userID.toString(), userData.mob, userData.mob, "", "未知")
                                            SpUtil.saveString(currContext, "new_info_mob", userData.mob)
                                        }
                                    }
                                }
                            } else if (user != null && user.code == 20255) {
                                if (currContext == null) {
                                    return
                                }
                                ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(currContext)
                            }
                        }

                    }

                    // The failure callback is empty, so every profile and asset view keeps
                    // whatever it showed before the request.
                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                    }
                })
    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * _OnResume is empty because the resume-time refresh is done in the onResume override below.
     */
    override fun _OnResume() {

    }

    /**
     * Repeats the login switch on every resume, so the screen updates after returning from
     * LoginActivity, from settings, or after a logout.
     */
    override fun onResume() {
        super.onResume()
        // Unlike _OnInit, the logged-in branch does not touch mIv_header_bg. Its visibility is
        // left to the requestUserInfo callback, which shows it for a non-empty facePic and hides
        // it otherwise.
        if (FastUtils.isLogin(currContext)) {
            mLl_user_info!!.visibility = View.VISIBLE
            mLl_to_login!!.visibility = View.GONE
            mRl_head!!.setBackgroundColor(Color.parseColor("#2e313a"))
            mIv_collection!!.visibility = View.GONE
            mIv_foot_print!!.visibility = View.GONE
            mTv_collection_num!!.visibility = View.VISIBLE
            mTv_foot_print_num!!.visibility = View.VISIBLE
            mLl_message_title!!.visibility = View.VISIBLE
            requestUserInfo()
            requestOrderSummery()
        } else {
            mIv_header_bg!!.visibility = View.GONE
            mLl_user_info!!.visibility = View.GONE
            mLl_to_login!!.visibility = View.VISIBLE
            mRl_head!!.setBackgroundColor(resources.getColor(R.color.new_app_color_main))
            mIv_collection!!.visibility = View.VISIBLE
            mIv_foot_print!!.visibility = View.VISIBLE
            mTv_collection_num!!.visibility = View.GONE
            mTv_foot_print_num!!.visibility = View.GONE
            mLl_message_title!!.visibility = View.GONE
            mIv_login_head_title!!.setImageResource(R.drawable.icon_head_no_login)
            mIv_login_head!!.setImageResource(R.drawable.icon_head_no_login)
            // In the guest branch the badges and asset figures are reset by hand, because no
            // request runs that would overwrite the values from the last logged-in state. The
            // balance is reset to "0.00" to match the two-decimal format that requestUserInfo
            // writes.
            mTv_no_pay_num!!.visibility = View.GONE
            mTo_send_count!!.visibility = View.GONE
            mTo_revice_count!!.visibility = View.GONE
            mTo_evaluation_num!!.visibility = View.GONE
            mMoney_pro!!.text = "0.00"
            mEncoupn_count!!.text = "0"
            mScore_pro!!.text = "0"
        }
    }

    override fun _OnRefresh() {
    }

    /**
     * 刷新
     */
    fun refreshData() {
        // Only re-sends the two account requests and leaves visibility unchanged. When the user is
        // logged out, it does nothing.
        if (FastUtils.isLogin(currContext)) {
            requestUserInfo()
            requestOrderSummery()
        }

    }

    /**
     * Each lookup is cast with `as` to a non-null type, so an id missing from fragment_mine throws
     * here instead of leaving a null field. The later !! dereferences rely on this.
     */
    private fun initView(parent: View) {
        mIv_header_bg = parent.findViewById<View>(R.id.iv_header_bg) as ImageView  // 头部背景
        mLl_message_title = parent.findViewById<View>(R.id.ll_message_title) as LinearLayout // 消息
        mTv_user_name = parent.findViewById<View>(R.id.tv_user_name) as TextView
        mTv_user_nick = parent.findViewById<View>(R.id.tv_user_nick) as TextView
        mLl_user_info = parent.findViewById<View>(R.id.ll_user_info) as LinearLayout
        mRl_head = parent.findViewById<View>(R.id.rl_head) as RelativeLayout
        mIv_collection = parent.findViewById<View>(R.id.iv_collection) as ImageView
        mIv_foot_print = parent.findViewById<View>(R.id.iv_foot_print) as ImageView
        mTv_collection_num = parent.findViewById<View>(R.id.tv_collection_num) as TextView
        mTv_foot_print_num = parent.findViewById<View>(R.id.tv_foot_print_num) as TextView
        mIv_login_head_title = parent.findViewById<View>(R.id.iv_login_head_title) as MyCircleImageView
        mIv_message_white = parent.findViewById<View>(R.id.iv_message_white) as ImageView
        mIv_message_black = parent.findViewById<View>(R.id.iv_message_black) as ImageView
        mIv_setting_white = parent.findViewById<View>(R.id.iv_setting_white) as ImageView
        mIv_setting_black = parent.findViewById<View>(R.id.iv_setting_black) as ImageView
        mLl_black = parent.findViewById<View>(R.id.ll_black) as LinearLayout

        mHeader_mine = parent.findViewById<View>(R.id.header_mine) as RelativeLayout
        mMs_mine = parent.findViewById<View>(R.id.ms_mine) as MyScrolView
        mLl_my_assets = parent.findViewById<View>(R.id.ll_my_assets) as LinearLayout
        mIv_login_head = parent.findViewById<View>(R.id.iv_login_head) as MyCircleImageView
        mLl_to_login = parent.findViewById<View>(R.id.ll_to_login) as LinearLayout

        mLl_all_order = parent.findViewById<View>(R.id.ll_all_order) as LinearLayout
        mLl_dai_fukuan = parent.findViewById<View>(R.id.ll_dai_fukuan) as LinearLayout
        mTv_no_pay_num = parent.findViewById<View>(R.id.tv_no_pay_num) as TextView
        mLl_dai_fa_huo = parent.findViewById<View>(R.id.ll_dai_fa_huo) as LinearLayout
        mTo_send_count = parent.findViewById<View>(R.id.to_Send_Count) as TextView
        mLl_dai_shou_huo = parent.findViewById<View>(R.id.ll_dai_shou_huo) as LinearLayout
        mTo_revice_count = parent.findViewById<View>(R.id.to_Revice_Count) as TextView
        mLl_dai_ping_jia = parent.findViewById<View>(R.id.ll_dai_ping_jia) as LinearLayout
        mTo_evaluation_num = parent.findViewById<View>(R.id.to_Evaluation_num) as TextView

        mLl_balance = parent.findViewById<View>(R.id.ll_balance_pro) as LinearLayout
        mMoney_pro = parent.findViewById<View>(R.id.money_pro) as TextView
        mLl_red_bag = parent.findViewById<View>(R.id.ll_red_bag) as LinearLayout
        mTv_red_bag = parent.findViewById<View>(R.id.tv_red_bag) as TextView
        mLl_you_hui_juan = parent.findViewById<View>(R.id.ll_you_hui_juan) as LinearLayout
        mEncoupn_count = parent.findViewById<View>(R.id.encoupn_count) as TextView
        mLl_gou_jiu_bi = parent.findViewById<View>(R.id.ll_gou_jiu_bi) as LinearLayout
        mScore_pro = parent.findViewById<View>(R.id.Score_pro) as TextView
        mLl_pro_collection = parent.findViewById<View>(R.id.ll_pro_collection) as LinearLayout
        mLl_foot_print = parent.findViewById<View>(R.id.ll_foot_print) as LinearLayout
        mLl_hot_line = parent.findViewById<View>(R.id.ll_hot_line) as LinearLayout
        mLl_to_b2b = parent.findViewById<View>(R.id.ll_to_b2b) as LinearLayout
        mLl_message_feed_back = parent.findViewById<View>(R.id.ll_message_feed_back) as LinearLayout
        mLl_bug = parent.findViewById<View>(R.id.ll_bug) as LinearLayout
        mLl_band = parent.findViewById<View>(R.id.ll_band) as LinearLayout

        mHs_all_buy = parent.findViewById<View>(R.id.hs_all_buy) as HorizontalScrollView
        mLl_all_buy = parent.findViewById<View>(R.id.ll_all_buy) as LinearLayout
    }

    private fun initEvent() {
        mLl_band!!.setOnClickListener(this)
        mIv_login_head!!.setOnClickListener(this)
        mLl_all_order!!.setOnClickListener(this)
        mLl_dai_fukuan!!.setOnClickListener(this)
        mLl_dai_fa_huo!!.setOnClickListener(this)
        mLl_dai_shou_huo!!.setOnClickListener(this)
        mLl_dai_ping_jia!!.setOnClickListener(this)
        mLl_my_assets!!.setOnClickListener(this)
        mLl_balance!!.setOnClickListener(this)
        mLl_red_bag!!.setOnClickListener(this)
        mLl_you_hui_juan!!.setOnClickListener(this)
        mLl_gou_jiu_bi!!.setOnClickListener(this)
        mLl_pro_collection!!.setOnClickListener(this)
        mLl_foot_print!!.setOnClickListener(this)
        mLl_hot_line!!.setOnClickListener(this)
        mLl_to_b2b!!.setOnClickListener(this)
        mLl_message_feed_back!!.setOnClickListener(this)
        mLl_bug!!.setOnClickListener(this)

        mIv_message_white!!.setOnClickListener(this)
        mIv_message_black!!.setOnClickListener(this)
        mIv_setting_white!!.setOnClickListener(this)
        mIv_setting_black!!.setOnClickListener(this)
        mIv_login_head!!.setOnClickListener(this)
        mIv_login_head_title!!.setOnClickListener(this)
        mLl_to_login!!.setOnClickListener(this)
        mLl_user_info!!.setOnClickListener(this)
        // The fade distance is computed once. With a density of 2, for example, 115dp becomes
        // 230px.
        mPxHight = Utils.dip2px(115f, currContext)

        mStateBarHigh = FastUtils.getStateBarHigh()
        mMs_mine?.setOnScrollListener(MyScrolView.OnScrollListener { scrollY ->

        })
        // The scroll listener hides the floating header until scrollY passes mStateBarHigh. After
        // that it fades the header in over the next mPxHight pixels and shows the title row and
        // small avatar only at full opacity.
        mMs_mine?.setOnScrollListener(MyScrolView.OnScrollListener(
                { scrollY ->
                    if (scrollY > mStateBarHigh)  {
                        var mHesghitTag = scrollY
                        // Alpha is the distance between the scroll position and the status bar
                        // height, divided by 115dp in pixels. With a 60px status bar and mPxHight
                        // 230 (density 2), scrollY 175 gives 115/230 = 0.5 and scrollY 290 gives
                        // 230/230 = 1.
                        var alpha = (Math.abs(mStateBarHigh-mHesghitTag) + 0f) / mPxHight
                        mHeader_mine!!.visibility = View.VISIBLE
                        // The title row and the small avatar appear only once alpha reaches 1,
                        // that is when scrollY - mStateBarHigh is at least mPxHight. Below that
                        // they are hidden and the computed alpha is applied as it is.
                        if (alpha >= 1) {
                            alpha = 1f
                            mLl_black!!.visibility = View.VISIBLE
                            mIv_login_head_title!!.visibility = View.VISIBLE
                        } else {
                            mLl_black!!.visibility = View.GONE
                            mIv_login_head_title!!.visibility = View.GONE
                        }
                        // The alpha is applied on every scroll event past the status bar, so
                        // scrolling back up fades the header out again before it is finally
                        // hidden.
                        mHeader_mine!!.alpha = alpha
                    } else {
                        // Up to the status bar height the floating header is hidden instead
                        // of faded.
                        mHeader_mine!!.visibility = View.GONE
                    }
                }))
    }

    /**
     * 大家都在买
     */
    private fun requestDataForAllBuy() {
        // When there is no context or no login, both ids stay null and the product list is still
        // requested.
        var userId: String? = null
        var signId: String? = null
        if (currContext != null && FastUtils.isLogin(currContext)) {
            var userinfo = FastUtils.getUserInfo(currContext)
            userId = userinfo.userId
            signId = userinfo.signId
        } else {
            userId = null
            signId = null
        }
        // The endpoint receives a complete URL, with UserID and Signid appended as query
        // parameters built by string concatenation.
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getEveryOneBuy("https://btcapi1.shop.example/BtCApi/ShopCar/GetEveryoneBuy?UserID=" + userId + "&Signid=" + signId)
                .enqueue(object : Callback<EveryOneBuy> {
                    override fun onResponse(call: Call<EveryOneBuy>, response: Response<EveryOneBuy>) {
                        if (response.isSuccessful) {
                            val getAllBuy = response.body()
                            // The strip is shown only for code 30000 with a non-empty list. An
                            // empty list, any other code, an unsuccessful HTTP status, or a
                            // failure all hide mHs_all_buy.
                            if (getAllBuy != null && getAllBuy.code == 30000) {
                                val data = getAllBuy.data
                                if (data != null && data.size > 0) {
                                    mHs_all_buy!!.visibility = View.VISIBLE
                                    for (i in data.indices) {
                                        // Each card is inflated with a null root, so it has no
                                        // parent at first. This is what the view.parent check
                                        // before addView expects.
                                        val view = LayoutInflater.from(currContext)
                                                .inflate(R.layout.bg_all_buy_mine, null) as LinearLayout
                                        val tv_price_main = view.findViewById<View>(R.id.tv_price_main) as TextView
                                        val iv_all_buy_pro = view.findViewById<View>(R.id.iv_all_buy_pro) as ImageView
                                        val tv_price_lit = view.findViewById<View>(R.id.tv_price_lit) as TextView
                                        val mView_blace = view.findViewById<View>(R.id.view_blace)
                                        val everyOneBuy = data[i]
                                        // The amount is turned into a BigDecimal from its text and
                                        // rounded to two places with HALF_UP. getSubProductPrice
                                        // and getSubProductPriceOdd then produce the texts for the
                                        // two price views. For example, a money value of 99.5 is
                                        // passed to both as "99.50".
                                        val moneyTag = BigDecimal(everyOneBuy.money.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                        tv_price_main.text = SubProductPrice.getSubProductPrice("" + moneyTag.toString())
                                        tv_price_lit.text = SubProductPrice.getSubProductPriceOdd("" + moneyTag.toString())

                                        // Images are loaded only when the context is an Activity.
                                        // Otherwise the card keeps the image defined in its
                                        // layout. The API-17 split mirrors the one used for the
                                        // header background in requestUserInfo.
                                        if (currContext != null && currContext is Activity) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                if ((currContext is Activity && !((currContext as Activity).isDestroyed))) {
                                                    // Kotlin's String.replace changes every "_1" in the
                                                    // picture name to "_4", not just the first. For
                                                    // example, "a_1.jpg" becomes "a_4.jpg". The !! on
                                                    // pic throws if an item arrives without a picture
                                                    // name.
                                                    Glide.with(currContext as Activity)
                                                            .load("http://img0.shop.example/product/" + everyOneBuy!!.pic!!.replace("_1", "_4"))
                                                            .error(R.drawable.p3_01)
                                                            .placeholder(R.drawable.p3_01).into(iv_all_buy_pro)
                                                }
                                            } else {
                                                Glide.with(currContext?.applicationContext)
                                                        .load("http://img0.shop.example/product/" + everyOneBuy!!.pic!!.replace("_1", "_4"))
                                                        .error(R.drawable.p3_01)
                                                        .placeholder(R.drawable.p3_01).into(iv_all_buy_pro)
                                            }
                                        }

                                        // Only the last card shows mView_blace. For example, with
                                        // five items only index 4 shows it.
                                        if (i == data.size - 1) {
                                            mView_blace.visibility = View.VISIBLE
                                        } else {
                                            mView_blace.visibility = View.GONE
                                        }
                                        // The click lambda captures its own item, so each card
                                        // opens ProductDetailActivity with that item's id as the
                                        // "pid" string.
                                        view.setOnClickListener {
                                            val intent = Intent(currContext, ProductDetailActivity::class.java)
                                            intent.putExtra("pid", "" + everyOneBuy.id.toString())
                                            startActivity(intent)
                                        }
                                        // The card is inserted at index i, so the on-screen order
                                        // follows the order of the response list.
                                        if (view.parent == null) {
                                            if (mLl_all_buy != null)
                                                mLl_all_buy!!.addView(view, i)
                                        }
                                    }
                                } else {
                                    mHs_all_buy!!.visibility = View.GONE
                                }
                            } else {
                                mHs_all_buy!!.visibility = View.GONE
                            }
                        } else {
                            mHs_all_buy!!.visibility = View.GONE
                        }
                    }

                    override fun onFailure(call: Call<EveryOneBuy>, t: Throwable) {
                        mHs_all_buy!!.visibility = View.GONE
                    }
                })
    }

    /**
     * Most branches check FastUtils.isLogin and send a guest to LoginActivity instead of the
     * target screen. The hotline and purchase entries open without that check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_band -> {
                //红包区域
                if (mActivityMain?.redBagContent != null && mActivityMain?.redBagContent!!.size > 0) {
                    var mRedBagBean = mActivityMain!!.redBagContent!![0]!!
                    startWhere(mRedBagBean.url, mRedBagBean.pro_SeriesId)
                }
            }
            R.id.ll_user_info -> {
                // 登录数据
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyInfoActivity::class.java)
                    // mFacePic may still be null or empty here if no user-info response has
                    // arrived yet or the user has no picture.
                    mIntent.putExtra("faceUrl", mFacePic)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_to_login -> {
                // 去登录
                startActivity(Intent(currContext, LoginActivity::class.java))
            }
            R.id.iv_setting_white -> {
                // 设置
                if (FastUtils.isLogin(currContext)) {
                    startActivity(Intent(currContext, SettingActivity::class.java))
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_setting_black -> {
                // 设置
                if (FastUtils.isLogin(currContext)) {
                    startActivity(Intent(currContext, SettingActivity::class.java))
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_message_white -> {
                // 消息
                if (FastUtils.isLogin(currContext)) {
                    startActivity(Intent(currContext, PushMessageActivity::class.java))
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_message_black -> {
                // 消息
                if (FastUtils.isLogin(currContext)) {
                    startActivity(Intent(currContext, PushMessageActivity::class.java))
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_login_head -> {
                // 登录数据
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyInfoActivity::class.java)
                    mIntent.putExtra("faceUrl", mFacePic)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.iv_login_head_title -> {
                // 登录数据
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyInfoActivity::class.java)
                    mIntent.putExtra("faceUrl", mFacePic)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_all_order -> {
                // 全部订单
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, OrderListActivity::class.java)
                    // OrderListActivity receives the tab as "ordertype": -1 for all orders, then
                    // 0, 1, 2 and 3 for to-pay, to-ship, to-receive and to-review, matching the
                    // branches below.
                    mIntent.putExtra("ordertype", -1)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_dai_fukuan -> {
                // 待付款
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, OrderListActivity::class.java)
                    mIntent.putExtra("ordertype", 0)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_dai_fa_huo -> {
                // 待发货
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, OrderListActivity::class.java)
                    mIntent.putExtra("ordertype", 1)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_dai_shou_huo -> {
                // 待收货
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, OrderListActivity::class.java)
                    mIntent.putExtra("ordertype", 2)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_dai_ping_jia -> {
                // 待评价
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, OrderListActivity::class.java)
                    mIntent.putExtra("ordertype", 3)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_my_assets -> {
                // 我的资产
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyAssetActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_balance_pro -> {
                // 余额
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyBalanceActivity::class.java)
                    // The balance passed on is the text currently displayed, either the formatted
                    // server value or the "0.00" set for guests.
                    var balance = mMoney_pro!!.text.toString()
                    val start = 0
                    val end = balance.length - 1
                    var first = 0
                    var startTag = start
                    var endTag = end
                    // 去掉首尾空白
                    while (startTag <= endTag) {
                        var temp = if (first == 0) balance[startTag] else balance[endTag]
                        var pd = temp <= ' '
                        if (first == 0) {
                            if (!pd) {
                                first = 1
                            } else {
                                startTag++
                            }
                        } else {
                            if (!pd)
                                break
                            else
                                endTag--
                        }
                    }
                    // endTag is inclusive, hence the +1. If the text is all whitespace, startTag
                    // ends past endTag and the slice is empty.
                    balance = balance.subSequence(startTag, endTag + 1).toString()
                    mIntent.putExtra("balance", balance)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_you_hui_juan -> {
                // 优惠卷
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, ProCouponActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_gou_jiu_bi -> {
                // 够酒币
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyCoinsActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_pro_collection -> {
                // 商品收藏
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, CollectionActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_foot_print -> {
                // 足迹
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MyFootPrintActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_hot_line -> {
                // 热线
                QiyukfGjwOption.consultService(currContext, null, null, null)
            }
            R.id.ll_message_feed_back -> {
                // 意见反馈
                if (FastUtils.isLogin(currContext)) {
                    var mIntent = Intent(currContext, MessageUpActivity::class.java)
                    startActivity(mIntent)
                } else {
                    startActivity(Intent(currContext, LoginActivity::class.java))
                }
            }
            R.id.ll_bug -> {
                // 求购
                var mIntent = Intent(currContext, PurchaseActivity::class.java)
                startActivity(mIntent)
            }
            else -> {
            }
        }
    }

    private fun xiaoNeng() {
    }

    //根据类型跳转界面
    private fun startWhere(url: String?, state: Int) {
        // A null or empty target makes the click do nothing, whatever the state.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // state selects how url is read. 3 means a web address for WebActivity, 0 a product id for
        // ProductDetailActivity, 2 a parent category with childId "0", and 1 a "parent,child"
        // pair. Any other value opens nothing.
        if (state == 3) {
            var mIntent = Intent(currContext, WebActivity::class.java)
            mIntent.putExtra("url", url)
            startActivity(mIntent)
        } else if (state == 0) {
            var mIntent = Intent(currContext, ProductDetailActivity::class.java)
            mIntent.putExtra("pid", url)
            startActivity(mIntent)
        } else if (state == 2) {
            var mIntent = Intent(currContext, ProductListActivity::class.java)
            mIntent.putExtra("parentId", url)
            mIntent.putExtra("childId", "0")
            startActivity(mIntent)
        } else if (state == 1) {
            // The comma split must yield exactly two parts. For example, "12,34" opens parentId
            // "12" with childId "34", while "12" or "1,2,3" opens nothing.
            var mStrArr = (url as CharSequence).split(",".toRegex()).toTypedArray()
            if (mStrArr.size == 2) {
                var mIntent = Intent(currContext, ProductListActivity::class.java)
                mIntent.putExtra("parentId", mStrArr[0])
                mIntent.putExtra("childId", mStrArr[1])
                startActivity(mIntent)
            }
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mActivityMain = activity as MainActivity
    }
}
