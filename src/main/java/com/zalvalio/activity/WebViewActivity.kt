package com.zalvalio.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zalvalio.goujiuwang.R

/**
 * Shows a web page (the user agreement, the privacy policy) under the title given in the intent:
 * extras "url" and "title".
 */
class WebViewActivity : MyActivity() {

    override fun setContentView(): Int = R.layout.activity_web_view

    override fun init() {
        findViewById<TextView>(R.id.tv_title_web_view).text = intent.getStringExtra("title")
        findViewById<View>(R.id.iv_back_web_view).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.wv_web_view)
        webView.settings.javaScriptEnabled = true
        // links inside the page open here as well
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setDate() {
    }
}
