/*
 * Forwards info messages with their tag straight to android.util.Log.i and adds nothing.
 */
package com.velriza.monercat.utils;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

}
