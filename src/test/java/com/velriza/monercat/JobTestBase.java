package com.velriza.monercat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a job the way a user does: the stand-in server answers through the proxy setting, the main
 * looper is idled until the replies came.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.reset();
		// The app's event hub is process-wide: drop the listeners left by the screens of earlier tests.
		Field hub = BZQNFrameEventSingleInstance.class.getDeclaredField("mBZQNFrameEventSingleInstance");
		hub.setAccessible(true);
		hub.set(null, null);
	}

	/** Idles the main looper, letting its clock run, until the condition holds; fails after 10 s. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in as the app does: the preference userid in bzqnconfig. */
	protected static void logIn(String userid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE)
				.edit().putString("userid", userid).commit();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent intentFor(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The class of the activity the given one started last, or null. */
	protected static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** True when a visible view under root shows exactly this text. */
	protected static boolean showsText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (showsText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The view with this id that the user sees: the last one in drawing order (JHTab1Layout builds
	 * its pages twice, one over the other).
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T shown(View root, int id) {
		View found = root.getId() == id ? root : null;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = shown(((ViewGroup) root).getChildAt(i), id);
				if (v != null) {
					found = v;
				}
			}
		}
		return (T) found;
	}
}
