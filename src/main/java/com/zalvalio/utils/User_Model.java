/*
 * Plain record class for a stored checkbox state, keyed by id.
 */
package com.zalvalio.utils;

import Fast.SQLite.DbKEY;

public class User_Model {
	public static class MyCheckBox {
		@DbKEY
		public int id;
		public boolean checkBoxState = true;
		public MyCheckBox() {

		}
	}

}
