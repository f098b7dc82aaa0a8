/*
 * Base for the job tests: each test gets a reset StubServer and fresh app singletons, and the
 * helpers launch activities, type, tap and wait as a user would. Replies reach the app on the main
 * looper, so waitUntil alternates idling that looper with checking a condition. The view helpers
 * walk the hierarchy for visible text or for the topmost view with an id. logIn, offline and
 * startedClass expose the preference, proxy and intent state the app reads.
 */
package com.velriza.monercat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.velriza.monercat.customview.BZProgressDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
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
	/**
	 * Set before every test; subclasses read from it what the app sent, such as passwords, check
	 * codes and favourites.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// reset runs before each test's first request.
		server.reset();
		// The app's event hub is process-wide: drop the listeners left by the screens of earlier tests.
		Field hub = BZQNFrameEventSingleInstance.class.getDeclaredField("mBZQNFrameEventSingleInstance");
		hub.setAccessible(true);
		// The field is private and static, so it is opened by reflection and set with a null
		// target object.
		hub.set(null, null);
		// So is the loading dialog: a test that ended while it showed leaves it to the next.
		Field dialog = BZProgressDialog.class.getDeclaredField("sDialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** Idles the main looper, letting its clock run, until the condition holds; fails after 10 s. */
	protected static void waitUntil(BooleanSupplier condition) {
		// The limit is 10 s of wall time; each pass also advances the looper clock by 100 ms, so a
		// 3 s delay in the app needs about 30 passes.
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			// Advancing looper time lets posted delays and timers come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("timed out waiting");
			}
			try {
				// The short real sleep gives the server and HTTP threads time to answer between
				// passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Until closed, every request is refused: the proxy setting points at a closed port. */
	protected static AutoCloseable offline() throws IOException {
		String port = System.getProperty("http.proxyPort");
		// A port that is bound and closed at once has no listener, so connections to it are
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// Closing the returned handle puts the earlier port back.
		return () -> System.setProperty("http.proxyPort", port);
	}

	/** Logs in as the app does: the preference userid in bzqnconfig. */
	protected static void logIn(String userid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE)
				.edit().putString("userid", userid).commit();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views exist
		// when it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent intentFor(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The class of the activity the given one started last, or null. */
	protected static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		// peek leaves the intent queued, unlike getNextStartedActivity; an intent without a
		// component gives null.
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** The visible TextView under root showing exactly this text, or null. */
	protected static TextView withText(View root, String text) {
		// An invisible or gone view hides its whole subtree, so the search stops there.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match: a view showing more than the text does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static boolean showsText(View root, String text) {
		return withText(root, text) != null;
	}

	/** A finger drags the view by dy pixels (down when positive) and lets go: a pull to refresh. */
	protected static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px from the top when pulling down and 10 px from the bottom when pulling up.
		int y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 40 ms apart, each a further tenth of dy: with dy 300 the finger goes 30,
			// 60, and so on up to 300.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		// The finger lifts 440 ms after touching down, at the final point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** Types into the field as a user does: it takes the focus (Robolectric's getCurrentFocus reads only its own field). */
	protected static void type(Activity activity, EditText edit, String text) {
		edit.requestFocus();
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(text);
	}

	/**
	 * The view with this id that the user sees: the last one in drawing order, the one on top where
	 * several views share the id.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T shown(View root, int id) {
		// Later matches replace earlier ones and children come after their parent, so the last
		// match in a depth-first walk wins.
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
