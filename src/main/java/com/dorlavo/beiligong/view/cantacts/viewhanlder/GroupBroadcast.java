/*
 * Calls updataData on the QunDetailActivity it was built with, whatever intent arrives. It keeps
 * that activity referenced for as long as it stays registered.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/** Reloads the group's page when the group changes. */
public class GroupBroadcast extends BroadcastReceiver {
	private final QunDetailActivity activity;

	public GroupBroadcast(QunDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updataData();
	}
}
