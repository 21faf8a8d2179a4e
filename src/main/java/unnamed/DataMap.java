/*
 * Wraps JSONObject so that callers can chain puts without catching JSONException and can read
 * missing values as defaults instead of failures.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's data bag: a JSONObject whose put and get throw no checked exception; a missing string
 * reads as "" and a missing number as 0. It may also hold byte arrays.
 */
public class DataMap extends JSONObject {
	@Override
	public DataMap put(String name, Object value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			// Turns the checked JSONException, thrown for example for a NaN or infinite number,
			// into an unchecked one.
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public DataMap put(String name, int value) {
		// Routed through the Object overload so the result is a DataMap and the exception handling
		// is shared.
		return put(name, (Object) value);
	}

	@Override
	public DataMap put(String name, boolean value) {
		return put(name, (Object) value);
	}

	@Override
	public String getString(String name) {
		return optString(name);
	}

	@Override
	public int getInt(String name) {
		return optInt(name);
	}

	public DataMap putList(String name, List<?> list) {
		return put(name, new JSONArray(list));
	}

	public byte[] getBytes(String name) {
		Object value = opt(name);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public boolean containsKey(String name) {
		return has(name);
	}
}
