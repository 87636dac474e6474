/*
 * Runs the splash screen. It makes the status bar transparent, shows the splash layout and asks
 * for the runtime permissions in the permissions array before doing any startup work. A grant, or
 * a denial with no rationale left to show, ends in init(). init() starts a cached address request,
 * stores device identifiers and app and model versions through SpUtil, and opens MainActivity 1.5
 * seconds later. A denial that can still show a rationale goes back into requestPermissionSpl, so
 * the request repeats. opPopWindow shows a separate privacy-notice popup; agreeing stores a flag
 * under keyPrivacyNotice and then moves to MainActivity the same way.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.PermissionChecker
import android.telephony.TelephonyManager
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.zalvalio.application.Page
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.SpUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseActivity() {
    /**
     * Holds the privacy popup while it is shown; the agree and disagree handlers dismiss it and
     * set it back to null.
     */
    var pop: PopupWindow? = null
    override fun _OnInit() {
        // On Lollipop and newer, the window drops translucent status, lays content out under the
        // status bar and paints that bar transparent, so the splash layout reaches the top edge of
        // the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window
            decorView.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.decorView.systemUiVisibility = option
            decorView.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_splash)
        // Request code 8 is stored into REQUEST_READ_PHONE_STATE and matched later in
        // onRequestPermissionsResult; startup work begins only once this request resolves.
        requestPermissionSpl(permissions, 8)
    }

    /**
     * Startup work, run once the permission request has resolved. The two calls in the try block
     * share one catch, so an exception in the first skips getLocalAddress. Any exception from
     * either is swallowed, and identifier and version collection run regardless.
     */
    private fun init() {
        try {
            getAllAddressInfo_Province()
            getLocalAddress()
        } catch (e: Exception) {
        }
        getSerialNumber()
        getDeviceInfo()
        // The Handler binds to the calling thread's looper. After 1500 ms, MainActivity starts
        // with is_show set to true and the splash finishes, so Back does not return to it.
        val handler = Handler()
        handler.postDelayed({
            val intent = Intent(currContext, MainActivity::class.java)
            intent.putExtra("is_show", true)
            startActivity(intent)
            finish()
        }, 1500)
    }

    /**
     * Reads the last GPS fix the system already knows and does not request a new one; a missing
     * fix or a missing location permission makes this throw, and init() catches it.
     */
    private fun getLocalAddress() {
        //获取地理位置管理器
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //只使用GPS来获取位置
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val latitude = location.latitude //获取纬度
        val longitude = location.longitude //获取经度
    }

    /**
     * Builds a device identifier through fallbacks and stores it under "deviceId": the ro.serialno
     * system property, then the telephony device id, then ANDROID_ID, then the Build.SERIAL field.
     * An empty result at one stage moves on to the next.
     */
    private fun getSerialNumber() {
        var serial: String? = null
        try {
            // SystemProperties is reached by reflection. get is static, so the receiver passed to
            // invoke is ignored, and a null result fails the String cast and is caught here.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            serial = get.invoke(c, "ro.serialno") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(serial)) {
            val tm = applicationContext.getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager
            // deviceId needs READ_PHONE_STATE; a SecurityException, such as after the user denied
            // that permission, yields null, so ANDROID_ID is used instead.
            val deviceId = try {
                tm.deviceId
            } catch (e: SecurityException) {
                null
            }
            serial = if (deviceId != null) {
                deviceId
            } else {
                Settings.Secure.getString(
                    Page.context.applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
        }
        // Reached only if ANDROID_ID was also empty; a reflection failure stores the literal
        // "serial".
        if (TextUtils.isEmpty(serial)) {
            try {
                val serialField = Build::class.java.getField("SERIAL")
                if (serialField != null) {
                    val o = serialField[null]
                    if (o != null) {
                        serial = o.toString()
                    }
                }
            } catch (e: Exception) {
                serial = "serial"
            }
        }
        SpUtil.saveString(this, "deviceId", serial)
    }

    /**
     * Stores the app's versionName under "clientVersion" and the device model under
     * "phoneVersion"; the version stays an empty string if the package lookup fails.
     */
    private fun getDeviceInfo() {
        var version: String? = ""
        try {
            val manager = currContext.packageManager
            val info = manager.getPackageInfo(currContext.packageName, 0)
            version = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        try {
            var strPhoneVersion = Build.MODEL
            // Spaces and hyphens become underscores, so a model "SM-G960 F" is saved as
            // "SM_G960_F".
            strPhoneVersion = strPhoneVersion.replace(" ", "_").replace("-", "_")
            SpUtil.saveString(this, "clientVersion", version)
            SpUtil.saveString(this, "phoneVersion", strPhoneVersion)
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the address list asynchronously through Retrofit and caches the whole response body
     * as JSON under "address_new". Only an HTTP success whose body code is 30000 and whose data
     * list is non-empty is saved; failures and other codes leave any earlier cached value
     * untouched.
     */
    private fun getAllAddressInfo_Province() {
        val `interface` = NetWork.getNetWorkInstance().create(HttpInterface::class.java)
        val call = `interface`.allProvince_City
        call.enqueue(object : Callback<TestApiGetAllAddressInfo?> {
            override fun onResponse(
                call: Call<TestApiGetAllAddressInfo?>,
                response: Response<TestApiGetAllAddressInfo?>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && 30000 == body.code) {
                        if (body.data != null && body.data.size > 0) {
                            val gson = Gson()
                            if (this@SplashActivity != null) SpUtil.saveString(
                                this@SplashActivity,
                                "address_new",
                                gson.toJson(body)
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<TestApiGetAllAddressInfo?>, t: Throwable) {}
        })
    }

    /**
     * Shows the privacy notice in a popup centred over the splash image. The two footer links open
     * WebViewActivity with a url and a title. Agreeing opens MainActivity after 1500 ms, and
     * disagreeing ends the process.
     */
    fun opPopWindow() {
        val menuView = layoutInflater.inflate(R.layout.pop_privacynotice, null)
        val tv_privacy_content = menuView.findViewById<TextView>(R.id.tv_privacy_content)
        tv_privacy_content.text = Html.fromHtml(
            ("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;感谢您信任并使用示例商城,我们将依据《示例商城用户使用协议》和《用户隐私政策》来帮助您了解我们在收集、使用、存储您个人信息的情况以及您享有的相关权利。<br>"
                    + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用示例商城时我们将收集您的设备信息、操作日志及浏览记录等信息，在您使用分享、评论、收藏等服务时，我们需要获取您的设备权限、相册权限、位置权限等信息。 您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。 我们会采用行业内领先的安全技术来保护您的个人信息。")
        )
        tv_privacy_content.setBackgroundColor(Color.WHITE)
        val tv_privacy_foot = menuView.findViewById<TextView>(R.id.tv_privacy_foot)
        val tv_privacy_foot1 = menuView.findViewById<TextView>(R.id.tv_privacy_foot1)
        tv_privacy_foot.setOnClickListener {
            val intent = Intent(currContext, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.shop.example/UserProtocol.html")
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        tv_privacy_foot1.setOnClickListener {
            val intent = Intent(currContext, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.shop.example/Useryssm.html")
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        }
        val tv_disagree = menuView.findViewById<TextView>(R.id.tv_disagree)
        val bt_agree = menuView.findViewById<Button>(R.id.bt_agree)
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        val screenHeight = windowManager.defaultDisplay.height
        // The popup is 80% of the screen width, so 1080 px gives 864 px; its height wraps the
        // content.
        pop = PopupWindow(
            menuView,
            (screenWidth * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        pop!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // ScrollingMovementMethod lets the notice scroll inside its TextView when the text is
        // taller than the view, and the scrollbar stays visible.
        tv_privacy_content.movementMethod = ScrollingMovementMethod.getInstance()
        tv_privacy_content.isScrollbarFadingEnabled = false
        pop!!.isFocusable = false
        // Touches outside the popup do not dismiss it, so the agree and disagree buttons are the
        // ways to close it.
        pop!!.isOutsideTouchable = false
        val window = window
        val params = window.attributes
        // This listener restores full window opacity; popupwindowdismisslistener replaces it at
        // the end of the method and does the same through BackgroudAlpha.
        pop!!.setOnDismissListener {
            val params1 = window.attributes
            params1.alpha = 1f
            window.attributes = params1
        }
        //设置popWindow的显示和消失动画
        pop!!.animationStyle = R.style.main_menu_photo_anim
        val inflater = LayoutInflater.from(this)
        val currentView = inflater.inflate(R.layout.activity_splash, null)
        // iv_splash only supplies the window to attach to; Gravity.CENTER with zero offsets
        // centres the popup in that window.
        pop!!.showAtLocation(findViewById<View>(R.id.iv_splash), Gravity.CENTER, 0, 0)
        //popWindow里面控件的点击事件
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.bt_agree -> {
                    // The agreement flag is written before the popup is dismissed and pop is
                    // nulled; the delayed MainActivity launch mirrors the one in init().
                    SpUtil.saveString(this@SplashActivity.currContext, keyPrivacyNotice, "1")
                    if (pop != null && pop!!.isShowing) {
                        pop!!.dismiss()
                        pop = null
                    }
                    val handler = Handler()
                    handler.postDelayed({
                        val intent =
                            Intent(this@SplashActivity.currContext, MainActivity::class.java)
                        intent.putExtra("is_show", true)
                        startActivity(intent)
                        finish()
                    }, 1500)
                }
                R.id.tv_disagree -> {
                    if (pop != null && pop!!.isShowing) {
                        pop!!.dismiss()
                        pop = null
                    }
                    // System.exit(0) ends the whole process right after the dismissal, without
                    // opening MainActivity.
                    System.exit(0)
                }
            }
        }
        tv_disagree.setOnClickListener(listener)
        bt_agree.setOnClickListener(listener)
        pop!!.setOnDismissListener(popupwindowdismisslistener())
    }

    /**
     * Dismiss callback that sets the window alpha back to 1 through BackgroudAlpha.
     */
    inner class popupwindowdismisslistener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            BackgroudAlpha(1.0f)
        }
    }

    override fun _OnResume() {}
    /**
     * Writes alpha into the window's layout attributes; the attributes are assigned back to the
     * window so the change takes effect.
     */
    private fun BackgroudAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    /**
     * Returns true below Android M, where permissions are granted at install, and for an empty
     * array; otherwise it returns false at the first permission that is not granted.
     */
    private fun checkPermissions(permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        var result: Int
        for (perm in permissions) {
            result = PermissionChecker.checkSelfPermission(
                this,
                perm
            )
            if (!(result == PackageManager.PERMISSION_GRANTED)) {
                return false
            }
        }
        return true
    }

    /**
     * Collects permissions that are not granted, or for which a rationale should be shown; only
     * these are passed to the system request.
     */
    private fun getDeniedPermissions(permissions: Array<String>): List<String> {
        val needRequestPermissionList: MutableList<String> = ArrayList()
        for (perm in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    this,
                    perm
                ) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)
            ) {
                needRequestPermissionList.add(perm)
            }
        }
        return needRequestPermissionList
    }

    /**
     * Records requestCode in the shared companion field. If everything is already granted it goes
     * straight to permissionSuccess; otherwise it asks the system for the missing permissions.
     * requestPermissions is reached only on M and newer, because checkPermissions returns true
     * below M.
     */
    fun requestPermissionSpl(permissions: Array<String>, requestCode: Int) {
        REQUEST_READ_PHONE_STATE = requestCode
        if (checkPermissions(permissions)) {
            // 判断权限
            permissionSuccess(REQUEST_READ_PHONE_STATE)
        } else {
            val perm = getDeniedPermissions(permissions)
            requestPermissions(perm.toTypedArray(), REQUEST_READ_PHONE_STATE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes get only the super call.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (verifyPermissions(grantResults)) {
                //权限申请成功
                permissionSuccess(REQUEST_READ_PHONE_STATE)
            } else {
                //权限申请失败
                permissionFail(REQUEST_READ_PHONE_STATE)
            }
        }
    }

    /**
     * Every result must be granted. An empty array, which the system delivers when a request is
     * interrupted, counts as success and so leads to init().
     */
    private fun verifyPermissions(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 处理权限申请成功的后续流程
     */
    fun permissionSuccess(requestCode: Int) {
        // requestCode is not used; success always proceeds to the startup work.
        init()
    }

    /**
     * 权限申请不成功时候调用
     */
    fun permissionFail(requestCode: Int) {
        // A denial asks again for the whole list while some denied permission can still be
        // requested; otherwise startup continues without it.
        if (permissions.any {
                PermissionChecker.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, it)
            }) {
            requestPermissionSpl(permissions, requestCode)
        } else {
            init()
        }
    }

    companion object {
        /**
         * Shared by all instances; each requestPermissionSpl call overwrites it with the code that
         * onRequestPermissionsResult will match.
         */
        var REQUEST_READ_PHONE_STATE = 8
    }

    /**
     * Built when the activity object is constructed, so it is ready when _OnInit requests it;
     * permissionFail requests the whole list again on each retry.
     */
    var permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,  //授权读取手机信息
        Manifest.permission.ACCESS_FINE_LOCATION,  //授权获取定位
        Manifest.permission.ACCESS_NETWORK_STATE,  //用来获取网络状态
        Manifest.permission.ACCESS_WIFI_STATE,  //获取WIFI状态
        Manifest.permission.CHANGE_WIFI_STATE,  //改变WIFI状态
        Manifest.permission.RECEIVE_BOOT_COMPLETED,  //接收开机广播
        Manifest.permission.WRITE_EXTERNAL_STORAGE,  //写外部存储
        Manifest.permission.READ_EXTERNAL_STORAGE,  //读外部存储
        Manifest.permission.INTERNET
    ) //网络权限

    /**
     * Preference key under which "1" marks the privacy notice as accepted.
     */
    val keyPrivacyNotice = "keyisshowprivacynotice"
}
