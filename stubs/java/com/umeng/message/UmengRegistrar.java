// Stand-in for Umeng's push UmengRegistrar; written from this app's callers. No network.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	/** The device token: made once and kept in the app's SharedPreferences "umeng_push", so it stays the same. */
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = prefs.getString("device_token", null);
		// Umeng's returns an empty string until its server registers the device.
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_token", token).apply();
		}
		return token;
	}
}
