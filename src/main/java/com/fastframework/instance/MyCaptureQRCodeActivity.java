/*
 * Shows a portrait camera preview and tries to read a QR code from one preview frame at a time.
 * The camera opens only when the preview surface exists and camera permission is granted.
 * surfaceCreated and the permission result both call openCamera, and its guards let whichever
 * comes last succeed. Each decoded text goes to the listener held by MyCaptureQRCodeDialog:
 * returning true, or having no listener, stops scanning, and false asks for the next frame.
 */
package com.fastframework.instance;

import Fast.Dialog.MyCaptureQRCodeDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.fastframework.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描:相机预览,逐帧用zxing识别,结果交给MyCaptureQRCodeDialog的静态监听器。
 * 监听器返回true表示已处理,停止识别;返回false继续识别下一帧。
 */
public class MyCaptureQRCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private final QRCodeReader mReader = new QRCodeReader();

	/**
	 * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MyCaptureQRCodeActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_activity_capture_qrcode);
		((SurfaceView) findViewById(R.id.fast_capture_preview)).getHolder().addCallback(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The grant results are not read here because openCamera checks the permission itself.
		openCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		closeCamera();
	}

	/**
	 * 有预览界面且有相机权限时打开相机,开始预览和识别
	 */
	private void openCamera() {
		if (mCamera != null || mHolder == null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			mCamera = Camera.open();
			Camera.Parameters params = mCamera.getParameters();
			// Continuous focus is set only when the device lists it.
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(params);
			}
			// This rotates only the on-screen preview; frame bytes keep the sensor's layout.
			mCamera.setDisplayOrientation(90);	//竖屏
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			// A one-shot callback delivers a single frame, so frames arrive no faster than they
			// are decoded, and onPreviewFrame re-arms it.
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure while opening releases what was opened, tells the user and closes the
			// screen.
			closeCamera();
			Toast.makeText(this, R.string.fast_instance_camera_error, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 预览帧(NV21):取亮度平面识别二维码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 begins with a full-resolution luminance plane of width times height bytes. That
		// plane is all the source reads here, taken as the whole frame and not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		Result result = null;
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			//本帧没有可识别的二维码
		} finally {
			// The reader is reset after every attempt so no state carries over between frames.
			mReader.reset();
		}
		if (result != null) {
			// A thumbnail built from the luminance data is handed to the listener along with the
			// text.
			Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			MyCaptureQRCodeDialog.MyCaptureQRCodeListener listener = MyCaptureQRCodeDialog.getCaptureQRCodeListener();
			if (listener == null || listener.onSuccess(this, result.getText(), bitmap)) {
				return;
			}
		}
		// The camera may already be closed after the surface went away, and then no further frame
		// is requested.
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(this);	//继续识别下一帧
		}
	}
}
