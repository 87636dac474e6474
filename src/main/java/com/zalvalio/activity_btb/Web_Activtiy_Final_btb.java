/*
 * Shows server-supplied HTML for the content id passed in the "webContent" intent extra. init
 * finds the views, configures the WebView, reads the id and calls getWebContent. That method
 * fetches JSON, renders its HTML and attaches the "jsobj" bridge. On a non-success code or a
 * failed request, it shows an error layout whose retry calls getWebContent again. Page scripts can
 * call appGetProDetail through the bridge to open a product detail screen.
 */
package com.zalvalio.activity_btb;

import Fast.Activity.BaseLoading;
import Fast.Helper.JsonHelper;
import Fast.Http.Connect;
import Fast.Http.HttpListener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.activity.MyActivity;
import com.zalvalio.bean_btb.TestApiWebContentBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;

/**
 * 广告页的浏览页面
 */
public class Web_Activtiy_Final_btb extends MyActivity implements View.OnClickListener {

    private ProgressBar mPb_activity_html;
    private WebView mWv_show_activity_html;
    /**
     * Content id from the intent; it defaults to -100 when the extra is absent and is still sent
     * to the server in that case.
     */
    private int mWebContent;
    private ImageView mIv_back_webview;
    private TextView mTitle_shoppingcar;
    private String mContentTitle;

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view_btb;
    }

    @Override
    protected void setDate() {

    }

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        // The loading layout stays up until a response arrives; the success, error and finish
        // callbacks all hide it.
        showLoadingLayout();
        mIv_back_webview = (ImageView) findViewById(R.id.iv_back_webview);
        mPb_activity_html = (ProgressBar) findViewById(R.id.pb_activity_html);
        mWv_show_activity_html = (WebView) findViewById(R.id.wv_show_activity_html);
        mTitle_shoppingcar = (TextView) findViewById(R.id.title_web);
        // initEvent runs before the request so that JavaScript and the progress handler are set up
        // when the HTML arrives.
        initEvent();
        Intent intent = getIntent();
        if (null != intent) {
            mWebContent = intent.getIntExtra("webContent", -100);
        }
        getWebContent();
    }

    /**
     * 获取网页的json数据
     */
    private void getWebContent() {
        // The id goes in the path, and the Vastr query parameter carries Utils.argumentToMd5 of
        // the id as text; for id 12 the hashed input is "12".
        new Connect().get("https://api.shop.example/BtBApi/Homepage/GetContext/" + mWebContent+"?Vastr="+ Utils.argumentToMd5(mWebContent+""), new HttpListener() {
            @Override
            public void success(String t) {
                TestApiWebContentBean testApiWebContentBean = new TestApiWebContentBean();
                JsonHelper.JSON(testApiWebContentBean,t);
                // 30000 marks success, the same code the license upload screen checks.
                if (testApiWebContentBean.getCode() == 30000) {
                    hideLoadingLayout();
                    // The server returns HTML content, not a URL. It is rendered with
                    // loadDataWithBaseURL as UTF-8 text/html.
                    mWv_show_activity_html.loadDataWithBaseURL(null, testApiWebContentBean.getData().getContext(), "text/html", "utf-8", null);
                    // "jsobj" is the name page scripts use to reach HtmlJavaInterface, for example
                    // jsobj.appGetProDetail("42").
                    mWv_show_activity_html.addJavascriptInterface(new HtmlJavaInterface(getApplicationContext()), "jsobj");
                } else {
                    Toast.makeText(Web_Activtiy_Final_btb.this, testApiWebContentBean.getMsg(), Toast.LENGTH_SHORT).show();
                    hideLoadingLayout();
                    // The retry switches back to the loading layout and repeats the whole request
                    // with the same id.
                    showErrorLayout(new BaseLoading.LayoutUIListener() {
                        @Override
                        public void onClick() {
                            hideErrorLayout();
                            showLoadingLayout();
                            getWebContent();
                        }
                    });

                }
            }

            @Override
            public void fail(int strResId, final String strInfo) {
                Toast.makeText(Web_Activtiy_Final_btb.this, strInfo, Toast.LENGTH_SHORT).show();
                hideLoadingLayout();
                showErrorLayout(new BaseLoading.LayoutUIListener() {
                    @Override
                    public void onClick() {
                        hideErrorLayout();
                        showLoadingLayout();
                        getWebContent();
                    }
                });
            }

            @Override
            public void progress(long current, long count) {

            }

            @Override
            public void finish() {
                // finish also hides the loading layout, in addition to the success and fail paths.
                hideLoadingLayout();
            }
        });
    }

    private void initEvent() {
        mIv_back_webview.setOnClickListener(this);
        //一定要先打开js支持
        WebSettings webSettings = mWv_show_activity_html.getSettings();
        // JavaScript must be on for the page scripts and the jsobj bridge to run at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持文件读取
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        mWv_show_activity_html.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 is ignored; values from 1 to 99 show the bar at that level, and 100
                // hides it. A page that reports 40 and then 100 shows the bar briefly and then
                // removes it.
                if (newProgress > 0) {
                    mPb_activity_html.setVisibility(View.VISIBLE);
                    mPb_activity_html.setProgress(newProgress);
                    if (newProgress == 100) {
                        mPb_activity_html.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_webview:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 定义一个与JavaScript交互调用的类
     */
    private class HtmlJavaInterface {
        private Context mContext;

        public HtmlJavaInterface(Context context) {
            this.mContext = context;
        }

        /**
         * 打开商品详情页
         */
        @JavascriptInterface
        public void appGetProDetail(String id) {
            // Reachable from page script only because it carries @JavascriptInterface; the detail
            // screen opens even when the id cannot be used.
            Intent intent = new Intent(Web_Activtiy_Final_btb.this, ProductDeailActivtiy_btb.class);
            // A non-numeric id starts the detail screen without PRODUCT_ID, while "42" is sent as
            // the int 42.
            if (Utils.isNumeric(id)) {
                intent.putExtra("PRODUCT_ID", Integer.parseInt(id));
            }
            startActivity(intent);
        }

    }

}
