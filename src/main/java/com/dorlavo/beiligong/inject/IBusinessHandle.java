/*
 * Defines the callbacks a request reports to. The context it returns decides whether BaseModel can
 * show a loading dialog.
 */
package com.dorlavo.beiligong.inject;

import android.content.Context;

import com.dorlavo.beiligong.business.EBusinessType;

import org.json.JSONObject;

/**
 * Receives the replies of the requests it starts, on the main thread, with the tag given to
 * requestData.
 */
public interface IBusinessHandle {
	/**
	 * isCache is true only when BaseModel replays a stored reply. A fresh network reply may
	 * follow.
	 */
	void onSucceed(EBusinessType type, boolean isCache, JSONObject data, Object tag);

	void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object tag);

	void onCancel(EBusinessType type, Object tag);

	Context getContext();
}
