/*
 * Keeps a process-wide image cache of files named by the MD5 of a URL or key plus "_jpg", inside a
 * directory taken from AppConfig. The singleton uses double-checked locking on a volatile field,
 * and only the first context ever passed in sets the directory. Images are stored either by
 * copying a stream or by compressing a Bitmap to JPEG, and are read back through BitmapHelper at a
 * requested size.
 */
package Fast.Helper;

import Fast.Config.AppConfig;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageDiskCache
{
	private static final String TAG = "ImageDiskCache";
	private static final String EXTENSION_NAME = "_jpg";
	private static volatile ImageDiskCache instance = null;
	/**
	 * Static, and assigned only when the single instance is constructed.
	 */
	private static String CACHE_DIR = "";

	private ImageDiskCache(Context context)
	{
		CACHE_DIR = AppConfig.get(context).getCurrImageDir();
	}

	/**
	 * The volatile field makes the unsynchronized first check see a fully constructed instance.
	 * Contexts passed on later calls are ignored.
	 */
	public static ImageDiskCache getInstance(Context context)
	{
		if (null == instance)
		{
			synchronized (ImageDiskCache.class)
			{
				if (null == instance)
					instance = new ImageDiskCache(context);
			}
		}
		return instance;
	}

	public String getCacheDir()
	{
		return CACHE_DIR;
	}

	public void writeCache(InputStream in, String filename) throws FileNotFoundException, IOException
	{
		File file = new File(CACHE_DIR, getFileName(filename));
		if (!file.exists())
			file.createNewFile();
		// FileOutputStream truncates an existing file, so a rewrite replaces the old image.
		FileOutputStream out = new FileOutputStream(file);
		boolean done = false;
		try
		{
			byte[] bytes = new byte[6 * 1024];
			int len;
			while ((len = in.read(bytes)) != -1)
			{
				out.write(bytes, 0, len);
			}
			// Closing inside the try means a failed close also counts as not done.
			out.close();
			done = true;
		}
		finally
		{
			try
			{
				in.close();
			}
			finally
			{
				// On any failure during the copy, the partial file is deleted so hasFile does not
				// report a broken image. The input stream is closed in every case.
				if (!done)
				{
					file.delete();
					out.close();
				}
			}
		}
	}

	public void writeCache(Bitmap bitmap, String filename) throws FileNotFoundException, IOException
	{
		File file = new File(CACHE_DIR, getFileName(filename));
		if (!file.exists())
			file.createNewFile();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			// JPEG at quality 100; any alpha channel is lost in JPEG.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		}
		finally
		{
			out.close();
		}
	}

	public Bitmap readCache(String url, int reqWidth, int reqHeight)
	{
		return BitmapHelper.getBitmap(getFile(url), reqWidth, reqHeight);
	}

	public String getFileName(String url)
	{
		return MD5Hepler.getMD5(url) + EXTENSION_NAME;
	}

	public File getFile(String url)
	{
		// Builds the same name as getFileName inside CACHE_DIR, so a file written with a URL as
		// its filename is found again by readCache and hasFile with that URL.
		return new File(CACHE_DIR + "/" + MD5Hepler.getMD5(url) + EXTENSION_NAME);
	}

	public boolean hasFile(String url)
	{
		return getFile(url).exists();
	}
}
