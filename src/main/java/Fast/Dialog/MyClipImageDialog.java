/*
 * Starts MyClipImageActivity with the stored context, the image path and the target width and
 * height; the width and height stay 0 because nothing in this class changes them.
 */
package Fast.Dialog;

import android.content.Context;

import com.fastframework.instance.MyClipImageActivity;

public class MyClipImageDialog {
    private final static String TAG = "MyClipImageDialog";

    private Context mContext;
    private String mImagePath = "";
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    private static MyClipImageListener mClipImageListener;

    public MyClipImageDialog(Context context) {
        mContext = context;
    }

    public void setClipImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public static MyClipImageListener getClipImageListener() {
        return mClipImageListener;
    }

    public void setClipImageListener(MyClipImageListener clipImageListener) {
        // The listener is static so the activity can read it through getClipImageListener; the
        // last one set through any instance wins.
        mClipImageListener = clipImageListener;
    }

    public void show() {
        MyClipImageActivity.start(mContext, mImagePath, mImageWidth, mImageHeight);
    }


    public interface MyClipImageListener {
        void onSuccess(String imagePath);
    }
}
