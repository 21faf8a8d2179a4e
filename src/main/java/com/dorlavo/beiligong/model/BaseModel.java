/*
 * Runs one server request. It collects parameters, adds the stored user's id and token, and may
 * replay a cached reply. It may show a loading dialog, cancels any earlier request of the same
 * type from the same handler, and posts the request. Two static maps are shared by all requests:
 * the reply cache and the running request for each handler and type. finish keeps both the dialog
 * and the running map consistent.
 */
package com.dorlavo.beiligong.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheMode;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;

/**
 * One request of an EBusinessType. Keys starting with "_@" are options and are not sent:
 * "_@isShowLoading" (default true) shows a loading dialog while it runs, "_@cacheType"
 * CacheMode.ShowCacheAndNet first delivers the last reply of the same request with isCache true.
 * Unless batching() is called, a newer request of the same type from the same handler cancels the
 * one still running: its handler gets onCancel instead of the reply.
 */
public class BaseModel {
	/**
	 * Maps a key made of the type plus the sent parameters to a raw reply body. It lives as long
	 * as the process and is filled only for ShowCacheAndNet requests.
	 */
	private static final Map<String, String> cache = new HashMap<String, String>();
	/**
	 * Maps the handler's identity hash plus the type name to the newest request of that pair that
	 * is not batching.
	 */
	private static final Map<String, BaseModel> running = new HashMap<String, BaseModel>();

	private final EBusinessType type;
	private final IBusinessHandle handle;
	/**
	 * LinkedHashMap sends the parameters in the order they were added.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private boolean batching;
	private boolean cancelled;
	private Object tag;

	public BaseModel(EBusinessType type, IBusinessHandle handle) {
		this.type = type;
		this.handle = handle;
	}

	public BaseModel putReqParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public BaseModel addImageByteParam(byte[] image) {
		// Both image methods use the key "file", so whichever is called last wins.
		params.put("file", image);
		return this;
	}

	public BaseModel addImageFilePathParam(String path) {
		params.put("file", new File(path));
		return this;
	}

	public BaseModel batching() {
		batching = true;
		return this;
	}

	public void requestData() {
		requestData(null);
	}

	public void requestData(final Object tag) {
		// The tag is kept on the instance so that a newer request can pass it to onCancel.
		this.tag = tag;
		HttpParams httpParams = new HttpParams();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (!e.getKey().startsWith("_@")) {
				httpParams.put(e.getKey(), e.getValue());
			}
		}
		// A caller-supplied userid or token wins. Only a missing key falls back to the stored
		// user.
		if (!params.containsKey("userid")) {
			httpParams.put("userid", LocalBusiness.getUserId());
		}
		if (!params.containsKey("token")) {
			httpParams.put("token", LocalBusiness.getUserToken());
		}
		// An identity comparison is enough here because CacheMode values are enum constants.
		final boolean showCache = params.get("_@cacheType") == CacheMode.ShowCacheAndNet;
		// Two requests share a cached reply only when their type and their sent parameters,
		// including userid and token, print the same.
		final String cacheKey = type + httpParams.getParams().toString();
		if (showCache && cache.containsKey(cacheKey)) {
			final String cached = cache.get(cacheKey);
			// The cached reply is posted to the main looper, so it arrives after requestData
			// returns. The network request still goes out.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						// The cache holds only bodies that already parsed in onSuccess.
						handle.onSucceed(type, true, new JSONObject(cached), tag);
					} catch (JSONException e) {
					}
				}
			});
		}
		Context context = handle.getContext();
		// A dialog is shown unless "_@isShowLoading" is exactly Boolean.FALSE and the context is
		// an Activity that is not finishing. Any other context gets no dialog.
		final ProgressDialog loading = !Boolean.FALSE.equals(params.get("_@isShowLoading"))
				&& context instanceof Activity && !((Activity) context).isFinishing()
				? ProgressDialog.show(context, null, "加载中...") : null;
		// identityHashCode ties the key to this handler object, so two pages of the same class do
		// not cancel each other.
		final String runningKey = System.identityHashCode(handle) + type.name();
		if (!batching) {
			// The old request is marked cancelled so that finish later drops its reply. The
			// handler hears onCancel at once, on the calling thread, with the old request's tag.
			BaseModel previous = running.put(runningKey, this);
			if (previous != null) {
				previous.cancelled = true;
				handle.onCancel(type, previous.tag);
			}
		}
		new HttpClient().post(type.getUrl(), httpParams, new HttpCallback() {
			@Override
			public void onSuccess(String body) {
				// finish always closes the dialog, even for a cancelled request, but it lets the
				// reply through only if the request was not cancelled.
				if (finish(loading, runningKey)) {
					try {
						JSONObject json = new JSONObject(body);
						if (showCache) {
							// The body is cached only after it parsed, so a bad body never reaches
							// the cache.
							cache.put(cacheKey, body);
						}
						handle.onSucceed(type, false, json, tag);
					} catch (JSONException e) {
						// A body that is not a JSON object is reported as error code "-1".
						handle.onErrorResult(type, "-1", e.getMessage(), tag);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				if (finish(loading, runningKey)) {
					handle.onErrorResult(type, String.valueOf(statusCode), msg, tag);
				}
			}
		});
	}

	/** Closes the loading dialog; false when this request was cancelled. */
	private boolean finish(ProgressDialog loading, String runningKey) {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		// Only its own entry is removed, so a newer request registered under the same key stays.
		if (running.get(runningKey) == this) {
			running.remove(runningKey);
		}
		return !cancelled;
	}
}
