/*
 * Passes the publish POST result to the activity's handler as an empty message: 427 on failure
 * after logging the status code and body, 426 on success after logging the body.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.util.Log;

import unnamed.HttpCallback;

class PublishCallback extends HttpCallback {

	final PublishActivity activity;

	PublishCallback(PublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, String content) {
		super.onFailure(statusCode, content);
		Log.i("回调请求结果", statusCode + " : " + content);
		activity.handler.sendEmptyMessage(427);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		Log.i("回调请求结果", content);
		activity.handler.sendEmptyMessage(426);
	}
}
