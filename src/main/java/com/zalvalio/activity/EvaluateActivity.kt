/*
 * Lets the user rate an order item and post the review. The review holds a star count, an
 * impression choice, free text, an anonymity flag and photos. init binds the views, reads the
 * launching Intent and loads the passed product picture. onClick dispatches taps on the registered
 * views and updates the shared fields commentStarNum, mImpress and noName. Photos go from a bottom
 * popup to the picture picker, come back through onActivityResult into pics, and are uploaded at
 * once by uploadFile, which maps each local path to its returned URL in upPics. On submit,
 * getCommentImageUrlData turns upPics into one string that is posted with the other fields.
 */
package com.zalvalio.activity

import Fast.Dialog.MyPhotoDialog
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zalvalio.bean_btb.TestApiUpLoadImageBean
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.CompressPic
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.ToBase64
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvaluateActivity : MyActivity(), View.OnClickListener {

    private lateinit var mOrder_number_evaluate: TextView
    private lateinit var mEt_content: EditText
    private lateinit var mAdd_pic_evaluate: LinearLayout
    private lateinit var mManyi: LinearLayout
    private lateinit var mManyi_img_evaluate: ImageView
    private lateinit var mManyi_tv_evaluate: TextView
    private lateinit var mYiban_evaluate: LinearLayout
    private lateinit var mYiban_img_evaluate: ImageView
    private lateinit var mYiban_tv_evaluate: TextView
    private lateinit var mBumanyi_tv_evaluate: LinearLayout
    private lateinit var mBumanyi_img_tv_evaluate: ImageView
    private lateinit var mBumanyi_tv_tv_evaluate: TextView
    private lateinit var mXing1_evaluate: ImageView
    private lateinit var mXing2_evaluate: ImageView
    private lateinit var mXing3_evaluate: ImageView
    private lateinit var mXing4_evaluate: ImageView
    private lateinit var mXing5_evaluate: ImageView
    private lateinit var mTv_mid: TextView
    private lateinit var mTv_right: TextView
    private lateinit var mIv_no_name: ImageView
    private lateinit var mLl_no_evaluate: LinearLayout
    private var mPic: String? = null

    private lateinit var mIv_evaluate: ImageView
    private lateinit var mLl_pic_evaluate: LinearLayout

    private var mPhotoDialog: MyPhotoDialog? = null
    private var mPb: ProgressDialog? = null

    override fun setDate() {

    }

    override fun setContentView(): Int {
        return R.layout.activity_pingjia
    }

    /**
     * initView must run before initEvent, because initEvent sets listeners and text on the
     * lateinit views that initView assigns; swapping them throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        initView()
        initEvent()
    }

    private fun initEvent() {
        val intent = intent
        // The three extras feed later steps: pid and orderId go into the submit call, and orderId
        // is also returned to the caller, while pic only drives the header image below.
        if (intent != null) {
            mPid = intent.getStringExtra("pid")
            mOrderId = intent.getStringExtra("orderId")
            mPic = intent.getStringExtra("pic")
        }
        mAdd_pic_evaluate.setOnClickListener(this)
        mManyi.setOnClickListener(this)
        mYiban_evaluate.setOnClickListener(this)
        mBumanyi_tv_evaluate.setOnClickListener(this)
        mLl_left.setOnClickListener(this)
        mXing1_evaluate.setOnClickListener(this)
        mXing2_evaluate.setOnClickListener(this)
        mXing3_evaluate.setOnClickListener(this)
        mXing4_evaluate.setOnClickListener(this)
        mXing5_evaluate.setOnClickListener(this)
        mTv_mid.text = "评价晒单"
        mTv_right.text = "提交"
        mTv_right.setTextColor(resources.getColor(R.color.new_app_color_main))
        mTv_right.visibility = View.VISIBLE
        mTv_right.setOnClickListener(this)
        // With no picture extra the method returns here, after every listener is already attached,
        // so the screen still works with the image view left as laid out.
        if (TextUtils.isEmpty(mPic)) {
            return
        }
        // isDestroyed only exists from API 17, so newer devices skip the load for a destroyed
        // activity, while older ones load through the application context instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!this.isDestroyed) {
                // A value without "http" is treated as a bare file name and prefixed with the
                // fixed image host path; a full URL is used unchanged.
                if (!mPic!!.contains("http")) {
                    mPic = "http://img0.store.example/product/$mPic"
                }
              // replace changes every "_0" in the string, e.g. "a_0.jpg" becomes "a_4.jpg"; p3_01
              // is shown while loading and on error.
              Glide.with(this).load(mPic!!.replace("_0","_4")).error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01).into(mIv_evaluate)
            }
        } else {
            Glide.with(application).load(mPic!!.replace("_0","_4")).error(R.drawable.p3_01)
                        .placeholder(R.drawable.p3_01).into(mIv_evaluate)


        }

    }

    private fun initView() {
        mIv_no_name = findViewById(R.id.iv_no_name) as ImageView
        mLl_no_evaluate = findViewById(R.id.ll_no_evaluate) as LinearLayout
        mIv_evaluate = findViewById(R.id.iv_evaluate) as ImageView
        mLl_pic_evaluate = findViewById(R.id.ll_pic_evaluate) as LinearLayout
        mTv_right = findViewById(R.id.tv_right) as TextView
        mTv_mid = findViewById(R.id.tv_mid) as TextView
        // mLl_left is declared further down the class but must be bound here, because initEvent
        // attaches the back handler to it.
        mLl_left = findViewById(R.id.ll_left) as LinearLayout
        mOrder_number_evaluate = findViewById(R.id.order_number_evaluate) as TextView
        mEt_content = findViewById(R.id.et_content_evaluate) as EditText
        mAdd_pic_evaluate = findViewById(R.id.add_pic_evaluate) as LinearLayout
        mManyi = findViewById(R.id.manyi_evaluate) as LinearLayout
        mManyi_img_evaluate = findViewById(R.id.manyi_img_evaluate) as ImageView
        mManyi_tv_evaluate = findViewById(R.id.manyi_tv_evaluate) as TextView
        mYiban_evaluate = findViewById(R.id.yiban_evaluate) as LinearLayout
        mYiban_img_evaluate = findViewById(R.id.yiban_img_evaluate) as ImageView
        mYiban_tv_evaluate = findViewById(R.id.yiban_tv_evaluate) as TextView
        mBumanyi_tv_evaluate = findViewById(R.id.bumanyi_tv_evaluate) as LinearLayout
        mBumanyi_img_tv_evaluate = findViewById(R.id.bumanyi_img_tv_evaluate) as ImageView
        mBumanyi_tv_tv_evaluate = findViewById(R.id.bumanyi_tv_tv_evaluate) as TextView
        mXing1_evaluate = findViewById(R.id.xing1_evaluate) as ImageView
        mXing2_evaluate = findViewById(R.id.xing2_evaluate) as ImageView
        mXing3_evaluate = findViewById(R.id.xing3_evaluate) as ImageView
        mXing4_evaluate = findViewById(R.id.xing4_evaluate) as ImageView
        mXing5_evaluate = findViewById(R.id.xing5_evaluate) as ImageView
        // The anonymity row is the one listener set in initView rather than initEvent; its taps
        // toggle noName in onClick.
        mLl_no_evaluate.setOnClickListener(this)
    }


    override fun onClick(v: View) {

        when (v.id) {
            // The limit counts upPics, i.e. photos whose upload succeeded, not the thumbnails in
            // pics; the sixth tap after five uploads shows a toast instead of the popup.
            R.id.add_pic_evaluate -> if (upPics.size < 5) {
                addPic()
            } else {
                ProToastUtils(
                    currContext,
                    R.layout.layout_toast,
                    "最多上传5张图片"
                ).show()
            }
            // Each of the three impression branches stores its own text in mImpress. It shows its
            // own icon and new_app_color_main text, and resets the other two to their _no icons
            // and defcolor1, so only the last tapped choice looks selected.
            R.id.manyi_evaluate -> {
                mImpress = "满意"
                mManyi_img_evaluate.setImageResource(R.drawable.agree)
                mManyi_tv_evaluate.setTextColor(resources.getColor(R.color.new_app_color_main))
                mBumanyi_img_tv_evaluate.setImageResource(R.drawable.bad_no)
                mBumanyi_tv_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
                mYiban_img_evaluate.setImageResource(R.drawable.normal_no)
                mYiban_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
            }
            R.id.yiban_evaluate -> {
                mImpress = "一般"
                mManyi_img_evaluate.setImageResource(R.drawable.agree_no)
                mManyi_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
                mBumanyi_img_tv_evaluate.setImageResource(R.drawable.bad_no)
                mBumanyi_tv_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
                mYiban_img_evaluate.setImageResource(R.drawable.normal)
                mYiban_tv_evaluate.setTextColor(resources.getColor(R.color.new_app_color_main))
            }
            R.id.bumanyi_tv_evaluate -> {
                mImpress = "不满意"
                mManyi_img_evaluate.setImageResource(R.drawable.agree_no)
                mManyi_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
                mBumanyi_img_tv_evaluate.setImageResource(R.drawable.bad)
                mBumanyi_tv_tv_evaluate.setTextColor(resources.getColor(R.color.new_app_color_main))
                mYiban_img_evaluate.setImageResource(R.drawable.normal_no)
                mYiban_tv_evaluate.setTextColor(resources.getColor(R.color.defcolor1))
            }
            R.id.ll_left -> finish()
            // Submit path: validate the text, build the image URL string, show a loading dialog,
            // then post the review asynchronously.
            R.id.tv_right -> {
                val content =
                    mEt_content.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(content)) {
                    ProToastUtils(
                        currContext,
                        R.layout.layout_toast,
                        "请填写评价内容"
                    ).show()
                    return
                }

                val userInfo = FastUtils.getUserInfo(this)
                // Must run before the call is built, because the call reads upLoadImageData, which
                // this method rewrites from the current upPics.
                getCommentImageUrlData()

                // A new Loading_view replaces the field, so the callbacks below dismiss this one
                // and not an older upload dialog.
                mLoading_view = Loading_view(
                    currContext,
                    R.style.CustomDialog, "正在提交"
                )
                mLoading_view?.show()
                val hashMap = FastUtils.getDevicesMessage(this)
                val deviceid = FastUtils.getDeviceid(this)
                val client =
                    HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                // This field list string is sent as the first argument and also starts the
                // signature input below.
                val string =
                    "sortstr,DescriptionScore,UserID,IsAnon0ymous"
                // Arguments are positional for submitProComment, so their order must match that
                // interface. The signature input is the field list string, then the star count,
                // user id and anonymity flag: with 4 stars and flag 0 it is the list, then "4",
                // the user id, then "0". Changing any of these without the other breaks the match.
                val call = client.submitProComment(
                    string,
                    mPid,
                    mOrderId,
                    commentStarNum,
                    userInfo.userId,
                    userInfo.signId,
                    content,
                    mImpress,
                    noName,
                    upLoadImageData,
                    Utils.argumentToMd5(string + commentStarNum + userInfo.userId + noName),
                    deviceid, hashMap.phoneVersion,
                    hashMap.clientVersion,
                    hashMap.clientType
                )
                call.enqueue(object : Callback<CancelOrderBean> {

                    override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                        // The dialog is dismissed only while the activity is not finishing; the
                        // toasts below still run either way.
                        if (!isFinishing()) {mLoading_view?.dismiss();
                        }
                        if (response.isSuccessful()) {
                            val body = response.body()
                            // A body code of 30000 is the success case; any other code, or a null
                            // body, falls through to the branches below.
                            if (body != null && body.code == 30000) {
                                ProToastUtils(
                                    currContext,
                                    R.layout.layout_toast,
                                    "提交成功"
                                ).show()
                                val intent = Intent()
                                intent.putExtra("evalProId", mOrderId)
                                // Result code 132 with evalProId set to the order id is what the
                                // calling screen receives when the review is accepted.
                                setResult(132, intent)
                                finish()
                            } else if (body != null && body.code == 20255 && currContext != null) {
                                ProToastUtils(
                                    currContext,
                                    R.layout.layout_toast,
                                    "登录过期，请重新登录"
                                ).show()
                                User_Common.LoginOut(currContext)
                            } else {
                                // Other codes show the server message when it is non-empty,
                                // otherwise the generic failure text.
                                if (body != null && !TextUtils.isEmpty(body.msg)) {
                                    ProToastUtils(
                                        currContext,
                                        R.layout.layout_toast,
                                        body.msg
                                    ).show()
                                } else {
                                    ProToastUtils(
                                        currContext,
                                        R.layout.layout_toast,
                                        "提交失败"
                                    ).show()
                                }
                            }
                        } else {
                            // A non-2xx HTTP status always gets the generic failure toast,
                            // whatever the body holds.
                            ProToastUtils(
                                currContext,
                                R.layout.layout_toast,
                                "提交失败"
                            ).show()
                        }
                    }

                    // Network or conversion errors reach here; the screen stays open so the user
                    // can retry with the same input.
                    override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                        if (!isFinishing()) {
                            mLoading_view?.dismiss()
                        }
                        ProToastUtils(
                            currContext,
                            R.layout.layout_toast,
                            "提交失败"
                        ).show()
                    }

                })
            }
            // Each star branch sets commentStarNum to its position. Stars up to that position get
            // bm7 and the rest bm6, e.g. tapping the third gives bm7 on stars 1–3 and bm6 on stars
            // 4–5.
            R.id.xing1_evaluate -> {
                commentStarNum = 1
                mXing1_evaluate.setImageResource(R.drawable.bm7)
                mXing2_evaluate.setImageResource(R.drawable.bm6)
                mXing3_evaluate.setImageResource(R.drawable.bm6)
                mXing4_evaluate.setImageResource(R.drawable.bm6)
                mXing5_evaluate.setImageResource(R.drawable.bm6)
            }
            R.id.xing2_evaluate -> {
                commentStarNum = 2
                mXing1_evaluate.setImageResource(R.drawable.bm7)
                mXing2_evaluate.setImageResource(R.drawable.bm7)
                mXing3_evaluate.setImageResource(R.drawable.bm6)
                mXing4_evaluate.setImageResource(R.drawable.bm6)
                mXing5_evaluate.setImageResource(R.drawable.bm6)
            }
            R.id.xing3_evaluate -> {
                commentStarNum = 3
                mXing1_evaluate.setImageResource(R.drawable.bm7)
                mXing2_evaluate.setImageResource(R.drawable.bm7)
                mXing3_evaluate.setImageResource(R.drawable.bm7)
                mXing4_evaluate.setImageResource(R.drawable.bm6)
                mXing5_evaluate.setImageResource(R.drawable.bm6)
            }
            R.id.xing4_evaluate -> {
                commentStarNum = 4
                mXing1_evaluate.setImageResource(R.drawable.bm7)
                mXing2_evaluate.setImageResource(R.drawable.bm7)
                mXing3_evaluate.setImageResource(R.drawable.bm7)
                mXing4_evaluate.setImageResource(R.drawable.bm7)
                mXing5_evaluate.setImageResource(R.drawable.bm6)
            }
            R.id.xing5_evaluate -> {
                commentStarNum = 5
                mXing1_evaluate.setImageResource(R.drawable.bm7)
                mXing2_evaluate.setImageResource(R.drawable.bm7)
                mXing3_evaluate.setImageResource(R.drawable.bm7)
                mXing4_evaluate.setImageResource(R.drawable.bm7)
                mXing5_evaluate.setImageResource(R.drawable.bm7)
            }
            // noName flips between 0 and 1 on each tap, starting at 0. The current value is sent
            // as the anonymity argument and also goes into the signature input.
            R.id.ll_no_evaluate -> if (noName == 0) {
                //不匿名
                mIv_no_name.setImageResource(R.drawable.pro_check_false)
                noName = 1
            } else if (noName == 1) {
                //匿名
                mIv_no_name.setImageResource(R.drawable.pro_check_true)
                noName = 0
            }
        }
    }

    /**
     * Starts at 0; only onClick changes it, and only to 0 or 1.
     */
    private var noName = 0
    /**
     * Defaults to 5, so a review submitted without touching the stars is sent with five.
     */
    private var commentStarNum = 5
    /**
     * Stays empty until an impression is tapped, and is sent as "" in that case.
     */
    private var mImpress = ""
    private var mOrderId = ""
    private var mPid = ""

    private var mLoading_view: Loading_view? = null
    private lateinit var mLl_left: LinearLayout

    /**
     * Shows a bottom popup with album, camera and cancel options. Album and camera open the
     * picture picker, whose result arrives in onActivityResult.
     */
    private fun addPic() {
        val dialog_view = View.inflate(
            currContext,
            R.layout.layout_bottom_dialog, null
        )
        val tv_album = dialog_view.findViewById<TextView>(R.id.tv_album)
        val tv_camera = dialog_view.findViewById<TextView>(R.id.tv_camera)
        val tv_cancel = dialog_view.findViewById<TextView>(R.id.tv_cancel)
        pop = PopupWindow(
            dialog_view, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup dismiss it.
        pop!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        pop!!.isOutsideTouchable = true
        pop!!.isFocusable = true
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        val params = window.attributes
        // Dims the whole window to half opacity while the popup is shown; the dismiss listener
        // sets alpha back to 1.
        params.alpha = 0.5f
        window.attributes = params
        pop!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val params = window.attributes
                params.alpha = 1f
                window.attributes = params
            }
        })
        pop!!.animationStyle = R.style.main_menu_photo_anim
        //设置Pop窗口显示的位置
        pop!!.showAtLocation(
            window.decorView,
            Gravity.BOTTOM, 0, 0
        )
        val listener: View.OnClickListener = object : View.OnClickListener {

            override fun onClick(v: View) {
                when (v.id) {
                    // Both album and camera ask for one cropped, compressed image under
                    // PictureConfig.CHOOSE_REQUEST, so onActivityResult handles them the same way
                    // and can read cutPath.
                    R.id.tv_album -> PictureSelector.create(this@EvaluateActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .withAspectRatio(1, 1)//裁剪比例 1:1
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                    R.id.tv_camera -> PictureSelector.create(this@EvaluateActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                    // Cancel closes the popup, which also fires the dismiss listener that restores
                    // the window alpha.
                    R.id.tv_cancel -> closePopupWindow()
                }
            }

        }
        tv_album.setOnClickListener(listener)
        tv_camera.setOnClickListener(listener)
        tv_cancel.setOnClickListener(listener)
    }

    //关闭Pop窗口
    fun closePopupWindow() {
        // pop is cleared only when it was showing; a popup already dismissed by an outside tap
        // keeps its reference until addPic replaces it.
        if (pop != null) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The popup is closed for every result, including a cancelled pick, before the result code
        // is checked.
        closePopupWindow()
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used, and its crop output path is the key shared
                // by pics, the thumbnails and upPics.
                pics.add(selectList[0].cutPath)
                // The thumbnail is added before the upload finishes; if the upload fails, the path
                // stays in pics but never gets an upPics entry, so it is not submitted.
                initHorizontalPics(false)
                mLoading_view = Loading_view(
                    currContext,
                    R.style.CustomDialog, "正在上传"
                )
                mLoading_view?.show()
                uploadFile(selectList[0].cutPath)
            }
        }
    }

    /**
     * Rebuilds every thumbnail from pics each time, so each view's captured index matches the list
     * at the moment it is drawn.
     */
    private fun initHorizontalPics(isRefresh: Boolean) {
        //删除视图
        mLl_pic_evaluate.removeAllViews()
        if(pics.size==0){
            return
        }
        var i = 0
        val len = pics.size
        while (i < len) {
            val itemView =
                LayoutInflater.from(currContext).inflate(
                    R.layout.activity_write_shaidan_pic,
                    mLl_pic_evaluate, false
                )
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // setMargins takes pixels, so the 8 gap between thumbnails is 8 px and does not scale
            // with density.
            params.setMargins(0, 0, 8, 0)
            val pic = itemView.findViewById(R.id.pic) as ImageView
            val remove = itemView.findViewById(R.id.remove) as ImageView
            // Drawable.createFromPath decodes the local file directly on the main thread; an
            // unreadable path gives a null drawable and an empty image.
            pic.setImageDrawable(Drawable.createFromPath(pics[i]))
            // Copying i into index gives each remove handler its own position instead of the loop
            // variable.
            val index = i
            remove.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // pics[index] is read to remove the upPics entry before removeAt, because
                    // after removeAt that index points to a different path. The rebuild that
                    // follows then renumbers the remaining handlers.
                    upPics.remove(pics[index])
                    pics.removeAt(index)
                    mLl_pic_evaluate.removeView(itemView)
                    initHorizontalPics(true)
                }
            })
            mLl_pic_evaluate.addView(itemView, params)
            i++
        }

    }

    /**
     * Local crop paths, in the order they were added; this list drives the thumbnail row.
     */
    private val pics = ArrayList<String>()
    /**
     * Maps a local crop path to its uploaded URL. An entry exists only after a successful upload,
     * and removing a thumbnail deletes it by the same path.
     */
    private val upPics = HashMap<String, String>()
    /**
     * Joins the uploaded URLs with commas, e.g. "a" and "b" give "a,b". HashMap order is not
     * guaranteed to follow pics order. When upPics is empty, upLoadImageData is set to "".
     */
    private fun getCommentImageUrlData() {
        // Each URL is written with a trailing comma, and the final comma is cut off below, e.g.
        // "a,b," becomes "a,b".
        val sb = StringBuffer("")
        for (url in upPics.values) {
            sb.append("$url,")
        }
        upLoadImageData = ""
        // With no entries the buffer is empty, so upLoadImageData stays "".
        if (!TextUtils.isEmpty(sb) && sb.length > 1) {
            upLoadImageData = sb.substring(0, sb.length - 1)
        }
    }

    private var pop: PopupWindow? = null

    /**
     * If mPhotoDialog is set, it is hidden each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        if (mPhotoDialog != null) {
            mPhotoDialog?.hide()
        }
    }

    // 上传图片
    private fun uploadFile(file_path: String) {
        //进行图片压缩
        val bitmap = CompressPic.compressImageFromFile(file_path, 300f)
        // If the first compression step gives no bitmap, the loading dialog is closed and no toast
        // or upload follows.
        if (bitmap != null) {
            val compressImage = CompressPic.compressImage(bitmap)
            // A null second-stage result stops the upload with a toast; the thumbnail already
            // added to pics stays on screen.
            if (compressImage == null) {
                mLoading_view?.dismiss()
                ProToastUtils(
                    currContext,
                    R.layout.layout_toast,
                    "获取图片异常"
                ).show()
                return
            }
            //进行数据的转化和上传操作
            val hInterface =
                NetWork.getNetWorkInstance().create(HttpInterface::class.java)
            //调用接口传值
            val encode = ToBase64.GetImageStr(compressImage)
            val call = hInterface.upPics(2, encode)
            call.enqueue(object : Callback<TestApiUpLoadImageBean> {

                override fun onResponse(
                    call: Call<TestApiUpLoadImageBean>,
                    response: Response<TestApiUpLoadImageBean>
                ) {
                    // The upload dialog is dismissed on every response, before the status is
                    // checked.
                    mLoading_view?.dismiss()
                    if (response.isSuccessful()) {
                        val body = response.body()
                        // Only code 30000 records the returned URL under file_path. A successful
                        // HTTP response with another code shows nothing and leaves the photo
                        // unmapped.
                        if (body != null && body.code == 30000) {
                            val imgageurl = body.data //照片地址
                            upPics.put(file_path, imgageurl)
                            if (!TextUtils.isEmpty(body.msg)) {
                                ProToastUtils(
                                    currContext,
                                    R.layout.layout_toast,
                                    body.msg
                                ).show()
                            }
                        }
                    } else {
                        // A non-2xx status shows the upload-failed toast and leaves upPics
                        // unchanged.
                        ProToastUtils(
                            currContext,
                            R.layout.layout_toast,
                            "上传失败"
                        ).show()
                    }
                }

                override fun onFailure(call: Call<TestApiUpLoadImageBean>, t: Throwable) {
                    mLoading_view?.dismiss()
                    ProToastUtils(
                        currContext,
                        R.layout.layout_toast,
                        "网络异常"
                    ).show()
                }

            })
        } else {
            mLoading_view?.dismiss()
        }
    }

    /**
     * Filled by getCommentImageUrlData just before each submit; holds "" when no upload has
     * succeeded.
     */
    private var upLoadImageData = ""
}
