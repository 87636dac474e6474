/*
 * Shows the user's orders in five pages: all orders, awaiting payment, awaiting shipment, awaiting
 * receipt and awaiting review. A strip of tabs above the pages tracks the pager and also drives
 * it. The starting page comes from the "ordertype" intent extra. initHeader rebuilds the whole
 * strip each time the selected page changes, and a tap on a tab moves the pager to the tab's
 * index.
 */
package com.zalvalio.activity_btb;

import Fast.Activity.BaseFragment;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.Fragment_btb.AllOrderFragment_btb;
import com.zalvalio.Fragment_btb.WaitConsigneeFragment_btb;
import com.zalvalio.Fragment_btb.WaitEvaluation_btb;
import com.zalvalio.Fragment_btb.WaitPayFragment_btb;
import com.zalvalio.Fragment_btb.WaitSendFragment_btb;
import com.zalvalio.activity.MyActivity;
import com.zalvalio.adapter.MyFragmentAdapter;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.WHManager;
import com.zalvalio.utils_btb.StatusBarUtil;
import Fast.View.MyViewPager;

import java.util.ArrayList;

/**
 * 我的订单
 */

public class Activity_shoporder_btb extends MyActivity implements View.OnClickListener {

    private MyViewPager vp_shoporder;
    private ImageView mIv_back_product_order_info_sb;

    @Override
    public int setContentView() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        return R.layout.activity_shoporder_btb;
    }

    @Override
    public void init() {
        // Draws the strip with the first tab selected before the pager exists. initViewPager then
        // redraws it for the requested page.
        initHeader(0);
        initViewPager();
    }

    @Override
    public void setDate() {
        mIv_back_product_order_info_sb = (ImageView) findViewById(R.id.iv_back_product_order_info_sb);
        mIv_back_product_order_info_sb.setOnClickListener(this);
    }

    private void initViewPager() {
        // The index must be 0 to 4, in the same order as the fragments below; the default 0 opens
        // all orders.
        int position = getIntent().getIntExtra("ordertype", 0);
        vp_shoporder = (MyViewPager) findViewById(R.id.vp_shoporder);
        // Fragments are added in the same order as orderTypesName in initHeader, because a tab's
        // index is used directly as the page index.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new AllOrderFragment_btb());
        fragments.add(new WaitPayFragment_btb());
        fragments.add(new WaitSendFragment_btb());
        fragments.add(new WaitConsigneeFragment_btb());
        fragments.add(new WaitEvaluation_btb());
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        vp_shoporder.setAdapter(myFragmentAdapter);
        // Called explicitly because the page listener is attached only after setCurrentItem, so
        // that first selection does not reach onPageSelected.
        initHeader(position);
        vp_shoporder.setCurrentItem(position);
        vp_shoporder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initHeader(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initHeader(int position) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_shoporder);
        // Existing tabs are removed so that each call rebuilds the strip instead of adding to it.
        linearLayout.removeAllViews();
        final String[] orderTypesName = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        for (int i = 0; i < orderTypesName.length; i++) {
            TextView itemView = new TextView(currContext);
            // The tag stores the tab index, which the click listener reads back to select the
            // matching page.
            itemView.setTag(i);
            itemView.setTextSize(15);
            itemView.setText(orderTypesName[i]);
            itemView.setPadding(10, 10, 10, 10);
            itemView.setGravity(Gravity.CENTER);
            // The selected tab gets the main colour and a 16 size; the others use the default
            // colour at 15.
            if (position == i) {
                itemView.setTextColor(getResources().getColor(R.color.color_main));
                itemView.setTextSize(16);
            } else {
                itemView.setTextSize(15);
                itemView.setTextColor(getResources().getColor(R.color.defcolor0));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp_shoporder.setCurrentItem((Integer) v.getTag());
                }
            });
            // Each tab gets an equal share of the window width. On a 1080-pixel-wide screen the
            // five tabs are 216 pixels each.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(WHManager.getWindowWH(this)[0] / orderTypesName.length, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.iv_back_product_order_info_sb:
                this.onBackPressed();
                break;
        }
    }
}
