package com.zalvalio.utils;

public class Constants {
	/** true once the user switches from the business part to the retail (B2C) shop */
	public static boolean isB2c = false;
}
