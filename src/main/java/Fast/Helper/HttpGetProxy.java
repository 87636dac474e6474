/*
 * Runs a loopback HTTP proxy that relays one client request to a remote server and streams the
 * response back, optionally copying it to a cache file. The usual order is: construct, which binds
 * the local server socket; set the target URL and cache directory; then asynStartProxy. That call
 * resolves one redirect, derives the remote address and the local URL to hand to the client,
 * prepares the cache path, and starts a thread that accepts a single connection. The thread
 * rewrites the request through HttpParser, forwards it, and relays the response. onFinish fires
 * only when the full Content-Length has arrived. closeProxy closes the sockets and interrupts the
 * thread.
 */
package Fast.Helper;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Http代理类
 */
public class HttpGetProxy implements Runnable
{
	public static final String TAG			= "HttpGetProxy";
	private int localPort;
	private String localHost;
	private String remoteHost;
	private SocketAddress address;
	/**
	 * -1 means the target URL named no explicit port.
	 */
	private int remotePort = -1;
	private ServerSocket localServer = null;
	private Socket sckPlayer = null;
	private Socket sckServer = null;
	private String SDCacheDir = "";								// SD卡缓存目录
	private String urlAddress = "";
	private String localAddr = "";
	private String fileName = "";
	private String filePath = "";
	private boolean isCacheFile = false;
	private ProxyListener proxyListener = null;
	private Thread proxyThread = null;

	public HttpGetProxy(int localPort)
	{
		super();
		try
		{
			this.localPort = localPort;
			localHost = "127.0.0.1";
			// Backlog of 1, bound to loopback only. If binding fails the exception is logged and
			// localServer stays null.
			localServer = new ServerSocket(localPort, 1, InetAddress.getByName(localHost));
			// Bound to loopback only with a backlog of 1. If binding fails, the error is logged
			// and localServer stays null.
			localServer.setReceiveBufferSize(8 * 1024);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * 代理指定网址并缓存到cacheDir,本地端口由系统分配;run()时启动
	 */
	public HttpGetProxy(String urlAddress, String cacheDir)
	{
		this(0);
		if (localServer != null)
		{
			// Port 0 lets the system choose a port, so the port actually bound is read back here.
			localPort = localServer.getLocalPort();
		}
		setTargetAddr(urlAddress);
		setSDCacheDir(cacheDir);
	}

	@Override
	public void run()
	{
		asynStartProxy();
	}

	public interface ProxyListener
	{
		public void onReady();

		public void onFinish(String cacheFilePath);
	}

	public void setSDCacheDir(String cacheFilePath)		// 存放缓存文件的目录
	{
		SDCacheDir = cacheFilePath;
	}

	// 设置本地缓存目录
	private void readySDCacheDir()
	{
		// A non-empty directory turns on caching; the cache file name is derived from the URL by
		// FileHelper.
		if (SDCacheDir != "")				// 不为空时，就启用本地缓存
		{
			FileHelper.mkDirs(SDCacheDir);
			fileName = FileHelper.getUrlToTempFileName(urlAddress);
			filePath = SDCacheDir + "/" + fileName;
			isCacheFile = true;
		}
	}

	public String getSDCacheFilePath()
	{
		return filePath;
	}

	/**
	 * Sets remoteHost and remotePort from sCurUrl itself, not from any redirect target. Follows at
	 * most one 301 or 302 by returning its Location header; on any other status or on an exception
	 * it returns sCurUrl unchanged.
	 */
	public String getRedirectUrl(String sCurUrl)
	{
		try
		{
			URL conn = new URL(sCurUrl);

			remoteHost = conn.getHost();
			remotePort = conn.getPort();

			HttpURLConnection htpcn = (HttpURLConnection) conn.openConnection();
			htpcn.setInstanceFollowRedirects(false);

			if (htpcn.getResponseCode() == 301)
			{
				return htpcn.getHeaderField("Location");
			}
			else if (htpcn.getResponseCode() == 302)
			{
				return htpcn.getHeaderField("Location");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sCurUrl;
	}

	public void setTargetAddr(String urlAddress)
	{
		this.urlAddress = urlAddress;
	}

	private void readyTargetAddr()
	{
		String redirectUrl = getRedirectUrl(urlAddress);
		// 转向的远程IP和端口
		if (remotePort != -1)
		{
			address = new InetSocketAddress(remoteHost, remotePort);
			localAddr = redirectUrl.replace(remoteHost + ":" + remotePort, localHost + ":" + localPort);
		}
		else
		{
			address = new InetSocketAddress(remoteHost, 80);
			remotePort = -1;
			localAddr = redirectUrl.replace(remoteHost, localHost + ":" + localPort);
		}
		String[] arrAddr = new String[] { redirectUrl, localAddr };
	}

	public String getlocalAddr()
	{
		return localAddr;
	}

	public void closeProxy()
	{
		// Closing localServer makes a pending accept on the proxy thread throw, which ends that
		// thread through startProxy's catch.
		try
		{
			if (sckPlayer != null)
			{
				sckPlayer.close();
			}
			if (sckServer != null)
			{
				sckServer.close();
			}
			if (localServer != null)
			{
				localServer.close();
			}
			if (proxyThread != null)
			{
				proxyThread.interrupt();
			}
			sckPlayer = null;
			sckServer = null;
			localServer = null;
			proxyThread = null;
		}
		catch (IOException e)
		{

		}
	}

	public void asynStartProxy()												//异步，服务启动器
	{
		// Target and cache path must be ready before the thread starts, because startProxy reads
		// address, remoteHost, remotePort and filePath. onReady fires right after the thread
		// starts, before any client has connected, and only if the server socket was bound.
		readyTargetAddr();
		readySDCacheDir();
		proxyThread = new Thread()
		{												// 创建线程
			@Override
			public void run()
			{
				startProxy();
			}
		};
		proxyThread.start();
		if (proxyListener != null && localServer != null)
		{
			proxyListener.onReady();
		}
	}

	/**
	 * Serves exactly one client connection and then returns. Any exception is logged and ends the
	 * session after the cache file and sockets are closed, without calling onFinish.
	 */
	private synchronized void startProxy()
	{
		byte[] byRequest = new byte[4096];
		byte[] byResponse = new byte[4096];
		if (Thread.currentThread().isInterrupted())
		{
			return;
		}
		closeSockets();
		try
		{
			// Blocks until the client connects.
			sckPlayer = localServer.accept();

			HttpParser httpParser = new HttpParser(remoteHost, remotePort, localHost, localPort);
			HttpParser.ProxyRequest request = null;
			int len;
			InputStream isPlayer = sckPlayer.getInputStream();
			// Request chunks are fed to HttpParser until it returns a complete request; its _body
			// is the text forwarded to the server.
			while ((len = isPlayer.read(byRequest)) != -1)
			{
				byte[] buffer = httpParser.getRequestBody(byRequest, len);
				if (buffer != null)
				{
					request = httpParser.getProxyRequest(buffer);
					break;
				}
			}

			sentToServer(request._body);
			InputStream isServer = sckServer.getInputStream();

			long contentDownload = 0;
			long contentLength = 0;
			boolean isStream = false;
			boolean isComplete = false;
			boolean isEnd = false;

			// Closes any cache stream left from an earlier session, so the first write opens a
			// fresh file.
			newFile();
			while ((len = isServer.read(byResponse)) != -1)
			{
				if (len > 0)
				{
					byte[] buffer = new byte[len];
					System.arraycopy(byResponse, 0, buffer, 0, buffer.length);
					// Until the header has been parsed, chunks go through HttpParser. Its first
					// element is the header and is forwarded to the client. An optional second
					// element holds body bytes that followed the header. After that, raw chunks
					// are forwarded and cached.
					if (isStream)
					{
						sendToMP(buffer);
						writeToFile(buffer);
						contentDownload += buffer.length;
						// Example: Content-Length 1000, received 400 then 600, gives
						// contentDownload 1000 and the session is complete. An unknown length (0)
						// or an x-mpegurl response never sets isComplete.
						if (contentLength > 0 && contentDownload >= contentLength && !isEnd)
						{									//Content-Length: XXX
							isComplete = true;
							Log.e(TAG, ".........over.........." + "(" + contentDownload + "," + contentLength + ")");
							break;
						}
					}
					else
					{
						List<byte[]> listByte = httpParser.getResponseBody(byResponse, len);
						if (listByte.size() > 0)
						{
							sendToMP(listByte.get(0));
							String header = new String(listByte.get(0));
							contentLength = getContentLength(header);
							header.indexOf("HTTP/1.1 503 Service Unavailable");
							if (header.indexOf("Content-Type: application/x-mpegurl") != -1)
							{
								isEnd = true;
							}
							Log.e(TAG + "<---", header);						//header头
							if (listByte.size() == 2)
							{
								sendToMP(listByte.get(1));
								writeToFile(listByte.get(1));
								contentDownload += listByte.get(1).length;
							}
							isStream = true;

						}
					}
				}
				byResponse = new byte[4096];
			}
			Log.e(TAG, ".........over..........");
			// The cache file is closed before onFinish reports its path.
			endWrite();
			sckPlayer.close();
			sckServer.close();
			if (isComplete)
			{
				if (proxyListener != null)
				{
					proxyListener.onFinish(filePath);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
			Log.e(TAG, ProxyUtils.getExceptionMessage(e));
			endWrite();
			closeSockets();
		}
	}

	/** Closes the player and server sockets; a failed close is ignored. */
	private void closeSockets()
	{
		try
		{
			if (sckPlayer != null)
			{
				sckPlayer.close();
			}
			if (sckServer != null)
			{
				sckServer.close();
			}
		}
		catch (IOException e1)
		{
		}
	}

	private void sendToMP(byte[] info) throws IOException
	{
		// Writes to the accepted client socket.
		sckPlayer.getOutputStream().write(info);
		sckPlayer.getOutputStream().flush();
	}

	/** 
     *  将消息转发到服务器 
     */
	private void sentToServer(String info) throws IOException
	{
		if (sckServer != null)
		{
			try
			{
				sckServer.close();
			}
			catch (Exception e)
			{
			}
		}
		// Replaces any earlier server connection. It uses a 30-second read timeout and connects to
		// the address set by readyTargetAddr. The request text is encoded with the platform
		// default charset.
		sckServer = new Socket();
		sckServer.setSoTimeout(30 * 1000);
		sckServer.setReceiveBufferSize(50 * 1024);
		sckServer.setSendBufferSize(50 * 1024);
		sckServer.connect(address);
		sckServer.getOutputStream().write(info.getBytes());
		sckServer.getOutputStream().flush();
	}

	/** 
     *  获取文件大小 
     */
	private long getContentLength(String info)
	{
		// Case-insensitive, so "content-length: 2048" yields 2048. A missing header yields 0; a
		// number too large for a long throws NumberFormatException.
		Pattern reg = Pattern.compile("Content-Length:(\\s)*([0-9]+)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = reg.matcher(info);
		if (matcher.find())
		{
			String text = matcher.group(2);
			return Long.parseLong(text.trim());
		}
		return 0;
	}

	/**
	 * Cache file stream shared by newFile, writeToFile and endWrite; it is opened lazily on the
	 * first write and truncates any existing file at filePath.
	 */
	FileOutputStream os = null;
	private void newFile()
	{
		endWrite();
	}
	private void writeToFile(byte[] data)
	{
		if (!isCacheFile)
		{
			return;
		}
		// Errors are only printed, so a failing cache never interrupts streaming to the client.
		try
		{
			if (os == null)
			{
				os = new FileOutputStream(filePath);
			}
			try
			{
				os.write(data);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

	}
	private void endWrite()
	{
		if (os != null)
		{
			try
			{
				os.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			os = null;
		}
	}

	public void setProxyListener(ProxyListener p)
	{
		proxyListener = p;
	}
}
