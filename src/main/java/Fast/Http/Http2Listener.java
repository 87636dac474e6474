/*
 * Callbacks that receive the full response entity, not only its body text.
 */
package Fast.Http;

/**
 * 请求回调(完整响应:状态码、Cookie、内容),在主线程调用
 */
public interface Http2Listener
{
	public void success(HttpResponseEntity response);

	public void fail(int code, String message);

	public void progress(long current, long total);

	public void finish();
}
