/*
 * Process-wide singleton that runs each pushed request on a fixed pool of worker threads and keeps
 * it in a list until didComplete removes it.
 */
package Fast.Http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列:每个请求在线程池中执行,完成后移出队列
 */
public class ConnectionManager
{
	/**
	 * At most four requests run at once, and further ones wait in the executor's queue.
	 */
	private static final int MAX_CONNECTIONS = 4;
	private static ConnectionManager mInstance = null;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_CONNECTIONS);
	private final List<ConnectBase> mActive = new ArrayList<ConnectBase>();

	public static synchronized ConnectionManager getInstance() {
		if (mInstance == null) {
			mInstance = new ConnectionManager();
		}
		return mInstance;
	}

	//加入队列并执行
	public void push(ConnectBase connect) {
		// The list is locked because push and didComplete can be called from different threads.
		synchronized (mActive) {
			mActive.add(connect);
		}
		mExecutor.execute(connect);
	}

	//请求结束
	public void didComplete(ConnectBase connect) {
		synchronized (mActive) {
			mActive.remove(connect);
		}
	}
}
