/*
 * Base for every screen. onCreate reads the page-key extra, picks the page's data bag, and
 * registers the page with PageManager. onDestroy unregisters it before the Activity is torn down.
 * The empty listener and handler methods let each page override only the callbacks it needs.
 * getContext returns the Activity, so BaseModel can show loading dialogs over these pages.
 */
package com.dorlavo.beiligong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.DataMap;
import unnamed.PageManager;

/**
 * Every screen's base: its data bag (the bag of the page key it was opened with, or an empty one),
 * a click listener and a request handler that do nothing until overridden.
 */
public class BaseActivity extends Activity implements View.OnClickListener, IBusinessHandle {
	protected LayoutInflater inflater;
	public DataMap selfData;
	private PageDataKey pageKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		String key = getIntent().getStringExtra(PageManager.EXTRA_PAGE_KEY);
		// The extra must be a PageDataKey constant name. valueOf throws for any other string.
		pageKey = key == null ? null : PageDataKey.valueOf(key);
		// A page opened without a key gets a private bag that nothing else shares.
		selfData = pageKey == null ? new DataMap() : DataManager.getData(pageKey);
		// Registration comes after selfData is set, so PageManager sees a complete page.
		PageManager.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		// The page leaves PageManager before super.onDestroy runs.
		PageManager.onDestroy(this);
		super.onDestroy();
	}

	public PageDataKey getPageKey() {
		return pageKey;
	}

	/** Whether PageManager.back() empties this page's data bag. */
	public boolean isAutoClearDataOnBack() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject data, Object tag) {
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object tag) {
		// By default a failure is only logged and the user sees nothing.
		LogUtils.i(type + " failed: " + errorCode + " " + errorMsg);
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}

	@Override
	public Context getContext() {
		return this;
	}

	public void openActivity(Class<?> page, Bundle extras) {
		Intent intent = new Intent(this, page);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/** Milliseconds from the second yyyy-MM-dd date to the first: negative when the first is earlier. */
	public long getTime(String first, String second) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			// Dates one day apart give 86400000 in the default time zone. Either string failing to
			// parse gives 0, which looks the same as equal dates.
			return format.parse(first).getTime() - format.parse(second).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
