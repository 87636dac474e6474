package com.tencent.tauth;

/** Stand-in for the QQ SDK's IUiListener (the QQ SDK is not served): result of a login or share. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
