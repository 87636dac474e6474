/*
 * Collects a business license number, a contact number and a phone number, plus a photo of the
 * license, and submits them to the server. Picking a photo goes through MyPhotoDialog_btb: the
 * chosen file is previewed, compressed on a worker thread and uploaded as a string made by
 * ToBase64, and the server's returned address is kept in mImgUrl. The submit button checks the
 * fields and that mImgUrl is set, then sends everything with the stored user_id and signid. A
 * reply code of 30000 closes this screen and opens AfterUpLoadBusinessInfoActivity_btb. Network
 * callbacks hand every UI change back through Utils.runOnUIThread.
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
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpLoadingBusinessLicenseActivity_btb_final extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView mIvBack;
    private EditText mEtBusinessLicenseNum;
    private ImageView mIvBusinessLicensePic;
    private Button mBtSubmitBusinessLicense;
    private ShowSelectPhotoDialog mShowSelectPhotoDialog;
    private String photoPath;
    private Bitmap myBitmap;
    /**
     * Created lazily on the first photo pick and reused for later picks; each path of the image
     * upload callback dismisses it.
     */
    private ProgressDialog mPb;
    private String mPicturePath;
    /**
     * Server address of the uploaded license photo; it stays null until an image upload returns
     * code 30000, and submission is refused while it is empty.
     */
    private String mImgUrl;
    /**
     * Photo picker built once in initEvent; bindPhoto replaces its listener on every call.
     */
    private MyPhotoDialog_btb mPhotoDialog;
    /**
     * Contact number field; it is sent and signed with the request but, unlike the other two
     * fields, is not checked before submit.
     */
    private EditText mEt_business_num;
    private EditText mEt_business_phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android does not allow window features to be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_up_loading_bussiness_license_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);
        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        mEt_business_num = (EditText) findViewById(R.id.et_business_num);
        mEt_business_phone_num = (EditText) findViewById(R.id.et_business_phone_num);
        //返回
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        //营业执照号码
        mEtBusinessLicenseNum = (EditText) findViewById(R.id.et_business_license_num);
        //营业执照图片
        mIvBusinessLicensePic = (ImageView) findViewById(R.id.iv_business_license_pic);
        //确认提交
        mBtSubmitBusinessLicense = (Button) findViewById(R.id.bt_submit_business_license);
        // All three fields share onFocusChange, which hides a field's hint while it has focus.
        mEt_business_num.setOnFocusChangeListener(this);
        mEt_business_phone_num.setOnFocusChangeListener(this);
        mEtBusinessLicenseNum.setOnFocusChangeListener(this);
        //限制营业执照号码的输入长度
        mEtBusinessLicenseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the license number at 20 characters; for example, pasting 25 characters
                // keeps the first 20, trims trailing spaces, moves the cursor to the end and shows
                // a warning. The setText call fires this watcher again, but the new text is at
                // most 20 long, so it does not loop.
                if (s.toString().length() > 20) {
                    String limited = s.toString().substring(0, 20).trim();
                    mEtBusinessLicenseNum.setText(limited);
                    mEtBusinessLicenseNum.setSelection(limited.length());
                    Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, "请检查统一社会信用代码编号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mBtSubmitBusinessLicense.setOnClickListener(this);
        mIvBusinessLicensePic.setOnClickListener(this);
        if (mPhotoDialog == null) {
            mPhotoDialog = new MyPhotoDialog_btb(this);
        }
        //输入框聚焦
        if (null != mEtBusinessLicenseNum) {
            // Opens the soft keyboard on the license field so typing can start at once.
            FastUtils.KeyBoard(mEtBusinessLicenseNum, "open");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_business_license_pic:
                // The keyboard is closed before the picker dialog is shown.
                FastUtils.hideSoftKeybord(this);
                //营业执照照片
                bindPhoto();
                break;
            case R.id.bt_submit_business_license:
                //确认提交营业执照编号和营业执照照片
                if (TextUtils.isEmpty(mEtBusinessLicenseNum.getText().toString().trim())) {
                    Toast.makeText(this, "请填写统一社会信用代码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mEt_business_phone_num.getText().toString().trim())) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mImgUrl)) {
                    Toast.makeText(this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean mobileNO = isMobileNO(mEt_business_phone_num.getText().toString().trim());
                if (mobileNO) {
                    // The request is built on a new thread; its callback then posts all visible
                    // results to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //上传营业执照
                            upLoadBusinessDetailInfo();
                        }
                    }).start();
                } else {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确定提交以后走的上传营业执照的接口
     */
    private void upLoadBusinessDetailInfo() {
        // Both values are read from SpUtil with an empty default, so a missing value is sent as an
        // empty string rather than failing here.
        String user_id = SpUtil.getString(this, "user_id", "");
        String signid = SpUtil.getString(this, "signid", "");
        // The signature is Utils.argumentToMd5 of the sortstr name list followed by the six
        // non-empty values in the same order as those names: license number, photo address,
        // contact number, phone number, user_id, signid. The empty-string arguments are not part
        // of the signed text, so adding or reordering a value means changing both the argument
        // list and this concatenation.
        NetWork.getNetWorkInstance().create(HttpInterface.class).upLoadBusinessInfo("sortstr,BusLicCode,BusLicPic,Tel,Mob,UserID,signid", mEtBusinessLicenseNum.getText().toString().trim(), "", mImgUrl, "", "", mEt_business_num.getText().toString().trim(), mEt_business_phone_num.getText().toString().trim(), "", "", "", "", user_id, signid, Utils.argumentToMd5("sortstr,BusLicCode,BusLicPic,Tel,Mob,UserID,signid" + mEtBusinessLicenseNum.getText().toString().trim() + mImgUrl + mEt_business_num.getText().toString().trim() + mEt_business_phone_num.getText().toString().trim() + user_id + signid)).enqueue(new Callback<TestApiUpLoadBusinessInfoBean>() {
            // Kept as a field of the callback so the posted runnables can read the parsed body
            // after onResponse returns; onFailure shows a message only if a body was stored here.
            TestApiUpLoadBusinessInfoBean testApiUpLoadBusinessInfoBean = null;

            @Override
            public void onResponse(Call<TestApiUpLoadBusinessInfoBean> call, retrofit2.Response<TestApiUpLoadBusinessInfoBean> response) {
                if (response.isSuccessful()) {
                    testApiUpLoadBusinessInfoBean = response.body();
                    // 30000 is the server's success code, the same one the image upload checks.
                    if (30000 == testApiUpLoadBusinessInfoBean.getCode()) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // finish only schedules the close, so the startActivity after it
                                // still runs and the result screen opens as this one goes away.
                                finish();
                                //调到提交后的界面
                                startActivity(new Intent(UpLoadingBusinessLicenseActivity_btb_final.this, AfterUpLoadBusinessInfoActivity_btb.class));
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                            Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, testApiUpLoadBusinessInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to MyPhotoDialog_btb.onActivityResult together with this activity,
        // whatever the request code is.
        MyPhotoDialog_btb.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 把本地文件file上传到服务端
     */
    private void uploadFile(String filePath) {
        NetWork.getNetWorkInstance().create(HttpInterface.class).upPics(1, ToBase64.GetImageStr(filePath)).enqueue(new Callback<TestApiUpLoadImageBean>() {
            @Override
            public void onResponse(Call<TestApiUpLoadImageBean> call, retrofit2.Response<TestApiUpLoadImageBean> response) {
                if (response.isSuccessful()) {
                    final TestApiUpLoadImageBean testApiUpLoadImageBean = response.body();
                    if (testApiUpLoadImageBean.getCode() == 30000) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mImgUrl = testApiUpLoadImageBean.getData();
                                String msg = "营业执照照片" + testApiUpLoadImageBean.getMsg();
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, msg, Toast.LENGTH_SHORT).show();
                                mPb.dismiss();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mPb.dismiss();
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 弹出选择图片框
     */
    public void bindPhoto() {
        //选择照片
        mPhotoDialog.show();
        // The listener is set again on every call and replaces the earlier one, so only the latest
        // pick starts an upload.
        mPhotoDialog.setOnPhotoListener(new MyPhotoDialog.OnPhotoListener() {
            @Override
            public void onSelected(final String filePath) {
                // The dialog is hidden rather than dismissed, so the same instance can be shown
                // again on the next tap.
                mPhotoDialog.hide();

                // An empty path does nothing: there is no preview, no upload, and mImgUrl keeps
                // its previous value.
                if (!TextUtils.isEmpty(filePath)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The preview and progress dialog are posted to the UI thread, while
                            // the bitmap work below continues on this worker thread.
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A fully transparent background replaces the placeholder
                                    // colour so that only the loaded photo shows.
                                    mIvBusinessLicensePic.setBackgroundColor(Color.parseColor("#00000000"));
                                    Glide.with(UpLoadingBusinessLicenseActivity_btb_final.this).load(filePath).into(mIvBusinessLicensePic);
                                    if (mPb == null) {
                                        mPb = new ProgressDialog(UpLoadingBusinessLicenseActivity_btb_final.this);
                                    }
                                    mPb.setMessage("正在上传营业执照照片");
                                    // Not cancelable, so it stays up until one of the upload
                                    // callbacks or the null-bitmap branch dismisses it.
                                    mPb.setCancelable(false);
                                    mPb.show();
                                }
                            });
                            Bitmap bitmap = CompressPic.compressImageFromFile(filePath, 1024);
                            // A null bitmap leaves nothing to upload, so only the progress dialog
                            // is closed and mImgUrl stays unchanged.
                            if (null != bitmap) {
                                File pic = CompressPic.compressImage(bitmap);
                                uploadFile(pic);
                            } else {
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
     * 判断是否为手机号
     */
    private boolean isMobileNO(String mobile) {
        // Null or empty input is rejected before matching. matches needs the whole string to fit:
        // 11 digits, starting with 1 and then 3, 5, 7 or 8. So 13812345678 passes, while
        // 12812345678 and the 10-digit 1381234567 fail.
        if (TextUtils.isEmpty(mobile)) return false;
        else return mobile.matches("[1][3578]\\d{9}");
    }

    /**判断手机号码是否正确*/
    private boolean isPhone(String num) {
        Pattern r = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
        Pattern r1 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        if (num.length() > 9) {
            return r.matcher(num).matches();
        } else {
            return r1.matcher(num).matches();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the picker each time the activity returns to the front, such as after another
        // activity it started comes back.
        if (mPhotoDialog != null) {
            mPhotoDialog.hide();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the three EditTexts register this listener, so the cast holds.
        EditText mEditText = (EditText) v;
        switch (v.getId()) {
            case R.id.et_business_num:
                if (hasFocus) {
                    // On focus, the hint is moved into the view's tag and cleared; on losing
                    // focus, it is put back from the tag. This relies on focus being gained before
                    // it is lost, so that the tag is set before it is read.
                    mEditText.setTag(mEditText.getHint().toString().trim());
                    mEditText.setHint("");
                } else {
                    mEditText.setHint(mEditText.getTag().toString());
                }
                break;
            case R.id.et_business_license_num:
                if (hasFocus) {
                    mEditText.setTag(mEditText.getHint().toString().trim());
                    mEditText.setHint("");
                } else {
                    mEditText.setHint(mEditText.getTag().toString());
                }
                break;
            case R.id.et_business_phone_num:
                if (hasFocus) {
                    mEditText.setTag(mEditText.getHint().toString().trim());
                    mEditText.setHint("");
                } else {
                    mEditText.setHint(mEditText.getTag().toString());
                }
                break;
        }
    }

    /**
     * 把本地文件file上传到服务端
     */
    private void uploadFile(File file) {
        // Sends the compressed file through upPics as the string from ToBase64.GetImageStr; every
        // branch below does its UI work through Utils.runOnUIThread.
        NetWork.getNetWorkInstance().create(HttpInterface.class).upPics(1, ToBase64.GetImageStr(file)).enqueue(new Callback<TestApiUpLoadImageBean>() {
            @Override
            public void onResponse(Call<TestApiUpLoadImageBean> call, retrofit2.Response<TestApiUpLoadImageBean> response) {
                if (response.isSuccessful()) {
                    final TestApiUpLoadImageBean testApiUpLoadImageBean = response.body();
                    // On code 30000 the returned data becomes mImgUrl, which unlocks submission.
                    // Any other code shows the server message and leaves mImgUrl unchanged.
                    if (testApiUpLoadImageBean.getCode() == 30000) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mImgUrl = testApiUpLoadImageBean.getData();
                                String msg = "营业执照照片" + testApiUpLoadImageBean.getMsg();
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, msg, Toast.LENGTH_SHORT).show();
                                mPb.dismiss();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mPb.dismiss();
                                Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // An unsuccessful HTTP status only closes the progress dialog and shows no
                    // message.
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
                // A network failure closes the dialog and shows a generic network-error toast.
                // mImgUrl is not touched, so an earlier successful upload still counts.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPb.dismiss();
                        Toast.makeText(UpLoadingBusinessLicenseActivity_btb_final.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
