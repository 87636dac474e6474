package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (the served one needs AndroidX): collects the caller's options and
 * starts PictureSelectorActivity, which picks images from MediaStore or takes one with the system
 * camera and returns them as LocalMedia in the result Intent that obtainMultipleResult reads.
 */
public class PictureSelector {
	private final Activity activity;
	private final Intent intent;

	private PictureSelector(Activity activity) {
		this.activity = activity;
		this.intent = new Intent(activity, PictureSelectorActivity.class);
	}

	public static PictureSelector create(Activity activity) {
		return new PictureSelector(activity);
	}

	public PictureSelector openGallery(int mimeType) {
		intent.putExtra("camera", false);
		return this;
	}

	public PictureSelector openCamera(int mimeType) {
		intent.putExtra("camera", true);
		return this;
	}

	public PictureSelector maxSelectNum(int n) {
		intent.putExtra("max", n);
		return this;
	}

	public PictureSelector minSelectNum(int n) {
		intent.putExtra("min", n);
		return this;
	}

	public PictureSelector imageSpanCount(int n) {
		intent.putExtra("span", n);
		return this;
	}

	public PictureSelector enableCrop(boolean crop) {
		intent.putExtra("crop", crop);
		return this;
	}

	public PictureSelector compress(boolean compress) {
		intent.putExtra("compress", compress);
		return this;
	}

	public PictureSelector withAspectRatio(int x, int y) {
		intent.putExtra("ratioX", x);
		intent.putExtra("ratioY", y);
		return this;
	}

	public PictureSelector selectionMode(int mode) {
		intent.putExtra("mode", mode);
		return this;
	}

	public void forResult(int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/** The picked images of a result Intent; empty when there is none. */
	@SuppressWarnings("unchecked")
	public static List<LocalMedia> obtainMultipleResult(Intent data) {
		Object list = data == null ? null : data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
		return list == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) list;
	}
}
