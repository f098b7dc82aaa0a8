/*
 * Runs the app once as a device would start it, under Robolectric with native graphics. StubServer
 * is started first, then the package's launch intent is turned into its activity class, which is
 * built through setup and a window focus change. The main looper is kept running for five seconds,
 * and afterwards the decor view is drawn to a PNG and its visible texts are printed depth first.
 */
package com.velriza.monercat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part for the app. Starts the stand-in server, launches the manifest's
 * MAIN/LAUNCHER activity, lets the requests finish, saves target/screen.png and prints the texts
 * on screen. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER activity,
		// and the getComponent call below would then throw a NullPointerException.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The window gets the focus, as on a device: the tabs start their first refresh then.
		Activity activity = Robolectric.buildActivity(type, launcher).setup().windowFocusChanged(true).get();
		// The wait is a fixed five seconds rather than a condition. The looper is idled every 50
		// ms so that callbacks posted from background replies run on the main thread, and the
		// sleep gives those threads time to finish.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(decor);
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE stops the walk for its whole subtree, so text inside an
		// invisible or gone parent is never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
