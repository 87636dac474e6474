/*
 * A bottom dialog that offers ways to get a picture or video: camera capture, picking from the
 * device gallery, recording a short video, or drawing on a write pad. Clicks are routed by each
 * row's view tag to a do* method. Camera and gallery choices start another activity for a result,
 * while recording and the write pad open their own dialogs and report through callbacks. Results
 * from the external activities come back through the static onActivityResult, which the host
 * Activity has to call itself with its own arguments. The chosen file path and both listeners are
 * static, so every instance shares them and they outlive the dialog between starting an activity
 * and receiving its result.
 */
package com.zalvalio.view_btb;

import Fast.Config.AppConfig;
import Fast.Dialog.BaseAnimationStyle;
import Fast.Dialog.BaseDialog;
import Fast.Dialog.MyPhotoDialog;
import Fast.Dialog.MyVideoRecordDialog;
import Fast.Dialog.MyWritePadDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.zalvalio.goujiuwang.R;

import java.io.File;

public class MyPhotoDialog_btb extends BaseDialog implements View.OnClickListener {
	private static final String TAG = "MyPhotoDialog_btb";
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照（过组件）
	public static final int PHOTO_REQUEST_IMAGE_GALLERY = 2;// 从本地相册选取
	public static final int PHOTO_REQUEST_SHORT_VIDEO = 2;// 录制视频（过组件）
	public static final int PHOTO_REQUEST_VIDEO_GALLERY = 3;// 从本机相册选取视频（过组件）
	public static final int PHOTO_REQUEST_WRITEPAD = 4;// 写字板（过组件）
	public static final int PHOTO_REQUEST_CANCEL = 5;// 取消
	View view;
	private boolean isTakephoto = false;
	private boolean isVideo = false;
	private boolean isWritepad = false;
	/**
	 * Holds the camera output path between doTakePhoto and the result callback, and the last
	 * resolved gallery path after that; being static, a second dialog overwrites the path of the
	 * first.
	 */
	private static String filePath = "";

	/**
	 * Static so the static onActivityResult can reach them; setting a listener on one instance
	 * replaces it for all instances.
	 */
	private static MyPhotoDialog.OnPhotoListener mOnPhotoListener;
	private static MyPhotoDialog.OnVideoListener mOnVideoListener;

	public interface OnPhotoListener {
		void onSelected(String filePath);
	}

	public interface OnVideoListener {
		boolean onSelectedBefore();

		void onSelectedAfter(String filePath);
	}

	/**
	 * Does nothing unless resultCode is RESULT_OK, so a cancelled camera or picker produces no
	 * callback and no toast; video results reuse the shared path field but report to the video
	 * listener.
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The camera writes to the file named in EXTRA_OUTPUT, so the path comes from the
			// static field set by doTakePhoto rather than from the returned intent.
			case PHOTO_REQUEST_TAKEPHOTO:// 拍照
				if (!StrHelper.isEmpty(filePath)) {
					Log.d("MyPhotoDialog", "PHOTO_REQUEST_TAKEPHOTO->"
							+ filePath);
					if (mOnPhotoListener != null)
						mOnPhotoListener.onSelected(filePath);
				} else {
					UtilHelper.showToast(activity, "从照相机获取图片失败:" + filePath);
				}
				break;
			case PHOTO_REQUEST_IMAGE_GALLERY:// 从相册中获取图片
				Uri u = data.getData();
				// A null Uri is skipped without a toast.
				if (u != null) {
					try {
						// MediaStoreHelper turns the content Uri into a file path; an empty path
						// shows a toast, and an exception from it is printed and toasted, so the
						// listener is only called with a non-empty path.
						filePath = MediaStoreHelper.getPath(activity, u);
						if (!StrHelper.isEmpty(filePath)) {
							Log.d("MyPhotoDialog",
									"PHOTO_REQUEST_IMAGE_GALLERY->" + filePath);
							if (mOnPhotoListener != null)
								mOnPhotoListener.onSelected(filePath);
						} else {
							UtilHelper.showToast(activity, "从相册中去获取图片失败:"
									+ filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UtilHelper.showToast(activity, "从相册中去获取图片失败");
					}
				}
				break;
			case PHOTO_REQUEST_VIDEO_GALLERY:// 从相册中去获取视频
				Uri u2 = data.getData();
				if (u2 != null) {
					try {
						filePath = MediaStoreHelper.getPath(activity, u2);
						if (!StrHelper.isEmpty(filePath)) {
							Log.d("MyPhotoDialog",
									"PHOTO_REQUEST_VIDEO_GALLERY->" + filePath);
							if (mOnVideoListener != null)
								mOnVideoListener.onSelectedAfter(filePath);
						} else {
							UtilHelper.showToast(activity, "从相册中去获取视频失败:"
									+ filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UtilHelper.showToast(activity, "从相册中去获取视频失败");
					}
				}
				break;
			}
		}
	}

	/**
	 * 设置图片选项的可见性
	 */
	public void setImageVisibility(int v) {
		// Both image rows share one visibility, and isTakephoto records whether they are shown so
		// show() can choose which row gets the bottom background.
		view.findViewById(R.id.PHOTO_REQUEST_TAKEPHOTO).setVisibility(v);
		view.findViewById(R.id.PHOTO_REQUEST_IMAGE_GALLERY).setVisibility(v);
		isTakephoto = v == View.VISIBLE;
	}

	public void show() {
		// Each flag combination picks the last visible row and gives it the bottom-edge selector;
		// with only the image rows visible, as the constructor leaves them, the image gallery row
		// gets it.
		super.show(Gravity.BOTTOM);
		if (isTakephoto && isVideo && isWritepad) {
			view.findViewById(R.id.PHOTO_REQUEST_WRITEPAD)
					.setBackgroundResource(
							R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}
		if (isTakephoto && isVideo && !isWritepad) {
			view.findViewById(R.id.PHOTO_REQUEST_VIDEO_GALLERY)
					.setBackgroundResource(
							R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}
		if (isTakephoto && !isVideo && !isWritepad) {
			view.findViewById(R.id.PHOTO_REQUEST_IMAGE_GALLERY)
					.setBackgroundResource(
							R.drawable.fast_activity_myphotogalleryactivity_button_selector_bottom);
		}
		if (!isTakephoto && !isVideo && isWritepad) {
			view.findViewById(R.id.PHOTO_REQUEST_WRITEPAD)
					.setBackgroundResource(
							R.drawable.fast_activity_myphotogalleryactivity_button_selector);
		}
	}

	public void show(int moveConnection, int left, int top) {

	}

	@Override
	public void show(View v, int moveConnection, int left, int top) {

	}

	public void setOnPhotoListener(MyPhotoDialog.OnPhotoListener l) {
		mOnPhotoListener = l;
	}

	public void setOnVideoListener(MyPhotoDialog.OnVideoListener l) {
		mOnVideoListener = l;
	}

	public MyPhotoDialog_btb(Context context) {
		super(context, R.layout.fast_dialog_myphotodialog_btb, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// All lookups and click listeners below use the view the dialog shows.
		view = currView;
		super.setWindowAnimations(BaseAnimationStyle.Center_In_Out);
		view.findViewById(R.id.PHOTO_REQUEST_TAKEPHOTO).setOnClickListener(
				this);
		view.findViewById(R.id.PHOTO_REQUEST_SHORT_VIDEO).setOnClickListener(
				this);
		view.findViewById(R.id.PHOTO_REQUEST_IMAGE_GALLERY)
				.setOnClickListener(this);
		view.findViewById(R.id.PHOTO_REQUEST_VIDEO_GALLERY)
				.setOnClickListener(this);
		view.findViewById(R.id.PHOTO_REQUEST_WRITEPAD).setOnClickListener(this);
		view.findViewById(R.id.PHOTO_REQUEST_CANCEL).setOnClickListener(this);
		// Only the camera and image gallery rows are shown by default; the write pad, short video
		// and video gallery rows start hidden.
		view.findViewById(R.id.PHOTO_REQUEST_WRITEPAD).setVisibility(View.GONE);
		view.findViewById(R.id.PHOTO_REQUEST_SHORT_VIDEO).setVisibility(
				View.GONE);
		view.findViewById(R.id.PHOTO_REQUEST_VIDEO_GALLERY).setVisibility(
				View.GONE);
		setImageVisibility(View.VISIBLE);
	}

	/**
	 * 拍照
	 */
	public void doTakePhoto() {
		try {
			String tempFilePath = AppConfig.get(currContext).getCurrCameraDir()
					+ "/" + FileHelper.getRndFileName() + ".jpg";
			filePath = tempFilePath;
			// currContext must be an Activity, and the result returns to its onActivityResult with
			// this request code. If no camera app exists, a toast says so but filePath already
			// holds the new path.
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(tempFilePath)));
			((Activity) currContext).startActivityForResult(it,
					PHOTO_REQUEST_TAKEPHOTO);
		} catch (ActivityNotFoundException e) {
			UtilHelper.showToast(currContext, "无法启动照相机");
		}
	}

	/**
	 * 录制视频
	 */
	public void doShortVideo() {
		// onSelectedBefore lets the caller veto: true stops here before any file name is made,
		// false goes on to recording.
		if (mOnVideoListener != null) {
			boolean isOK = mOnVideoListener.onSelectedBefore();//true中止，false加载
			if (isOK)
				return;
		}
		// Each recording gets a new random .mp4 name in the current camera folder, and the
		// recorder passes the saved path to the video listener on success.
		String tempFilePath = AppConfig.get(currContext).getCurrCameraDir()
				+ "/" + FileHelper.getRndFileName() + ".mp4";
		MyVideoRecordDialog mDialog = new MyVideoRecordDialog(currContext);
		mDialog.setOutputFile(tempFilePath);
		mDialog.setVideoRecordListener(new MyVideoRecordDialog.MyVideoRecordListener() {

			@Override
			public void onSuccess(String videoPath) {
				if (mOnVideoListener != null)
					mOnVideoListener.onSelectedAfter(videoPath);
			}

			@Override
			public void onFail(String str) {
				UtilHelper.showToast(currContext, str);
			}

		});
		mDialog.show();
	}

	/**
	 * 从本地相册选取图片
	 */
	public void doPickPhotoFromGallery() {
		// A missing gallery app is caught and ignored without a toast, unlike the camera case.
		try {
			Intent it = new Intent(Intent.ACTION_PICK, null);
			it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			((Activity) currContext).startActivityForResult(it,
					PHOTO_REQUEST_IMAGE_GALLERY);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 从本机相册选取视频
	 */
	public void doPickVideoFromGallery() {
		if (mOnVideoListener != null) {
			boolean isOK = mOnVideoListener.onSelectedBefore();//true中止，false加载
			if (isOK) {
				return;
			}
		}
		try {
			// ACTION_GET_CONTENT with a video type lets any matching content app answer; the
			// result arrives in onActivityResult under PHOTO_REQUEST_VIDEO_GALLERY.
			Intent it = new Intent(Intent.ACTION_GET_CONTENT, null);
			it.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					"video/*");
			((Activity) currContext).startActivityForResult(it,
					PHOTO_REQUEST_VIDEO_GALLERY);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void doWritePad() {
		final MyWritePadDialog dlg = new MyWritePadDialog(currContext);
		dlg.setWritePadListener(new MyWritePadDialog.WritePadListener() {
			@Override
			public void onSuccess(String filePath) {
				// The write pad closes before its saved image path goes to the photo listener, the
				// same listener that camera and gallery results use.
				dlg.hide();
				if (mOnPhotoListener != null)
					mOnPhotoListener.onSelected(filePath);
			}
		});
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by the string tags set in the layout, not by their ids; any tag not
		// listed here hides this dialog.
		if (v.getTag().equals("PHOTO_REQUEST_TAKEPHOTO")) {
			doTakePhoto();
		} else if (v.getTag().equals("PHOTO_REQUEST_SHORT_VIDEO")) {
			doShortVideo();
		} else if (v.getTag().equals("PHOTO_REQUEST_IMAGE_GALLERY")) {
			doPickPhotoFromGallery();
		} else if (v.getTag().equals("PHOTO_REQUEST_VIDEO_GALLERY")) {
			doPickVideoFromGallery();
		} else if (v.getTag().equals("PHOTO_REQUEST_WRITEPAD")) {
			doWritePad();
		} else {
			super.hide();
		}
	}

	/**
	 * 退出当前弹窗
	 */
	public void exitPopup() {
		super.hide();
	}
}
