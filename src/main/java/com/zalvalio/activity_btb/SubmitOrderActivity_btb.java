/*
 * Builds a checkout screen from three requests started together in onCreate: the checked cart
 * products with their total, a default address, and the pay ways as radio buttons. They can answer
 * in any order, and each one updates only its own views and fields. submitOrder requires an
 * address, products and a checked pay way, then signs and sends the order. On success it hands the
 * new order's ID, number, amount and pay way to PayCenterActivity_btb, returns RESULT_OK and
 * closes.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.adapter_btb.SubmitOrderProductAdapter;
import com.zalvalio.bean_btb.AddressInfoBean;
import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.bean_btb.TestApiGetDeliveryAddress;
import com.zalvalio.bean_btb.TestApiGetProductPayWayBean;
import com.zalvalio.bean_btb.TestApiGetShoppingCarInfo;
import com.zalvalio.bean_btb.TestApiSubmitOrderBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提交订单: the checked products of the business cart (getCheckedShoppingCarPrductList), the
 * delivery address (the default one until another is chosen), a pay way of those
 * getProductPayWay offers, and a note; submitOrder places the order, then PayCenterActivity_btb
 * shows it as submitted.
 */
public class SubmitOrderActivity_btb extends Activity implements View.OnClickListener {
    /**
     * Request code for the address picker. onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int SELECT_ADDRESS = 1;
    /**
     * Field order for the submit signature. Vastr hashes this string followed by UserID,
     * AddressID, PayWayChildID and signid in that order, so the string and the hash input must
     * change together.
     */
    private static final String SORT_ORDER = "sortstr,UserID,AddressID,PayWayChildID,signid";

    private TextView mTv_consignee;
    private TextView mTv_address;
    private TextView mTv_total;
    /**
     * Each child's view ID is its pay way's child ID, so the checked ID is the value sent as
     * PayWayChildID.
     */
    private RadioGroup mRg_pay_way;
    /**
     * Its text is trimmed and sent as Remark.
     */
    private TextView mEt_remark;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private final ArrayList<ShoppingCarInfoBean> mProducts = new ArrayList<>();
    private SubmitOrderProductAdapter mAdapter;
    /**
     * Sum of price times quantity, using prices already rounded to 2 places. It starts at zero, so
     * the label reads 0.00 until the cart arrives.
     */
    private BigDecimal mTotal = BigDecimal.ZERO;
    /**
     * 0 means no address is chosen. submitOrder refuses to send while it is 0, and the
     * default-address response fills it only while it is still 0.
     */
    private int mAddressId;
    private String mUserId;
    private String mSignid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit_order_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        mTv_consignee = (TextView) findViewById(R.id.tv_consignee_submit_order_btb);
        mTv_address = (TextView) findViewById(R.id.tv_address_submit_order_btb);
        mTv_total = (TextView) findViewById(R.id.tv_total_submit_order_btb);
        mRg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way_submit_order_btb);
        mEt_remark = (TextView) findViewById(R.id.et_remark_submit_order_btb);
        mAdapter = new SubmitOrderProductAdapter(this, mProducts);
        ((ListView) findViewById(R.id.lv_product_submit_order_btb)).setAdapter(mAdapter);
        findViewById(R.id.iv_back_submit_order_btb).setOnClickListener(this);
        findViewById(R.id.ll_address_submit_order_btb).setOnClickListener(this);
        findViewById(R.id.bt_submit_order_btb).setOnClickListener(this);
        // Both values are read once and reused to sign every request made from this screen.
        mUserId = SpUtil.getString(this, "user_id", "");
        mSignid = SpUtil.getString(this, "signid", "");
        // Shows ¥0.00 at once. requestProducts redraws the label when products arrive.
        showTotal();
        // The three requests run in parallel with no ordering between their responses.
        requestProducts();
        requestDefaultAddress();
        requestPayWays();
    }

    // 可选的支付方式, 单选按钮的id即支付方式编号
    private void requestPayWays() {
        String sort = "sortstr,UserID,signid";
        JSONObject json = new JSONObject();
        try {
            json.put("sortstr", sort);
            json.put("UserID", mUserId);
            json.put("signid", mSignid);
            json.put("Vastr", Utils.argumentToMd5(sort + mUserId + mSignid));
        } catch (JSONException e) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        NetWork.getNetWorkInstance().create(HttpInterface.class).getProductPayWay(body).enqueue(new Callback<TestApiGetProductPayWayBean>() {
            @Override
            public void onResponse(Call<TestApiGetProductPayWayBean> call, Response<TestApiGetProductPayWayBean> response) {
                TestApiGetProductPayWayBean bean = response.body();
                if (bean == null || bean.getCode() != 30000 || bean.getData() == null) {
                    return;
                }
                // Clearing first prevents duplicate buttons when submitOrder calls this method
                // again.
                mRg_pay_way.removeAllViews();
                for (TestApiGetProductPayWayBean.DataBean way : bean.getData()) {
                    RadioButton button = new RadioButton(SubmitOrderActivity_btb.this);
                    // RadioGroup.getCheckedRadioButtonId later returns this ID directly.
                    button.setId(way.getPayWayChildID());
                    button.setText(way.getName());
                    mRg_pay_way.addView(button);
                }
                // The first way is preselected, so a user who never taps any button still submits
                // with that way.
                if (mRg_pay_way.getChildCount() > 0) {
                    mRg_pay_way.check(mRg_pay_way.getChildAt(0).getId());
                }
            }

            @Override
            public void onFailure(Call<TestApiGetProductPayWayBean> call, Throwable t) {
                Toast.makeText(SubmitOrderActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 购物车中已勾选的商品
    private void requestProducts() {
        String sort = "sortstr,UserID,signid";
        NetWork.getNetWorkInstance().create(HttpInterface.class)
                .getCheckedShoppingCarPrductList(sort, mUserId, mSignid, Utils.argumentToMd5(sort + mUserId + mSignid))
                .enqueue(new Callback<TestApiGetShoppingCarInfo>() {
                    @Override
                    public void onResponse(Call<TestApiGetShoppingCarInfo> call, Response<TestApiGetShoppingCarInfo> response) {
                        TestApiGetShoppingCarInfo body = response.body();
                        if (body == null || body.getCode() != 30000 || body.getData() == null) {
                            // A null body shows the network message. A body with a bad code or no
                            // data shows the server's msg.
                            Toast.makeText(SubmitOrderActivity_btb.this, body == null ? "网络异常" : body.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Resetting the list and total first means a response replaces the
                        // previous contents instead of adding to them.
                        mProducts.clear();
                        mTotal = BigDecimal.ZERO;
                        // Items from every shop are flattened into one list and one total.
                        for (TestApiGetShoppingCarInfo.DataBean shop : body.getData()) {
                            for (TestApiGetShoppingCarInfo.DataBean.CartlistBean item : shop.getCartlist()) {
                                ShoppingCarInfoBean product = new ShoppingCarInfoBean();
                                product.setProduct(item.getID());
                                product.setPro_Name(item.getPro_Name());
                                // The price is rounded half-up to 2 places before totalling, for
                                // example 12.345 to 12.35, so the total matches the line prices
                                // shown.
                                product.setPrice(BigDecimal.valueOf(item.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                                // The regex matches only the final dot, so "a.b.jpg" becomes
                                // "a.b_4.jpg". A name with no dot is left unchanged.
                                product.setPro_pic("http://img0.shop.example/product/" + item.getPro_pic().replaceFirst("\\.(?=[^.]*$)", "_4."));
                                product.setQuantity(item.getQuantity());
                                mProducts.add(product);
                                // For example, 12.35 × 3 adds 37.05 to mTotal.
                                mTotal = mTotal.add(product.getPrice().multiply(BigDecimal.valueOf(item.getQuantity())));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        showTotal();
                    }

                    @Override
                    public void onFailure(Call<TestApiGetShoppingCarInfo> call, Throwable t) {
                        Toast.makeText(SubmitOrderActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 默认收货地址(没有默认时取第一个)
    private void requestDefaultAddress() {
        String sort = "sortstr,UserID,State,signid";
        NetWork.getNetWorkInstance().create(HttpInterface.class)
                .getDeliveryAddress(sort, mUserId, 0, mSignid, Utils.argumentToMd5(sort + mUserId + 0 + mSignid))
                .enqueue(new Callback<TestApiGetDeliveryAddress>() {
                    @Override
                    public void onResponse(Call<TestApiGetDeliveryAddress> call, Response<TestApiGetDeliveryAddress> response) {
                        TestApiGetDeliveryAddress body = response.body();
                        // An address the user has already picked (mAddressId not 0) is kept over a
                        // late response. Only the presence of data is checked, and an empty list
                        // leaves the address unset.
                        if (mAddressId != 0 || body == null || body.getData() == null || body.getData().isEmpty()) {
                            return;
                        }
                        List<TestApiGetDeliveryAddress.DataBean> data = body.getData();
                        // The first entry is the fallback, and the first entry with DefaultAddr 1
                        // replaces it. For DefaultAddr values [0,1,1], the second entry is chosen.
                        TestApiGetDeliveryAddress.DataBean chosen = data.get(0);
                        for (TestApiGetDeliveryAddress.DataBean address : data) {
                            if (address.getDefaultAddr() == 1) {
                                chosen = address;
                                break;
                            }
                        }
                        // Building the same AddressInfoBean that the picker returns lets
                        // showAddress serve both paths.
                        AddressInfoBean info = new AddressInfoBean();
                        info.setName(chosen.getConsignee());
                        info.setPhoneNum(chosen.getMob());
                        info.setAddressAreaContent(chosen.getMyArea());
                        info.setAddressDetailContent(chosen.getAddr());
                        info.setAddressId(chosen.getID());
                        showAddress(info);
                    }

                    @Override
                    public void onFailure(Call<TestApiGetDeliveryAddress> call, Throwable t) {
                    }
                });
    }

    private void showAddress(AddressInfoBean info) {
        // Setting this field is what allows submitOrder to proceed and stops a later
        // default-address response from overriding the choice.
        mAddressId = info.getAddressId();
        mTv_consignee.setText(info.getName() + "\t\t" + info.getPhoneNum());
        mTv_address.setText(info.getAddressAreaContent() + info.getAddressDetailContent());
    }

    private void showTotal() {
        // For example, a total of 37.05 shows as 合计：¥37.05.
        mTv_total.setText("合计：¥" + mTotal.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_submit_order_btb:
                finish();
                break;
            case R.id.ll_address_submit_order_btb:
                Intent intent = new Intent(this, DeliveryAddressActivity_btb.class);
                // The picker's answer is used only if it returns
                // DeliveryAddressActivity_btb.RESULT_CODE with data.
                intent.putExtra("is_Submit_order", 1);
                intent.putExtra("addressId", mAddressId);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.bt_submit_order_btb:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code or missing data keeps the current address.
        if (requestCode == SELECT_ADDRESS && resultCode == DeliveryAddressActivity_btb.RESULT_CODE && data != null) {
            showAddress((AddressInfoBean) data.getSerializableExtra("address_info"));
        }
    }

    private void submitOrder() {
        // A repeat tap reported by Utils.isFastDoubleClick is dropped, so one order is not
        // submitted twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (mAddressId == 0) {
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mProducts.isEmpty()) {
            Toast.makeText(this, "没有要结算的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        final int payWay = mRg_pay_way.getCheckedRadioButtonId();
        // Nothing checked: an empty group means the pay ways never loaded, so they are requested
        // again. The user still has to tap submit once more.
        if (payWay <= 0) {
            if (mRg_pay_way.getChildCount() == 0) {
                requestPayWays();
            }
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("sortstr", SORT_ORDER);
            json.put("UserID", mUserId);
            json.put("AddressID", mAddressId);
            json.put("PayWayChildID", payWay);
            json.put("Remark", mEt_remark.getText().toString().trim());
            json.put("signid", mSignid);
            // Remark is sent but is not part of the hash. For example, the hash input is
            // SORT_ORDER + "u1" + 5 + 4 + signid.
            json.put("Vastr", Utils.argumentToMd5(SORT_ORDER + mUserId + mAddressId + payWay + mSignid));
        } catch (JSONException e) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        NetWork.getNetWorkInstance().create(HttpInterface.class).submitOrder(body).enqueue(new Callback<TestApiSubmitOrderBean>() {
            @Override
            public void onResponse(Call<TestApiSubmitOrderBean> call, Response<TestApiSubmitOrderBean> response) {
                TestApiSubmitOrderBean bean = response.body();
                // A null body toasts the network message. Otherwise the server's msg explains the
                // refusal.
                if (bean == null || bean.getCode() != 30000 || bean.getData() == null) {
                    Toast.makeText(SubmitOrderActivity_btb.this, bean == null ? "网络异常" : bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SubmitOrderActivity_btb.this, PayCenterActivity_btb.class);
                intent.putExtra("order_id_pay", bean.getData().getOrderID());
                intent.putExtra("order_num", bean.getData().getNumber());
                // The sum becomes 2-decimal text rounded half-up, so 37.049 becomes "37.05".
                intent.putExtra("order_money", BigDecimal.valueOf(bean.getData().getSumMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                intent.putExtra("isOnLinePay", payWay);
                // False marks the order as just placed. OrderToPayCentryActivity_btb sends true
                // together with a payResult.
                intent.putExtra("isFromPayCenter", false);
                startActivity(intent);
                // The caller gets RESULT_OK, and this screen closes so that going back skips the
                // checkout.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<TestApiSubmitOrderBean> call, Throwable t) {
                Toast.makeText(SubmitOrderActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
