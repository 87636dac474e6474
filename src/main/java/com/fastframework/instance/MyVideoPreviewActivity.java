/*
 * Plays one video with standard controls and lets the user accept or dismiss it. Accepting passes
 * the path to MyVideoPreviewDialog's listener and closes, cancelling closes without a callback,
 * and a playback error reports onFail and closes.
 */
package com.fastframework.instance;

import Fast.Dialog.MyVideoPreviewDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fastframework.R;

/**
 * 视频预览:播放给定视频,确定后把路径交给MyVideoPreviewDialog的监听器,播放出错时回调onFail
 */
public class MyVideoPreviewActivity extends Activity {
	private String mVideoPath;

	public static void startDialog(Context context, String videoPath) {
		Intent intent = new Intent(context, MyVideoPreviewActivity.class);
		intent.putExtra("videoPath", videoPath);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_activity_video_preview);
		mVideoPath = getIntent().getStringExtra("videoPath");

		VideoView videoView = (VideoView) findViewById(R.id.fast_preview_video);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				MyVideoPreviewDialog.MyVideoPreviewListener listener = MyVideoPreviewDialog.getMyVideoPreviewListener();
				if (listener != null) {
					listener.onFail(getString(R.string.fast_instance_video_error));
				}
				finish();
				return true;
			}
		});
		videoView.setVideoPath(mVideoPath);
		videoView.start();

		findViewById(R.id.fast_preview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fast_preview_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so whichever one MyVideoPreviewDialog holds
				// then gets the path.
				MyVideoPreviewDialog.MyVideoPreviewListener listener = MyVideoPreviewDialog.getMyVideoPreviewListener();
				if (listener != null) {
					listener.onSuccess(mVideoPath);
				}
				finish();
			}
		});
	}
}
