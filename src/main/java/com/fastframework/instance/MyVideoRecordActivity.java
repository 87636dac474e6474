/*
 * Records a single portrait video with sound from the camera into a given or generated file. The
 * camera opens once the preview surface exists and both camera and microphone permissions are
 * held. The button starts recording when no MediaRecorder exists and stops it otherwise. While
 * recording, a one-second Handler tick counts down the remaining time, and the recorder's own
 * maximum duration ends the take. A finished take goes to MyVideoRecordDialog's onSuccess, any
 * failure goes to onFail, and both close the screen.
 */
package com.fastframework.instance;

import Fast.Dialog.MyVideoRecordDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fastframework.R;

import java.io.File;

/**
 * 视频录制:相机预览,点按钮开始/停止,最长mVideoTime秒,结果交给MyVideoRecordDialog的监听器
 */
public class MyVideoRecordActivity extends Activity implements SurfaceHolder.Callback {
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private MediaRecorder mRecorder;
	private String mFilePath;
	/**
	 * mVideoTime is the limit in seconds; mSeconds counts the seconds elapsed in the current take.
	 */
	private int mVideoTime, mSeconds;
	private TextView mTimeView;
	private Button mRecordButton;
	private final Handler mHandler = new Handler();
	/**
	 * Re-posts itself every second until stopRecord or surfaceDestroyed removes it.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSeconds++;
			showTime();
			mHandler.postDelayed(this, 1000);
		}
	};

	public static void startDialog(Context context, String filePath, int videoTime) {
		Intent intent = new Intent(context, MyVideoRecordActivity.class);
		intent.putExtra("filePath", filePath);
		intent.putExtra("videoTime", videoTime);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_activity_video_record);
		mFilePath = getIntent().getStringExtra("filePath");
		// In that case a timestamped mp4 in the cache directory is used, the external one when
		// available.
		if (mFilePath == null || mFilePath.length() == 0) {	//未指定输出文件
			File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
			mFilePath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
		}
		// Without the extra, the limit is 10 seconds.
		mVideoTime = getIntent().getIntExtra("videoTime", 10);
		mTimeView = (TextView) findViewById(R.id.fast_record_time);
		mRecordButton = (Button) findViewById(R.id.fast_record_button);
		mRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A live recorder is the only recording flag.
				if (mRecorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
		// Shows the full limit, e.g. 10, before recording starts.
		showTime();
		((SurfaceView) findViewById(R.id.fast_record_preview)).getHolder().addCallback(this);
		if (!hasPermissions()) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
		}
	}

	private boolean hasPermissions() {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
		//离开界面时放弃正在录制的视频
		mHandler.removeCallbacks(mTick);
		// The recorder is released before the camera so it can lock the camera back while the
		// camera is still open; no listener is called for the discarded take.
		releaseRecorder();
		mHolder = null;
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void openCamera() {
		if (mCamera != null || mHolder == null || !hasPermissions()) {
			return;
		}
		try {
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);	//竖屏
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			fail();
		}
	}

	private void showTime() {
		// Remaining seconds: a 10-second limit after 3 ticks shows 7.
		mTimeView.setText(getString(R.string.fast_instance_record_time, mVideoTime - mSeconds));
	}

	private void startRecord() {
		if (mCamera == null) {
			return;
		}
		try {
			// The camera has to be unlocked before MediaRecorder can take it over; releaseRecorder
			// locks it back.
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The profile comes after both sources and sets format, encoders and size: 480p when
			// the device has it, otherwise its highest quality.
			mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
					? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_HIGH));
			// Tags the file for a 90-degree turn on playback to match the portrait preview.
			mRecorder.setOrientationHint(90);
			mRecorder.setOutputFile(mFilePath);
			// 10 seconds become 10000 ms; reaching that fires onInfo, which stops and delivers the
			// take.
			mRecorder.setMaxDuration(mVideoTime * 1000);
			mRecorder.setPreviewDisplay(mHolder.getSurface());
			mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecord();
					}
				}
			});
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// Any setup failure releases the partly built recorder and reports onFail.
			releaseRecorder();
			fail();
			return;
		}
		// The countdown restarts for this take, and the first tick follows one second later.
		mSeconds = 0;
		mRecordButton.setText(R.string.fast_instance_record_stop);
		mHandler.postDelayed(mTick, 1000);
	}

	private void stopRecord() {
		mHandler.removeCallbacks(mTick);
		boolean ok = true;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			ok = false;	//录制太短没有数据时stop会抛异常
		}
		releaseRecorder();
		if (!ok) {
			// The partial file is deleted before the failure is reported.
			new File(mFilePath).delete();
			fail();
			return;
		}
		MyVideoRecordDialog.MyVideoRecordListener listener = MyVideoRecordDialog.getVideoRecordListener();
		if (listener != null) {
			listener.onSuccess(mFilePath);
		}
		finish();
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			// Once the recorder lets go, the camera is locked back to this activity.
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			mCamera.lock();
		}
	}

	private void fail() {
		// Reports a localized error message and closes the screen.
		MyVideoRecordDialog.MyVideoRecordListener listener = MyVideoRecordDialog.getVideoRecordListener();
		if (listener != null) {
			listener.onFail(getString(R.string.fast_instance_record_error));
		}
		finish();
	}
}
