/*
 * A concrete request type that adds nothing to ConnectBase.
 */
package Fast.Http;

/**
 * 网络请求:get/post/multipart(HttpParams),结果在主线程回调
 */
public class Connect extends ConnectBase
{
	public Connect() {
		super();
	}
}
