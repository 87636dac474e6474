/*
 * Redirects outgoing URLs to another server named by a JVM system property. map keeps a URL's path
 * and query but swaps in the configured scheme, host and port. client builds an OkHttp client
 * whose interceptor applies map to every request.
 */
package Fast.Http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器地址设置:默认请求代码所写的地址;
 * 系统属性 shop.server(如 http://127.0.0.1:8080)把所有服务器地址指向该服务器,路径不变
 */
public final class ServerSetting {

	private ServerSetting() {
	}

	/**
	 * 当前设置的服务器,未设置为null
	 */
	public static String server() {
		String server = System.getProperty("shop.server");
		// An empty property counts the same as an unset one.
		return server == null || server.length() == 0 ? null : server;
	}

	/**
	 * 按设置换掉地址的协议、主机与端口
	 */
	public static String map(String url) {
		String server = server();
		if (server == null || url == null) {
			return url;
		}
		HttpUrl from = HttpUrl.parse(url), to = HttpUrl.parse(server);
		// HttpUrl.parse returns null for unparsable text or a scheme other than http or https, and
		// such URLs pass through unchanged.
		if (from == null || to == null) {
			return url;
		}
		// Only the scheme, host and port come from the setting. For example, an https request on
		// port 443 mapped to an http server on port 8080 keeps its path but uses http and 8080.
		return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
	}

	/**
	 * Retrofit所用的OkHttpClient,每个请求按设置改地址
	 */
	public static OkHttpClient client() {
		return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// map reads the property on every request, so changing it takes effect without
				// rebuilding the client.
				return chain.proceed(request.newBuilder().url(map(request.url().toString())).build());
			}
		}).build();
	}
}
