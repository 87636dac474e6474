package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's PictureConfig: selection modes, the request code and extras keys. */
public final class PictureConfig {
	public static final int SINGLE = 1;
	public static final int MULTIPLE = 2;
	public static final int CHOOSE_REQUEST = 188;
	public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
