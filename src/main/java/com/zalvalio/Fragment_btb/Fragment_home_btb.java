/*
 * Builds a shop home screen. On init it wires the views and click handlers, sets up a paged
 * product list with the banner block as a list header, and then posts three requests: banner
 * slides, one advert image and the first product page. Each response comes back through a
 * MyHttpListener tagged with a GET_ code, which parses the body and fills the banner view, the
 * advert strip or the list adapter. Scrolling the list fades the top bar, and reaching the bottom
 * posts the next product page through the same listener. A failed request shows an error layout
 * whose retry repeats all three requests.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Activity.BaseLoading;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Dialog.MyCaptureQRCodeDialog;
import Fast.Helper.JsonHelper;
import Fast.Http.HttpListener;
import Fast.Http.HttpParams;
import com.zalvalio.view_btb.MyBannerView_btb;
import Fast.View.MyRefreshLayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvalio.activity.SaoMiaoResultActivity;
import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.activity_btb.ProductListActivity_btb;
import com.zalvalio.activity_btb.SearchActivity_btb;
import com.zalvalio.activity_btb.Web_Activtiy_Final_btb;
import com.zalvalio.bean_btb.BannerBean_Home;
import com.zalvalio.bean_btb.ProductBean;
import com.zalvalio.bean_btb.TestApiBanner;
import com.zalvalio.bean_btb.TestApiHomeProductList;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.Connect_New;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.AlphaListView;
import com.zalvalio.view.DragFrameLayout;
import com.zalvalio.view.MakeSureDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles its own top-bar and shortcut clicks through onClick, dispatched by view id.
 */
public class Fragment_home_btb extends BaseFragment implements View.OnClickListener{
    private ImageView mIv_2dcode_btb, mIv_message_btb,mIv_banner_btb;
    private MyBannerView_btb mIv_banner;
    /**
     * Tags handed to MyHttpListener. Its success, finish and fail methods branch on them, so the
     * three values must stay distinct.
     */
    private static final int GET_BANNER = 0;
    private static final int GET_PRODUCT_LIST = 1;
    private static final int GET_ADVER = 2;
    private V1Adapter<ProductBean> hotAdapter;
    private TextView mWhite,mRed;
    private LinearLayout mLl_classify, ll_alpha, edittext_layout;
    private DragFrameLayout frameLayout;
    private TestApiBanner mBody;
    private AlphaListView mv_home;
    private LinearLayout mLinearLayout;
    private TextView mCustomer, mLogistics;
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_home_btb;
    }

    @Override
    public void _OnInit(View view) {
        // The order below matters. initView and initEvent look up the views that bindProductList
        // and the listeners use. The adapter must be attached before requestData's product
        // response tries to add rows to it.
        showLoadingLayout();
        currView.findViewById(R.id.edittext_layout_btb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity_btb.class);
            }
        });
        initView();
        initEvent();
        bindProductList();
        requestData();
    }

    /**
     * Posts the three home requests at once, with no ordering between their responses. Each
     * request carries a Vastr value built by passing argumentToMd5 the sortstr text followed by
     * the values it names, in the listed order.
     */
    private void requestData() {
        HttpParams params = new HttpParams();
        params.put("sortstr", "sortstr,PositionIndex,ModuleIndex");
        params.put("PositionIndex", 1);
        params.put("ModuleIndex", 1);
        // PositionIndex 1 and ModuleIndex 1 are appended as the literal 11, giving
        // "sortstr,PositionIndex,ModuleIndex11". The advert request below uses 12 for module 2, so
        // these digits must change together with the put calls above them.
        params.put("Vastr", com.zalvalio.utils_btb.Utils.argumentToMd5("sortstr,PositionIndex,ModuleIndex" + 11));
        new Connect_New().post("http://btbapi.shop.example/BtBApi/Homepage/GetHomepageActivity", params, new MyHttpListener(GET_BANNER));

        HttpParams params1 = new HttpParams();
        params1.put("sortstr", "sortstr,PositionIndex,ModuleIndex");
        params1.put("PositionIndex", 1);
        params1.put("ModuleIndex", 2);
        params1.put("Vastr", com.zalvalio.utils_btb.Utils.argumentToMd5("sortstr,PositionIndex,ModuleIndex" + 12));
        new Connect_New().post("http://btbapi.shop.example/BtBApi/Homepage/GetHomepageActivity", params1, new MyHttpListener(GET_ADVER));

        HttpParams params2 = new HttpParams();
        params2.put("sortstr", "sortstr,PageIndex,PageSize");
        params2.put("PageIndex", mv_home.getPageIndex());
        params2.put("PageSize", 10);
        // The page index and the page size go into Vastr in sortstr order. For example, if
        // getPageIndex() returns 3, the string is "sortstr,PageIndex,PageSize310".
        params2.put("Vastr", com.zalvalio.utils_btb.Utils.argumentToMd5("sortstr,PageIndex,PageSize" + mv_home.getPageIndex() + "10"));
        new Connect_New().post("http://btbapi.shop.example/BtBApi/Homepage/GetHomepageProduct", params2, new MyHttpListener(GET_PRODUCT_LIST));
    }

    private void initView() {
        mIv_2dcode_btb = (ImageView) currView.findViewById(R.id.iv_2dcode_btb);
        mIv_message_btb = (ImageView) currView.findViewById(R.id.iv_message_btb);
        mWhite = (TextView) currView.findViewById(R.id.white);
        mRed = (TextView) currView.findViewById(R.id.red);
        mv_home = (AlphaListView) currView.findViewById(R.id.mv_home_btb);
        mIv_banner = (MyBannerView_btb) currView.findViewById(R.id.iv_banner_home);
        frameLayout = (DragFrameLayout) currView.findViewById(R.id.becausefloat);
        mIv_banner_btb = (ImageView) currView.findViewById(R.id.iv_banner_btb);
        mLinearLayout = (LinearLayout) currView.findViewById(R.id.ll_content_banner);
        mLl_classify = (LinearLayout) currView.findViewById(R.id.ll_classify);
        mCustomer = (TextView) currView.findViewById(R.id.customer);
        mLogistics = (TextView) currView.findViewById(R.id.logistics);
    }

    /**
     * Scratch list shared by every parseProductPriceSection call. It is cleared at the start of
     * each call, so it only holds the prices of the row being parsed.
     */
    private ArrayList<Double> mList = new ArrayList<>();
    /**
     * Reads every price item of row position, sorts the prices, and stores either a single price
     * or a "min~¥\tmax" range on mBean as its market price. If any level of the response is null,
     * or the row has no price items, the bean's market price is left untouched.
     */
    private void parseProductPriceSection(int position,ProductBean mBean, TestApiHomeProductList testApiAllProductClient) {
        mList.clear();
        if (testApiAllProductClient == null) {
            return;
        }
        if (testApiAllProductClient.getData() == null) {
            return;
        }
        if (testApiAllProductClient.getData().getRows() == null) {
            return;
        }
        if (testApiAllProductClient.getData().getRows().get(position).getProductPrice() == null) {
            return;
        }
        if (testApiAllProductClient.getData().getRows().get(position).getProductPrice().getProductPriceItems() == null) {
            return;
        }
        List<TestApiHomeProductList.DataBean.RowsBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems = testApiAllProductClient.getData().getRows().get(position).getProductPrice()
                .getProductPriceItems();
        for (int i = 0; i < productPriceItems.size(); i++) {
            mList.add(Double.valueOf(productPriceItems.get(i).getPrice()));
        }
        // The sort is ascending, so the first and last entries are the minimum and the maximum.
        // For prices "12.5", "8" and "20" the list becomes [8.0, 12.5, 20.0] and the text is
        // "8.0~¥\t20.0".
        Collections.sort(mList);
        if (mList.size() > 0) {
            if (mList.size() > 1) {
                mBean.setMarketPrice(mList.get(0) + "~¥\t" + mList.get(mList.size() - 1));
            } else {
                mBean.setMarketPrice("" + mList.get(0));
            }
        }
    }

    /**
     * Creates the product adapter and configures the list. The list has the banner headers,
     * load-more only at the bottom, and the scroll fade of the top bar. Each load-more event posts
     * the next product page.
     */
    private void bindProductList() {
        hotAdapter = new V1Adapter<ProductBean>(currContext, R.layout.item_homefragment_bottom_btb);
        hotAdapter.bindListener(new V1Adapter.V1AdapterListener<ProductBean>() {
            @Override
            public void Item_View(ViewHolder holder, final ProductBean productBean, int position) {
                holder.get(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        intent.putExtra("PRODUCT_ID", productBean.getProductId());
                        startActivity(intent);
                    }
                });
                TextView tv = (TextView) holder.get(R.id.tv_nowprice);
                // The market price already holds either a single value or a range from
                // parseProductPriceSection. The prefix makes a range read as "¥\t8.0~¥\t20.0".
                tv.setText("¥\t" + productBean.getMarketPrice());
                holder.setText(R.id.tv_name, productBean.getProductName());
                TextView tv_product_describe = (TextView) holder.get(R.id.tv_product_describe);
                // Rows are reused, so an empty description must clear the text explicitly.
                // Otherwise the description of a previously bound product would stay visible.
                if (!TextUtils.isEmpty(productBean.getProductDescribe())) {
                    tv_product_describe.setText(productBean.getProductDescribe());
                } else {
                    tv_product_describe.setText("");
                }
                ImageView imageView = holder.getImage(R.id.iv);
                // The same drawable serves as both the loading and the error image. A missing or
                // bad image URL therefore still shows a placeholder.
                Glide.with(currContext).load(productBean.getImgUrl()).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(imageView);
            }

            @Override
            public void Item_Click(ViewHolder holder, ProductBean Bean, int position) {
            }
        });
        FastUtils.Screenwidth(currContext,mLinearLayout,1,5);
        mv_home = (AlphaListView) currView.findViewById(R.id.mv_home_btb);
        if (mv_home != null) {
            // The banner view and the ll_view_btb block are added as headers, so they scroll
            // together with the products above the first item.
            mv_home.addHeaderView(currView.findViewById(R.id.iv_banner_home));
            mv_home.addHeaderView(currView.findViewById(R.id.ll_view_btb));
            mv_home.setPageSize(4);
            mv_home.setDoLoadMoreWhenBottom(true);
            mv_home.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore);
            mv_home.setAdapter(hotAdapter);
            mv_home.setonAlphaChangeListener(new AlphaListView.onAlphaChangeListener() {
                @Override
                public void onAlphaChange(int absY, int totalDy) {
                    // fraction is how far the list has scrolled relative to totalDy. Below 0.2 the
                    // bar stays at alpha 180. From 0.2 upward it fades as (1 - fraction) * 255, so
                    // 0.5 gives 127 and 1.0 gives 0. The search box stays at 180 either way.
                    float fraction = (float) absY / totalDy;
                    if (fraction < 0.2f) {
                        ll_alpha.getBackground().setAlpha(180);
                        edittext_layout.getBackground().setAlpha(180);
                    } else {
                        ll_alpha.getBackground().setAlpha((int) ((1 - fraction) * 255));
                        edittext_layout.getBackground().setAlpha(180);
                    }
                }
            });
            mv_home.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    // Builds the same request as the product part of requestData, so the two Vastr
                    // strings must stay in step. The list's current page index decides which page
                    // is fetched.
                    HttpParams params2 = new HttpParams();
                    params2.put("sortstr", "sortstr,PageIndex,PageSize");
                    params2.put("PageIndex",  mv_home.getPageIndex());
                    params2.put("PageSize", 10);
                    params2.put("Vastr", com.zalvalio.utils_btb.Utils.argumentToMd5("sortstr,PageIndex,PageSize" +  mv_home.getPageIndex() + "10"));
                    new Connect_New().post("http://btbapi.shop.example/BtBApi/Homepage/GetHomepageProduct", params2, new MyHttpListener(GET_PRODUCT_LIST));
                }
            });
        }
    }

    /**
     * Besides the click wiring, it looks up ll_alpha and edittext_layout. The scroll listener set
     * in bindProductList reads these two, so this method must run before the list can scroll.
     */
    private void initEvent() {
        mIv_2dcode_btb.setOnClickListener(this);
        mIv_message_btb.setOnClickListener(this);
        mWhite.setOnClickListener(this);
        mRed.setOnClickListener(this);
        mCustomer.setOnClickListener(this);
        mLogistics.setOnClickListener(this);
        ll_alpha = (LinearLayout) currView.findViewById(R.id.ll_alpha_btb);
        edittext_layout = (LinearLayout) currView.findViewById(R.id.edittext_layout_btb);
        // Starting alphas: the search box is semi-opaque and the bar behind it is fully
        // transparent until the first scroll event adjusts it.
        edittext_layout.getBackground().setAlpha(180);
        ll_alpha.getBackground().setAlpha(0);
        edittext_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity_btb.class);
            }
        });
        currView.findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity_btb.class);
            }
        });
        currView.findViewById(R.id.input_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity_btb.class);
            }
        });
        currView.findViewById(R.id.fund_search_view_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity_btb.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four text shortcuts open the same product list screen with isFromHome set to true.
        // They differ only in the type_up value passed: 1, 2, 5 or 6.
        switch (v.getId()) {
            case R.id.iv_2dcode_btb:
                showScan2dCode();
                break;
            case R.id.iv_message_btb:
                XiaoNeng();
                break;
            case R.id.white:
                Intent intent1 = new Intent(currContext, ProductListActivity_btb.class);
                intent1.putExtra("isFromHome", true);
                intent1.putExtra("type_up", 1);
                startActivity(intent1);
                break;
            case R.id.red:
                Intent intent2 = new Intent(currContext, ProductListActivity_btb.class);
                intent2.putExtra("isFromHome", true);
                intent2.putExtra("type_up", 2);
                startActivity(intent2);
                break;
            case R.id.customer:
                Intent intent3 = new Intent(currContext, ProductListActivity_btb.class);
                intent3.putExtra("isFromHome", true);
                intent3.putExtra("type_up", 5);
                startActivity(intent3);
                break;
            case R.id.logistics:
                Intent intent4 = new Intent(currContext, ProductListActivity_btb.class);
                intent4.putExtra("isFromHome", true);
                intent4.putExtra("type_up", 6);
                startActivity(intent4);
        }
    }

    /**
     * Opens the capture dialog. Its callback sends scanned text containing "http" to a confirm
     * dialog that can open it in a viewer. Any other text goes to the scan result screen.
     */
    private void showScan2dCode() {
        MyCaptureQRCodeDialog dialog1 = new MyCaptureQRCodeDialog(currContext);
        dialog1.setCaptureQRCodeListener(new MyCaptureQRCodeDialog.MyCaptureQRCodeListener() {
            @Override
            public boolean onSuccess(final Activity activity, final String qRCodeStr, Bitmap mBitmap) {
                // The check is a plain substring test, so any text that contains "http" anywhere
                // takes the link path.
                if (qRCodeStr.contains("http")) {
                    MakeSureDialog dialog = new MakeSureDialog(activity);
                    dialog.show();
                    dialog.setbtn_leftText("取消");
                    dialog.setbtn_rightText("确认");
                    dialog.setTitleText("是否打开此链接？");
                    dialog.setwangzhiText(qRCodeStr);
                    dialog.setVisibilitywangzhi(View.VISIBLE);
                    dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The scanned text is parsed as a Uri unchanged, and ACTION_VIEW lets
                            // the system choose which app opens it.
                            Uri uri = Uri.parse(qRCodeStr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Text that is not a link is passed on whole under the "qRCodeStr" extra.
                    Intent intent = new Intent(currContext, SaoMiaoResultActivity.class);
                    intent.putExtra("qRCodeStr", qRCodeStr);
                    startActivity(intent);
                }
                return true;
            }
        });
        dialog1.show();
    }

    /**
     * Styles the banner and sizes it to half the screen width. It then replaces its image URLs
     * with the slide pictures and installs a click handler that routes each slide by its url
     * field. The handler reads arrayList when a click happens, and the caller passes the shared
     * mMBannerList.
     */
    private void initBinder(final ArrayList<BannerBean_Home> arrayList) {
        if (mIv_banner != null) {
            mIv_banner.setCircleActiveColor("#FF3C00");
            mIv_banner.setCircleInActiveColor("#FFFFFF");
            mIv_banner.setCircleSizeDp(4);
            mIv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
            mIv_banner.imageHelper.setImageSize(800, 600);
            mIv_banner.imageHelper.setDefaultImageResId(R.drawable.default_jgw2);
            mIv_banner.setBannerListener(new MyBannerView_btb.MyBannerListener() {
                @Override
                public void Item_Switch(View currView, int position) {
                }

                @Override
                public void Item_Click(View currView, int position) {
                    //广告跳转
                    String url = arrayList.get(position).getUrl();
                    // A slide with no url does nothing on click.
                    if (FastUtils.isNull(url)) {
                        return;
                    }
                    // The url field acts as a route. The value "h5" opens the web screen with the
                    // slide id as webContent. Any other value opens product details, and
                    // PRODUCT_ID is only added when the value is an integer.
                    if ("h5".equals(url)) {
                        Intent intent = new Intent(currContext, Web_Activtiy_Final_btb.class);
                        intent.putExtra("webContent", arrayList.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                        if (Utils.isInteger(url)) {
                            intent.putExtra("PRODUCT_ID", Integer.parseInt(url));
                        }
                        startActivity(intent);
                    }
                }
            });

            // The height is half the screen width, so a 1080-pixel-wide screen gives a 540-pixel
            // banner. The list is told this height as well, to measure its header against.
            float height = (float) _screenWitdh / 2;
            ViewGroup.LayoutParams layoutParams = mIv_banner.getLayoutParams();
            layoutParams.height = (int) (height * 1);
            mv_home.iv_banner_height(layoutParams.height);
            mIv_banner.setLayoutParams(layoutParams);
            mIv_banner.clearImageUrl();
            for (int i = 0; i < arrayList.size(); i++) {
                // Pictures that already contain "http" are used as they are. Other pictures are
                // treated as paths and get the image host prefixed.
                if (arrayList.get(i).getPic().contains("http")) {
                    mIv_banner.addImageUrl(arrayList.get(i).getPic());
                } else {
                    mIv_banner.addImageUrl("http://img0.shop.example" + arrayList.get(i).getPic());
                }

            }
            mIv_banner.notifyDataSetChanged();
        }
    }

    int startChat = 0;
    String settingid1 = "YOUR_SETTING_ID";
    String groupName = "";
    /**
     * Holds the slides from the latest banner response. It is cleared and refilled on each
     * response, and the banner click handler indexes into it.
     */
    private ArrayList<BannerBean_Home> mMBannerList = new ArrayList<BannerBean_Home>();
    private void XiaoNeng() {

    }

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnRefresh() {
        // 不需要重新刷新
    }

    /**
     * One instance per request. code decides which branch of success parses the body, and whether
     * finish or fail must also end the list's load-more state.
     */
    class MyHttpListener implements HttpListener {
        private int code;

        public MyHttpListener(int code) {
            this.code = code;
        }

        @Override
        public void progress(long current, long total) {
        }

        @Override
        public void finish() {
            // Only product-list requests end the list's loading state. Every request hides the
            // loading layout, so the first of the three to finish uncovers the screen.
            if (code == GET_PRODUCT_LIST) {
                mv_home.setDone();
            }
            hideLoadingLayout();
        }

        @Override
        public void fail(int rsp, String msg) {
            if (code == GET_PRODUCT_LIST) {
                mv_home.setDone();
            }
            // Any failed request replaces the screen with the error layout. Retry hides it and
            // reruns requestData, which posts all three requests again, not just the one that
            // failed.
            showErrorLayout(new BaseLoading.LayoutUIListener() {

                @Override
                public void onClick() {
                    hideErrorLayout();
                    showLoadingLayout();
                    requestData();
                }
            });
        }

        @Override
        public void success(String body) {
            int size;
            switch (code) {
                case GET_BANNER:
                    TestApiBanner mMBannerBean = new TestApiBanner();
                    JsonHelper.JSON(mMBannerBean, body);
                    // Each slide's pic, url and id are copied into a new BannerBean_Home. The
                    // banner is only rebuilt when at least one slide arrived; otherwise its
                    // previous images stay in place.
                    mMBannerList.clear();
                    if (mMBannerBean.getData() != null && mMBannerBean.getData().size() > 0) {
                        for (int i = 0; i < mMBannerBean.getData().size(); i++) {
                            BannerBean_Home mBannerBean_Home = new BannerBean_Home();
                            mBannerBean_Home.setPic(mMBannerBean.getData().get(i).getPic());
                            mBannerBean_Home.setUrl(mMBannerBean.getData().get(i).getUrl());
                            mBannerBean_Home.setId(mMBannerBean.getData().get(i).getId());
                            mMBannerList.add(mBannerBean_Home);
                        }
                        if (mMBannerList.size() > 0) {
                            initBinder(mMBannerList);
                        }
                    }
                    break;
                case GET_ADVER:
                    final TestApiBanner testApiAdver = new TestApiBanner();
                    JsonHelper.JSON(testApiAdver, body);
                    // Only the first advert entry is used, both for the image and for its click
                    // route. The click route follows the same rules as a banner slide. When the
                    // data is null or empty, the whole advert strip is hidden.
                    if (testApiAdver.getData() != null) {
                        if (testApiAdver.getData().size() > 0) {
                            _imageHelper.displayImage(mIv_banner_btb, testApiAdver.getData().get(0).getPic());
                            FastUtils.Screenwidth(currContext,mLinearLayout,1,5);
                            mLinearLayout.setVisibility(View.VISIBLE);
                            mIv_banner_btb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("h5".equals(testApiAdver.getData().get(0).getUrl())) {
                                        Intent intent = new Intent(currContext, Web_Activtiy_Final_btb.class);
                                        intent.putExtra("webContent", testApiAdver.getData().get(0).getId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(currContext, ProductDeailActivtiy_btb.class);
                                        if (Utils.isInteger(testApiAdver.getData().get(0).getUrl())) {
                                            intent.putExtra("PRODUCT_ID", Integer.parseInt(testApiAdver.getData().get(0).getUrl()));
                                        }
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            mLinearLayout.setVisibility(View.GONE);
                        }
                    }else{
                        mLinearLayout.setVisibility(View.GONE);
                    }
                    break;
                case GET_PRODUCT_LIST:
                    TestApiHomeProductList info = new TestApiHomeProductList();
                    JsonHelper.JSON(info, body);
                    ArrayList<ProductBean> mReslutList = new ArrayList<ProductBean>();
                    // Only code 30000 counts as a usable response. Any other code leaves the
                    // adapter and the list's paging state as they are.
                    if (info.getCode() == 30000) {
                        if (info.getData() != null) {
                            if (info.getData().getRows() != null) {
                                if (info.getData().getRows().size() > 0) {
                                    for (int i = 0; i < info.getData().getRows().size(); i++) {
                                        ProductBean mProductBean = new ProductBean();
                                        // The lookahead matches only the last dot, so "_4" is
                                        // inserted before the extension. For example, "a/b.c.jpg"
                                        // becomes "a/b.c_4.jpg". A name with no dot is left
                                        // unchanged.
                                        mProductBean.setImgUrl("http://img0.shop.example/product/" + info.getData().getRows()
                                                .get(i).getPic()
                                                .replaceFirst("\\.(?=[^.]*$)", "_4."));
                                        parseProductPriceSection(i,mProductBean,info);
                                        mProductBean.setProductName(info.getData().getRows().get(i).getProductName());
                                        mProductBean.setProductDescribe(info.getData().getRows().get(i).getExplain());
                                        mProductBean.setProductId(info.getData().getRows().get(i).getId());
                                        mProductBean.setBtb_ShopId(info.getData().getRows().get(i).getBtb_Sop_ShopsId());
                                        mReslutList.add(mProductBean);
                                    }
                                    size = mReslutList.size();
                                    // A page of 10 or more rows, the requested page size, tells
                                    // the list that more pages may follow. A shorter page, or an
                                    // empty or missing row list, marks the end.
                                    mv_home.nextPage(size >= 10);
                                    if (mReslutList.size() == 0) {
                                        return;
                                    }
                                    // Rows are appended, not replaced, so each load-more page
                                    // extends the list below the earlier pages.
                                    hotAdapter.add(mReslutList);
                                    hotAdapter.notifyDataSetChanged();
                                } else {
                                    mv_home.nextPage(false);
                                }
                            } else {
                               mv_home.nextPage(false);
                            }
                        } else {
                            mv_home.nextPage(false);
                        }
                    }
                    break;
            }
        }
    }
}
