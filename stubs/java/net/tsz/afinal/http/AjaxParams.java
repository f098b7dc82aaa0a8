// Stand-in for the afinal library's AjaxParams; written from this app's callers.
package net.tsz.afinal.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters, posted form-encoded in UTF-8. */
public class AjaxParams {

	/**
	 * Holds string fields only, whereas afinal's AjaxParams also holds files for multipart
	 * uploads.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	/** A null key or value is skipped, as the library does. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/** The params as an application/x-www-form-urlencoded body. */
	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return body.toString();
	}
}
