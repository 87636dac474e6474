/*
 * Gives activities a fixed start-up order and a runtime-permission helper. On init it sets the
 * layout id returned by setContentView(), styles the status bar, then calls init() and setDate()
 * in that order. requestPermission stores the caller's request code in REQUEST_CODE_PERMISSION. It
 * then either reports success at once or asks the system for the listed permissions.
 * onRequestPermissionsResult matches the stored code and routes the outcome to permissionSuccess
 * or permissionFail, which subclasses override.
 */
package com.zalvalio.activity

import Fast.Activity.BaseActivity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.PermissionChecker

import com.jaeger.library.StatusBarUtil
import com.zalvalio.utils.StatusBarUtil1

abstract class MyActivity : BaseActivity() {
    override fun _OnInit() {
        // The layout is set before init() runs, so subclasses can look up their views inside
        // init().
        setContentView(setContentView())

        StatusBarUtil1.setStatusBarDarkTheme(this, true)
        // Paints the status bar solid white through the jaeger StatusBarUtil, after StatusBarUtil1
        // has been asked for its dark theme.
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ffffff"))
        /**
         * 真正代码需要执行的地方
         */
        init()
        /**
         * 重新获取数据
         */
        setDate()
    }

    override fun _OnResume() {
    }

    /**
     * 需要进行的初始化
     */
    protected abstract fun init()

    /**
     * 设置布局layout
     */
    protected abstract fun setContentView(): Int

    /**
     * 启动获取数据
     */
    protected abstract fun setDate()

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    private fun checkPermissions(permissions: Array<out String>): Boolean {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 there is nothing to request at run time, so every permission counts as
            // held.
            return true
        }

        //检查是否申请了权限
        for (i in permissions.indices) {
            // Stops at the first permission not granted; an empty array skips the loop and returns
            // true, so requestPermission then reports success without asking.
            val result = PermissionChecker.checkSelfPermission(this, permissions[i])
            if (result != PermissionChecker.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
    //获取权限集中需要申请权限的列表
    private fun getDeniedPermissions(permissions: Array<out String>): List<String> {
        var needRequestPermissionList = ArrayList<String>()
        permissions.forEach {
            // A permission goes on the list when it is not granted, or when the system would show
            // a rationale for it.
            if (PermissionChecker.checkSelfPermission(this, it) != PermissionChecker.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                needRequestPermissionList.add(it)
            }
        }
        return needRequestPermissionList
    }
    // True while some refused permission can still be asked for, that is before "don't ask again".
    fun canAskAgain(permissions: Array<out String>): Boolean {
        return permissions.any {
            PermissionChecker.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, it)
        }
    }
    open fun permissionSuccess(requestCode: Int){}
    open fun permissionFail(requestCode: Int){}
    /**
     * Any denied entry fails the whole request; an empty results array counts as denied.
     */
    private fun verifyPermissions(grantResults: IntArray):Boolean{
        if (grantResults.isEmpty()) {
            return false
        }
        grantResults.forEach {
            if ( it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
    /**
     * Holds only the latest request code, so a result that arrives for an earlier code no longer
     * matches and is ignored here. It stays 8 until requestPermission is first called.
     */
    var REQUEST_CODE_PERMISSION: Int = 8
    fun requestPermission(permissions: Array<String>,  requestCode: Int) {
        REQUEST_CODE_PERMISSION = requestCode
        if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION)
        } else {
            val needPermissions = getDeniedPermissions(permissions)
            // Asks only for the entries picked by getDeniedPermissions. The answer comes back
            // through onRequestPermissionsResult under the same code.
            ActivityCompat.requestPermissions(this , needPermissions.toTypedArray(), REQUEST_CODE_PERMISSION)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result whose code differs from the stored one gets neither permissionSuccess nor
        // permissionFail.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION)
            } else {
                 permissionFail(REQUEST_CODE_PERMISSION)
            }
        }
    }


}
