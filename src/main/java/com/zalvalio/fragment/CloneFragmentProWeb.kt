/*
 * Shows product-detail HTML from the host ProductDetailActivity in a WebView. onAttach stores the
 * host activity, and _OnInit configures the WebView and then reads proDetailHtml from that
 * activity, passes it through HtmlScalUtil.getNewContent and loads it as inline HTML. The flag set
 * by setIsWhere picks between loading at once and loading 600 ms later. The custom WebViewClient
 * keeps every link from navigating and turns network images back on after each page finishes.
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

class CloneFragmentProWeb : BaseFragment() {

    private var mWv_content: WebView? = null
    private var mSettings: WebSettings? = null
    private var mActivity_productDetail: ProductDetailActivity? = null
    private var isFromProDetail = false

    /**
     * Call this before _OnInit, since the flag is read only there; left unset, it stays false and
     * the delayed load is used.
     */
    fun setIsWhere(isFromProDetail: Boolean) {
        this.isFromProDetail = isFromProDetail
    }

    override fun _OnInit(view: View) {

        mWv_content = view.findViewById(R.id.wv_content) as WebView

        mWv_content!!.setFocusable(false);
        mSettings = mWv_content!!.getSettings();
        mSettings?.setJavaScriptEnabled(true);
        mSettings?.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings?.setAllowFileAccess(true);
        mSettings?.setDefaultTextEncodingName("UTF-8");
        mSettings?.setBuiltInZoomControls(false);
        mSettings?.setLoadWithOverviewMode(true)
        mSettings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Set before any content is loaded, so the first page already goes through the overrides
        // below.
        mWv_content!!.setWebViewClient(GoodsDetailWebViewClients());
        if (isFromProDetail) {
            if (mActivity_productDetail != null) {
                val html = mActivity_productDetail!!.proDetailHtml
                if (!TextUtils.isEmpty(html)) {
                    // The base and history URLs are null. A null or empty html leaves the WebView
                    // blank, because TextUtils.isEmpty is true for both.
                    mWv_content!!.loadDataWithBaseURL(null, HtmlScalUtil.getNewContent(html), "text/html", "utf-8", null);
                }
            }
        } else {
            try {
                // wait briefly for the activity to provide the detail html
                Handler().postDelayed({
                    // Runs 600 ms after _OnInit, on the looper of the thread that created the
                    // Handler. If proDetailHtml is still empty at that point, nothing is loaded
                    // and there is no retry.
                    if (mActivity_productDetail != null) {
                        val html = mActivity_productDetail!!.proDetailHtml
                        if (!TextUtils.isEmpty(html)) {
                            mWv_content!!.loadDataWithBaseURL(null, HtmlScalUtil.getNewContent(html), "text/html", "utf-8", null);
                        }
                    }
                }, 600)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    private inner class GoodsDetailWebViewClients : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // This class never sets network image blocking to true, so this call only clears a
            // block set elsewhere.
            mSettings!!.setBlockNetworkImage(false)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true for every URL consumes link taps, so the WebView stays on the
            // injected HTML.
            return true
        }
    }

    override fun _OnRefresh() {
    }

    override fun _OnResume() {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws if the host is any other activity, so this fragment can only be attached
        // to ProductDetailActivity.
        mActivity_productDetail = activity as ProductDetailActivity
    }

    override fun _InLayoutId(): Int {
        return R.layout.fragment_pro_web_clone
    }

}
