/*
 * Shows a product's intro HTML in a WebView on the product detail screen. onAttach keeps the host
 * activity and getOwnView inflates the layout and sets up the WebView. requestDataByUrl then
 * fetches the product by the host's product id and posts the HTML to the WebView on the UI thread,
 * so both must run first.
 */
package com.zalvalio.Fragment_btb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.bean_btb.TestApiProductDetailBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HtmlScalUtil;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.Utils;

import java.io.IOException;

/**
 * 商品详情界面中的从控件详情Web界面
 */
public class GoodsDetailWebFragment_btb extends BaseFragment_btb {



    public WebView wv_detail;
    private WebSettings webSettings;
    private ProductDeailActivtiy_btb activity;
    private LayoutInflater inflater;
    private TestApiProductDetailBean mDetailBody;


    /**
     * Returns an empty string when intro content was loaded and null otherwise; the content is
     * used only when the response code equals 30000 and data is present.
     */
    @Override
    protected Object requestDataByUrl() {
        getProductDetailData();
        if (mDetailBody != null && mDetailBody.getCode() == 30000 && mDetailBody.getData() != null) {
            final String content = mDetailBody.getData().getIntro();
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // WebView calls must happen on the UI thread, so the load is posted there;
                    // with a null base URL, relative links in the intro resolve against
                    // about:blank.
                    wv_detail.loadDataWithBaseURL(null, HtmlScalUtil.getNewContent(content), "text/html", "utf-8", null);
                }
            });
            return "";
        } else if (mDetailBody != null) {
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return null;
    }
    /**
     * 从服务器获取商品详情
     */
    private void getProductDetailData() {

        // The response body is read right away, so the request finishes inside this call; on
        // IOException mDetailBody keeps its earlier value, which may be null.
        try {
            // The last argument is derived from the field list joined to the product id, so for id
            // 123 the hashed input is "sortstr,id123".
            mDetailBody = NetWork.getNetWorkInstance().create(HttpInterface.class).getTestProductDetail("sortstr,id",
                    activity.getProductId(),Utils.argumentToMd5("sortstr,id"+ activity.getProductId()))
                    .execute().body();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not ProductDeailActivtiy_btb, which supplies
        // the product id for each fetch.
        activity = (ProductDeailActivtiy_btb) context;
    }

    @Override
    public View getOwnView() {

        View rootView = View.inflate(activity, R.layout.fragment_item_detail_web_btb, null);
        initWebView(rootView);
        return rootView;
    }

    public void initWebView(View view) {
        wv_detail = (WebView) view.findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        webSettings = wv_detail.getSettings();
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from following any link tapped in the page.
            return true;
        }

    }

}
