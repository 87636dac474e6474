/*
 * Shows three header lines taken from intent extras and a list of tracking steps from a
 * serializable extra. When there are no steps, a placeholder view is shown instead. A missing
 * extra gives an empty header value or an empty list rather than a crash.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.adapter_btb.ShowOrderLogisticsAdapter;
import com.zalvalio.bean_btb.TestApiGetOrderDetailInfoBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流: the carrier, waybill number and tracking steps OrderDetailActivity_btb passes in
 * ("order_no", "company", "number", "order_logistics").
 */
public class Order_Logistics_Activtiy_btb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_logistics_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);

        ((TextView) findViewById(R.id.tv_order_no_logistics_btb)).setText("订单编号：\t" + extra("order_no"));
        ((TextView) findViewById(R.id.tv_company_logistics_btb)).setText("物流公司：\t" + extra("company"));
        ((TextView) findViewById(R.id.tv_number_logistics_btb)).setText("运单编号：\t" + extra("number"));
        findViewById(R.id.iv_back_logistics_btb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter owns a fresh list. The list stays empty unless the extra really is a List,
        // and setEmptyView then shows the placeholder.
        ArrayList<TestApiGetOrderDetailInfoBean.DataBean.OrderDistributionBean> steps = new ArrayList<>();
        Object list = getIntent().getSerializableExtra("order_logistics");
        if (list instanceof List) {
            steps.addAll((List<TestApiGetOrderDetailInfoBean.DataBean.OrderDistributionBean>) list);
        }
        ListView listView = (ListView) findViewById(R.id.lv_logistics_btb);
        listView.setAdapter(new ShowOrderLogisticsAdapter(this, steps));
        listView.setEmptyView(findViewById(R.id.tv_empty_logistics_btb));
    }

    // 未传的字段显示为空
    private String extra(String name) {
        // Bundle.get accepts an extra of any type, so a numeric waybill such as the long 123 shows
        // as "123". A missing Bundle or key gives "".
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
        return value == null ? "" : value.toString();
    }
}
