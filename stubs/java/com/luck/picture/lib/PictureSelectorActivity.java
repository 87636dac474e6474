/*
 * Shows a plain grid built in code, with no preview screen, and crops without asking the user:
 * cropTo cuts the centre to the requested ratio, whereas the library opens its own crop screen
 * where the user moves and sizes the crop frame before the cut file is made.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen of the PictureSelector stand-in. Gallery mode lists the device's images from
 * MediaStore in a grid of imageSpanCount columns; in single mode a tap returns that image, in
 * multiple mode taps toggle up to maxSelectNum images and the done button returns them once
 * minSelectNum are chosen. Camera mode sends the system camera intent into a new MediaStore entry.
 * With enableCrop each image is centre-cropped to the aspect ratio (whole image when none is
 * given) into a JPEG in the cache folder, its cutPath; compress lowers size and quality.
 */
public class PictureSelectorActivity extends Activity {
	private static final int REQ_CAMERA = 1, REQ_PERMISSION = 2;

	private final List<Uri> images = new ArrayList<>();
	private final List<Uri> chosen = new ArrayList<>();
	private int max, min, span, mode;
	private Uri cameraUri;
	private TextView title;
	private Button done;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		max = Math.max(1, in.getIntExtra("max", 9));
		min = in.getIntExtra("min", 0);
		span = Math.max(1, in.getIntExtra("span", 4));
		mode = in.getIntExtra("mode", PictureConfig.MULTIPLE);
		if (in.getBooleanExtra("camera", false)) {
			if (savedInstanceState != null) {
				cameraUri = savedInstanceState.getParcelable("cameraUri");
			} else {
				openCamera();
			}
			return;
		}
		buildGrid();
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_PERMISSION);
		} else {
			loadImages();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		out.putParcelable("cameraUri", cameraUri);
	}

	private void openCamera() {
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (capture.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			cancel();
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(capture, REQ_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQ_CAMERA) return;
		if (resultCode == RESULT_OK && cameraUri != null) {
			List<Uri> one = new ArrayList<>();
			one.add(cameraUri);
			finishWith(one);
		} else {
			if (cameraUri != null) getContentResolver().delete(cameraUri, null, null);
			cancel();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
			cancel();
		}
	}

	private void buildGrid() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.DKGRAY);
		title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setPadding(24, 0, 0, 0);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishWith(chosen);
			}
		});
		if (mode == PictureConfig.SINGLE) done.setVisibility(View.GONE);
		bar.addView(done);
		root.addView(bar);
		final GridView grid = new GridView(this);
		grid.setNumColumns(span);
		final int side = getResources().getDisplayMetrics().widthPixels / span;
		adapter = new BaseAdapter() {
			public int getCount() { return images.size(); }
			public Object getItem(int i) { return images.get(i); }
			public long getItemId(int i) { return i; }
			public View getView(int i, View view, ViewGroup parent) {
				FrameLayout cell = (FrameLayout) view;
				if (cell == null) {
					cell = new FrameLayout(PictureSelectorActivity.this);
					cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
					ImageView iv = new ImageView(PictureSelectorActivity.this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					TextView mark = new TextView(PictureSelectorActivity.this);
					mark.setTextColor(Color.WHITE);
					mark.setBackgroundColor(0xff2e9bff);
					mark.setGravity(Gravity.CENTER);
					cell.addView(mark, new FrameLayout.LayoutParams(side / 4, side / 4, Gravity.TOP | Gravity.END));
				}
				Uri uri = images.get(i);
				Glide.with(PictureSelectorActivity.this).load(uri).centerCrop().into((ImageView) cell.getChildAt(0));
				int n = chosen.indexOf(uri);
				TextView mark = (TextView) cell.getChildAt(1);
				mark.setVisibility(n < 0 ? View.GONE : View.VISIBLE);
				mark.setText(String.valueOf(n + 1));
				return cell;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> p, View v, int i, long id) {
				onPick(images.get(i));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		refresh();
	}

	private void loadImages() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				images.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0))));
			}
			c.close();
		}
		refresh();
	}

	private void onPick(Uri uri) {
		if (mode == PictureConfig.SINGLE) {
			List<Uri> one = new ArrayList<>();
			one.add(uri);
			finishWith(one);
			return;
		}
		if (chosen.contains(uri)) {
			chosen.remove(uri);
		} else if (chosen.size() < max) {
			chosen.add(uri);
		} else {
			Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
		}
		refresh();
	}

	private void refresh() {
		title.setText(images.isEmpty() ? "没有图片" : "选择图片 (" + chosen.size() + "/" + max + ")");
		done.setEnabled(chosen.size() >= Math.max(1, min));
		adapter.notifyDataSetChanged();
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void finishWith(List<Uri> uris) {
		Intent intent = getIntent();
		boolean crop = intent.getBooleanExtra("crop", false), compress = intent.getBooleanExtra("compress", false);
		ArrayList<LocalMedia> result = new ArrayList<>();
		for (Uri uri : uris) {
			LocalMedia media = new LocalMedia(uri.toString());
			if (crop) {
				media.setCutPath(cropTo(uri, intent.getIntExtra("ratioX", 0), intent.getIntExtra("ratioY", 0), compress));
			}
			result.add(media);
		}
		setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
		finish();
	}

	/** Centre crop to x:y (whole image when either is 0) into a cache JPEG; null when unreadable. */
	private String cropTo(Uri uri, int x, int y, boolean compress) {
		try {
			// compress acts here only through cropping, where it sets the size limit and the JPEG
			// quality of the cut file; without crop it changes nothing, unlike the library, which
			// compresses each picked image into a compressed file of its own.
			int limit = compress ? 1280 : 2560;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			o.inSampleSize = 1;
			while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > limit) o.inSampleSize *= 2;
			o.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap src = BitmapFactory.decodeStream(in, null, o);
			in.close();
			if (src == null) return null;
			int w = src.getWidth(), h = src.getHeight();
			if (x > 0 && y > 0) {
				if (w * y > h * x) w = h * x / y; else h = w * y / x;
			}
			Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
			File dir = new File(getCacheDir(), "picture");
			dir.mkdirs();
			File file = new File(dir, "CUT_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment() + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 95, fos);
			fos.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
