package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not served): a share target. No share service is
 * reachable here, so share() ends in the listener's onError.
 */
public class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener platformActionListener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		platformActionListener = listener;
	}

	public void share(ShareParams params) {
		if (platformActionListener != null) {
			platformActionListener.onError(this, ACTION_SHARE, new IllegalStateException("分享服务不可用: " + name));
		}
	}

	/** What to share. */
	public static class ShareParams {
		private Bitmap imageData;
		private String text;
		private int shareType;

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
