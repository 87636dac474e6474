package com.zalvalio.user;

import Fast.SQLite.DbModel;

import android.content.Context;

/**
 * SQLite store of the signed-in user (UserInfo.Verify).
 */
public class User_VerUtils extends DbModel<UserInfo.Verify> {

	public User_VerUtils(Context context) {
		super(context);
	}
}
