/*
 * Resolves a Uri from a picker to a file path case by case. Document Uris from external storage,
 * downloads or media providers are handled first. Other content Uris are queried for the DATA
 * column, and file Uris are read directly; anything else gives null. Also makes mini video
 * thumbnails.
 */
package Fast.Helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 媒体库助手:Uri转文件路径、视频缩略图
 */
public class MediaStoreHelper {

	/**
	 * 相册/文件选择返回的Uri对应的本地路径,取不到为null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				// Only the primary volume is mapped; primary:DCIM/a.jpg becomes the external
				// storage root followed by /DCIM/a.jpg.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A numeric document ID is appended to the public downloads Uri; a non-numeric
					// ID throws and is handled below.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					// A raw: prefix carries the path itself after those four characters.
					return docId.startsWith("raw:") ? docId.substring(4) : null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					// The media ID after the colon is bound as a selection argument rather than
					// joined into the query.
					return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
				}
			}
			// Document Uris that match no branch are not retried as plain content Uris.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 本地视频的缩略图
	 */
	public static Bitmap getVideoThumbnail(String filePath) {
		return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, and the first row's value is returned; the cursor
			// is closed in finally whenever one was opened.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			// 无此列或无权限
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
