/*
 * Small UI and data helpers: a dialog without a title, bitmap-to-PNG bytes, and an email format
 * check.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public final class Util {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** A dialog without a title that shows the given view. */
	public static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// Android requires window features to be requested before content is set, so this order
		// must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	public static byte[] convertBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static boolean emailFormat(String email) {
		// Null gives false instead of throwing.
		return email != null && EMAIL.matcher(email).matches();
	}
}
