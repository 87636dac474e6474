/*
 * Runs a feedback form screen where the user picks a feedback type, types content and a contact,
 * attaches up to five photos and submits them all. Photos come from a bottom popup that opens a
 * gallery or camera picker; the cropped result arrives in onActivityResult, is compressed and
 * uploaded at once, and the server's returned value is kept for the final submit. Two lists share
 * state: mData holds local paths for the grid plus a trailing "last" entry, and mDataUp holds the
 * uploaded values at matching indices. Submitting validates the fields, joins mDataUp with commas
 * and posts everything in one request.
 */
package com.zalvalio.activity

import Fast.Dialog.MyPhotoDialog

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zalvalio.adapter.ChosePhotoAdapter
import com.zalvalio.bean_btb.TestApiUpLoadImageBean
import com.zalvalio.beans.CancelOrderBean
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils_btb.CompressPic
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.ToBase64
import com.zalvalio.view.FeedbackPopuwindow
import com.zalvalio.view.Loading_view

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageUpActivity : MyActivity(), View.OnClickListener {
    /**
     * Local image paths shown in the grid, with the "last" entry always kept at the end because
     * each new upload is inserted at index 0, so with two photos it reads [p2, p1, "last"].
     */
    private val mData: ArrayList<String> = ArrayList()
    /**
     * Server values for uploaded images, inserted at index 0 in step with mData so that index i in
     * both lists refers to the same photo; its size is always one less than mData's.
     */
    private val mDataUp: ArrayList<String> = ArrayList()
    private var mChosePhotoAdapter: ChosePhotoAdapter? = null
    private var mPhotoDialog: MyPhotoDialog? = null
    private var mTv_right: TextView? = null
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mLoading_view: Loading_view? = null
    private var mFeedback_content: EditText? = null
    private var mFeedback_constact: EditText? = null
    private var mLl_feed: LinearLayout? = null
    private var mFeedtype: TextView? = null
    private var mGv_feedback: GridView? = null
    override fun init() {
        initView()
        initEvent()
    }

    /**
     * Feedback type chosen from FeedbackPopuwindow; -1 means none has been chosen yet, and submit
     * is refused in that state.
     */
    private var mType = -1
    /**
     * Must run after initView, since every view field here is dereferenced with !! and is only
     * assigned there.
     */
    private fun initEvent() {
        mLl_left!!.setOnClickListener(this)
        mTv_mid!!.text = "意见反馈"
        mTv_right!!.text = "提交"
        mTv_right!!.visibility = View.VISIBLE
        mTv_right!!.setOnClickListener(this)
        mLl_feed!!.setOnClickListener(this)
        // Resets the grid to only the "last" entry, which the adapter is given as its add-photo
        // slot.
        mData.clear()
        mData.add(0, "last")
        if (null == mChosePhotoAdapter) {
            mChosePhotoAdapter = ChosePhotoAdapter(this, mData)
            mGv_feedback!!.adapter = mChosePhotoAdapter
        } else {
            mChosePhotoAdapter!!.notifyDataSetChanged()
        }
        mChosePhotoAdapter!!.setOnSelectPhotoListener(object : ChosePhotoAdapter.OnSelectPhotoListener {
            override fun onPhSelect() {
                // mData holds the "last" entry plus the photos, so a size below 6 allows at most 5
                // photos; with 5 photos the size is 6 and the toast ("at most 5 images") is shown
                // instead.
                if (mData.size < 6) bindPhoto() else {
                    ProToastUtils(currContext, R.layout.layout_toast, "最多上传5张图片").show()
                }
            }

            override fun onRemove(position: Int) {
                // Positions past the last uploaded photo are ignored, which covers the "last" slot
                // at index mDataUp.size; because the indices line up, removing from both lists
                // keeps them paired.
                if (position < 0 || position > mDataUp.size - 1) return
                mData.removeAt(position)
                mDataUp.removeAt(position)
                mChosePhotoAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initView() {
        mLl_left = findViewById(R.id.ll_left)
        mTv_mid = findViewById(R.id.tv_mid)
        mTv_right = findViewById(R.id.tv_right)
        mLl_feed = findViewById(R.id.ll_feed)
        mFeedtype = findViewById(R.id.feedtype)
        mFeedback_content = findViewById(R.id.feedback_content)
        mFeedback_constact = findViewById(R.id.feedback_constact)
        mGv_feedback = findViewById(R.id.gv_feedback)
    }

    private var pop: PopupWindow? = null
    var permissions = arrayOf("android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.INTERNET")

    /**
     * Called by the base class once permissions are granted; it goes straight on to the photo
     * source popup.
     */
    override fun permissionSuccess(requestCode: Int) {
        Log.e("TAG", "获取权限成功=$requestCode")
        bindPhoto()
    }

    /**
     * Shows a toast asking the user to grant the permission in settings, then asks again with
     * request code 8.
     */
    override fun permissionFail(requestCode: Int) {
        Log.e("TAG", "获取权限失败=$requestCode")
        Toast.makeText(this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show()
        requestPermission(permissions, 8)
    }

    /**
     * Builds a new full-width bottom popup on each call, dims the window to half alpha while it is
     * shown and restores full alpha in its dismiss listener.
     */
    fun bindPhoto() {
        val view = View.inflate(currContext, R.layout.layout_bottom_dialog, null)
        val tv_album = view.findViewById<TextView>(R.id.tv_album)
        val tv_camera = view.findViewById<TextView>(R.id.tv_camera)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup, which then fires the dismiss listener.
        pop!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        pop!!.isOutsideTouchable = true
        pop!!.isFocusable = true
        val attributes = window.attributes
        //0.0-1.0
        attributes.alpha = 0.5f
        window.attributes = attributes
        pop!!.setOnDismissListener {
            val attributes = window.attributes
            attributes.alpha = 1f
            window.attributes = attributes
        }
        pop!!.animationStyle = R.style.main_menu_photo_anim
        pop!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // Gallery and camera both request PictureConfig.CHOOSE_REQUEST with crop enabled, so both
        // results are handled by the same branch in onActivityResult, which reads the crop path.
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_album -> {
                    //相册
                    PictureSelector.create(this@MessageUpActivity)
                            .openGallery(PictureMimeType.ofImage())// 图片
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .enableCrop(true)// 是否裁剪
                            .compress(true)// 是否压缩
                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .selectionMode(PictureConfig.SINGLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_camera -> {
                    //拍照
                    PictureSelector.create(this@MessageUpActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪
                            .compress(true)// 是否压缩
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_cancel -> {
                    closePopupWindow()
                }
            }
        }
        tv_album.setOnClickListener(listener)
        tv_camera.setOnClickListener(listener)
        tv_cancel.setOnClickListener(listener)
    }

    /**
     * Clears pop only when it is showing; a popup that was already dismissed keeps its reference
     * until the next bindPhoto replaces it.
     */
    fun closePopupWindow() {
        if (pop != null) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    /**
     * The popup is closed on every result, including a cancelled picker, before the result is
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        closePopupWindow()
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val result = PictureSelector.obtainMultipleResult(data)
            mLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在上传")
            mLoading_view?.show()
            // Only the first selected item is uploaded, which matches the single-selection gallery
            // and the camera; cutPath is used because cropping is turned on for both.
            uploadFile(result[0].cutPath)
        }
    }

    /**
     * Compresses the image, sends it with upPics and adds the photo to both lists only when the
     * server answers with code 30000; every exit dismisses the loading view started by
     * onActivityResult.
     */
    private fun uploadFile(fileName: String) {
        val compressImageFromFile = CompressPic.compressImageFromFile(fileName, 300f)
        if (compressImageFromFile != null) {
            val compressImage = CompressPic.compressImage(compressImageFromFile)
            if (compressImage == null) {
                if (mLoading_view != null) mLoading_view!!.dismiss()
                ProToastUtils(currContext, R.layout.layout_toast, "获取图片异常").show()
                return
            }
            // The compressed image is turned into a string by ToBase64.GetImageStr and sent as the
            // upload body.
            val requestBody = ToBase64.GetImageStr(compressImage)
            NetWork.getNetWorkInstance().create(HttpInterface::class.java)
                    .upPics(4, requestBody)
                    .enqueue(object : Callback<TestApiUpLoadImageBean?> {
                        override fun onResponse(call: Call<TestApiUpLoadImageBean?>, response: Response<TestApiUpLoadImageBean?>) {
                            if (mLoading_view != null) mLoading_view!!.dismiss()
                            if (response.isSuccessful) {
                                val body = response.body()
                                // On success the local path goes into mData and the returned
                                // body.data into mDataUp, both at index 0, so the lists stay
                                // paired and "last" stays at the end.
                                if (body != null && body.code == 30000) {
                                    if (TextUtils.isEmpty(body.msg).not()) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    }
                                    mData.add(0, fileName)
                                    mDataUp.add(0, body.data)
                                    mChosePhotoAdapter?.notifyDataSetChanged()
                                } else {
                                    if (body != null && body.msg.isNullOrEmpty().not()) {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, "上传失败").show()
                                    }
                                }
                            } else {
                                ProToastUtils(currContext, R.layout.layout_toast, "上传失败").show()
                            }
                        }

                        override fun onFailure(call: Call<TestApiUpLoadImageBean?>, t: Throwable) {
                            if (mLoading_view != null) mLoading_view!!.dismiss()
                            ProToastUtils(currContext, R.layout.layout_toast, "网络异常").show()
                        }
                    })
        } else {
            // If the first compression step returns null, the loading view is dismissed and no
            // message is shown.
            if (mLoading_view != null) mLoading_view!!.dismiss()
        }
    }

    /**
     * Passes this result path to MyPhotoDialog and leaves the PictureSelector handling in
     * onActivityResult untouched.
     */
    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MyPhotoDialog.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun setContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun setDate() {}
    /**
     * The back area closes the screen, the type row opens the type picker and the right title text
     * submits the form.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_left -> {
                finish()
            }
            R.id.ll_feed -> {
                val feedbackPopuwindow = FeedbackPopuwindow(this)
                feedbackPopuwindow.show(v)
                // The chosen label is shown in mFeedtype and its position becomes mType, which is
                // later sent as the feedback type.
                feedbackPopuwindow.setOnPopitemClickListener(object : FeedbackPopuwindow.OnPopitemClick {
                    override fun getClickContent(content: String, position: Int) {
                        mFeedtype!!.text = content
                        mType = position
                    }
                })
            }
            // Checks run in a fixed order, type then content then contact, and the first missing
            // one shows its toast and stops the submit.
            R.id.tv_right -> {
                if (mType == -1) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请选择反馈类型").show()
                    return
                }
                // The predicate trims spaces and every control character at or below the space
                // code, so input made only of whitespace counts as empty.
                val feedback_content = mFeedback_content!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(feedback_content)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入反馈内容").show()
                    return
                }
                val feedback_constact = mFeedback_constact!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(feedback_constact)) {
                    ProToastUtils(currContext, R.layout.layout_toast, "请输入联系方式").show()
                    return
                }
                // Joins the uploaded values with a trailing comma and then cuts the last
                // character, so ["a","b"] becomes "a,b," and then "a,b"; with no photos the buffer
                // is empty and an empty string is sent.
                val size = mDataUp.size
                val buffer = StringBuffer("")
                for (i in 0 until size) {
                    buffer.append(mDataUp[i]).append(",")
                }
                val upa =
                        if (!TextUtils.isEmpty(buffer)) buffer.toString().substring(0, buffer.length - 1) else ""
                mLoading_view = Loading_view(currContext, R.style.CustomDialog, "正在提交")
                mLoading_view?.show()
                // Sends type, content, the joined image values, contact and the user id of
                // FastUtils.getUserInfo in a single request.
                HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                        .upDataMessage(mType, feedback_content, upa, feedback_constact, FastUtils.getUserInfo(currContext).userId)
                        .enqueue(object : Callback<CancelOrderBean> {
                            override fun onResponse(call: Call<CancelOrderBean>, response: Response<CancelOrderBean>) {
                                if (mLoading_view != null) mLoading_view!!.dismiss()
                                if (response.isSuccessful) {
                                    val body = response.body()
                                    // Only code 30000 counts as success; the screen then shows a
                                    // toast and finishes, while every other outcome leaves the
                                    // form open so the user can retry.
                                    if (body != null && body.code == 30000) run {
                                        ProToastUtils(currContext, R.layout.layout_toast, "提交成功").show()
                                        finish()
                                    } else if (body != null && body.msg.isNullOrEmpty().not()) run {
                                        ProToastUtils(currContext, R.layout.layout_toast, body.msg).show()
                                    } else {
                                        ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                                    }
                                } else {
                                    ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                                }
                            }

                            // A network failure shows the submit-failed toast and dismisses the
                            // loading view, leaving the entered data and uploaded photos in place.
                            override fun onFailure(call: Call<CancelOrderBean>, t: Throwable) {
                                ProToastUtils(currContext, R.layout.layout_toast, "提交失败").show()
                                if (mLoading_view != null) mLoading_view!!.dismiss()
                            }
                        })
            }
        }
    }
}
