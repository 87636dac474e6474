/*
 * Loads a product's picture-and-text intro HTML into a WebView on the product detail screen,
 * fetching it and posting it to the UI thread. The two onAttach overloads fill separate fields:
 * the Context one keeps the host activity for the product id, the Activity one keeps mContext for
 * inflating. getOwnView builds the WebView and requestDataByUrl fills it, so both overloads and
 * getOwnView must run before the fetch.
 */
package com.zalvalio.Fragment_btb;

import android.app.Activity;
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
 * 商品详情界面中的图文详情Web界面
 */
public class GoodsInfoWebFragment_btb extends BaseFragment_btb {


    public WebView wv_detail;
    private WebSettings webSettings;
    private ProductDeailActivtiy_btb activity;
    private LayoutInflater inflater;
    private TestApiProductDetailBean mDetailBody;

    private Context mContext;

    /**
     * Yields an empty string when the intro was handed to the WebView and null when the response
     * is missing, its code is not 30000, or it has no data.
     */
    @Override
    protected Object requestDataByUrl() {

        getProductDetailData();
        if (mDetailBody != null && mDetailBody.getCode() == 30000 && mDetailBody.getData() != null) {
            final String content = mDetailBody.getData().getIntro();
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The load is posted because WebView methods must run on the UI thread, while
                    // this method waits on a network response.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDeailActivtiy_btb) context;
    }

    @Override
    public View getOwnView() {

        // mContext is assigned only by onAttach(Activity), so inflation depends on that overload
        // having run.
        View rootView = View.inflate(mContext, R.layout.fragment_item_info_web_btb, null);
        initWebView(rootView);
        return rootView;

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
    public void initWebView(View view) {
        wv_detail = (WebView) view.findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        webSettings = wv_detail.getSettings();
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
    }

    /**
     * 从服务器获取商品详情
     */
    private void getProductDetailData() {

        try {
            // Waits for the response; a failed request only prints the stack trace and leaves
            // mDetailBody unchanged.
            mDetailBody = NetWork.getNetWorkInstance().create(HttpInterface.class).getTestProductDetail("sortstr,id",
                    activity.getProductId(),Utils.argumentToMd5("sortstr,id"+ activity.getProductId()))
                    .execute().body();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once the page has finished, network images are no longer blocked, so pictures in the
            // intro can load.
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links tapped in the intro are not followed, so the WebView stays on the loaded
            // content.
            return true;
        }

    }


}
