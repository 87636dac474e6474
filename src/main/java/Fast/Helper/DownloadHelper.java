/*
 * Downloads a URL to a file on a new thread and reports onStart, then progress after each buffer,
 * then one of success, failure or cancel. Each report is posted to the main thread through one
 * Handler, so the listener receives them in the order they were made.
 */
package Fast.Helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载:后台线程下载,回调在主线程
 */
public class DownloadHelper {

	public interface DownloadListener {
		public void onStart();

		public void onProcess(int downloadedSize, int totalSize);

		public void onSuccess(String path);

		public void onFail(String errorMessage);

		/** 下载线程被中断 */
		public void onCancel();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void downloadFile(final String url, final String filePath, final DownloadListener listener) {
		new Thread() {
			@Override
			public void run() {
				download(url, filePath, listener);
			}
		}.start();
	}

	private void download(String url, final String filePath, final DownloadListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 is thrown and reported through onFail.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length, and it is passed to onProcess unchanged.
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(filePath));
			byte[] buffer = new byte[8192];
			int len;
			int done = 0;
			try {
				while ((len = in.read(buffer)) != -1) {
					// Checked once per read, so an interruption is noticed only after a read
					// returns; the partial file stays on disk.
					if (Thread.currentThread().isInterrupted()) {
						post(new Runnable() {
							public void run() {
								listener.onCancel();
							}
						});
						return;
					}
					out.write(buffer, 0, len);
					done += len;
					// A fresh final copy for each post, because done keeps changing after the
					// Runnable is queued.
					final int current = done;
					post(new Runnable() {
						public void run() {
							listener.onProcess(current, total);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			post(new Runnable() {
				public void run() {
					listener.onSuccess(filePath);
				}
			});
		} catch (final Exception e) {
			// Also catches errors from opening and writing the file, not only network errors.
			post(new Runnable() {
				public void run() {
					listener.onFail(e.toString());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}
}
