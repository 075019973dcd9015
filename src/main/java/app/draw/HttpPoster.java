/*
 * Sends url-encoded forms or raw bodies to url by POST and returns the reply text, or null on any
 * failure. The listener form runs the same post on a new thread and hands over the reply, null
 * included. The static helpers turn server result codes into the localized error title, message
 * and activity result.
 */
package app.draw;

import app.core.Localizer;
import app.data.ApiDropPayload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form (an ApiDropPayload map) or a plain body to url and returns the reply, or null when
 * the server can't be reached or answers with an error status. The asynchronous post hands the reply
 * to its listener on a thread of its own. Server result codes: -99 success, -3 no connection, -10 no
 * reply; any other code is shown as a data error.
 */
public final class HttpPoster {
	public String url;
	/**
	 * Used both for the body bytes and for the form encoding and the reply decoding.
	 */
	public String encoding = "UTF-8";

	public final void setUrl(String url) {
		this.url = url;
	}

	// The form as "key=value&..." in encoding
	public final String encode(ApiDropPayload form) throws java.io.UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		// Locks the same map that ApiDropPayload.put locks, so no entry changes while encoding.
		synchronized (form.map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) form.map).entrySet()) {
				if (body.length() > 0) body.append('&');
				// Keys and values are encoded, so "a b" becomes "a+b"; a null value is sent as the
				// text "null".
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), encoding)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), encoding));
			}
		}
		return body.toString();
	}

	public final String post(ApiDropPayload form) {
		try {
			// A null form posts an empty body; an encoding failure returns null with no request
			// sent.
			return post(form == null ? "" : encode(form));
		} catch (Exception e) {
			return null;
		}
	}

	public final String post(String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 10 s to connect and 20 s for each read before the attempt fails and
			// null is returned.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(encoding));
			}
			// Any status from 200 to 299 is read; 404 gives 4 and 500 gives 5, so both return
			// null.
			if (connection.getResponseCode() / 100 != 2) return null;
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
			}
			return reply.toString(encoding);
		} catch (Exception e) {
			return null;
		} finally {
			// Disconnects on every path, including the early null and thrown exceptions.
			if (connection != null) connection.disconnect();
		}
	}

	public final void post(final ApiDropPayload form, final StringListener listener) {
		// Each call starts a new thread, and the listener runs on it, not on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onStringReady(post(form));
			}
		}).start();
	}

	private static boolean isConnectionError(int code) {
		// -3 and -10 count as connection errors; every other code is treated as a data error.
		return code == -3 || code == -10;
	}

	public static String getErrorTitle(int code) {
		return AppState.primaryLayer.get(isConnectionError(code) ? "TITLE_ERROR_INTERNET_CONNECTION" : "TITLE_ERROR_DATA_FORMAT");
	}

	public static String getErrorMessage(int code) {
		Localizer strings = AppState.primaryLayer;
		return isConnectionError(code) ? strings.get("ERROR_INTERNET_CONNECTION")
				: strings.get("ERROR_DATA_FORMAT") + " (Error: " + code + ")";
	}

	// The text shown for a save or load result
	public static String messageFor(int code) {
		return getErrorTitle(code) + "\n" + getErrorMessage(code);
	}

	// The activity result for a save or load result code
	public static int codeFor(int code) {
		// Only -99 gives RESULT_OK; every other code gives RESULT_CANCELED.
		return code == -99 ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED;
	}
}
