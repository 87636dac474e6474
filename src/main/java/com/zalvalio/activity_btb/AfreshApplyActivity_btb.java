/*
 * Collects a business-license code, two phone numbers and a license photo, uploads the photo first
 * and then submits all the details to the server. onCreate reads the "license", "mob" and "tel"
 * extras and initEvent puts them into the fields. Tapping the photo opens a picker dialog, and the
 * chosen file is compressed on a worker thread and uploaded; the URL the server returns is kept in
 * mImgUrl. Submission refuses to run until mImgUrl is set, so the photo upload must finish before
 * the details go out. A response code of 30000 closes this screen and opens
 * AfterUpLoadBusinessInfoActivity_btb.
 */
package com.zalvalio.activity_btb;

import Fast.Dialog.MyPhotoDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvalio.bean_btb.TestApiUpLoadBusinessInfoBean;
import com.zalvalio.bean_btb.TestApiUpLoadImageBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;
import com.zalvalio.utils_btb.CompressPic;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.ToBase64;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view_btb.MyPhotoDialog_btb;
import com.zalvalio.view_btb.widget.ShowSelectPhotoDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传营业执照信息界面
 */
public class AfreshApplyActivity_btb extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView mIvBack;
    private EditText mEtBusinessLicenseNum;
    private ImageView mIvBusinessLicensePic;
    private Button mBtSubmitBusinessLicense;
    /**
     * Created lazily the first time a photo is picked and shown before compression starts, so
     * every later upload callback that calls dismiss() finds it already built.
     */
    private ProgressDialog mPb;
    /**
     * Filled from the "tel" extra and sent in the Tel slot; unlike the mobile field, it is not
     * validated before submission.
     */
    private EditText mEt_business_num;
    /**
     * Filled from the "mob" extra; it must pass isMobileNO before anything is submitted, and it is
     * sent in the Mob slot.
     */
    private EditText mEt_business_phone_num;
    private String mMob;
    private String mTel;
    private String mPicUrl;
    private String mLicense;
    private String photoPath;
    private String mPicturePath;
    private MyPhotoDialog_btb mPhotoDialog;
    private ShowSelectPhotoDialog mShowSelectPhotoDialog;
    private Bitmap myBitmap;
    /**
     * Stays null until an upload callback sets it on the UI thread with the server's data; while
     * it is empty, the submit button only shows a toast.
     */
    private String mImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_up_loading_bussiness_license_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);

        Intent intent = getIntent();
        // A missing extra gives null, and setText(null) in initEvent then leaves that field empty.
        if (intent != null) {
            mLicense = intent.getStringExtra("license");
            mMob = intent.getStringExtra("mob");
            mTel = intent.getStringExtra("tel");
            mPicUrl = intent.getStringExtra("picUrl");
        }

        // initView must run first, because initEvent uses the view references it assigns.
        initView();
        initEvent();
    }

    private void initView() {
        mEt_business_num = (EditText) findViewById(R.id.et_business_num);
        mEt_business_phone_num = (EditText) findViewById(R.id.et_business_phone_num);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtBusinessLicenseNum = (EditText) findViewById(R.id.et_business_license_num);
        mIvBusinessLicensePic = (ImageView) findViewById(R.id.iv_business_license_pic);
        mBtSubmitBusinessLicense = (Button) findViewById(R.id.bt_submit_business_license);
        mEt_business_num.setOnFocusChangeListener(this);
        mEt_business_phone_num.setOnFocusChangeListener(this);

        mEtBusinessLicenseNum.setOnFocusChangeListener(this);
        mEtBusinessLicenseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the code at 20 characters. For example, pasting 25 characters cuts the text
                // to its first 20 and moves the cursor to the end. The setText call fires this
                // watcher again, but the shorter text skips the branch, so it does not recurse.
                if (editable.toString().length() > 20) {
                    mEtBusinessLicenseNum.setText(editable.toString().trim().substring(0, 20));
                    mEtBusinessLicenseNum.setSelection(20);
                    Toast.makeText(AfreshApplyActivity_btb.this, "请检查统一社会信用代码编号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mBtSubmitBusinessLicense.setOnClickListener(this);
        mIvBusinessLicensePic.setOnClickListener(this);
        // 设置值
        mEtBusinessLicenseNum.setText(mLicense);
        mEt_business_phone_num.setText(mMob);
        mEt_business_num.setText(mTel);
        // Built once and reused for every photo pick; bindPhoto only shows and hides it.
        if (mPhotoDialog == null){
            mPhotoDialog = new MyPhotoDialog_btb(AfreshApplyActivity_btb.this);
        }
        if (mEtBusinessLicenseNum!=null){
            FastUtils.KeyBoard(mEtBusinessLicenseNum, "open");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_business_license_pic:
                // Closes the keyboard so it does not cover the picker dialog.
                FastUtils.hideSoftKeybord(this);
                bindPhoto();
                break;
            case R.id.bt_submit_business_license:
                // Checks run in this order: license code, mobile number, uploaded photo URL, then
                // mobile format. The first failure shows its toast and stops the submission.
                if (TextUtils.isEmpty(mEtBusinessLicenseNum.getText().toString().trim())) {
                    Toast.makeText(AfreshApplyActivity_btb.this, "请填写统一社会信用代码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mEt_business_phone_num.getText().toString().trim())) {
                    Toast.makeText(AfreshApplyActivity_btb.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mImgUrl)) {
                    Toast.makeText(AfreshApplyActivity_btb.this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isMobileNO(mEt_business_phone_num.getText().toString().trim())) {
                    // 上传营业执照详细信息
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            upLoadBusinessDetailInfo();
                        }
                    }).start();

                } else {
                    Toast.makeText(AfreshApplyActivity_btb.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 上传营业执照详细信息
     */
    private void upLoadBusinessDetailInfo() {
        // The user id and sign come from preferences saved elsewhere, with "" as the fallback.
        // Both go into the request and into the hash.
        String userId = SpUtil.getString(this, "user_id", "");
        String sign = SpUtil.getString(this, "signid", "");

        // The first argument lists the signed fields. The MD5 input is that same list text
        // followed by the values in the listed order: license code, image URL, Tel field, Mob
        // field, user id, sign. For example, "ABC", "u", "1", "2", "7", "s" append "ABCu127s". The
        // empty strings fill positions left out of the hash. Adding a signed field means changing
        // both the list and the concatenation.
        NetWork.getNetWorkInstance().create(HttpInterface.class).
                upLoadBusinessInfo("sortstr,BusLicCode,BusLicPic,Tel,Mob,UserID,signid",
                        mEtBusinessLicenseNum.getText().toString().trim(),
                        "",
                        mImgUrl,
                        "",
                        "",
                        mEt_business_num.getText().toString().trim(),
                        mEt_business_phone_num.getText().toString().trim(),
                        "",
                        "",
                        "",
                        "",
                        userId,
                        sign,
                        Utils.argumentToMd5("sortstr,BusLicCode,BusLicPic,Tel,Mob,UserID,signid"+
                                mEtBusinessLicenseNum.getText().toString().trim()+
                                mImgUrl+
                                mEt_business_num.getText().toString().trim()+
                                mEt_business_phone_num.getText().toString().trim()+
                                userId+
                                sign)
                ).
                enqueue(new Callback<TestApiUpLoadBusinessInfoBean>() {
                    // Holds the response body so the UI-thread runnables below can read it. Only
                    // onResponse assigns it.
                    TestApiUpLoadBusinessInfoBean testApiUpLoadBusinessInfoBean = null;

                    @Override
                    public void onResponse(
                            Call<TestApiUpLoadBusinessInfoBean> call,
                            Response<TestApiUpLoadBusinessInfoBean> response) {
                        // A non-successful HTTP status falls through silently, with no toast.
                        if (response.isSuccessful()) {
                            testApiUpLoadBusinessInfoBean = response.body();
                            // Code 30000 takes the branch that leaves this screen; any other code
                            // only shows the server's message.
                            if (30000 == testApiUpLoadBusinessInfoBean.getCode()) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AfreshApplyActivity_btb.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        // finish() runs before the next screen starts, so pressing
                                        // back from that screen does not return to this form.
                                        AfreshApplyActivity_btb.this.finish();
                                        startActivity(new Intent(
                                                AfreshApplyActivity_btb.this,
                                                AfterUpLoadBusinessInfoActivity_btb.class
                                        ));
                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AfreshApplyActivity_btb.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiUpLoadBusinessInfoBean> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (testApiUpLoadBusinessInfoBean != null) {
                                    Toast.makeText(AfreshApplyActivity_btb.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to MyPhotoDialog_btb, so the camera or gallery result reaches the
        // listener set in bindPhoto.
        MyPhotoDialog_btb.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Sends the Base64 text of the image at the given path through upPics; it mirrors the File
     * overload, which bindPhoto calls.
     */
    private void uploadFile(String path) {
        NetWork.getNetWorkInstance().create(HttpInterface.class).
                upPics(1, ToBase64.GetImageStr(path)).enqueue(new Callback<TestApiUpLoadImageBean>() {
            @Override
            public void onResponse(Call<TestApiUpLoadImageBean> call, Response<TestApiUpLoadImageBean> response) {
                if (response.isSuccessful()) {
                    final TestApiUpLoadImageBean testApiUpLoadImageBean = response.body();
                    if (testApiUpLoadImageBean.getCode() == 30000) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned on the UI thread, the same thread where onClick checks
                                // it.
                                mImgUrl = testApiUpLoadImageBean.getData();
                                Toast.makeText(AfreshApplyActivity_btb.this, "营业执照照片" + testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                mPb.dismiss();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mPb.dismiss();
                                Toast.makeText(AfreshApplyActivity_btb.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiUpLoadImageBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPb.dismiss();
                        Toast.makeText(AfreshApplyActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 选择图片的对话框
     */
    public void bindPhoto() {
        // The listener is set again on each call, right after the dialog is shown.
        mPhotoDialog.show();
        mPhotoDialog.setOnPhotoListener(new MyPhotoDialog.OnPhotoListener() {

            @Override
            public void onSelected(final String filePath) {
                // hide() rather than dismiss() keeps the dialog instance ready for the next pick
                // and for onResume.
                mPhotoDialog.hide();
                if (!TextUtils.isEmpty(filePath)) {
                    // Compression runs off the main thread, and all view work is handed to
                    // Utils.runOnUIThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the placeholder background so it does not show around
                                    // the loaded preview.
                                    mIvBusinessLicensePic.setBackgroundColor(Color.parseColor("#00000000"));
                                    Glide.with(AfreshApplyActivity_btb.this).load(filePath).into(mIvBusinessLicensePic);
                                    if (mPb == null) {
                                        mPb = new ProgressDialog(AfreshApplyActivity_btb.this);
                                    }
                                    mPb.setMessage("正在上传营业执照照片");
                                    // Not cancelable, so the user cannot close it mid-upload; only
                                    // the upload callbacks or the failure branch below dismiss it.
                                    mPb.setCancelable(false);
                                    mPb.show();
                                }
                            });

                            // If compression gives no bitmap or no file, nothing is uploaded.
                            Bitmap bimap = CompressPic.compressImageFromFile(filePath, 1024);
                            File mFile = bimap != null ? CompressPic.compressImage(bimap) : null;
                            if (mFile != null) {
                                uploadFile(mFile);
                            } else {
                                // No upload callback will run on this path, so the progress dialog
                                // is closed here.
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPb.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Accepts exactly 11 digits starting with 1, with 3, 5, 7 or 8 second, because matches() must
     * cover the whole string. For example, "13812345678" passes, while "12812345678" and the
     * 12-digit "138123456789" fail. An empty string returns false before any regex is built.
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        Pattern p = Pattern.compile("[1][3578]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Picks a pattern by length. Strings longer than 9 characters need an area-code form: 0, then
     * 2–3 digits from 1 to 9, a hyphen and 5–10 digits, such as "0755-1234567". Shorter strings
     * need 6–9 digits with a nonzero first digit, such as "12345678", so a 10-digit number without
     * a hyphen fails.
     */
    private boolean isPhone(String phone) {
        Pattern pattern1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");  //带区号的固话
        Pattern pattern2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");  //不带区号的座机
        Matcher matcher = null;
        if (phone.length() > 9) {
            matcher = pattern1.matcher(phone);
        } else {
            matcher = pattern2.matcher(phone);
        }
        return matcher.matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the picker from still showing when the user returns from the camera, the gallery
        // or another screen.
        if (mPhotoDialog!=null){
            mPhotoDialog.hide();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The cast holds because this listener is registered only on the three EditTexts. Each
        // case does the same thing: on focus, it stores the trimmed hint in the tag and clears the
        // hint; on blur, it restores the hint from the tag. Gaining focus always comes before
        // losing it, so the tag is set before it is read.
        EditText editText = (EditText) view;
        switch (view.getId()) {
            case R.id.et_business_phone_num:
                if (b) {
                    editText.setTag(editText.getHint().toString().trim());
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }


                break;
            case R.id.et_business_num:
                if (b) {
                    editText.setTag(editText.getHint().toString().trim());
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }
                break;
            case R.id.et_business_license_num:
                if (b) {
                    editText.setTag(editText.getHint().toString().trim());
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }
                break;
        }
    }

    /**
     * Used by bindPhoto after compression. Each outcome closes the progress dialog, including a
     * non-successful HTTP status. Code 30000 also stores the returned URL in mImgUrl.
     */
    private void uploadFile(File mFile) {
        NetWork.getNetWorkInstance().create(HttpInterface.class).
                upPics(1, ToBase64.GetImageStr(mFile)).enqueue(new Callback<TestApiUpLoadImageBean>() {
            @Override
            public void onResponse(Call<TestApiUpLoadImageBean> call, Response<TestApiUpLoadImageBean> response) {
                if (response.isSuccessful()) {
                    final TestApiUpLoadImageBean testApiUpLoadImageBean = response.body();
                    if (testApiUpLoadImageBean.getCode() == 30000) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mImgUrl = testApiUpLoadImageBean.getData();
                                Toast.makeText(AfreshApplyActivity_btb.this, "营业执照照片" + testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                mPb.dismiss();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mPb.dismiss();
                                Toast.makeText(AfreshApplyActivity_btb.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // A non-successful HTTP status only closes the progress dialog and leaves
                    // mImgUrl as it was.
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mPb.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<TestApiUpLoadImageBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPb.dismiss();
                        Toast.makeText(AfreshApplyActivity_btb.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
