/*
 * Callbacks that receive the response body as a plain string.
 */
package Fast.Http;

/**
 * 请求回调(字符串结果),在主线程调用
 */
public interface HttpListener
{
	public void success(String result);

	public void fail(int code, String message);

	public void progress(long current, long total);

	public void finish();
}
