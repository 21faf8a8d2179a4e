/*
 * Opens the dialer for one member. The row index is stored under R.id.tag_object on the tapped
 * view and must be an Integer; it picks the adapter item, whose JSON supplies "mobile".
 * ACTION_DIAL only fills in the number, and the user still places the call.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlavo.beiligong.R;

/** Dials the member of the row whose phone icon was tapped. */
class QunMemberAdaterPhoneListener implements View.OnClickListener {
	private final QunMemberAdater adapter;

	QunMemberAdaterPhoneListener(QunMemberAdater adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String mobile = adapter.getItem((Integer) v.getTag(R.id.tag_object)).getObject().optString("mobile");
		adapter.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
	}
}
