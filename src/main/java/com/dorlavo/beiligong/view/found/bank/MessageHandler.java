/*
 * Turns the publish result codes into UI on the handler's thread: 426 shows a success toast and
 * closes PublishActivity, 427 shows a failure toast, and any other code is ignored.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {

	final PublishActivity activity;

	MessageHandler(PublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 426:
			Toast.makeText(activity, "职位发布成功", 1000).show();
			activity.finish();
			break;
		case 427:
			Toast.makeText(activity, "职位发布失败", 1000).show();
			break;

		default:
			break;
		}
	}
}
