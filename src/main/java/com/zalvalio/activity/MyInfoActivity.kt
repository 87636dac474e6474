/*
 * Shows and edits the signed-in user's profile (nickname, sex, phone and avatar) and saves it
 * through two signed HTTP calls. On init the views are bound, listeners are attached, the avatar
 * from the "faceUrl" extra is shown, and getUserInfo fills the fields and mMImgUrl from the
 * server. Changing the avatar runs from bindPhoto's popup to PictureSelector, then
 * onActivityResult shows mPb and calls uploadFile, which compresses, base64-encodes and uploads
 * the image and stores the returned path in mMImgUrl. The save button runs makeSureInfo's checks
 * and then upDateUserInfo, which sends the nickname, the sex text and whatever mMImgUrl holds at
 * that moment.
 */
package com.zalvalio.activity

import Fast.Dialog.MyPhotoDialog
import Fast.Dialog.MySelectDialog
import Fast.View.MyCircleImageView
import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zalvalio.bean_btb.TestApiUpLoadImageBean
import com.zalvalio.beans.AddCollection
import com.zalvalio.beans.UserInfo
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.FastUtils
import com.zalvalio.utils.HttpEngine
import com.zalvalio.utils.HttpEngineInterface
import com.zalvalio.utils.ProToastUtils
import com.zalvalio.utils.User_Common
import com.zalvalio.utils_btb.CompressPic
import com.zalvalio.utils_btb.HttpInterface
import com.zalvalio.utils_btb.NetWork
import com.zalvalio.utils_btb.SpUtil
import com.zalvalio.utils_btb.ToBase64
import com.zalvalio.utils_btb.Utils
import com.zalvalio.view.Loading_view
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyInfoActivity : MyActivity(), View.OnClickListener {
    private var mLl_avtar: LinearLayout? = null
    /**
     * Built fresh by each bindPhoto call and set back to null by closePopupWindow once it is
     * dismissed.
     */
    private var pop: PopupWindow? = null         //弹窗
    private var mTv_mid: TextView? = null
    private var mLl_left: LinearLayout? = null
    private var mIv_header: MyCircleImageView? = null
    private var mPhone_layout: LinearLayout? = null
    private var mPhone_pro: TextView? = null
    private var mNichen_layout_pro: LinearLayout? = null
    private var mNickname_pro: EditText? = null
    private var mLl_xingbie: LinearLayout? = null
    private var mSex_pro: TextView? = null
    private var mLl_address_pro: LinearLayout? = null
    private var mLl_zhanghao: LinearLayout? = null
    private var mBtn_save_pro: Button? = null
    private var mPhotoDialog: MyPhotoDialog? = null
    /**
     * Written by both getUserInfo (facePic) and a successful upload (bean.data); upDateUserInfo
     * sends whichever value was written last, and null if neither response has arrived.
     */
    private var mMImgUrl:String? = null//头像地址
    /**
     * Read from the launching intent and used only for the first avatar display in initEvent; it
     * is never sent back to the server.
     */
    private var mFaceUrl:String? = null
    /**
     * Created in onActivityResult just before uploadFile; each upload outcome dismisses it,
     * including the case where the image cannot be read.
     */
    private var mPb: ProgressDialog? = null
    var img = ""
    override fun setContentView(): Int {
        return R.layout.activity_mymessage
    }
    override fun setDate() {

    }

    /**
     * initView must run first, because initEvent dereferences every view field with !! and would
     * throw on a null field.
     */
    override fun init() {
        initView()
        initEvent()
    }

    override fun _OnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands every result, together with this activity, to MyPhotoDialog's static handler; the
        // avatar upload itself is driven by onActivityResult further down.
        MyPhotoDialog.onActivityResult(this@MyInfoActivity, requestCode, resultCode, data)
    }


    private fun initEvent() {
        mTv_mid!!.text = "我的信息"
        val intent=intent
        if(intent!=null){
            mFaceUrl=intent.getStringExtra("faceUrl")
        }
        mLl_left!!.setOnClickListener(this)
        mLl_avtar!!.setOnClickListener(this)//头像
        mNichen_layout_pro!!.setOnClickListener(this)
        mLl_xingbie!!.setOnClickListener(this)//性别
        mLl_address_pro!!.setOnClickListener(this)
        mLl_zhanghao!!.setOnClickListener(this)
        mBtn_save_pro!!.setOnClickListener(this)
        //设置光标显示在末尾
        mNickname_pro!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mNickname_pro!!.setSelection(mNickname_pro!!.text.length)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs again after each change, so setText from getUserInfo, which replaces the whole
            // text, also leaves the cursor after the last character.
            override fun afterTextChanged(s: Editable) {
                mNickname_pro!!.setSelection(mNickname_pro!!.text.length)
            }
        })
        // When _imageHelper is null the header keeps whatever the layout shows. The default and
        // error images are registered only after displayImage has been called.
        if (_imageHelper != null) {
            if (!TextUtils.isEmpty(mFaceUrl)) {
                _imageHelper!!.displayImage(mIv_header, "http://img0.shop.example/face/$mFaceUrl")
                _imageHelper!!.setDefaultImageResId(R.drawable.icon_head_no_login)
                _imageHelper!!.setErrorImageResId(R.drawable.icon_head_no_login)
            } else {
                mIv_header!!.setImageResource(R.drawable.icon_head_no_login)
            }
        }
        // Called last, so the server's values overwrite the layout defaults after all listeners
        // are attached.
        getUserInfo()
    }


    private fun initView() {
        // Non-null casts: a missing id or a view of another type throws here at startup instead of
        // failing later in a click handler.
        mLl_avtar = findViewById<View>(R.id.ll_avtar) as LinearLayout
        mTv_mid = findViewById<View>(R.id.tv_mid) as TextView
        mLl_left = findViewById<View>(R.id.ll_left) as LinearLayout
        mIv_header = findViewById<View>(R.id.iv_header_pro) as MyCircleImageView
        mPhone_layout = findViewById<View>(R.id.phone_layout_pro) as LinearLayout
        mPhone_pro = findViewById<View>(R.id.phone_pro) as TextView
        mNichen_layout_pro = findViewById<View>(R.id.nichen_layout_pro) as LinearLayout
        mNickname_pro = findViewById<View>(R.id.nickname_pro) as EditText
        mLl_xingbie = findViewById<View>(R.id.ll_xingbie) as LinearLayout
        mSex_pro = findViewById<View>(R.id.sex_pro) as TextView
        mLl_address_pro = findViewById<View>(R.id.ll_address_pro) as LinearLayout
        mLl_zhanghao = findViewById<View>(R.id.ll_zhanghao) as LinearLayout
        mBtn_save_pro = findViewById<View>(R.id.btn_save_pro) as Button
    }

    /**
     * 上传图片
     */
    private fun uploadFile(fileName: String) {
        // If the image cannot be decoded, nothing is sent and no toast is shown; only the loading
        // dialog is dismissed.
        val bitmap = CompressPic.compressImageFromFile(fileName, 300.0f)
        if (bitmap == null) {
            mPb?.dismiss()
        }
        if (bitmap != null) {
            // A null file skips the network call and goes to the else branch, which dismisses mPb
            // and shows an image-error toast.
            val file = CompressPic.compressImage(bitmap)
            if (file != null) {
                val binImg = ToBase64.GetImageStr(file)
                // The whole image travels as one base64 string in the request; mPb stays on screen
                // until one of the two callbacks runs.
                val call = NetWork.getNetWorkInstance().create(HttpInterface::class.java).upPics(3, binImg)
                call.enqueue(object : Callback<TestApiUpLoadImageBean> {
                    override fun onFailure(call: Call<TestApiUpLoadImageBean>, t: Throwable) {
                        if (mPb != null) {
                            mPb!!.dismiss()
                        }
                        ProToastUtils(currContext, R.layout.layout_toast, "网络异常").show()
                    }
                    override fun onResponse(call: Call<TestApiUpLoadImageBean>, response: Response<TestApiUpLoadImageBean>) {
                        if (mPb != null) {
                            mPb!!.dismiss()
                        }
                        // Only an HTTP success with code 30000 stores bean.data. Any other code
                        // shows the server's msg, or a generic failure toast when msg is empty or
                        // the body is null.
                        if (response.isSuccessful) {
                            val bean = response.body()
                            if (bean != null && bean.code == 30000) {
                                // Assigned even when data is empty, so an empty reply wipes a path
                                // that getUserInfo loaded earlier and skips the preview.
                                mMImgUrl = bean.data
                                if (!TextUtils.isEmpty(mMImgUrl)) {
                                    // The preview loads the local fileName, not the returned path.
                                    // On API 17+ it is skipped once the activity is destroyed,
                                    // because Glide refuses to start a load for a destroyed
                                    // activity.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        if (!this@MyInfoActivity.isDestroyed) {
                                            Glide.with(currContext).load(fileName)
                                                    .into(mIv_header!!)
                                        }
                                    } else {
                                        // Below API 17 the destroyed check is unavailable, so the
                                        // load is tied to the application context instead of the
                                        // activity.
                                        Glide.with(currContext.applicationContext).load(fileName).error(R.drawable.icon_head_no_login).placeholder(R.drawable.icon_head_no_login).into(mIv_header!!)
                                    }
                                }
                                if (!TextUtils.isEmpty(bean.msg)) {
                                    ProToastUtils(currContext, R.layout.layout_toast, bean.msg!!).show()
                                }
                            } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                                ProToastUtils(currContext, R.layout.layout_toast, bean.msg!!).show()
                            }else{
                                ProToastUtils(currContext, R.layout.layout_toast,"上传失败").show()

                            }
                        }else{
                            ProToastUtils(currContext, R.layout.layout_toast,"上传失败").show()

                        }

                    }
                })
            }else{
                mPb?.dismiss()
                ProToastUtils(currContext, R.layout.layout_toast,"获取图片异常").show()
            }
        }
    }
    /**
     * 修改用户信息
     */
    private fun upDateUserInfo() {
        // The sign is the MD5 of the literal field list followed by userId and signId. For
        // example, userId "12" and signId "ab" hash "sortstr,UserID,Signid12ab". The nickname and
        // sex are trimmed of all characters up to and including space.
        val mUserInfo = FastUtils.getUserInfo(this@MyInfoActivity)
        val data = FastUtils.getDevicesMessage(this@MyInfoActivity)
        val did = FastUtils.getDeviceid(this@MyInfoActivity)
        val call = HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java).updateUserInfo("sortstr,UserID,Signid",
                mUserInfo.userId, mUserInfo.signId,
                mNickname_pro!!.text.toString().trim { it <= ' ' },
                mSex_pro!!.text.toString().trim { it <= ' ' },
                mMImgUrl,
                Utils.argumentToMd5("sortstr,UserID,Signid" + mUserInfo.userId + mUserInfo.signId),
                did,
                data.phoneVersion,
                data.clientVersion,
                data.clientType)
        call.enqueue(object : Callback<AddCollection?> {
            // A network failure only shows a toast, through the base class's showToast; the screen
            // stays open so the user can retry.
            override fun onFailure(call: Call<AddCollection?>, t: Throwable) {
                showToast("修改失败")
            }

            override fun onResponse(call: Call<AddCollection?>, response: Response<AddCollection?>) {
                if (response.isSuccessful) {
                    val bean = response.body()
                    // The screen closes only on code 30000 with a non-empty msg. A 30000 reply
                    // with an empty msg shows the failure toast and stays open.
                    if (bean != null && bean.code == 30000) {
                        if (!TextUtils.isEmpty(bean.msg)) {
                            ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                            finish()
                        }else{
                            ProToastUtils(currContext, R.layout.layout_toast,"修改失败").show()
                        }
                    } else if (bean != null && bean.code == 20255 && currContext != null) {
                        ProToastUtils(currContext, R.layout.layout_toast, "登录过期，请重新登录").show()
                        User_Common.LoginOut(currContext)
                    } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                        ProToastUtils(currContext, R.layout.layout_toast, bean.msg).show()
                    } else {
                        ProToastUtils(currContext, R.layout.layout_toast, "修改失败").show()
                    }
                }else{
                    ProToastUtils(currContext, R.layout.layout_toast, "修改失败").show()
                }
            }
        })
    }
    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // The device id here comes from SpUtil under "deviceId", defaulting to "", while
        // upDateUserInfo uses FastUtils.getDeviceid.
        val infoBean_bean = FastUtils.getUserInfo(currContext)
        val data = FastUtils.getDevicesMessage(this@MyInfoActivity)
        HttpEngine.getNetWorkInstance().create(HttpEngineInterface::class.java)
                .getUserInfo("sortstr,UserID,Signid", infoBean_bean.userId, infoBean_bean.signId,
                        Utils.argumentToMd5("sortstr,UserID,Signid" + infoBean_bean.userId + infoBean_bean.signId),
                        data.phoneVersion, data.clientVersion, data.clientType,SpUtil.getString(currContext,"deviceId",""))
                .enqueue(object : Callback<UserInfo?> {
                    // Failures are silent, so the fields keep their layout defaults and mMImgUrl
                    // stays null.
                    override fun onFailure(call: Call<UserInfo?>, t: Throwable) {
                    }

                    override fun onResponse(call: Call<UserInfo?>, response: Response<UserInfo?>) {
                        if (response.isSuccessful) {
                            val bean: UserInfo? = response.body()
                            // With a null body, bean?.code is null and matches neither branch, so
                            // nothing changes on screen.
                            if (bean?.code == 30000) {
                                val dataBean = bean.data
                                if (dataBean != null) {
                                    if (!TextUtils.isEmpty(dataBean.name)) {
                                        mNickname_pro!!.setText(dataBean.name)
                                    }else{
                                        // The placeholder text goes into the editable field
                                        // itself, so saving without editing sends it as the name.
                                        mNickname_pro!!.setText("您还没有设置昵称")
                                    }
                                    // Assigned unconditionally, so a reply that arrives after an
                                    // upload has finished replaces the uploaded path with facePic.
                                    mMImgUrl = dataBean.facePic
                                    if (!TextUtils.isEmpty(dataBean.sex)) {
                                        mSex_pro!!.text = dataBean.sex
                                    }
                                    if (!TextUtils.isEmpty(dataBean.mob)) {
                                        mPhone_pro!!.text = dataBean.mob
                                    }
                                }
                            } else if (bean?.code == 20255) {
                                ProToastUtils(this@MyInfoActivity, R.layout.layout_toast, "登录过期，请重新登录").show()
                                User_Common.LoginOut(this@MyInfoActivity)
                                // On an expired login this screen closes after LoginOut, so a
                                // stale profile is never left open for editing.
                                finish()
                            }
                        }
                    }
                })
    }

    override fun onClick(v: View) {
        when (v.id) {
           R.id.ll_left -> {
                FastUtils.hideSoftKeybord(this@MyInfoActivity)
                finish()
            }
            // Opens the picker popup directly; permissionSuccess opens the same popup when a
            // permission request is granted.
            R.id.ll_avtar ->            //绑定图片
                bindPhoto()
            R.id.ll_xingbie -> {
                // The two options are written straight into mSex_pro as their Name, and that text
                // is what upDateUserInfo sends. The dialog is hidden rather than dismissed.
                val dlg = MySelectDialog(this)
                dlg.addOption("男")
                dlg.addOption("女")
                dlg.setVisibleItems(3)
                dlg.setItemHeight(40)
                dlg.setOnSelectListener(object : MySelectDialog.OnSelectListener {
                    override fun onSelected(option: MySelectDialog.Option, i: Int) {
                        mSex_pro!!.text = "${option.Name}"
                        dlg.hide()
                    }
                })
                dlg.show()
            }
            R.id.ll_address_pro ->            //地址管理
                startActivity(Intent(currContext, AddressListActivity::class.java))
            R.id.ll_zhanghao -> {
                //账号密码管理
                val intent1 = Intent(currContext, PhoneAndPasswordActivity::class.java)
                // Passes the trimmed phone shown on screen under the key "pho".
                intent1.putExtra("pho", mPhone_pro!!.text.toString().trim { it <= ' ' })
                startActivity(intent1)
            }
            R.id.btn_save_pro -> makeSureInfo()
            else -> {
            }
        }
    }

    private fun makeSureInfo() {
        // The checks run in order, and the first one that fails shows a toast and stops the save.
        // The phone field is filled only by getUserInfo, so if the fetch failed the save stops at
        // this first check.
        if (TextUtils.isEmpty(mPhone_pro!!.text.toString().trim { it <= ' ' })) {
            ProToastUtils(currContext, R.layout.layout_toast, "请输入手机号").show()
            return
        }
        if (!FastUtils.isMobileNO(mPhone_pro!!.text.toString().trim { it <= ' ' })) {
            ProToastUtils(currContext, R.layout.layout_toast, "请输入正确的手机号码格式").show()
            return
        }
        if (TextUtils.isEmpty(mNickname_pro!!.text.toString().trim { it <= ' ' })) {
            ProToastUtils(currContext, R.layout.layout_toast, "请输入昵称").show()
            return
        }
        // The length is taken before trimming: 11 characters pass and 12 stop the save.
        if (mNickname_pro!!.text.length > 11) {
            ProToastUtils(currContext, R.layout.layout_toast, "用户名不能超过10个字符").show()
            return
        }
        if ("" == mSex_pro!!.text) {
            ProToastUtils(currContext, R.layout.layout_toast, "请选择性别").show()
            return
        }
        upDateUserInfo()
    }


    /**
     * 绑定头像布局
     */
    fun bindPhoto() {
        // Each call inflates a new popup and dims the window to alpha 0.5; the dismiss listener
        // restores it to 1 whichever way the popup closes.
        val viewGroup = View.inflate(currContext, R.layout.layout_bottom_dialog, null)
        val mBt_photograph = viewGroup.findViewById<TextView>(R.id.tv_album)
        val mBt_photo_album = viewGroup.findViewById<TextView>(R.id.tv_camera)
        val mBt_photo_cancel = viewGroup.findViewById<TextView>(R.id.tv_cancel)
        //弹窗信息
        pop = PopupWindow(viewGroup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        pop!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        pop!!.setOutsideTouchable(true)
        // Being focusable and touchable outside lets a tap beyond the popup dismiss it.
        pop!!.isFocusable = true
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        pop!!.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        pop!!.animationStyle = R.style.main_menu_photo_anim
        //默认在底部中间显示
        pop!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // The listener dispatches on view id, so tv_album opens the gallery and tv_camera the
        // camera, whatever the local variable names say.
        val view = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_album -> { //相册
                    // The gallery picks exactly one image, cropped square and compressed. The
                    // camera path also crops, but with no fixed ratio. Both return under
                    // CHOOSE_REQUEST, so onActivityResult handles them the same way.
                    PictureSelector.create(this@MyInfoActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_camera -> { //拍照
                    PictureSelector.create(this@MyInfoActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪
                            .compress(true)// 是否压缩 true or false
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.tv_cancel ->              //取消
                    closePopupWindow()
                else -> {
                }
            }
        }
        mBt_photograph.setOnClickListener(view)
        mBt_photo_album.setOnClickListener(view)
        mBt_photo_cancel.setOnClickListener(view)
    }

    /**
     * 关闭选择头像的弹窗
     */
    fun closePopupWindow() {
        // pop is cleared only when it is still showing; a popup already closed by an outside tap
        // stays referenced until the next bindPhoto call replaces it.
        if (pop != null) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The popup closes on every result, including a cancelled pick.
        closePopupWindow()
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Only the first selection is used, and its cutPath (the cropped file, since
                    // cropping is on) is what gets compressed and uploaded.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    Log.i("images", selectList[0].cutPath.toString())
                    mPb = Loading_view(currContext,
                            R.style.CustomDialog, "正在上传")
                    mPb!!.show()
                    uploadFile(selectList[0].cutPath)
                }
            }
        }
    }
    /**
     * The same list is re-requested with code 8 in permissionFail.
     */
    var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET
    )
    /**
     * Every granted request code opens the avatar popup.
     */
    override fun permissionSuccess(requestCode: Int) {
        Log.e("TAG", "获取权限成功="+requestCode)
        bindPhoto()
    }
    /**
     * On refusal a toast is shown and the full permission list is requested again with request
     * code 8, but only while some denied permission can still be requested.
     */
    override fun permissionFail(requestCode: Int) {
        Log.e("TAG", "获取权限失败="+requestCode)
        Toast.makeText(this,"您没有授权该权限，请在设置中打开授权",Toast.LENGTH_SHORT).show()
        if (canAskAgain(permissions)) {
            this.requestPermission(permissions,8)
        }
    }
}
