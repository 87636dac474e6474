/*
 * Lays out up to nine thumbnails, each a picture or a video cover, from URLs, in one of three
 * inflated panels: a single image, four cells or nine cells. Callers add URLs with addImageUrl or
 * addVideoUrl. At most one video is kept, and it always goes first. Then notifyDataSetChanged
 * picks the panel by count and fills its cells through loadMyGridImage_9, using one ImageHelper
 * sized to 400x400. Tapping a filled cell passes that entry's imageUrl and index to the listener.
 */
package Fast.View;

import Fast.Helper.ImageHelper;
import Fast.Helper.StrHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fastframework.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 类描述:九宫格布局，加载网络图片 */
public class MyGridImageView extends RelativeLayout {
	public static interface MyGridImageListener {
		void onClick(String imageUrl,int index);
	}
	
	private final static String TAG = "MyGridImageView";
	private final static int SIZE_MAX = 400;// 最外层视图统一尺寸
	/**
	 * Caps both the URL list size and the number of cell ids scanned per panel.
	 */
	private final static int VIEW_MAX = 9;// 最大图片数量

	private MyGridImageListener mListener;

	private Context mContext;

	/**
	 * Set by the first accepted video and blocks any further video until clearImageUrl resets it.
	 */
	private boolean isAddVideo = false;
	private View currView;

	private View mMyGridImage_1;// 一图模式
	private View mMyGridImage_4;// 四图模式
	private View mMyGridImage_9;// 九图模式
	/**
	 * Cell ids indexed by grid position. The same ids are looked up in whichever panel is shown,
	 * and an id a panel lacks is skipped.
	 */
	private int[] mMyGridImage_ArraysId = new int[9];

	private List<UrlModel> mUrlInfos;
	public ImageHelper imageHelper;

	public MyGridImageView(Context context) {
		super(context);
		initThis(context);
	}

	public MyGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyGridImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	private void initThis(Context context) {
		// In the layout editor it returns before inflating, so the panels, list and helper stay
		// null.
		if (isInEditMode()) {
			return;
		}

		mUrlInfos = new ArrayList<UrlModel>();
		mContext = context;
		initMyGridImage();
		initHelper();
	}

	private void initMyGridImage() {
		currView = View.inflate(mContext,
				R.layout.fast_view_mygridimageview_panel, this);

		mMyGridImage_1 = currView.findViewById(R.id.MyGridImage_1);
		mMyGridImage_4 = currView.findViewById(R.id.MyGridImage_4);
		mMyGridImage_9 = currView.findViewById(R.id.MyGridImage_9);

		mMyGridImage_1.setVisibility(View.GONE);
		mMyGridImage_4.setVisibility(View.GONE);
		mMyGridImage_9.setVisibility(View.GONE);

		mMyGridImage_ArraysId[0] = R.id.myGridImage_box0;
		mMyGridImage_ArraysId[1] = R.id.myGridImage_box1;
		mMyGridImage_ArraysId[2] = R.id.myGridImage_box2;
		mMyGridImage_ArraysId[3] = R.id.myGridImage_box3;
		mMyGridImage_ArraysId[4] = R.id.myGridImage_box4;
		mMyGridImage_ArraysId[5] = R.id.myGridImage_box5;
		mMyGridImage_ArraysId[6] = R.id.myGridImage_box6;
		mMyGridImage_ArraysId[7] = R.id.myGridImage_box7;
		mMyGridImage_ArraysId[8] = R.id.myGridImage_box8;
	}

	private void initHelper() {
		imageHelper = new ImageHelper(mContext);
		imageHelper.setImageSize(SIZE_MAX, SIZE_MAX);
	}

	/**
	 * 图片添加模块
	 */

	public void addImageUrl(String imageUrl) {
		if (StrHelper.isEmpty(imageUrl))
			return;
		// Empty URLs and any image past the ninth are dropped without notice. Duplicate URLs are
		// kept.
		synchronized (mUrlInfos) {
			if (mUrlInfos.size() < VIEW_MAX) {
				mUrlInfos.add(new UrlModel(UrlType.Image, imageUrl));
			}
		}
	}

	public void addImageUrl(List<String> imageUrl) {
		for (String str : imageUrl) {
			addImageUrl(str);
		}
	}

	/**
	 * 视频添加模块
	 * 
	 * @param imageUrl
	 *            视频封面url
	 */
	public void addVideoUrl(String imageUrl, String videoUrl) {
		if (StrHelper.isEmpty(videoUrl))
			return;
		if (isAddVideo)
			return;

		isAddVideo = true;
		synchronized (mUrlInfos) {
			// When the list is full, the last entry is removed so the video can take index 0 and
			// the count stays at nine. For example, with 9 images the ninth is dropped and images
			// 1 to 8 shift to indexes 1 to 8.
			if (mUrlInfos.size()>=VIEW_MAX) {
				mUrlInfos.remove(mUrlInfos.size()-1);
				mUrlInfos.add(0, new UrlModel(UrlType.Video, imageUrl, videoUrl));
			}else{
				mUrlInfos.add(0, new UrlModel(UrlType.Video, imageUrl, videoUrl));
			}
		}
	}

	public List<UrlModel> getAllUrls() {
		// Returns a new list, so a caller's edits do not change the grid. The UrlModel objects
		// inside are the same ones.
		List<UrlModel> models = new ArrayList<>();
		for (int i = 0; i < mUrlInfos.size(); i++) {
			models.add(mUrlInfos.get(i));
		}
		return models;
	}

	public void clearImageUrl() {
		isAddVideo = false;
		mUrlInfos.clear();
	}

	/**
	 * 数据加载判断模块
	 */

	// 单图情况下显示大图，四图显示一落宫格，九图显示九宫格布局
	public void notifyDataSetChanged() {
		mMyGridImage_1.setVisibility(View.GONE);
		mMyGridImage_4.setVisibility(View.GONE);
		mMyGridImage_9.setVisibility(View.GONE);

		// A count of 1 uses the single panel and 4 uses the four-cell panel. Any other count from
		// 2 to 9 uses the nine-cell panel, and 0 leaves every panel hidden.
		int count = mUrlInfos.size();
		if (count != 0) {
			switch (count) {
			case 1:
				mMyGridImage_1.setVisibility(View.VISIBLE);
				loadMyGridImage_9(mMyGridImage_1);
				break;
			case 4:
				mMyGridImage_4.setVisibility(View.VISIBLE);
				loadMyGridImage_9(mMyGridImage_4);
				break;
			default:
				mMyGridImage_9.setVisibility(View.VISIBLE);
				loadMyGridImage_9(mMyGridImage_9);
				break;
			}
		}
	}

	/**
	 * 数据加载显示模块
	 */

	// 显示九宫格的数据，并隐藏不需要显示的格子
	private void loadMyGridImage_9(View contentView) {
		int len = mUrlInfos.size();
		// This is len divided by 3, rounded up. For len 5 it is 1 + 1 = 2 rows.
		final int rowCount = len / 3 + ((len % 3) == 0 ? 0 : 1);// 具体占用格子共有几行

		for (int i = 0; i < VIEW_MAX; i++) {
			final View view = contentView.findViewById(mMyGridImage_ArraysId[i]);
			if (view == null)
				continue;

			if (i < len) {
				view.setVisibility(View.VISIBLE);
				// The tag holds the cell's index. The click handler reads it back and checks it
				// against the current list size, because the list can change after the cells were
				// bound.
				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mListener==null) return;
						
						int index = StrHelper.toInt(v.getTag().toString(), 0);
						if (index < 0 || index >= mUrlInfos.size()) return;
						mListener.onClick(mUrlInfos.get(index).imageUrl,index);
					}
				});

				View pancelView = view.findViewById(R.id.imagePancelView);
				View pancelVideoView = view.findViewById(R.id.videoPancelView);
				pancelView.setVisibility(View.GONE);
				pancelVideoView.setVisibility(View.GONE);
				
				ImageView imageView = (ImageView) pancelView.findViewById(R.id.imageDefaultView);
	 			ImageView imageVideoView = (ImageView) pancelVideoView.findViewById(R.id.videoImageView);
				
				//若存在视频,显示视频图片
	 			switch (mUrlInfos.get(i).type) {
				case Video:
					pancelVideoView.setVisibility(View.VISIBLE);
					imageHelper.displayImage(imageVideoView, mUrlInfos.get(i).imageUrl);
					break;
				case Image:
				default:
					pancelView.setVisibility(View.VISIBLE);
					imageHelper.displayImage(imageView, mUrlInfos.get(i).imageUrl);
					break;
	 			}
			} else {
				// 需要隐藏掉忽略不显示的空格子
				if ((i / 3) >= rowCount)// 如果是后面用不到空余的行，直接设置为不占用空间
					view.setVisibility(View.GONE);
				else
					// 如果是前面行中的空余格子，设置为不可见，但是占用空间
					view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 类描述:图片类型
	 * 
	 */
	public static enum UrlType {
		Image, Video
	}

	/**
	 * 类描述: 可显示的图片链接类型
	 */
	public static class UrlModel implements Serializable {
		public UrlType type = UrlType.Image;

		public String imageUrl = "";// type为video时，代表视频的封面
		public String videoUrl = "";

		// 单url模式使用
		public UrlModel(UrlType type, String url) {
			this.type = type;
			if (this.type == UrlType.Video) {
				this.videoUrl = url;
			} else {
				this.imageUrl = url;
			}
		}

		// 双url模式使用，分别表明图片和视频的链接
		public UrlModel(UrlType type, String imageUrl, String videoUrl) {
			this.type = type;
			this.imageUrl = imageUrl;
			this.videoUrl = videoUrl;
		}
	}
	
	public void setGridImageListener(MyGridImageListener l){
		this.mListener = l;
	}
}
