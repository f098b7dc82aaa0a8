package com.dranelix.baseframe;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the frame: dp to px, and reading and writing text files as UTF-8.
 */
public class Utils {

	/**
	 * dp times the display density, rounded to the nearest pixel.
	 */
	public static int dip2px(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it. A read error is logged and gives the text
	 * read so far.
	 */
	public static String convertStreamToString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try (InputStream stream = in) {
			while ((len = stream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Writes text to file as UTF-8, replacing what was there.
	 */
	public static void saveFile(File file, String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
