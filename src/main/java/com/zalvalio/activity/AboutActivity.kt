/*
 * Shows the About screen with a back control, a fixed title and the app's version name, hiding the
 * version when it cannot be read. init binds the views and listeners, and setDate then fills the
 * version view that initView bound.
 */
package com.zalvalio.activity

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvalio.goujiuwang.R

class AboutActivity : MyActivity() {
    private lateinit var mLl_left: LinearLayout
    private lateinit var mTv_mid:TextView
    override fun init(){
        initView()
        initData()
    }
    private fun initData() {
        // Back goes through onBackPressed, so it acts like the system back key.
        mLl_left.setOnClickListener{ onBackPressed() }
        mTv_mid.text = "关于我们"
    }
    private fun initView() {
        mLl_left = findViewById(R.id.ll_left)
        mTv_mid = findViewById(R.id.tv_mid)
        mTv_version_code = findViewById(com.zalvalio.goujiuwang.R.id.tv_version_code)
    }
    override fun setContentView(): Int {
        return com.zalvalio.goujiuwang.R.layout.activity_about
    }
    private lateinit var mTv_version_code : TextView
    /**
     * initView must have run first, because reading the lateinit mTv_version_code before it is
     * assigned throws.
     */
    override fun setDate() {
        val version_code = getVersionCode()
        if(!version_code.isEmpty()){
            mTv_version_code.text = version_code
        }else{
            mTv_version_code.visibility=  View.GONE
        }
    }
    /**
     * Returns this app's own versionName, or an empty string when the lookup throws
     * NameNotFoundException; setDate then hides the view.
     */
    private fun getVersionCode(): String {
        val packageInfo: PackageInfo?
        var version = ""
        val packageManager = packageManager
        // getPackageName()是当前应用的包名
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }
}
