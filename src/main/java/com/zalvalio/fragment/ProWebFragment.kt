/*
 * Renders the product's HTML description in a ScrollWebView. The HTML comes from
 * ProductDetailActivity.proDetailHtml and passes through HtmlScalUtil.getNewContent. setIsWhere
 * must be called before _OnInit: true loads right away, false waits 600 ms. _OnRefresh reloads the
 * same content. The inner WebViewClient keeps the view from following any link and enables network
 * images once a page finishes.
 */
package com.zalvalio.fragment

import Fast.Activity.BaseFragment
import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvalio.activity.ProductDetailActivity
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils_btb.HtmlScalUtil
import com.zalvalio.view.ScrollWebView

// 产品详情
class ProWebFragment : BaseFragment() {

    private var mWv_content: ScrollWebView? = null
    private var mSettings: WebSettings? = null

    private var mActivity_productDetail: ProductDetailActivity? = null
    /**
     * Defaults to false, which selects the delayed load in _OnInit.
     */
    private var isFromProDetail: Boolean = false
    fun setIsWhere(b: Boolean) {
        isFromProDetail = b
    }

    override fun _InLayoutId(): Int = R.layout.fragment_web_pro

    override fun _OnInit(view: View) {
        mWv_content = view.findViewById(R.id.wv_content) as ScrollWebView
        mWv_content!!.isFocusable = false
        mSettings = mWv_content!!.settings
        mSettings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            defaultTextEncodingName = "UTF-8"
            builtInZoomControls = false
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        mWv_content!!.webViewClient = GoodsDetailWebViewClients()

        if (isFromProDetail) {
            mActivity_productDetail?.apply {
                val proDetailHtml = this.proDetailHtml
                if (!TextUtils.isEmpty(proDetailHtml))
                    // Data is loaded with a null base URL; null or empty HTML skips the load and
                    // leaves the view as it was.
                    mWv_content!!.loadDataWithBaseURL(null, HtmlScalUtil.getNewContent(proDetailHtml), "text/html", "utf-8", null)
            }
        } else {
            try {
                // The Handler uses the current thread's looper; the try only wraps postDelayed, so
                // errors thrown inside the delayed block are not caught here.
                Handler().postDelayed({
                    mActivity_productDetail?.apply {
                        val proDetailHtml = this.proDetailHtml
                        if (!TextUtils.isEmpty(proDetailHtml))
                            mWv_content!!.loadDataWithBaseURL(null, HtmlScalUtil.getNewContent(proDetailHtml), "text/html", "utf-8", null)
                    }
                },600)
            } catch (e: Exception) {

            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity_productDetail = activity as ProductDetailActivity
    }

    /**
     * 重新加载产品详情html
     */
    override fun _OnRefresh() {
        mActivity_productDetail?.run {
            var proDetailHtml = this.proDetailHtml
            if (!TextUtils.isEmpty(proDetailHtml))
                // Requires _OnInit to have run first, or the !! on the web view throws.
                mWv_content!!.loadDataWithBaseURL(null,HtmlScalUtil.getNewContent(proDetailHtml), "text/html", "utf-8", null)
        }
    }

    override fun _OnResume() {
    }

    private inner class GoodsDetailWebViewClients : WebViewClient() {

        // 拦截所有跳转
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true makes the WebView drop every navigation, so links in the description
            // do not open.
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Lets network images load once the page has finished.
            mSettings!!.blockNetworkImage = false
        }
    }
}
