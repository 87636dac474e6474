/*
 * Builds and posts a status-bar notification with a custom layout from values gathered through
 * setters. The constructor fills defaults (the app icon, an empty title, a fixed message, the
 * construction time, the system sound, no vibration), and the setters overwrite them. show(int)
 * reads all of that state at once to build the Notification, its custom view and its tap intent,
 * then posts it under the given id. clear cancels every notification the app has posted.
 */
package Fast.Helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.fastframework.R;

import java.util.Date;

/**
 * 通知栏类-简单实用
 */
public class NotifyHelper {
	private Context mContext;
	private NotificationManager mManager;
	private String mTitle, mContent;
	/**
	 * mAppName is not a name: show passes it as the PendingIntent request code, and it stays -1
	 * unless setAppName changes it.
	 */
	private int mIcon, mAppName;
	private long mWhen;
	private Uri mSound;
	private Bundle mBundle;
	private Class<?> mClassActivity;
	private boolean isVibrate;

	public NotifyHelper(Context mContext) {
		mIcon = mContext.getApplicationInfo().icon;
		mTitle = "";
		mContent = "";
		mClassActivity = null;
		mAppName = -1;
		mSound = null;
		isVibrate = false;

		this.mContext = mContext;
		mManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The timestamp is taken here, so every show uses the construction time until setWhen is
		// called.
		mWhen = System.currentTimeMillis();
		mTitle = "";
		mContent = "您有新短消息，请注意查收";
	}

	public void setAppName(int AppName) {
		this.mAppName = AppName;
	}

	public void setIcon(int ResId) {
		mIcon = ResId;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setWhen(long when) {
		mWhen = when;
	}

	public void setWhen(Date time) {
		mWhen = time.getTime();
	}

	public void setSound(int ResId) {//设置音乐
		// Builds an android.resource URI from the package name and the id, so ResId has to name a
		// raw sound resource in this package.
		mSound = Uri
				.parse("android.resource://" + mContext.getPackageName() + "/" + ResId);
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	/**
	 * 显示提示
	 */
	public void show() {
		// Posts under id 0, so each call replaces the notification shown earlier with id 0.
		show(0);
	}

	/**
	 * 显示提示
	 */
	@SuppressWarnings("deprecation")
	public void show(int key) {
		Notification notification = new Notification();// 设置状态栏图标
		notification.icon = mIcon;
		notification.tickerText = mTitle;// 设置状态栏提示语
		notification.when = mWhen;
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动消除
		if (isVibrate)
			notification.vibrate = new long[]{200, 200, 200, 200};// 设置震动（震0.2秒停0.2秒），需要加上震动权限
		if (mSound != null)
			notification.sound = mSound;// 设置提示音，可以开始音乐做提示音。需要相关权限
		else
			notification.defaults |= Notification.DEFAULT_SOUND;// 设置为系统默认提示音

		Intent intent = new Intent(Intent.ACTION_MAIN);// 指定改变时启动的Activity

		// Without a target class the intent is a bare ACTION_MAIN with no component. A bundle from
		// startActivity is attached only when a class is set.
		if (mClassActivity != null) {
			intent = new Intent(mContext, mClassActivity);
			if (mBundle != null) {
				intent.putExtras(mBundle);
			}
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// With FLAG_UPDATE_CURRENT and the same request code, an existing PendingIntent is reused
		// and its extras are replaced by this intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				mAppName, intent, PendingIntent.FLAG_UPDATE_CURRENT);// 创建通知内容
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.fast_helper_notifyhelper);

		contentView.setTextViewText(R.id.content, mContent);
		contentView.setTextViewText(R.id.title, mTitle);
		// The title row is hidden when StrHelper.isEmpty says so: a null title, a blank one, or
		// the text null.
		contentView.setViewVisibility(R.id.title, StrHelper.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
		contentView.setImageViewResource(R.id.icon, mIcon);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;

		mManager.notify(key, notification);
	}

	/**
	 * 通知消息统一消除
	 */
	public void clear() {
		// cancelAll removes every notification of this app, not only the ones shown through this
		// helper.
		mManager.cancelAll();
	}

	/**
	 * 设置点击通知时启动的Activity
	 */
	public void startActivity(Class<?> cls) {
		mClassActivity = cls;
	}

	/**
	 * 设置点击通知时启动的Activity及参数
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		mClassActivity = cls;
		mBundle = bundle;
	}
}
