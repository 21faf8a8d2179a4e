/*
 * Opens a themed date picker on the current date. Calendar.MONTH is 0-based, with January as 0,
 * which is the form DatePickerDialog expects.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/** A date picker dialog in the given theme, starting at today. */
public class CustomerDatePickerDialoge extends DatePickerDialog {
	public CustomerDatePickerDialoge(Context context, OnDateSetListener listener, int theme) {
		super(context, theme, listener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}
}
