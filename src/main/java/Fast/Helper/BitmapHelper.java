/*
 * Decodes images from files or resources at a power-of-two sample size, then rotates, scales or
 * saves them. Each sized decoder makes two passes. The first reads only the bounds, sampleSize
 * picks the largest halving that keeps both sides at or above the request, and the second decodes
 * the pixels. getImageDegree and getBitmapByDegree together turn a photo upright from its EXIF
 * orientation.
 */
package Fast.Helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片助手:按尺寸解码、缩放、旋转、保存
 */
public class BitmapHelper {

	/**
	 * 本地文件按目标尺寸采样解码,文件不存在或解码失败为null
	 */
	public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		// This flag must be reset, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getBitmap(File file, int reqWidth, int reqHeight) {
		return file == null ? null : getBitmap(file.getPath(), reqWidth, reqHeight);
	}

	/**
	 * 资源图片按目标尺寸采样解码
	 */
	public static Bitmap getBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Same two-pass decode as the file version, applied to a resource ID.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap getBitmapByResId(Context context, int resId) {
		// Decodes at full size with no sampling.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// Scales to exactly the given width and height without keeping the aspect ratio; filtering
		// smooths the result.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 照片EXIF中的旋转角度(0/90/180/270)
	 */
	public static int getImageDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// 无EXIF
		}
		// Other orientations, such as flips, a missing tag or an unreadable file, give 0.
		return 0;
	}

	/**
	 * 按角度旋转
	 */
	public static Bitmap getBitmapByDegree(Bitmap bitmap, int degree) {
		// A zero angle or a null bitmap returns the input object itself, not a copy.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// A rotation of 90 or 270 swaps the result's width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存为JPEG(质量100),成功为true
	 */
	public static boolean saveBitmap(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			// Returns the result of compress. A failure to open the file returns false, and the
			// stream is closed in finally either way.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 已写入
				}
			}
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int size = 1;
		// A requested side of zero or less disables downsampling.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return size;
		}
		// Example: 4000x3000 with a request of 1000x700. A size of 2 gives 2000x1500 and 4 gives
		// 1000x750, but 8 gives a width of 500, below 1000, so the size is 4.
		while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
			size *= 2;
		}
		return size;
	}
}
