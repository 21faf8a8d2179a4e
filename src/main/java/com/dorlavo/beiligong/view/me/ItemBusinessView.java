/*
 * Builds one business-type page as a bare ListView. The constructor requests page 1 of
 * HezuoShanquanList at once, for the type's typeid and an empty keyword. onSucceed fills the list
 * with a BusinessAdapter over the reply's shangquanlist. A row tap stores its shangquanid in the
 * data for PageDataKey.business, then opens PageDataKey.businessDetail. Errors are only logged, so
 * the list stays empty.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.LogUtils;

import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.PageManager;

/** One business type's page: the list of its businesses (all of them for an empty type). */
public class ItemBusinessView implements IBusinessHandle, AdapterView.OnItemClickListener {
	private Context context;
	private ListView list;
	private BusinessAdapter adapter;

	public ItemBusinessView(Context context, JSONObject type) {
		this.context = context;
		list = new ListView(context);
		list.setOnItemClickListener(this);
		// Only page 1 is requested. optString gives "" when the type JSON has no typeid.
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("_@isShowLoading", false).putReqParam("page", 1)
				.putReqParam("typeid", type.optString("typeid")).putReqParam("keyword", "").requestData();
	}

	public View getView() {
		return list;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject data, Object tag) {
		// A fresh adapter replaces any earlier one, so onItemClick reads from the latest reply.
		adapter = new BusinessAdapter(context, data.optJSONArray("shangquanlist"));
		list.setAdapter(adapter);
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object tag) {
		LogUtils.i(type + " failed: " + errorCode + " " + errorMsg);
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after onSucceed has set adapter, so it is not null when a row is tapped.
		DataManager.getData(PageDataKey.business).put("shangquanid", ((JSONObject) adapter.getItem(position)).optString("shangquanid"));
		PageManager.goPage(PageDataKey.businessDetail);
	}
}
