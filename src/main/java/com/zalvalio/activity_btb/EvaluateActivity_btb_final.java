/*
 * Lets the user write a review for one order item: an order number, rating stars, free text and
 * optional cropped photos, then posts it to the server. Product id, order id and order number
 * arrive as Intent extras. Each photo goes through a pick dialog, then a crop dialog, and is
 * uploaded right away on a background thread. The server's answer for each photo is stored in
 * upPics, keyed by its local path. On submit, getCommentImageUrlData joins those answers into one
 * comma string, and submitComment2Service sends it with the text, star count and a signature, then
 * finishes with result code 1001 on success.
 */
package com.zalvalio.activity_btb;

import Fast.Dialog.MyClipImageDialog;
import Fast.Dialog.MyPhotoDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.bean_btb.TestApiSubmitCommentBean;
import com.zalvalio.bean_btb.TestApiUpLoadImageBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.SpUtil;
import com.zalvalio.utils_btb.StatusBarUtil;
import com.zalvalio.utils_btb.ToBase64;
import com.zalvalio.utils_btb.Utils;
import com.zalvalio.view_btb.widget.ShowSelectPhotoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
写评论界面
 */
public class EvaluateActivity_btb_final extends Activity implements View.OnClickListener {

    private ImageView mIvBackUserInfo;
    private TextView mTitleMyinfo;
    private TextView mOrderNumber;
    private EditText mEtContent;
    private LinearLayout mLlPic;
    private ImageView mAddPic;
    private String photoPath;
    private ImageView mManyiImg;
    private TextView mManyiTv;
    private LinearLayout mManyi;
    private ImageView mYibanImg;
    private TextView mYibanTv;
    private LinearLayout mYiban;
    private ImageView mBumanyiImg;
    private TextView mBumanyiTv;
    private LinearLayout mBumanyi;
    private ImageView mXing1;
    private ImageView mXing2;
    private ImageView mXing3;
    private ImageView mXing4;
    private ImageView mXing5;
    private Button mBtSubmitEvaluate;

    private MyPhotoDialog mPhotoDialog;
    /**
     * Local paths of the cropped images, in the order they were added; initHorizontalPics draws
     * its thumbnails from this list and removal is by index.
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Maps a local image path to the data string the server returned for it; an entry appears only
     * after that image's upload reports code 30000.
     */
    private HashMap<String, String> upPics = new HashMap<>();
    /**
     * One progress dialog shared by all uploads, created lazily in initHorizontalPics and
     * dismissed by every outcome of uploadFile.
     */
    private ProgressDialog mPb;
    /**
     * Star rating sent as star; it defaults to 5, so a submit without tapping any star sends 5.
     */
    private int commentStarNum = 5;
    private ShowSelectPhotoDialog mShowSelectPhotoDialog;
    /**
     * Comma-joined upload results sent as img_data, rebuilt from upPics before each submit.
     */
    private String upLoadImageData = "";
    private int mProduct_id;
    private String mOrder_num;
    private int mOrder_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_btb);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_main);

        // Missing extras leave both ids at 0, and the order number comes from the string extra.
        Intent intent = getIntent();
        if (intent!= null){
            mProduct_id = intent.getIntExtra("product_id", 0);
            mOrder_id = intent.getIntExtra("order_id", 0);
            mOrder_num = intent.getStringExtra("order_num");
        }

        initView();
        initEvent();
    }

    private void initView() {
        mIvBackUserInfo = (ImageView) findViewById(R.id.iv_back_submit_comment);
        mTitleMyinfo = (TextView) findViewById(R.id.title_myinfo);
        mOrderNumber = (TextView) findViewById(R.id.order_number);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mLlPic = (LinearLayout) findViewById(R.id.ll_pic);
        mAddPic = (ImageView) findViewById(R.id.add_pic);
        mManyiImg = (ImageView) findViewById(R.id.manyi_img);
        mManyiTv = (TextView) findViewById(R.id.manyi_tv);
        mManyi = (LinearLayout) findViewById(R.id.manyi);
        mYibanImg = (ImageView) findViewById(R.id.yiban_img);
        mYibanTv = (TextView) findViewById(R.id.yiban_tv);
        mYiban = (LinearLayout) findViewById(R.id.yiban);
        mBumanyiImg = (ImageView) findViewById(R.id.bumanyi_img);
        mBumanyiTv = (TextView) findViewById(R.id.bumanyi_tv);
        mBumanyi = (LinearLayout) findViewById(R.id.bumanyi);
        mXing1 = (ImageView) findViewById(R.id.xing1_btb);
        mXing2 = (ImageView) findViewById(R.id.xing2_btb);
        mXing3 = (ImageView) findViewById(R.id.xing3_btb);
        mXing4 = (ImageView) findViewById(R.id.xing4_btb);
        mXing5 = (ImageView) findViewById(R.id.xing5_btb);
        mBtSubmitEvaluate = (Button) findViewById(R.id.bt_submit_evaluate);

        // 初化数据
        mOrderNumber.setText(mOrder_num);
    }


    /**
     * Every clickable view routes to this activity's onClick, which dispatches on view id.
     */
    private void initEvent() {
        mAddPic.setOnClickListener(this);
        mManyi.setOnClickListener(this);
        mYiban.setOnClickListener(this);
        mBumanyi.setOnClickListener(this);
        mXing1.setOnClickListener(this);
        mXing2.setOnClickListener(this);
        mXing3.setOnClickListener(this);
        mXing4.setOnClickListener(this);
        mXing5.setOnClickListener(this);
        mIvBackUserInfo.setOnClickListener(this);
        mBtSubmitEvaluate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pic:
                addpic();
                break;
            case R.id.manyi:
                break;
            case R.id.yiban:
                break;
            case R.id.bumanyi:
                break;
            // Each star case sets commentStarNum to n and draws the first n stars with
            // m_star_b_btb and the rest with bt_star_a_btb; tapping the third star gives 3 and two
            // bt_star_a_btb stars.
            case R.id.xing1_btb:     //一星
                commentStarNum = 1;
                mXing1.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing2.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing3.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing4.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing5.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                break;
            case R.id.xing2_btb:     //二星
                commentStarNum = 2;
                mXing1.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing2.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing3.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing4.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing5.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                break;
            case R.id.xing3_btb:     //三星
                commentStarNum = 3;
                mXing1.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing2.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing3.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing4.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                mXing5.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                break;
            case R.id.xing4_btb:     //四星
                commentStarNum = 4;
                mXing1.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing2.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing3.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing4.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing5.setImageDrawable(getResources().getDrawable(R.mipmap.bt_star_a_btb));
                break;
            case R.id.xing5_btb:     //五星
                commentStarNum = 5;
                mXing1.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing2.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing3.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing4.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                mXing5.setImageDrawable(getResources().getDrawable(R.mipmap.m_star_b_btb));
                break;
            case R.id.iv_back_submit_comment:            //回退
                onBackPressed();
                break;
            // The image string is built before the text check, so it holds only uploads that
            // finished before the tap; a photo still uploading is left out.
            case R.id.bt_submit_evaluate:                //提交
                //获取图片的网络url
                getCommentImageUrlData();
                    //如果内容是空的，就不可以提交
                if (TextUtils.isEmpty(mEtContent.getText().toString().trim())){
                    // Blank or whitespace-only text is refused here, and no request is sent.
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }else{
                    //提交到服务器
                    submitComment2Service();
                }
                break;
        }
    }

    /*
    * 提交数据到服务器,
    * ******
    * sortstr,UserID,product_id,order_id,content,star,img_data,signid
    * ******
    * star=1,2,3,4,5
    * */
    private void submitComment2Service() {
        // Both values come from SpUtil with "" as the default, so a missing login sends empty
        // strings.
        String user_id = SpUtil.getString(this, "user_id", "");
        String signId = SpUtil.getString(this, "signid", "");

        // The first argument lists field names in the order the values follow, and the last
        // argument is Utils.argumentToMd5 over that list plus every value joined in the same
        // order. Changing, adding or reordering a field means changing both the list and the
        // concatenation.
        NetWork.getNetWorkInstance()
                .create(HttpInterface.class)
                .submitComment("sortstr,UserID,product_id,order_id,content,star,img_data,signid",user_id,mProduct_id,mOrder_id,mEtContent.getText().toString().trim(),commentStarNum,upLoadImageData, signId, Utils.argumentToMd5("sortstr,UserID,product_id,order_id,content,star,img_data,signid" + user_id + mProduct_id + mOrder_id + mEtContent.getText().toString().trim() + commentStarNum + upLoadImageData + signId))
                .enqueue(new Callback<TestApiSubmitCommentBean>() {
            @Override
            public void onResponse(Call<TestApiSubmitCommentBean> call, Response<TestApiSubmitCommentBean> response) {
                if (response.isSuccessful()) {
                    final TestApiSubmitCommentBean testApiSubmitCommentBean = response.body();
                    if (testApiSubmitCommentBean != null) {
                        // Code 30000 is handled as success; any other code only shows the server's
                        // msg and keeps the screen open.
                        if (testApiSubmitCommentBean.getCode() == 30000) {
                            Toast.makeText(EvaluateActivity_btb_final.this, testApiSubmitCommentBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("pro_id", mProduct_id);
                            intent.putExtra("msg", "评价成功");
                            // The caller gets result code 1001 with pro_id and the message "评价成功"
                            // before the screen closes.
                            setResult(1001, intent);
                                finish();
                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EvaluateActivity_btb_final.this, testApiSubmitCommentBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (testApiSubmitCommentBean != null) {
                                    Toast.makeText(EvaluateActivity_btb_final.this, testApiSubmitCommentBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TestApiSubmitCommentBean> call, Throwable t) {
                // A transport failure shows "网络异常" and keeps the screen open, so the user can tap
                // submit again.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EvaluateActivity_btb_final.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The photo dialog is created once and reused, and its listener is set again on every call. A
     * picked path is passed to a new crop dialog, and only a successful crop reaches the list and
     * the upload.
     */
    private void addpic() {
        if (mPhotoDialog == null) {
            mPhotoDialog = new MyPhotoDialog(this);
        }
        mPhotoDialog.show();
        mPhotoDialog.setOnPhotoListener(new MyPhotoDialog.OnPhotoListener() {
            @Override
            public void onSelected(String path) {
                // The pick dialog is hidden before the crop dialog opens, so only one of them is
                // on screen.
                mPhotoDialog.hide();
                MyClipImageDialog mCutImageDialog = new MyClipImageDialog(EvaluateActivity_btb_final.this);
                mCutImageDialog.setClipImagePath(path);
                mCutImageDialog.setClipImageListener(new MyClipImageDialog.MyClipImageListener() {
                    @Override
                    public void onSuccess(final String CropImagePath) {
                        // The path is added and the strip rebuilt before the upload starts, so the
                        // thumbnail and the progress dialog show right away.
                        pics.add(CropImagePath);
                        initHorizontalPics(false);
                        //上传图片
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(CropImagePath);
                            }
                        }).start();

                    }
                });
                mCutImageDialog.show();
            }
        });
    }

    /**
     * Rebuilds the thumbnail strip from pics each time it is called. isPush false (adding a photo)
     * shows the upload progress dialog; true (after a removal) rebuilds without it. With an empty
     * list the strip is just cleared.
     */
    private void initHorizontalPics(boolean isPush) {
        mLlPic.removeAllViews();
        if (pics.size() != 0) {
            for (int i = 0; i < pics.size(); i++) {
                // The row is inflated with attachToRoot false so it can be added below with its
                // own margin params.
                final View childView = LayoutInflater.from(this).inflate(R.layout.activity_write_evaluate_pic_btb, mLlPic, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // setMargins takes pixels, so the 8-pixel side gaps look narrower on denser
                // screens.
                params.setMargins(8, 0, 8, 0);
                ImageView pic = (ImageView) childView.findViewById(R.id.pic);
                ImageView remove = (ImageView) childView.findViewById(R.id.remove);
                pic.setImageDrawable(Drawable.createFromPath(pics.get(i)));
                // The dialog is made non-cancelable, so it stays up until an uploadFile callback
                // dismisses it.
                if (mPb == null) {
                    mPb = new ProgressDialog(this);
                }
                mPb.setMessage("正在上传");
                mPb.setCancelable(false);
                if (!isPush) {
                    mPb.show();
                }
                // Copies the loop index, because the anonymous listener may capture only
                // effectively final locals; the rebuild after each removal gives every row a fresh
                // index.
                final int finalI = i;
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The upPics key is read through pics.get(finalI), so this must run before
                        // pics.remove. With pics [a, b], removing index 1 first drops key b, then
                        // leaves pics as [a].
                        upPics.remove(pics.get(finalI));
                        pics.remove(finalI);
                        mLlPic.removeView(childView);
                        // Rebuilding with true redraws the rows with new indices and does not
                        // bring back the progress dialog.
                        initHorizontalPics(true);
                    }
                });
                mLlPic.addView(childView, params);

            }
        }
    }

    /**
     * Uploads one image, sending 2 and the file as base64. On code 30000 it stores the returned
     * data under fileName; on any other code, HTTP error or failure it only shows a message. Every
     * branch dismisses the shared progress dialog.
     */
    private void uploadFile(final String fileName) {

        NetWork.getNetWorkInstance()
                .create(HttpInterface.class)
                .upPics(2,ToBase64.GetImageStr(fileName))
                .enqueue(new Callback<TestApiUpLoadImageBean>() {
                    @Override
                    public void onResponse(Call<TestApiUpLoadImageBean> call, Response<TestApiUpLoadImageBean> response) {
                        if (response.isSuccessful()) {
                            final TestApiUpLoadImageBean testApiUpLoadImageBean = response.body();
                            if (testApiUpLoadImageBean.getCode() == 30000) {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPb != null) {
                                            mPb.dismiss();
                                        }
                                        String data = testApiUpLoadImageBean.getData();
                                        // The key is the same local path held in pics, which lets
                                        // the remove handler find and drop this entry.
                                        upPics.put(fileName, data);
                                        Toast.makeText(EvaluateActivity_btb_final.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } else {
                                Utils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(EvaluateActivity_btb_final.this, testApiUpLoadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        if (mPb != null) {
                                            mPb.dismiss();
                                        }
                                    }
                                });
                            }

                        } else {
                            Utils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPb != null) {
                                        mPb.dismiss();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TestApiUpLoadImageBean> call, Throwable t) {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EvaluateActivity_btb_final.this, "网络异常", Toast.LENGTH_SHORT).show();
                                if (mPb != null) {
                                    mPb.dismiss();
                                }
                            }
                        });
                    }
                });


    }

    /*
    * 拼接评论中已上传图片的网络地址，用逗号分隔
    * */
    public void getCommentImageUrlData() {
        // Reset first, so a submit never sends a string left over from an earlier call.
        upLoadImageData = "";
        StringBuffer sb = new StringBuffer("");
        // Values come out in HashMap order, which need not be the order the images were added.
        Iterator<String> iterator = upPics.values().iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            sb.append(str + ",");
        }
        // With upload results "x" and "y", the buffer holds "x,y," and trimming the last character
        // gives "x,y"; an empty map leaves upLoadImageData as "".
        if (!TextUtils.isEmpty(sb)) {
            // A lone empty result leaves just ",", a length of 1, so nothing is sent for it.
            if (sb.length()>1){
                upLoadImageData = sb.toString().substring(0, sb.length() - 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the photo dialog is hidden if it was ever created.
        if (mPhotoDialog!=null) {
            mPhotoDialog.hide();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to MyPhotoDialog.onActivityResult with this activity
        // and the unchanged request code, result code and data.
        MyPhotoDialog.onActivityResult(EvaluateActivity_btb_final.this,requestCode, resultCode, data);
    }
}
