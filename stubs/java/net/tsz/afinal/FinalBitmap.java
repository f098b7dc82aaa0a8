// Stand-in for the afinal library's FinalBitmap; written from this app's callers.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a url: in an ImageView as its image, in any other view as its background. Fetched and
 * decoded off the main thread, shown on it; nothing is cached.
 */
public class FinalBitmap {

	/** The url each view last asked for, so a late image does not land in a view since reused for another. */
	private static final Map<View, String> wanted = new WeakHashMap<>();

	private boolean round;
	private int radius;

	/**
	 * context is unused here, whereas afinal's create uses it to place its caches.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** Rounds the corners of images displayed from now on by radius pixels. */
	public void setRound(boolean round, int radius) {
		this.round = round;
		this.radius = radius;
	}

	public void display(View view, String url) {
		display(view, url, null, null);
	}

	public void display(View view, String url, Bitmap loading) {
		display(view, url, loading, null);
	}

	/**
	 * Shows loading at once, then the image, or failed when it can't be had; a null or empty url is never
	 * fetched. A null loading or failed bitmap leaves the view as it is.
	 */
	public void display(View view, String url, Bitmap loading, Bitmap failed) {
		int r = round ? radius : 0;
		wanted.put(view, url);
		show(view, loading, r);
		if (TextUtils.isEmpty(url)) {
			show(view, failed, r);
			return;
		}
		// Each image gets a new thread here, whereas afinal's FinalBitmap loads through a pool of
		// threads.
		FinalHttp.inBackground(() -> {
			Bitmap image = null;
			try {
				HttpURLConnection conn = FinalHttp.open(url);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					try (InputStream in = conn.getInputStream()) {
						image = BitmapFactory.decodeStream(in);
					}
				}
				conn.disconnect();
			} catch (IOException e) {
				// shown as failed below
			}
			Bitmap shown = image != null ? image : failed;
			FinalHttp.onMain(() -> {
				if (url.equals(wanted.get(view))) {
					show(view, shown, r);
				}
			});
		});
	}

	/** Shows bitmap with its corners rounded by r pixels (none when r is 0); a null bitmap is not shown. */
	private static void show(View view, Bitmap bitmap, int r) {
		if (bitmap == null) {
			return;
		}
		if (r > 0) {
			Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
			bitmap = out;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
