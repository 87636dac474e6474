/*
 * Shows a product's reviews in five tabs (all, good, mid, negative, show), each a fragment placed
 * in one FrameLayout. onCreate runs initView, then initFragment, then initEvent, because initEvent
 * needs both the views and the fragment instances. initEvent adds the "all" fragment and marks its
 * tab. Each tab click calls changeFragment, which hides the current fragment and adds or shows the
 * next, then setCheckedTextColor, which moves the red highlight. The public methods let other code
 * read the product id, fill the five count labels and reveal the comment bar.
 */
package com.zalvalio.activity_btb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.Fragment_btb.ProductCommentAllFragment_btb_final;
import com.zalvalio.Fragment_btb.ProductCommentGoodFragment_btb;
import com.zalvalio.Fragment_btb.ProductCommentMidFragment_btb;
import com.zalvalio.Fragment_btb.ProductCommentNegativeFragment_btb;
import com.zalvalio.Fragment_btb.ProductCommentShowFragment_btb;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;

import java.util.ArrayList;

/**
 * 商品评价
 */
public class ProductCommentActivity_btb extends FragmentActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private LinearLayout mLlBack;
    /**
     * Filled by initEvent in tab order: index 0 all, 1 good, 2 mid, 3 negative, 4 show.
     */
    private ArrayList<TextView> mProductCommentNum = new ArrayList<>(5);
    private TextView mTvProductCommentAllNum;

    private LinearLayout mLlProductCommentAll;
    private TextView mTvProductCommentGoodNum;

    private LinearLayout mLlProductCommentGood;
    private TextView mTvProductCommentMidNum;

    private LinearLayout mLlProductCommentMid;
    private TextView mTvProductCommentNegativeNum;

    private LinearLayout mLlProductCommentNegative;
    private TextView mTvProductCommentShowNum;

    private LinearLayout mLlProductCommentShow;
    private FrameLayout mFlProductComment;
    private ProductCommentAllFragment_btb_final mProductCommentAllFragment;
    private ProductCommentGoodFragment_btb mProductCommentGoodFragment;
    private ProductCommentMidFragment_btb mProductCommentMidFragment;
    private ProductCommentNegativeFragment_btb mProductCommentNegativeFragment;
    private ProductCommentShowFragment_btb mProductCommentShowFragment;
    /**
     * Fragment now shown in the container. changeFragment compares against it and hides it.
     */
    private Fragment mTempFragment;
    private TextView mTvAll;
    private TextView mTvGood;
    private TextView mTvMid;
    private TextView mTvNegative;
    private TextView mTvShow;
    /**
     * Partner of previousChecked: the tab's title label rather than its count label.
     */
    private TextView previousChecked_;
    // 上一次被点击的textview
    private TextView previousChecked;

    private int mProduct_id;

    private LinearLayout mLlComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored fragments are not kept; a fresh set is built below every time.
        super.onCreate(null);

        //去掉activity默认头部标题部分
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_comment_btb);

        initView();
        // 设置状态栏颜色
        StatusBarUtil.transparencyBar(this);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(ProductCommentActivity_btb.this, R.color.color_main);
        Intent intent = getIntent();
        if (null != intent) {
            // With no extra, the product id stays 0.
            mProduct_id = intent.getIntExtra("PRODUCT_ID", 0);
        }
        initFragment();
        initEvent();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back_product_comment);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mTvProductCommentAllNum = (TextView) findViewById(R.id.tv_product_comment_all_num);
        mLlProductCommentAll = (LinearLayout) findViewById(R.id.ll_product_comment_all);
        mTvProductCommentGoodNum = (TextView) findViewById(R.id.tv_product_comment_good_num);
        mLlProductCommentGood = (LinearLayout) findViewById(R.id.ll_product_comment_good);
        mTvProductCommentMidNum = (TextView) findViewById(R.id.tv_product_comment_mid_num);
        mLlProductCommentMid = (LinearLayout) findViewById(R.id.ll_product_comment_mid);
        mTvProductCommentNegativeNum = (TextView) findViewById(R.id.tv_product_comment_negative_num);
        mLlProductCommentNegative = (LinearLayout) findViewById(R.id.ll_product_comment_negative);
        mTvProductCommentShowNum = (TextView) findViewById(R.id.tv_product_comment_show_num);
        mLlProductCommentShow = (LinearLayout) findViewById(R.id.ll_product_comment_show);
        mFlProductComment = (FrameLayout) findViewById(R.id.fl_product_comment);
        mTvAll = (TextView) findViewById(R.id.tv_all);
        mTvGood = (TextView) findViewById(R.id.tv_good);
        mTvMid = (TextView) findViewById(R.id.tv_mid);
        mTvNegative = (TextView) findViewById(R.id.tv_negative);
        mTvShow = (TextView) findViewById(R.id.tv_show);

        mLlComment = (LinearLayout) findViewById(R.id.ll_comment);
    }

    private void initFragment() {
        // Each tab keeps one instance for the whole activity, so switching tabs reuses it and does
        // not rebuild it.
        mProductCommentAllFragment = new ProductCommentAllFragment_btb_final();
        mProductCommentGoodFragment = new ProductCommentGoodFragment_btb();
        mProductCommentMidFragment = new ProductCommentMidFragment_btb();
        mProductCommentNegativeFragment = new ProductCommentNegativeFragment_btb();
        mProductCommentShowFragment = new ProductCommentShowFragment_btb();
    }

    public int getProduct_idFromProductDetail() {
        return mProduct_id;
    }

    private void initEvent() {
        mLlProductCommentAll.setOnClickListener(this);
        mLlProductCommentGood.setOnClickListener(this);
        mLlProductCommentMid.setOnClickListener(this);
        mLlProductCommentNegative.setOnClickListener(this);
        mLlProductCommentShow.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        //动态添加fragment
        beginTransaction.add(R.id.fl_product_comment, mProductCommentAllFragment).commit();
        mTempFragment = mProductCommentAllFragment;
        setCheckedTextColor(mTvProductCommentAllNum, mTvAll);

        // Clearing first keeps exactly five entries in fixed order, even if initEvent runs again.
        mProductCommentNum.clear();
        mProductCommentNum.add(mTvProductCommentAllNum);
        mProductCommentNum.add(mTvProductCommentGoodNum);
        mProductCommentNum.add(mTvProductCommentMidNum);
        mProductCommentNum.add(mTvProductCommentNegativeNum);
        mProductCommentNum.add(mTvProductCommentShowNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_comment_all:
                changeFragment(mProductCommentAllFragment);
                setCheckedTextColor(mTvProductCommentAllNum, mTvAll);
                break;
            case R.id.ll_product_comment_good:
                changeFragment(mProductCommentGoodFragment);
                setCheckedTextColor(mTvProductCommentGoodNum, mTvGood);
                break;
            case R.id.ll_product_comment_mid:
                changeFragment(mProductCommentMidFragment);
                setCheckedTextColor(mTvProductCommentMidNum, mTvMid);
                break;
            case R.id.ll_product_comment_negative:
                changeFragment(mProductCommentNegativeFragment);
                setCheckedTextColor(mTvProductCommentNegativeNum, mTvNegative);
                break;
            case R.id.ll_product_comment_show:
                changeFragment(mProductCommentShowFragment);
                setCheckedTextColor(mTvProductCommentShowNum, mTvShow);
                break;
            case R.id.iv_back_product_comment:
                onBackPressed();
                break;
        }
    }

    /**
     * Hides rather than replaces, so each fragment keeps its views and state while hidden.
     * Example: from All, tapping Good the first time hides All and adds Good; tapping All later
     * finds it added, so Good is hidden and All shown. Tapping the tab already shown commits
     * nothing.
     */
    public void changeFragment(Fragment nextFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 如果要跳转的fragment和当前显示的fragment不相同
        if (!nextFragment.equals(mTempFragment)) {
            // 判断是否被添加过
            if (!nextFragment.isAdded()) {
                if (null != mTempFragment)
                //隐藏当前的fragment,添加下一个到activity中
                {
                ft.hide(mTempFragment)
                        .add(R.id.fl_product_comment, nextFragment)
                        .commit();
                }
            } else {
                if (null != mTempFragment) {
                    ft.hide(mTempFragment)
                            .show(nextFragment)
                            .commit();
                }
            }
            // Recorded only when the target differs, so the next call compares against the
            // fragment now on screen.
            mTempFragment = nextFragment;
        }
    }

    /**
     * Colors the new count and title labels red and turns the previous pair black. Example: with
     * All marked, tapping Good makes Good red and All black. Tapping All again keeps it red,
     * because the identity check skips the reset.
     */
    private void setCheckedTextColor(TextView checkedTextView, TextView textView) {
        checkedTextView.setTextColor(Color.RED);
        textView.setTextColor(Color.RED);
        if (null != previousChecked && previousChecked != checkedTextView) {
            previousChecked.setTextColor(Color.BLACK);
        }
        if (null != previousChecked_ && previousChecked_ != textView) {
            previousChecked_.setTextColor(Color.BLACK);
        }
        previousChecked = checkedTextView;
        previousChecked_ = textView;
    }

    /**
     * Returns the same list object this activity holds, so text set on its entries shows in the
     * tabs.
     */
    public ArrayList<TextView> getCommentNum() {
        return mProductCommentNum;
    }

    /**
     * Reveals the comment bar.
     */
    public void showCommentNum() {
        mLlComment.setVisibility(View.VISIBLE);
    }
}
