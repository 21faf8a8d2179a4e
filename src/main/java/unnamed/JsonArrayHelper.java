/*
 * clear removes index 0 until the array is empty, so three items take three removals; addAll
 * appends each element of items at the end, in order.
 */
package unnamed;

import org.json.JSONArray;

/** Changes a JSONArray in place, so that whoever holds it sees the change. */
public class JsonArrayHelper {
	private final JSONArray array;

	public JsonArrayHelper(JSONArray array) {
		this.array = array;
	}

	public void clear() {
		while (array.length() > 0) {
			array.remove(0);
		}
	}

	public void addAll(JSONArray items) {
		for (int i = 0; i < items.length(); i++) {
			array.put(items.opt(i));
		}
	}
}
