/*
 * Lets the user enter a recipient name, phone number, region and street address, then either
 * creates a new address or updates an existing one on the server. onCreate reads intent extras
 * that pick the mode and the caller type, and in edit mode the form is pre-filled. The region
 * comes from a three-level selection dialog that also supplies the county id. The save button
 * validates the form before posting. Each request carries user id and signid from SpUtil plus an
 * MD5 signature; on a success code the activity shows the server message, may hand the entered
 * address back to the caller, and finishes.
 */
package com.zalvalio.activity_btb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.bean_btb.AddressInfoBean;
import com.zalvalio.bean_btb.TestApiAddAddressInfoBean;
import com.zalvalio.bean_btb.TestApiGetAllAddressInfo;
import com.zalvalio.bean_btb.TestApiModificationAddressInfoBean;
import com.zalvalio.beans.AddressModule;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view.AddressSelectDialog;
import com.zalvalio.view_btb.widget.ChooseAddressPopuwindow;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Desc：新建或修改地址
 */
public class AddNewAddressActivity_btb extends Activity implements View.OnClickListener {

    /**
     * Result code for both the create and the edit flow; the returned Intent carries an
     * AddressInfoBean under the extra key address_info_from_modification, and the result is set
     * only when is_order was 1.
     */
    public static final int RESULT_CODE_MODIFICATION = 104;
    //修改地址或是添加新地址
    private boolean mCreate;
    private boolean isSelect = false;

    private ImageView mIvBackAddressInfoSb;
    private TextView mTitleAddressInfo;
    private EditText mEtDeliveryAddress;
    private EditText mEtPhone;
    private TextView mEtLocation;
    private EditText mEtDetailLocation;
    private CheckBox mCbDefault;
    private Button mBtAddressSave;

    //地址id
    private int mModicationAddressId;
    /**
     * County id sent as CountyID; starts as the edited address's county, then is replaced by the
     * third level of any completed region selection.
     */
    private int mCoutoryId;
    private ChooseAddressPopuwindow mChooseAddressPopuwindow;
    private ChooseAddressPopuwindow.Province.City.Area mCurrentArea;
    private ChooseAddressPopuwindow.Province.City mCurrentCity;
    private ChooseAddressPopuwindow.Province mCurrentProvince;
    private String mString;
    private ArrayList<TestApiGetAllAddressInfo.DataBean> mBeanList;
    private AddressInfoBean mModication_address;
    /**
     * 0 or 1, sent as DefaultAddr; the checkbox listener in initEvent keeps it in step with the
     * checkbox, and it stays 0 until the box is checked.
     */
    private int isDefaultAddress;
    /**
     * Equals 1 only when the caller passed is_order as 1; a missing extra gives 0 because getInt
     * defaults to 0.
     */
    private int mIs_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_new_address_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, mCreate stays false and the screen takes the edit path, which expects
        // modication_address to be set.
        if (extras != null) {
            //是否是修改地址还是新建地址
            mModication_address = (AddressInfoBean) extras.getSerializable("modication_address");
            //是否是在下单页面跳转过去的
            mIs_order = extras.getInt("is_order");
            mCreate = extras.getBoolean("create");
        }
        // initView must run before initEvent, which registers listeners on the views it looks up
        // and fills them.
        initView();
        initEvent();
    }

    private void initView() {
        mIvBackAddressInfoSb = (ImageView) findViewById(R.id.iv_back_address_info_sb);
        mTitleAddressInfo = (TextView) findViewById(R.id.title_address_info);
        mEtDeliveryAddress = (EditText) findViewById(R.id.et_delivery_address);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtLocation = (TextView) findViewById(R.id.et_location);
        mEtDetailLocation = (EditText) findViewById(R.id.et_detail_location);
        mCbDefault = (CheckBox) findViewById(R.id.cb_default);
        mBtAddressSave = (Button) findViewById(R.id.bt_address_save);
    }

    private void initEvent() {
        mEtLocation.setOnClickListener(this);
        mBtAddressSave.setOnClickListener(this);
        mIvBackAddressInfoSb.setOnClickListener(this);

        // Registered before the edit pre-fill below, so setChecked(true) there also sets
        // isDefaultAddress to 1 through this listener when the state changes.
        mCbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefaultAddress = 1;
                } else {
                    isDefaultAddress = 0;
                }
            }
        });

        // Edit mode: the caller must supply modication_address, because every field here is read
        // from it without a null check.
        if (!mCreate) {
            //如果是修改地址
            mEtDeliveryAddress.setText(mModication_address.getName());
            mEtPhone.setText(mModication_address.getPhoneNum());
            mEtLocation.setText(mModication_address.getAddressAreaContent());
            mEtDetailLocation.setText(mModication_address.getAddressDetailContent());

            // Moves the cursor to the end of the trimmed name so that typing continues after it.
            mEtDeliveryAddress.setSelection(mEtDeliveryAddress.getText().toString().trim().length());
            //获取地址id
            mModicationAddressId = mModication_address.getAddressId();
            mCoutoryId = mModication_address.getCountyID();
            if (1 == mModication_address.getDefaultAddress()) {
                mCbDefault.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden first so that it does not stay open over the dialog.
            case R.id.et_location:
                //地区
                hintKbTwo();

                AddressSelectDialog addressSelectDialog = new AddressSelectDialog(AddNewAddressActivity_btb.this);
                addressSelectDialog.show();
                // Sized after show() so the window exists; full display width and 5/7 of its
                // height in integer math, e.g. a 1920 px display gives 9600 / 7 = 1371 px.
                WindowManager.LayoutParams attributes = addressSelectDialog.getWindow().getAttributes();
                attributes.width = getWindowManager().getDefaultDisplay().getWidth();
                attributes.height = getWindowManager().getDefaultDisplay().getHeight() * 5 / 7;
                addressSelectDialog.getWindow().setAttributes(attributes);

                addressSelectDialog.setOnSelectCompleteListener(new AddressSelectDialog.SelectCompleteListener() {
                    @Override
                    public void selectInfo(ArrayList<AddressModule> addressModuleLists) {
                        // Only a full three-level pick updates the form; the label becomes
                        // name-name-name and the third entry's id becomes the county id, while any
                        // other list leaves both unchanged.
                        if (addressModuleLists != null && addressModuleLists.size() == 3) {
                            mEtLocation.setText(addressModuleLists.get(0).addressName + "-" + addressModuleLists.get(1).addressName + "-" + addressModuleLists.get(2).addressName);
                            mCoutoryId = addressModuleLists.get(2).addressId;
                        }
                    }
                });
                break;


            // Saving goes through validation, which starts the create or modify request only when
            // all fields pass.
            case R.id.bt_address_save:
                isAddressLegal();
                break;
            case R.id.iv_back_address_info_sb:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isSelect = false;
    }

    /**
     * Sends the edited address with the stored address id; isOrder decides whether the entered
     * data is returned to the caller before finishing.
     */
    private void modicationAddressInfo(final boolean isOrder) {
        String userId = SpUtil.getString(this, "user_id", "");
        String signId = SpUtil.getString(this, "signid", "");

        // The signature is the MD5 of the sortstr field list followed by the values appended in
        // list order with no separators, so changing any parameter or its order means changing
        // both the list and the concatenation.
        NetWork.getNetWorkInstance().create(HttpInterface.class)
                .modificationAddressInfo("sortstr,ID,UserID,Consignee,Addr,Tel,Mob,CountyID,DefaultAddr,signid", mModicationAddressId, userId
                        , mEtDeliveryAddress.getText().toString().trim(), mEtDetailLocation.getText().toString().trim(), "", mEtPhone.getText().toString().trim()
                        , mCoutoryId, isDefaultAddress, signId
                        , Utils.argumentToMd5("sortstr,ID,UserID,Consignee,Addr,Tel,Mob,CountyID,DefaultAddr,signid" + mModicationAddressId + userId
                                + mEtDeliveryAddress.getText().toString().trim() + mEtDetailLocation.getText().toString().trim()
                                + mEtPhone.getText().toString().trim() + mCoutoryId + isDefaultAddress + signId))
                .enqueue(new Callback<TestApiModificationAddressInfoBean>() {
                    @Override
                    public void onResponse(Call<TestApiModificationAddressInfoBean> call, Response<TestApiModificationAddressInfoBean> response) {
                        if (response.isSuccessful()) {
                            final TestApiModificationAddressInfoBean testApiModificationAddressInfoBean = response.body();
                            // Only code 30000 counts as success; any other code shows the server's
                            // message and keeps the form open so the user can correct it.
                            if (30000 == testApiModificationAddressInfoBean.getCode()) {
                                // Toasts, setResult and finish are posted through
                                // Utils.runOnUIThread, since they touch the UI.
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AddNewAddressActivity_btb.this, testApiModificationAddressInfoBean.getMsg(), Toast.LENGTH_SHORT).show();

                                        // isOrder is mIs_order == 1 here; the returned bean copies
                                        // the stored id and the trimmed form text.
                                        if (isOrder) {
                                            //如果是在下单页面跳转过来的，则回传addressid回去
                                            AddressInfoBean addressInfoBean = new AddressInfoBean();
                                            addressInfoBean.setAddressId(mModicationAddressId);
                                            addressInfoBean.setPhoneNum(mEtPhone.getText().toString().trim());
                                            addressInfoBean.setName(mEtDeliveryAddress.getText().toString().trim());
                                            addressInfoBean.setAddressAreaContent(mEtLocation.getText().toString().trim());
                                            addressInfoBean.setAddressDetailContent(mEtDetailLocation.getText().toString().trim());

                                            Intent intent = new Intent();
                                            intent.putExtra("address_info_from_modification", addressInfoBean);
                                            setResult(RESULT_CODE_MODIFICATION, intent);

                                        }
                                        // Finishes after every success; when no result was set,
                                        // the caller sees the default canceled result.
                                        finish();
                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AddNewAddressActivity_btb.this, testApiModificationAddressInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                    // Transport failures show a generic network error and leave the form
                    // unchanged, so the user can press save again.
                    @Override
                    public void onFailure(Call<TestApiModificationAddressInfoBean> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddNewAddressActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 地址是否合法
     */
    private void isAddressLegal() {
        // All four fields must be non-empty after trimming and the phone must pass isMobileNO
        // before any request starts.
        if ((!TextUtils.isEmpty(mEtDeliveryAddress.getText().toString().trim()))
                && (!TextUtils.isEmpty(mEtDetailLocation.getText().toString().trim()))
                && isMobileNO(mEtPhone.getText().toString().trim()) && (!TextUtils.isEmpty(mEtLocation.getText().toString().trim()))) {

            // An area label equal to this literal is treated as not chosen and reported with the
            // same message as an empty area.
            if (!("请选择".equals(mEtLocation.getText().toString().trim()))) {

                // The four branches reduce to two cases: mCreate sends a create request with
                // isOrder = mIs_order != 1, and edit mode sends a modify request with isOrder =
                // mIs_order == 1. In both cases the result is returned only when mIs_order is 1.
                if (mCreate && mIs_order != 1) {
                    //添加地址
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a new thread that only builds and enqueues the call; enqueue
                            // is asynchronous, so the thread ends almost at once.
                            addNewAddress2Serve(mIs_order != 1);
                        }
                    }).start();

                } else if (!mCreate && mIs_order == 1) {
                    //修改地址
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            modicationAddressInfo(mIs_order == 1);

                        }
                    }).start();

                } else if (mCreate && mIs_order == 1) {
                    //添加地址
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            addNewAddress2Serve(mIs_order != 1);
                        }
                    }).start();

                } else if (!mCreate && mIs_order != 1) {
                    //修改地址
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            modicationAddressInfo(mIs_order == 1);

                        }
                    }).start();

                }

            } else {
                Toast.makeText(AddNewAddressActivity_btb.this, "请填写收货人所在地区", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Only the first failing check is reported, in this order: name, detail address, empty
            // phone, phone format, area.
            if (TextUtils.isEmpty(mEtDeliveryAddress.getText().toString().trim())) {
                Toast.makeText(AddNewAddressActivity_btb.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(mEtDetailLocation.getText().toString().trim())) {
                    Toast.makeText(AddNewAddressActivity_btb.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                        Toast.makeText(AddNewAddressActivity_btb.this, "请填写收货人电话号码", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isMobileNO(mEtPhone.getText().toString().trim())) {
                            Toast.makeText(AddNewAddressActivity_btb.this, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(mEtLocation.getText().toString().trim())) {
                                Toast.makeText(AddNewAddressActivity_btb.this, "请填写收货人所在地区", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * 添加新地址
     */
    private void addNewAddress2Serve(final boolean isOrder) {
        String userId = SpUtil.getString(this, "user_id", "");
        String signId = SpUtil.getString(this, "signid", "");

        // Creates the address with the same signing scheme as the modify call, except that the
        // list and concatenation start with UserID and CountyID and have no ID.
        NetWork.getNetWorkInstance().create(HttpInterface.class)
                .addAddressInfo("sortstr,UserID,CountyID,Consignee,Addr,Tel,Mob,DefaultAddr,signid", userId, mCoutoryId
                        , mEtDeliveryAddress.getText().toString().trim(), mEtDetailLocation.getText().toString().trim(), "", mEtPhone.getText().toString().trim(), isDefaultAddress, signId
                        , Utils.argumentToMd5("sortstr,UserID,CountyID,Consignee,Addr,Tel,Mob,DefaultAddr,signid" + userId + mCoutoryId
                                + mEtDeliveryAddress.getText().toString().trim() + mEtDetailLocation.getText().toString().trim()
                                + mEtPhone.getText().toString().trim() + isDefaultAddress + signId))
                .enqueue(new Callback<TestApiAddAddressInfoBean>() {
                    @Override
                    public void onResponse(Call<TestApiAddAddressInfoBean> call, Response<TestApiAddAddressInfoBean> response) {
                        if (response.isSuccessful()) {
                            final TestApiAddAddressInfoBean testApiAddAddressInfoBean = response.body();

                            // A missing body skips both branches, so nothing is shown and the form
                            // stays open.
                            if (testApiAddAddressInfoBean != null && testApiAddAddressInfoBean.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AddNewAddressActivity_btb.this, testApiAddAddressInfoBean.getMsg(), Toast.LENGTH_SHORT).show();

                                        // isOrder here is mIs_order != 1, so this branch runs only
                                        // when mIs_order is 1, that is, when the screen came from
                                        // the order page.
                                        if (!isOrder) {
                                            //如果是在下单界面跳转过来的
                                            AddressInfoBean addressInfoBean = new AddressInfoBean();
                                            // Unlike the modify flow, the address id comes from
                                            // the server's data field, since a new address has no
                                            // id yet.
                                            addressInfoBean.setAddressId(testApiAddAddressInfoBean.getData());
                                            addressInfoBean.setPhoneNum(mEtPhone.getText().toString().trim());
                                            addressInfoBean.setName(mEtDeliveryAddress.getText().toString().trim());
                                            addressInfoBean.setAddressAreaContent(mEtLocation.getText().toString().trim());
                                            addressInfoBean.setAddressDetailContent(mEtDetailLocation.getText().toString().trim());

                                            Intent intent = new Intent();
                                            intent.putExtra("address_info_from_modification", addressInfoBean);
                                            setResult(RESULT_CODE_MODIFICATION, intent);

                                        }
                                        // Finishes after every success, with or without a result.
                                        finish();
                                    }
                                });
                            } else if (testApiAddAddressInfoBean != null) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AddNewAddressActivity_btb.this, testApiAddAddressInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }

                    // Same failure handling as the modify request: a generic network toast, with
                    // the form kept.
                    @Override
                    public void onFailure(Call<TestApiAddAddressInfoBean> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddNewAddressActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 判断手机号是否合法
     */
    private boolean isMobileNO(String mobiles) {
        // Empty input fails at once; otherwise the whole string must match, e.g. 13812345678
        // passes while 12812345678 (second digit 2) or a 10-digit number fails.
        if (TextUtils.isEmpty(mobiles)) return false;
        // Eleven digits in total: a leading 1, a second digit from 3 to 9, then nine more digits.
        String telRegex = "[1][3456789]\\d{9}";
        return mobiles.matches(telRegex);
    }


    /**
     * Hides the soft keyboard belonging to the focused view, if any.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view or a window token, nothing can be hidden, and the call is
        // skipped.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
