/*
 * Picks a camera picture or preview size whose aspect ratio, measured the same way in either
 * orientation, best matches the screen. When the camera supports no size list, it falls back to
 * the current size.
 */
package Fast.Helper;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 相机助手:按屏幕选最合适的拍照/预览尺寸
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

	public static Point findBestPictureSize(Camera.Parameters parameters, Point screen) {
		return findBestSize(parameters.getSupportedPictureSizes(), parameters.getPictureSize(), screen);
	}

	public static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		return findBestSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize(), screen);
	}

	/**
	 * 宽高比(长边/短边)最接近屏幕的尺寸,同比例取面积最大者;无列表时用当前尺寸
	 */
	private static Point findBestSize(List<Camera.Size> sizes, Camera.Size current, Point screen) {
		if (sizes == null || sizes.isEmpty()) {
			// With no list to choose from, the camera's current setting is returned as is.
			return new Point(current.width, current.height);
		}
		double screenRatio = ratio(screen.x, screen.y);
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diff = Math.abs(ratio(size.width, size.height) - screenRatio);
			// Ratios within 0.001 count as equal, and then the larger area wins. For a 1920x1080
			// screen, 1280x720 and 1920x1080 tie, and 1920x1080 is chosen.
			if (best == null || diff < bestDiff - 0.001
					|| (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return new Point(best.width, best.height);
	}

	private static double ratio(int w, int h) {
		// Long side over short side, so 1080x1920 and 1920x1080 both give about 1.78. Math.max(1,
		// ...) avoids dividing by zero.
		return (double) Math.max(w, h) / Math.max(1, Math.min(w, h));
	}
}
