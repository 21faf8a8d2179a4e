/*
 * Collects form fields in insertion order; putting a key again replaces its value but keeps its
 * first position.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a form post; a byte[] or java.io.File value is sent as a file.
 */
public class HttpParams {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
