/*
 * Wraps new IntentFilter(action): a filter matching exactly that one action.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.IntentFilter;

public final class GroupReserver {
	public static IntentFilter filter(String action) {
		return new IntentFilter(action);
	}
}
