/*
 * apply updates the stored value in memory at once and writes it to disk in the background.
 */
package unnamed;

import android.content.Context;

/** Stores a string setting in SharedPreferences ("settings"). */
public class SettingsUtil {
	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
