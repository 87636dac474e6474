/*
 * Shows a product list whose body is one of five sort fragments inside a frame, switched by a
 * radio group and two popup menus. onCreate reads the launch intent, binds the views, adds the
 * composite fragment and checks its radio button, which goes through onCheckedChanged into
 * changeFragment. The sales and price buttons open popups, built on first use, whose choices call
 * changeFragment with an ascending or descending fragment and relabel the buttons. changeFragment
 * hides the fragment tracked in mTempFragment and adds or shows the target, while
 * setCheckedTextColor keeps only the active button red. Public getters hand out the intent values.
 */
package com.zalvalio.activity_btb;

import Fast.Activity.BaseFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvalio.Fragment_btb.CompositeFragment_btb;
import com.zalvalio.Fragment_btb.Price_Asc_Fragment_btb;
import com.zalvalio.Fragment_btb.Price_Dsc_Fragment_btb;
import com.zalvalio.Fragment_btb.Sales_Asc_Fragment_btb;
import com.zalvalio.Fragment_btb.Sales_Dsc_Fragment_btb;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.view_btb.ProductListPopwindow_btb;

/*************************************************************************
 * 描述：产品列表界面
 *************************************************************************/
public class ProductListActivity_btb extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private RadioGroup mRgProductList;
    private FrameLayout mFlContent;
    private CompositeFragment_btb mCompositeFragment;// 综合标签
    private Sales_Asc_Fragment_btb mSales_asc_fragment;
    private Sales_Dsc_Fragment_btb mSales_dsc_fragment;
    private Price_Asc_Fragment_btb mPrice_asc_fragment;
    private Price_Dsc_Fragment_btb mPrice_dsc_fragment;
    private RadioButton mRbPrice;
    private RadioButton mRbSales;
    /**
     * Fragment currently on screen; changeFragment compares the target against it and hides it,
     * and it stays null until the first changeFragment call.
     */
    private Fragment mTempFragment;
    /**
     * Button last painted red by setCheckedTextColor, so the next selection can turn it back to
     * black.
     */
    private RadioButton previousChecked;
    private RadioButton mRbComposite;
    private ImageView mIvMessage;
    private ImageView mIv_back_product_list;
    private EditText mFund_search_view;
    private RelativeLayout mTvSearch;
    /**
     * The sales and price popups are built on first click and then reused, so the text resets
     * applied to them in onClick carry over between openings.
     */
    private ProductListPopwindow_btb mPopwindow;
    private ProductListPopwindow_btb mPopwindowPrice;
    /**
     * Values from the launch intent; each keeps its default of 0, false or null when the extra is
     * missing or there is no intent.
     */
    private int mProduct_type_id;
    private boolean mIsFromSearch;
    private String mSearch_keyword;
    private RelativeLayout mFrom_search;
    private ImageView mIv_back_search_info;
    private TextView mTv_search_key;
    private boolean mIsFromHome;
    private int mType_up;
    private LinearLayout mLl_goto_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored fragments are not kept; a fresh set is built below every time.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_list_btb);
        // Extras must be read before initView, because initView checks isFromSearch and shows the
        // search keyword to choose which header is visible.
        Intent intent=this.getIntent();
        if(intent!=null){
            mProduct_type_id = intent.getIntExtra("PRODUCT_TYPE_ID", 0);
            mIsFromSearch = intent.getBooleanExtra("isFromSearch", false);
            mSearch_keyword = intent.getStringExtra("search_keyword");
            mIsFromHome =intent.getBooleanExtra("isFromHome",false);
            mType_up = intent.getIntExtra("type_up", 0);

        }
        initView();
        // This view is looked up outside initView but still before initEvent, which registers a
        // click listener on it.
        mIv_back_product_list = (ImageView) this.findViewById(R.id.iv_back_product_list);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this,
                R.color.color_main);

        // 初始化碎片
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are created after the transaction begins but before add, which needs the
        // composite instance to exist.
        initFragment();
        ft.add(R.id.fl_content, mCompositeFragment).commit();
        initEvent();
        // Checking this button fires onCheckedChanged, registered in initEvent, which paints it
        // red and calls changeFragment; because mTempFragment is still null, that call commits
        // nothing and only records the composite fragment as current.
        mRbComposite.setChecked(true);
    }

    private void initView() {
        mIv_back_search_info = (ImageView) this.findViewById(R.id.iv_back_search_info);
        mLl_goto_search = (LinearLayout) this.findViewById(R.id.ll_goto_search);
        mFrom_search = (RelativeLayout) this.findViewById(R.id.rl_from_search);
        mTv_search_key = (TextView) this.findViewById(R.id.tv_search_key);
        mFund_search_view = (EditText) this.findViewById(R.id.fund_search_view);
        mTvSearch = (RelativeLayout) this.findViewById(R.id.input_layout_search);
        mIvMessage = (ImageView) this.findViewById(R.id.iv_message);
        mRbComposite = (RadioButton) this.findViewById(R.id.rb_composite);
        mRbSales = (RadioButton) this.findViewById(R.id.rb_sales_);
        mRbPrice = (RadioButton) this.findViewById(R.id.rb_price);
        mRgProductList = (RadioGroup) this.findViewById(R.id.rg_product_list);
        mFlContent = (FrameLayout) this.findViewById(R.id.fl_content);
        // A search launch shows the keyword header and hides the search entry row; any other
        // launch does the reverse.
        if (isFromSearch()) {
            mFrom_search.setVisibility(View.VISIBLE);
            mLl_goto_search.setVisibility(View.GONE);
            mTv_search_key.setText(mSearch_keyword);
        } else {
            mFrom_search.setVisibility(View.GONE);
            mLl_goto_search.setVisibility(View.VISIBLE);
        }
    }

    private void initFragment() {
        mCompositeFragment = new CompositeFragment_btb();
        mSales_asc_fragment = new Sales_Asc_Fragment_btb();
        mSales_dsc_fragment = new Sales_Dsc_Fragment_btb();
        mPrice_dsc_fragment= new Price_Dsc_Fragment_btb();
        mPrice_asc_fragment = new Price_Asc_Fragment_btb();
    }

    /**
     * Sends the clickable views to onClick and the group to onCheckedChanged; this must run after
     * initView and the back-button lookup, or these fields would still be null.
     */
    private void initEvent() {
        mIv_back_search_info.setOnClickListener(this);
        mRgProductList.setOnCheckedChangeListener(this);
        mRbComposite.setOnClickListener(this);
        mRbSales.setOnClickListener(this);
        mRbPrice.setOnClickListener(this);
        mIv_back_product_list.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mFund_search_view.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the composite button is handled here; sales and price switch fragments through
        // their popup callbacks in onClick instead.
        switch (checkedId) {
            case R.id.rb_composite:
                setCheckedTextColor(mRbComposite);
                changeFragment(mCompositeFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 切换碎片
     *
     * @param targetFragment 要切换显示的碎片
     */
    public void changeFragment(BaseFragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 控制不再添加已经添加到界面上的fragment对象
        if (targetFragment != mTempFragment) {
            // 判断对象是否已经被添加
            if (!targetFragment.isAdded()) {
                // With no current fragment, neither branch commits and only mTempFragment is
                // updated; after onCreate, picking descending sales hides composite, adds the
                // sales fragment and makes it current.
                if (mTempFragment != null) {
                    ft.hide(mTempFragment).add(R.id.fl_content,
                            targetFragment)
                            .commit();
                }
            } else {
                // Fragments added earlier are shown again rather than added again, so going back
                // to composite later hides the sort fragment and shows the kept composite one.
                if (mTempFragment != null) {
                    ft.hide(mTempFragment).show(targetFragment).commit();
                }
            }
            mTempFragment = targetFragment;
        }
    }

    /**
     * 设置选中后的文字颜色
     */
    private void setCheckedTextColor(RadioButton radioButton) {
        radioButton.setTextColor(Color.RED);
        // Selecting the same button again leaves it red instead of painting it black.
        if (previousChecked != null && previousChecked != radioButton) {
            previousChecked.setTextColor(Color.BLACK);
        }
        previousChecked = radioButton;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // Restores plain labels on both sort buttons and resets each popup's icons and
            // colours, when it exists, so neither sort menu still looks active.
            case R.id.rb_composite://综合点击
                mRbPrice.setText("价格");
                mRbSales.setText("销量");
                if(mPopwindow!=null){
                    mPopwindow.reSetTextDrawable();
                    mPopwindow.reSetTextColor();
                }
                if(mPopwindowPrice!=null){
                    mPopwindowPrice.reSetTextDrawable();
                    mPopwindowPrice.reSetTextColor();
                }
                break;
            case R.id.rb_sales_://销量被点击
                if (mPopwindow == null) {
                    mPopwindow = new ProductListPopwindow_btb(ProductListActivity_btb.this, "销量由高到低", "销量由低到高");
                }
                // A new listener replaces the previous one on each click, and it acts on this
                // activity's fragments and buttons.
                mPopwindow.setSelectWhoListener(new ProductListPopwindow_btb.SelectWhoListener() {
                    @Override
                    public void selectTop(int who) {
                        // The top choice shows descending sales with a down arrow, the bottom
                        // choice ascending with an up arrow; any other value switches nothing but
                        // still resets the price label and makes sales the red button.
                        if (who == ProductListPopwindow_btb.STATUS_TOP) {
                            changeFragment(mSales_dsc_fragment);
                            mRbSales.setText("销量 ▾");
                        } else if (who == ProductListPopwindow_btb.STATUS_BOTTOM) {
                            changeFragment(mSales_asc_fragment);
                            mRbSales.setText("销量 ▴");
                        }
                        mRbPrice.setText("价格");
                        setCheckedTextColor(mRbSales);
                        // Clears the price popup's highlight so only one sort menu looks selected.
                        if(mPopwindowPrice!=null) {
                            mPopwindowPrice.reSetTextDrawable();
                            mPopwindowPrice.reSetTextColor();
                        }
                    }
                });
                // The popup is anchored to the radio group.
                mPopwindow.showPopupWindow(mRgProductList);
                break;
            case R.id.rb_price:
                if (mPopwindowPrice == null) {
                    mPopwindowPrice = new ProductListPopwindow_btb(ProductListActivity_btb.this, "价格由低到高", "价格由高到低");
                }
                mPopwindowPrice.setSelectWhoListener(new ProductListPopwindow_btb.SelectWhoListener() {
                    @Override
                    public void selectTop(int who) {
                        // Mirrors the sales case with the order reversed: top gives ascending
                        // price with an up arrow, bottom gives descending with a down arrow.
                        if (who == ProductListPopwindow_btb.STATUS_TOP) {
                            changeFragment(mPrice_asc_fragment);
                            mRbPrice.setText("价格 ▴");
                        } else if (who == ProductListPopwindow_btb.STATUS_BOTTOM) {
                            changeFragment(mPrice_dsc_fragment);
                            mRbPrice.setText("价格 ▾");
                        }
                        mRbSales.setText("销量");
                        setCheckedTextColor(mRbPrice);
                        // Clears the sales popup's highlight, as the sales case does for price.
                        if(mPopwindow!=null) {
                            mPopwindow.reSetTextDrawable();
                            mPopwindow.reSetTextColor();
                        }
                    }
                });
                mPopwindowPrice.showPopupWindow(mRgProductList);
                break;
            case R.id.iv_back_product_list:
                onBackPressed();
                break;
            // Both the search box area and the text field itself open the search screen.
            case R.id.input_layout_search:
                startActivity(new Intent(this,SearchActivity_btb.class));
                break;
            case R.id.fund_search_view:
                startActivity(new Intent(this,SearchActivity_btb.class));
                break;
            // This back arrow sits in the search header shown for search launches, and the other
            // one in the normal header; both simply go back.
            case R.id.iv_back_search_info:
                onBackPressed();
                break;
        }
    }

    /**
     * Read-only access to the intent values captured in onCreate, with the same defaults when an
     * extra was absent.
     */
    public int getProductTypeID(){
        return mProduct_type_id;
    }
    public boolean isFromSearch() {
        return mIsFromSearch;
    }

    public String getSearch_keyword() {
        return mSearch_keyword;
    }

    public boolean isFromHome(){
        return mIsFromHome;
    }

    public int getProduct_Type_Id_Up() {
        return mType_up;
    }
}
