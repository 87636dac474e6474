/*
 * Presents a bottom sheet offering several ways to get media: camera capture, photo gallery pick,
 * short video recording, video gallery pick and a write pad, with each button found by its tag and
 * dispatched in onClick. Camera and gallery choices launch external activities through the hosting
 * Activity, so that Activity must forward its results to the static onActivityResult, which
 * resolves a file path and hands it to the listeners. The listeners and the pending file path are
 * static, so every instance shares them and the most recent setter wins. Video recording and the
 * write pad open other dialogs and report straight from their callbacks.
 */
package Fast.Dialog;

import Fast.Config.AppConfig;
import Fast.Helper.FileHelper;
import Fast.Helper.MediaStoreHelper;
import Fast.Helper.StrHelper;
import Fast.Helper.UtilHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fastframework.R;

import java.io.File;

/// <summary>
/// 图片选择框
/// </summary>
public class MyPhotoDialog extends BaseDialog implements View.OnClickListener {
	private static final String TAG = "MyPhotoDialog";

	/**
	 * Request codes sent with startActivityForResult and compared in onActivityResult; the
	 * buttons' tags reuse these names as strings.
	 */
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	public static final int PHOTO_REQUEST_SHORT_VIDEO = 2;
	public static final int PHOTO_REQUEST_IMAGE_GALLERY = 2;
	public static final int PHOTO_REQUEST_VIDEO_GALLERY = 3;
	public static final int PHOTO_REQUEST_WRITEPAD = 4;
	public static final int PHOTO_REQUEST_CANCEL = 5;// 取消

	/**
	 * Static because onActivityResult is static and has no dialog instance to read from.
	 */
	private static OnPhotoListener mOnPhotoListener;// 选择照片后的事件
	private static OnVideoListener mOnVideoListener;// 选择视频后的事件
	/**
	 * doTakePhoto sets this before the camera starts; gallery results overwrite it with the
	 * resolved path.
	 */
	private static String filePath = "";// 文件路径

	/**
	 * Record which button groups are visible so show() can choose which button gets the
	 * bottom-style background.
	 */
	private boolean isTakephoto = false;
	private boolean isVideo = false;
	private boolean isWritepad = false;

	/**
	 * 初始化拍照对话框
	 */
	public MyPhotoDialog(Context context) {
		super(context, R.layout.fast_dialog_myphotodialog,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
		__.get("PHOTO_REQUEST_TAKEPHOTO").setOnClickListener(this);
		__.get("PHOTO_REQUEST_SHORT_VIDEO").setOnClickListener(this);
		__.get("PHOTO_REQUEST_IMAGE_GALLERY").setOnClickListener(this);
		__.get("PHOTO_REQUEST_VIDEO_GALLERY").setOnClickListener(this);
		__.get("PHOTO_REQUEST_WRITEPAD").setOnClickListener(this);

		__.get("PHOTO_REQUEST_CANCEL").setOnClickListener(this);
		// By default only the two photo buttons are visible; the write pad and video buttons stay
		// hidden until their setters are called.
		__.hide("PHOTO_REQUEST_WRITEPAD");
		__.hide("PHOTO_REQUEST_SHORT_VIDEO");
		__.hide("PHOTO_REQUEST_VIDEO_GALLERY");
		setImageVisibility(View.VISIBLE);
	}

	/**
	 * 设置手写板按钮的可见性
	 */
	public void setWritePadVisibility(int visibility) {
		__.get("PHOTO_REQUEST_WRITEPAD").setVisibility(visibility);
		isWritepad = (visibility == View.VISIBLE);
	}

	/**
	 * 设置视频按钮的可见性
	 */
	public void setVideoVisibility(int visibility) {
		__.get("PHOTO_REQUEST_SHORT_VIDEO").setVisibility(visibility);
		__.get("PHOTO_REQUEST_VIDEO_GALLERY").setVisibility(visibility);
		isVideo = (visibility == View.VISIBLE);
	}

	/**
	 * 设置图片按钮的可见性
	 */
	public void setImageVisibility(int visibility) {
		__.get("PHOTO_REQUEST_TAKEPHOTO").setVisibility(visibility);
		__.get("PHOTO_REQUEST_IMAGE_GALLERY").setVisibility(visibility);
		isTakephoto = (visibility == View.VISIBLE);
	}

	@Override
	public void show() {
		super.show(Gravity.BOTTOM);

		// 显示正确的样式
		if (isTakephoto == true && isVideo == true && isWritepad == true) {
			__.get("PHOTO_REQUEST_WRITEPAD").setBackgroundResource(
					R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}
		if (isTakephoto == true && isVideo == true && isWritepad == false) {
			__.get("PHOTO_REQUEST_VIDEO_GALLERY").setBackgroundResource(
					R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}
		if (isTakephoto == true && isVideo == false && isWritepad == false) {
			__.get("PHOTO_REQUEST_IMAGE_GALLERY").setBackgroundResource(
					R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}

		if (isTakephoto == false && isVideo == false && isWritepad == true) {
			__.get("PHOTO_REQUEST_WRITEPAD").setBackgroundResource(
					R.drawable.fast_activity_myphotogalleryactivity_button_selector);
		}

	}

	public void setOnPhotoListener(OnPhotoListener l) {
		mOnPhotoListener = l;
	}

	public void setOnVideoListener(OnVideoListener l) {
		mOnVideoListener = l;
	}

	// 拍照
	public void doTakePhoto() {
		try {
			// The path is fixed before launch and passed as EXTRA_OUTPUT so the camera writes the
			// image there; onActivityResult reports this saved path rather than reading the
			// returned intent. currContext must be an Activity or the cast throws.
			filePath = AppConfig.get(currContext).getCurrCameraDir() + "/"+ FileHelper.getRndFileName()+".jpg";
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			((Activity) currContext).startActivityForResult(intent,PHOTO_REQUEST_TAKEPHOTO);
		} catch (ActivityNotFoundException e) {
			UtilHelper.showToast(currContext, "无法启动照相机");
		}
	}

	// 录制短视频
	public void doShortVideo() {
		// A listener returning true from onSelectedBefore stops the recording before any dialog
		// opens.
		if (mOnVideoListener != null && mOnVideoListener.onSelectedBefore())
			return;
		String outputFile = AppConfig.get(currContext).getCurrCameraDir()+ "/"+ FileHelper.getRndFileName()+".mp4";
		MyVideoRecordDialog dialog = new MyVideoRecordDialog(currContext);
		dialog.setOutputFile(outputFile);
		dialog.setVideoRecordListener(new MyVideoRecordDialog.MyVideoRecordListener() {
			@Override
			public void onSuccess(String file) {
				if (mOnVideoListener != null)
					mOnVideoListener.onSelectedAfter(file);
			}

			@Override
			public void onFail(String message) {
				UtilHelper.showToast(currContext, message);
			}
		});
		dialog.show();
	}

	// 从本地相册选取图片
	public void doPickPhotoFromGallery() {
		try {
			// Picks from external image storage; if no app handles the intent, the exception is
			// swallowed and nothing appears.
			final Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			((Activity) currContext).startActivityForResult(intent,PHOTO_REQUEST_IMAGE_GALLERY);
		} catch (final ActivityNotFoundException e) {
		}
	}
	
	

	// 从本地相册选取视频
	public void doPickVideoFromGallery() {
		// As with recording, onSelectedBefore can cancel; the chosen video comes back through
		// onActivityResult under PHOTO_REQUEST_VIDEO_GALLERY.
		if (mOnVideoListener != null && mOnVideoListener.onSelectedBefore())
			return;
		try {
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"video/*");
			((Activity) currContext).startActivityForResult(intent,PHOTO_REQUEST_VIDEO_GALLERY);
		} catch (final ActivityNotFoundException e) {
		}
	}
	

	public void doWritePad() {
		final MyWritePadDialog dlg = new MyWritePadDialog(currContext);

		dlg.setWritePadListener(new MyWritePadDialog.WritePadListener() {
			@Override
			public void onSuccess(String file) {
				// The write pad dialog is hidden before its file is reported, and the file goes to
				// the photo listener, not the video one.
				dlg.hide();
				if (mOnPhotoListener != null)
					mOnPhotoListener.onSelected(file);
			}
		});
		dlg.show();
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent) {
		// Canceled or failed results are dropped without any message or listener call.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// Relies on the path stored by doTakePhoto; an empty path produces a toast instead of
			// a callback.
			if (!StrHelper.isEmpty(filePath)) {
				Log.d(TAG, "PHOTO_REQUEST_TAKEPHOTO->" + filePath);
				if (mOnPhotoListener != null)
					mOnPhotoListener.onSelected(filePath);
			} else {
				UtilHelper.showToast(activity, "从照相机获取图片失败:" + filePath);
			}
			break;
		case PHOTO_REQUEST_IMAGE_GALLERY:
			// A content URI is resolved to a file path through MediaStoreHelper; null data is
			// skipped silently, and any exception is printed and shown as a toast.
			Uri gallery_data = intent.getData();
			if (null != gallery_data) {
				try {
					filePath = MediaStoreHelper.getPath(activity, gallery_data);
					if (!StrHelper.isEmpty(filePath)) {
						Log.d(TAG, "PHOTO_REQUEST_IMAGE_GALLERY->" + filePath);
						if (mOnPhotoListener != null)
							mOnPhotoListener.onSelected(filePath);
					} else {
						UtilHelper.showToast(activity, "从相册中去获取图片失败:" + filePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilHelper.showToast(activity, "从相册中去获取图片失败");
				}
			}
			break;
		case PHOTO_REQUEST_VIDEO_GALLERY:
			Uri video_gallery_data = intent.getData();
			if (null != video_gallery_data) {
				try {
					// Same resolution as the image case, but the path goes to onSelectedAfter of
					// the video listener.
					filePath = MediaStoreHelper.getPath(activity,video_gallery_data);
					if (!StrHelper.isEmpty(filePath)) {
						Log.d(TAG, "PHOTO_REQUEST_VIDEO_GALLERY->" + filePath);
						if (mOnVideoListener != null)
							mOnVideoListener.onSelectedAfter(filePath);
					} else {
						UtilHelper.showToast(activity, "从相册中去获取视频失败:" + filePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilHelper.showToast(activity, "从相册中去获取视频失败");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by tag string; any other view, such as the cancel button, just hides the
		// dialog.
		if (v.getTag().equals("PHOTO_REQUEST_TAKEPHOTO")) {
			this.doTakePhoto();
		} else if (v.getTag().equals("PHOTO_REQUEST_SHORT_VIDEO")) {
			this.doShortVideo();
		} else if (v.getTag().equals("PHOTO_REQUEST_IMAGE_GALLERY")) {
			this.doPickPhotoFromGallery();
		} else if (v.getTag().equals("PHOTO_REQUEST_VIDEO_GALLERY")) {
			this.doPickVideoFromGallery();
		} else if (v.getTag().equals("PHOTO_REQUEST_WRITEPAD")) {
			this.doWritePad();
		} else {
			super.hide();
		}
	}

	/**
	 * Closes the sheet the same way the cancel button does.
	 */
	public void exitPopup() {
		super.hide();
	}

	@Override
	public void show(View parent, int gravity, int offsetX, int offsetY) {
	}

	@Override
	public void show(int width, int height, int gravity) {
	}

	/// <summary>
	/// 选择视频文件后
	/// </summary>
	public static interface OnVideoListener {
		// 在选择之前执行,如果返回true说明，无须继续执行选择
		public boolean onSelectedBefore();

		// 在选择之后执行,file文件路径
		public void onSelectedAfter(String file);
	}

	/// <summary>
	/// 选择照片后
	/// </summary>
	public static interface OnPhotoListener {
		// file文件路径
		public void onSelected(String file);
	}

}
