/*
 * Hosts the app's five-tab home screen and runs its start-up work: permission request, push tags,
 * update check and share-link handling. init only asks for permissions, and the real setup runs
 * from permissionSuccess, which creates update_dialog, registers push tags, starts the version
 * check and builds the pager last. A version response stores the download address in http_url and
 * may open an update prompt. A confirmed prompt starts downloadApkThread, which reports progress
 * to mHandler on the main thread; mHandler installs the file once its signatures match the
 * installed app. Companion flags such as isGoCart and isMIne are set elsewhere and acted on in
 * _OnResume, and tab changes keep the pager page and the DrawImage highlight in step.
 */
package com.zalvalio.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import Fast.Activity.BaseFragment
import android.support.v4.content.FileProvider
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import cn.sharesdk.framework.ShareSDK

import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.tools.DebugUtil
import com.zalvalio.adapter.MyViewPagerFragmentAdapter
import com.zalvalio.application.Page
import com.zalvalio.beans.GetAppVersionBean
import com.zalvalio.beans.HomeData
import com.zalvalio.fragment.CategoryFragment
import com.zalvalio.fragment.CouponFragment
import com.zalvalio.fragment.HomeTwoFragment
import com.zalvalio.fragment.MineFragment
import com.zalvalio.fragment.ShoppingCartFragment
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.EventMessage
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.MainDialog
import com.zalvalio.utils.OvalImageView
import com.zalvalio.utils.Update_dialog
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.MakeSureDialog
import com.zalvalio.view.NoCacheViewPager
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The pager page indices are fixed by the fragment order built in initViews: 0 home, 1 category, 2
 * coupon, 3 cart, 4 mine. Every tab jump in this class uses those numbers.
 */
class MainActivity : MyActivity() {
    /**
     * Set to true by the cancel button of either download dialog and checked by the download loop
     * after each chunk it writes; nothing shown here sets it back to false.
     */
    private var cancelUpdate: Boolean = false
    /**
     * Filled from the version response in getAppVersionFunction and read by downloadApkThread, so
     * a download only has an address after a version check has succeeded.
     */
    private var http_url: String? = null
    override fun init() {
        // Makes the status bar fully transparent over a coordinator layout, with alpha 0.
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        // Request code 0x08 is reused by permissionFail when it asks again, so both requests go
        // through the same callbacks.
        requestPermission(permissions, 0x08)
    }

    /**
     * On Lollipop and later, the content is laid out under a transparent status bar instead of a
     * translucent one; older systems are left as they are.
     */
    private fun initSystemBarHide() {
        //5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and the transparent
            // bar colour set below keeps it visible.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 检测底部虚拟按键是否存在
     * @param activity
     * @param onNavigationStateListener 虚拟按键状态监听回调
     */
    fun isNavigationBarExist(activity: Activity?, onNavigationStateListener: OnNavigationStateListener?) {
        // Installs a window-insets listener that reports changes in the bottom system inset, which
        // is the navigation bar, to onNavigationStateListener. A null activity or a system older
        // than KitKat Watch means no listener is installed.
        if (activity == null) return
        // The height is read once, here, so every later callback reports this same value even if
        // the bar's size changes.
        val height = getNavigationHeight(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.window
                    .decorView
                    .setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
                        // Bottom inset from the previous callback; it starts at 0, so the first
                        // nonzero inset counts as a change.
                        private var tempBottomInset = 0

                        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                            val bottomInset = insets.systemWindowInsetBottom
                            // An unchanged inset only consumes the insets and relays out, without
                            // telling the listener. For example, 0 then 126 then 126 reports only
                            // once, with visible = true.
                            if (bottomInset == tempBottomInset) {
                                val result = insets.consumeSystemWindowInsets()
                                v.requestLayout()
                                return result
                            } else {
                                // visible is true for any nonzero bottom inset, so a reported hide
                                // is always a 0 inset.
                                onNavigationStateListener?.onNavigationState(bottomInset != 0, height)
                            }
                            // 虚拟按键隐藏时切换一次窗口标志，促使界面重新布局
                            if (bottomInset == 0) {
                                // The flag toggle below is skipped for windows that are already in
                                // FLAG_FULLSCREEN.
                                val flags = (v.context as Activity).window.attributes.flags
                                if (flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0) {
                                    (v.context as Activity).window.addFlags(
                                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                                    (v.context as Activity).window.clearFlags(
                                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                                }
                            }
                            tempBottomInset = bottomInset
                            // Consuming the insets stops them from reaching child views, so
                            // children do not add their own padding for the navigation bar.
                            val consumeInsets = insets.consumeSystemWindowInsets()
                            v.requestLayout()
                            return consumeInsets
                        }
                    })
        }
    }

    /**
     * 底部虚拟按键信息回调接口
     */
    interface OnNavigationStateListener {
        /**
         * visible reflects the current bottom inset; height is the navigation bar dimen read when
         * the listener was installed.
         */
        fun onNavigationState(visible: Boolean, height: Int)
    }

    /**
     * 检测底部虚拟按键是否存在
     * @param context
     * @return
     */
    fun checkDeviceHasNavigationBar(context: Context): Boolean {
        // Starts from the framework's config_showNavigationBar boolean and then lets the
        // qemu.hw.mainkeys system property override it: "1" means no bar and "0" means a bar.
        var hasNavigationBar = false
        val rs: Resources = context.resources
        val id: Int = rs.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id)
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure is printed and the resource value is kept.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            Log.e(navBarOverride, "${navBarOverride}w")
            if ("1" == navBarOverride) {
                hasNavigationBar = false
            } else if ("0" == navBarOverride) {
                hasNavigationBar = true;
                // In the "0" case, the bottom tab bar is also lifted by the bar height plus 10
                // pixels. This needs ll_bottom to be set already, which happens in initViews.
                val defaultPrams = ll_bottom!!.layoutParams as LinearLayout.LayoutParams
                defaultPrams.setMargins(0, 0, 0, getNavigationBarHeight(this) + 10)
                Log.e("底部距离", "${getNavigationBarHeight(this)}w")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasNavigationBar
    }

    /**
     * 获取虚拟按键高度
     * @param mActivity
     * @return
     */
    private fun getNavigationBarHeight(mActivity: Activity): Int {
        // Reads the platform's navigation_bar_height dimen in pixels. Unlike getNavigationHeight,
        // it does not check that the id was found before reading it.
        val resources: Resources = mActivity.resources
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId)
    }

    companion object {
        /**
         * DOWNLOAD and DOWNLOAD_FINISH are the what codes that downloadApkThread sends to
         * mHandler.
         */
        private const val DOWNLOAD = 1
        private const val DOWNLOAD_FINISH = 2
        const val KEY_EXTRAS = "extras"
        const val KEY_MESSAGE = "message"
        const val KEY_TITLE = "title"
        /**
         * The action that registerMessageReceiver's filter listens for.
         */
        const val MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"

        /**
         * True between _OnResume and onPause of this activity.
         */
        var isForeground = false
        /**
         * Set to true before returning here to ask _OnResume to switch to the cart page; it is
         * cleared when acted on.
         */
        var isGoCart = false
        /**
         * Same as isGoCart, but for the mine page.
         */
        var isMIne = false

        //获取虚拟按键的高度
        fun getNavigationHeight(activity: Context?): Int {
            // A null context, or a platform without the navigation_bar_height dimen, gives 0
            // instead of an error.
            if (activity == null) {
                return 0
            }
            val resources: Resources = activity.resources
            val id: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            var height = 0
            if (id > 0) {
                height = resources.getDimensionPixelSize(id)
            }
            return height
        }
    }

    /**
     * As a sticky subscriber, it also receives the last EventMessage posted before registration.
     * Any EventMessage sends the pager back to the home page without changing the tab highlight.
     * It needs vpager, which exists only after initViews.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) // ThreadMode 指定处理消息的线程, 有四种, 分别为 POSTING(默认)
    // , MAIN, BACKGROUND, ASYNC
    fun onReceiveMsg(message: EventMessage) {
        vpager!!.currentItem = 0

    }

    var list: MutableList<String>? = null
    private var mView_place_home: View? = null
    /**
     * The bottom tab bar; its bottom margin is adjusted for the navigation bar in onCreate and
     * checkDeviceHasNavigationBar.
     */
    var ll_bottom: LinearLayout? = null
    /**
     * Builds the pager from five fragments and wires the tab buttons. Runs last in
     * permissionSuccess, so is_state and mPro_detail are already read from the intent.
     */
    private fun initViews() {
        mView_place_home = findViewById(R.id.view_place_home)
        ll_bottom = findViewById<LinearLayout>(R.id.ll_bottom)
        // The order of these adds fixes the page index each tab button and each setCurrentItem
        // call uses.
        val list_fragment = mutableListOf<BaseFragment>()
        list_fragment.add(HomeTwoFragment())
        list_fragment.add(CategoryFragment())
        list_fragment.add(CouponFragment())
        list_fragment.add(ShoppingCartFragment())
        list_fragment.add(MineFragment())

        vpager = findViewById<NoCacheViewPager>(R.id.myViewPager004)
        // With swiping turned off, pages change only through the tab clicks and the code calls in
        // this class.
        vpager?.setScrollEnable(false);
        val pagerAdapter = MyViewPagerFragmentAdapter(supportFragmentManager, list_fragment)

        vpager?.adapter = pagerAdapter
        vpager?.setOnPageChangeListener(object : NoCacheViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // pro_detail in the starting intent forces the home page.
        if (mPro_detail) {
            vpager?.setCurrentItem(0)
        }
        findViewById<View>(R.id.shouye).setOnClickListener {
            vpager?.setCurrentItem(0)
            DrawImage(1, 0, 0, 0, 0)
        }
        findViewById<View>(R.id.fenlei).setOnClickListener {
            vpager?.setCurrentItem(1)
            DrawImage(0, 1, 0, 0, 0)

        }

        findViewById<View>(R.id.redBag).setOnClickListener {
            vpager?.setCurrentItem(2)
            DrawImage(0, 0, 1, 0, 0)
        }

        findViewById<View>(R.id.gouwuche).setOnClickListener {
            // The cart and mine pages are refreshed once the pager has created them.
            vpager?.setCurrentItem(3)
            // getItem returns the fragment instance held in list_fragment, so the refresh goes to
            // the same object the pager shows.
            val shopping = pagerAdapter.getItem(3) as ShoppingCartFragment
            shopping._OnRefresh()
            DrawImage(0, 0, 0, 1, 0)
        }

        findViewById<View>(R.id.wode).setOnClickListener {
            vpager?.setCurrentItem(4)
            val mine = pagerAdapter.getItem(4) as MineFragment
            mine.refreshData()
            DrawImage(0, 0, 0, 0, 1)
        }

        // Chooses the starting page from the is_state extra; values outside 0 to 3 leave the pager
        // at its default page with no tab highlighted.
        if (is_state == 0) {
            vpager?.setCurrentItem(0)
            DrawImage(1, 0, 0, 0, 0)
        } else if (is_state == 1) {
            vpager?.setCurrentItem(1)
            DrawImage(0, 1, 0, 0, 0)
        } else if (is_state == 2) {
            vpager?.setCurrentItem(2)
            DrawImage(0, 0, 0, 1, 0)
        } else if (is_state == 3) {
            vpager?.setCurrentItem(3)
            DrawImage(0, 0, 0, 0, 1)
        }
    }

    /**
     * Each argument is a flag for one tab: 0 paints that tab grey with its outline drawable, and
     * any other value paints it in the main colour with its filled drawable. The bag tab always
     * gets the same drawable and colour whatever redBag is.
     */
    fun DrawImage(home: Int, category: Int, redBag: Int, cart: Int, mine: Int) {
        val i5 = findViewById<ImageView>(R.id.i5)
        val i1 = findViewById<ImageView>(R.id.i1)
        val i2 = findViewById<ImageView>(R.id.i2)
        val i3 = findViewById<ImageView>(R.id.i3)
        val i4 = findViewById<ImageView>(R.id.i4)
        if (redBag == 0) {
            i5.setImageResource(R.drawable.bag)
            findViewById<TextView>(R.id.t5).setTextColor(resources.getColor(R.color.new_app_color_main))
        } else {
            i5.setImageResource(R.drawable.bag)
            findViewById<TextView>(R.id.t5).setTextColor(resources.getColor(R.color.new_app_color_main))
        }
        if (home == 0) {
            i1.setImageResource(R.drawable.home_clear)
            findViewById<TextView>(R.id.t1).setTextColor(resources.getColor(R.color.defcolor2))
        } else {
            findViewById<TextView>(R.id.t1).setTextColor(resources.getColor(R.color.new_app_color_main))
            i1.setImageResource(R.drawable.home)
        }

        if (category == 0) {
            findViewById<TextView>(R.id.t2).setTextColor(resources.getColor(R.color.defcolor2))
            i2.setImageResource(R.drawable.cate_clear)
        } else {
            findViewById<TextView>(R.id.t2).setTextColor(resources.getColor(R.color.new_app_color_main))
            i2.setImageResource(R.drawable.cate)
        }

        if (cart == 0) {
            findViewById<TextView>(R.id.t3).setTextColor(resources.getColor(R.color.defcolor2))
            i3.setImageResource(R.drawable.car_clear)
        } else {
            findViewById<TextView>(R.id.t3).setTextColor(resources.getColor(R.color.new_app_color_main))
            i3.setImageResource(R.drawable.car)
        }
        if (mine == 0) {
            findViewById<TextView>(R.id.t4).setTextColor(resources.getColor(R.color.defcolor2))
            i4.setImageResource(R.drawable.mine_clear)
        } else {
            findViewById<TextView>(R.id.t4).setTextColor(resources.getColor(R.color.new_app_color_main))
            i4.setImageResource(R.drawable.mine)
        }
    }

    /**
     * Set from outside through setScroll; only this class can assign it.
     */
    var scrollView: NestedScrollView? = null
        private set
    /**
     * Sends the installed versionName to the version endpoint and, if the server reports a newer
     * version, opens an update prompt. Network failures and unusable responses end quietly without
     * showing anything.
     */
    private fun getAppVersionFunction() {
        val mcontext = this.currContext
        var version = ""
        try {
            // If the package lookup fails, version stays "", and isNewReleaseValid below then
            // stops the comparison.
            version = mcontext.packageManager.getPackageInfo(mcontext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val finalVersion = version
        val netWorkInstance = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
        val url ="http://api.shop.example/BtCApi/Login/GetVersion?type=1"
        // Retrofit delivers enqueue callbacks on the main thread, so the dialogs can be shown
        // straight from onResponse.
        netWorkInstance.getAppVersion(url).enqueue(object : Callback<GetAppVersionBean?> {
            override fun onResponse(call: Call<GetAppVersionBean?>, response: Response<GetAppVersionBean?>) {
                if (response.isSuccessful) {
                    val bean = response.body()
                    // A response is used only when its code equals 30000 and it carries data.
                    if (bean != null && bean.code == 30000) {
                        val data = bean.data
                        if (data != null) {
                            val versionNum = data.versionNum
                            // Stored before any comparison, so the download address is kept even
                            // when no update is offered.
                            http_url = data.download
                            val content = data.content
                            val updateType = data.type
                            val isNewReleaseValid = !TextUtils.isEmpty(versionNum) && !TextUtils.isEmpty(finalVersion)
                            if (isNewReleaseValid) {
                                // Versions are compared part by part as integers, e.g. "2.1.0"
                                // is newer than "2.0.9" since 1 > 0 in the second part. A
                                // name that is not all digits throws NumberFormatException, which
                                // is swallowed, and no dialog appears.
                                val newVersion = finalVersion.replace(".", "").trim { it <= ' ' }
                                val release = versionNum?.replace(".", "")?.trim { it <= ' ' }
                                try {
                                    val version_old = newVersion.toInt()
                                    val version_new = release!!.toInt()
                                    // Only the result of FastUtils.compareVersions decides whether
                                    // an update is offered; a result above 0 means the server's
                                    // versionNum is ahead of the installed one.
                                    if (FastUtils.compareVersions(versionNum!!, finalVersion) > 0) {
                                        // Type 2 opens a prompt that can be dismissed, and type 1
                                        // opens one with no cancel button; any other type shows
                                        // nothing.
                                        if (updateType == 2) {
                                            //建议更新
                                            putong_updateApk()
                                        } else if (updateType == 1) {
                                            //强制更新
                                            updateApk();
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GetAppVersionBean?>, t: Throwable) {}
        })
    }

    fun hideSoftInput() {
        FastUtils.hideSoftKeybord(this)
    }

    /**
     * Registers this device with JPush under the user id as alias and a tag set built from device
     * and stored user data, then turns push on or off according to the user's saved setting.
     */
    private fun init_Jpush() {
        // A HashSet drops duplicates, such as a pushInfo value that equals one of the device tags.
        val tags: MutableSet<String> = HashSet()
        val module = Utils.getSystemModel()
        tags.add(module)
        val brand = Utils.getDeviceBrand()
        tags.add(brand)
        val systemVersion = Utils.getSystemVersion()
        tags.add(systemVersion)
        val orderLevel = SpUtil.getString(this, "orderLevel", "")
        if (!TextUtils.isEmpty(orderLevel)) {
            // Each character becomes its own tag, so orderLevel "AB" adds ORDER_LEVEL_A and
            // ORDER_LEVEL_B.
            for (i in 0 until orderLevel.length) {
                val level = "ORDER_LEVEL_" + orderLevel[i]
                tags.add(level)
            }
        }
        // The stored pushInfo value is added as a tag exactly as stored, when it is not empty.
        val pushinfo = SpUtil.getString(this, "pushInfo", "")
        if (!TextUtils.isEmpty(pushinfo)) {
            tags.add(pushinfo)
        }
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            val version = "APP_VERSION_" + versionName
            tags.add(version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (null != currContext) {
            // The callback only logs the outcome: 0 means success, 6002 is logged as a timeout,
            // and any other code is logged with its number.
            JPushInterface.setAliasAndTags(currContext, FastUtils.getUserInfo(currContext)
                    .userId, tags, TagAliasCallback { code, alias, _ ->
                val logs = when (code) {
                    0 -> "Set tag and alias success[$alias]"
                    6002 -> "Failed to set alias and tags due to timeout.[alias:$alias]"
                    else -> "Failed with errorCode = $code"
                }
                Log.e("过滤tag", logs)
            })

            // 根据用户的推送开关恢复或停止推送
            val checkBoxState = User_Common.getMyCheckBoxState(currContext).checkBoxState
            // Comparing with true means a null checkbox state counts as off and stops push.
            if (checkBoxState == true) {
                JPushInterface.resumePush(applicationContext)
            } else {
                JPushInterface.stopPush(applicationContext)
            }
        }
    }

    /**
     * Time of the last back press on the home page that showed the exit toast; the double-press
     * window is measured from it.
     */
    var time: Long = 0

    /**
     * Back on a page other than home returns to home. On home, the first press shows a toast and a
     * second press within 1000 ms exits. For example, presses at t and t+800 exit, and presses at
     * t and t+1500 show the toast twice.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var flag = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            var page = vpager!!.currentItem
            // time is updated only by a home-page press, so a press elsewhere within 1000 ms of it
            // goes to super without switching pages.
            if (currentTime - time <= 1000) {
                if (page == 0) {
                    (applicationContext as Page).exitActivity()
                }
                flag = super.onKeyDown(keyCode, event)
            } else {
                if (page == 0) {
                    Toast.makeText(this, R.string.main_toast, Toast.LENGTH_SHORT).show()
                    time = currentTime
                } else {
                    vpager!!.setCurrentItem(0)
                    DrawImage(1, 0, 0, 0, 0)
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event)
        }
        return flag
    }

    private var mMessageReceiver: MessageReceiver? = null
    /**
     * Called from setDate. The receiver is unregistered in onDestroy, so the two calls must be
     * paired.
     */
    fun registerMessageReceiver() {
        try {
            mMessageReceiver = MessageReceiver()
            val filter = IntentFilter()
            // SYSTEM_HIGH_PRIORITY puts this receiver ahead of ordinary receivers for ordered
            // broadcasts of this action.
            filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY // 设置优先级
            filter.addAction(MESSAGE_RECEIVED_ACTION)
            registerReceiver(mMessageReceiver, filter)
        } catch (e: Exception) {
            Log.e("mMessageReceiver", e.toString())
        }
    }

    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is matched, but nothing is done with it.
            if (MESSAGE_RECEIVED_ACTION == intent.action) {
            }
        }
    }

    var redBagContent: List<HomeData.DataBean?>? = null

    /**
     * Plain holder with a state code, an info string and an AllowGet flag; the nested
     * info_StrArray holds the url, description, version and is_update strings of one version
     * entry.
     */
    class rootAppVersion {
        var state = 0
        var info = ""

        class info_StrArray {
            var url = ""
            var description = ""
            var version = ""
            var is_update = ""
        }

        var AllowGet = 0
    }

    /**
     * Created in permissionSuccess before the version check starts. The download dialogs and
     * downloadApkThread use it with !!, so they depend on that order.
     */
    private var update_dialog: Update_dialog? = null
    private val myhander = Handler()
    private val update_Title = "检测到新版本，是否更新？"
    /**
     * Set by downloadApkThread and read again by installApk to find the same file.
     */
    private var mSavePath: String? = null
    /**
     * Download percentage, written on the download thread and read by mHandler on the main thread.
     */
    private var progress: Int? = 0

    /**
     * Forced-update prompt: the cancel button is hidden, so the prompt can only lead to the
     * download dialog.
     */
    private fun updateApk() {
        val makeSureDialog = MakeSureDialog(currContext)
        makeSureDialog.show()
        makeSureDialog.setHeaderText(resources.getString(R.string.updata))
        makeSureDialog.setTitle(update_Title)
        makeSureDialog.setbtn_leftText(resources.getString(R.string.cannel))
        makeSureDialog.setbtn_rightText(resources.getString(R.string.sure))
        // Hiding the left button is the only difference from putong_updateApk.
        makeSureDialog.setBtnLeftVisiable(View.GONE)
        makeSureDialog.setOnLeftBtnClickListener { makeSureDialog.dismiss() }
        makeSureDialog.setOnRightBtnClickListener {
            showDownloadDialog()
            makeSureDialog.dismiss()
        }
    }

    /**
     * Optional-update prompt: cancel closes it, and confirm starts the download with a cancellable
     * dialog.
     */
    private fun putong_updateApk() {
        val makeSureDialog = MakeSureDialog(currContext)
        makeSureDialog.show()
        makeSureDialog.setHeaderText(resources.getString(R.string.updata))
        makeSureDialog.setTitle(update_Title)
        makeSureDialog.setbtn_leftText(resources.getString(R.string.cannel))
        makeSureDialog.setbtn_rightText(resources.getString(R.string.sure))
        makeSureDialog.setOnLeftBtnClickListener { makeSureDialog.dismiss() }
        makeSureDialog.setOnRightBtnClickListener {
            showputong_DownloadDialog()
            makeSureDialog.dismiss()

        }
    }

    /**
     * Page name sent to MobclickAgent page start and end, in _OnResume and onPause.
     */
    private val mPageName = "MainActivity"

    /**
     * Shows the progress dialog without a cancel button and starts the download; used for forced
     * updates.
     */
    private fun showDownloadDialog() {
        update_dialog!!.show()
        update_dialog!!.setHeaderText(resources.getString(R.string.updataing))
        update_dialog!!.setbtn_leftText(resources.getString(R.string.cannel))
        update_dialog!!.setLeftVisibil(View.GONE)
        // The click handler is still set, but its button is hidden in this dialog.
        update_dialog!!.setOnLeftBtnClickListener(View.OnClickListener {
            cancelUpdate = true
            update_dialog!!.dismiss()
        })
        downloadApk()
    }

    /**
     * Same as showDownloadDialog, but the cancel button is visible, so the user can set
     * cancelUpdate and stop the download loop.
     */
    private fun showputong_DownloadDialog() {
        update_dialog!!.show()
        update_dialog!!.setHeaderText(resources.getString(R.string.updataing))
        update_dialog!!.setbtn_leftText(resources.getString(R.string.cannel))
        update_dialog!!.setLeftVisibil(View.VISIBLE)
        update_dialog?.setOnLeftBtnClickListener(View.OnClickListener {
            cancelUpdate = true
            update_dialog!!.dismiss()
        })
        downloadApk()
    }

    private fun downloadApk() {
        downloadApkThread().start()
    }

    /**
     * Downloads http_url to a fixed file in the external download folder on its own thread. It
     * reports progress and completion to mHandler instead of touching the dialog's progress
     * directly.
     */
    private inner class downloadApkThread : Thread() {
        override fun run() {
            try {
                // With no mounted external storage, nothing is downloaded and the dialog is only
                // dismissed.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val sdpath = (Environment.getExternalStorageDirectory().toString() + "/")
                    mSavePath = "${sdpath}download"
                    val url = URL(http_url)
                    val conn = url.openConnection() as HttpURLConnection
                    // The three nested try/finally blocks close the file, the input stream and the
                    // connection in reverse order of opening, even when a read or write throws.
                    try {
                    conn.connect()
                    // contentLength is -1 when the server sends no length, which makes the
                    // percentage below negative.
                    val length = conn.contentLength
                    val `is` = conn.inputStream
                    try {
                    val file = File(mSavePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    // installApk opens this same path, so the two names must stay in step.
                    val apkFile = File(mSavePath, "gjw")
                    val fos = FileOutputStream(apkFile)
                    try {
                    var count = 0
                    // Reads in chunks of 1024 bytes.
                    val buf = ByteArray(1024)
                    do {
                        val numread = `is`.read(buf)
                        count += numread
                        // Progress is a whole-number percentage, for example 2048 of 8192 bytes
                        // gives 25.
                        progress = (count.toFloat() / length.toFloat() * 100).toInt()
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD)
                        // A read of 0 or less is taken as the end of the stream; the finish
                        // message is sent before the loop ends, and the file streams close as the
                        // loop exits.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH)
                            break
                        }
                        fos.write(buf, 0, numread)
                    } while (!cancelUpdate)// 点击取消就停止下载.
                    } finally {
                    fos.close()
                    }
                    } finally {
                    `is`.close()
                    }
                    } finally {
                    conn.disconnect()
                    }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // 取消下载对话框显示
            update_dialog!!.dismiss()
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main looper and its messages run on the UI thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Shows the latest progress value; messages can arrive after later writes, so it
                // shows whatever progress holds when the message runs.
                DOWNLOAD -> {

                    update_dialog!!.setmProgressText(progress!!)
                }
                // Download finished: start the install on the main thread.
                DOWNLOAD_FINISH ->  // 安装文件

                    installApk()
                else -> {
                }
            }
        }
    }

    /**
     * Installs the downloaded file only if it exists and is signed like this app; a mismatched
     * file is deleted. Any exception is printed and the install is dropped.
     */
    private fun installApk() {
        try {
            val apkfile = File(mSavePath, "gjw")
            if (!apkfile.exists()) {
                return
            }
            if (!isSignedLikeThisApp(apkfile)) {
                apkfile.delete()
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                //参数二 清单文件中provider节点里面的authorities ; 参数三 共享的文件
                val apkUri:Uri =   FileProvider.getUriForFile(this@MainActivity, currContext!!.applicationContext.packageName + ".provider", apkfile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse(("file://$apkfile")), "application/vnd.android.package-archive")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            currContext!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Accepts the file only if it parses as a package, has this app's package name, and has
     * exactly the same set of signatures as the installed app. Comparing as sets ignores order.
     */
    private fun isSignedLikeThisApp(apkfile: File): Boolean {
        val pm = packageManager
        val archiveInfo = pm.getPackageArchiveInfo(apkfile.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archiveInfo.packageName != packageName) return false
        val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        val downloaded = archiveInfo.signatures
        // A missing signature array on either side, or an installed app with no signatures,
        // rejects the file.
        if (installed == null || downloaded == null || installed.isEmpty()) return false
        return installed.toSet() == downloaded.toSet()
    }

    /**
     * Besides the analytics and keyboard hiding, it carries out jumps requested through isGoCart
     * or isMIne. They only happen once isHasInitOnce is true.
     */
    override fun _OnResume() {
        super._OnResume()
        MobclickAgent.onPageStart(mPageName)
        MobclickAgent.onResume(currContext)
        hideSoftInput()
        isForeground = true
        if (isHasInitOnce && isGoCart) {
            //需要处理跳到购物车
            isGoCart = false
            vpager!!.setCurrentItem(3)
        }
        // Checked after the cart flag, so if both flags are set, the mine page wins and both flags
        // are cleared.
        if (isHasInitOnce && isMIne) {
            //需要处理我的
            isMIne = false
            vpager!!.setCurrentItem(4)
        }
    }

    private var copy: String? = null
    /**
     * Registers for EventBus once, sets up the navigation-bar margin, and, when the intent carries
     * a "share" extra, handles the shared content with ShareSDK.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         if (!EventBus.getDefault().isRegistered(this)) {
             EventBus.getDefault().register(this)
         }
        // When a navigation bar appears with a nonzero height, the bottom tab bar is lifted by
        // that height. Nothing is done when the bar hides.
        isNavigationBarExist(this, object : OnNavigationStateListener {
            override fun onNavigationState(visible: Boolean, height: Int) {
                if (visible && height > 0) {
                    val defaultPrams = ll_bottom!!.layoutParams as LinearLayout.LayoutParams
                    defaultPrams.setMargins(0, 0, 0, getNavigationBarHeight(this@MainActivity))

                }
            }

        })
        // Any serializable value under "share" starts the handling; its contents are not read.
        val objShare = intent.extras?.getSerializable("share")
        if (objShare != null) {
            //分享数据      如果是用户分享
            ShareSDK.getCustomDataFromLoopShare()
            val data = ShareSDK.getCustomDataFromLoopShare()
            val command = data["command"]!!
            val picurl = data["picurl"].toString()
            val sitId = data.get("sitId").toString()
            val title = data["title"].toString()
            val wordtype = data.get("wordtype").toString()
            val itemid = data.get("itemid").toString()
            // A non-empty command is only sent to getProductGetWord, and its result is ignored. An
            // empty command saves the share site id and shows the share dialog.
            if (command != "") {
                val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                (httpEngineInterface.getProductGetWord(command.toString()) as Call<Any>).enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {}

                    override fun onFailure(call: Call<Any>, t: Throwable) {}
                })
            } else {
                // The expiry saved below is the current time plus two days, in the pattern
                // yyyy-MM-dd HH:mm:ss.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                //当前时间
                val date = Date(System.currentTimeMillis())
                //过期时间
                val calendar = Calendar.getInstance()
                calendar.time = date
                simpleDateFormat.format(calendar.time)
                calendar.add(Calendar.DATE, 2)
                val end = simpleDateFormat.format(calendar.time)
                // sitid and its expiry sitidtomorrow are stored together.
                SpUtil.saveString(this, "sitid", sitId)
                SpUtil.saveString(this, "sitidtomorrow", end)
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.dia_word, null)
                // The dialog's size follows its content, because width and height are both
                // WRAP_CONTENT.
                val mMyDialog = MainDialog(this, 0, 0, view, R.style.DialogTheme)
                mMyDialog.setCancelable(true)
                val dialogWindow = mMyDialog.window
                val lp = dialogWindow!!.attributes
                val m = windowManager
                val d = m.defaultDisplay
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                mMyDialog.window!!.attributes = lp
                mMyDialog.show()
                val iv_img = view.findViewById<View>(R.id.iv_img) as OvalImageView
                val tv_tit = view.findViewById<View>(R.id.tv_tit) as TextView
                val btn_word = view.findViewById<View>(R.id.btn_word) as Button
                Glide.with(this).load(picurl).into(iv_img)
                tv_tit.text = title
                // The button first reports the command to getProductHistory with the user id, then
                // opens the shared target.
                btn_word.setOnClickListener {
                    val userInfo = FastUtils.getUserInfo(this)
                    val f2Pid = userInfo.userId
                    // An empty user id is replaced with "0" on the user info object so that toInt
                    // below does not fail.
                    if (f2Pid == "") {
                        userInfo.userId= "0"

                    }
                    val httpEngineInterface = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                    (httpEngineInterface.getProductHistory(userInfo.userId.toInt(), command.toString()) as Call<Any>).enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {}

                        override fun onFailure(call: Call<Any>, t: Throwable) {}
                    })

                    // wordtype "1" opens a product page with itemid as its pid and clears the
                    // clipboard; any other value opens WebActivity with itemid as the url.
                    if (wordtype == "1") {
                        copy = "1"
                        mMyDialog.dismiss()
                        clearClipboard()
                        val intent1 = Intent(currContext, ProductDetailActivity::class.java)
                        intent1.putExtra("pid", "" + itemid)
                        intent1.putExtra("proName", title)
                        startActivity(intent1)
                    } else {
                        val intent2 = Intent(currContext, WebActivity::class.java)
                        intent2.putExtra("url", "" + itemid)
                        startActivity(intent2)
                    }
                    // Also reached after the product branch has already dismissed the dialog.
                    mMyDialog.dismiss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Re-sets the current primary clip and then empties its text. If there is no clip,
     * primaryClip!! throws, and the error is only logged.
     */
    fun clearClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard != null) {
            try {
                clipboard.setPrimaryClip(clipboard.primaryClip!!)
                clipboard.text = null
            } catch (e: Exception) {
                DebugUtil.error(e.message)
            }
        }
    }

    private var pasteString: String? = null
    /**
     * Returns "1" when the clipboard is empty. For plain text with a non-empty first item, that
     * text is stored in pasteString and returned; in every other case the previous pasteString,
     * possibly null, is returned.
     */
    private fun copydata(): String? {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!cmb.hasPrimaryClip()) {
            return "1"
        }
        // 获取粘贴板中的文本框中的数据
        if (cmb.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            val item = cmb.primaryClip!!.getItemAt(0)
            // item.getText()是获取到粘贴板中的文本
            if (item.text != null && item.text.toString() != "") {
                pasteString = item.text.toString()
            }
        }
        return pasteString
    }

    /**
     * runOnUiThread runs the block at once on the UI thread but only posts it from another thread,
     * so in that case the return value is the pasteString from before the read.
     */
    private fun getPasteString(): String? {
        try {
            runOnUiThread {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = cm.primaryClip
                // The first clip item's text is stored with toString, so an item with no text is
                // stored as "null".
                if (clipData != null && clipData.itemCount > 0) {
                    val item = clipData.getItemAt(0)
                    val text = item.text
                    pasteString = text.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pasteString
    }


    /**
     * Puts a fixed plain-text value with the label "text" on the clipboard.
     */
    fun copyToClipboard() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? // 获取系统剪贴板

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        val clipData = ClipData.newPlainText("text", "213123123")

        // 把数据集设置（复制）到剪贴板
        clipboardManager!!.setPrimaryClip(clipData)
    }



    override fun onPause() {
        MobclickAgent.onPageEnd(mPageName)
        MobclickAgent.onPause(currContext)
        // Ends the window in which isForeground is true, which began in _OnResume.
        isForeground = false
        super.onPause()

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Undoes the registrations done in onCreate and setDate and clears the clipboard.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        clearClipboard()
        // This needs registerMessageReceiver to have set mMessageReceiver.
        unregisterReceiver(mMessageReceiver)
    }

    /**
     * Starting tab chosen from the is_state extra, read in permissionSuccess and used in
     * initViews.
     */
    var is_state = 0
    /**
     * Only registers the message receiver; errors are logged.
     */
    override fun setDate() {
        try {
            registerMessageReceiver()
        } catch (e: Exception) {
            Log.e("TAG", e.message)
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child activity finishing with result code 2 brings the coupon page up, while the tab
        // highlight is left as it was.
        if (resultCode == 2) {
            vpager!!.setCurrentItem(2)
        }

    }

    var is_show = false
    /**
     * Stores the given view for the scrollView property; null is accepted.
     */
    fun setScroll(sv_goods_info_home: NestedScrollView?) {
        scrollView = sv_goods_info_home

    }

    /**
     * From the pro_detail extra; when true, initViews starts on the home page.
     */
    private var mPro_detail = false

    /**
     * Plain holder with a state code and an info string.
     */
    class rootDefaultWords {
        var state = 0
        var info = ""
    }

    override fun setContentView(): Int {
        return R.layout.activity_main
    }

    /**
     * Main setup after the permission request. The order matters: update_dialog must exist before
     * getAppVersionFunction can show an update, and initViews runs last. The try covers every
     * step, so an exception skips all the steps after it, including initViews, and is only logged.
     */
    override fun permissionSuccess(requestCode: Int) {
        try {

            // Signs the user in to analytics only when a user id is stored.
            if (!FastUtils.isNull(FastUtils.getUserInfo(currContext).userId)) {
                MobclickAgent.onProfileSignIn(FastUtils.getUserInfo(currContext).userId)
            }

            // Every extra has a default, so starting without extras gives the home tab.
            is_state = intent.getIntExtra("is_state", 0)
            is_show = intent.getBooleanExtra("is_show", false)
            mPro_detail = intent.getBooleanExtra("pro_detail", false)
            Log.e("123123", "${mPro_detail}222")
            update_dialog = Update_dialog(currContext)
            hideSoftInput()
            init_Jpush()
            getAppVersionFunction()
            initViews()
        } catch (exception: Exception) {
            Log.e("TAG", exception.message)
        }


    }

    /**
     * Asks again while some denied permission can still be requested; otherwise goes on as in
     * permissionSuccess.
     */
    override fun permissionFail(requestCode: Int) {
        Log.e("TAG", "获取权限失败=$requestCode")
        Toast.makeText(this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
        if (canAskAgain(permissions)) {
            requestPermission(permissions, 0x08)
        } else {
            permissionSuccess(requestCode)
        }
    }

    /**
     * Requested together under code 0x08, both from init and again from permissionFail.
     */
    var permissions = arrayOf<String>(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET)

    private var mProgress: ProgressBar? = null

    /**
     * Created in initViews. Code that uses it with !! needs initViews to have run first.
     */
    var vpager: NoCacheViewPager? = null
}
