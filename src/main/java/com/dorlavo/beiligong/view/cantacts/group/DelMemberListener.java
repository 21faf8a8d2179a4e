/*
 * Deletes a member when the confirmation's OK is pressed. The position is fixed when the listener
 * is created, so the list must not shift between showing the dialog and pressing OK.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

/** The delete confirmation's OK: deletes the member at position. */
class DelMemberListener implements DialogInterface.OnClickListener {
	private final QunMemberAdapter2 adapter;
	private final int position;

	DelMemberListener(QunMemberAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.sendDelMemberRequest(position);
	}
}
