/*
 * Controls a background music service from a client context and turns its broadcasts into listener
 * callbacks. The helper starts the given service class and registers a receiver for Music_ACTION.
 * It sends play, pause, previous, next and mode commands as startService intents carrying a
 * "control" code, and sends seek start and stop as broadcasts on MusicService_ACTION. The service
 * reads the playlist from a database table through MusicDAL, drives one static MediaPlayer, and
 * uses a local path or streams through HttpGetProxy. It broadcasts state, buffer, progress and
 * lyric-index updates back to the helper's receiver, and getMusicIndex reads the service's static
 * index directly.
 */
package Fast.Helper;

import Fast.Config.AppConfig;
import Fast.Helper.TimerHelper.OnTimerListener;
import Fast.SQLite.DbKEY;
import Fast.SQLite.DbModel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public class MusicServiceHelper {
	/**
	 * 构造
	 * 
	 * @param context
	 */
	public MusicServiceHelper(Context context, Class<?> musicService) {
		// Starts the service first and then registers the receiver, so replies sent to
		// Music_ACTION after this point reach mReceiver; destroy() is the only place it is
		// unregistered.
		this.mContext = context;

		mMusicDal = new MusicDAL(context);

		mMusicService = musicService;
		// 启动后台服务
		context.startService(new Intent(this.mContext, mMusicService));

		mReceiver = new MediaPlayerServiceReceiver();
		mContext.registerReceiver(mReceiver, new IntentFilter(ConstUtil.Music_ACTION));
	}
	
	private final String TAG = "MusicServiceHelper";
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * MusicInfo数据访问对象
	 */
	private MusicDAL mMusicDal;
	private Class<?> mMusicService;
	/**
	 * Next slot of mModes used by changeMode when it is given no positive mode; it starts at 0, so
	 * the first cycle sends MODE_SINGLE_LOOP.
	 */
	private int mModeIndex = 0;
	/**
	 * Cycle order for changeMode; calls one to four send these four modes in turn, and the fifth
	 * wraps back to MODE_SINGLE_LOOP.
	 */
	private final int[] mModes = new int[] { ConstUtil.MODE_SINGLE_LOOP,
			ConstUtil.MODE_ALL_LOOP, ConstUtil.MODE_SEQUENCE,
			ConstUtil.MODE_RANDOM };

	private MediaPlayerServiceReceiver mReceiver;
	private MusicPlayServiceListener mListener;

	/**
	 * 播放信息
	 */
	public static class MusicProgress {
		/**
		 * 播放进度
		 */
		public int valueProgress = 0;
		/**
		 * 最大进度
		 */
		public int maxProgress = 0;
		/**
		 * 缓冲进度
		 */
		public int bufferProgress = 0;
	}

	public interface MusicPlayServiceListener {
		/**
		 * 播放进度
		 * 
		 * @param progress
		 * @param max
		 */
		public void onPlayProgress(int progress, int max);

		/**
		 * 缓冲进度
		 * 
		 * @param progress
		 * @param max
		 */
		public void onPlayBuffer(int progress, int max);

		/**
		 * 音乐播放
		 * 
		 * @param model
		 * @param state
		 * @param mode
		 */
		public void onPlayInfo(MusicInfo model, int state, int mode);

		/**
		 * 歌词索引通知
		 * 
		 * @param lrcIndex
		 *            歌词索引
		 */
		public void onLyricIndex(int lrcIndex);
	}

	/**
	 * Dispatches on the "control" extra and drops every message while no listener is set; missing
	 * extras arrive as -1.
	 */
	class MediaPlayerServiceReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (mListener != null) {
				int control = intent.getIntExtra("control", -1);
				switch (control) {
				case ConstUtil.STATE_PROGRESS: {
					// 播放进度
					int progress = intent.getIntExtra("currentPosition", -1);
					int max = intent.getIntExtra("duration", -1);
					if (mListener != null) {
						mListener.onPlayProgress(progress, max);
					}
				}
					break;
				case ConstUtil.STATE_BUFFER: {
					// 缓存进度
					int progress = intent.getIntExtra("bufferProgress", -1);
					int max = intent.getIntExtra("duration", -1);
					if (mListener != null) {
						mListener.onPlayBuffer(progress, max);
					}
				}
					break;
				case ConstUtil.STATE_LYRIC:
					// 歌词索引
					int lrcIndex = intent.getIntExtra("lyricIndex", -1);
					if (mListener != null) {
						mListener.onLyricIndex(lrcIndex);
					}
					break;
				case ConstUtil.GET_SERVICE_INFO:
					// 播放信息
					int state = intent.getIntExtra("state", -1);
					int mode = intent.getIntExtra("mode", -1);
					int index = intent.getIntExtra("music_index", -1);
					// 读取列表
					ArrayList<MusicInfo> list = mMusicDal.where("id>=0");
					if (index >= 0 && index < list.size()) {
						MusicInfo model = list.get(index);
						if (mListener != null) {
							mListener.onPlayInfo(model, state, mode);
						}
					}
					break;
				}
			}
		}

	}

	/**
	 * 外部接口
	 */
	/********************** 外部接口 ******************************/
	public void loadMusicInfo(ArrayList<MusicInfo> list) {
		// Seeds the table only when it is empty; the count comes from loading every row whose id
		// is not negative.
		long count = mMusicDal.where("id>=0").size();
		if (count == 0) {
			mMusicDal.saveAll(list);
		}
	}

	public void addAllMusic(ArrayList<MusicInfo> list) {
		mMusicDal.saveAll(list);
	}

	public void addMusic(MusicInfo model) {
		mMusicDal.save(model);
	}

	public void removeAllMusic() {
		mMusicDal.deleteWhere("id>=0");
	}

	/**
	 * 移除歌曲
	 * 
	 * @param index
	 */
	public void removeMusic(int index) {
		// The index is a position in the same "id>=0" list order that the service plays from.
		ArrayList<MusicInfo> list = mMusicDal.where("id>=0");
		if (index >= 0 && index < list.size()) {
			MusicInfo model = list.get(index);
			// 转义单引号
			mMusicDal.deleteWhere("song_name='" + model.song_name.replace("'", "''") + "'");
		}
	}

	public ArrayList<MusicInfo> getMusicList() {
		return mMusicDal.where("id>=0");
	}

	public int getMusicIndex() {
		// Reads the service's static field, which play() sets after clamping, so it is the last
		// index the service actually selected.
		return MusicPlayerService.mMusicIndex;
	}

	public void changeMode(int mode) {
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_MODE);
		// A positive mode is sent as given; zero or a negative value advances the cycle, and the
		// bound check runs before the read so mModeIndex never indexes past 3.
		if (mode > 0) {
			intent.putExtra("value", mode);
		} else {
			if (mModeIndex >= mModes.length) {
				mModeIndex = 0;
			}
			// 改变顺序...
			intent.putExtra("value", mModes[mModeIndex]);
			mModeIndex++;
		}
		mContext.startService(intent);
	}

	/**
	 * 播放
	 */
	public void play() {
		// Without "music_index", the service resumes from pause, does nothing if already playing,
		// and otherwise starts the first track.
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_PLAY);
		mContext.startService(intent);
	}

	/**
	 * 播放
	 */
	public void play(int index) {
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_PLAY);
		intent.putExtra("music_index", index);
		mContext.startService(intent);
	}

	public void pause() {
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_PAUSE);
		mContext.startService(intent);
	}

	public void previous() {
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_PREVIOUS);
		mContext.startService(intent);
	}

	public void next() {
		Intent intent = new Intent(mContext, mMusicService);
		intent.putExtra("control", ConstUtil.STATE_NEXT);
		mContext.startService(intent);
	}

	/**
	 * 跳转
	 * @param duration
	 */
	public void seekTo(int duration) {
		// Sent as a broadcast to the service's receiver, not through startService; the service
		// seeks only while playing. Call seekToNotify before it so progress ticks do not overwrite
		// the dragged position.
		Intent intent = new Intent(ConstUtil.MusicService_ACTION);
		intent.putExtra("control", ConstUtil.STATE_PROGRESS_SEEK_STOP);
		intent.putExtra("value", duration);
		mContext.sendBroadcast(intent);
	}

	public void seekToNotify() {
		Intent intent = new Intent(ConstUtil.MusicService_ACTION);
		intent.putExtra("control", ConstUtil.STATE_PROGRESS_SEEK_START);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 注册监听器
	 * 
	 * @param listener
	 */
	public void setMusicPlayServiceListener(MusicPlayServiceListener listener) {
		this.mListener = listener;
	}

	/**
	 * Only unregisters the receiver; the service keeps running.
	 */
	public void destroy() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Control codes shared by helper and service: 0x1xx player states, 0x2xx progress, lyric and
	 * mode messages, 0x3xx play modes.
	 */
	public static class ConstUtil {
		/********************** 状态 ******************************/
		public static final int GET_SERVICE_INFO = 0x401;
		/**
		 * 空
		 */
		public static final int STATE_NON = 0x100;
		/**
		 * 准备
		 */
		public static final int STATE_PREPARE = 0x101;
		/**
		 * 播放
		 */
		public static final int STATE_PLAY = 0x102;
		/**
		 * 暂停
		 */
		public static final int STATE_PAUSE = 0x103;
		/**
		 * 停止
		 */
		public static final int STATE_STOP = 0x104;
		/**
		 * 上一首
		 */
		public static final int STATE_PREVIOUS = 0x105;
		/**
		 * 下一首
		 */
		public static final int STATE_NEXT = 0x106;
		/**
		 * 缓存进度
		 */
		public static final int STATE_BUFFER = 0x201;
		/**
		 * 播放进度
		 */
		public static final int STATE_PROGRESS = 0x202;
		/**
		 * 开始调节播放进度
		 */
		public static final int STATE_PROGRESS_SEEK_START = 0x203;
		/**
		 * 停止调节播放进度
		 */
		public static final int STATE_PROGRESS_SEEK_STOP = 0x204;
		/**
		 * 歌词
		 */
		public static final int STATE_LYRIC = 0x205;
		/**
		 * 播放模式
		 */
		public static final int STATE_MODE = 0x206;
		/**
		 * Service接收器
		 */
		public static final String MusicService_ACTION = "MusicService_ACTION";
		/**
		 * Activity接收器
		 */
		public static final String Music_ACTION = "Music_ACTION";
		/********************** 播放模式 ******************************/
		/**
		 * 无
		 */
		public static final int MODE_NON = 0x300;
		/**
		 * 单曲循环
		 */
		public static final int MODE_SINGLE_LOOP = 0x301;
		/**
		 * 列表循环
		 */
		public static final int MODE_ALL_LOOP = 0x302;
		/**
		 * 顺序播放
		 */
		public static final int MODE_SEQUENCE = 0x303;
		/**
		 * 随机播放
		 */
		public static final int MODE_RANDOM = 0x304;

	}

	/********************** 播放服务 ******************************/
	public static class MusicPlayerService extends Service {

		/**
		 * The receiver is created here but is registered only in onCreate.
		 */
		public MusicPlayerService() {
			mLyricList = new ArrayList<LyricContent>();

			mReceiver = new MusicSercieReceiver();
		}

		class MusicSercieReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Holds objLock while reading mState and setting isChanging.
				synchronized (objLock) {
					int control = intent.getIntExtra("control", -1);
					switch (control) {
					case ConstUtil.STATE_PROGRESS_SEEK_START:
						// 准备跳转
						if (mState == ConstUtil.STATE_PLAY) {
							// While set, the progress timer skips its ticks so the dragged
							// position is not overwritten. It is cleared by the next seek stop,
							// whatever the state.
							isChanging = true; // 托动滚动条时暂停刷新进度...
						}
						break;
					case ConstUtil.STATE_PROGRESS_SEEK_STOP:
						// 开始跳转
						if (mState == ConstUtil.STATE_PLAY) {
							// A missing value seeks to 0.
							int dist = intent.getIntExtra("value", 0);// 得到当前位置...
							if (mMediaPlayer != null) {
								mMediaPlayer.seekTo(dist);
							}
						}
						isChanging = false; // 继续滚动...
						break;
					}
				}
			}
		}

		public interface CacheListener {
			/**
			 * 准备Cache
			 */
			void onReady(String path);
		}

		/********************** 属性 ******************************/
		private static final String TAG = "MusicPlayerService";
		/**
		 * 数据访问对象
		 */
		static MusicDAL mMusicDAL;
		// 当前播放的媒体的索引
		static int mMusicIndex = 0;
		private ArrayList<LyricContent> mLyricList = null;
		/**
		 * Static and shared across service instances; onDestroy releases it and sets it to null so
		 * the next play creates a new one.
		 */
		static MediaPlayer mMediaPlayer;
		/**
		 * Position and duration are updated by readTime only while the player is playing.
		 */
		int mCurrentPosition = 0;
		int mDuration = 0;
		/**
		 * Moves from NON to PREPARE in playMusicUrl, to PLAY in onPrepared, and to PAUSE or STOP
		 * on command or failure.
		 */
		int mState = ConstUtil.STATE_NON;
		int mMode = ConstUtil.MODE_NON;
		boolean isChanging = false;
		private static TimerHelper mTimer;
		private static TimerHelper mTimerLyric;
		private MusicSercieReceiver mReceiver;
		HttpGetProxy proxy;
		private Thread proxyThread = null;
		private String MUSIC_CACHE_DIR = "musicTemp";
		public Object objLock = new Object();

		// Interrupts the proxy thread and closes its proxy, if any.
		private void closeProxy() {
			if (proxyThread != null) {
				proxyThread.interrupt();
				proxyThread = null;
			}

			if (proxy != null) {
				proxy.closeProxy();
				proxy = null;
			}
		}

		@Override
		public void onCreate() {
			super.onCreate();

			// 注册接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConstUtil.MusicService_ACTION);
			registerReceiver(mReceiver, filter);
			// 初始化数据对象...
			mMusicDAL = new MusicDAL(this);

			Log.d(TAG, "MusicPlayerService --> create");
		}

		// 开始...
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// A restarted service can receive a null intent; it is treated as control -1, which
			// only rebroadcasts the service info.
			int state = intent != null ? intent.getIntExtra("control", -1) : -1;
			switch (state) {
			case ConstUtil.STATE_PLAY:
				// 接收信息...
				int index = intent.getIntExtra("music_index", -1);
				// -1 means no index was sent; from states other than PAUSE and PLAY, play(-1)
				// clamps to the first track.
				if (index != -1) {
					play(index);
				} else {
					if (mState == ConstUtil.STATE_PAUSE) {
						// 暂停
						mState = ConstUtil.STATE_PLAY;

						// 开始播放
						if (mMediaPlayer != null) {
							mMediaPlayer.start();
						}
					} else if (mState != ConstUtil.STATE_PLAY) {
						// 开始
						play(index);
					}
				}

				break;

			case ConstUtil.STATE_PAUSE:
				if (mState == ConstUtil.STATE_PLAY) {
					mState = ConstUtil.STATE_PAUSE;

					// 暂停播放
					if (mMediaPlayer != null) {
						mMediaPlayer.pause();
					}
				}
				break;
			case ConstUtil.STATE_PREVIOUS:
				// No bounds check here; play() clamps, so previous at index 0 plays index 0 and
				// next at the last index replays the last track.
				mMusicIndex -= 1;
				play(mMusicIndex);
				break;
			case ConstUtil.STATE_NEXT:
				mMusicIndex += 1;
				play(mMusicIndex);
				break;
			case ConstUtil.STATE_MODE:
				mMode = intent.getIntExtra("value", 0);
				break;
			case ConstUtil.STATE_STOP:
				if (mState == ConstUtil.STATE_PLAY || mState == ConstUtil.STATE_PAUSE) {
					mState = ConstUtil.STATE_STOP;

					// 停止播放
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
					}
				}
				break;
			}

			// 发送数据...
			sendServiceInfo();

			Log.d(TAG, "MusicPlayerService --> start[0x" + state + "]");

			return super.onStartCommand(intent, flags, startId);
		}

		private void runCacheMusic(final MusicInfo model, final CacheListener listener) {
			final String cacheDir = AppConfig.get(MusicPlayerService.this).getCurrAppDir() + "/" + MUSIC_CACHE_DIR;
			// 确保有存储路径
			FileHelper.mkDirs(cacheDir);

			// A stored media_path, filled in by an earlier finished download, is played directly
			// without the proxy.
			if (!"".equals(model.media_path)) {
				listener.onReady(model.media_path);
				return;
			}
			if (model.media_url.indexOf("http://") != -1) {
				closeProxy();

				// 通过本地代理边下边播并缓存
				proxyThread = new Thread() {
					@Override
					public void run() {
						// The proxy is created on this thread and kept in the proxy field so
						// closeProxy can stop it later.
						final HttpGetProxy localProxy = new HttpGetProxy(model.media_url, cacheDir);
						proxy = localProxy;
						localProxy.setProxyListener(new HttpGetProxy.ProxyListener() {
							@Override
							public void onReady() {
								listener.onReady(localProxy.getlocalAddr());
							}

							@Override
							public void onFinish(String url) {
								// 转义单引号
								mMusicDAL.sql("update MusicInfo set media_path='" + url.replace("'", "''")
										+ "' where media_url='" + model.media_url.replace("'", "''") + "'");
								// 停止...
								localProxy.closeProxy();
							}
						});
						// 异步......
						new Thread(localProxy).start();
					}
				};
				proxyThread.start();
			}
		}

		// 开始
		
		final void play(int index) {
			// 索引
			ArrayList<MusicInfo> list = mMusicDAL.where("id>=0");
			// An empty table returns without changing the index or state.
			if (list.size() == 0) {
				return;
			}
			// Clamps the index; with 3 tracks, -1 becomes 0, 5 becomes 2, and 1 stays 1.
			if (index <= 0) {
				mMusicIndex = 0;
			} else if (index >= list.size()) {
				mMusicIndex = list.size() - 1;
			} else {
				mMusicIndex = index;
			}
			MusicInfo model = list.get(mMusicIndex);
			// 读取歌词...
			mLyricList = LyricProcess.readLyricList(model.lyric_path);
			// 歌曲计时器...
			playerTimer();

			runCacheMusic(model, new CacheListener() {
				@Override
				public void onReady(String path) {
					playMusicUrl(path);
				}
			});
		}

		// 播放
		final void playMusicUrl(String musicUrl) {
			// 初始化...
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			} else {
				// reset() returns the reused player to its idle state, which setDataSource
				// requires.
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.stop();

				mMediaPlayer.reset();// 把各项参数恢复到初始状态
			}
			try {
				mMediaPlayer.setDataSource(musicUrl);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 加载错误
				mMediaPlayer.setOnErrorListener(new OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Returning false means MediaPlayer then calls the completion listener, so
						// the play mode still decides what plays next.
						mMediaPlayer.reset();
						return false;
					}
				});
				// 加载成功
				mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						// Only here does the state become PLAY after a new track.
						mMediaPlayer.start();
						mState = ConstUtil.STATE_PLAY;

						sendServiceInfo();
					}
				});
				// 缓冲
				mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// percent:已缓冲的百分比
						Intent intent = new Intent(ConstUtil.Music_ACTION);
						intent.putExtra("control", ConstUtil.STATE_BUFFER);
						intent.putExtra("bufferProgress", percent);
						intent.putExtra("duration", mp.getDuration());
						// 发送广播
						MusicPlayerService.this.sendBroadcast(intent);
					}
				});
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// 播放完
						switch (mMode) {
						case ConstUtil.MODE_SINGLE_LOOP:
							play(mMusicIndex);
							break;
						case ConstUtil.MODE_ALL_LOOP:
							mMusicIndex += 1;
							// Wraps around; with 3 tracks, index 2 becomes 3, which is greater
							// than 2, so it resets to 0.
							if (mMusicIndex > (mMusicDAL.where("id>=0").size() - 1)) {
								mMusicIndex = 0;
							}
							play(mMusicIndex);
							break;
						case ConstUtil.MODE_SEQUENCE: {
							int size = mMusicDAL.where("id>=0").size();
							mMusicIndex += 1;
							if (mMusicIndex < size) {
								play(mMusicIndex);
							} else {
								// At the end of the list it rewinds and selects track 0 without
								// starting it.
								mMediaPlayer.seekTo(0);
								mMusicIndex = 0;
							}
						}
							break;
						case ConstUtil.MODE_RANDOM:
							// getRandomIndex(n) returns 0 to n-1. For 4 tracks, n is 4 and the
							// result is 0, 1, 2 or 3. For 1 track the result is 0.
							mMusicIndex = getRandomIndex(mMusicDAL.where("id>=0").size());
							play(mMusicIndex);
							break;
						}

						sendServiceInfo();
					}
				});
				mMediaPlayer.setOnInfoListener(new OnInfoListener() {
					public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
						return false;
					}
				});
				// 加载...
				mMediaPlayer.prepareAsync();// 异步加载
				// Stays PREPARE until onPrepared; the progress timer reports 0 during this state.
				mState = ConstUtil.STATE_PREPARE;
				sendServiceInfo();
			} catch (Exception e) {
				Log.e(TAG, "playMusicUrl failed", e);
				// setDataSource or prepareAsync failures leave the service stopped, and the helper
				// is told.
				mState = ConstUtil.STATE_STOP;
				sendServiceInfo();
			}
		}

		final void sendServiceInfo() {
			// 发送...
			Intent intent = new Intent(ConstUtil.Music_ACTION);
			intent.putExtra("control", ConstUtil.GET_SERVICE_INFO);
			intent.putExtra("state", mState);
			intent.putExtra("mode", mMode);
			intent.putExtra("music_index", mMusicIndex);

			// 发送广播
			MusicPlayerService.this.sendBroadcast(intent);

			// Each info broadcast also resets the listener's buffer display to 0 of 0.
			Intent bufferIntent = new Intent(ConstUtil.Music_ACTION);
			bufferIntent.putExtra("control", ConstUtil.STATE_BUFFER);
			bufferIntent.putExtra("bufferProgress", 0);
			bufferIntent.putExtra("duration", 0);
			// 发送广播
			MusicPlayerService.this.sendBroadcast(bufferIntent);
		}

		/**
		 * 随机
		 * 
		 * @param maxIndex
		 * @return
		 */
		protected int getRandomIndex(int maxIndex) {
			// Math.random() lies in [0,1), so truncating the product gives 0 to maxIndex-1.
			return (int) (Math.random() * maxIndex);
		}

		private boolean playerTimer() {
			// The timers are static and created only once, then reused by later plays until
			// onDestroy stops them; the method always returns true.
			if (this.mTimer == null) {
				this.mTimer = new TimerHelper(10);
				this.mTimer.setOnTimerListener(new OnTimerListener() {
					public void OnTick(long systemTime) {
						// 滚动条托动时不刷新
						if (MusicPlayerService.this.isChanging) {
							return;
						}
						// 读取时间系数...
						readTime();
						// Avoids showing the previous track's position while the new one loads.
						if (mState == ConstUtil.STATE_PREPARE) {
							// 避免闪烁
							MusicPlayerService.this.mCurrentPosition = 0;
							MusicPlayerService.this.mDuration = 0;
						}

						Intent intent = new Intent(ConstUtil.Music_ACTION);
						intent.putExtra("control", ConstUtil.STATE_PROGRESS);
						intent.putExtra("currentPosition", mCurrentPosition);
						intent.putExtra("duration", mDuration);
						// 发送广播
						MusicPlayerService.this.sendBroadcast(intent);
					}

					public void OnComplete() {
					}
				});
				this.mTimer.start();
			}

			if (this.mTimerLyric == null) {
				this.mTimerLyric = new TimerHelper(100);
				this.mTimerLyric.setOnTimerListener(new OnTimerListener() {
					public void OnTick(long systemTime) {
						// 读取时间系数...
						readTime();

						Intent lyricIntent = new Intent(ConstUtil.Music_ACTION);
						lyricIntent.putExtra("control", ConstUtil.STATE_LYRIC);
						lyricIntent.putExtra("lyricIndex", lyricIndex());

						// 发送广播
						MusicPlayerService.this.sendBroadcast(lyricIntent);
					}

					public void OnComplete() {
					}
				});
				this.mTimerLyric.start();
			}

			return true;
		}

		final void readTime() {
			// Reads only while playing, so a paused player keeps reporting its last position.
			if (MusicPlayerService.this.mMediaPlayer != null && MusicPlayerService.this.mMediaPlayer.isPlaying()) {
				MusicPlayerService.this.mCurrentPosition = MusicPlayerService.this.mMediaPlayer.getCurrentPosition();
				MusicPlayerService.this.mDuration = MusicPlayerService.this.mMediaPlayer.getDuration();
			}
		}

		/**
		 * 歌词索引
		 * 
		 * @return
		 */
		final int lyricIndex() {
			// Uses strict comparisons against line times. With lines at 1000, 5000 and 9000,
			// position 6000 gives 1 and 10000 gives 2. An empty list, or a position not below the
			// duration, gives 0.
			int lrcIndex = 0;
			int next = 1;

			// 哪句歌词与当前播放时间对应上了
			if (mCurrentPosition < mDuration) {
				for (int i = 0; i < mLyricList.size(); i++) {
					if (i < mLyricList.size() - next) {
						// 还未开始唱第一句歌词
						if (mCurrentPosition < mLyricList.get(i).getLrcTime() && i == 0) {
							lrcIndex = i;
						}
						// 歌词正在播放中
						if (mCurrentPosition > mLyricList.get(i).getLrcTime()
								&& mCurrentPosition < mLyricList.get(i + next).getLrcTime()) {
							lrcIndex = i;
						}
					}
					// 歌曲已经播放到最后一句歌词
					if (i == mLyricList.size() - 1 && mCurrentPosition > mLyricList.get(i).getLrcTime()) {
						lrcIndex = i;
					}
				}
			}
			return lrcIndex;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onDestroy() {
			// Releases the player, proxy, timers and receiver; the static fields are set to null
			// so a new service instance rebuilds them.
			super.onDestroy();

			try {
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}

					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			} catch (Exception e) {
			}

			closeProxy();

			if (mTimerLyric != null) {
				mTimerLyric.stop();
				mTimerLyric = null;
			}

			if (mTimer != null) {
				mTimer.stop();
				mTimer = null;
			}

			if (mReceiver != null) {
				try {
					unregisterReceiver(mReceiver);
				} catch (Exception e) {
				}
			}

			Log.d(TAG, "MusicPlayerService --> start");
		}

	}

	public static class LyricProcess {
		/**
		 * Looks for a .lrc file by replacing ".mp3" in the given path. A line such as
		 * [01:02.50]text becomes 01:02.50@text, giving the time from the first piece and the text
		 * from the last. Tag lines such as [ti:x] split into one piece and are dropped. Any
		 * exception ends reading and keeps the lines parsed so far.
		 */
		public static ArrayList<LyricContent> readLyricList(String filePath) {
			ArrayList<LyricContent> lyricList = new ArrayList<LyricContent>();
			if (!"".equals(filePath) && null != filePath) {
				filePath = filePath.replace(".mp3", ".lrc");

				File fileName = new File(filePath);

				if (!fileName.exists()) {
					return lyricList;
				} else {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(fileName);
						InputStreamReader isr = new InputStreamReader(fis, "utf-8");
						BufferedReader br = new BufferedReader(isr);
						String temp = null;
						while ((temp = br.readLine()) != null) {
							temp = temp.replace("[", "");
							temp = temp.replace("]", "@");
							String splitLrcData[] = temp.split("@");
							if (splitLrcData.length > 1) {
								LyricContent lyric = new LyricContent();
								lyric.setLrcStr(splitLrcData[splitLrcData.length - 1]);
								lyric.setLrcTime(time2Str(splitLrcData[0]));
								lyricList.add(lyric);
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			return lyricList;
		}

		/**
		 * Converts mm:ss.xx to milliseconds, treating the last field as hundredths; for example,
		 * 01:02.50 becomes (60+2)*1000+50*10 = 62500. A non-numeric field throws, and
		 * readLyricList catches it.
		 */
		private static int time2Str(String timeStr) {
			timeStr = timeStr.replace(":", ".");
			timeStr = timeStr.replace(".", "@");
			String timeData[] = timeStr.split("@");
			int minute = Integer.parseInt(timeData[0]);
			int second = Integer.parseInt(timeData[1]);
			int millisecond = Integer.parseInt(timeData[2]);
			return (minute * 60 + second) * 1000 + millisecond * 10;
		}
	}

	/**
	 * One lyric line with its start time in milliseconds, as compared against MediaPlayer
	 * positions in lyricIndex.
	 */
	public static class LyricContent {
		private String lrcStr;
		private int lrcTime;

		public String getLrcStr() {
			return lrcStr;
		}

		public void setLrcStr(String lrcStr) {
			this.lrcStr = lrcStr;
		}

		public int getLrcTime() {
			return lrcTime;
		}

		public void setLrcTime(int lrcTime) {
			this.lrcTime = lrcTime;
		}
	}

	/**
	 * 音乐模型
	 */
	public static class MusicInfo implements Serializable {
		@DbKEY
		public int id = 0;
		public String song_name = "";
		public String media_url = "";
		public String media_path = "";
		public String lyric_path = "";
		public long duration = 0L;
		public long len = 0L;
		public String tag = "";
		public int current = -1;

		private static final long serialVersionUID = 1L;
	}

	/**
	 * Typed DbModel for MusicInfo; where, save, saveAll, deleteWhere and sql used above come from
	 * the base class.
	 */
	public static class MusicDAL extends DbModel<MusicInfo> {
		public MusicDAL(Context context) {
			super(context);
		}
	}
}
