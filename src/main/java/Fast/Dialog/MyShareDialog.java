/*
 * Bottom-sheet share panel that forwards one set of share content (URL, title, description, image
 * URL, logo) to the QQ, WeiXin and SinaWeibo helpers, or copies the URL to the clipboard. The
 * setters only store values, which are read when a target view is clicked, so they can change
 * while the dialog is open. _OnInit finds each target view by a tag string and registers this as
 * its click listener. onClick matches the clicked view's tag against the same strings to choose
 * the target.
 */
package Fast.Dialog;

import Fast.D3.D3ShareListener;
import Fast.D3.Share.QQ;
import Fast.D3.Share.SinaWeibo;
import Fast.D3.Share.WeiXin;
import Fast.Helper.UtilHelper;

import android.content.ClipData;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fastframework.R;

public class MyShareDialog extends BaseDialog implements View.OnClickListener
{
    public WeiXin mWeiXin = null;
    public SinaWeibo mSinaWeibo = null;
    public QQ mQQ = null;
    /**
     * Passed only to SinaWeibo.doShare; the other targets do not receive it.
     */
    private int mLogoResId = 0;
    private String mUrl = "";
    private String mTitle = "";
    private String mDescription = "";
    private String mImageUrl = "";
    private Context mContext;

    public MyShareDialog(Context context) {
        super(context, R.layout.fast_dialog_mysharedialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
        mContext = context;
        // All three helpers are created with the dialog, so setD3ShareListener can reach them
        // before show.
        mQQ = new QQ(context);
        mWeiXin = new WeiXin(context);
        mSinaWeibo = new SinaWeibo(context);
    }

    /**
     * 设置第三方分享监听器
     *
     * @param listener
     */
    public void setD3ShareListener(D3ShareListener listener) {
        mQQ.setD3ShareListener(listener);
        mWeiXin.setD3ShareListener(listener);
        mSinaWeibo.setD3ShareListener(listener);
    }

    /**
     * 设置Logo显示
     *
     * @param logoResId
     */
    public void setLogo(int logoResId) {
        mLogoResId = logoResId;
    }

    /**
     * 设置分享URL
     *
     * @param url
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 设置分享标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 设置分享描述
     *
     * @param description
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * 设置分享图片URL
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public void _OnInit() {
        // Views are located by tag string; each string here has to equal the one onClick compares
        // against.
        __.get("QQ\u597d\u53cb").setOnClickListener(this);
        __.get("QQ\u7a7a\u95f4").setOnClickListener(this);
        __.get("\u5fae\u4fe1\u597d\u53cb").setOnClickListener(this);
        __.get("\u5fae\u4fe1\u670b\u53cb\u5708").setOnClickListener(this);
        __.get("\u65b0\u6d6a\u5fae\u535a").setOnClickListener(this);
        __.get("\u590d\u5236\u94fe\u63a5").setOnClickListener(this);
    }

    /**
     * 复制文本
     *
     * @param input
     */
    private void copy(String input) {
        // Above HONEYCOMB the content clipboard with a plain-text ClipData is used; on HONEYCOMB
        // and below the older text clipboard API is used.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("newPlainTextLabel", input);
            clip.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(input);
        }
    }

    @Override
    public void onClick(View view) {
        Object sender = view.getTag();
        // Views without a tag are ignored.
        if (sender == null) {
            return;
        }
        if (sender.equals("QQ\u597d\u53cb") && mQQ != null) {
            // The toast text appends the tag itself, so the tag doubles as the target name the
            // user sees.
            UtilHelper.showToast(mContext, "正在分享到" + sender);
            mQQ.doShare(QQ.ShareType.QQ, mUrl, mTitle, mDescription, mImageUrl);
        }
        if (sender.equals("QQ\u7a7a\u95f4") && mQQ != null) {
            UtilHelper.showToast(mContext, "正在分享到" + sender);
            mQQ.doShare(QQ.ShareType.Qzone, mUrl, mTitle, mDescription, mImageUrl);
        }
        if (sender.equals("\u5fae\u4fe1\u597d\u53cb") && mWeiXin != null) {
            UtilHelper.showToast(mContext, "正在分享到" + sender);
            mWeiXin.doShare(WeiXin.ShareType.HaoYou, mUrl, mTitle, mDescription, mImageUrl);
        }
        if (sender.equals("\u5fae\u4fe1\u670b\u53cb\u5708") && mWeiXin != null) {
            UtilHelper.showToast(mContext, "正在分享到" + sender);
            mWeiXin.doShare(WeiXin.ShareType.PengYouQuan, mUrl, mTitle, mDescription, mImageUrl);
        }
        if (sender.equals("\u65b0\u6d6a\u5fae\u535a") && mSinaWeibo != null) {
            UtilHelper.showToast(mContext, "正在分享到" + sender);
            mSinaWeibo.doShare(mLogoResId, mUrl, mTitle, mDescription, mImageUrl);
        }
        // Copies the URL as stored, even if it is still the empty default.
        if (sender.equals("\u590d\u5236\u94fe\u63a5")) {
            copy(mUrl);
            UtilHelper.showToast(mContext, "复制链接成功");
        }
    }

    @Override
    public void show() {
        show(Gravity.BOTTOM);
    }
}
