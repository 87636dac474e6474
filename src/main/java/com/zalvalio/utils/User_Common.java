/*
 * Reads the stored checkbox row, falls back to a new default object, and overrides its state with
 * the pushState preference. LoginOut removes four stored ids, logs out of QiyukfGjwOption and
 * opens LoginActivity.
 */
package com.zalvalio.utils;

import android.content.Context;
import android.content.Intent;

import com.zalvalio.activity.LoginActivity;
import com.zalvalio.qiyukf.QiyukfGjwOption;
import com.zalvalio.utils_btb.SpUtil;

public class User_Common {
	public  static User_Model.MyCheckBox getMyCheckBoxState(Context context){
		User_Model.MyCheckBox myCheckBox;
		try {
			MyCheckBox_VER myCheckBox_ver = new MyCheckBox_VER(context);
			 // The always-true condition returns whatever row the table holds, and any exception
			 // is treated like finding no row.
			 myCheckBox =myCheckBox_ver.findWhere("1=1");
		} catch (Exception e) {
			myCheckBox =null;
			e.printStackTrace();
		}
		if (myCheckBox==null){
			myCheckBox = new User_Model.MyCheckBox();
		}
		myCheckBox.checkBoxState = SpUtil.getBoolean(context, "pushState", true); // the settings' push switch
		return myCheckBox;
	}
	public static void LoginOut(Context context){
		SpUtil.removeString(context, "new_userid");
		SpUtil.removeString(context, "new_signid");
		SpUtil.removeString(context, "user_id");
		SpUtil.removeString(context, "signid");
		QiyukfGjwOption.LogOut();
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
