// Stand-in for Umeng's push PushAgent and its tag manager; written from this app's callers. Logs and keeps
// its state in memory; no network.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** One per process. */
public class PushAgent {

	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
		Log.i(TAG, "enable");
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart, enabled=" + enabled);
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Keeps the tags added to this device. */
	public static class TagManager {

		private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

		public void add(String... tags) {
			this.tags.addAll(Arrays.asList(tags));
			Log.i(TAG, "tags " + this.tags);
		}
	}
}
