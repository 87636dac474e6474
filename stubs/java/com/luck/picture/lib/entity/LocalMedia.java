package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector's LocalMedia: one picked image. path is the source (a content Uri);
 * cutPath the cropped file when cropping was asked for.
 */
public class LocalMedia implements Serializable {
	private String path;
	private String cutPath;

	public LocalMedia(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getCutPath() {
		return cutPath;
	}

	public void setCutPath(String cutPath) {
		this.cutPath = cutPath;
	}
}
