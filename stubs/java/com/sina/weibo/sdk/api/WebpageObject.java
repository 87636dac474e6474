package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK's WebpageObject (the old Weibo share SDK is not served; the served core lacks its share API): a web page in a message. */
public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
