package Fast.Helper;

import android.graphics.Bitmap;

/**
 * Called from onPostExecute, or directly on the caller's thread for a memory-cache hit.
 */
public interface ImageLoaderListener {
	public void onLoadingStarted(String imageUri);
	
	/**
	 * 
	 * @param imagePath 图片路径
	 * @param loadedImage 加载到得图片
	 */
	public void onLoadingComplete(String imagePath, Bitmap loadedImage);
	
	/**
	 * 
	 * @param imageUri 网络图片路径
	 * @param failReason 错误详情
	 */
	public void onLoadingFailed(String imageUri, String failReason);
}
