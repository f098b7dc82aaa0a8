// Stand-in for Umeng's UmengUpdateAgent; written from this app's callers. No network.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	/** Answers that no update is available; may be called off the main thread. */
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update");
	}
}
