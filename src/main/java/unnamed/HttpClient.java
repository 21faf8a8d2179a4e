/*
 * post copies the timeout, then on a pooled thread encodes the fields, writes them, and reads the
 * status and body. Both are then posted to the main looper. A 2xx status goes to onSuccess.
 * Anything else goes to onFailure with the body or exception message, including the -1 kept when
 * no status was read.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form (multipart when it holds a file) on a background thread and hands the reply to the
 * callback on the main thread.
 */
public class HttpClient {
	private static final int TIMEOUT = 15000;
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final String BOUNDARY = "----beiligong-form-boundary";

	private int timeout = TIMEOUT;

	/** Back to the default settings. */
	public void reset() {
		timeout = TIMEOUT;
	}

	public void post(final String url, final HttpParams params, final HttpCallback callback) {
		// Read now, so a change made after post returns does not reach this request.
		final int timeout = this.timeout;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the exception comes before getResponseCode returns.
				int code = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setDoOutput(true);
					// encode sets Content-Type, so it must run before getOutputStream, after which
					// request headers can no longer be set.
					byte[] form = encode(params.getParams(), conn);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form);
					}
					code = conn.getResponseCode();
					// Statuses of 400 and up carry their body on the error stream; the server may
					// send none, which reads as an empty body.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : read(in);
				} catch (IOException e) {
					body = String.valueOf(e.getMessage());
				}
				final int status = code;
				final String reply = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (status >= 200 && status < 300) {
							callback.onSuccess(reply);
						} else {
							callback.onFailure(status, reply);
						}
					}
				});
			}
		});
	}

	private static byte[] encode(Map<String, Object> params, HttpURLConnection conn) throws IOException {
		boolean multipart = false;
		for (Object v : params.values()) {
			// A single byte[] or File switches the whole form to multipart.
			multipart |= v instanceof byte[] || v instanceof File;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!multipart) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Fields keep the map's order; page=3 and name=a b give page=3&name=a+b.
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return out.toByteArray();
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object v = e.getValue();
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
			byte[] data;
			if (v instanceof File) {
				head += "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream";
				data = Files.readAllBytes(((File) v).toPath());
			} else if (v instanceof byte[]) {
				// Byte arrays always go out under the fixed file name image.png.
				head += "; filename=\"image.png\"\r\nContent-Type: application/octet-stream";
				data = (byte[]) v;
			} else {
				data = String.valueOf(v).getBytes("UTF-8");
			}
			out.write((head + "\r\n\r\n").getBytes("UTF-8"));
			out.write(data);
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary carries a trailing -- after the last part.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtils.copyStream(is, out);
			// The try block closes the stream whether or not copying succeeds.
			return out.toString("UTF-8");
		}
	}
}
