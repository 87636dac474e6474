/*
 * Collects image and video entries, a start index and a display size, then passes them all to
 * MyPhotoGalleryActivity in one call when show runs, so it builds an activity launch rather than a
 * Dialog. The add methods drop entries with an empty URL. At most one video entry is kept until
 * clear resets both the list and the video flag.
 */
package Fast.Dialog;

import Fast.Helper.StrHelper;
import Fast.View.MyGridImageView;

import android.content.Context;

import com.fastframework.instance.MyPhotoGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoGalleryDialog
{
    private static final String TAG = "MyPhotoGalleryDialog";

    private Context mContext;
    /*当前选中位置*/
    private int mPostion = 0;
    /*URL列表*/
    private List<MyGridImageView.UrlModel> mUrlModels;
    /*图片指定显示宽度 */
    private int mImageWidth = 300;
    private int mImageHeight = 300;
    /*是否添加视频*/
    private boolean isAddVideo = false;

    public MyPhotoGalleryDialog(Context context) {
        mContext = context;
        mUrlModels = new ArrayList<MyGridImageView.UrlModel>();
    }

    /**
     * 设置当前显示的图片位置
     * @param postion
     */
    public void setSelection(int postion) {
        // The index is not checked against the list size here; the activity receives it as given.
        mPostion = postion;
    }

    /**
     * 显示
     */
    public void show() {
        MyPhotoGalleryActivity.start(mContext, mUrlModels, mPostion, mImageWidth, mImageHeight);
    }

    /**
     * 清空
     */
    public void clear() {
        isAddVideo = false;
        mUrlModels.clear();
    }

    /**
     * 设置大图查看图片显示大小
     * @param imageWidth
     * @param imageHeight
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * 添加图片URL
     * @param imageUrl
     */
    public void addImageUrl(String imageUrl) {
        // Empty image URLs are skipped, so positions in the list can differ from the caller's own
        // count of added URLs.
        if (StrHelper.isEmpty(imageUrl)) {
            return;
        }

        mUrlModels.add(new MyGridImageView.UrlModel(MyGridImageView.UrlType.Image, imageUrl));
    }

    /**
     * 添加视频
     * @param imageUrl      图片URL,显示缩略图
     * @param videoUrl      视频URL
     */
    public void addVideoUrl(String imageUrl, String videoUrl) {
        if (StrHelper.isEmpty(videoUrl)) {
            return;
        }

        // Only the first video since construction or the last clear is added; e.g. adding videos A
        // then B keeps only A. The thumbnail imageUrl is not checked for emptiness.
        if (!isAddVideo) {
            isAddVideo = true;
            mUrlModels.add(new MyGridImageView.UrlModel(MyGridImageView.UrlType.Video, imageUrl, videoUrl));
        }
    }

    /**
     * 添加URL
     * @param list
     */
    public void addAllUrl(List<MyGridImageView.UrlModel> list) {
        // Each item goes back through addImageUrl or addVideoUrl, so the same empty-URL and
        // single-video rules apply; an item whose type matches neither case is skipped.
        for (MyGridImageView.UrlModel item : list) {
            switch (item.type) {
                case Image: {
                    addImageUrl(item.imageUrl);
                }
                break;
                case Video: {
                    addVideoUrl(item.imageUrl, item.videoUrl);
                }
                break;
            }
        }

    }
}
