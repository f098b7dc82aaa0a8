// Stand-in for Umeng's analytics MobclickAgent; written from this app's callers. It only logs; no network.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "onEvent " + eventId + " " + map);
	}
}
