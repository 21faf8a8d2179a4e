/*
 * Answers province and city questions by parsing the "area" asset again on every call. The small
 * package-level helpers pass null along, so a missing level in a lookup chain ends in an empty
 * list or a null id instead of an exception. WorkTypeUtil reuses these helpers for its own asset.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provinces and their cities from the asset list "area": [{"id", "name", "sub": [{"id", "name"}]}];
 * a province without cities has no "sub".
 */
public final class AreaUtil {
	/**
	 * Text that does not parse as a JSON array gives an empty array, so callers see no entries.
	 */
	static JSONArray list(Context context, String name) {
		try {
			return new JSONArray(LocalBusiness.getAreaOrWorkType(context, name));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * A null array gives an empty list, so a province with no "sub" yields no cities.
	 */
	static List<String> names(JSONArray a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; a != null && i < a.length(); i++) {
			names.add(a.optJSONObject(i).optString("name"));
		}
		return names;
	}

	/**
	 * Returns the first entry whose name matches exactly, or null when there is none or the array
	 * is null.
	 */
	static JSONObject find(JSONArray a, String name) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optJSONObject(i).optString("name").equals(name)) {
				return a.optJSONObject(i);
			}
		}
		return null;
	}

	static JSONArray sub(JSONObject o) {
		return o == null ? null : o.optJSONArray("sub");
	}

	static String id(JSONObject o) {
		return o == null ? null : o.optString("id");
	}

	public static List<String> getProvinceList(Context context) {
		return names(list(context, "area"));
	}

	public static List<String> getCityByProvince(Context context, String province) {
		return names(sub(find(list(context, "area"), province)));
	}

	public static String getAreaIdByProvince(Context context, String province) {
		return id(find(list(context, "area"), province));
	}

	public static String getAreaIdByCity(Context context, String province, String city) {
		// An unknown province makes find return null. sub then gives null, the second find gives
		// null and id gives null, so no exception is thrown.
		return id(find(sub(find(list(context, "area"), province)), city));
	}

	/** "北京 海淀区" for a city's id, the name for a province's id, "" for an unknown one. */
	public static String getAreaByID(Context context, String id) {
		JSONArray a = list(context, "area");
		for (int i = 0; i < a.length(); i++) {
			JSONObject p = a.optJSONObject(i);
			// A province's own id is checked before its cities, and the first match in file order
			// wins.
			if (p.optString("id").equals(id)) {
				return p.optString("name");
			}
			JSONArray s = sub(p);
			for (int j = 0; s != null && j < s.length(); j++) {
				if (s.optJSONObject(j).optString("id").equals(id)) {
					return p.optString("name") + " " + s.optJSONObject(j).optString("name");
				}
			}
		}
		return "";
	}
}
