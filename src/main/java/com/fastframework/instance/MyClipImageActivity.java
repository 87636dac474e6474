/*
 * Lets the user position an image under a fixed crop frame and saves what lies inside the frame.
 * The picture is loaded down-sampled to about screen width and shown in MyClipImageView. On OK the
 * view is redrawn into a bitmap and cut at the MyClipView frame's position and size. The result is
 * scaled to the requested size only when both dimensions are positive, written as a JPEG in the
 * cache directory, and its path is passed to MyClipImageDialog's listener before the screen
 * closes.
 */
package com.fastframework.instance;

import Fast.Dialog.MyClipImageDialog;
import Fast.View.MyClipImageView;
import Fast.View.MyClipView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fastframework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪:拖动缩放图片,裁出MyClipView框内部分,存为jpg后把路径交给MyClipImageDialog的监听器
 */
public class MyClipImageActivity extends Activity {
	private MyClipImageView mImageView;
	private MyClipView mClipView;
	private int mImageWidth, mImageHeight;	//输出大小,0为裁剪框原大小

	public static void start(Context context, String imagePath, int imageWidth, int imageHeight) {
		Intent intent = new Intent(context, MyClipImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("imageWidth", imageWidth);
		intent.putExtra("imageHeight", imageHeight);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_activity_clip_image);
		mImageView = (MyClipImageView) findViewById(R.id.fast_clip_image);
		mClipView = (MyClipView) findViewById(R.id.fast_clip_frame);
		mImageWidth = getIntent().getIntExtra("imageWidth", 0);
		mImageHeight = getIntent().getIntExtra("imageHeight", 0);

		// A null result covers both a missing path and an undecodable file.
		Bitmap bitmap = loadBitmap(getIntent().getStringExtra("imagePath"), getResources().getDisplayMetrics().widthPixels);
		if (bitmap == null) {
			Toast.makeText(this, R.string.fast_instance_image_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mImageView.setImageBitmap(bitmap);
		findViewById(R.id.fast_clip_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fast_clip_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clip();
			}
		});
	}

	/**
	 * 按屏幕宽度抽样读取,避免大图占满内存
	 */
	private static Bitmap loadBitmap(String path, int maxWidth) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass reads only the dimensions.
		BitmapFactory.decodeFile(path, opts);
		// A 4000-pixel-wide image on a 1080-pixel screen gives 3, which the decoder may round down
		// to a power of two. An unreadable file leaves a negative width, and the result falls back
		// to 1.
		opts.inSampleSize = Math.max(1, opts.outWidth / Math.max(1, maxWidth));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 把图片当前显示的样子画出来,截取裁剪框内区域
	 */
	private void clip() {
		// Drawing the view captures the image with the user's current pan and zoom.
		Bitmap screen = Bitmap.createBitmap(mImageView.getWidth(), mImageView.getHeight(), Bitmap.Config.ARGB_8888);
		mImageView.draw(new Canvas(screen));
		// The frame's top-left corner and size are used as pixels of the image view, so both views
		// must share one coordinate space.
		Bitmap clip = Bitmap.createBitmap(screen, mClipView.getTopX(), mClipView.getTopY(), mClipView.VIEW_WIDTH, mClipView.VIEW_HEIGHT);
		if (mImageWidth > 0 && mImageHeight > 0) {
			clip = Bitmap.createScaledBitmap(clip, mImageWidth, mImageHeight, true);
		}
		// The timestamped name keeps earlier clips apart; external cache is used when available,
		// otherwise internal.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, R.string.fast_instance_image_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if (MyClipImageDialog.getClipImageListener() != null) {
			MyClipImageDialog.getClipImageListener().onSuccess(file.getAbsolutePath());
		}
		finish();
	}
}
