/*
 * Both handlers do nothing by default, so a subclass overrides only the ones it needs.
 */
package unnamed;

/**
 * The outcome of an HttpClient post, on the main thread.
 */
public class HttpCallback {
	public void onSuccess(String body) {
	}

	/** statusCode is the HTTP status, or -1 when no reply came. */
	public void onFailure(int statusCode, String msg) {
	}
}
