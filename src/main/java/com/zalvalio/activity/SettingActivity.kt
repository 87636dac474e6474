/*
 * A settings screen that saves the push-notification switch and turns the push library on or off,
 * opens the user agreement and privacy policy in a web view, and opens the about page. It also
 * checks the server for a newer version, downloads the package on a worker thread, and installs it
 * only if its signature matches the installed app. It can also log the user out. The download
 * thread and the main thread share http_url, mSavePath, progress, cancelUpdate and update_dialog.
 * The thread sends progress to the main thread through mHandler.
 */
package com.zalvalio.activity

import Fast.View.MyCheckBoxView
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.beans.GetAppVersionBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.Update_dialog
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.MakeSureDialog
import com.zalvalio.view.NormalDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All click listeners in this class are either this activity or small anonymous objects. onClick
 * dispatches on the view id.
 */
class SettingActivity : MyActivity(), View.OnClickListener {
    private var mLl_left: LinearLayout? = null
    private var mTv_mid: TextView? = null
    private var mChk_message: MyCheckBoxView? = null
    /**
     * Mirrors the "pushState" preference key. It is read in setDate and written after each toggle,
     * so the switch shows the last saved choice.
     */
    private var mPushState = false//true：允许推送，false：不允许推送

    private var mLl_soft_updata : LinearLayout?=null
    private var mLl_about_mine: LinearLayout? = null
    private var mBt_quite: Button?=null
    /**
     * Set from the version response before the version check runs. The download thread later opens
     * this URL.
     */
    private var http_url : String? = null
    private val update_Title = "检测到新版本，是否更新？"

    companion object {
        // 下载应用的状态，下载中
        private const val DOWNLOAD = 1
        // 下载结束
        private const val DOWNLOAD_FINISH = 2
    }

    /**
     * Download percentage written by the download thread and read by mHandler when it shows
     * progress in update_dialog.
     */
    var progress: Int? = 0
    /**
     * Filled by the download thread with the external storage path plus "download". installApk
     * looks in the same directory for the file "gjw".
     */
    private var mSavePath: String? = null
    /**
     * Created in showDownloadDialog before the download thread starts. mHandler and the thread
     * both dereference it with !!.
     */
    private var update_dialog: Update_dialog? = null


    /**
     * 是否取消更新
     */
    private var cancelUpdate = false


    /**
     * initView must run first, because initEvent dereferences mLl_left with !!.
     */
    override fun init() {
        initView()
        initEvent()
    }
    private fun initEvent() {
        mLl_left!!.setOnClickListener(this)
    }
    private fun initView() {
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        mChk_message = findViewById(R.id.chk_message) as MyCheckBoxView


        mLl_soft_updata = findViewById(R.id.ll_soft_updata) as LinearLayout
        mLl_about_mine = findViewById(R.id.ll_about_mine) as LinearLayout
        mBt_quite = findViewById(R.id.bt_quite) as Button
        val tv_privacy_notice = findViewById(R.id.tv_privacy_notice) as TextView
        val tv_privacy_notice1 = findViewById(R.id.tv_privacy_notice1) as TextView

        // Both notice links open WebViewActivity. They pass the page through the "url" extra and
        // the heading through the "title" extra.
        tv_privacy_notice.setOnClickListener(
            object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    val intent = Intent(currContext,WebViewActivity::class.java)
                    intent.putExtra("url","http://www.shop.example/UserProtocol.html")
                    intent.putExtra("title","用户协议")
                    startActivity(intent)
                }
            }
        )

        tv_privacy_notice1.setOnClickListener(
            object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    val intent = Intent(currContext,WebViewActivity::class.java)
                    intent.putExtra("url","http://www.shop.example/Useryssm.html")
                    intent.putExtra("title","隐私政策")
                    startActivity(intent)
                }
            }
        )
        tv_privacy_notice.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun setDate() {

        mTv_mid!!.text = "设置"

        // If nothing has been saved yet, the default is true, so push is treated as allowed.
        mPushState = SpUtil.getBoolean(this, "pushState", true) //获取保存的推送状态
        mChk_message!!.setCheckBoxResource(R.drawable.agm, R.drawable.agn)
        mChk_message!!.setCheckBoxState(mPushState)
        mChk_message!!.setOnClickListener(this)

        mLl_soft_updata!!.setOnClickListener(this)
        mLl_about_mine!!.setOnClickListener(this)
        mBt_quite!!.setOnClickListener(this)
    }

    override fun setContentView(): Int {
        return R.layout.activity_setting
    }

   override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> onBackPressed()
            R.id.chk_message -> {
                // The switch is toggled before its state is read, so the new state decides whether
                // push resumes or stops. That state is then saved for the next visit.
                mChk_message!!.setCheckBoxToggle()//取反消息推送按钮的状态
                if (mChk_message!!.checkBoxState) {//状态为真，保存推送状态为允许推送
                    JPushInterface.resumePush(currContext)//恢复极光推送
                    mPushState = true
                } else {//状态为假，保存推送状态为不允许推送
                    mPushState = false
                    JPushInterface.stopPush(getApplicationContext())//停止极光推送
                }
                SpUtil.saveBoolean(this, "pushState", mPushState)
            }
            R.id.ll_about_mine -> startActivity(Intent(this, AboutActivity::class.java))//关于我们
           R.id.ll_soft_updata ->shouldUpData()//检查更新
            R.id.bt_quite -> {
            // Logout runs only when the dialog reports state 1. Any other state leaves the user
            // logged in.
            val dialog = NormalDialog(this, "确定退出登录?", "取消", "确定")
            dialog.show()
                //设置弹出框尺寸
                var window = dialog.window
                var layoutParams = window!!.attributes
                // The dialog is 80% of the display width. For example, a 1080 px wide display
                // gives 864 px.
                layoutParams.width = (windowManager.getDefaultDisplay().width*0.8).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = layoutParams
                dialog.setOnSureClickListener(object : NormalDialog.onSureClickListener {
                    override fun onSure(state: Int) {
                        if (state == 1) {
                            // loginOutPro reads the user info while it builds the request, which
                            // happens before User_Common.LoginOut runs. The request therefore
                            // still carries the user and sign ids.
                            SpUtil.removeString(this@SettingActivity,"sitid")
                            loginOutPro();//推出登录
                            User_Common.LoginOut(this@SettingActivity)
                            finish()
                        }
                    }
                })
        }
        }

    }

    /**
     * Called from mHandler after DOWNLOAD_FINISH. If the file is missing, it returns quietly.
     */
    private fun installApk() {
        val apkfile = File(mSavePath, "gjw")
        if (!apkfile.exists()) {
            return
        }
        // An archive whose signature does not match is deleted, so it cannot be installed from
        // this path later.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete()
            return
        }
        var i = Intent(Intent.ACTION_VIEW)
        i.setDataAndType(Uri.parse("file://" + apkfile), "application/vnd.android.package-archive")
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        currContext.startActivity(i)

    }

    /**
     * Returns true only if the archive can be parsed, has the same package name as this app, and
     * has a non-empty signature set equal to the installed app's.
     */
    private fun isSignedLikeThisApp(apkfile: File): Boolean {
        val pm = currContext.packageManager
        val archiveInfo = pm.getPackageArchiveInfo(apkfile.path, PackageManager.GET_SIGNATURES) ?: return false
        if (archiveInfo.packageName != currContext.packageName) {
            return false
        }
        val archiveSigs = archiveInfo.signatures ?: return false
        return try {
            val installedSigs = pm.getPackageInfo(currContext.packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
            // The signatures are compared as sets, so their order does not matter. For example,
            // one archive signature equal to the single installed signature gives true, while an
            // empty archive set gives false.
            archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * A Handler created with no arguments binds to the Looper of the thread that builds this
     * activity. Messages from the download thread are therefore handled there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DOWNLOAD ->{
                    // 设置进度条
                    update_dialog!!.setmProgressText(progress!!)
                }
                DOWNLOAD_FINISH ->{
                    // 安装文件
                    installApk()
                }
            }
        }
    }


    /**
     * Reads the installed versionName. On lookup failure it uses an empty string, and the
     * TextUtils.isEmpty check below then skips the comparison entirely.
     */
    private fun shouldUpData() {
        var version: String
        version = try {
         val   packageManager =currContext.packageManager
            val  packInfo =packageManager.getPackageInfo(currContext.packageName, 0);
             packInfo.versionName
        } catch ( e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        // The result arrives asynchronously. Only a successful HTTP response whose body has code
        // 30000 and non-null data goes on to the comparison.
        var mDownloadPrice_data = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getAppVersion("http://api.shop.example/BtCApi/Login/GetVersion?type=1")
        mDownloadPrice_data.enqueue(object : Callback<GetAppVersionBean> {
            override fun onFailure(call: Call<GetAppVersionBean>, t: Throwable) {
            }
            override fun onResponse(call: Call<GetAppVersionBean>, response: Response<GetAppVersionBean>) {
                if (response.isSuccessful) {
                    val mAppBean = response.body()
                    if (mAppBean != null) {
                        if (mAppBean.code == 30000) {
                            val appVersion = mAppBean.getData()
                            if (appVersion != null) {
                                val new_Version = appVersion.versionNum
                                // Stored before the comparison, because downloadApkThread reads
                                // http_url once the user confirms.
                                http_url = appVersion.download;
                                val content = appVersion.content
                                val type = appVersion.type
                                if (!TextUtils.isEmpty(new_Version) && !TextUtils.isEmpty(version)) {
                                    // Versions are compared part by part as integers. For
                                    // example, installed "1.2.3" and remote "1.3.0" differ in the
                                    // second part, 2 < 3, so an update is offered.
                                    val finalVersion = version.replace(".", "")
                                    val oldVersion  = finalVersion.trim { it <= ' ' }
                                    val newVersion = new_Version!!.replace(".", "").trim { it <= ' ' }
                                    // 判断是否需要更新
                                   try {
                                        // Both version strings must parse as integers once their
                                        // dots are removed. If either does not, the exception is
                                        // caught and neither the update dialog nor the toast
                                        // appears.
                                        val oldNumber = Integer.parseInt(oldVersion)
                                        val newNumber = Integer.parseInt(newVersion);
                                        // A positive result means the remote version is newer.
                                        // cancelUpdate is reset so that an earlier cancel does not
                                        // stop the new download.
                                        if (FastUtils.compareVersions(new_Version!!, version) > 0) {//升级
                                            cancelUpdate = false
                                            updateApk()
                                        } else {//已是最新
                                            ProToastUtils(this@SettingActivity, R.layout.layout_toast,"已是最新版本").show()
                                        }
                                    }catch (e:Exception){


                                    }

                                }

                            }

                        }

                    }
                }
            }
        })

    }

    //检查到有新的更新，提示用户下载
    private fun updateApk() {
        // Confirm dialog. The left button only closes it, and the right button starts the
        // download.
        var make_sure_dialog = MakeSureDialog(currContext)
        make_sure_dialog.show()
        make_sure_dialog.setHeaderText("软件更新")
        make_sure_dialog.setTitle(update_Title)
        make_sure_dialog.setbtn_leftText("取消")
        make_sure_dialog.setbtn_rightText("确定")
        // 取消更新
        make_sure_dialog.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                make_sure_dialog.dismiss()
            }
        })
        // 立即更新
        make_sure_dialog.setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // 显示下载对话框
                showDownloadDialog()
                make_sure_dialog.dismiss()
            }
        })

    }

    /**
     * 显示下载对话框
     */
    private fun showDownloadDialog() {
        // Pressing the left button sets cancelUpdate, which the download loop checks after each
        // chunk it writes.
        update_dialog = Update_dialog(this)
        update_dialog!!.show()
        update_dialog!!.setHeaderText("正在更新")
        update_dialog!!.setbtn_leftText("取消")
        update_dialog!!.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                cancelUpdate = true
                update_dialog!!.dismiss()
            }
        });
        // Called after update_dialog is assigned, because the thread and mHandler use that dialog.
        downloadApk()
    }


    /**
     * 下载apk
     */
    private fun downloadApk() {
        // Each call starts a new thread instance.
        downloadApkThread().start()
    }
    //下载应用的线程
    private inner class  downloadApkThread: Thread() {
        override fun run() {
            try {
                // If external storage is not mounted, nothing is downloaded, but the dialog is
                // still dismissed at the end.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val sdpath = Environment.getExternalStorageDirectory().toString() + "/"
                    mSavePath = sdpath + "download"
                    val url = URL(http_url)
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()
                    // The server-reported length is the denominator for the progress percentage.
                    val length = conn.contentLength
                    val ins = conn.inputStream
                    try {
                    val file = File(mSavePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val apkFile = File(mSavePath, "gjw")
                    val fos = FileOutputStream(apkFile)
                    try {
                    var count = 0
                    // The body is copied in 1024-byte chunks.
                    val buf = ByteArray(1024)

                    while (true) {
                        val numRead = ins.read(buf)
                        count += numRead
                        // For example, 1024 bytes read out of 4096 gives 25.
                        progress = (count.toFloat() / length.toFloat() * 100).toInt()
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD)
                        // read returns -1 at the end of the stream. DOWNLOAD_FINISH is sent before
                        // the loop exits, so installation follows.
                        if (numRead <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH)
                            break
                        }
                        fos.write(buf, 0, numRead)
                        // The cancel flag is checked after each write, so at most one more chunk
                        // is written. No finish message is sent, so nothing is installed.
                        if(cancelUpdate){
                            break
                        }
                    }//点击取消就停止下载
                    } finally {
                    fos.close()
                    }
                    } finally {
                    ins.close()
                    }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs after every path through the try, whether it finished, was cancelled, or was
            // caught by a handler.
            update_dialog!!.dismiss()
        }
    }

    /**
     * Sends the user id, sign id, device id and client details to the logout endpoint. Both
     * callbacks leave the response unused.
     */
    private fun loginOutPro() {
        var userInfo  = FastUtils.getUserInfo(this)
        var deviesInfo = FastUtils.getDevicesMessage(this)
        var deviceid = FastUtils.getDeviceid(this)
        var loginOutData = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .loginOut(
                        userInfo.userId,
                        userInfo.signId,
                        deviceid,
                        deviesInfo.phoneVersion,
                        deviesInfo.clientVersion,
                        deviesInfo.clientType)//这里传入用户ID（uid）和设备唯一ID
        loginOutData.enqueue(object : Callback<CancelOrderBean> {
            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
            }

            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {

            }
        })
    }


}
