package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's Oauth2AccessToken (the old Weibo share SDK is not served; the served core lacks its share API): a granted token. */
public class Oauth2AccessToken {
	private String uid = "", token = "", refreshToken = "";
	private long expiresTime;

	/** Reads uid, access_token, refresh_token and expires_in (seconds from now) from an authorisation result. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (values == null) return t;
		t.setUid(values.getString("uid", ""));
		t.setToken(values.getString("access_token", ""));
		t.setRefreshToken(values.getString("refresh_token", ""));
		String expires = values.getString("expires_in");
		if (expires != null && expires.matches("\\d+")) {
			t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expires) * 1000);
		}
		return t;
	}

	public boolean isSessionValid() {
		return token.length() > 0;
	}

	public String getUid() { return uid; }

	public void setUid(String uid) { this.uid = uid; }

	public String getToken() { return token; }

	public void setToken(String token) { this.token = token; }

	public String getRefreshToken() { return refreshToken; }

	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

	public long getExpiresTime() { return expiresTime; }

	public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
