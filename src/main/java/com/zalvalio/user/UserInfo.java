/*
 * Declares the locally stored signed-in user. Verify is a flat row of String fields keyed by id
 * through DbKEY, and User_VerUtils stores and reads it.
 */
package com.zalvalio.user;

import Fast.SQLite.DbKEY;

public class UserInfo {

	/**
	 * 本地保存的登录用户(一行, 见FastUtils.saveUserInfo)
	 */
	public static class Verify {
		@DbKEY
		public String id;
		/**
		 * Every field is a String, including counts and times, so readers must parse numeric
		 * values themselves.
		 */
		public String openid;
		public String WP_id;
		public String signid;
		public String M_vip;
		public String M_no;
		public String M_name;
		public String M_psw2;
		public String M_truename;
		public String M_IDCard;
		public String M_sex;
		public String M_mobile;
		public String M_bank;
		public String M_card;
		public String cityID;
		public String M_star;
		public String M_level;
		public String jieshaoID;
		public String M_isdel;
		public String M_isactive;
		public String M_hits;
		public String M_regtime;
		public String ip;
		public String M_logontime;
		public String M_tags;
		public String M_zip;
		public String M_addr;
		public String M_BirthDay;
		public String M_photo;
		public String M_email;
		public String M_QQ;

		public Verify() {
		}
	}
}
