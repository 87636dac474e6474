/*
 * Shows a server-provided HTML page inside a WebView and lets that page's JavaScript claim
 * coupons, claim red bags and open product or activity screens through a bridge object. _OnInit
 * binds the views and configures the WebView, then, if the host MainActivity holds red-bag
 * content, takes the first entry's url and requests the page through requesContent. That response
 * fills the title, loads the HTML, registers the bridge under "jsobj" and makes the share button
 * active. onResume uses the same mpid value to fetch a share password into mWord, which toShare
 * later appends to the shared link. The bridge methods each build a signed GET URL, show a shared
 * loading dialog, and map the server's code and message to toasts, logout or navigation.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import Fast.D3.D3Platform
import Fast.D3.D3ShareListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zalvalio.activity.LoginActivity
import com.zalvalio.activity.MainActivity
import com.zalvalio.activity.PhoneAndPasswordPhoneNextActivity
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.activity.WebActivity
import com.zalvalio.beans.AddWord
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.HtmlContent
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import com.zalvalio.view.MyRedBagDialog
import com.zalvalio.view.MyShareDialog_H5
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder

class CouponFragment : BaseFragment() {

    /**
     * Set only in onAttach by casting the host; _OnInit reads its redBagContent to decide whether
     * any page is requested at all.
     */
    private var mActivityMain: MainActivity? = null
    /**
     * One loading dialog shared by send_encoupon and NewUser_Getredbag; it is created lazily on
     * the UI thread and dismissed in both callbacks of whichever request is running.
     */
    var mLoading_view_get: Loading_view? = null
    var mTv_mid: TextView? = null
    var ll_edit_cart: LinearLayout? = null
    /**
     * Filled from the package manager in _OnInit and inserted into every checkVersion JavaScript
     * call; if the lookup fails it stays null and the page receives the text null.
     */
    var version: String? = null //获取版本号
    var mPr_pro: ProgressBar? = null
    var mWv_pro: WebView? = null
    private var mSettings: WebSettings? = null
    /**
     * Shown in _OnInit just before requesContent and dismissed in both the failure and response
     * callbacks of that request.
     */
    var mLoading_view: Loading_view? = null
    private var mShareImageurl: String? = null

    fun setShareImageUrl(url:String?){
        this.mShareImageurl = url
    }

    override fun _InLayoutId(): Int {
        return R.layout.activity_web1
    }

    override fun _OnRefresh() {

    }

    override fun _OnResume() {

    }

    /**
     * initView runs first so that the views and WebView settings exist before requesContent's
     * callback writes to them; only the first element of redBagContent is used, and an empty or
     * null list leaves the page blank with no request.
     */
    override fun _OnInit(view: View) {
        initView(view)
        try {
            version = currContext.packageManager.getPackageInfo(currContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (mActivityMain != null) {
            val redBagContent = mActivityMain!!.redBagContent
            if (redBagContent != null && redBagContent.size > 0) {
                val bean = redBagContent[0]!!
                mLoading_view = Loading_view(currContext, R.style.CustomDialog)
                mLoading_view!!.show()
                // The same url string is later parsed as an integer product id in onResume, so a
                // non-numeric value there fails at toInt().
                mpid = bean.url
                requesContent(bean.url)
            }
        }
    }

    /**
     * The host must be a MainActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivityMain = activity as MainActivity
    }

    /**
     * Views are looked up by id from the inflated activity_web1 layout, then initEvent applies the
     * WebView settings before any content is loaded.
     */
    private fun initView(view: View) {
        mTv_mid = view.findViewById(R.id.tv_mid) as TextView
        ll_edit_cart = view.findViewById(R.id.ll_edit_cart) as LinearLayout
        mPr_pro = view.findViewById(R.id.pr_pro) as ProgressBar
        mWv_pro = view.findViewById(R.id.wv_pro) as WebView
        initEvent()
    }
    /**
     * Written asynchronously by onResume's getProductWord callback and read by toShare; a share
     * before that response arrives uses an empty password.
     */
    var mWord:String ? = null
    var mpid:String ? = null // 产品id
    /**
     * Does nothing while mpid is null, so the share word is fetched only once _OnInit has found a
     * red-bag entry. A logged-in user sends their userId, otherwise 0 is sent; failures are
     * ignored and mWord keeps its previous value.
     */
    override fun onResume() {
        super.onResume()
        if (mpid == null) return
        if (FastUtils.isLogin(activity)) {
            val userModle = FastUtils.getUserInfo(activity)
            val model = FastUtils.getDevicesMessage(activity)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getProductWord(mpid!!.toInt(), userModle.userId.toInt(), "2", model.phoneVersion).enqueue(object : Callback<AddWord> {
                override fun onFailure(call: Call<AddWord>, t: Throwable) {
                }

                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>?) {
                    if (response?.isSuccessful ?: false) {
                        val bean = response?.body()
                        mWord = bean!!.data
                    }
                }
            })
        } else {
            val userModle = FastUtils.getUserInfo(activity)
            val model = FastUtils.getDevicesMessage(activity)
            HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getProductWord(mpid!!.toInt(), 0, "2", model.phoneVersion).enqueue(object : Callback<AddWord> {
                override fun onFailure(call: Call<AddWord>, t: Throwable) {}
                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>?) {
                    if (response?.isSuccessful ?: false) {
                        val bean = response?.body()
                        mWord = bean!!.data
                    }
                }
            })
        }
    }

    /**
     * Created on the first share and reused afterwards; each toShare call overwrites its image,
     * url, text and listener.
     */
    private var dlg: MyShareDialog_H5? = null
    /**
     * image and tit must be non-null or the !! calls throw. The '$' removal is written back into
     * mWord, so later shares reuse the stripped value. Example: mWord "$ab$" and url "k7" give the
     * link "k7.html?sharePassword=ab", set both as the general url and as urlForWeiXin.
     */
    fun toShare(image: String?, url: String?, tit: String?) {
        if (dlg == null) {
            dlg = MyShareDialog_H5(currContext)
        }
        mWord = (mWord ?: "").replace("$", "")
        dlg!!.setImageUrl(image!!)
        dlg!!.setUrl(url + ".html?sharePassword=" + mWord)
        dlg!!.urlForWeiXin = url + ".html?sharePassword=" + mWord
        dlg!!.setLogo(R.drawable.log)
        dlg!!.setTitle("示例商城-用心卖好酒")
        dlg!!.setDescription(tit!!)
        dlg!!.setD3ShareListener(object : D3ShareListener {
            override fun onCancel(currPlatform: D3Platform?) {
            }

            // Only a completed share hides the dialog; cancel and error leave it open for another
            // attempt.
            override fun onComplete(currPlatform: D3Platform?) {
                if (dlg != null) {
                    dlg!!.hide()
                }
            }

            override fun onError(currPlatform: D3Platform?, error: String?) {
            }
        })
        dlg!!.show()
    }

    /**
     * JavaScript must be enabled here, because the page's checkVersion calls and the jsobj bridge
     * both depend on it.
     */
    private fun initEvent() {
        mSettings = mWv_pro!!.settings
        mSettings?.setJavaScriptEnabled(true)
        mSettings?.javaScriptCanOpenWindowsAutomatically = true
        //设置允许访问文件数据
        mSettings?.allowFileAccess = true
        //设置编码格式
        mSettings?.defaultTextEncodingName = "UTF-8"
        //不启用缩放
        mSettings?.builtInZoomControls = false
        //将图片调整到适合webview的大小
        mSettings?.loadWithOverviewMode = true
        mSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    /**
     * Appends url to the LoadH5Page path. The loading dialog is dismissed on every outcome, but
     * the views change only for a successful HTTP response whose body is non-null and has code
     * 30000; any other result leaves the title, WebView and share button untouched.
     */
    private fun requesContent(url:String?) {
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getHtmlContent("https://api.shop.example/BtCApi/Activity/LoadH5Page/" + url).enqueue(object : Callback<HtmlContent?> {
            override fun onFailure(call: Call<HtmlContent?>, t: Throwable) {
                mLoading_view?.dismiss()
            }

            override fun onResponse(call: Call<HtmlContent?>, response: Response<HtmlContent?>?) {
                mLoading_view?.dismiss()
                if (response?.isSuccessful ?: false) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 30000) {
                        val data = bean!!.data
                        val content = data?.content
                        val title = data?.title
                        // The share button gets its listener only after a successful load, so
                        // clicks do nothing before then. The shared url is keyWords followed by
                        // the request url, e.g. keyWords "k" and url "7" give "k7", which toShare
                        // then extends with ".html?sharePassword=".
                        ll_edit_cart!!.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // 第三方分享
                                toShare(data?.picBG, data?.keyWords + url, data?.title)
                            }
                        })
                        // An empty or null title hides the header text instead of showing a blank
                        // bar.
                        if (!TextUtils.isEmpty(title)) {
                            mTv_mid!!.visibility = View.VISIBLE
                            mTv_mid!!.text = title
                            mTv_mid!!.setTextColor(Color.parseColor("#222222"))
                        } else {
                            mTv_mid!!.visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(content)) {
                            // The HTML is loaded as a string with no base URL, so relative links
                            // in it have no origin to resolve against.
                            mWv_pro!!.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
                            mPr_pro!!.max = 100
                            // Every progress step above 0 shows the bar and calls checkVersion,
                            // and reaching 100 hides the bar and calls it once more, so the page's
                            // checkVersion function is called repeatedly and must tolerate that.
                            mWv_pro!!.webChromeClient = object : WebChromeClient() {
                                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                    super.onProgressChanged(view, newProgress)
                                    if (newProgress > 0) {
                                        mPr_pro!!.visibility = View.VISIBLE
                                        mPr_pro!!.progress = newProgress
                                        mWv_pro!!.loadUrl("javascript:checkVersion('$version')")
                                        if (newProgress == 100) {
                                            mPr_pro!!.visibility = View.GONE
                                            mWv_pro!!.loadUrl("javascript:checkVersion('$version')")
                                        }
                                    }
                                }
                            }
                            // Registered under the name "jsobj", which is the object the page's
                            // script uses to reach the methods of JavaScriptInterface below.
                            mWv_pro!!.addJavascriptInterface(JavaScriptInterface(currContext.applicationContext), "jsobj")
                        }
                    }
                }
            }
        })
    }

    inner class JavaScriptInterface(context: Context?) {
        @JavascriptInterface
        fun send_encoupon(VouchersID: String, Couponslimit: String, IsMobVali: String, NewUser: String) { //优惠卷
            if (currContext == null) {
                return
            }
            // Only the two listed values map to "0"; anything else the page sends, including an
            // empty string, is sent as "1".
            var isNewUser = "0"
            if ("否" == NewUser || "0" == NewUser) {
                isNewUser = "0"
            } else {
                isNewUser = "1"
            }
            // A logged-out user is sent to LoginActivity and no claim request is made; the page
            // has to trigger the call again after login.
            if (!FastUtils.isLogin(currContext)) {
                val intent = Intent(currContext, LoginActivity::class.java)
                startActivity(intent)
            } else {
                // 领取优惠券
                val deviceid = FastUtils.getDeviceid(currContext)
                val modle = FastUtils.getDevicesMessage(currContext)
                val userModle = FastUtils.getUserInfo(currContext)
                // The dialog is posted to the UI thread while the request is enqueued immediately
                // afterwards, so the request can start before the dialog is visible.
                activity?.runOnUiThread {
                    if (mLoading_view_get == null) {
                        mLoading_view_get = Loading_view(currContext, R.style.CustomDialog, "正在领取")
                    }
                    mLoading_view_get!!.show()
                }
                // Only the three values coming from the page are URL-encoded; the user, device and
                // client fields are appended as they are. Vastr is the MD5 of the fixed sort
                // string followed by userId and signId, e.g. userId 42 and signId "s" hash
                // "SortStr,UserID,Signid42s".
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getActivityCoupon("https://api.shop.example/BtCApi/Activity/User_Coupons?UserID=" + userModle.userId + "&SortStr=SortStr,UserID,Signid&Encoupon_id=" + URLEncoder.encode(VouchersID, "UTF-8") + "&Couponslimit=" + URLEncoder.encode(Couponslimit, "UTF-8") + "&IsMobVali=" + URLEncoder.encode(IsMobVali, "UTF-8") + "&NewUser=" + isNewUser + "" + "&DeviceId=" + deviceid + "&PhoneVersion=" + modle.phoneVersion + "&ClientVersion=" + modle.clientVersion + "&ClientType=" + modle.clientType + "" + "&Signid=" + userModle.signId + "&Vastr=" + Utils.argumentToMd5("SortStr,UserID,Signid" + userModle.userId + userModle.signId)).enqueue(object : Callback<CancelOrderBean> {
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        // The callback can arrive after the fragment has lost its context, so it
                        // returns before touching dialogs or toasts.
                        if (currContext == null) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                        toastUtils.show()
                    }

                    // For code 30000, the server's exact success message is replaced by a fixed
                    // toast, any other message is shown as sent, and an empty message shows the
                    // generic failure toast. Code 20255 shows a re-login toast and logs the user
                    // out. Any other code shows the server message and opens
                    // PhoneAndPasswordPhoneNextActivity when it matches the phone-verification
                    // text exactly.
                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>?) {
                        if (currContext == null) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        if (response?.isSuccessful ?: false) {
                            val bean: CancelOrderBean? = response?.body()
                            // 领取结果
                            if (bean != null && bean!!.code == 30000) {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    if ("领券成功" == bean.msg) {
                                        val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取成功")
                                        toastUtils.show()
                                    } else {
                                        val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, bean.msg)
                                        toastUtils.show()
                                    }
                                } else {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                                    toastUtils.show()
                                }
                            } else if (bean != null && bean!!.code == 20255) {
                                if (currContext != null) {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                    toastUtils.show()
                                    User_Common.LoginOut(currContext)
                                    return
                                }
                            } else {
                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, bean.msg)
                                    toastUtils.show()
                                    if ("先验证手机" == bean.msg) {
                                        startActivity(Intent(currContext, PhoneAndPasswordPhoneNextActivity::class.java))
                                    }
                                } else {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                                    toastUtils.show()
                                }
                            }
                        } else {
                            val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                            toastUtils.show()
                        }
                    }
                })
            }
        }

        /**
         * Mirrors send_encoupon for red bags: same login check, shared dialog and signature, but
         * only the red-bag id comes from the page and is URL-encoded.
         */
        @JavascriptInterface
        fun NewUser_Getredbag(id: String) { // 红包
            if (currContext == null) {
                return
            }
            if (!FastUtils.isLogin(currContext)) { // 没登录跳去登录界面
                val intent = Intent(currContext, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val deviceid = FastUtils.getDeviceid(currContext)
                val modle = FastUtils.getDevicesMessage(currContext)
                val userModle = FastUtils.getUserInfo(currContext)
                activity?.runOnUiThread {
                    if (mLoading_view_get == null) {
                        mLoading_view_get = Loading_view(currContext, R.style.CustomDialog, "正在领取")
                    }
                    mLoading_view_get!!.show()
                }
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getRedBag("https://api.shop.example/BtCApi/Activity/User_Getredbag?UserID=" + userModle.userId + "&Signid=" + userModle.signId + "&SortStr=SortStr,UserID,Signid&RedActivityID=" + URLEncoder.encode(id, "UTF-8") + "&DeviceId=" + deviceid + "&PhoneVersion=" + modle.phoneVersion + "&ClientVersion=" + modle.clientVersion + "&ClientType=" + modle.clientType + "&Vastr=" + Utils.argumentToMd5("SortStr,UserID,Signid" + userModle.userId + userModle.signId)).enqueue(object : Callback<CancelOrderBean> {

                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        if (currContext == null) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                        toastUtils.show()
                    }

                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>?) {
                        if (currContext == null) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        if (response?.isSuccessful ?: false) {
                            val bean = response?.body()
                            // 领取结果
                            if (bean != null && bean.code == 30000) {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    // The exact success message opens MyRedBagDialog instead of a
                                    // toast; the amount line is set only when data is present, so
                                    // otherwise the dialog keeps its default text.
                                    if ("领取成功" == bean.msg) {  // 领取红包
                                        val redBagDialog = MyRedBagDialog(currContext)
                                        if(bean!!.data!=null){
                                            redBagDialog.setTv_red_bag_money("恭喜获得" + bean!!.data + "元红包")
                                        }
                                        redBagDialog.show(Gravity.CENTER)
                                    } else {
                                        val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, bean.msg)
                                        toastUtils.show()
                                    }
                                } else {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                                    toastUtils.show()
                                }
                            } else if (bean != null && bean.code == 20255) {
                                if (currContext != null) {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录")
                                    toastUtils.show()
                                    User_Common.LoginOut(currContext)
                                    return
                                }
                            } else {
                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, bean.msg)
                                    toastUtils.show()
                                    // Unlike send_encoupon, the message is trimmed before this
                                    // comparison, so surrounding whitespace from the server still
                                    // triggers the phone-verification screen.
                                    if ("先验证手机" == bean.msg?.trim()) {
                                        startActivity(Intent(currContext, PhoneAndPasswordPhoneNextActivity::class.java))
                                    }
                                } else {
                                    val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                                    toastUtils.show()
                                }
                            }
                        } else {
                            val toastUtils = ProToastUtils(currContext, R.layout.layout_toast, "领取失败")
                            toastUtils.show()
                        }
                    }
                })
            }
        }

        /**
         * Passes the page's pid, which may be null, as the "pid" extra without any login check.
         */
        @JavascriptInterface
        fun appGetProDetail(pid: String?) { // 商品详情
            val intent = Intent(currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", pid)
            startActivity(intent)
        }

        /**
         * Blank ids are ignored. The trim removes every leading and trailing character up to and
         * including space, control characters too, so "  12 " is passed to WebActivity as the
         * "url" extra "12".
         */
        @JavascriptInterface
        fun openActivityPage(pageId: String) {
            if (TextUtils.isEmpty(pageId)) {
                return
            }
            val intent = Intent(currContext, WebActivity::class.java)
            intent.putExtra("url", pageId.trim { it <= ' ' })
            startActivity(intent)
        }

    }
}
