/*
 * Keeps the signed-in user in a private preferences file named "user" and reads list data from the
 * app's assets. Every method here depends on init having run first.
 */
package com.dorlavo.beiligong.business;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import unnamed.IoUtils;

/**
 * The signed-in user, kept in SharedPreferences. The sign-in page stores the server's user with
 * saveUser.
 */
public final class LocalBusiness {
	/** Whether the user may still change the user name. */
	public static boolean isEditable;

	/**
	 * Stays null until init runs. MyApplication calls init before anything else.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static void saveUser(JSONObject user) {
		// Missing keys are stored as "" and a missing sex as 0, because of optString and optInt.
		// apply() writes to disk in the background, but the values can be read back at once.
		prefs.edit().putString("userid", user.optString("userid")).putString("token", user.optString("token"))
				.putString("username", user.optString("username")).putInt("sex", user.optInt("sex"))
				.putString("iconimg", user.optString("iconimg")).apply();
	}

	public static String getUserId() {
		// Returns "" when no user has been saved. BaseModel still sends that "" as userid.
		return prefs.getString("userid", "");
	}

	public static String getUserToken() {
		// Returns "" when no token has been saved.
		return prefs.getString("token", "");
	}

	public static String getUserName() {
		return prefs.getString("username", "");
	}

	public static void setUserName(String name) {
		prefs.edit().putString("username", name).apply();
	}

	public static void setUserSex(int sex) {
		prefs.edit().putInt("sex", sex).apply();
	}

	public static void saveUserPic(Context context, String url) {
		prefs.edit().putString("iconimg", url).apply();
	}

	/** The user name, then the token. */
	public static String[] getLoginInfo(Context context) {
		return new String[] { getUserName(), getUserToken() };
	}

	/** The JSON list of that name from the app's assets (name.json), or null when it can't be read. */
	public static String getAreaOrWorkType(Context context, String name) {
		// try-with-resources closes the asset stream on every path. If name.json is missing, the
		// IOException makes this method return null.
		try (InputStream in = context.getAssets().open(name + ".json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtils.copyStream(in, out);
			// The asset text is decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
