/*
 * Launches MyVideoRecordActivity with an output file path and a recording length. The length and
 * the listener are static, so a value set through any instance applies to all instances. The
 * static getter reads the listener without an instance.
 */
package Fast.Dialog;

import android.content.Context;

import com.fastframework.instance.MyVideoRecordActivity;

public class MyVideoRecordDialog
{
    private String mFilePath = "";
    /**
     * Starts at 10; setVideoTime on any instance changes it for every later show.
     */
    private static int mVideoTime = 10;
    private Context mContext;
    private static MyVideoRecordListener mListener = null;

    /**
     * 录制监听器
     */
    public interface MyVideoRecordListener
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
    public MyVideoRecordDialog(Context context) {
        mContext = context;
    }

    /**
     * 设置视频输出文件
     *
     * @param filePath
     */
    public void setOutputFile(String filePath) {
        mFilePath = filePath;
    }

    /**
     * 设置录制时长
     *
     * @param time
     */
    public void setVideoTime(int time) {
        mVideoTime = time;
    }

    /**
     * 设置视频录制监听器
     *
     * @param Listener
     */
    public void setVideoRecordListener(MyVideoRecordListener Listener) {
        MyVideoRecordDialog.mListener = Listener;
    }

    public static MyVideoRecordListener getVideoRecordListener()
    {
        return mListener;
    }

    public void show() {
        // The static length is read when show runs, not when this instance was created.
        MyVideoRecordActivity.startDialog(mContext, mFilePath, mVideoTime);
    }
}
