/*
 * Shows a packaging description page in a web view inside a fragment. On init it finds and
 * configures the web view, then reads a stored page key. If the key is present, it requests that
 * page's HTML over the network and loads the returned content into the web view. An empty key, a
 * failed request, a non-success code or blank content leaves the view unchanged.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import com.zalvalio.beans.HtmlContent
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.view.ScrollWebView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PackingFragment : BaseFragment() {
    private var mWv_content: ScrollWebView? = null
    private var mSettings: WebSettings? = null

    override fun _OnInit(view: View) {
        mWv_content = view.findViewById<View>(R.id.wv_content_packing) as ScrollWebView
        mWv_content!!.isFocusable = false

        // These settings are applied before the request below, so the loaded HTML runs with
        // JavaScript and lays out in a single column.
        mSettings = mWv_content!!.settings
        mSettings?.javaScriptEnabled = true
        mSettings?.javaScriptCanOpenWindowsAutomatically = true
        mSettings?.allowFileAccess = true
        mSettings?.defaultTextEncodingName = "UTF-8"
        mSettings?.builtInZoomControls = false
        mSettings?.loadWithOverviewMode = true
        mSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        requestPackIngData()
    }

    /**
     * 加载包装说明页面内容
     */
    private fun requestPackIngData() {
        // The stored key becomes the last path segment of the request URL; a missing or empty key
        // skips the request entirely.
        val pro_desc = SpUtil.getString(currContext, "pro_desc", "")
        if (TextUtils.isEmpty(pro_desc)) {
            return
        }
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).getHtmlContent("https://api.shop.example/BtCApi/Activity/LoadH5Page/$pro_desc")
            .enqueue(object : Callback<HtmlContent> {
                override fun onResponse(call: Call<HtmlContent>, response: Response<HtmlContent>) {
                    if (response.isSuccessful) {
                        val content = response.body()
                        // Only code 30000 counts as success; any other code, like a null body,
                        // loads nothing.
                        if (content != null && content!!.code == 30000) {
                            val data = content!!.data
                            var txt = data?.content
                            if (!TextUtils.isEmpty(txt)) {
                                // With a null base URL and history URL, the HTML string is loaded
                                // directly as UTF-8 text.
                                mWv_content!!.loadDataWithBaseURL(null, txt, "text/html", "UTF-8", null)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<HtmlContent>, t: Throwable) {}
            })
    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_packing
    }

    override fun _OnRefresh() {}
    override fun _OnResume() {}
}
