/*
 * Launches MyVideoPreviewActivity for one video path and is not itself a Dialog. The preview
 * listener lives in a static field exposed by a static getter. It is shared by every instance, and
 * the last one set replaces earlier ones.
 */
package Fast.Dialog;

import android.content.Context;

import com.fastframework.instance.MyVideoPreviewActivity;

public class MyVideoPreviewDialog
{
    /**
     * Empty until setVideoPath is called; show passes it on without checking.
     */
    private String mVideoPath = "";
    private Context mContext;
    private static MyVideoPreviewListener mListener = null;

    /**
     * 预览监听器
     */
    public interface MyVideoPreviewListener
    {
        /**
         * 成功
         *
         * @param path
         */
        void onSuccess(String path);

        /**
         * 失败
         *
         * @param error
         */
        void onFail(String error);
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public MyVideoPreviewDialog(Context context) {
        mContext = context;
    }

    /**
     * 设置视频路径
     *
     * @param videoPath
     */
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    /**
     * 设置视频预览监听器
     *
     * @param Listener
     */
    public void setPreviewVideoListener(MyVideoPreviewListener Listener) {
        MyVideoPreviewDialog.mListener = Listener;
    }

    public static MyVideoPreviewListener getMyVideoPreviewListener()
    {
        return MyVideoPreviewDialog.mListener;
    }

    public void show() {
        MyVideoPreviewActivity.startDialog(mContext, mVideoPath);
    }
}
