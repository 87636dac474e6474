/*
 * Runs a background thread that, every mTimeInterval milliseconds, posts either the time left in a
 * countdown or the current wall-clock time to a Handler, which passes it to an OnTimerListener.
 * The Handler is built inside start(), so listener calls run on the thread that called start(),
 * and that thread needs a Looper. A countdown ends by posting a COMPLETE message and stopping the
 * timer, unless a later start() has already replaced the thread.
 */
package Fast.Helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class TimerHelper {
	private static final int TICK = 0x00;
	private static final int COMPLETE = 0x01;
	private ThreadHelper.MyThread mThread;
	private long mTimeInterval = 0;
	private long mCountdownMillisecond = -1;
	private volatile long mCurrentMillisecond;
	/**
	 * Incremented on each start() so that a finishing countdown thread can tell whether it is
	 * still the current one.
	 */
	private int mGeneration;
	private long mTotalMillisecond;
	private OnTimerListener mTimerListener;
	private static final String TAG = "TimerHelper";

	public TimerHelper(long timeInterval) {
		mTimeInterval = timeInterval;
	}

	public TimerHelper(long timeInterval, long countdownMillisecond) {
		mTimeInterval = timeInterval;
		this.setCountdownMillisecond(countdownMillisecond);
	}

	/**
	 * The deadline is fixed here, not in start(): setCountdownMillisecond(10000) at time T
	 * followed by start() at T+3000 reports 7000 on the first tick.
	 */
	public void setCountdownMillisecond(long countdownMillisecond) {
		mCountdownMillisecond = countdownMillisecond;
		mTotalMillisecond = System.currentTimeMillis()
				+ mCountdownMillisecond;
	}

	public void setOnTimerListener(OnTimerListener listener) {
		this.mTimerListener = listener;
	}

	public synchronized void start() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

		// Captured per thread; without it, an old thread reaching zero would stop a timer that was
		// started after it.
		final int generation = ++mGeneration;
		mThread = new ThreadHelper.MyThread(new ThreadHelper.MyRunnable() {
			@Override
			public void run() {
				while (Running) {
					// A countdown of zero or less, including the -1 default, switches to clock
					// mode, where each tick carries System.currentTimeMillis().
					if (mCountdownMillisecond > 0) {
						mCurrentMillisecond = mTotalMillisecond - System.currentTimeMillis();
						if (mCurrentMillisecond > 0) {
							Message message = new Message();
							message.what = TICK;
							message.obj = mCurrentMillisecond;
							mHandler.sendMessage(message);
						}
						else {
							Message message = new Message();
							message.what = COMPLETE;
							message.obj = Long.valueOf(0);
							mHandler.sendMessage(message);
							synchronized (TimerHelper.this) {
								if (generation == mGeneration)
									TimerHelper.this.stop();
							}
						}
					}
					else {
						Message message = new Message();
						message.what = TICK;
						message.obj = System.currentTimeMillis();
						mHandler.sendMessage(message);
					}

					try {
						Thread.sleep(mTimeInterval);
					} catch (InterruptedException e) {

					}
				}
			}

			Handler mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					long millisecond = (Long) msg.obj;
					switch (msg.what) {
					case TICK:
						if (mTimerListener != null)
							mTimerListener.OnTick(millisecond);
						break;
					case COMPLETE:
						// Completion reports a final tick of 0 before OnComplete.
						if (mTimerListener != null)
							mTimerListener.OnTick(millisecond);
						if (mTimerListener != null)
							mTimerListener.OnComplete();

						break;
					}
					return false;
				}
			});
		});

		mThread.start();

		Log.d(TAG, "start");
	}
	
	/**
	 * Only updated in countdown mode, and read from other threads, hence volatile.
	 */
	public long getCurrentMillisecond() {
		return mCurrentMillisecond;
	}


	public synchronized void stop() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

		Log.d(TAG, "stop");
	}

	public interface OnTimerListener {
		public void OnTick(long millisecond);
		public void OnComplete();
	}

}
