/*
 * Buffers the bytes of a local HTTP proxy connection until a full header block has arrived, then
 * returns them. For requests it also rewrites the local host:port as the remote address. For
 * responses it splits the header from any body bytes that came in the same reads. Requests and
 * responses use separate buffers, and each buffer is reset once its header is found.
 */
package Fast.Helper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * HttpGetProxy 的报文解析:拼出完整请求头、改写主机地址、拆分响应头与正文
 */
public class HttpParser
{
	private static final byte[] HEADER_END = "\r\n\r\n".getBytes();

	private final String remoteHost;
	private final int remotePort;
	private final String localHost;
	private final int localPort;
	private final ByteArrayOutputStream mRequest = new ByteArrayOutputStream();
	private final ByteArrayOutputStream mResponse = new ByteArrayOutputStream();

	public static class ProxyRequest
	{
		/** 转发给远程服务器的请求报文 */
		public String _body = "";
	}

	public HttpParser(String remoteHost, int remotePort, String localHost, int localPort)
	{
		this.remoteHost = remoteHost;
		this.remotePort = remotePort;
		this.localHost = localHost;
		this.localPort = localPort;
	}

	/**
	 * 累积请求数据;收到完整请求头时返回全部数据,否则null
	 */
	public byte[] getRequestBody(byte[] data, int len)
	{
		mRequest.write(data, 0, len);
		byte[] all = mRequest.toByteArray();
		if (indexOf(all, HEADER_END) == -1)
		{
			return null;
		}
		// Reset after a complete header, so the next call starts a new request; bytes past the
		// header stay in the returned array.
		mRequest.reset();
		return all;
	}

	/**
	 * 把请求中的本地地址换成远程地址
	 */
	public ProxyRequest getProxyRequest(byte[] body)
	{
		// A port of -1 means the remote host is written without a port.
		String remote = remotePort != -1 ? remoteHost + ":" + remotePort : remoteHost;
		ProxyRequest request = new ProxyRequest();
		// Decodes with the platform charset and replaces every occurrence of the local address, in
		// the request line and in the headers alike.
		request._body = new String(body).replace(localHost + ":" + localPort, remote);
		return request;
	}

	/**
	 * 累积响应数据;收到完整响应头时返回[头]或[头,已收到的正文],否则空列表
	 */
	public List<byte[]> getResponseBody(byte[] data, int len)
	{
		List<byte[]> result = new ArrayList<byte[]>();
		mResponse.write(data, 0, len);
		byte[] all = mResponse.toByteArray();
		int end = indexOf(all, HEADER_END);
		if (end == -1)
		{
			return result;
		}
		mResponse.reset();
		int headerLen = end + HEADER_END.length;
		byte[] header = new byte[headerLen];
		System.arraycopy(all, 0, header, 0, headerLen);
		result.add(header);
		// Body bytes are returned only if some arrived together with the header.
		if (all.length > headerLen)
		{
			byte[] body = new byte[all.length - headerLen];
			System.arraycopy(all, headerLen, body, 0, body.length);
			result.add(body);
		}
		return result;
	}

	private static int indexOf(byte[] data, byte[] target)
	{
		// Plain byte search that returns the start of the first match; a match at index i means
		// the header is i+4 bytes long.
		for (int i = 0; i + target.length <= data.length; i++)
		{
			int j = 0;
			while (j < target.length && data[i + j] == target[j])
			{
				j++;
			}
			if (j == target.length)
			{
				return i;
			}
		}
		return -1;
	}
}
