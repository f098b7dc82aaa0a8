/*
 * Process-wide event hub. getInstance creates the single instance and its listener list together
 * on the first call. Each send method then calls the matching callback on every registered
 * listener, in the order they were added. The frame activity uses it to broadcast tab changes, and
 * other code joins through addListener and leaves through removeListener.
 */
package com.dranelix.baseframe;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BZQNFrameEventSingleInstance {
	public static final String LOG_TAG = "BZQN";
	private static BZQNFrameEventSingleInstance mBZQNFrameEventSingleInstance = null;
	/**
	 * The list is static but is created only in getInstance. Every send method therefore reaches
	 * it through an instance that already has a list.
	 */
	private static List<BZQNFrameEvnetListener> listeners = null;

	private BZQNFrameEventSingleInstance() {

	}

	public void sendTabChangeEvent(int index) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onTabChange(index);
		}
	}

	public void sendLeftNavicationClickEvent(View v) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onLeftNavicationButtonClick(v);
		}
	}

	public void sendRightNavicationClickEvent(View v) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onRightNavicationButtonClick(v);
		}
	}

	public void sendPushNotification(String json) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onPushClick(json);
		}

	}

	public void sendLoginSuccess(String userId, String loginType) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onLoginSuccess(userId, loginType);
		}
	}

	public void sendLogoutSuccess() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onLogoutSuccess();
		}
	}

	public void addListener(BZQNFrameEvnetListener listener) {
		// Null and already-registered listeners are ignored, so no listener is called twice for
		// one event. Both cases log the same message.
		if(listener==null || listeners.contains(listener))
		{
			Log.i(LOG_TAG, "addListener params is null");
			return;
		}
		listeners.add(listener);
	}
	public void removeListener(BZQNFrameEvnetListener listener) {
		// A null argument is ignored, and removing a listener that was never added changes
		// nothing.
		if (null != listener) {
			listeners.remove(listener);
		}
	}

	public static BZQNFrameEventSingleInstance getInstance() {
		if (mBZQNFrameEventSingleInstance == null) {
			mBZQNFrameEventSingleInstance = new BZQNFrameEventSingleInstance();
			listeners = new ArrayList<BZQNFrameEvnetListener>();
		}
		return mBZQNFrameEventSingleInstance;
	}

	public native String stringFromJNI(String input);

}
