/*
 * Bottom-sheet share dialog that sends a page link to QQ, WeChat or Weibo through the D3 share
 * helpers made in init, copies a link to the clipboard, or builds a share poster. Callers set the
 * URL, title, description, image URL and urlForWeiXin before the user taps, because onClick and
 * the poster code read these fields at click time. Tapping the poster tag hides this dialog and
 * opens a second dialog that shows the image, the description and a QR code made from
 * urlForWeiXin. Its buttons draw the poster view into a bitmap, then either save it as a PNG under
 * external storage or pass it to ShareSDK as image data.
 */
package com.zalvalio.view

import Fast.D3.D3ShareListener
import Fast.D3.Share.QQ
import Fast.D3.Share.SinaWeibo
import Fast.D3.Share.WeiXin
import Fast.Dialog.BaseAnimationStyle
import Fast.Dialog.BaseDialog
import Fast.Helper.UtilHelper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.zalvalio.goujiuwang.R
import com.zalvalio.utils.MainDialog
import com.zalvalio.utils.OvalImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * The layout is full width and wrap-content height. onClick tells the tapped views apart by their
 * tag, so each tappable view needs a tag that matches one of the strings compared there.
 */
class MyShareDialog_H5(context: Context) : BaseDialog(context, R.layout.fast_dialog_mysharedialog_h5, BaseDialog._MATCH_PARENT, BaseDialog._WRAP_CONTENT), View.OnClickListener {
    var mQQ: QQ? = null
    var mWeiXin: WeiXin? = null
    var mSinaWeibo: SinaWeibo? = null
    private val mContext: Context
    private var mLogoResId: Int = 0
    private var mUrl: String = ""
    private var mTitle: String = ""
    private var mDescription: String = ""
    private var mImageUrl: String = ""
    /**
     * Link used for QQ friends, both WeChat targets and the poster QR code; QQ Zone, Weibo and
     * copy-link use mUrl instead.
     */
    var urlForWeiXin: String = ""
    /**
     * Pixel size of the QR bitmap. zxing uses width and height both as the encode size and as the
     * bounds of the pixel array, so 300 x 300 gives a 90,000-entry array.
     */
    var width: Int? = 300     /*生成二维码的宽*/
    private var height: Int? = 300     /*生成二维码的高*/
    private var bit: Bitmap? = null /*生成的二维码图片*/
    private var mWm: WindowManager? = null
    private var mybutton: Button? = null
    private var myeditText: EditText? = null
    init {
        //Dialog显示动画
        this.setWindowAnimations(BaseAnimationStyle.Bottom_In)
        mContext = context
        mQQ = QQ(context)
        mWeiXin = WeiXin(context)
        mSinaWeibo = SinaWeibo(context)
    }

    /**
     * Passes one listener to all three helpers. It relies on the public helper fields still
     * holding the objects made in init; if a caller nulls one of them, the !! throws.
     */
    fun setD3ShareListener(d3ShareListener: D3ShareListener?) {
        mQQ!!.setD3ShareListener(d3ShareListener)
        mWeiXin!!.setD3ShareListener(d3ShareListener)
        mSinaWeibo!!.setD3ShareListener(d3ShareListener)
    }

    fun setLogo(logoResId: Int) {
        mLogoResId = logoResId
    }

    fun setUrl(url: String) {
        mUrl = url
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setDescription(description: String) {
        mDescription = description
    }

    fun setImageUrl(imageUrl: String) {
        mImageUrl = imageUrl
    }
    /**
     * Registers this dialog as the click listener for the eight named views, all handled by the
     * single onClick below.
     */
    override fun _OnInit() {
        `__`.get<View>("QQ好友").setOnClickListener(this)
        `__`.get<View>("QQ空间").setOnClickListener(this)
        `__`.get<View>("微信好友").setOnClickListener(this)
        `__`.get<View>("微信朋友圈").setOnClickListener(this)
        `__`.get<View>("新浪微博").setOnClickListener(this)
        `__`.get<View>("复制链接").setOnClickListener(this)
        `__`.get<View>("cancel_share").setOnClickListener(this)
        `__`.get<View>("生成海报").setOnClickListener(this)
    }
    override fun onClick(v: View) {
        // Snapshot of urlForWeiXin at click time; it feeds QQ friends and both WeChat targets.
        var UrlForWeiXin = urlForWeiXin
        var iTag = v.tag
        // Views without a tag are ignored.
        if (iTag == null)
            return
        if (iTag == "QQ好友") {
            if (mQQ != null) {
                UtilHelper.showToast(mContext, "正在分享到" + iTag)
                mQQ!!.doShare(QQ.ShareType.QQ, UrlForWeiXin, mTitle, mDescription, mImageUrl)
            }
        }
        // hide() runs before toHaibao so that the poster dialog is the only one on screen; its QR
        // code is encoded from urlForWeiXin, not mUrl.
        if (iTag == "生成海报"){
            hide()
            toHaibao()
        }
        if (iTag == "QQ空间") {
            if (mQQ != null) {
                UtilHelper.showToast(mContext, "正在分享到" + iTag)
                mQQ!!.doShare(QQ.ShareType.Qzone, mUrl, mTitle, mDescription, mImageUrl)
            }
        }
        if (iTag == "微信好友") {
            if (mWeiXin != null) {
                UtilHelper.showToast(mContext, "正在分享到" + iTag)
                mWeiXin!!.doShare(WeiXin.ShareType.HaoYou, UrlForWeiXin, mTitle, mDescription, mImageUrl)
            }
        }
        if (iTag == "微信朋友圈") {
            if (mWeiXin != null) {
                UtilHelper.showToast(mContext, "正在分享到" + iTag)
                mWeiXin!!.doShare(WeiXin.ShareType.PengYouQuan, UrlForWeiXin, mTitle, mDescription, mImageUrl)
            }
        }

        if (iTag == "新浪微博") {
            if (mSinaWeibo != null) {
                UtilHelper.showToast(mContext, "正在分享到" + iTag)
                // Weibo takes the logo resource id where the other helpers take a share type.
                mSinaWeibo!!.doShare(mLogoResId, mUrl, mTitle, mDescription, mImageUrl)
            }
        }

        // Copy-link closes the dialog and always shows the success toast, since copy returns
        // nothing to check.
        if (iTag == "复制链接") {
            hide()
            copy(mUrl)
            UtilHelper.showToast(mContext, "复制链接成功")
        }
        if ("cancel_share" == iTag){
            hide()
        }
    }
    /**
     * 复制
     * @param copyStr
     */
    private fun copy(copyStr: String) {
        // Above API 11 the content clipboard takes a plain-text ClipData; older versions use the
        // text clipboard, which takes the string directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            val cmb = mContext.
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", copyStr))
        } else {
            val cmb = mContext.
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            cmb.text = copyStr
        }

    }

    /**
     * Always anchors the dialog to the bottom, which matches the bottom-in animation set in init.
     */
    override fun show() {
        show(Gravity.BOTTOM)
    }

    private fun toHaibao(){
        // 加载布局管理器
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.haibao_dialog, null)
        // 主页面Dialog
        val mainDialog = MainDialog(mContext, 0, 0, view, R.style.DialogTheme)
        mainDialog.setCancelable(true)
        val window = mainDialog.window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT    //宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT    //高
        mainDialog.window!!.attributes = lp
        mainDialog.show()
        // 点击.广播出去以后,进行各种操作
        val img = view.findViewById(R.id.iv_img) as OvalImageView
        val name = view.findViewById(R.id.tv_name) as TextView
        // imageView must be assigned before zxing runs, because zxing writes the QR bitmap into
        // it.
        imageView = view.findViewById(R.id.iv_zxing)
        Glide.with(mContext).load(mImageUrl).into(img)
        name.setText(mDescription)
        zxing(urlForWeiXin)
        val imgView = view.findViewById(R.id.ll_view) as LinearLayout
        val btnDow = view.findViewById(R.id.iv_dow) as ImageView
        val btnW = view.findViewById(R.id.iv_weixin) as ImageView
        val btnPy = view.findViewById(R.id.iv_pyq) as ImageView
        val btnq = view.findViewById(R.id.iv_qq) as ImageView
        btnDow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The poster view is drawn again on each tap, so it captures whatever Glide has
                // loaded by then.
                val viewBitmap = viewConversionBitmap(imgView)
                code(viewBitmap)
            }
        })
        btnW.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val weChAtFriends = Platform.ShareParams()
                val viewBitmap = viewConversionBitmap(imgView)
                weChAtFriends.setImageData(viewBitmap)
                weChAtFriends.setShareType(Platform.SHARE_IMAGE)
                val wechatFavorite = ShareSDK.getPlatform(Wechat.NAME)
                // Shares to the WeChat friends platform; the next button differs only in using
                // WechatMoments.
                wechatFavorite.share(weChAtFriends)
            }
        })
        btnPy.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val weChAtFriends = Platform.ShareParams()
                val viewBitmap = viewConversionBitmap(imgView)
                weChAtFriends.setImageData(viewBitmap)
                weChAtFriends.setShareType(Platform.SHARE_IMAGE)
                val wechatFavorite = ShareSDK.getPlatform(WechatMoments.NAME)
                wechatFavorite.share(weChAtFriends)
            }
        })
        btnq.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val weChAtFriends = Platform.ShareParams()
                val viewBitmap = viewConversionBitmap(imgView)
                weChAtFriends.setImageData(viewBitmap)
                weChAtFriends.setText("购酒网")
                weChAtFriends.setShareType(Platform.SHARE_IMAGE)
                val wechatFavorite = ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME)
                // Only the QQ button attaches a result listener, and it only logs the outcome.
                wechatFavorite.platformActionListener = object : PlatformActionListener { // 回调信息，可以在这里获取详细的分享参数

                    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                        Log.d("ShareSDK", "onComplete ---->  分享成功")

                    }

                    override fun onCancel(platform: Platform, i: Int) {
                        Log.d("ShareSDK", "onCancel ---->  分享取消")
                    }

                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.stackTrace.toString())

                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.message)
                    }
                }
                wechatFavorite.share(weChAtFriends)
            }
        })
    }

    fun viewConversionBitmap(v:View):Bitmap{
        // Uses the view's current laid-out size, so it must run after layout; Bitmap.createBitmap
        // throws when the width or height is zero.
        val width = v.width
        val height = v.height
        /*整個View的大小 参数是left，top，right，bottom*/
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        // The white fill comes first so that transparent parts of the view come out white in the
        // image.
        c.drawColor(Color.WHITE)
        // Lays the view out at the origin so that it draws from the bitmap's top-left corner.
        v.layout(0, 0, width, height)/*布局的参数*/
        v.draw(c)
        return b
    }


    private fun code(bitmap: Bitmap) {
        val stream = ByteArrayOutputStream()
        // PNG ignores the quality value. The bytes are buffered in memory, then written to the
        // file in one call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        val external = Environment.getExternalStorageDirectory()
        val staticStorePath = external.absolutePath + "/picture"
        val dirPath = File(staticStorePath)
        if (!dirPath.isFile) {
            dirPath.mkdir()
        }
        // The file name is five random digits plus .png, for example 40917.png.
        val uuid = makeCheckCode()
        val fileName = "$uuid.png"
        val iPicturePath = File(dirPath, fileName)
        try {
            FileOutputStream(iPicturePath).use { fos ->
                fos.write(byteArray, 0, byteArray.size)
                fos.flush()
            }
            // The media scanner broadcast makes the new file visible to gallery apps.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(iPicturePath)
            mContext.sendBroadcast(intent)
            UtilHelper.showToast(mContext, "保存成功")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * 随机生成5位随机验证码
     *
     * @return
     */
    fun makeCheckCode(): String {
        val flag = StringBuffer()
        // 0..4 is inclusive, so the loop gives five digits; Math.random()*10 cut to an Int yields
        // 0 through 9.
        for (j in 0..4) {
            flag.append((Math.random() * 10).toInt().toString())
        }
        return flag.toString()
    }
    private var imageView: ImageView? = null
    /**
     * 生成二维码
     * 要转换的地址或字符串,可以是中文
     */
    private fun zxing(url: String) {
        val writer = QRCodeWriter()
        var martix: BitMatrix? = null
        val hst = HashMap<EncodeHintType, String>()
        // The UTF-8 charset hint lets non-ASCII text such as Chinese be encoded.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8")//设置字符编码

        try {
            // The writer scales the code's modules to fill the requested width and height.
            martix = writer.encode(url, BarcodeFormat.QR_CODE, width!!, height!!, hst)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        val pixels = IntArray(width!! * height!!)

        /**
         * 下面这里按照二维码的算法，逐个生成二维码的图片，&
         * 两个for循环是图片横列扫描的结果
         */
        for (i in 0 until width!!) {
            for (j in 0 until height!!) {
                if (martix!!.get(i, j)) {
                    // Set bits become black pixels and clear bits white; with width equal to
                    // height, width*i+j stays inside the array, at most 300*299+299 = 89,999.
                    pixels[width!! * i + j] = Color.BLACK
                } else {
                    pixels[width!! * i + j] = Color.WHITE
                }

            }
        }

        // RGB_565 is enough because only black and white are stored.
        bit = Bitmap.createBitmap(pixels, width!!, height!!, Bitmap.Config.RGB_565)
        imageView!!.setImageBitmap(bit)//设置到控件上
    }

}
