/*
 * Builds a shopping home screen: a list with three header views (a top banner, an inflated head
 * layout and a center container) followed by pages of product rows. _OnInit looks up the views,
 * wires list, scroll and refresh behavior, then requests home data and the first product page. A
 * home response is parsed into JiuXianHomeBean, and each section is located by getIndex, which
 * matches a label inside entry names, before being drawn into banners, grids, image slots,
 * horizontal rows, a text flipper and a countdown. Scrolling drives the title bar's transparency
 * and a back-to-top button, whose expanded state is kept in isShow.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.DateTimeHelper;
import Fast.Helper.JsonHelper;
import Fast.Helper.TimerHelper;
import Fast.Http.Connect;
import Fast.Http.HttpListener;
import Fast.View.MyGridView;
import Fast.View.MyRefreshLayout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.zalvalio.activity.MainActivity;
import com.zalvalio.bean_btb.JiuXianHomeBean;
import com.zalvalio.bean_btb.JiuXianProListBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.AlphaListView;
import com.zalvalio.view_btb.MyBannerView_btb;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the back-to-top button can use the fragment itself as its
 * listener; onClick dispatches on the clicked view's id.
 */
public class Fragment_hone_jiuxian extends BaseFragment implements View.OnClickListener{
    /**
     * True while the back-to-top button is expanded. onScroll checks it so the grow or shrink
     * animation starts once per crossing of the four-item threshold, not on every scroll callback.
     */
    private boolean isShow;
    /**
     * Host activity, set in onAttach by casting whatever activity the fragment is attached to.
     */
    private MainActivity activity;
    /**
     * Backs the product rows shown below the header views; created in bindView, filled page by
     * page in generateProList and cleared when a refresh finishes.
     */
    private V1Adapter<JiuXianProListBean.ResultBean.ListBean> hotAdapter;
    /**
     * Loading overlay found through the activity; it is hidden only when a home response parses
     * with success "1", so it stays up after a failed request.
     */
    private LinearLayout ll_progress;
    private LinearLayout ll_center_new;
    private LinearLayout ll_center_head;
    private ImageView fab_home_new;
    private MyBannerView_btb iv_banner_home;
    private AlphaListView mv_home_btb;
    /**
     * Head layout inflated in initView without a parent; most section views are looked up from it,
     * and bindView adds it as the second list header.
     */
    private View new_head;
    /**
     * Grid that shows the icon entries through the adapter built in bindGride.
     */
    private MyGridView mv_head;
    private ImageView iv_level1;
    private LinearLayout ll_level1;
    private ImageView ll_level1_1;
    private ImageView ll_level1_2;
    private HorizontalScrollView hs_ms;
    private MyBannerView_btb mb_level1;
    private ImageView iv_ll_level2_1;
    private ImageView iv_ll_level2_2;
    private ImageView iv_ll_level2_3;
    private HorizontalScrollView hs_level1;
    private MyBannerView_btb mb_level2;
    private ImageView iv_title_level1;
    private HorizontalScrollView hs_level2;
    private ImageView iv_ll_level3_1;
    private ImageView iv_ll_level3_2;
    private ImageView iv_ll_level3_3;
    private ImageView iv_ll_level3_4;
    private ImageView iv_ll_level3_5;
    private MyBannerView_btb mb_level3;
    private ImageView iv_title_level2;
    private HorizontalScrollView hs_level4;
    private ImageView iv_level4_1;
    private ImageView iv_level4_2;
    private ImageView iv_level4_3;
    private ImageView iv_level4_4;
    private ImageView iv_title_level3;
    private HorizontalScrollView hs_level5;
    private ImageView iv_level5_1;
    private ImageView iv_level5_2;
    private ImageView iv_level5_3;
    private ImageView iv_level5_4;
    private ImageView iv_title_level4;
    private HorizontalScrollView hs_level6;
    private ImageView iv_level6_1;
    private ImageView iv_level6_2;
    private ImageView iv_level6_3;
    private ImageView iv_level6_4;
    private ImageView iv_title_level5;
    private ImageView iv_level7_1;
    private ImageView iv_level7_2;
    private ImageView iv_level7_3;
    private ImageView iv_level7_4;
    /**
     * Horizontal row that generateView fills with one inflated cell per flash-sale product.
     */
    private LinearLayout ll_recommend;
    private MyBannerView_btb mb_level4;
    private LinearLayout ll_level2;
    private LinearLayout ll_level3;
    private LinearLayout ll_level4;
    private LinearLayout ll_level5;
    private LinearLayout ll_level6;
    private LinearLayout ll_level7;
    private ImageView iv_title_level6;
    private MyGridView mv_bottom;
    private ImageView iv_activity;
    /**
     * Rotates the headline text views that startTopNews adds, one per headline item.
     */
    private ViewFlipper filpper;
    private ImageView iv_news;
    /**
     * Reassigned by generateToday to the container it looks up by id in new_head.
     */
    private LinearLayout ll_recommend_level1;
    /**
     * Reassigned on every generateBaiJiu call to the container for the id passed in, so after a
     * full render it holds the last container filled.
     */
    private LinearLayout ll_recommend_level2;
    /**
     * WindowManager cached lazily by the first setBannerSize call that has a context; later calls
     * reuse it to read the display width.
     */
    private WindowManager mWm;
    private long mLastTime;
    /**
     * Fixed recommend-list request with page index 3. requestDataByUrl, generateProList and
     * generateImage each declare a local url, which shadows this field inside those methods.
     */
    private String url = "https://newapphome.jiuxian.com/home/recommend.htm?apiVersion=1.0&appKey=YOUR_APP_KEY&appVersion=7.9.1&areaId=2715&channelCode=0%2C1&cpsId=appstore&deviceType=IPHONE&equipmentType=iPhone%207%20Plus&netEnv=WIFI&pageIndex=3&pageSize=10&pushToken=YOUR_PUSH_TOKEN&screenReslolution=414.00x736.00&supportWebp=1&sysVersion=11.2.5&token=YOUR_TOKEN";

    /**
     * Supplies the layout resource id the base fragment uses for this screen.
     */
    @Override
    public int _InLayoutId() {
        return R.layout.fragment_home_new;
    }

    /**
     * Order matters: initView assigns the views, initEvent (through bindView) creates the adapter
     * and assigns mv_home_btb, and generateProList reads mv_home_btb.getPageIndex(), so it must
     * follow initEvent.
     */
    @Override
    public void _OnInit(View contentView) {
        initView();
        initEvent();
        requestDate();
        generateProList();
    }
    /**
     * The cast throws ClassCastException if the fragment is attached to any activity other than
     * MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }
    /**
     * Cached home response JSON. When non-empty, requestDate renders from it instead of going to
     * the network.
     */
    private String result;
    /**
     * Renders home sections from the cached result when present, otherwise falls back to
     * requestDataByUrl. The cached path draws fewer sections than the network path: it skips the
     * top banner, the fixed images, the banner-ad rows and the headlines.
     */
    private void requestDate() {
        if (!TextUtils.isEmpty(result)) {
            JiuXianHomeBean homeBean = new JiuXianHomeBean();
            JsonHelper.JSON(homeBean, result);
            String success = homeBean.getSuccess();
            // The response signals success with the string "1"; any other value, including null,
            // leaves the screen unchanged.
            if ("1".equals(success)) {
                ll_progress.setVisibility(View.GONE);
                List<JiuXianHomeBean.ResultBean.InfoListBean> infoList = homeBean.getResult().getInfoList();
                if (infoList != null && infoList.size() > 0) {
                    //加载ICON
                    generateCateIcon(infoList);
                    //加载秒杀
                    generateSeckill(infoList);
                    //秒杀的倒计时
                    initCustomCountdown(infoList);
                    generateLevel_1(infoList);
                    generateToday(infoList);
                    // The four pavilion logo entries are located by label and drawn into the
                    // recommend containers level2 to level5, one container per pavilion.
                    int index_baijiu=getIndex(infoList,"白酒馆LOGO");
                    generateBaiJiu(index_baijiu,infoList,R.id.ll_recommend_level2);
                    int index_putao=getIndex(infoList,"葡萄酒馆LOGO");
                    generateBaiJiu(index_putao,infoList,R.id.ll_recommend_level3);
                    int index_yang=getIndex(infoList,"洋酒馆LOGO");
                    generateBaiJiu(index_yang,infoList,R.id.ll_recommend_level4);
                    int index_ka=getIndex(infoList, "啤酒馆LOGO");
                    generateBaiJiu(index_ka,infoList,R.id.ll_recommend_level5);
                    // Scans from the beer-pavilion entry to the end for the theme-street title and
                    // ad entries; if a label matches several entries, the later match overwrites
                    // the earlier one.
                    for (int i = index_ka; i < infoList.size(); i++) {
                        JiuXianHomeBean.ResultBean.InfoListBean listBean = infoList.get(i);
                        if (listBean.getIndexName().contains("主题街标题")) {
                            // Uses the base class image helper to show the first item's image as
                            // the theme-street title.
                            _imageHelper.displayImage(iv_title_level6, infoList.get(i).getItemList().get(0).getAdImg());
                        }
                        if (listBean.getIndexName().contains("主题街广告位")) {
                            generateMain(infoList.get(i).getItemList());
                        }
                    }
                }
            }
        } else {
            requestDataByUrl();
        }
    }
    /**
     * Returns the position of the first entry whose name contains the label as a substring, or 0
     * when none matches, so callers then read entry 0. Example: names [banner, icon, news] with
     * label "icon" give 1; label "none" gives 0.
     */
    private int getIndex(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList,String index){
        int index_1=0;
        for (int i = 0; i < infoList.size(); i++) {
            JiuXianHomeBean.ResultBean.InfoListBean listBean = infoList.get(i);
            if (listBean.getIndexName().indexOf(index)!=-1) {
                index_1=i;
               break;
            }
        }
        return index_1;
    }

    /**
     * 请求首页数据
     */
    private void requestDataByUrl() {
        String url="https://newapphome.jiuxian.com/home/getHomePageInfoAmend.htm?apiVersion=1.0&appKey=YOUR_APP_KEY&appVersion=7.9.1&areaId=500&channelCode=0%2C1&cpsId=appstore&deviceType=IPHONE&equipmentType=iPhone%207%20Plus&netEnv=WIFI&screenReslolution=414.00x736.00&supportWebp=1&sysVersion=11.2.5&token=YOUR_TOKEN";
        new Connect().get(url, new HttpListener() {
            @Override
            public void success(String result) {
                //下拉刷新清除原始数据
                if (null != mv_home_btb) {
                    if (mv_home_btb.isRefresh()) {
                        if (hotAdapter != null) {
                            hotAdapter.clear();
                            mv_home_btb.setDone();
                            getActivity().findViewById(R.id.ll_alpha_btb).setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    JiuXianHomeBean homeBean = new JiuXianHomeBean();
                    JsonHelper.JSON(homeBean, result);
                    String success = homeBean.getSuccess();
                    if ("1".equals(success)) {
                        ll_progress.setVisibility(View.GONE);
                        List<JiuXianHomeBean.ResultBean.InfoListBean> infoList = homeBean.getResult().getInfoList();
                        // Order of the generators follows the sections' top-to-bottom order; the
                        // banner-ad calls below pass getIndex results straight to infoList.get, so
                        // a missing label reads entry 0.
                        if (infoList != null && infoList.size() > 0) {
                            //加载首焦banner
                            generateBanner(infoList);
                            //加载ICON
                            generateCateIcon(infoList);
                            //加载通栏、频道和酒馆图片
                            generateImage(infoList);
                            // Headlines are drawn before the flash-sale row; startTopNews adds one
                            // flipper child per headline item.
                            startTopNews(infoList);
                            //加载秒杀
                            generateSeckill(infoList);
                            //秒杀的倒计时
                            initCustomCountdown(infoList);
                            //通栏广告2
                            generateBanner_1(mb_level1, infoList.get(getIndex(infoList, "通栏广告2")).getItemList());
                            //图片广告位1
                            generateLevel_1(infoList);
                            //今日推荐
                            generateToday(infoList);
                            //通栏广告3
                            generateBanner_1(mb_level2, infoList.get(getIndex(infoList, "通栏广告3")).getItemList());
                            //通栏广告4
                            generateBanner_1(mb_level3, infoList.get(getIndex(infoList, "通栏广告4")).getItemList());
                            int index_baijiu=getIndex(infoList,"白酒馆LOGO");
                            generateBaiJiu(index_baijiu,infoList,R.id.ll_recommend_level2);
                            int index_putao=getIndex(infoList,"葡萄酒馆LOGO");
                            generateBaiJiu(index_putao,infoList,R.id.ll_recommend_level3);
                            int index_yang=getIndex(infoList,"洋酒馆LOGO");
                            generateBaiJiu(index_yang,infoList,R.id.ll_recommend_level4);
                            int index_ka=getIndex(infoList, "啤酒馆LOGO");
                            generateBaiJiu(index_ka,infoList,R.id.ll_recommend_level5);
                            // Starts one entry after the beer-pavilion logo entry and looks for
                            // the theme-street title and ad entries. skipMemoryCache(true) makes
                            // Glide bypass its memory cache for the title image.
                            for (int i = index_ka + 1; i < infoList.size(); i++) {
                                JiuXianHomeBean.ResultBean.InfoListBean listBean = infoList.get(i);
                                if (listBean.getIndexName().contains("主题街标题")) {
                                    Glide.with(currContext).load(infoList.get(i).getItemList().get(0).getAdImg())
                                            .skipMemoryCache(true).into(iv_title_level6);
                                }
                                if (listBean.getIndexName().contains("主题街广告位")) {
                                    generateMain(infoList.get(i).getItemList());
                                }
                            }
                        }
                    }
                }
            }
            // Progress, failure and finish are ignored here; a failed request leaves the current
            // views and the loading overlay as they are.
            @Override
            public void progress(long progress, long max) {
            }
            @Override
            public void fail(int code, String message) {
            }
            @Override
            public void finish() {

            }
        });
    }

    /**
     * Loads the first headline item's image into iv_news, then turns each headline item's title
     * into a single-line, end-ellipsized TextView inserted into the flipper at its list position.
     * The headline entry is looked up again through getIndex on each use.
     */
    private void startTopNews(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        Glide.with(currContext).load(infoList.get(getIndex(infoList,"酒仙头条")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_news);
        if (infoList!=null&&infoList.size()>0) {
            for (int i = 0; i <infoList.get(getIndex(infoList,"酒仙头条")).getItemList().size(); i++) {
                TextView tv_news=new TextView(currContext);
                tv_news.setText(infoList.get(getIndex(infoList, "酒仙头条")).getItemList().get(i).getAdTitle());
                tv_news.setTextColor(getResources().getColor(R.color.defcolor));
                tv_news.setMaxLines(1);
                tv_news.setEllipsize(TextUtils.TruncateAt.END);
                // Inserting at index i keeps the flipper's children in the same order as the
                // headline items.
                filpper.addView(tv_news, i);
                tv_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Starts the flipper rotating through the added headline views.
                filpper.startFlipping();
            }
        }
    }

    /**
     * 主题街广告位
     *
     * @param itemList
     */
    private void generateMain(List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList) {
        V1Adapter<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> mainAdapter = new V1Adapter<>(currContext, R.layout.item_thom);
        mainAdapter.bindListener(new V1Adapter.V1AdapterListener<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean>() {
            @Override
            public void Item_View(ViewHolder holder, JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean models, int position) {
                ImageView iv_main = holder.get(R.id.iv_main);
                // Without a context, the cell keeps its layout size and only the image is loaded.
                if (currContext != null) {
                    WindowManager wm = (WindowManager) currContext
                            .getSystemService(Context.WINDOW_SERVICE);
                    int widJur = wm.getDefaultDisplay().getWidth();
                    //准备改变大小 根据屏幕分辨率
                    ViewGroup.LayoutParams params = iv_main.getLayoutParams();
                    // Two cells per row share the width minus a 2dp gutter. Example: width 1080 px
                    // and dip2px(2) = 6 px give (1080 - 6) / 2 = 537 px.
                    params.width = (widJur - Utils.dip2px(2, currContext)) / 2;
                    // Height keeps a 540:235 width-to-height ratio, evaluated left to right in
                    // integers. Example: (1074 / 2) * 235 = 126195, and 126195 / 540 = 233 px.
                    params.height = ((widJur - Utils.dip2px(2,currContext)) / 2*235)/540;
                    iv_main.setLayoutParams(params);
                }
                Glide.with(currContext).load(models.getAdImg()).into(iv_main);
            }

            @Override
            public void Item_Click(ViewHolder holder, JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean models, int position) {

            }
        });
        // Items are added before the adapter is attached, so the grid draws them on its first
        // layout.
        mainAdapter.add(itemList);
        if (mv_bottom != null) {
            mv_bottom.setAdapter(mainAdapter);
        }
    }

    /**
     * 酒馆LOGO列表
     *
     * @param index_baijiu
     * @param infoList
     * @param recommend_id
     */
    private void generateBaiJiu(int index_baijiu, List<JiuXianHomeBean.ResultBean.InfoListBean> infoList, int recommend_id) {
        // The field is overwritten with whichever container this call fills, so it never keeps a
        // fixed container between calls.
        ll_recommend_level2 = (LinearLayout) new_head.findViewById(recommend_id);
        if (infoList != null) {
            List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList1 = infoList.get(index_baijiu).getItemList();
            if (itemList1 != null && itemList1.size() > 0) {
                for (int i = 0; i < itemList1.size(); i++) {
                    View view = View.inflate(currContext, R.layout.item_level2, null);
                    ImageView iv_hs_level2 = (ImageView) view.findViewById(R.id.iv_hs_level2);
                    Glide.with(currContext).load(itemList1.get(i).getAdImg())
                            .skipMemoryCache(true).into(iv_hs_level2);
                    if (ll_recommend_level2 != null) {
                        if (view.getParent() != null) {
                        } else {
                            // Inserting at index i keeps the cells in the same order as the items.
                            ll_recommend_level2.addView(view, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 今日推荐
     *
     * @param infoList
     */
    private void generateToday(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        ll_recommend_level1 = (LinearLayout) new_head.findViewById(R.id.ll_recommend_level1);
        if (infoList != null) {
            List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList = infoList.get(getIndex(infoList, "今日推荐")).getItemList();
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    View view = View.inflate(currContext, R.layout.item_level1, null);
                    ImageView iv_hs_level1 = (ImageView) view.findViewById(R.id.iv_hs_level1);
                    Glide.with(currContext).load(itemList.get(i).getAdImg())
                            .skipMemoryCache(true).into(iv_hs_level1);
                    if (ll_recommend_level1 != null) {
                        if (view.getParent() != null) {
                        } else {
                            ll_recommend_level1.addView(view, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 图片广告位1
     *
     * @param infoList
     */
    private void generateLevel_1(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        if (infoList != null) {
            List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList_1 = infoList.get(getIndex(infoList, "手机专享 新品 整箱")).getItemList();
            if (itemList_1 != null && itemList_1.size() == 3) {
                Glide.with(currContext).load(itemList_1.get(0).getAdImg()).skipMemoryCache(true).into(iv_ll_level2_1);
                Glide.with(currContext).load(itemList_1.get(1).getAdImg()).skipMemoryCache(true).into(iv_ll_level2_2);
                Glide.with(currContext).load(itemList_1.get(2).getAdImg()).skipMemoryCache(true).into(iv_ll_level2_3);
            }
        }
    }

    /**
     * 秒杀的图片
     *
     * @param infoList
     */
    private void generateSeckill(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        if (infoList != null) {
            List<JiuXianHomeBean.ResultBean.InfoListBean.ExtraDataBean.ProListBean> proList1 = infoList.get(getIndex(infoList, "掌上秒杀")).getExtraData().getProList();
            generateView(proList1, ll_recommend);
        }
    }

    /**
     * 秒杀的商品，根据条件生成view
     *
     * @param proList
     * @param ll_recommend
     */
    private void generateView(List<JiuXianHomeBean.ResultBean.InfoListBean.ExtraDataBean.ProListBean> proList, LinearLayout ll_recommend) {
        if (proList != null && proList.size() > 0) {
            for (int i = 0; i < proList.size(); i++) {
                View view = View.inflate(currContext, R.layout.item_miaosha, null);
                ImageView iv_referrer = (ImageView) view.findViewById(R.id.iv_referrer);
                TextView tv_price=(TextView)view.findViewById(R.id.tv_price);
                TextView tv_pro_name=(TextView)view.findViewById(R.id.tv_pro_name);
                tv_pro_name.setText(proList.get(i).getProName());
                Glide.with(currContext).load(proList.get(i).getProImg())
                        .skipMemoryCache(true).into(iv_referrer);
                // The price is prefixed with a yen sign and a tab: a price of 99 shows as "¥", a
                // tab, then 99.
                tv_price.setText("¥\t"+proList.get(i).getProPrice());
                if (ll_recommend != null) {
                    if (view.getParent() != null) {

                    } else {
                        ll_recommend.addView(view, i);
                    }
                }
            }
        }
    }

    /**
     * 通栏广告Banner
     *
     * @param banner
     */
    private void generateBanner_1(MyBannerView_btb banner, List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> list) {
        if (banner != null) {
            banner.setFrom(true);
            //不设置点不显示
            banner.setCircleActiveColor("#00FFFFFF");
            banner.setCircleInActiveColor("#00FFFFFF");
            // A 1dp indicator size keeps the hidden dots from taking noticeable space.
            banner.setCircleSizeDp(1);
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            // Clearing first makes a repeated call, such as after a refresh, replace the images
            // instead of appending to them.
            banner.clearImageUrl();
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getAdImg();
                // Only addresses containing "http" are added; other entries are skipped and do not
                // count toward the banner's pages.
                if (url.contains("http")) {
                    banner.addImageUrl(list.get(i).getAdImg());
                }
            }
            // Called once after all images are added so the banner rebuilds its pages a single
            // time.
            banner.notifyDataSetChanged();
        }
    }

    /**
     * 通栏、频道和酒馆图片
     *
     * @param infoList
     */
    private void generateImage(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "通栏广告1-1")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_level1);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "通栏广告1-2")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(ll_level1_1);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "通栏广告1-2")).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(ll_level1_2);

        //活动
        String url = "http://img08.jiuxian.com/bill/2018/0302/14e0265fbeab4809a92e38e23455abbe.webp";
        Glide.with(currContext).load(url).skipMemoryCache(true).into(iv_activity);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道标题")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_title_level1);

        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道1-2")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_ll_level3_1);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道1-2")).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_ll_level3_2);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道1-3")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_ll_level3_3);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道1-3")).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_ll_level3_4);
        Glide.with(currContext).load(infoList.get(getIndex(infoList, "精选频道1-3")).getItemList().get(2).getAdImg())
                .skipMemoryCache(true).into(iv_ll_level3_5);
        //白酒馆
        int index_baijiu=getIndex(infoList,"白酒馆广告位");
        Glide.with(currContext).load(infoList.get(getIndex(infoList,"白酒馆标题")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_title_level2);
        Glide.with(currContext).load(infoList.get(index_baijiu).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_level4_1);
        Glide.with(currContext).load(infoList.get(index_baijiu).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_level4_2);
        Glide.with(currContext).load(infoList.get(index_baijiu).getItemList().get(2).getAdImg())
                .skipMemoryCache(true).into(iv_level4_3);
        Glide.with(currContext).load(infoList.get(index_baijiu).getItemList().get(3).getAdImg())
                .skipMemoryCache(true).into(iv_level4_4);
        //葡萄酒馆
        int index_putao=getIndex(infoList,"葡萄酒馆广告位");
        Glide.with(currContext).load(infoList.get(getIndex(infoList,"葡萄酒馆标题")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_title_level3);
        Glide.with(currContext).load(infoList.get(index_putao).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_level5_1);
        Glide.with(currContext).load(infoList.get(index_putao).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_level5_2);
        Glide.with(currContext).load(infoList.get(index_putao).getItemList().get(2).getAdImg())
                .skipMemoryCache(true).into(iv_level5_3);
        Glide.with(currContext).load(infoList.get(index_putao).getItemList().get(3).getAdImg())
                .skipMemoryCache(true).into(iv_level5_4);
        //洋酒馆
        int index_yang=getIndex(infoList,"洋酒馆广告位");
        Glide.with(currContext).load(infoList.get(getIndex(infoList,"洋酒馆标题")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_title_level4);
        Glide.with(currContext).load(infoList.get(index_yang).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_level6_1);
        Glide.with(currContext).load(infoList.get(index_yang).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_level6_2);
        Glide.with(currContext).load(infoList.get(index_yang).getItemList().get(2).getAdImg())
                .skipMemoryCache(true).into(iv_level6_3);
        Glide.with(currContext).load(infoList.get(index_yang).getItemList().get(3).getAdImg())
                .skipMemoryCache(true).into(iv_level6_4);
        //啤酒馆
        int index_ka=getIndex(infoList,"啤酒馆广告位");
        Glide.with(currContext).load(infoList.get(getIndex(infoList,"啤酒馆标题")).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_title_level5);
        Glide.with(currContext).load(infoList.get(index_ka).getItemList().get(0).getAdImg())
                .skipMemoryCache(true).into(iv_level7_1);
        Glide.with(currContext).load(infoList.get(index_ka).getItemList().get(1).getAdImg())
                .skipMemoryCache(true).into(iv_level7_2);
        Glide.with(currContext).load(infoList.get(index_ka).getItemList().get(2).getAdImg())
                .skipMemoryCache(true).into(iv_level7_3);
        Glide.with(currContext).load(infoList.get(index_ka).getItemList().get(3).getAdImg())
                .skipMemoryCache(true).into(iv_level7_4);
    }

    /**
     * 加载ICON
     *
     * @param infoList
     */
    private void generateCateIcon(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        if (infoList.size() > 1) {
            List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList_gv = infoList.get(getIndex(infoList,"icon")).getItemList();
            bindGride((ArrayList) itemList_gv);
        }
    }

    /**
     * 绑定cateIcon的数据
     *
     * @param list
     */
    private void bindGride(ArrayList<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> list) {
        V1Adapter<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> cateGvAdapter = new V1Adapter<>(currContext, R.layout.item_home_cate);
        cateGvAdapter.bindListener(new V1Adapter.V1AdapterListener<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean>() {
            @Override
            public void Item_View(ViewHolder holder, JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean models, int position) {
                ImageView iv_item = holder.get(R.id.iv_cate_item);
                _imageHelper.displayImage(iv_item, models.getAdImg());
            }

            @Override
            public void Item_Click(ViewHolder holder, JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean models, int position) {

            }
        });
        // Items are added before the adapter is attached to mv_head; a missing grid leaves the
        // adapter unused.
        cateGvAdapter.add(list);
        if (mv_head != null) {
            mv_head.setAdapter(cateGvAdapter);
        }
    }

    /**
     * 设置首焦Banner
     *
     * @param infoList
     */
    private void generateBanner(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList = infoList.get(getIndex(infoList, "首焦banner")).getItemList();
        if (itemList != null && itemList.size() > 0) {
            initBanner(itemList);
        }
    }

    /**
     * 首焦banner初始化
     *
     * @param itemList
     */
    private void initBanner(List<JiuXianHomeBean.ResultBean.InfoListBean.ItemListBean> itemList) {
        if (iv_banner_home != null) {
            iv_banner_home.setFrom(true);
            iv_banner_home.setCircleActiveColor("#FFFFFF");
            iv_banner_home.setCircleInActiveColor("#AAFFFFFF");
            iv_banner_home.setCircleSizeDp(3);
            iv_banner_home.setScaleType(ImageView.ScaleType.FIT_XY);
            // Height is half the base class's screen width. Example: 1080 gives 540, the same 1:2
            // height setBannerSize sets in initEvent when both read the same width.
            int screenWitdh = (_screenWitdh/2)*1;
            ViewGroup.LayoutParams layoutParams = iv_banner_home.getLayoutParams();
            layoutParams.height = screenWitdh;
            // Reports the banner height to the list view before the images are reloaded.
            mv_home_btb.iv_banner_height(layoutParams.height);
            iv_banner_home.setLayoutParams(layoutParams);
            iv_banner_home.clearImageUrl();
            for (int i = 0; i < itemList.size(); i++) {
                String url = itemList.get(i).getAdImg();
                // Addresses without "http" are skipped, as in generateBanner_1.
                if (url.contains("http")) {
                    iv_banner_home.addImageUrl(itemList.get(i).getAdImg());
                }
            }
            iv_banner_home.notifyDataSetChanged();
        }
    }

    /**
     * Looks up views in two places: the loading overlay, the center containers, the back-to-top
     * button, the activity image and the top banner through the activity, and the section views
     * from the freshly inflated head layout. Must run before initEvent, which uses these fields.
     */
    private void initView() {
        ImageView iv_loading = (ImageView) getActivity().findViewById(R.id.iv_loading);
        // Glide plays the loading drawable in the overlay until the home data arrives.
        Glide.with(currContext).load(R.drawable.loading).into(iv_loading);
        ll_progress = (LinearLayout) getActivity().findViewById(R.id.ll_progress);

        ll_center_new = (LinearLayout) getActivity().findViewById(R.id.ll_center_new);
        ll_center_head = (LinearLayout) getActivity().findViewById(R.id.ll_center_head);
        fab_home_new = (ImageView) getActivity().findViewById(R.id.fab_home_new);
        iv_activity = (ImageView) getActivity().findViewById(R.id.iv_activity);
        iv_banner_home = (MyBannerView_btb) getActivity().findViewById(R.id.iv_banner_home);
        //头布局
        new_head = LayoutInflater.from(currContext).inflate(R.layout.new_head, null);
        mv_head = (MyGridView) new_head.findViewById(R.id.mv_head);
        iv_level1 = (ImageView) new_head.findViewById(R.id.iv_level1);
        ll_level1 = (LinearLayout) new_head.findViewById(R.id.ll_level1);
        ll_level1_1 = (ImageView) new_head.findViewById(R.id.ll_level1_1);
        ll_level1_2 = (ImageView) new_head.findViewById(R.id.ll_level1_2);
        hs_ms = (HorizontalScrollView) new_head.findViewById(R.id.hs_ms);
        mb_level1 = (MyBannerView_btb) new_head.findViewById(R.id.mb_level1);
        iv_ll_level2_1 = (ImageView) new_head.findViewById(R.id.iv_ll_level2_1);
        iv_ll_level2_2 = (ImageView) new_head.findViewById(R.id.iv_ll_level2_2);
        iv_ll_level2_3 = (ImageView) new_head.findViewById(R.id.iv_ll_level2_3);
        hs_level1 = (HorizontalScrollView) new_head.findViewById(R.id.hs_level1);
        mb_level2 = (MyBannerView_btb) new_head.findViewById(R.id.mb_level2);
        iv_title_level1 = (ImageView) new_head.findViewById(R.id.iv_title_level1);
        iv_ll_level3_1 = (ImageView) new_head.findViewById(R.id.iv_ll_level3_1);
        iv_ll_level3_2 = (ImageView) new_head.findViewById(R.id.iv_ll_level3_2);
        iv_ll_level3_3 = (ImageView) new_head.findViewById(R.id.iv_ll_level3_3);
        iv_ll_level3_4 = (ImageView) new_head.findViewById(R.id.iv_ll_level3_4);
        iv_ll_level3_5 = (ImageView) new_head.findViewById(R.id.iv_ll_level3_5);
        mb_level3 = (MyBannerView_btb) new_head.findViewById(R.id.mb_level3);
        iv_title_level2 = (ImageView) new_head.findViewById(R.id.iv_title_level2);
        iv_level4_1 = (ImageView) new_head.findViewById(R.id.iv_level4_1);
        iv_level4_2 = (ImageView) new_head.findViewById(R.id.iv_level4_2);
        iv_level4_3 = (ImageView) new_head.findViewById(R.id.iv_level4_3);
        iv_level4_4 = (ImageView) new_head.findViewById(R.id.iv_level4_4);
        hs_level4 = (HorizontalScrollView) new_head.findViewById(R.id.hs_level4);
        iv_title_level3 = (ImageView) new_head.findViewById(R.id.iv_title_level3);
        iv_level5_1 = (ImageView) new_head.findViewById(R.id.iv_level5_1);
        iv_level5_2 = (ImageView) new_head.findViewById(R.id.iv_level5_2);
        iv_level5_3 = (ImageView) new_head.findViewById(R.id.iv_level5_3);
        iv_level5_4 = (ImageView) new_head.findViewById(R.id.iv_level5_4);
        hs_level5 = (HorizontalScrollView) new_head.findViewById(R.id.hs_level5);
        iv_title_level4 = (ImageView) new_head.findViewById(R.id.iv_title_level4);
        iv_level6_1 = (ImageView) new_head.findViewById(R.id.iv_level6_1);
        iv_level6_2 = (ImageView) new_head.findViewById(R.id.iv_level6_2);
        iv_level6_3 = (ImageView) new_head.findViewById(R.id.iv_level6_3);
        iv_level6_4 = (ImageView) new_head.findViewById(R.id.iv_level6_4);
        hs_level6 = (HorizontalScrollView) new_head.findViewById(R.id.hs_level6);
        iv_title_level5 = (ImageView) new_head.findViewById(R.id.iv_title_level5);
        iv_level7_1 = (ImageView) new_head.findViewById(R.id.iv_level7_1);
        iv_level7_2 = (ImageView) new_head.findViewById(R.id.iv_level7_2);
        iv_level7_3 = (ImageView) new_head.findViewById(R.id.iv_level7_3);
        iv_level7_4 = (ImageView) new_head.findViewById(R.id.iv_level7_4);
        hs_level2 = (HorizontalScrollView) new_head.findViewById(R.id.hs_level2);
        mb_level4 = (MyBannerView_btb) new_head.findViewById(R.id.mb_level4);
        ll_recommend = (LinearLayout) new_head.findViewById(R.id.ll_recommend);
        ll_level2 = (LinearLayout) new_head.findViewById(R.id.ll_level2);
        ll_level3 = (LinearLayout) new_head.findViewById(R.id.ll_level3);
        ll_level4 = (LinearLayout) new_head.findViewById(R.id.ll_level4);
        ll_level5 = (LinearLayout) new_head.findViewById(R.id.ll_level5);
        ll_level6 = (LinearLayout) new_head.findViewById(R.id.ll_level6);
        ll_level7 = (LinearLayout) new_head.findViewById(R.id.ll_level7);
        iv_title_level6 = (ImageView) new_head.findViewById(R.id.iv_title_level6);
        mv_bottom = (MyGridView) new_head.findViewById(R.id.mv_bottom);

        filpper = (ViewFlipper) new_head.findViewById(R.id.filpper);
        iv_news = (ImageView) new_head.findViewById(R.id.iv_news);
    }

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** 宽度铺满屏幕，按占位比设置高度 */
    private void setBannerSize(Context content, View view, int weight,
                               int height) {
        if (view == null)
            return;
        if (content != null) {
            // The WindowManager is fetched once and reused for every later call.
            if (mWm == null) {
                mWm = (WindowManager) content
                        .getSystemService(Context.WINDOW_SERVICE);
            }

            int widJur = mWm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = widJur * weight / height;
            params.width = widJur;
            view.setLayoutParams(params);
        }
    }

    /**
     * bindView runs first because it assigns mv_home_btb, which the scroll listener below needs.
     * Then the title bar alpha is reset, section sizes are set from the display width, and scroll
     * handling is attached.
     */
    private void initEvent() {
        bindView();
        iv_level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //透明度设置为0
        getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha(0);
        getActivity().findViewById(R.id.edittext_layout_btb).getBackground().setAlpha(180);
        //设置分辨率
        setBannerSize(currContext, iv_banner_home, 1, 2);

        // Examples at width 1080: the icon grid is 1080 * 2 / 5 = 432 px high, each title strip
        // 1080 / 9 = 120 px, and ll_level3 1080 * 65 / 108 = 650 px.
        setBannerSize(currContext, mv_head, 2, 5);
        setBannerSize(currContext, iv_level1, 2, 9);
        setBannerSize(currContext, ll_level1, 4, 14);
        setBannerSize(currContext, mb_level1, 10, 46);
        setBannerSize(currContext, ll_level2, 31, 55);
        setBannerSize(currContext, mb_level2, 10, 46);
        setBannerSize(currContext, iv_title_level1, 1, 9);
        setBannerSize(currContext, iv_title_level2, 1, 9);
        setBannerSize(currContext, iv_title_level3, 1, 9);
        setBannerSize(currContext, iv_title_level4, 1, 9);
        setBannerSize(currContext, iv_title_level5, 1, 9);
        setBannerSize(currContext, iv_title_level6, 1, 9);
        setBannerSize(currContext, ll_level3, 65, 108);
        setBannerSize(currContext, mb_level3, 10, 46);
        setBannerSize(currContext, ll_level4, 14, 27);
        setBannerSize(currContext, ll_level5, 14, 27);
        setBannerSize(currContext, ll_level6, 14, 27);
        setBannerSize(currContext, ll_level7, 14, 27);
        setBannerSize(currContext, mv_bottom, 94, 108);

        // The fragment itself handles this click in onClick.
        fab_home_new.setOnClickListener(this);
        //滑动设置渐变
        mv_home_btb.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the very top, the title bar goes back to transparent and the search field to
                // alpha 180.
                if (firstVisibleItem == 0) {
                    getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha(0);
                    getActivity().findViewById(R.id.edittext_layout_btb).getBackground().setAlpha(180);
                }
                if (firstVisibleItem >= 1) {
                    // Only a fully transparent bar is made opaque here, so a partial alpha set by
                    // onAlphaChange is left alone.
                    if (getActivity().findViewById(R.id.ll_alpha_btb).getBackground().getAlpha()==0) {
                        getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha(255);
                    }
                }
                // From position 5 on, the center head is shown, and above it hidden again.
                if (firstVisibleItem >= 5) {
                    ll_center_head.setVisibility(View.VISIBLE);
                } else {
                    ll_center_head.setVisibility(View.GONE);
                }

                //前四个条目内收起回到顶部按钮，之后展开
                if (firstVisibleItem < 4) {
                    if (true == isShow) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Shrinks width and height together from 40dp to 0 over 500 ms; this
                            // direction leaves the alpha as the expand animation set it.
                            ValueAnimator anim = ValueAnimator.ofInt(Utils.dip2px(40, currContext), 0);
                            anim.setDuration(500);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    int currentValue = (Integer) valueAnimator.getAnimatedValue();
                                    ViewGroup.LayoutParams lp = fab_home_new.getLayoutParams();
                                    lp.height = currentValue;
                                    lp.width = currentValue;
                                    fab_home_new.setLayoutParams(lp);
                                }
                            });
                            anim.start();
                        }
                        isShow = false;
                    }
                } else {
                    // Expands from 0 to 40dp over 500 ms, fading in as it grows.
                    if (false == isShow) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ValueAnimator anim = ValueAnimator.ofInt(0, Utils.dip2px(40, currContext));
                            anim.setDuration(500);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    int currentValue = (Integer) valueAnimator.getAnimatedValue();
                                    ViewGroup.LayoutParams lp = fab_home_new.getLayoutParams();
                                    lp.height = currentValue;
                                    lp.width = currentValue;
                                    fab_home_new.setLayoutParams(lp);
                                    // Alpha is (value + 1) / 40. Example: a value of 0 gives
                                    // 0.025, and a value of 19 gives 0.5.
                                    fab_home_new.setAlpha((currentValue + 1 * 1.0f) / 40);
                                }
                            });
                            anim.start();
                        }
                        isShow = true;
                    }

                }
            }
        });
    }


    /**
     * Shows the flash-sale block and starts a countdown built from the entry's hour, minute and
     * second strings. Each tick writes the hours, minutes and seconds text, and completion hides
     * the block.
     */
    private void initCustomCountdown(List<JiuXianHomeBean.ResultBean.InfoListBean> infoList) {
        new_head.findViewById(R.id.ll_miaosha_land).setVisibility(View.VISIBLE);
        JiuXianHomeBean.ResultBean.InfoListBean.ExtraDataBean extraData = infoList.get(getIndex(infoList, "掌上秒杀")).getExtraData();
        //获取倒计时时间
        int hour = Integer.parseInt(extraData.getHour());
        int minute = Integer.parseInt(extraData.getMinute());
        int second = Integer.parseInt(extraData.getSecond());
        // Example: 1 hour, 2 minutes and 3 seconds give 3,600,000 + 120,000 + 3,000 = 3,723,000
        // ms. As an int this holds up to 2,147,483,647 ms, about 596 hours.
        int millis = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;

        TimerHelper timerHelper = new TimerHelper(10, millis);
        timerHelper.setOnTimerListener(new TimerHelper.OnTimerListener() {

            @Override
            public void OnTick(long millisLeft) {
                // Handles both the three-part and two-part formats of the formatted remaining
                // time. Example: "01:02:03" fills 01, 02, 03, and "02:03" shows 00 hours, 02, 03.
                String[] split = DateTimeHelper.formatLongToHH_MM_SS(millisLeft).split(":");
                if (split.length == 3) {
                    ((TextView) new_head.findViewById(R.id.tv_hour)).setText(split[0]);
                    ((TextView) new_head.findViewById(R.id.tv_min)).setText(split[1]);
                    ((TextView) new_head.findViewById(R.id.tv_sec)).setText(split[2]);
                } else if (split.length == 2) {
                    ((TextView) new_head.findViewById(R.id.tv_hour)).setText("00");
                    ((TextView) new_head.findViewById(R.id.tv_min)).setText(split[0]);
                    ((TextView) new_head.findViewById(R.id.tv_sec)).setText(split[1]);
                }
            }

            @Override
            public void OnComplete() {
                // Looks the block up through the activity; the catch keeps a timer that finishes
                // after the fragment has left its activity from crashing, since getActivity() is
                // then null.
                try {
                    getActivity().findViewById(R.id.ll_miaosha_land).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timerHelper.start();
    }

    /**
     * Creates the product adapter and binds each row's name, price, image and up to three
     * promotion tags, then sets up the list with its headers, alpha callback and refresh
     * listeners.
     */
    private void bindView() {
        hotAdapter = new V1Adapter<>(currContext, R.layout.item_fragment_home_new);
        hotAdapter.bindListener(new V1Adapter.V1AdapterListener<JiuXianProListBean.ResultBean.ListBean>() {
            public void Item_View(ViewHolder holder, JiuXianProListBean.ResultBean.ListBean models, int position) {
                TextView tv_name = holder.get(R.id.tv_name);
                ImageView iv = holder.get(R.id.iv);
                TextView tv_nowprice = holder.get(R.id.tv_nowprice);
                // Price color is set on every bind, because views are reused across rows.
                tv_nowprice.setTextColor(getResources().getColor(R.color.color_main));
                tv_name.setText(models.getProName());
                tv_nowprice.setText("¥ " + models.getProPrice());
                Glide.with(currContext).load(models.getProImg()).skipMemoryCache(true).into(iv);
                final TextView promotion1 = holder.get(R.id.tv_promotion1);
                final TextView promotion2 = holder.get(R.id.tv_promotion2);
                final TextView promotion3 = holder.get(R.id.tv_promotion3);
                GradientDrawable drawable1 = (GradientDrawable) promotion1.getBackground();
                GradientDrawable drawable2 = (GradientDrawable) promotion2.getBackground();
                GradientDrawable drawable3 = (GradientDrawable) promotion3.getBackground();
                List<JiuXianProListBean.ResultBean.ListBean.PromotionListBean> promotionList = models.getPromotionList();
                // Tags are shown or collapsed to match the promotion count. Null or empty
                // collapses all three, and counts 1 to 3 fill that many tags in order and collapse
                // the rest.
                if (promotionList == null || (promotionList != null && promotionList.size() == 0)) {
                    setTextHide(promotion1);
                    setTextHide(promotion2);
                    setTextHide(promotion3);
                } else {
                    if (promotionList.size() == 1) {
                        promotion1.setText(promotionList.get(0).getName());
                        // Color.parseColor throws IllegalArgumentException for a color string it
                        // cannot parse, and the tag backgrounds must be GradientDrawable for the
                        // casts above.
                        promotion1.setTextColor(Color.parseColor(promotionList.get(0).getWordColor()));
                        drawable1.setColor(Color.parseColor(promotionList.get(0).getBackColor()));
                        setTextHide(promotion2);
                        setTextHide(promotion3);
                        setTextShow(promotion1);
                    } else if (promotionList.size() == 2) {
                        promotion1.setText(promotionList.get(0).getName());
                        promotion1.setTextColor(Color.parseColor(promotionList.get(0).getWordColor()));
                        drawable1.setColor(Color.parseColor(promotionList.get(0).getBackColor()));
                        promotion2.setText(promotionList.get(1).getName());
                        promotion2.setTextColor(Color.parseColor(promotionList.get(1).getWordColor()));
                        drawable2.setColor(Color.parseColor(promotionList.get(1).getBackColor()));
                        setTextHide(promotion3);
                        setTextShow(promotion1);
                        setTextShow(promotion2);
                    } else if (promotionList.size() == 3) {
                        promotion1.setText(promotionList.get(0).getName());
                        promotion1.setTextColor(Color.parseColor(promotionList.get(0).getWordColor()));
                        drawable1.setColor(Color.parseColor(promotionList.get(0).getBackColor()));
                        promotion2.setText(promotionList.get(1).getName());
                        promotion2.setTextColor(Color.parseColor(promotionList.get(1).getWordColor()));
                        drawable2.setColor(Color.parseColor(promotionList.get(1).getBackColor()));
                        promotion3.setText(promotionList.get(2).getName());
                        promotion3.setTextColor(Color.parseColor(promotionList.get(2).getWordColor()));
                        drawable3.setColor(Color.parseColor(promotionList.get(2).getBackColor()));
                        setTextShow(promotion1);
                        setTextShow(promotion2);
                        setTextShow(promotion3);
                    }
                }
            }

            public void Item_Click(ViewHolder holder, JiuXianProListBean.ResultBean.ListBean models, int position) {

            }
        });
        //绑定适配器
        mv_home_btb = (AlphaListView) getActivity().findViewById(R.id.mv_home_btb_new);
        if (mv_home_btb != null) {
            mv_home_btb.addHeaderView(iv_banner_home);
            mv_home_btb.addHeaderView(new_head);
            mv_home_btb.addHeaderView(ll_center_new);
            mv_home_btb.setDoLoadMoreWhenBottom(true);
            // Load more is triggered when the list reaches the bottom.
            mv_home_btb.setDoMode(MyRefreshLayout.Mode.OnlyLoadMore);
            mv_home_btb.setAdapter(hotAdapter);
            mv_home_btb.setonAlphaChangeListener(new AlphaListView.onAlphaChangeListener() {
                @Override
                public void onAlphaChange(int dis, int range) {
                    // Title bar alpha follows the scrolled fraction dis / range. Below 0.2 it is
                    // opaque; otherwise it is (1 - fraction) * 255. Example: 30 / 100 = 0.3 gives
                    // 178.
                    float alpha = dis * 1.0f / range;
                    if (alpha < 0.2f) {
                        getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha(255);
                        getActivity().findViewById(R.id.edittext_layout_btb).getBackground().setAlpha(180);
                    } else {
                        getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha((int) ((1 - alpha) * 255));
                        getActivity().findViewById(R.id.edittext_layout_btb).getBackground().setAlpha(180);
                    }
                }
            });
            // Refresh reloads the home sections and hides the title bar until requestDataByUrl
            // succeeds; load more requests the next product page.
            mv_home_btb.setOnRefreshListener(new MyRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    requestDataByUrl();
                    getActivity().findViewById(R.id.ll_alpha_btb).setVisibility(View.GONE);
                }

                @Override
                public void onLoadMore() {
                    generateProList();
                }
            });
        }

    }

    /**
     * 分页加载推荐商品列表
     */
    private void generateProList() {
        String url = "https://newapphome.jiuxian.com/home/recommend.htm?apiVersion=1.0&appKey=YOUR_APP_KEY&appVersion=7.9.1&areaId=2715&channelCode=0%2C1&cpsId=appstore&deviceType=IPHONE&equipmentType=iPhone%207%20Plus&netEnv=WIFI&pageIndex=" + mv_home_btb.getPageIndex() + "&pageSize=10&pushToken=YOUR_PUSH_TOKEN&screenReslolution=414.00x736.00&supportWebp=1&sysVersion=11.2.5&token=YOUR_TOKEN";
        new Connect().get(url, new HttpListener() {
            @Override
            public void success(String result) {
                // Only a null body is rejected; an empty string still reaches the parser.
                if (result != null) {
                    JiuXianProListBean jiuXianProListBean = new JiuXianProListBean();
                    JsonHelper.JSON(jiuXianProListBean, result);
                    // A refresh replaces the rows instead of appending to them.
                    if (mv_home_btb.isRefresh()) hotAdapter.clear();

                    // A full page of ten or more tells the list another page may follow. Example:
                    // 10 items allow a next page, while 7 mark the last one.
                    mv_home_btb.nextPage(jiuXianProListBean.getResult().getList().size() >= 10);

                    // An empty page adds nothing, so the adapter is not notified.
                    if (jiuXianProListBean.getResult().getList().size() != 0) {
                        hotAdapter.add(jiuXianProListBean.getResult().getList());
                        hotAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void progress(long progress, long max) {

            }

            @Override
            public void fail(int code, String message) {
            }

            // Ends the list's loading state once the request is over.
            @Override
            public void finish() {
                if (mv_home_btb != null) {
                    mv_home_btb.setDone();
                }
            }
        });
    }

    /**
     * 显示文字
     *
     * @param textView
     */
    private void setTextShow(TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏文字
     *
     * @param textView
     */
    private void setTextHide(TextView textView) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = 0;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Only the back-to-top button is handled. It jumps the list to position 0 and resets the title
     * bar alpha the same way the scroll listener does at the top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_home_new:
                //回到顶部
                if (null != mv_home_btb) {
                    mv_home_btb.setSelection(0);
                    getActivity().findViewById(R.id.ll_alpha_btb).getBackground().setAlpha(0);
                    getActivity().findViewById(R.id.edittext_layout_btb).getBackground().setAlpha(180);
                }
                break;
        }
    }

    /**
     * Exposes the center container that bindView adds as the third list header.
     */
    public LinearLayout getLl_center_new() {
        return ll_center_new;
    }
}
