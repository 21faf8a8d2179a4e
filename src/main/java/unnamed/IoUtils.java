/*
 * Closes resources while swallowing any exception, and copies an input stream to an output stream
 * in 8 KB chunks.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	public static void closeQuietly(Closeable closeable) {
		try {
			// A null argument throws NullPointerException, which the catch also swallows.
			closeable.close();
		} catch (Exception e) {
		}
	}

	/** Buffer size used when copying streams */
	public static final int DEFAULT_BUFFER_SIZE = 8 * 1024; // 8 Kb

	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		int current = 0;
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		// Copies until end of stream. Neither stream is closed or flushed here.
		while ((current = is.read(bytes, 0, DEFAULT_BUFFER_SIZE)) != -1) {
			os.write(bytes, 0, current);
		}
	}
}
