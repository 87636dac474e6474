package com.zalvalio.utils;

import Fast.SQLite.DbModel;

import android.content.Context;

/**
 * SQLite store of the settings check box (User_Model.MyCheckBox, e.g. push on/off).
 */
public class MyCheckBox_VER extends DbModel<User_Model.MyCheckBox> {

	public MyCheckBox_VER(Context context) {
		super(context);
	}
}
