// Stand-in for the afinal library's FinalHttp; written from this app's callers.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP over HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply). Each request runs on its
 * own thread; the callback runs on the main thread.
 */
public class FinalHttp {

	private static final int TIMEOUT_MS = 10000;

	/** Posts params form-encoded in UTF-8; onSuccess gets the reply read as UTF-8. */
	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request(url, params, null, callBack);
	}

	/** Saves the reply body to the file target; onSuccess gets that file. */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		request(url, null, new File(target), callBack);
	}

	@SuppressWarnings("unchecked")
	private static void request(String url, AjaxParams params, File target, AjaxCallBack<?> cb) {
		AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
		// Each call starts its own thread, whereas afinal's FinalHttp runs requests on a fixed
		// thread pool.
		inBackground(() -> {
			try {
				HttpURLConnection conn = open(url);
				if (params != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(params.toString().getBytes(StandardCharsets.UTF_8));
					}
				}
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					String msg = "HTTP " + status + " " + conn.getResponseMessage();
					conn.disconnect();
					onMain(() -> callBack.onFailure(null, status, msg));
					return;
				}
				Object result;
				try (InputStream in = conn.getInputStream()) {
					if (target == null) {
						result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					} else {
						try (OutputStream out = new FileOutputStream(target)) {
							in.transferTo(out);
						}
						result = target;
					}
				}
				// Only onSuccess or onFailure is ever called here, whereas afinal also reports the
				// start and the progress of a request.
				onMain(() -> callBack.onSuccess(result));
			} catch (IOException e) {
				onMain(() -> callBack.onFailure(e, 0, String.valueOf(e)));
			}
		});
	}

	// Shared with FinalBitmap.

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		return conn;
	}

	static void inBackground(Runnable work) {
		new Thread(work).start();
	}

	static void onMain(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}
}
