/*
 * Loads network images for ImageView targets or for plain listeners. It checks a shared in-memory
 * cache first; on a miss it runs a BitmapWorkerTask that tries the disk cache and then an HTTP
 * download. Every displayImage overload fills in defaults and ends in the six-argument form. That
 * form normalizes the URL, looks it up in ImageMemoryCache under a URL-plus-size key, and on a
 * miss puts a BitmapAsyncDrawable placeholder on the view that weakly points to the new task. A
 * finished task shows its result only if the view's current drawable still points to that same
 * task, so a reused view never gets an older request's image. Successes and failures both go
 * through showBitmap, which notifies the listener and then updates the view.
 */
package Fast.Helper;

import Fast.Http.ServerSetting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络图片获取
 */
public final class ImageHelper {
	private static final String TAG = "ImageHelper";
	/**
	 * Used to reach resources and the disk cache singleton, and kept for the helper's whole
	 * lifetime.
	 */
	private Context mContext;
	/** 默认图片 **/
	private int mDefaultImageResId = -1;
    /** 错误图片 */
	private int mErrorImageResId;
	/**
	 * Size used by the overloads that take no width and height. It is also part of the
	 * memory-cache key, so one URL loaded at 300x300 and at 600x600 is cached twice.
	 */
	private int mImageWidth = 300;
	private int mImageHeight = 300;

    /**
     * Tasks started by displayImage and loadImage. Each task removes itself in onPostExecute or
     * onCancelled. Each ImageHelper instance keeps its own list, created by the constructor.
     */
    private List<BitmapWorkerTask> mTaskCollection;

	/**
	 * Each helper owns its own task list, so cancelAllTask on one helper leaves tasks started by
	 * another helper running.
	 */
	public ImageHelper(Context context) {
		this.mContext = context;
        mTaskCollection=new ArrayList<BitmapWorkerTask>();
	}
    /** 取消所有正在下载或等待下载的任务。  */
    public void cancelAllTask() {
        if(mTaskCollection!=null) {
            for (BitmapWorkerTask task : mTaskCollection) {
                // Once cancelled, a task gets onCancelled instead of onPostExecute, so it removes
                // itself from the list and displays nothing.
                task.cancel(true);
            }
        }
    }
	/**
	 * Returns this so setters can be chained, e.g. new
	 * ImageHelper(ctx).setDefaultImageResId(r).setImageSize(200, 200).
	 */
	public ImageHelper setDefaultImageResId(int resId) {
		this.mDefaultImageResId = resId;
		return this;
	}

	/**
	 * Zero, the field's initial value, means no error image; showBitmap then leaves the
	 * placeholder in place on failure.
	 */
	public ImageHelper setErrorImageResId(int resId) {
		this.mErrorImageResId = resId;
		return this;
	}

	/**
	 * -1 means no placeholder and gives a null bitmap for the BitmapAsyncDrawable. Any other id is
	 * decoded through BitmapHelper at a fixed 300x300, regardless of mImageWidth and mImageHeight.
	 */
	private Bitmap getBitmapByResId(int resId) {
		Bitmap mBitmap = null;
		if (resId != -1) {
			mBitmap = BitmapHelper.getBitmap(mContext.getResources(), resId,
					300, 300);
		}
		return mBitmap;
	}


	/**
	 * Affects only later calls that omit width and height; tasks already running keep the size
	 * they were started with.
	 */
	public ImageHelper setImageSize(int imageWidth, int imageHeight) {
		this.mImageWidth = imageWidth;
		this.mImageHeight = imageHeight;
		return this;
	}

    /**
  	 * 网络图片异步显示(使用默认加载和错误图片)
  	 * @param mImageView 显示的图片控件
  	 * @param imageUrl 图片的网络路径
  	 */
    public void displayImage(ImageView mImageView, String imageUrl) {
		displayImage(mImageView, imageUrl, mImageWidth, mImageHeight,
				mDefaultImageResId, null);
	}

    /**
     * 网络图片异步显示(使用默认加载和错误图片)
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param listener 图片的加载状态以及回调函数
     */
	public void displayImage(ImageView mImageView, String imageUrl,ImageLoaderListener listener) {
		displayImage(mImageView, imageUrl, mImageWidth, mImageHeight,
				mDefaultImageResId, listener);
	}

    /**
     * 网络图片异步显示
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageResId 加载和错误图片使用的资源id
     */
	public void displayImage(ImageView mImageView, String imageUrl,int imageResId) {
		displayImage(mImageView, imageUrl, mImageWidth, mImageHeight,
				imageResId ,null);
	}

    /**
     * 网络图片异步显示
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageResId 加载和错误图片使用的资源id
     * @param listener 图片的加载状态以及回调函数
     */
    public void displayImage(ImageView mImageView, String imageUrl,int imageResId,ImageLoaderListener listener) {
        displayImage(mImageView, imageUrl, mImageWidth, mImageHeight,
                imageResId ,listener);
    }

    /**
     * 网络图片异步显示(使用默认加载和错误图片)
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     */
	public void displayImage(ImageView mImageView, String imageUrl,int imageWidth, int imageHeight) {
		displayImage(mImageView, imageUrl, imageWidth, imageHeight,
				mDefaultImageResId, null);
	}

    /**
     * 网络图片异步显示
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param imageResId 加载和错误图片使用的资源id
     */
	public void displayImage(ImageView mImageView, String imageUrl,
			                 int imageWidth, int imageHeight, int imageResId) {
		displayImage(mImageView, imageUrl, imageWidth, imageHeight, imageResId,null);
	}

	/**
     * 网络图片异步显示(使用默认加载和错误图片)
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param listener 图片的加载状态以及回调函数
     */
	public void displayImage(ImageView mImageView, String imageUrl,int imageWidth, int imageHeight,ImageLoaderListener listener) {
		displayImage(mImageView, imageUrl, imageWidth, imageHeight,mDefaultImageResId, listener);
	}

    /**
     * 网络图片异步显示
     * @param mImageView 显示的图片控件
     * @param imageUrl 图片的网络路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param imageResId 加载和错误图片使用的资源id
     * @param listener 图片的加载状态以及回调函数
     */
	public void displayImage(ImageView mImageView, String imageUrl,int imageWidth, int imageHeight, int imageResId,ImageLoaderListener listener) {
		// An empty URL shows imageResId right away, with no cache lookup and no task.
		if (StrHelper.isEmpty(imageUrl)) {
			mImageView.setImageResource(imageResId);
			return;
		}
		// Normalizing before the lookup keeps the memory key, the disk key and the task's URL
		// identical.
		String ok_imageUrl = getOK_imageUrl(imageUrl);
		// The key includes the requested size, so a hit needs both the same URL and the same width
		// and height.
		Bitmap originBitmap = ImageMemoryCache.getInstance().getBitmapFromMemoryCache(ok_imageUrl,imageWidth, imageHeight);
		if (originBitmap != null) {
			Log.i(TAG, "获取缓存->" + ok_imageUrl);
			// true marks a memory hit, which skips the fade-in animation.
			showBitmap(mImageView,new BitmapExtend(originBitmap),ok_imageUrl,listener,true);
		} else if (cancelPotentialWork(ok_imageUrl, mImageView)) {
			// Reached only when no pending task for this URL is attached to the view; a pending
			// task for another URL has just been cancelled.
			final BitmapWorkerTask task = new BitmapWorkerTask(mImageView);
			final BitmapAsyncDrawable downloadedDrawable = new BitmapAsyncDrawable(
					mContext.getResources(),
					getBitmapByResId(imageResId),
					task
			);
			// The placeholder must be set before execute, because onPostExecute compares the task
			// on the view's drawable with itself to decide whether it is still current.
			mImageView.setImageDrawable(downloadedDrawable);
			// The argument order (url, width, height, listener) must match the indexes read in
			// doInBackground.
			task.execute(ok_imageUrl,imageWidth,imageHeight,listener);
			mTaskCollection.add(task);
		}
	}

	/**
     * 网络图片异步加载
     * @param imageUrl 图片的网络路径
     * @param listener 图片的加载状态以及回调函数
     */
	public void loadImage(String imageUrl,ImageLoaderListener listener) {
		// Uses a fixed 300x300, not the values from setImageSize.
		loadImage(imageUrl,300, 300, listener);
	}

	/**
     * 网络图片异步加载
     * @param imageUrl 图片的网络路径
     * @param imageWidth 图片宽
     * @param imageHeight 图片高
     * @param listener 图片的加载状态以及回调函数
     */
	public void loadImage(String imageUrl, int imageWidth, int imageHeight,ImageLoaderListener listener) {
		// Unlike displayImage, an empty URL gives no listener callback at all.
		if (StrHelper.isEmpty(imageUrl)) {
			return;
		}
		String ok_imageUrl = getOK_imageUrl(imageUrl);
		Bitmap originBitmap = ImageMemoryCache.getInstance().getBitmapFromMemoryCache(ok_imageUrl,imageWidth, imageHeight);
		if (originBitmap != null) {
			Log.i(TAG, "获取缓存->" + ok_imageUrl);
			showBitmap(null,new BitmapExtend(originBitmap),ok_imageUrl,listener,true);
		} else if (cancelPotentialWork(ok_imageUrl, null)) {
			// With no view, cancelPotentialWork finds no attached task and returns true, so every
			// cache miss starts a new task even if the same URL is already loading.
			final BitmapWorkerTask task = new BitmapWorkerTask(null);
			task.execute(ok_imageUrl,imageWidth,imageHeight,listener);
            mTaskCollection.add(task);
		}
	}

    /**
     * 截取URL中最后一个http://或https://开始的部分
     * @param imageUrl 图片的网络路径
     * @return String
     */
	private String getOK_imageUrl(String imageUrl) {
		if (imageUrl.lastIndexOf("http://") != -1) {
			imageUrl=imageUrl.substring(imageUrl.lastIndexOf("http://"), imageUrl.length());
		}
		else if (imageUrl.lastIndexOf("https://") != -1) {
			imageUrl= imageUrl.substring(imageUrl.lastIndexOf("https://"), imageUrl.length());
		}
		return imageUrl;
	}

    /**
     * 显示bitmap
     * @param mImageView 显示的图片控件
     * @param bitmapExtend Bitmap和其他参数的扩展对象
     * @param imageUrl 图片的网络路径
     * @param listener 图片的加载状态以及回调函数
     * @param isMemory 是否来自内存缓存(是则不播放渐显动画)
     */
	private void showBitmap(ImageView mImageView,BitmapExtend bitmapExtend,String imageUrl,ImageLoaderListener listener,boolean isMemory) {
        // The listener is notified before the view is updated, and receives the bitmap as decoded,
        // before any rotation.
        if (listener != null) {
			if (bitmapExtend.bitmap != null) {
                // The path passed on is the disk-cache file for the URL, looked up even when the
                // bitmap came from memory.
                File imageFile=ImageDiskCache.getInstance(mContext).getFile(imageUrl);
                listener.onLoadingComplete(imageFile.getPath(), bitmapExtend.bitmap);
			} else {
                Log.e(TAG, "获取网络失败:" + imageUrl);
                // errStr holds the exception text from the download, or null when the bitmap is
                // missing without an exception.
                listener.onLoadingFailed(imageUrl,bitmapExtend.errStr);
			}
		}
		if(mImageView!=null){
            if(bitmapExtend.bitmap!=null){
                // Rotation is applied only to the bitmap being displayed.
                bitmapExtend=changeImageDegree(bitmapExtend,imageUrl);
                // Stops any fade still running from an earlier load on this view before the new
                // image is set.
                mImageView.clearAnimation();
                mImageView.setImageBitmap(bitmapExtend.bitmap);
                if(!isMemory){
                    // Fades from 10% to full opacity over 300 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
                    alphaAnimation.setDuration(300);
                    mImageView.startAnimation(alphaAnimation);
                }
            } else if(mErrorImageResId!=0){
                mImageView.setImageResource(mErrorImageResId);
            }
        }
	}

    /**
     * 根据图片的特征，选择性的展示角度
     * @param bitmapExtend Bitmap和其他参数的扩展对象
     * @param imageUrl 图片的网络路径
     * @return BitmapExtend
     */
    private BitmapExtend changeImageDegree(BitmapExtend bitmapExtend,String imageUrl){
        // The angle is read from the disk-cache file for the URL; a degree of 0 leaves the bitmap
        // as it is.
        File imageFile=ImageDiskCache.getInstance(mContext).getFile(imageUrl);
        int degree=BitmapHelper.getImageDegree(imageFile.getPath());
        if(degree!=0){
            // Replaces the bitmap inside the same BitmapExtend. The memory cache keeps the
            // unrotated copy, so rotation is redone on each display.
            bitmapExtend.bitmap=BitmapHelper.getBitmapByDegree(bitmapExtend.bitmap,degree);
        }
        return bitmapExtend;
    }

	/**
	 * Placeholder drawable that also records which task owns the view. The weak reference lets a
	 * finished or abandoned task be collected while the drawable is still shown.
	 */
	public static class BitmapAsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public BitmapAsyncDrawable(Resources res,Bitmap bitmap,BitmapWorkerTask task) {
            super(res,bitmap);
            bitmapWorkerTaskReference = new WeakReference<>(task);
        }
		public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Returns null for a null view, for a view showing any other drawable (such as an already
	 * loaded bitmap), or when the task has been collected.
	 */
	private BitmapWorkerTask getBitmapWorkerTask(ImageView mImageView) {
		if (mImageView != null) {
			final Drawable drawable = mImageView.getDrawable();
			if (drawable instanceof BitmapAsyncDrawable) {
				final BitmapAsyncDrawable downloadedDrawable = (BitmapAsyncDrawable) drawable;
				return downloadedDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * true means a new load should start. A pending task for a different URL, or one that has not
	 * yet set imageUrl, is cancelled. A pending task for a contained URL is kept, and false is
	 * returned.
	 */
	private boolean cancelPotentialWork(String imageUrl, ImageView mImageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(mImageView);
		boolean isTrue=true;
		if (bitmapWorkerTask != null) {
            if(bitmapWorkerTask.imageUrl!=null){
                if(bitmapWorkerTask.imageUrl.indexOf(imageUrl)==-1){//不为空代表正在加载中
                    isTrue=true;
                    bitmapWorkerTask.cancelTask();//取消上一个
                }
                else{
                    isTrue=false;
                }
            }
            else{
                isTrue=true;
                bitmapWorkerTask.cancelTask();
            }
		}
		return isTrue;
	}

    /**
     * Runs the disk-then-network lookup off the main thread. Its fields are filled in
     * doInBackground from the execute arguments and read on the main thread by onPostExecute and
     * cancelPotentialWork.
     */
    private class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapExtend> {
        /**
         * Weak, so a pending download does not keep a destroyed view alive; for loadImage it wraps
         * null.
         */
        private final WeakReference<ImageView> imageViewReference;
        public   String imageUrl;
        public   ImageLoaderListener listener;
        public   int width=0,height=0;

        public BitmapWorkerTask(ImageView mImageView) {
            imageViewReference = new WeakReference<>(mImageView);
        }
		@Override
		protected BitmapExtend doInBackground(Object... params) {
            BitmapExtend bitmapExtend=new BitmapExtend();
			// Width and height arrive as boxed Integers in the Object array and are parsed back
			// from their text.
			imageUrl = params[0].toString();
            width= Integer.parseInt(params[1].toString());
            height=Integer.parseInt(params[2].toString());
            listener=(ImageLoaderListener)params[3];
            //本地缓存
            bitmapExtend.bitmap=ImageDiskCache.getInstance(mContext).readCache(imageUrl,width,height);
            // A disk hit skips the network entirely.
            if(bitmapExtend.bitmap==null){
                Log.i(TAG, "获取网络:" + imageUrl);
                //网络缓存
                bitmapExtend=getBitmapByImageUrl(imageUrl,width,height);
            }
            else{
                Log.i(TAG, "获取本地:" + imageUrl);
            }
            //写入内存缓存
            if (bitmapExtend.bitmap != null) {
                // Stored under the sized key, so the next displayImage for this URL and size is a
                // memory hit.
                ImageMemoryCache.getInstance().addBitmapToMemoryCache(imageUrl,width,height, bitmapExtend.bitmap);
            }
			return bitmapExtend;
		}

		@Override
		protected void onPostExecute(BitmapExtend bitmapExtend) {
            // A result that arrives after cancellation shows nothing and calls no listener.
            bitmapExtend=isCancelled()?null:bitmapExtend;
			if (bitmapExtend != null) {
				// A cleared reference covers both loadImage, which passed null, and a view that
				// has since been collected; in both cases only the listener is notified.
				if (imageViewReference.get() == null) {
					showBitmap(null,bitmapExtend,imageUrl,listener,false);
				} else if (imageViewReference.get() instanceof ImageView) {
					final ImageView mImageView = imageViewReference.get();
					final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(mImageView);
					// If the view now carries another task's placeholder or a finished image, this
					// result is out of date and is dropped, and the listener is not called.
					if (this ==  bitmapWorkerTask){
                        if(mImageView!=null)
                            showBitmap(mImageView,bitmapExtend,bitmapWorkerTask.imageUrl,bitmapWorkerTask.listener,false);
                    }
				}
			}
            if(mTaskCollection!=null){
                // Done even for dropped results, so the list holds only unfinished tasks.
                mTaskCollection.remove(this);
            }
		}

        /**
         * 从网络获取bitmap,并写入缓存
         * @param uri
         * @param width
         * @param height
         * @return BitmapExtend
         */
        public BitmapExtend getBitmapByImageUrl(String uri,int width,int height){
            BitmapExtend originBitmap=new BitmapExtend();
            try {
                // The address passed through ServerSetting.map is the one fetched, but the disk
                // cache is keyed by the unmapped uri.
                URL url = new URL(ServerSetting.map(uri));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Connect and read timeouts are both 60 seconds.
                httpURLConnection.setConnectTimeout(60 *1000);
                httpURLConnection.setReadTimeout(60 *1000);
                InputStream in = httpURLConnection.getInputStream();
                //写缓存
                ImageDiskCache.getInstance(mContext).writeCache(in, uri);
                originBitmap.bitmap = ImageDiskCache.getInstance(mContext).readCache(uri, width, height);
            } catch(MalformedURLException e){
                // On any of these failures, bitmap stays null and the exception text becomes the
                // reason passed to onLoadingFailed.
                originBitmap.errStr=e.toString();
            }catch(FileNotFoundException e){
                originBitmap.errStr=e.toString();
            }catch(IOException e){
                originBitmap.errStr=e.toString();
            }
            return originBitmap;
        }

        public  void  cancelTask(){
            // Passing true lets a doInBackground that is already downloading be interrupted.
            super.cancel(true);
        }

        @Override
        protected void onCancelled() {
            if(mTaskCollection!=null){
                mTaskCollection.remove(this);
            }
        }
    }

    /**
     * Carries either a bitmap or a null bitmap with an optional error text from the task to
     * showBitmap.
     */
    private class BitmapExtend{
        public Bitmap bitmap=null;
        public String errStr=null;

        public BitmapExtend(){
        }

        public BitmapExtend(Bitmap mBitmap){
            bitmap=mBitmap;
            errStr=null;
        }
    }
}
