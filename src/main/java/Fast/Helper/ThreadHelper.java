/*
 * Keeps a shared list of threads so that all of them can be stopped together. Constructing a
 * MyThread registers it through the singleton, and its run removes it once the runnable returns.
 * clearThreadAll clears each runnable's Running flag, interrupts its thread and empties the list.
 * A MyRunnable subclass ends only by returning, so its work has to check Running or react to the
 * interrupt.
 */
package Fast.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程管理类
 */
public class ThreadHelper {
	/**
	 * The list holds every MyThread constructed, until its run ends or clearThreadAll empties it.
	 */
	private static List<MyThread> mThreads;
	private static ThreadHelper instance;

	private ThreadHelper() {
		if (mThreads == null)
			mThreads = new ArrayList<MyThread>();
	}

	public static ThreadHelper getInstance() {
		if (instance == null)
			instance = new ThreadHelper();
		return instance;
	}

	public void addThread(MyThread th) {
		if (mThreads != null)
			synchronized (mThreads) {
				mThreads.add(th);
			}
	}

	/**
	 * 关闭所有线程
	 */
	public void clearThreadAll() {
		if (mThreads != null) {
			synchronized (mThreads) {
				for (int i = 0; i < mThreads.size(); i++) {
					try {
						mThreads.get(i).close();
					} catch (Exception e) {
					}
				}
				// Cleared threads keep running until their runnable notices the flag or the
				// interrupt, and their later removal in run finds nothing left to remove.
				mThreads.clear();

			}
		}
	}

	public static class MyRunnable implements Runnable {
		public volatile boolean Running = false;

		@Override
		public void run() {

		}
	}

	public static class MyThread extends Thread {
		private final MyRunnable mRunnable;

		public MyThread(MyRunnable r) {
			super(r);
			mRunnable = r;
			// Registration happens at construction, so a thread that is never started stays in the
			// list until clearThreadAll.
			getInstance().addThread(this);
		}

		@Override
		public void run() {
			try {
				super.run();
			} finally {
				// The finally block removes the thread from the list even when the runnable
				// throws.
				synchronized (mThreads) {
					mThreads.remove(this);
				}
			}
		}

		/**
		 * 是否正在运行
		 */
		public synchronized boolean isRunning() {
			return mRunnable.Running;
		}

		@Override
		public synchronized void  start() {
			// Running is set before the thread starts, so the runnable sees true on its first
			// check.
			mRunnable.Running = true;
			super.start();
		}

		/**
		 * 关闭线程
		 */
		public synchronized void close() {
			mRunnable.Running = false;
			super.interrupt();
		}

		/**
		 * 杀死线程
		 */
		@Override
		public synchronized void interrupt() {
			// Overridden so that a plain interrupt also clears Running, which makes it act the
			// same as close.
			mRunnable.Running = false;
			super.interrupt();
		}
	}
}
