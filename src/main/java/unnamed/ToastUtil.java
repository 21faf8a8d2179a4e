/*
 * Shows a text as a toast, briefly with show and for the long duration with showLong.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
