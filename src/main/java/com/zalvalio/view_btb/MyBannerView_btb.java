/*
 * A banner carousel built on MyViewFlow. Callers add image URLs, and optionally one video URL with
 * a cover image, then call notifyDataSetChanged. That binds the adapter, styles the dot indicator
 * and starts auto-scrolling. Items come from a V2Adapter listener that inflates a banner layout
 * and fills it with Glide, switching to the video player when a video URL is set. Positions from
 * the flow are folded into the real item range using modulo the true count. Clicks and switches go
 * to an optional MyBannerListener. Styling setters take effect on the next notifyDataSetChanged or
 * item creation.
 */
package com.zalvalio.view_btb;

import Fast.Adapter.V2Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.ImageHelper;
import Fast.Helper.MobileHelper;
import Fast.Helper.StrHelper;
import Fast.View.MyViewFlow;
import Fast.View.MyViewFlowIndicator;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zalvalio.goujiuwang.R;

import java.util.ArrayList;
import java.util.List;

public class MyBannerView_btb extends RelativeLayout {

	public ImageHelper imageHelper;
	private Context mContext;
	private View currView;
	private MyViewFlow mViewFlow;
	private MyViewFlowIndicator mIndic;
	private V2Adapter mData;
	private GestureDetector mGestureDetector;
	/**
	 * Only its emptiness matters: when it is empty and isHome is false, images get the default
	 * drawable as placeholder and error image; otherwise they get neither.
	 */
	private String mString;
	private int mVideo;
	private boolean isHome;

	public void setImage(String string) {
		mString = string;
	}

	public void setVideo(int video) {
		mVideo = video;
	}

	public void setFrom(boolean isHome) {
		this.isHome = isHome;
	}

	public MyBannerView_btb(Context context) {
		super(context);
		initThis(context);
	}

	public MyBannerView_btb(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyBannerView_btb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	/**
	 * Indicator defaults; the two sizes are in dp and are converted to pixels in
	 * notifyDataSetChanged.
	 */
	private String mActiveColor = "#FFD700"; // 选中的点
	private String mInActiveColor = "#FFFFF0";// 默认的点
	private int mCircleSize = 6;
	private int mCircleSeparation = 20;

	private MyBannerListener mListener = null;

	/**
	 * Null keeps the scale type declared in the item layout.
	 */
	private ImageView.ScaleType mScaleType = null;
	private boolean isAdjustViewBounds = false;

	public static interface MyBannerListener {
		public void Item_Click(View view, int position);

		public void Item_Switch(View view, int position);
	}

	class ImageModel {
		public String imageUrl = "";

		public ImageModel(String url) {
			imageUrl = url;
		}
	}

	class VideoModel {
		public String videoUrl = "";
		public String videoJPG = "";

		public VideoModel(String url, String jpg) {
			videoUrl = url;
			videoJPG = jpg;
		}
	}

	private void initThis(Context context) {
		// In the layout editor this returns early, leaving mData and mViewFlow null.
		if (isInEditMode())
			return;
		currView = inflate(context, R.layout.fast_view_mybannerview_btb, null);
		this.mContext = context;
		imageHelper = new ImageHelper(mContext);
		// The inflated layout is added before initData, which finds the view flow and indicator
		// inside it with findViewById.
		this.addView(currView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initData();
	}

	private void initData() {
		mData = new V2Adapter<ImageModel>(mContext);
		mData.bindListener(new V2Adapter.V2AdapterListener() {

			@Override
			public View Item_MakeView(int index, ViewGroup g, int viewtype) {
				View v;
				v = View.inflate(mContext,
						R.layout.banner_product_detail_item, null);
				ImageView img = (ImageView) v.findViewById(R.id.iv_banner_pro);
				// These settings are read each time a view is inflated, so a later change affects
				// only views made afterwards.
				img.setAdjustViewBounds(isAdjustViewBounds);
				if (mScaleType != null) {
					img.setScaleType(mScaleType);
				}
				return v;
			}

			@Override
			public void Item_View(int index, ViewHolder holder, Object data,
					int type) {
				ImageView img = (ImageView) holder.convertView
						.findViewById(R.id.iv_banner_pro);
				final JZVideoPlayerStandard jzvdStd = (JZVideoPlayerStandard) holder.convertView
						.findViewById(R.id.jzVideoPlayerStandard);
				Log.i("接收到的数据--------->", "大师大师大师大师的");
				// url is the field set by addVideoUrl; while it is non-null, each bound item hides
				// the image, shows the player set up with that URL and loads jpg as its thumbnail.
				if (null != url) {

					img.setVisibility(View.GONE);
					jzvdStd.setVisibility(View.VISIBLE);
					jzvdStd.setUp(url, 0, "");
				    JZVideoPlayer.setVideoImageDisplayType(1);
					Glide.with( mContext).load(jpg)
							.into(jzvdStd.thumbImageView);
				}
				if (mData.getTrueCount() > 0) {
					// The model index is the view type modulo the real count, e.g. with 3 images a
					// value of 7 selects item 1.
					ImageModel model = (ImageModel) mData.get(type
							% mData.getTrueCount());
					// A non-Activity context loads nothing. On API 17 and later a destroyed
					// Activity also loads nothing; otherwise Glide is bound to the Activity and
					// the method returns. The application-context branch below is reached only on
					// older APIs.
					if (mContext != null && mContext instanceof Activity) {

						// Activity.isDestroyed() is available from API 17
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							if (((Activity) mContext).isDestroyed()) {
								return;
							}

							if (TextUtils.isEmpty(mString) && !isHome) {
								Glide.with(mContext)
										.load(model.imageUrl)
										.priority(Priority.HIGH)
										.dontAnimate()
										.placeholder(
												R.drawable.default_jgw_big)
										.error(R.drawable.default_jgw_big)
										.into(img);
							} else {
								Glide.with(mContext).load(model.imageUrl)
										.priority(Priority.HIGH).dontAnimate()
										.into(img);
							}
							return;
						}
					} else {
						return;
					}

					if (TextUtils.isEmpty(mString) && !isHome) {
						Glide.with(mContext.getApplicationContext())
								.load(model.imageUrl).dontAnimate()
								.priority(Priority.HIGH)
								.error(R.drawable.default_jgw_big)
								.placeholder(R.drawable.default_jgw_big)
								.into(img);
					} else {
						Glide.with(mContext.getApplicationContext())
								.load(model.imageUrl).dontAnimate()
								.priority(Priority.HIGH).into(img);
					}

				}

			}

			@Override
			public void Item_Click(ViewHolder holder, Object data, int index) {

			}

			@Override
			public int getViewTypeCount() {
				return 0;
			}

			@Override
			public int getItemViewType(int position) {
				return 0;
			}
		});

		mIndic = (MyViewFlowIndicator) findViewById(R.id.viewflowindic);
		mViewFlow = (MyViewFlow) findViewById(R.id.viewflow);
		mViewFlow.setTimeSpan(4500);
		mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				if (mListener != null) {
					mListener.Item_Click(v, position);
				}
			}
		});
		mViewFlow.setOnViewSwitchListener(new MyViewFlow.MyViewFlowSwitchListener() {

			@Override
			public void onSwitched(View v, final int abjposition) {
				if (mData.getTrueCount() > 0) {
					// Flow positions run past the real count, so they are folded, e.g. with 5
					// images position 12 becomes 2; the switched view also gets a click listener
					// that reports that folded position.
					final int position = abjposition % mData.getTrueCount();
					if (mListener != null) {
						mListener.Item_Switch(v, position);
					}
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.Item_Click(v, position);
							}
						}
					});
				}

			}
		});

	}

	public void setCircleActiveColor(String color) {
		mActiveColor = color;
	}

	public void setCircleInActiveColor(String color) {
		mInActiveColor = color;
	}

	public void setCircleSizeDp(int size) {
		mCircleSize = size;

	}

	public void setCircleSeparationDp(int Separation) {
		mCircleSeparation = Separation;
	}

	/**
	 * 设置图片缩放属性
	 * 
	 * @param scaleType
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		mScaleType = scaleType;
	}

	/**
	 * 设置图片适应view大小
	 * 
	 * @param isAdjustViewBounds
	 */
	public void setAdjustViewBounds(boolean isAdjustViewBounds) {
		this.isAdjustViewBounds = isAdjustViewBounds;
	}

	public void addImageUrl(String url) {
		// Blank or whitespace-only URLs are skipped and others are stored trimmed; a null url
		// throws, because trim is called first.
		if (!StrHelper.isEmpty(url.trim())) {
			mData.add(new ImageModel(url.trim()));
		}
	}

	private String url, jpg;

	/**
	 * Only one video is kept, so a later call replaces the earlier one; it is picked up when items
	 * are next bound.
	 */
	public void addVideoUrl(String url, String jpg) {
		Log.i("接收到的数据--------->视频", url + "-----" + jpg);
		this.url = url;
		this.jpg = jpg;

	}

	public void addImageUrl(String[] urls) {
		for (String url : urls) {
			addImageUrl(url);
		}
	}

	/**
	 * The URLs are returned in the order they were added, in a new list, so changing it does not
	 * change the adapter's list.
	 */
	public List<String> getAllImageUrls() {
		List<String> urls = new ArrayList<String>();
		List<ImageModel> list = mData.getList();
		for (ImageModel model : list) {
			urls.add(model.imageUrl);
		}
		return urls;
	}

	public void clearImageUrl() {
		// The timer is stopped and the adapter detached before clearing, so the flow does not keep
		// scrolling over an emptied adapter.
		mViewFlow.stopAutoFlowTimer();
		mViewFlow.setAdapter(null);
		mData.clear();
	}

	/**
	 * Call this after adding URLs. It rebinds the adapter, sets the side buffer to the real image
	 * count and resets the selection to 0. It also restarts the timer and restyles the indicator,
	 * converting dp with dip2px, e.g. a radius of 6 dp on a density-2 screen becomes 12 px.
	 */
	public void notifyDataSetChanged() {
		mData.setMaxValue();
		mViewFlow.stopAutoFlowTimer();
		mViewFlow.setAdapter(mData);
		mViewFlow.setSideBuffer(mData.getTrueCount()); // 实际图片张数
		mIndic = (MyViewFlowIndicator) findViewById(R.id.viewflowindic);

		mIndic.set__ActiveColor(mActiveColor);
		mIndic.set__InActiveColor(mInActiveColor);
		mIndic.set__ActiveType(1);
		mIndic.set__InActiveType(1);
		mIndic.set__CircleSeparation(MobileHelper.dip2px(mContext,
				mCircleSeparation));
		mIndic.set__Radius(MobileHelper.dip2px(mContext, mCircleSize));
		mIndic.set__Init();
		mViewFlow.setSelection(0);
		mViewFlow.startAutoFlowTimer();
		mViewFlow.setFlowIndicator(mIndic);
	}

	/**
	 * Null is allowed; every callback site checks the listener before calling it.
	 */
	public void setBannerListener(MyBannerListener listener) {
		mListener = listener;
	}

}
