/*
 * Builds the product detail screen for the product id held by the hosting
 * ProductDeailActivtiy_btb: it fetches the detail, recommended products, price tiers and one
 * comment with blocking Retrofit calls, then fills the views on the UI thread. requestDataByUrl
 * drives the chain, and each later request runs only if the earlier response passed its checks, so
 * a failed detail call stops everything. The fetched beans are kept in fields that setter methods
 * and the public Cap* accessors read later. A separate thread in onResume refreshes the cart badge
 * on the activity, and a child fragment in fl_content shows the web detail page.
 */
package com.zalvalio.Fragment_btb;

import Fast.D3.D3Platform;
import Fast.D3.D3ShareListener;
import Fast.Dialog.MyShareDialog;
import Fast.Helper.ImageHelper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvalio.activity_btb.ProductCommentActivity_btb;
import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.adapter_btb.ProductAttrAdapter;
import com.zalvalio.bean_btb.ExtraProductAttrBean;
import com.zalvalio.bean_btb.TestApiGetRecommendPrduct;
import com.zalvalio.bean_btb.TestApiGetShoppingNum;
import com.zalvalio.bean_btb.TestApiProductCommentBean;
import com.zalvalio.bean_btb.TestApiProductDetailBean;
import com.zalvalio.bean_btb.TestApiProductPriceSectionBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.SubProductPrice;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view_btb.MyBannerView_btb;
import com.zalvalio.view_btb.SlideDetailsLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also listens for its own clicks and for the open or closed state of the SlideDetailsLayout.
 */
public class GoodsInfoFragment_btb extends BaseFragment_btb implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    private View v_tab_cursor;
    public LinearLayout ll_current_goods, ll_activity, ll_recommend, ll_pull_up, ll_comment;
    private LinearLayout ll_goods_config;
    private TextView tv_goods_config;
    private LinearLayout ll_goods_detail;
    private TextView tv_goods_detail;
    public TextView tv_comment_count, tv_good_comment;
    public FrameLayout fl_content;
    /**
     * Every web fragment built by setDetailData is appended here; the list is never read back in
     * this class.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    public GoodsInfoWebFragment_btb goodsInfoWebFragment;
    /**
     * The fragment currently placed in fl_content; switchFragment compares against it before
     * starting a transaction.
     */
    private Fragment nowFragment;
    private FragmentManager fragmentManager;//Fragment管理器
    private FragmentTransaction fragmentTransaction;//Fragment事务
    private float fromX;
    /**
     * Set in onAttach and used for intents, inflation, the product id and the bottom-bar and badge
     * callbacks; those calls assume the fragment is attached.
     */
    public ProductDeailActivtiy_btb activity;
    /**
     * Root view inflated by getOwnView; every findViewById in this class goes through it, so
     * initView must not run before getOwnView.
     */
    private View mView;
    private MyBannerView_btb vp_item_goods_img;
    private LinearLayout ll_product_packing_rule;
    private ImageView mFab_consult;
    private ImageButton mTv_share;
    private NestedScrollView sv_goods_info;
    /**
     * Whether attribute rows from index five onward are expanded; flipped on each ll_attr click
     * and decides which arrow rotation runs.
     */
    private boolean isOpen = false;
    /**
     * Banner image URLs built from the detail response; setLoopView passes at most the first five
     * of them to the banner.
     */
    private List<String> mImgUrls = new ArrayList<String>();
    private SlideDetailsLayout sv_switch;
    /**
     * Detail response; most setters and all Cap* accessors dereference its data without a null
     * check, so they depend on requestDataByUrl having loaded it first.
     */
    private TestApiProductDetailBean mDetailBody;
    private TextView mTv_banner_index;
    private TextView mTv_product_name;
    private ImageView mIv_arrow_attr;
    private ListView mLv_product_attr;
    private ImageView mIv_arrow_pack;
    private TextView mPacking_nule;
    /**
     * Price tier response; its data list is copied to mData when setProductPriceDetail runs.
     */
    private TestApiProductPriceSectionBean mProductPriceSectionBean;
    private TextView mTv_price_level_one;
    private TextView mTv_price_level_two;
    private TextView mTv_price_level_three;
    private TextView mTv_price_level_one_odd;
    private TextView mTv_price_level_two_odd;
    private TextView mTv_price_level_three_odd;
    private TextView mTv_product_attr_one_name;
    private TextView mTv_product_attr_one_des;
    private TextView mTv_product_attr_two_name;
    private TextView mTv_product_attr_two_des;
    private TextView mTv_product_attr_three_name;
    private TextView mTv_product_attr_three_des;
    private TextView mTv_product_attr_four_name;
    private TextView mTv_product_attr_four_des;
    private TextView mTv_product_attr_five_name;
    private TextView mTv_product_attr_five_des;
    private LinearLayout mLl_attr;
    private LinearLayout mLl_product_attr;
    private int mProductDetaiHeight;
    private TextView mTv_sell_level_three;
    private TextView mTv_sell_level_two;
    private TextView mTv_sell_level_one;
    private LinearLayout mLl_level_three;
    private LinearLayout mLl_level_two;
    private LinearLayout mLl_level_one;
    private TextView mExplain;
    private LinearLayout mLl_index_point;
    private RelativeLayout mRl_banner;
    private ArrayList<ExtraProductAttrBean> extraProductAttrList = new ArrayList<ExtraProductAttrBean>();
    private ProductAttrAdapter mProductAttrAdapter;
    private RatingBar mRb_comment_level;
    private MyShareDialog mShareDialog;
    private RelativeLayout mRl_recommend_product;
    private LinearLayout mLl_comment;
    private TestApiGetRecommendPrduct testApiGetRecommendPrduct;
    private LinearLayout mLl_recommend;
    private View mView_line;
    private LinearLayout mLl_xing;
    private ImageView mIv_xing1;
    private ImageView mIv_xing2;
    private ImageView mIv_xing3;
    private ImageView mIv_xing4;
    private ImageView mIv_xing5;
    /**
     * Price tiers in server order, returned as they are by CapProductPriceSection and still null
     * until setProductPriceDetail has run.
     */
    private List<TestApiProductPriceSectionBean.DataBean> mData;
    private TestApiProductCommentBean mTestApiProductCommentBean;
    private LinearLayout mLl_commen_view;
    private TextView mTv_all_comment;
    private TextView mTv_user_nickname;
    private TextView mTv_product_comment_content;
    /**
     * Scratch list for getProductPriceLimit, cleared and refilled on each call.
     */
    private ArrayList<Double> mList = new ArrayList<Double>();
    /**
     * Cart count response written by the onResume background thread and read by
     * setProductCarTotalNum on the UI thread.
     */
    private TestApiGetShoppingNum mTestApiGetShoppingNum;
    private ImageHelper mImageHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // works only inside the product detail activity.
        activity = (ProductDeailActivtiy_btb) context;
    }

    public GoodsInfoFragment_btb() {

    }

    @Override
    public void onResume() {
        // Runs on each resume, so the cart badge shows items added on other screens.
        super.onResume();
        if (mShareDialog != null) {
            // Hides a share dialog left over from the last toShare call when the user comes back
            // to this screen.
            mShareDialog.hide();
        }
        //请求购物车数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking execute() in getShoppingCarNum would stall the UI thread, so it
                    // runs on a new thread and only the badge update is posted back. On
                    // IOException the badge keeps its old state.
                    getShoppingCarNum();
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            setProductCarTotalNum();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected Object requestDataByUrl() {
        getProductDetailData();
        // A null detail, another code or null data skips to the else branch, which shows the
        // server message and closes the activity. When mDetailBody itself is null nothing visible
        // happens.
        if (mDetailBody != null && mDetailBody.getCode() == 30000 && mDetailBody.getData() != null) {
            // Clearing first keeps a repeated load from adding the same images a second time.
            mImgUrls.clear();
            if (mDetailBody.getData().getListpic() != null) {
                if (mDetailBody.getData().getListpic().size() > 0) {
                    for (int i = 0; i < mDetailBody.getData().getListpic().size(); i++) {
                        // replaceFirst swaps only the last dot, the extension's. "a.jpg"
                        // becomes "a_4.jpg", and "a.b.jpg" becomes "a.b_4.jpg". mImgUrls is
                        // cleared before each load, then appended to here.
                        mImgUrls.add("http://img0.shop.example/product/" + mDetailBody.getData().getListpic().get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4."));
                    }
                } else {
                    // A detail with an empty picture list hides the banner's index dots. A null
                    // list leaves them as they are.
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mLl_index_point.setVisibility(View.GONE);
                        }
                    });
                }
            }
            // The banner is built from mImgUrls right away, before the later requests, and only
            // while the fragment is still attached.
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        setLoopView();
                    }
                }
            });
            //商品详情请求成功之后,就请求推荐商品数据;
            getRecmmendProduct_Sync();
            getProductPriceSection();
            if (mProductPriceSectionBean != null && mProductPriceSectionBean.getCode() == 30000 && mProductPriceSectionBean.getData() != null) {
                //请求商品评论信息
                try {
                    // Asks for page 1 with page size 1 and both remaining parameters 0, so at most
                    // one comment comes back for the preview.
                    getProductCommentData();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                if (mTestApiProductCommentBean != null && mTestApiProductCommentBean.getCode() == 30000) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs initView again on the same mView. This rebinds the same views
                            // and clears ll_recommend before showRecommendProduct adds items
                            // again.
                            initView();
                            mTv_product_name.setText(mDetailBody.getData().getProductName());
                            if (!TextUtils.isEmpty(mDetailBody.getData().getExplain())) {
                                mExplain.setVisibility(View.VISIBLE);
                                mExplain.setText(mDetailBody.getData().getExplain());
                            } else {
                                mExplain.setVisibility(View.GONE);
                            }
                            //价格阶梯数据和总名量
                            setProductPriceDetail();
                            setProductAttrData();
                            setProductPackRule();
                            //商品评论内容
                            setProductComment();
                            //显示底部栏
                            if (activity != null) {
                                activity.showBottom();
                            }
                            //判断商品是否有库存
                            if (mDetailBody.getData().getInventoryNo() < 1) {
                                if (activity != null) {
                                    activity.noStore();
                                }
                            }
                            //判断商品属性是否多余5条
                            if (mDetailBody.getData().getListAttr() != null && mDetailBody.getData().getListAttr().size() > 5) {
                                mLl_attr.setClickable(true);
                                initProductAttrListData();
                                // Children from index five onward are the extra rows that
                                // initProductAttrListData appended; the null check skips any index
                                // past the last child.
                                for (int i = 5; i <= mLl_product_attr.getChildCount(); i++) {
                                    if (mLl_product_attr.getChildAt(i) != null) {
                                        mLl_product_attr.getChildAt(i).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mLl_attr.setClickable(false);
                            }
                            //商品推荐数据
                            if (getActivity() != null) {
                                showRecommendProduct();
                            }
                            //商品详情内容
                            setDetailData();
                        }
                    });
                    return "";
                } else {
                    if (mTestApiProductCommentBean != null) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            } else {
                if (mProductPriceSectionBean != null) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        } else {
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mDetailBody != null) {
                        Toast.makeText(mContext, mDetailBody.getMsg(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            });
        }
        return null;
    }

    /**
     * Fills the recommendation strip from testApiGetRecommendPrduct and hides the whole section
     * when the response or its data is null or empty. Each item shows the product image and its
     * lowest tier price, and tapping it opens a new detail activity for that product.
     */
    private void showRecommendProduct() {
        TestApiGetRecommendPrduct.DataBean.ProductPriceBean productPrice;
        List<TestApiGetRecommendPrduct.DataBean.ProductPriceBean.ProductPriceItemsBean> productPriceItems;
        // A local list that hides the field of the same name; it is reused per item and cleared
        // before each item's prices are added.
        List<Double> mList = new ArrayList<>();
        if (testApiGetRecommendPrduct != null) {
            if (testApiGetRecommendPrduct.getData() != null) {
                if (testApiGetRecommendPrduct.getData().size() == 0) {
                    mRl_recommend_product.setVisibility(View.GONE);
                } else {
                    mRl_recommend_product.setVisibility(View.VISIBLE);
                    for (int i = 0; i < testApiGetRecommendPrduct.getData().size(); i++) {
                        View view = View.inflate(activity, R.layout.item_referrer_btb, null);
                        ImageView iv_referrer = (ImageView) view.findViewById(R.id.iv_referrer);
                        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                        // Uses the same suffix rewrite on the picture name as the banner URLs.
                        // Glide shows p3_01 while loading and when loading fails.
                        Glide.with(this).load("http://img0.shop.example/product/" + testApiGetRecommendPrduct.getData().get(i).getPic().replaceFirst("\\.(?=[^.]*$)", "_4.")).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(iv_referrer);
                        if (testApiGetRecommendPrduct.getData().get(i).getProductPrice() != null) {
                            productPrice = testApiGetRecommendPrduct.getData().get(i).getProductPrice();
                            productPriceItems = productPrice.getProductPriceItems();
                            if (productPriceItems != null) {
                                mList.clear();
                                for (int j = 0; j < productPriceItems.size(); j++) {
                                    mList.add(productPriceItems.get(j).getPrice());
                                }
                                // After sorting ascending, index 0 holds the lowest price. Prices
                                // 30.0, 25.0 and 28.0 show as "¥\t25.0". An empty price list
                                // leaves the default text.
                                Collections.sort(mList);
                                if (mList.size() > 0)
                                    tv_price.setText("¥\t" + mList.get(0));
                            }
                        }
                        if (mLl_recommend != null) {
                            // A freshly inflated view has no parent, so the check always passes
                            // here. Inserting at index i keeps server order.
                            if (view.getParent() == null) {
                                mLl_recommend.addView(view, i);
                            }
                        }
                        // The listener reads from the field when tapped, so it opens whatever item
                        // i is in the response held at that moment.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ProductDeailActivtiy_btb.class);
                                intent.putExtra("PRODUCT_ID", testApiGetRecommendPrduct.getData().get(finalI).getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                mRl_recommend_product.setVisibility(View.GONE);
            }
        } else {
            mRl_recommend_product.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking call for products in the detail's series. Like the other requests it sends the key
     * list, the values and a signature that Utils.argumentToMd5 builds from the key list with the
     * values appended. An IOException is printed and leaves the field as it was.
     */
    private void getRecmmendProduct_Sync() {
        try {
            testApiGetRecommendPrduct = NetWork.getNetWorkInstance().create(HttpInterface.class)
                    .getRecommendProduct("sortstr,pro_SeriesID_Area", mDetailBody.getData().getPro_SeriesID(), Utils.argumentToMd5("sortstr,pro_SeriesID_Area" + mDetailBody.getData().getPro_SeriesID())).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first comment's nickname and content, sets the total count in the "view all" link,
     * and fills star images for its description score. With no comments the comment view keeps its
     * layout visibility.
     */
    private void setProductComment() {
        if (mTestApiProductCommentBean != null && mTestApiProductCommentBean.getData() != null) {
            if (mTestApiProductCommentBean.getData().getListcomment() != null && mTestApiProductCommentBean.getData().getListcomment().size() > 0) {
                //商品评论
                mLl_commen_view.setVisibility(View.VISIBLE);
                mTv_all_comment.setText("查看全部" + mTestApiProductCommentBean.getData().getCommentCount() + "条评论");
                if (mTestApiProductCommentBean.getData().getListcomment().get(0) != null) {
                    mTv_user_nickname.setText(mTestApiProductCommentBean.getData().getListcomment().get(0).getNickName() + ":\t");
                    mTv_product_comment_content.setText("" + mTestApiProductCommentBean.getData().getListcomment().get(0).getContent());
                    // Fills one star per score point from the left: a score of 3 changes children
                    // 0, 1 and 2 to m_star_b. Indexes past the last child, or children that are
                    // not ImageViews, are skipped. Stars above the score are not reset.
                    for (int i = 0; i < mTestApiProductCommentBean.getData().getListcomment().get(0).getDescriptionScore(); i++) {
                        if (mLl_xing != null) {
                            if (mLl_xing.getChildAt(i) != null && mLl_xing.getChildAt(i) instanceof ImageView) {
                                ((ImageView) mLl_xing.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.m_star_b));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the cart count onto the activity's badge: 1 to 99 shows the number, 0 hides the badge,
     * 100 or more shows "99+". A negative count matches no branch and leaves the badge as it was.
     * A missing response or missing data hides it.
     */
    private void setProductCarTotalNum() {
        if (mTestApiGetShoppingNum != null && mTestApiGetShoppingNum.getData() != null) {
            if (mTestApiGetShoppingNum.getData().getCount() < 100 && mTestApiGetShoppingNum.getData().getCount() > 0) {
                activity.showProduct_ShoppingCarNum();
                activity.setProduct_shoppingCar_num(mTestApiGetShoppingNum.getData().getCount() + "");
            } else if (mTestApiGetShoppingNum.getData().getCount() == 0) {
                activity.hideProduct_ShoppingCarNum();
            } else if (mTestApiGetShoppingNum.getData().getCount() >= 100) {
                activity.showProduct_ShoppingCarNum();
                activity.setProduct_shoppingCar_num("99+");
            }
        } else {
            activity.hideProduct_ShoppingCarNum();
        }
    }

    /**
     * Looks for the first attribute whose title contains "箱规" and shows its value in the packing
     * rule row. Each non-matching attribute before it hides the row, so the last state is visible
     * only on a match. An empty or null attribute list leaves the row untouched.
     */
    private void setProductPackRule() {
        if (mDetailBody.getData().getListAttr() != null) {
            for (int i = 0; i < mDetailBody.getData().getListAttr().size(); i++) {
                if (mDetailBody.getData().getListAttr().get(i) != null && mDetailBody.getData().getListAttr().get(i).getAttrTitle() != null
                        && mDetailBody.getData().getListAttr().get(i).getAttrTitle().indexOf("箱规") != -1) {
                    ll_product_packing_rule.setVisibility(View.VISIBLE);
                    mPacking_nule.setText("箱规：\t" + mDetailBody.getData().getListAttr().get(i).getAttrVal());
                    break;
                } else {
                    ll_product_packing_rule.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills up to three price tier rows from the tier list and makes each filled row visible. A
     * tier shows "start--end个" when another tier follows it, and the last one shows "start个以上".
     * Two tiers (1–9, then from 10) give "1--9个" and "10个以上". Tiers past the third are not shown.
     * Each price is turned to a string and split between the main view and the _odd view by the
     * two SubProductPrice helpers.
     */
    private void setProductPriceDetail() {
        if (mProductPriceSectionBean != null) {
            //价格阶梯
            mData = mProductPriceSectionBean.getData();
            // A null data list would throw here; requestDataByUrl only calls this after checking
            // that data is non-null.
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    mLl_level_one.setVisibility(View.VISIBLE);
                    mTv_price_level_one.setText(SubProductPrice.getSubProductPrice(mData.get(i).getPrice() + ""));
                    mTv_price_level_one_odd.setText(SubProductPrice.getSubProductPriceOdd(mData.get(i).getPrice() + ""));
                    if (mData.size() > 1) {
                        mTv_sell_level_one.setText(mData.get(i).getLimitStart() + "--" + mData.get(i).getLimitEnd() + "个");
                    } else {
                        mTv_sell_level_one.setText(mData.get(i).getLimitStart() + "个以上");
                    }
                } else if (i == 1) {
                    mLl_level_two.setVisibility(View.VISIBLE);
                    mTv_price_level_two.setText(SubProductPrice.getSubProductPrice(mData.get(i).getPrice() + ""));
                    mTv_price_level_two_odd.setText(SubProductPrice.getSubProductPriceOdd(mData.get(i).getPrice() + ""));
                    if (mData.size() > 2) {
                        mTv_sell_level_two.setText(mData.get(i).getLimitStart() + "--" + mData.get(i).getLimitEnd() + "个");
                    } else {
                        mTv_sell_level_two.setText(mData.get(i).getLimitStart() + "个以上");
                    }
                } else if (i == 2) {
                    mLl_level_three.setVisibility(View.VISIBLE);
                    mTv_price_level_three.setText(SubProductPrice.getSubProductPrice(mData.get(i).getPrice() + ""));
                    mTv_price_level_three_odd.setText(SubProductPrice.getSubProductPriceOdd(mData.get(i).getPrice() + ""));
                    if (mData.size() > 3) {
                        mTv_sell_level_three.setText(mData.get(i).getLimitStart() + "--" + mData.get(i).getLimitEnd() + "个");
                    } else {
                        mTv_sell_level_three.setText(mData.get(i).getLimitStart() + "个以上");
                    }
                }
            }
        }
    }

    /**
     * Copies the first five attributes' titles and values into the five fixed name/description
     * pairs and makes each used pair visible. Attributes from index five onward are handled by
     * initProductAttrListData.
     */
    private void setProductAttrData() {
        if (mDetailBody.getData().getListAttr() != null) {
            for (int i = 0; i < mDetailBody.getData().getListAttr().size(); i++) {
                if (i == 0) {
                    mTv_product_attr_one_name.setVisibility(View.VISIBLE);
                    mTv_product_attr_one_des.setVisibility(View.VISIBLE);
                    mTv_product_attr_one_name.setText(mDetailBody.getData().getListAttr().get(0).getAttrTitle());
                    mTv_product_attr_one_des.setText(mDetailBody.getData().getListAttr().get(0).getAttrVal());
                } else if (i == 1) {
                    mTv_product_attr_two_name.setVisibility(View.VISIBLE);
                    mTv_product_attr_two_des.setVisibility(View.VISIBLE);
                    mTv_product_attr_two_name.setText(mDetailBody.getData().getListAttr().get(1).getAttrTitle());
                    mTv_product_attr_two_des.setText(mDetailBody.getData().getListAttr().get(1).getAttrVal());
                } else if (i == 2) {
                    mTv_product_attr_three_name.setVisibility(View.VISIBLE);
                    mTv_product_attr_three_des.setVisibility(View.VISIBLE);
                    mTv_product_attr_three_name.setText(mDetailBody.getData().getListAttr().get(2).getAttrTitle());
                    mTv_product_attr_three_des.setText(mDetailBody.getData().getListAttr().get(2).getAttrVal());
                } else if (i == 3) {
                    mTv_product_attr_four_name.setVisibility(View.VISIBLE);
                    mTv_product_attr_four_des.setVisibility(View.VISIBLE);
                    mTv_product_attr_four_name.setText(mDetailBody.getData().getListAttr().get(3).getAttrTitle());
                    mTv_product_attr_four_des.setText(mDetailBody.getData().getListAttr().get(3).getAttrVal());
                } else if (i == 4) {
                    mTv_product_attr_five_name.setVisibility(View.VISIBLE);
                    mTv_product_attr_five_des.setVisibility(View.VISIBLE);
                    mTv_product_attr_five_name.setText(mDetailBody.getData().getListAttr().get(4).getAttrTitle());
                    mTv_product_attr_five_des.setText(mDetailBody.getData().getListAttr().get(4).getAttrVal());
                }
            }
        }
    }

    /**
     * Blocking tier request keyed by the activity's product id; skipped when detached. An
     * IOException leaves the previous value in place.
     */
    private void getProductPriceSection() {
        if (activity != null) {
            try {
                mProductPriceSectionBean = NetWork.getNetWorkInstance().create(HttpInterface.class)
                        .getTestProductPriceSection("sortstr,id", activity.getProductId(), Utils.argumentToMd5("sortstr,id" + activity.getProductId())).execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the price range across all tiers as "min~¥max" after an ascending sort: prices 12.5,
     * 8.0 and 20.0 give "8.0~¥20.0". One tier gives just its price and none gives "". It needs a
     * loaded tier response with non-null data.
     */
    public String getProductPriceLimit() {
        mList.clear();
        for (int i = 0; i < mProductPriceSectionBean.getData().size(); i++) {
            mList.add(mProductPriceSectionBean.getData().get(i).getPrice());
        }
        Collections.sort(mList);
        if (mList.size() > 1) {
            return String.valueOf(mList.get(0)) + "~¥" + mList.get(mList.size() - 1);
        } else if (mList.size() == 1) {
            return mList.get(0) + "";
        } else {
            return "";
        }
    }

    /**
     * Reads the stored user id and signid, with "" as the default, and signs them with the key
     * list. Unlike the other loaders it passes IOException to the caller, and onResume catches it.
     */
    private void getShoppingCarNum() throws IOException {
        String userId = SpUtil.getString(mContext, "user_id", "");
        String signId = SpUtil.getString(mContext, "signid", "");
        mTestApiGetShoppingNum = NetWork.getNetWorkInstance().create(HttpInterface.class)
                .getShoppingCarNum("sortstr,UserID,signid", userId, signId, Utils.argumentToMd5("sortstr,UserID,signid" + userId + signId)).execute().body();
    }

    private void getProductCommentData() throws IOException {
        if (activity != null) {
            // The signed string joins the key list, the product id and "1100", which are the
            // values 1, 1, 0 and 0 in parameter order.
            mTestApiProductCommentBean = NetWork.getNetWorkInstance().create(HttpInterface.class)
                    .getTestProductComment("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore", activity.getProductId(), 1, 1, 0, 0, Utils.argumentToMd5("sortstr,pro_ProductID,pageindex,pagesize,pxtype,DescriptionScore" + activity.getProductId() + "1100")).execute().body();
        }
    }

    @Override
    public View getOwnView() {
        mView = View.inflate(activity, R.layout.fragment_goods_info_btb, null);
        initView();
        return mView;
    }

    /**
     * Blocking detail request for the activity's product id. When detached, or on IOException,
     * mDetailBody keeps its previous value, which may still be null.
     */
    private void getProductDetailData() {
        if (activity != null) {
            try {
                mDetailBody = NetWork.getNetWorkInstance().create(HttpInterface.class)
                        .getTestProductDetail("sortstr,id", activity.getProductId(), Utils.argumentToMd5("sortstr,id" + activity.getProductId())).execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up all view fields in mView and attaches the listeners. It is safe to call more than
     * once: it reassigns the same views, replaces the same listeners and empties ll_recommend.
     */
    private void initView() {
        mRl_banner = (RelativeLayout) mView.findViewById(R.id.rl_banner);
        mLl_index_point = (LinearLayout) mView.findViewById(R.id.ll_index_point);
        mExplain = (TextView) mView.findViewById(R.id.explain);
        mView_line = mView.findViewById(R.id.view_line);
        mRl_recommend_product = (RelativeLayout) mView.findViewById(R.id.rl_recommend_product);
        mLl_xing = (LinearLayout) mView.findViewById(R.id.ll_xing);
        mIv_xing1 = (ImageView) mView.findViewById(R.id.iv_xing1);
        mIv_xing2 = (ImageView) mView.findViewById(R.id.iv_xing2);
        mIv_xing3 = (ImageView) mView.findViewById(R.id.iv_xing3);
        mIv_xing4 = (ImageView) mView.findViewById(R.id.iv_xing4);
        mIv_xing5 = (ImageView) mView.findViewById(R.id.iv_xing5);
        mTv_share = (ImageButton) mView.findViewById(R.id.tv_share);
        mTv_price_level_one_odd = (TextView) mView.findViewById(R.id.tv_price_level_one_odd);
        mTv_price_level_two_odd = (TextView) mView.findViewById(R.id.tv_price_level_two_odd);
        mTv_price_level_three_odd = (TextView) mView.findViewById(R.id.tv_price_level_three_odd);
        ll_product_packing_rule = (LinearLayout) mView.findViewById(R.id.ll_product_packing_rule);
        mRb_comment_level = (RatingBar) mView.findViewById(R.id.rb_comment_level);
        mTv_product_attr_five_des = (TextView) mView.findViewById(R.id.tv_product_attr_five_des);
        mTv_product_attr_five_name = (TextView) mView.findViewById(R.id.tv_product_attr_five_name);
        mTv_product_attr_four_des = (TextView) mView.findViewById(R.id.tv_product_attr_four_des);
        mTv_product_attr_four_name = (TextView) mView.findViewById(R.id.tv_product_attr_four_name);
        mTv_product_attr_three_des = (TextView) mView.findViewById(R.id.tv_product_attr_three_des);
        mTv_product_attr_three_name = (TextView) mView.findViewById(R.id.tv_product_attr_three_name);
        mTv_product_attr_two_des = (TextView) mView.findViewById(R.id.tv_product_attr_two_des);
        mTv_product_attr_two_name = (TextView) mView.findViewById(R.id.tv_product_attr_two_name);
        mTv_product_attr_one_des = (TextView) mView.findViewById(R.id.tv_product_attr_one_des);
        mTv_product_attr_one_name = (TextView) mView.findViewById(R.id.tv_product_attr_one_name);
        mTv_sell_level_three = (TextView) mView.findViewById(R.id.tv_sell_level_three);
        mTv_sell_level_two = (TextView) mView.findViewById(R.id.tv_sell_level_two);
        mTv_sell_level_one = (TextView) mView.findViewById(R.id.tv_sell_level_one);
        mTv_price_level_three = (TextView) mView.findViewById(R.id.tv_price_level_three);
        mTv_price_level_two = (TextView) mView.findViewById(R.id.tv_price_level_two);
        mTv_price_level_one = (TextView) mView.findViewById(R.id.tv_price_level_one);
        mLl_level_three = (LinearLayout) mView.findViewById(R.id.ll_level_three);
        mLl_level_two = (LinearLayout) mView.findViewById(R.id.ll_level_two);
        mLl_level_one = (LinearLayout) mView.findViewById(R.id.ll_level_one);
        mTv_product_name = (TextView) mView.findViewById(R.id.tv_product_name);
        mIv_arrow_attr = (ImageView) mView.findViewById(R.id.iv_arrow_attr);
        mLv_product_attr = (ListView) mView.findViewById(R.id.lv_product_attr);
        mIv_arrow_pack = (ImageView) mView.findViewById(R.id.iv_arrow_pack);
        mPacking_nule = (TextView) mView.findViewById(R.id.tv_packing_nule);
        mTv_banner_index = (TextView) mView.findViewById(R.id.tv_banner_index);
        mLl_commen_view = (LinearLayout) mView.findViewById(R.id.ll_comment_view);
        mLl_comment = (LinearLayout) mView.findViewById(R.id.ll_comment);
        mLl_attr = (LinearLayout) mView.findViewById(R.id.ll_attr);
        mLl_product_attr = (LinearLayout) mView.findViewById(R.id.ll_product_attr);
        mLl_recommend = (LinearLayout) mView.findViewById(R.id.ll_recommend);
        //问询小按钮
        mFab_consult = (ImageView) mView.findViewById(R.id.fab_consult);
        //详情内容/产品信息
        sv_switch = (SlideDetailsLayout) mView.findViewById(R.id.sv_switch);
        //产品界面
        sv_goods_info = (NestedScrollView) mView.findViewById(R.id.sv_goods_info);
        vp_item_goods_img = (MyBannerView_btb) mView.findViewById(R.id.vp_item_goods_img);
        fl_content = (FrameLayout) mView.findViewById(R.id.fl_content);
        ll_comment = (LinearLayout) mView.findViewById(R.id.ll_comment);
        ll_recommend = (LinearLayout) mView.findViewById(R.id.ll_recommend);
        mTv_all_comment = (TextView) mView.findViewById(R.id.tv_all_comment);
        mTv_user_nickname = (TextView) mView.findViewById(R.id.tv_user_nickname);
        mTv_product_comment_content = (TextView) mView.findViewById(R.id.tv_product_comment_content);
        // Empties the recommendation strip so that each rebind starts clean before
        // showRecommendProduct inserts items from index 0.
        mLl_recommend.removeAllViews();
        // The consult button stays hidden until onStatucChanged reports the slide layout open.
        mFab_consult.setVisibility(View.GONE);
        mFab_consult.setOnClickListener(this);
        mLl_attr.setOnClickListener(this);
        mLl_comment.setOnClickListener(this);
        mPacking_nule.setOnClickListener(this);
        mIv_arrow_pack.setOnClickListener(this);
        sv_switch.setOnSlideDetailsListener(this);
        mTv_all_comment.setOnClickListener(this);
        mTv_share.setOnClickListener(this);
        sv_goods_info.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves the banner down by one third of the scroll distance, using integer
                // division, for a parallax effect: a scrollY of 100 shifts it by 33 pixels.
                mRl_banner.setTranslationY(scrollY / 3);
            }
        });
    }

    /**
     * Appends one inflated row to mLl_product_attr for each attribute from index five onward, in
     * order. Calling it again appends them again, since existing rows are not removed.
     */
    private void initProductAttrListData() {
        if (mDetailBody.getData().getListAttr().size() > 5) {
            for (int i = 5; i < mDetailBody.getData().getListAttr().size(); i++) {
                TestApiProductDetailBean.DataBean.ListAttrBean listAttrBean = mDetailBody.getData().getListAttr().get(i);
                View product_attr_add = View.inflate(activity, R.layout.product_attr_add, null);
                TextView tv_product_attr_one_name_add = (TextView) product_attr_add.findViewById(R.id.tv_product_attr_one_name_add);
                TextView tv_product_attr_one_des_add = (TextView) product_attr_add.findViewById(R.id.tv_product_attr_one_des_add);
                tv_product_attr_one_name_add.setText(listAttrBean.getAttrTitle());
                tv_product_attr_one_des_add.setText(listAttrBean.getAttrVal());
                if (product_attr_add.getParent() == null) {
                    mLl_product_attr.addView(product_attr_add);
                }
            }
        }
    }

    /**
     * Creates a new web detail fragment and puts it into fl_content through the child fragment
     * manager, replacing whatever was there. commitAllowingStateLoss lets the commit go through
     * even after the state has been saved, instead of throwing. Nothing happens when the fragment
     * is detached.
     */
    public void setDetailData() {
        if (getActivity() != null) {
            goodsInfoWebFragment = new GoodsInfoWebFragment_btb();
            fragmentList.add(goodsInfoWebFragment);
            nowFragment = goodsInfoWebFragment;
            //步骤1：获取Fragment管理者
            fragmentManager = getChildFragmentManager();
            //步骤2：开启事务并往容器中添加Fragment
            fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 设置商品图片轮播,最多显示5张
     */
    public void setLoopView() {
        // Falls back to a lookup through mView when the field has not been bound yet.
        if (vp_item_goods_img == null) {
            if (mView != null) {
                vp_item_goods_img = (MyBannerView_btb) mView.findViewById(R.id.vp_item_goods_img);
            }
        }
        if (vp_item_goods_img != null) {
            vp_item_goods_img.clearImageUrl();//首先要清空数据再添加
            vp_item_goods_img.setCircleActiveColor("#FF3C00");//设置点面积选中颜色
            vp_item_goods_img.setCircleInActiveColor("#FFFFFF");//设置点的非选中颜色
            vp_item_goods_img.setCircleSizeDp(4);//设置点的大小
            vp_item_goods_img.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置填充类型
            vp_item_goods_img.setBannerListener(new MyBannerView_btb.MyBannerListener() {
                @Override
                public void Item_Switch(View view, int position) {
                    // Keeps the index label in line with the five-image cap: with seven URLs,
                    // position 2 shows "3/5", and with three URLs it shows "3/3".
                    if (mImgUrls.size() > 5) {
                        mTv_banner_index.setText((position + 1) + "/" + "5");
                    } else {
                        mTv_banner_index.setText((position + 1) + "/" + mImgUrls.size());
                    }
                }

                @Override
                public void Item_Click(View view, int position) {

                }
            });
            for (int i = 0; i < mImgUrls.size(); i++) {
                // Stops after five images, so only indexes 0 to 4 reach the banner.
                if (i == 5) {
                    break;
                }
                vp_item_goods_img.addImageUrl(mImgUrls.get(i));
            }
            //刷新轮播数据
            vp_item_goods_img.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            mFab_consult.setVisibility(View.VISIBLE);
            activity.vp_content.setNoScroll(false);
        } else {
            mFab_consult.setVisibility(View.GONE);
            activity.vp_content.setNoScroll(false);
        }
    }

    /**
     * 切换Fragment
     *
     * @param fromFragment
     * @param toFragment
     */
    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (nowFragment != toFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!toFragment.isAdded()) {
                //判断当前的fragment有没有被添加到适配器里
                fragmentTransaction.hide(fromFragment)
                        .add(R.id.fl_content, toFragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(fromFragment)
                        .show(toFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_consult:
                // Scrolls the goods view to the top and closes the detail panel, returning to the
                // product section.
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;
            case R.id.ll_comment:
                goToProductComment();
                break;
            case R.id.ll_attr:
                if (isOpen) {
                    // Collapsing hides every child from index five onward. The index starts at
                    // getChildCount() and relies on the null check for the first step.
                    for (int i = mLl_product_attr.getChildCount(); i >= 5; i--) {
                        if (mLl_product_attr.getChildAt(i) != null) {
                            mLl_product_attr.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    //启动转动箭头动画
                    startCloseAnima();
                } else {
                    for (int i = 5; i <= mLl_product_attr.getChildCount(); i++) {
                        if (mLl_product_attr.getChildAt(i) != null) {
                            mLl_product_attr.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                    startOpenAnima();
                }
                // Flips after the rows and arrow have changed, so the next click does the opposite
                // action.
                isOpen = !isOpen;
                break;
            case R.id.tv_all_comment:
                goToProductComment();
                break;
            case R.id.tv_share:
                toShare();
                break;
        }
    }

    /**
     * Opens the full comment list for the same product id this page was loaded with.
     */
    private void goToProductComment() {
        Intent productComment = new Intent(mContext, ProductCommentActivity_btb.class);
        productComment.putExtra("PRODUCT_ID", activity.getProductId());
        startActivity(productComment);
    }

    /**
     * Builds a new share dialog from the loaded detail's picture and product name, then shows it.
     * mDetailBody must already hold data. The listener's callbacks do nothing.
     */
    private void toShare() {
        mShareDialog = new MyShareDialog(activity);
        mShareDialog.setImageUrl("http://img0.shop.example/product/" + mDetailBody.getData().getPic());
        mShareDialog.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvalio.goujiuwang");
        mShareDialog.setLogo(R.drawable.log);
        mShareDialog.setTitle("购酒网：用心卖好酒");
        mShareDialog.setDescription(mDetailBody.getData().getProductName());
        mShareDialog.show();
        mShareDialog.setD3ShareListener(new D3ShareListener() {
            @Override
            public void onComplete(D3Platform platform) {
            }

            @Override
            public void onError(D3Platform platform, String error) {
            }

            @Override
            public void onCancel(D3Platform platform) {
            }
        });
    }

    /**
     * Rotates the attribute arrow back by 90 degrees over 300 ms. The header is not clickable
     * while the animation runs, so rapid taps cannot run the toggle twice in the middle of a
     * rotation.
     */
    private void startCloseAnima() {
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(mIv_arrow_attr);
        animatorCompat.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                mLl_attr.setClickable(false);
            }

            @Override
            public void onAnimationEnd(View view) {
                mLl_attr.setClickable(true);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });
        // The rotation is relative, so open and close together return the arrow to where it
        // started.
        animatorCompat.rotationBy(-90).setDuration(300).start();
    }

    /**
     * Rotates the arrow forward by 90 degrees and blocks header clicks until the rotation
     * finishes, like startCloseAnima.
     */
    private void startOpenAnima() {
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(mIv_arrow_attr);
        animatorCompat.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                mLl_attr.setClickable(false);
            }

            @Override
            public void onAnimationEnd(View view) {
                mLl_attr.setClickable(true);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });
        animatorCompat.rotationBy(90).setDuration(300).start();
    }

    /**
     * Returns the tier list as it was set by setProductPriceDetail, or null before then.
     */
    public List<TestApiProductPriceSectionBean.DataBean> CapProductPriceSection() {
        return mData;
    }

    /**
     * This and the following accessors read the loaded detail directly and throw if it or its data
     * has not been loaded.
     */
    public int CapProductInventoryNum() {
        return mDetailBody.getData().getInventoryNo();
    }

    public String CapProductImageUrl() {
        return mDetailBody.getData().getPic();
    }

    public String CapProductName() {
        return mDetailBody.getData().getProductName();
    }

    public int CapShopId() {
        return mDetailBody.getData().getBtb_Sop_ShopsId();
    }

    /**
     * 获取推荐的商品数据
     */
    private void getRecmmendProduct() {
        NetWork.getNetWorkInstance().create(HttpInterface.class)
                .getRecommendProduct("sortstr,pro_SeriesID_Area", mDetailBody.getData().getPro_SeriesID(), Utils.argumentToMd5("sortstr,pro_SeriesID_Area" + mDetailBody.getData().getPro_SeriesID())).enqueue(new Callback<TestApiGetRecommendPrduct>() {
            @Override
            public void onResponse(Call<TestApiGetRecommendPrduct> call, Response<TestApiGetRecommendPrduct> response) {
                if (response.isSuccessful()) {
                    final TestApiGetRecommendPrduct testApiGetRecommendPrduct = response.body();
                    if (testApiGetRecommendPrduct != null) {
                        if (30000 == testApiGetRecommendPrduct.getCode()) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The views are looked up again because this callback can run
                                    // before or after initView has rebound them.
                                    mLl_recommend = (LinearLayout) mView.findViewById(R.id.ll_recommend);
                                    mRl_recommend_product = (RelativeLayout) mView.findViewById(R.id.rl_recommend_product);
                                    if (testApiGetRecommendPrduct.getData() != null) {
                                        if (testApiGetRecommendPrduct.getData().size() == 0) {
                                            mRl_recommend_product.setVisibility(View.GONE);
                                        } else {
                                            mRl_recommend_product.setVisibility(View.VISIBLE);
                                        }
                                        for (int i = 0; i < testApiGetRecommendPrduct.getData().size(); i++) {
                                            View view = View.inflate(activity, R.layout.item_referrer_btb, null);
                                            ImageView iv_referrer = (ImageView) view.findViewById(R.id.iv_referrer);
                                            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                                            Glide.with(GoodsInfoFragment_btb.this).load("http://img0.shop.example/product/" + testApiGetRecommendPrduct.getData().get(i).getPic()).placeholder(R.drawable.p3_01).error(R.drawable.p3_01).into(iv_referrer);
                                            tv_price.setText("¥\t" + testApiGetRecommendPrduct.getData().get(i).getPrice());
                                            if (mLl_recommend != null) {
                                                // Items are inserted without clearing the strip
                                                // first, so each call adds another full set.
                                                mLl_recommend.addView(view, i);
                                            }
                                            final int finalI = i;
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Shows the tapped item's index as a toast before
                                                    // opening that product's detail activity.
                                                    Toast.makeText(activity, finalI + "", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(activity, ProductDeailActivtiy_btb.class);
                                                    intent.putExtra("PRODUCT_ID", testApiGetRecommendPrduct.getData().get(finalI).getId());
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, testApiGetRecommendPrduct.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiGetRecommendPrduct> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
