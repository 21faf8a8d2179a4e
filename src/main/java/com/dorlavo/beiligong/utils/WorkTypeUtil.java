/*
 * Looks up work types and sub-types in the "worktype" asset using AreaUtil's parsing helpers. id
 * and name lookups search both levels in one pass.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Work types and their sub-types from the asset list "worktype", in the form of AreaUtil's "area". */
public final class WorkTypeUtil {
	/**
	 * Walks the entries in file order, testing each top-level entry and then its sub-types. The
	 * first match at either level wins, so a sub-type sharing a top-level name is found only if it
	 * comes first.
	 */
	private static JSONObject entry(Context context, String key, String value) {
		JSONArray a = AreaUtil.list(context, "worktype");
		for (int i = 0; i < a.length(); i++) {
			JSONArray s = AreaUtil.sub(a.optJSONObject(i));
			if (a.optJSONObject(i).optString(key).equals(value)) {
				return a.optJSONObject(i);
			}
			for (int j = 0; s != null && j < s.length(); j++) {
				if (s.optJSONObject(j).optString(key).equals(value)) {
					return s.optJSONObject(j);
				}
			}
		}
		return null;
	}

	public static List<String> getWorkTypeList(Context context) {
		return AreaUtil.names(AreaUtil.list(context, "worktype"));
	}

	public static List<String> getSubWorkTypeByWorkType(Context context, String workType) {
		return AreaUtil.names(AreaUtil.sub(AreaUtil.find(AreaUtil.list(context, "worktype"), workType)));
	}

	/** The id of a work type or sub-type by its name. */
	public static String getWorkIdByWorkType(Context context, String name) {
		// Returns null when the name is not found at either level.
		return AreaUtil.id(entry(context, "name", name));
	}

	public static String getWorkIdBySubWorkType(Context context, String name) {
		// Uses the same two-level search, so this gives the same result as getWorkIdByWorkType.
		return getWorkIdByWorkType(context, name);
	}

	public static String getWorkTypeByID(Context context, String id) {
		JSONObject o = entry(context, "id", id);
		// An unknown id gives null here, where AreaUtil.getAreaByID gives "".
		return o == null ? null : o.optString("name");
	}
}
