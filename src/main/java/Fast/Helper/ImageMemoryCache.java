/*
 * Keeps bitmaps in memory for the whole process in two levels. The first is a size-bounded
 * LruCache of strong references; the second is a map of soft references that receives every entry
 * the LRU drops. Lookups try the LRU first and fall back to the soft map, whose bitmaps may
 * already have been reclaimed by the garbage collector. Callers build keys as url_WIDTHxHEIGHT, so
 * different sizes of one image stay apart.
 */
package Fast.Helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 第一层缓存：使用LruCache缓存 缓存的是Bitmap对象 第一次加载时都先会来这里查找有没有需要的图片
 * 第二层缓存：存放于内存中：因为到手机卡拿东西很费时  Map<String, SoftReference<Bitmap>>
 * 当LruCache缓存满了就会进入第二层缓存找 第三层缓存：存放于手机卡上：到手机卡找
 */
public class ImageMemoryCache {
	private static final String TAG = "ImageMemoryCache";
	// 硬引用缓存区
	private LruCache<String, Bitmap> mMemoryCache = null;
	// 软引用缓存区
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> currentHashmap = null;
	/**
	 * volatile makes the double-checked locking in getInstance hand out only a fully built
	 * instance.
	 */
	private static volatile ImageMemoryCache instance = null;
	// 分配内存 缓存大小为有效内存的1/8
	private static final int MaxCacheSize=(int) (Runtime.getRuntime().maxMemory() / 8);

	public static ImageMemoryCache getInstance() {
		if (instance == null) {
			synchronized (ImageMemoryCache.class) {
				if (instance == null) {
					instance = new ImageMemoryCache();
				}
			}
		}
		return instance;
	}

	private ImageMemoryCache() { 
		if (currentHashmap == null) {
			currentHashmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		}
		// Each entry is weighed by its pixel bytes: a 300x300 ARGB_8888 bitmap has 1200 row bytes,
		// so it counts as 360000 against MaxCacheSize.
		if (mMemoryCache == null) {
			// 注意泛型  并没有一次性创建一片内存区域
			mMemoryCache = new LruCache<String, Bitmap>(MaxCacheSize) {
				// 这个值代表一个item的大小
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// 返回Bitmap占用内存的字节数，与MaxCacheSize单位一致
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

				// 条目被移除或被替换时调用
				@Override
				protected void entryRemoved(boolean evicted, String key,
						Bitmap oldValue, Bitmap newValue) {
					// Called for evictions and also for remove, replacement and evictAll, so
					// clearCache and removeImageCache pass through here as well.
					if (oldValue != null){
						// 硬引用缓存容量满的时候，会把一些Bitmap缓存到软引用中,便于内存不足时回收
						currentHashmap.put(key, new SoftReference<Bitmap>(oldValue));
						Log.v(TAG, "hard cache is full , push to soft cache");
					}
				}
			};
		}
	}

	/**
	 * 清除内存缓存
	 */
	public void clearCache() {
		if (mMemoryCache != null) {
			if (mMemoryCache.size() > 0) {
				Log.d("CacheUtils",
						"mMemoryCache.size() " + mMemoryCache.size());
				// evictAll sends every entry through entryRemoved, so the bitmaps move into the
				// soft map instead of leaving memory at once.
				mMemoryCache.evictAll();
				Log.d("CacheUtils", "mMemoryCache.size()" + mMemoryCache.size());
			}
		}
	}

	/**
	 * 往内存缓存添加Bitmap
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @param bitmap
	 */
	public synchronized void addBitmapToMemoryCache(String url,int width,int height, Bitmap bitmap) {
		addBitmapToMemoryCache(url+"_"+width + "x" + height,bitmap);
	}

	/**
	 * 往内存缓存添加Bitmap
	 * @param key
	 * @param bitmap
	 */
	public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// If the key already exists, the existing bitmap is kept and the new one is not stored.
		if (mMemoryCache.get(key) == null) {
			if (key != null && bitmap != null)
				mMemoryCache.put(key, bitmap);
		} else
			Log.w(TAG, "the res is aready exits");
	}

	/**
	 * 从内存缓存中获取Bitmap
	 * @param url
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public synchronized Bitmap getBitmapFromMemoryCache(String url, int width, int height){
		return getBitmapFromMemoryCache(url+"_"+width+"x"+height);
	}

    /**
	 * 从内存缓存中获取一个Bitmap
	 * @return Bitmap
	 */
	public synchronized Bitmap getBitmapFromMemoryCache(String key) {
		try{
			Bitmap bitmap = mMemoryCache.get(key);
			if (bitmap == null) {
				//如果缓存找不到对应的值，则去软引用中去找
				if (currentHashmap.get(key) != null) {
					// The soft reference yields null once its bitmap has been reclaimed, and that
					// null is returned.
					bitmap = currentHashmap.get(key).get();
					return bitmap;
				}else {
					return mMemoryCache.get(key);
				}
			}
			return bitmap;
		}catch(Exception e){
			e.printStackTrace();
			return mMemoryCache.get(key);
		}
	}

	/**
	 * 移除图片
	 * @param url
	 */
	public synchronized void removeImageCache(String url) {
		if (url != null) {
			if (mMemoryCache != null) {
				// The LRU removal comes first because entryRemoved copies the removed bitmap into
				// the soft map; removing the key from the soft map afterwards drops that copy
				// before the bitmap is recycled.
				Bitmap bm = mMemoryCache.remove(url);
				currentHashmap.remove(url);
				if (bm != null)
					bm.recycle();

			}
		}
	}
}
