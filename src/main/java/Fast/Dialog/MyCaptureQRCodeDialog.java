/*
 * Starts MyCaptureQRCodeActivity from the stored context. The scan result listener sits in a
 * static field, so the activity can fetch it through getCaptureQRCodeListener without a reference
 * to this object.
 */
package Fast.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.fastframework.instance.MyCaptureQRCodeActivity;

public class MyCaptureQRCodeDialog {
    private final static String TAG = "MyCaptureQRCodeDialog";
    private static final int SCANNIN_GREQUEST_CODE = 1;

    private static MyCaptureQRCodeListener mCaptureQRCodeListener;
    private Context mContext;

    public MyCaptureQRCodeDialog(Context context) {
        mContext = context;
    }

    public static MyCaptureQRCodeListener getCaptureQRCodeListener() {
        return mCaptureQRCodeListener;
    }

    public void setCaptureQRCodeListener(MyCaptureQRCodeListener mCaptureQRCodeListener) {
        // Writes the static field, so the last listener set through any instance replaces the
        // previous one for all.
        MyCaptureQRCodeDialog.mCaptureQRCodeListener = mCaptureQRCodeListener;
    }

    public void show() {
        MyCaptureQRCodeActivity.start(mContext);
    }


    public interface MyCaptureQRCodeListener {
        boolean onSuccess(Activity activity, String resultString, Bitmap bitmap);
    }
}
