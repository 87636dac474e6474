/*
 * Shows a dialog with three rows: take a photo, pick from the album and cancel. The rows are
 * inflated in onCreate and all wired to one click handler. The two action rows only forward to a
 * caller-set listener and leave the dialog open, so the caller decides when to dismiss it; only
 * cancel closes it. Listeners are read at click time, so they can be set before or after show.
 */
package com.zalvalio.view_btb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalvalio.goujiuwang.R;

//自定义个拍照的dialog
public class ShowSelectPhotoDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout mRl_photograph;
    private RelativeLayout mRel_obtain_photo;
    private RelativeLayout mRel_cancel;
    /**
     * Optional; when it is null, a click on the photo row is ignored.
     */
    private onPhotoGraphListener mOnPhotoGraphListener;
    private onPhotoSelectFromAlbumListener mOnPhotoSelectFromAlbum;
    private Context mContext;

    /**
     * Only this constructor applies the dialog's own style, centers the window and stores the
     * context; the other two constructors do none of these.
     */
    public ShowSelectPhotoDialog(Context context) {
        super(context, R.style.locationStyle_getphoto);
        Window window = getWindow();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        mLayoutParams.gravity = Gravity.CENTER;//显示的位置
        window.setAttributes(mLayoutParams);
        this.mContext = context;
    }

    public ShowSelectPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShowSelectPhotoDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById searches that layout.
        setContentView(R.layout.dialog_myphotodialog_btb);
        initView();
    }

    private void initView() {
        mRl_photograph = (RelativeLayout) findViewById(R.id.rl_photograph);
        mRel_obtain_photo = (RelativeLayout) findViewById(R.id.rel_obtain_photo);
        mRel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
        mRl_photograph.setOnClickListener(this);
        mRel_obtain_photo.setOnClickListener(this);
        mRel_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only branch where the dialog dismisses itself.
            case R.id.rel_cancel://点击取消隐藏dialog
                this.dismiss();
                break;
            case R.id.rel_obtain_photo:
                // Without a listener set, a click on the album row does nothing and the dialog
                // stays open.
                if (mOnPhotoSelectFromAlbum != null) {
                    mOnPhotoSelectFromAlbum.getPhotoFromAlbm();
                }
                break;
            case R.id.rl_photograph:
                if (mOnPhotoGraphListener != null) {
                    mOnPhotoGraphListener.getPhoto();
                }
                break;
            default:
                break;
        }
    }

    //创建监听器暴露出去，使用implemnt 继承让他去实现
    public interface onPhotoGraphListener {
        void getPhoto();
    }

    public void setOnPhotoGraphListener(onPhotoGraphListener
                                                mOnPhotoGraphListener) {
        this.mOnPhotoGraphListener = mOnPhotoGraphListener;
    }

    public interface onPhotoSelectFromAlbumListener {
        void getPhotoFromAlbm();
    }

    public void setOnPhotoSelectFromAlbumListener(onPhotoSelectFromAlbumListener
                                                          mOnPhotoSelectFromAlbum) {
        this.mOnPhotoSelectFromAlbum = mOnPhotoSelectFromAlbum;
    }

}
