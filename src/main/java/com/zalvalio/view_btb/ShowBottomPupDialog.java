/*
 * Bottom-anchored quantity picker for a product page. It shows the product's image, name, stock
 * and tiered price, lets the user set a quantity with minus and plus buttons or by typing, and on
 * confirm either adds the product to the shopping cart or starts an immediate purchase. The
 * hosting Context is cast to ProductDeailActivtiy_btb throughout to read inventory, ids, name and
 * image and to update its cart badge. Quantity lives both in the count field and in the text
 * field; typed edits are debounced by 800 ms through delayRun, which clamps them to stock and to
 * the minimum tier start before count is updated. calculateTotalMoney maps a quantity to a price
 * tier, refreshes the unit-price label and returns the total rounded to two places.
 */
package com.zalvalio.view_btb;

import Fast.Helper.ImageHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.activity_btb.ProductDeailActivtiy_btb;
import com.zalvalio.activity_btb.SubmitOrderActivity_btb;
import com.zalvalio.bean_btb.TestApiAddToShoppingCar;
import com.zalvalio.bean_btb.TestApiProductPriceSectionBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through onClick; the listeners are attached in initView, after onCreate
 * has inflated the layout.
 */
public class ShowBottomPupDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTv_count_sell;
    private ImageView mIvDismissDialog;
    private ImageView mIvProductImage;
    private TextView mTvProductName;
    private TextView mTvProductRealPrice;
    private TextView mTvProductRepertory;
    private Button mBtReduceNum;
    private EditText mEtProductNum;
    private Button mBtAdd;
    private TextView mTvProductPriceTotaltocar;
    /**
     * Quantity that the buttons step from and that onClick checks against the bounds; initView
     * resets it to the smallest tier start, and delayRun sets it after a typed edit is clamped.
     */
    private int count = 1;
    /**
     * Last total computed by calculateTotalMoney. Because it is a field, a null or empty tier list
     * makes that method return the previous total again (initially 0.00).
     */
    private BigDecimal mTotalMoney = new BigDecimal(0);
    private TextView mTvProductNum;
    private Button mBtSureAddtocar;
    /**
     * Price tiers, each with limitStart, limitEnd and price. When this is null or empty, the
     * minimum quantity is 0 and totals are not recalculated.
     */
    private List<TestApiProductPriceSectionBean.DataBean> mPrductPriceSectionData;
    private ImageHelper mImageHelper;
    /**
     * Compared with ProductDeailActivtiy_btb.FLAG_ADD_CAR and FLAG_PURCHASE_NOW when confirm is
     * pressed; any other value makes confirm only close the dialog.
     */
    private int flag;
    private long mill;
    /**
     * Bound to the looper of the thread that creates the dialog; it carries the delayed delayRun
     * posts from the text watcher.
     */
    private Handler handler = new Handler();

    public ShowBottomPupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Anchors the window to the bottom centre and keeps the context, tiers and action flag for
     * later use. The context must be a ProductDeailActivtiy_btb because the other methods cast it.
     */
    public ShowBottomPupDialog(Context context, List<TestApiProductPriceSectionBean.DataBean> productPriceSection, int flag) {
        super(context, R.style.locationStyle);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        mContext = context;
        mPrductPriceSectionData = productPriceSection;
        this.flag = flag;
    }

    public ShowBottomPupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this inflation, so initView has to come after it.
        setContentView(R.layout.dialag_pay_btb);
        initView();
    }

    private void initView() {
        mTv_count_sell = (TextView) findViewById(R.id.tv_count_sell);
        mIvDismissDialog = (ImageView) findViewById(R.id.iv_dismiss_dialog);
        mIvProductImage = (ImageView) findViewById(R.id.iv_product_image);
        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvProductRealPrice = (TextView) findViewById(R.id.tv_product_real_price);
        mTvProductRepertory = (TextView) findViewById(R.id.tv_product_repertory);
        mBtReduceNum = (Button) findViewById(R.id.bt_reduce_num);
        mEtProductNum = (EditText) findViewById(R.id.et_product_num);
        mBtAdd = (Button) findViewById(R.id.bt_add_);
        mTvProductNum = (TextView) findViewById(R.id.tv_product_num);
        mTvProductPriceTotaltocar = (TextView) findViewById(R.id.tv_product_price_totaltocar);
        mBtSureAddtocar = (Button) findViewById(R.id.bt_sure_addtocar);
        mIvDismissDialog.setOnClickListener(this);
        mBtReduceNum.setOnClickListener(this);
        mBtAdd.setOnClickListener(this);
        mBtSureAddtocar.setOnClickListener(this);
        mEtProductNum.setEnabled(true);
        // The field, both quantity labels and count all start at the smallest tier start; with no
        // tiers that start is 0.
        mEtProductNum.setText("" + getLimitStart());
        mTv_count_sell.setText("" + getLimitStart());
        mTvProductNum.setText("" + getLimitStart());
        count = getLimitStart();
        // calculateTotalMoney also rewrites the unit-price label here, but two statements later
        // that label is replaced with the activity's price-section text.
        mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(getLimitStart())));
        mTvProductRepertory.setText("库存	" + ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum());
        mTvProductRealPrice.setText("¥" + ((ProductDeailActivtiy_btb) mContext).getProductPriceSection());
        // Created once and reused if initView runs again.
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper(mContext);
        }

        mImageHelper.setDefaultImageResId(R.drawable.p3_01);

        // Only the last "." is rewritten, so "p/a.jpg" becomes "p/a_4.jpg".
        String imageUrl = ((ProductDeailActivtiy_btb) mContext).getProductImageUrl();
        int dot = imageUrl.lastIndexOf(".");
        // A name with no dot at all is appended to the base path unchanged.
        mImageHelper.displayImage(mIvProductImage, "http://img0.shop.example/product/" +
                (dot < 0 ? imageUrl : imageUrl.substring(0, dot) + "_4" + imageUrl.substring(dot)));
        mTvProductName.setText(((ProductDeailActivtiy_btb) mContext).getProductName());

        mEtProductNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mill = System.currentTimeMillis();
                // Removing the pending run before posting a new one means only the last edit
                // within 800 ms takes effect. An emptied field cancels the pending check and posts
                // nothing, so count keeps its previous value.
                if(delayRun != null){
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                String str = mEtProductNum.getText().toString();
                if(!TextUtils.isEmpty(str)) {
                    //延迟800ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 800);
                }
            }
        });
    }

    /**
     * Debounced check of the typed quantity. A value above stock is replaced by the stock number;
     * a value below the smallest tier start is replaced by that start, but only when the start
     * does not exceed stock; anything else is accepted. Example with stock 30 and minimum 5: 40
     * becomes 30, 2 becomes 5, 12 stays. Each replacement calls setText, which fires the watcher
     * again and schedules one more run that then finds the value in range.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            String str = "";
            if (mEtProductNum != null) {
                str = mEtProductNum.getText().toString();
            } else {
                str = "";
            }
            if (!TextUtils.isEmpty(str.toString())) {
                // The stock check runs before the minimum check, so when stock is below the
                // minimum, a too-large entry still ends at the stock number.
                if (Integer.valueOf(str.toString().trim()) > ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum()) {
                    Toast.makeText(mContext, "库存数是"+((ProductDeailActivtiy_btb) mContext).getProductInventoryNum()+"超出库存了", Toast.LENGTH_SHORT).show();
                    calculateTotalMoney(((ProductDeailActivtiy_btb) mContext).getProductInventoryNum());

                    mEtProductNum.setText("" + ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum());
                    mEtProductNum.setSelection(mEtProductNum.getText().toString().trim().length());

                    mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(((ProductDeailActivtiy_btb) mContext).getProductInventoryNum())));
                    mTvProductNum.setText("" + ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum());
                    count = Integer.valueOf(((ProductDeailActivtiy_btb) mContext).getProductInventoryNum());
                } else {
                    if (Integer.valueOf(str.toString().trim()) < getLimitStart()
                            && getLimitStart() <= ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum()) {
                        Toast.makeText(mContext, "亲，不能低于起批数量", Toast.LENGTH_SHORT).show();
                        calculateTotalMoney(getLimitStart());

                        mEtProductNum.setText("" + getLimitStart());
                        mEtProductNum.setSelection(mEtProductNum.getText().toString().trim().length());

                        mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(getLimitStart())));
                        mTvProductNum.setText("" + getLimitStart());
                        count = Integer.valueOf(getLimitStart());
                        // Returning here keeps the rejected typed value from being applied after
                        // the reset.
                        return;
                    }

                    calculateTotalMoney(Integer.valueOf(str.toString()));
                    mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(Integer.parseInt(str.toString().trim()))));
                    mTvProductNum.setText("" + str);

                    // count follows the accepted text, so the plus and minus buttons step from the
                    // typed value.
                    count = Integer.valueOf(str);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss_dialog:
                dismiss();
                break;
            case R.id.bt_reduce_num:
                // Minus stops at the smallest tier start; the quantity label and the total are
                // refreshed from count either way.
                if (count > getLimitStart()) {
                    count--;
                    // setText also triggers the debounce, so delayRun checks this value again 800
                    // ms later.
                    mEtProductNum.setText("" + count);
                    mEtProductNum.setSelection(mEtProductNum.getText().toString().trim().length());
                } else {
                    Toast.makeText(mContext, "亲，不能低于起批数量", Toast.LENGTH_SHORT).show();
                }
                mTvProductNum.setText(mEtProductNum.getText().toString());

                mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(count)));

                break;
            case R.id.bt_add_:
                // This is the same as count < stock, so plus can reach exactly the stock number:
                // with stock 30, count 29 becomes 30 and count 30 is refused.
                if (count <= ((ProductDeailActivtiy_btb) mContext).getProductInventoryNum() - 1) {
                    count++;
                    mEtProductNum.setText("" + count);
                    mEtProductNum.setSelection(mEtProductNum.getText().toString().trim().length());
                    mTvProductNum.setText(mEtProductNum.getText().toString());
                    mTvProductPriceTotaltocar.setText("¥	" + String.valueOf(calculateTotalMoney(Integer.parseInt(mEtProductNum.getText().toString().trim()))));
                } else {
                    Toast.makeText(mContext, "超出库存了......", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_sure_addtocar:
                // Cancels the pending check and runs it at once, so a quantity typed within the
                // last 800 ms is clamped before it is sent.
                handler.removeCallbacks(delayRun);
                delayRun.run();
                dismiss();
                // Sends only a non-empty quantity at or above the minimum; the request methods
                // read the field again rather than count.
                if (!TextUtils.isEmpty(mEtProductNum.getText().toString().trim())
                        && Integer.parseInt(mEtProductNum.getText().toString().trim()) >= getLimitStart()) {
                    if (flag == ProductDeailActivtiy_btb.FLAG_ADD_CAR) {
                        addToCar();
                    } else if (flag == ProductDeailActivtiy_btb.FLAG_PURCHASE_NOW) {
                        purchaseNow();
                    }
                }
                break;
        }
    }

    /**
     * Requests an immediate purchase of the field's quantity. Response code 30000 opens
     * SubmitOrderActivity_btb, any other code shows the server message, and a failure shows a
     * network-error toast.
     */
    private void purchaseNow() {
        String userId = SpUtil.getString(mContext, "user_id", "");
        // Comma list of parameter names; it is both sent as a parameter and placed first in the
        // signature input.
        String str = "sortstr,UserID,ID,Quantity,IsCheck,Increase,ShopID,signid";
        String signid = SpUtil.getString(mContext, "signid", "");
        if (!TextUtils.isEmpty(mEtProductNum.getText().toString().trim())) {
            // The signature is Utils.argumentToMd5 over the name list, user id, product id,
            // quantity text, the two flags as "True" and "False", shop id and signid, joined
            // without separators. The flag text mirrors the true and false arguments, so changing
            // one means changing the other.
            Call<TestApiAddToShoppingCar> testApiCarBeanCall = NetWork.getNetWorkInstance().create(HttpInterface.class)
                    .purchaseNow(str, userId, ((ProductDeailActivtiy_btb) mContext).getProductId(),
                            Integer.parseInt(mEtProductNum.getText().toString().trim()), ((ProductDeailActivtiy_btb) mContext).getProductId(), true, false, ((ProductDeailActivtiy_btb) mContext).getShopId(), signid, Utils.argumentToMd5(str + userId + ((ProductDeailActivtiy_btb) mContext).getProductId() + (mEtProductNum.getText().toString().trim()) + "True" + "False" + ((ProductDeailActivtiy_btb) mContext).getShopId() + signid));
            testApiCarBeanCall.enqueue(new Callback<TestApiAddToShoppingCar>() {
                private TestApiAddToShoppingCar mBody;

                @Override
                public void onResponse(Call<TestApiAddToShoppingCar> call, Response<TestApiAddToShoppingCar> response) {
                    if (response.isSuccessful()) {
                        mBody = response.body();
                        // Only a successful HTTP response is examined; code 30000 selects the
                        // success path.
                        if (30000 == mBody.getCode()) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContext.startActivity(new Intent(mContext, SubmitOrderActivity_btb.class));
                                }
                            });
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, mBody.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<TestApiAddToShoppingCar> call, Throwable t) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Adds the field's quantity to the cart using the same signing scheme as purchaseNow, except
     * that both flags are true and appear as "True" "True" in the signature.
     */
    private void addToCar() {
        String userId = SpUtil.getString(mContext, "user_id", "");
        String str = "sortstr,UserID,ID,Quantity,IsCheck,Increase,ShopID,signid";
        String signid = SpUtil.getString(mContext, "signid", "");
        if (!TextUtils.isEmpty(mEtProductNum.getText())) {
            Call<TestApiAddToShoppingCar> testApiCarBeanCall = NetWork.getNetWorkInstance().create(HttpInterface.class)
                    .addToShoppingCar(str, userId, ((ProductDeailActivtiy_btb) mContext).getProductId(),
                            Integer.parseInt(mEtProductNum.getText().toString().trim()), true, true, ((ProductDeailActivtiy_btb) mContext).getShopId(), signid, Utils.argumentToMd5(str + userId + ((ProductDeailActivtiy_btb) mContext).getProductId() + (mEtProductNum.getText().toString().trim()) + "True" + "True" + ((ProductDeailActivtiy_btb) mContext).getShopId() + signid));
            testApiCarBeanCall.enqueue(new Callback<TestApiAddToShoppingCar>() {
                private TestApiAddToShoppingCar mBody;

                @Override
                public void onResponse(Call<TestApiAddToShoppingCar> call, Response<TestApiAddToShoppingCar> response) {
                    if (response.isSuccessful()) {
                        mBody = response.body();
                        if (30000 == mBody.getCode()) {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBody != null) {
                                        Toast.makeText(mContext, "" + mBody.getMsg(), Toast.LENGTH_SHORT).show();
                                        if (mBody.getData() != null) {
                                            ((ProductDeailActivtiy_btb) mContext).showProduct_ShoppingCarNum();
                                            // Badge text: counts from 1 to 99 are shown as they
                                            // are, and any other count, including 0, is shown as
                                            // 99+.
                                            if (mBody.getData().getCount() < 100 && mBody.getData().getCount() > 0) {
                                                ((ProductDeailActivtiy_btb) mContext).setProduct_shoppingCar_num("" + mBody.getData().getCount());
                                            } else {
                                                ((ProductDeailActivtiy_btb) mContext).setProduct_shoppingCar_num("99+");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, mBody.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<TestApiAddToShoppingCar> call, Throwable t) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Prices num against the tiers in list order. The first tier whose range contains num wins;
     * otherwise, if num is at least the last tier's start, the last tier's price is used;
     * otherwise the total becomes 0, the unit label becomes ¥0.0 and the loop moves on. Example
     * with tiers 1–9 at 10.0 and 10–99 at 8.0: 5 gives 50.00, 12 gives 96.00 on the first
     * iteration through the last-tier branch, and 0 gives 0.00. The unit-price label is updated as
     * a side effect.
     */
    private BigDecimal calculateTotalMoney(int num) {
        if (mPrductPriceSectionData != null && mPrductPriceSectionData.size() > 0) {
            for (int i = 0; i < mPrductPriceSectionData.size(); i++) {
                TestApiProductPriceSectionBean.DataBean dataBean = mPrductPriceSectionData.get(i);
                int limitStart = dataBean.getLimitStart();
                int limitEnd = dataBean.getLimitEnd();
                double price = dataBean.getPrice();
                if (num <= limitEnd && num >= limitStart) {
                    // num * price is a double product, so the BigDecimal carries any binary
                    // rounding until setScale rounds it to two places.
                    mTotalMoney = BigDecimal.valueOf(num * price);
                    mTvProductRealPrice.setText("¥" + dataBean.getPrice());
                    break;
                } else if (num >= mPrductPriceSectionData.get(mPrductPriceSectionData.size() - 1).getLimitStart()) {
                    mTotalMoney = BigDecimal.valueOf(num * mPrductPriceSectionData.get(mPrductPriceSectionData.size() - 1).getPrice());
                    mTvProductRealPrice.setText("¥" + mPrductPriceSectionData.get(mPrductPriceSectionData.size() - 1).getPrice());
                    break;
                } else {
                    mTotalMoney = BigDecimal.valueOf(0);
                    mTvProductRealPrice.setText("¥0.0");
                }
            }
        }
        //设置计算的数值小数点后两位，并且四舍五入
        return mTotalMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 将光标放置在输入框内容的最后面
     */
    public void setEditTestSelection() {
        mEtProductNum.setSelection(mEtProductNum.getText().toString().trim().length());
    }

    /**
     * Returns the smallest limitStart among the tiers, or 0 for a null or empty list; for example,
     * starts 10, 1 and 50 give 1. The list is rebuilt and sorted on every call.
     */
    private int getLimitStart() {
        if (mPrductPriceSectionData != null && mPrductPriceSectionData.size() > 0) {
            ArrayList<Integer> list = new ArrayList<>();
            if (mPrductPriceSectionData.size() == 1) {
                return mPrductPriceSectionData.get(0).getLimitStart();
            } else if (mPrductPriceSectionData.size() > 1) {
                for (int i = 0; i < mPrductPriceSectionData.size(); i++) {
                    list.add(mPrductPriceSectionData.get(i).getLimitStart());
                }
            }
            Collections.sort(list);
            if (list.size() > 0) {
                return list.get(0);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
