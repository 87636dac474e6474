/*
 * Pages through a list of images in full screen, loading each page's picture through ImageHelper
 * at the requested size. The list and the start page come in through the intent, and the counter
 * shows the 1-based page. Pending image loads are cancelled when the screen is destroyed. Tapping
 * a video page opens its video URL in another app; tapping an image page closes the screen.
 */
package com.fastframework.instance;

import Fast.Helper.ImageHelper;
import Fast.View.MyGridImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看:左右翻页浏览给定的图片,视频页点击后用系统播放器播放,图片页点击关闭
 */
public class MyPhotoGalleryActivity extends Activity {
	private List<MyGridImageView.UrlModel> mUrlModels;
	private ImageHelper mImageHelper;
	private int mImageWidth, mImageHeight;
	private TextView mIndexView;

	public static void start(Context context, List<MyGridImageView.UrlModel> urlModels, int postion, int imageWidth, int imageHeight) {
		Intent intent = new Intent(context, MyPhotoGalleryActivity.class);
		// Copying into an ArrayList makes the list Serializable for the intent; the models
		// themselves must be Serializable too.
		intent.putExtra("urlModels", new ArrayList<MyGridImageView.UrlModel>(urlModels));
		intent.putExtra("postion", postion);
		intent.putExtra("imageWidth", imageWidth);
		intent.putExtra("imageHeight", imageHeight);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_activity_photo_gallery);
		mUrlModels = (List<MyGridImageView.UrlModel>) getIntent().getSerializableExtra("urlModels");
		// With nothing to show, the screen closes at once.
		if (mUrlModels == null || mUrlModels.isEmpty()) {
			finish();
			return;
		}
		mImageWidth = getIntent().getIntExtra("imageWidth", 0);
		mImageHeight = getIntent().getIntExtra("imageHeight", 0);
		mImageHelper = new ImageHelper(this);
		mIndexView = (TextView) findViewById(R.id.fast_gallery_index);

		ViewPager pager = (ViewPager) findViewById(R.id.fast_gallery_pager);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The start page is clamped into range: 7 with three items becomes 2, and -1 becomes 0.
		int postion = Math.max(0, Math.min(getIntent().getIntExtra("postion", 0), mUrlModels.size() - 1));
		pager.setCurrentItem(postion, false);
		// The counter is set here for the starting page; later pages update it through
		// onPageSelected.
		showIndex(postion);
	}

	private void showIndex(int position) {
		// Position 0 of 3 items shows as 1/3.
		mIndexView.setText((position + 1) + "/" + mUrlModels.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mImageHelper != null) {
			// Cancels image loads still running for this screen's pages.
			mImageHelper.cancelAllTask();
		}
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrlModels.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final MyGridImageView.UrlModel model = mUrlModels.get(position);
			ImageView imageView = new ImageView(MyPhotoGalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageHelper.displayImage(imageView, model.imageUrl, mImageWidth, mImageHeight);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.type == MyGridImageView.UrlType.Video) {
						// The video MIME type lets the system pick a player for the URL.
						startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(model.videoUrl), "video/*"));
					} else {
						finish();
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the view that instantiateItem added.
			container.removeView((View) object);
		}
	}
}
