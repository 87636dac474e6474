/*
 * A camera preview that takes a photo, rotates it 90 degrees and saves it as a JPEG in a directory
 * the caller sets, then reports the file path or the error to a listener. The surface callbacks
 * drive the lifecycle: surfaceCreated opens the camera and starts the preview and an autofocus
 * timer, surfaceChanged applies picture and preview sizes again, and surfaceDestroyed releases the
 * camera and stops the timer. The flags isPreview and isTakePicture control the flow: take clears
 * isPreview so the timer skips autofocus, and the picture callback clears isTakePicture whatever
 * the outcome.
 */
package Fast.View;

import Fast.Helper.CameraHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.TimerHelper;
import Fast.Helper.TimerHelper.OnTimerListener;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class MyTakePhotoView extends FrameLayout implements SurfaceHolder.Callback {
	
	private final String TAG = "MyTakePhotoView";
	private Context context;
	private Camera mCamera;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private String mOutputDir = "";
	private String mOutputFile = "";
	private boolean isPreview = false;
	/**
	 * True from take until the picture callback finishes, which blocks a second capture while one
	 * is pending.
	 */
	private boolean isTakePicture = false;
	
	/**
	 * 定期自动聚焦
	 */
	private AutoFocusCallback mAutoFocusCallback = null;
	/**
	 * Created once and reused; surfaceDestroyed stops it and sets it to null, so the next
	 * surfaceCreated builds a new one.
	 */
	private TimerHelper mTimeFocus = null;
	private MyTakePhotoListener mListener;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MyTakePhotoView(Context context) {
		super(context);
		initThis(context);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyTakePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyTakePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}
	
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initThis(Context context) {
		// In the layout editor no surface is created, so the surface callbacks never run there.
		if (this.isInEditMode()) {
			return;
		}
		this.context = context;
		/**
		 * 拍摄
		 */
		mSurfaceView = new SurfaceView(this.context);
		mSurfaceView.setId(UtilHelper.getRndViewId());
		addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		//表示它自己不维护缓冲。
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		/**
		 * 自动聚焦回调
		 */
		mAutoFocusCallback = new AutoFocusCallback() {
			
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				
			}
			
		};
	}
	
	/**
	 * 设置图片输出目录
	 */
	public void setOutputDir(String output_dir) {
		mOutputDir = output_dir;
	}
	
	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setTakePhotoListener(MyTakePhotoListener listener) {
		mListener = listener;
	}
	
	/**
	 * 自动聚焦
	 */
	private void initAutoFocus() {
		// Does nothing if the camera failed to open, because isPreview is then still false.
		if (!isPreview) {
			return;
		}
		/**
		 * 计时器
		 */
		if (mTimeFocus == null) {
			mTimeFocus = new TimerHelper(3000L);
			mTimeFocus.setOnTimerListener(new OnTimerListener() {
				@Override
				public void OnTick(long millisUntilFinished) {
					if (isPreview) {
						if (mCamera != null) {
							mCamera.autoFocus(mAutoFocusCallback);
						}
					}
				}
				
				@Override
				public void OnComplete() {
					
				}
				
			});
		}
		mTimeFocus.start();
	}
	
	/**
	 * 拍摄照片
	 */
	public void take() {
		// The call is ignored when there is no camera or a capture is pending; clearing isPreview
		// also pauses timer autofocus during the capture.
		if (mCamera != null) {
			if (!isTakePicture) {
				isPreview = false;
				isTakePicture = true;
				mCamera.takePicture(null, null, new PictureCallbackListener());
			}
		}
	}
	
	/**
	 * 旋转并保存拍摄的照片
	 */
	private final class PictureCallbackListener implements PictureCallback {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// A null or empty directory means nothing is saved: the preview resumes and the
				// flags reset without calling the listener.
				mOutputDir = mOutputDir == null ? "" : mOutputDir;
				if ("".equals(mOutputDir)) {
					camera.startPreview();
					isPreview = true;
					isTakePicture = false;
					return;
				}
				FileHelper.mkDirs(mOutputDir);
				mOutputFile = mOutputDir + "/" + FileHelper.getRndFileName() + ".jpg";
				Bitmap bitmap0 = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix matrix = new Matrix();
				// The 90-degree rotation matches the display orientation set in initCamera.
				matrix.preRotate(90);
				Bitmap bitmap1 = Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(),
						matrix, true);
				File file = new File(mOutputFile);
				FileOutputStream fos = new FileOutputStream(file);
				// The finally block closes the stream even if compress throws; that exception then
				// reaches the outer catch and onFail.
				try {
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} finally {
					fos.close();
				}
				// The preview stops after takePicture, so it must be restarted before the timer
				// autofocus can run again.
				camera.stopPreview();
				camera.startPreview();
				isPreview = true;
				if (mListener != null) {
					mListener.onSuccess(mOutputFile);
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
				if (mListener != null) {
					mListener.onFail(ex.toString());
				}
			}
			// Reset after both success and failure, so the next take is accepted.
			isTakePicture = false;
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initCamera();
		initAutoFocus();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Does nothing when no camera is open.
		updateCameraParameters(mCamera);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released so it can be opened again on the next surfaceCreated; isPreview
		// is cleared to match.
		if (mCamera != null) {
			if (isPreview) {
				mCamera.stopPreview();
			}
			mCamera.release();
			mCamera = null;
			isPreview = false;
		}
		if (mTimeFocus != null) {
			mTimeFocus.stop();
			mTimeFocus = null;
		}
	}
	
	/**
	 * 初始化摄像机
	 */
	private void initCamera() {
		// Camera.open() opens the first back-facing camera, returns null if there is none and
		// throws if the camera cannot be opened.
		if (!isPreview) {
			try {
				mCamera = Camera.open();
			} catch (RuntimeException ex) {
				Log.d(TAG, ex.toString());
				mCamera = null;
			}
		}
		// Only a camera that was just opened is configured; if the preview is already running,
		// this step is skipped.
		if (mCamera != null && !isPreview) {
			try {
				Parameters parameters = mCamera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);
				// The camera captures at full JPEG quality, and the saved file is then encoded
				// again at quality 80.
				parameters.set("jpeg-quality", 100);
				mCamera.setDisplayOrientation(90);
				mCamera.setParameters(parameters);
				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
				isPreview = true;
				updateCameraParameters(mCamera);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.d(TAG, ex.toString());
			}
		}
	}
	
	private void updateCameraParameters(Camera mCamera) {
		if (mCamera != null) {
			Parameters parameters = mCamera.getParameters();
			parameters.setGpsTimestamp(new Date().getTime());
			DisplayMetrics dm = MobileHelper.getDisplayMetrics(context);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			// Picture and preview sizes are chosen against the full screen size in pixels.
			Point pictureSize = CameraHelper.findBestPictureSize(parameters, new Point(screenWidth, screenHeight));
			parameters.setPictureSize(pictureSize.x, pictureSize.y);
			parameters.setPictureSize(640, 480);
			Point previewSize = CameraHelper.findBestPreviewSize(parameters, new Point(screenWidth, screenHeight));
			parameters.setPreviewSize(previewSize.x, previewSize.y);
			mCamera.setParameters(parameters);
			int width = previewSize.x;
			int height = previewSize.y;
			// The surface width is the shorter screen side, and its height keeps the preview
			// aspect ratio. Example: a 1280x720 preview on a 1080x1920 screen gives a width of
			// 1080 and a height of 1280*1080/720 = 1920.
			int sScreenWidth = Math.min(screenWidth, screenHeight);
			int sScreenHeight = width * sScreenWidth / height;
			mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, sScreenHeight));
		}
	}
	
	/**
	 * 事件
	 */
	public interface MyTakePhotoListener {
		
		public void onSuccess(String filepath);
		
		public void onFail(String error);
	}
}
