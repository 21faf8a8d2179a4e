/*
 * Shows a centred, focusable popup where the user types a card and sends it for a position. A tap
 * on send posts positionid, the card text and the logged-in user's id and token to the
 * ApplyPosition endpoint through SIKJHttp. onSuccess reads result.error_code: any value except
 * "500" shows the sent toast and dismisses the popup. "500" or an unparseable reply falls through
 * to onFailure, which shows the network error toast.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpParams;
import unnamed.ToastUtil;

/** 选择名片投递: a card to type and a button that applies for the position with it. */
public class InputPopup extends PopupWindow implements View.OnClickListener {
	private final Activity activity;
	private final String positionid;

	public InputPopup(Activity activity, String positionid) {
		// The layout is inflated with no parent and sized full width by content height. The final
		// true makes the popup focusable, so its EditText can take keyboard input.
		super(activity.getLayoutInflater().inflate(R.layout.pop_send_card, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.positionid = positionid;
		getContentView().findViewById(R.id.pop_send).setOnClickListener(this);
	}

	public void showPopupWindow() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		HttpParams params = new HttpParams();
		params.put("positionid", positionid);
		params.put("card", ((EditText) getContentView().findViewById(R.id.pop_card)).getText().toString());
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "ApplyPosition", params, new HttpCallback() {
			@Override
			public void onSuccess(String body) {
				try {
					// For example, "0" counts as sent. A reply without result or error_code throws
					// JSONException and reaches the failure path below.
					if (!"500".equals(new JSONObject(body).getJSONObject("result").getString("error_code"))) {
						ToastUtil.show(activity, activity.getString(R.string.job_sent));
						dismiss();
						return;
					}
				} catch (JSONException e) {
				}
				// Reuses onFailure so every failed outcome shows the same toast; the 200 passed as
				// statusCode is not read.
				onFailure(200, body);
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				ToastUtil.show(activity, activity.getString(R.string.network_error));
			}
		});
	}
}
