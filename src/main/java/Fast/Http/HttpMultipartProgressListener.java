/*
 * One callback reporting the bytes written so far against the total upload size.
 */
package Fast.Http;

/**
 * 上传进度(工作线程调用)
 */
public interface HttpMultipartProgressListener
{
	public void onProgress(long bytesWritten, long totalSize);
}
