/*
 * Serializable holder for one response event. It is built either as a final result with cookies
 * and body, or as a progress report with byte counts.
 */
package Fast.Http;

import java.io.Serializable;

/**
 * Http_Entity[响应]:结果或上传进度
 */
public class HttpResponseEntity implements Serializable
{
	private String mMethod;
	private int mStatusCode;
	private HttpCookies mHttpCookies;
	private String mBody;
	private long mBytesWritten;
	private long mTotalSize;

	//结果
	public HttpResponseEntity(String method, int statusCode, HttpCookies httpCookies, String body) {
		mMethod = method;
		mStatusCode = statusCode;
		mHttpCookies = httpCookies;
		mBody = body;
	}

	//进度
	public HttpResponseEntity(String method, int statusCode, long bytesWritten, long totalSize) {
		mMethod = method;
		mStatusCode = statusCode;
		mBytesWritten = bytesWritten;
		mTotalSize = totalSize;
	}

	public String getMethod() {
		return mMethod;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public HttpCookies getHttpCookies() {
		return mHttpCookies;
	}

	public String getBody() {
		return mBody;
	}

	public long getBytesWritten() {
		return mBytesWritten;
	}

	public long getTotalSize() {
		return mTotalSize;
	}
}
