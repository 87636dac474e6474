/*
 * Shows a web page in a WebView, either by loading the given address directly or by fetching HTML
 * for a page id from the server and rendering it. initEvent reads the intent extras, configures
 * the WebView and picks one of the two paths. requesContent then sets the title, wires the share
 * button to toShare, and installs a progress client and a JavaScript bridge named "jsobj".
 * onResume fetches a share word into mWord whenever mUrl parses as an integer, and toShare needs
 * that word before its dialog opens. The bridge lets page scripts open pages and product details,
 * and claim coupons or red packets through signed requests.
 */
package com.zalvalio.activity

import Fast.D3.D3Platform
import Fast.D3.D3ShareListener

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

class WebActivity : MyActivity() {
    private var mLl_left: LinearLayout? = null
    var mTv_mid: TextView? = null
    var mWv_pro: WebView? = null
    var mPr_pro: ProgressBar? = null
    private var mSettings: WebSettings? = null
    /**
     * When true, the "url" extra is loaded as a full address; when false, it is a page id appended
     * to the content endpoint.
     */
    private var mRegister = false
    private var mTitle: String? = null
    private var dlg: MyShareDialog_H5? = null
    /**
     * Share word set by onResume's callbacks. toShare strips every "$" from it before appending it
     * as sharePassword.
     */
    var mWord: String? = null
    /**
     * Holds either a full address or a page id, depending on mRegister. onResume fetches the word
     * only when this parses as an Int: "125" becomes 125, while a full address returns early.
     */
    var mUrl: String? = null
    /**
     * Application versionName read in initEvent. It stays null if the package lookup fails, and is
     * passed to the page's checkVersion script.
     */
    var version: String? = null
    var mLoading_view: Loading_view? = null
    /**
     * Created lazily by the first bridge claim and then reused by both coupon and red-packet
     * claims.
     */
    var mLoading_view_get: Loading_view? = null
    var mpid: String? = null
    var ll_edit_cart: LinearLayout? = null

    override fun setContentView(): Int {
        return R.layout.activity_web
    }

    override fun init() {
        // initView must run first, because initEvent dereferences mTv_mid and mWv_pro with !!.
        initView()
        initEvent()
    }

    override fun setDate() {

    }

    private fun initEvent() {
        // Missing extras leave mTitle and mUrl null and mRegister false, so the content-request
        // path is taken.
        val intent = intent
        if (intent != null) {
            mTitle = intent.getStringExtra("title")
            mUrl = intent.getStringExtra("url")
            mRegister = intent.getBooleanExtra("register", false)
        }
        // The intent title is shown at once. requesContent may later replace the displayed text
        // with the server's title.
        if (!TextUtils.isEmpty(mTitle)) {
            mTv_mid!!.visibility = View.VISIBLE
            mTv_mid!!.text = mTitle
        } else {
            mTv_mid!!.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_left_cart).setOnClickListener(View.OnClickListener { finish() })
        // A lookup failure is only logged, and version stays null.
        try {
            version = this.currContext.packageManager.getPackageInfo(this.currContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // 获取WebView设置
        mSettings = mWv_pro!!.settings
        // 打开JavaScript支持
        mSettings!!.javaScriptEnabled = true
        mSettings!!.javaScriptCanOpenWindowsAutomatically = true
        mSettings!!.allowFileAccess = true
        mSettings!!.defaultTextEncodingName = "UTF-8"
        //不显示缩放工具
        mSettings!!.setBuiltInZoomControls(false)
        //自适应屏幕
        mSettings!!.loadWithOverviewMode = true
        mSettings!!.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // The direct path skips the loading dialog, the progress client and the JavaScript bridge;
        // only requesContent installs those.
        if (mRegister) {
            mWv_pro!!.loadUrl(mUrl)
        } else {
            // The dialog is dismissed in both callbacks of requesContent, whatever the response.
            mLoading_view = Loading_view(this@WebActivity.currContext, R.style.CustomDialog)
            mLoading_view!!.show()
            requesContent()
        }

    }

    /**
     * Builds the share link as url + ".html?sharePassword=" + word. For example, url "promo125"
     * and mWord "$x9$" give "promo125.html?sharePassword=x9". The same link goes to both setUrl
     * and urlForWeiXin. image and tit must be non-null because of the !! calls. The dialog is
     * created once and reused across calls.
     */
    fun toShare(image: String?, url: String?, tit: String?) {

        if (dlg == null) {
            dlg = MyShareDialog_H5(this@WebActivity.currContext)
        }

        // If no word has arrived from onResume yet, this returns without showing anything,
        // although the dialog may already have been created above.
        mWord = (mWord ?: return).replace("$", "")
        dlg!!.setImageUrl(image!!)
        dlg!!.setUrl(url + ".html?sharePassword=" + mWord)
        dlg!!.urlForWeiXin = url + ".html?sharePassword=" + mWord
        dlg!!.setLogo(R.drawable.log)
        dlg!!.setTitle("示例商城-用心卖好酒")
        dlg!!.setDescription(tit!!)
        // The listener is replaced on each call. Only a completed share hides the dialog; errors
        // and cancels leave it open.
        dlg!!.setD3ShareListener(object : D3ShareListener {
            override fun onComplete(platform: D3Platform) {
                if (dlg != null)
                    dlg!!.hide()
            }

            override fun onError(platform: D3Platform, err: String) {

            }

            override fun onCancel(platform: D3Platform) {

            }
        })
        dlg!!.show()
    }

    /**
     * Runs on every resume, so the word is refetched each time. A failed or unsuccessful response
     * leaves mWord with its previous value.
     */
    override fun onResume() {
        super.onResume()
        val pid = mUrl?.toIntOrNull() ?: return
        // Both branches send the same request and differ only in the user id: the parsed userId
        // when logged in, 0 otherwise.
        if (FastUtils.isLogin(this@WebActivity)) {
            val mUserInfo = FastUtils.getUserInfo(this@WebActivity)
            val mDevicesInfoModel = FastUtils.getDevicesMessage(this@WebActivity)
            val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            // Integer.parseInt throws NumberFormatException unless userId is numeric, so this
            // branch requires a numeric id.
            val call = hei.getProductWord(pid, Integer.parseInt(mUserInfo.userId), "2",
                    mDevicesInfoModel.phoneVersion)
            call.enqueue(object : Callback<AddWord> {
                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>) {
                    if (response.isSuccessful) {
                        val addWord = response.body()
                        mWord = addWord!!.data
                    }
                }

                override fun onFailure(call: Call<AddWord>, t: Throwable) {

                }
            })
        } else {
            FastUtils.getUserInfo(this@WebActivity)
            val mDevicesInfoModel = FastUtils.getDevicesMessage(this@WebActivity)
            val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
            val call = hei.getProductWord(pid, 0, "2",
                    mDevicesInfoModel.phoneVersion)
            call.enqueue(object : Callback<AddWord> {
                override fun onResponse(call: Call<AddWord>, response: Response<AddWord>) {
                    if (response.isSuccessful) {
                        val addWord = response.body()
                        mWord = addWord!!.data
                    }
                }

                override fun onFailure(call: Call<AddWord>, t: Throwable) {

                }
            })
        }
    }

    /**
     * The page id in mUrl is appended to the endpoint path, for example ".../LoadH5Page/125".
     */
    private fun requesContent() {
        val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val call = hei.getHtmlContent("https://api.shop.example/BtCApi/Activity/LoadH5Page/" + mUrl)
        call.enqueue(object : Callback<HtmlContent> {
            override fun onResponse(call: Call<HtmlContent>, response: Response<HtmlContent>) {

                // The loading dialog is dismissed before the response is checked, so it closes on
                // errors as well.
                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }

                if (response.isSuccessful) {
                    val htmlContent = response.body()
                    // Only code 30000 counts as success. Any other code leaves the page blank,
                    // with the intent title still shown.
                    if (htmlContent != null && htmlContent.code == 30000) {
                        val data = htmlContent.data
                        var mConetnt: String? = null
                        // This local shadows the field, so the field keeps the intent's title
                        // while the server title is displayed.
                        var mTitle: String? = null
                        if (data != null) {
                            mConetnt = data.content
                        }
                        if (data != null) {
                            mTitle = data.title
                        }

                        // The share link base is keyWords followed by the page id. For example,
                        // keyWords "promo" and mUrl "125" give "promo125", and toShare then
                        // appends ".html?sharePassword=...".
                        ll_edit_cart!!.setOnClickListener { toShare(data?.picBG, "" + data?.keyWords + mUrl, data?.title) }

                        if (!TextUtils.isEmpty(mTitle)) {
                            mTv_mid!!.visibility = View.VISIBLE
                            mTv_mid!!.text = mTitle
                            mTv_mid!!.setTextColor(Color.parseColor("#222222"))
                        } else {
                            mTv_mid!!.visibility = View.GONE
                        }
                        // Empty content loads nothing, and neither the progress client nor the
                        // bridge is installed.
                        if (!TextUtils.isEmpty(mConetnt)) {
                            // With a null base URL, the HTML string is rendered as given, with no
                            // address of its own.
                            mWv_pro!!.loadDataWithBaseURL(null, mConetnt, "text/html", "UTF-8", null)
                            mPr_pro!!.max = 100//加载进度条
                            // Every progress step above 0 shows the bar and calls the page's
                            // checkVersion with the current version. At 100 the bar is hidden and
                            // the call is repeated once more.
                            mWv_pro!!.webChromeClient = object : WebChromeClient() {

                                override fun onProgressChanged(view: WebView, newProgress: Int) {
                                    super.onProgressChanged(view, newProgress)
                                    if (newProgress > 0) {
                                        mPr_pro!!.visibility = View.VISIBLE
                                        mPr_pro!!.progress = newProgress//读条更新
                                        mWv_pro!!.loadUrl("javascript:checkVersion('$version')")//通知网页Android端的版本号
                                        if (newProgress == 100) {//加载完成
                                            mPr_pro!!.visibility = View.GONE
                                            mWv_pro!!.loadUrl("javascript:checkVersion('$version')")//通知网页Android端的版本号
                                        }
                                    }
                                }
                            }
                            // Page scripts reach the methods of JavaScriptInterface through the
                            // name "jsobj".
                            mWv_pro!!.addJavascriptInterface(JavaScriptInterface(applicationContext), "jsobj")
                        }

                    }
                }
            }

            override fun onFailure(call: Call<HtmlContent>, t: Throwable) {

                if (mLoading_view != null) {
                    mLoading_view!!.dismiss()
                }
            }
        })
    }


    private fun initView() {
        // The view ids must exist in activity_web, or these casts fail when initView runs.
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mPr_pro = findViewById<View>(R.id.pr_pro) as ProgressBar
        mWv_pro = findViewById<View>(R.id.wv_pro) as WebView
        ll_edit_cart = findViewById<View>(R.id.ll_edit_cart) as LinearLayout
    }

    /**
     * Methods here are called by page scripts on a thread other than the UI thread, which is why
     * the loading dialogs are shown through runOnUiThread.
     */
    inner class JavaScriptInterface(applicationContext: Context) {

        @JavascriptInterface
        fun openActivityPage(pageId: String) {
            // Empty ids are ignored. Otherwise the trimmed id opens a new WebActivity without the
            // register extra, so it takes the content-request path; for example, " 125 " becomes
            // "125".
            if (TextUtils.isEmpty(pageId)) {
                return
            }
            val intent = Intent(this@WebActivity.currContext, WebActivity::class.java)
            intent.putExtra("url", pageId.trim { it <= ' ' })
            startActivity(intent)
        }

        @JavascriptInterface
        fun appGetProDetail(str: String?) {
            // The script's value is passed through as the "pid" extra without any check.
            val intent = Intent(this@WebActivity.currContext, ProductDetailActivity::class.java)
            intent.putExtra("pid", str)
            startActivity(intent)
        }

        /**
         * @param NewUser（是/否）
         */
        @JavascriptInterface
        fun send_encoupon(VouchersID: String, Couponslimit: String, IsMobVali: String, NewUser: String) {
            // Only "否" or "0" map to "0"; anything else, including an empty string, maps to "1".
            var NewUser = NewUser
            if ("否" == NewUser || "0" == NewUser) {
                NewUser = "0"
            } else {
                NewUser = "1"
            }

            // Without a login, the login screen opens and no request is sent.
            if (!FastUtils.isLogin(this@WebActivity)) {
                //登录
                val intent = Intent(this@WebActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val DeviceId = FastUtils.getDeviceid(this@WebActivity)
                val mDevicesInfoModel = FastUtils.getDevicesMessage(this@WebActivity)
                val mUserInfo = FastUtils.getUserInfo(this@WebActivity)

                // The dialog is shown on the UI thread, while the request below is built and
                // enqueued on the bridge thread.
                runOnUiThread {
                    if (mLoading_view_get == null) {
                        mLoading_view_get = Loading_view(this@WebActivity, R.style.CustomDialog, "正在领取")
                    }
                    mLoading_view_get!!.show()
                }
                // Free-text ids are URL-encoded, but device and user values are appended as they
                // are. Vastr is the MD5 of the SortStr value followed by userId and signId. For
                // userId "42" and signId "ab", the hashed text is "SortStr,UserID,Signid42ab".
                val str = "https://api.shop.example/BtCApi/Activity/User_Coupons?UserID=" + mUserInfo.userId +
                        "&SortStr=SortStr,UserID,Signid" +
                        "&Encoupon_id=" + URLEncoder.encode(VouchersID, "UTF-8") +
                        "&Couponslimit=" + URLEncoder.encode(Couponslimit, "UTF-8") +
                        "&IsMobVali=" + URLEncoder.encode(IsMobVali, "UTF-8") +
                        "&NewUser=" + NewUser +
                        "&DeviceId=" + DeviceId +
                        "&PhoneVersion=" + mDevicesInfoModel.phoneVersion +
                        "&ClientVersion=" + mDevicesInfoModel.clientVersion +
                        "&ClientType=" + mDevicesInfoModel.clientType +
                        "&Signid=" + mUserInfo.signId +
                        "&Vastr=" + Utils.argumentToMd5("SortStr,UserID,Signid" + mUserInfo.userId + mUserInfo.signId)
                val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                val call = hei.getActivityCoupon(str)
                call.enqueue(object : Callback<CancelOrderBean> {
                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        // Returns early if the activity is finishing, so no dialog or toast
                        // touches a closing window.
                        if (this@WebActivity.isFinishing) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        if (response.isSuccessful) {
                            val bean = response.body()

                            // On code 30000, one specific success message is shown as a fixed
                            // toast text, any other message is shown verbatim, and an empty
                            // message shows the failure text.
                            if (bean != null && bean.code == 30000) {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    if ("领券成功" == bean.msg) {
                                        ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取成功").show()
                                    } else {
                                        ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, bean.msg).show()
                                    }
                                } else {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                                }
                            } else {
                                // Code 20255 means an expired session: the user is logged out and
                                // nothing further is shown.
                                if (bean != null && bean.code == 20255 && this@WebActivity.currContext != null) {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    User_Common.LoginOut(this@WebActivity.currContext)
                                    return
                                }
                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, bean.msg).show()
                                    // This message is shown as a toast and also opens the phone
                                    // verification screen.
                                    if ("先验证手机" == bean.msg) {
                                        startActivity(Intent(this@WebActivity, PhoneAndPasswordPhoneNextActivity::class.java))
                                    }
                                } else {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                        }
                    }

                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        if (this@WebActivity.isFinishing) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                    }
                })
            }
        }

        @JavascriptInterface
        fun NewUser_Getredbag(id: String) {
            if (!FastUtils.isLogin(this@WebActivity)) {
                //登录
                val intent = Intent(this@WebActivity, LoginActivity::class.java)
                startActivity(intent)
            } else {
                val DeviceId = FastUtils.getDeviceid(this@WebActivity)
                val mDevicesInfoModel = FastUtils.getDevicesMessage(this@WebActivity)
                val mUserInfo = FastUtils.getUserInfo(this@WebActivity)

                runOnUiThread {
                    if (mLoading_view_get == null) {
                        mLoading_view_get = Loading_view(this@WebActivity, R.style.CustomDialog, "正在领取")
                    }
                    mLoading_view_get!!.show()
                }
                // The query is signed the same way as the coupon request. Only the red-activity id
                // is URL-encoded.
                val str = "https://api.shop.example/BtCApi/Activity/User_Getredbag?UserID=" + mUserInfo.userId +
                        "&Signid=" + mUserInfo.signId +
                        "&SortStr=SortStr,UserID,Signid" +
                        "&RedActivityID=" + URLEncoder.encode(id, "UTF-8") +
                        "&DeviceId=" + DeviceId +
                        "&PhoneVersion=" + mDevicesInfoModel.phoneVersion +
                        "&ClientVersion=" + mDevicesInfoModel.clientVersion +
                        "&ClientType=" + mDevicesInfoModel.clientType +
                        "&Vastr=" + Utils.argumentToMd5("SortStr,UserID,Signid" + mUserInfo.userId + mUserInfo.signId)
                val hei = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                val call = hei.getRedBag(str)
                call.enqueue(object : Callback<CancelOrderBean> {
                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        if (this@WebActivity.isFinishing) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        if (response.isSuccessful) {
                            val bean = response.body()

                            if (bean != null && bean.code == 30000) {
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    if ("领取成功" == bean.msg) {
                                        val dialog = MyRedBagDialog(this@WebActivity.currContext)
                                        // The amount text is set only when data is present, for
                                        // example data "5" puts 5 into the message. Otherwise the
                                        // dialog opens with its default text.
                                        if (bean.data != null) {
                                            dialog.setTv_red_bag_money("恭喜获得" + bean.data + "元红包")
                                        }
                                        dialog.show(Gravity.CENTER)

                                    } else {
                                        ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, bean.msg).show()
                                    }
                                } else {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                                }
                            } else {
                                if (bean != null && bean.code == 20255 && this@WebActivity.currContext != null) {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                                    User_Common.LoginOut(this@WebActivity.currContext)
                                    return
                                }
                                if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, bean.msg).show()
                                    // The message is trimmed before this comparison, so
                                    // surrounding whitespace still triggers the phone verification
                                    // screen.
                                    if ("先验证手机" == bean.msg?.trim { it <= ' ' }) {
                                        startActivity(Intent(this@WebActivity, PhoneAndPasswordPhoneNextActivity::class.java))
                                    }
                                } else {
                                    ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                                }
                            }
                        } else {
                            ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                        }
                    }

                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        // Returns early if the activity is finishing. Otherwise the dialog is
                        // dismissed and a failure toast shown, as in the coupon path.
                        if (this@WebActivity.isFinishing) {
                            return
                        }
                        if (mLoading_view_get != null) {
                            mLoading_view_get!!.dismiss()
                        }
                        ProToastUtils(this@WebActivity.currContext, R.layout.layout_toast, "领取失败").show()
                    }
                })
            }
        }

    }
}
