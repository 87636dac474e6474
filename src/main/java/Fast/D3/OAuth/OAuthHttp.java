/*
 * Runs one HTTP GET on a new thread, reads the whole response body as UTF-8 text, and posts the
 * result to the main thread. There the body is parsed into a JSONObject and handed to the
 * JsonListener. A network failure, a JSON parse error, or any exception thrown from onJson goes
 * instead to the login listener's onError, carrying the exception text.
 */
package Fast.D3.OAuth;

import Fast.D3.D3OAuthListener;
import Fast.D3.D3Platform;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 登录后取资料：子线程 GET 一个 JSON，主线程交给 JsonListener；出错交给登录回调 onError
 */
class OAuthHttp {

	interface JsonListener {
		void onJson(JSONObject json) throws Exception;
	}

	static void get(final String url, final D3Platform platform, final D3OAuthListener listener, final JsonListener jsonListener) {
		// The Handler is built on the main looper, so listeners run on the UI thread whichever
		// thread called get.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null, error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						// Connect and read timeouts are each 15 seconds; a timeout is thrown,
						// caught below and reported as an error.
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(15000);
						InputStream in = conn.getInputStream();
						try {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buf = new byte[4096];
							for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
							text = out.toString("UTF-8");
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					error = e.toString();
				}
				// Copied into final locals so that the posted Runnable can capture them.
				final String body = text, err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (err != null) listener.onError(platform, err);
							else jsonListener.onJson(new JSONObject(body));
						} catch (Exception e) {
							listener.onError(platform, e.toString());
						}
					}
				});
			}
		}).start();
	}
}
