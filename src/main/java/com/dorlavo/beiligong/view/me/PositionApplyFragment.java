/*
 * Shows the positions the user has applied for in a pull-to-refresh list, fetched from the
 * MyPosition endpoint with type "0". onCreateView inflates the layout, then init finds the list,
 * wires its listeners and sends the first request. A pull-to-refresh sets page to 1 and sends the
 * same request again. Each successful response replaces the adapter with a new ApplyListAdapter
 * over the response's positionlist array. Tapping a row posts to MyPosition with that row's
 * positionid. On success the chosen entry is handed to the position detail page through
 * DataManager before PageManager opens that page.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.app.Fragment;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadMoreListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.HttpCallback;
import unnamed.HttpParams;
import unnamed.PageManager;
import unnamed.ToastUtil;


// 这个类　完成　已申请　相关功能
public class PositionApplyFragment extends Fragment implements OnItemClickListener{
	
	private View rootView;
	private String userid;
	RefreshListView mListView;
	Context context;
	/**
	 * Starts at 1 and is only ever set back to 1, on refresh; it is passed to every
	 * onRefreshComplete and onLoadComplete call.
	 */
	int page =1;
	/**
	 * Sent as the request's type parameter and handed to ApplyListAdapter; the collected and
	 * released fragments use "1" and "2".
	 */
	String mType ="0";
	ApplyListAdapter adapter;
	
	/**
	 * The user id is read once here, so every later request in this instance sends the id held at
	 * construction.
	 */
	public PositionApplyFragment(Context context) {
		super();
		this.userid = LocalBusiness.getUserId();
		this.context = context;
	}

	/** For the system, which recreates the fragment by this constructor; onAttach gives it the context. */
	public PositionApplyFragment() {
		this(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, which inflates with this context.
		context = activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the stored context and no parent; the inflater and container arguments are
		// not used.
		rootView = View.inflate(context, R.layout.fragment_position_apply, null);
		init();
		return rootView;
	}


	private void init() {
		mListView = (RefreshListView) rootView.findViewById(R.id.fragment_position_apply_lv);
		
		// The listeners need mListView, so the lookup above must come first; request then fills
		// the list.
		initListView();
		request();
	}


	private void initListView() {
		mListView.setPageCount(10);
		// Makes the same completion calls, with page 1, that every response path makes, before the
		// first request is sent.
		mListView.onRefreshComplete(page);
		mListView.onLoadComplete(page );
		
		mListView.setOnItemClickListener(this);
		
//		下拉刷新监听
		mListView.setonRefreshListener(new OnRefreshListener() {
			
			public void onRefresh() {
				page = 1;
				request();
			}
		});
//		 加载更多
		mListView.setonLoadListener(new OnLoadMoreListener() {
			
			public void onLoadMore() {
			}
		});
		
	}

	
	
	/**
	 * 请求数据
	 */
	  final void request() {
		
		HttpParams params = new HttpParams();
		// The token is read afresh on each request, unlike userid.
		params.put("type"	, mType);
		params.put("userid",userid);
		params.put("token", LocalBusiness.getUserToken()); 
		
		String url = UrlConst.getPortUrl() +"MyPosition";
		
		LogUtils.i("userid>>>>"+userid);
		LogUtils.i("已申请"+"  url>>>>"+url);
		
		SIKJHttp.getInstance().post(url, params, new HttpCallback(){
			@Override
			public void onFailure(int statusCode, String msg) {
				super.onFailure(statusCode, msg);
				// On failure the list is still taken out of both its loading and its refreshing
				// state, so the spinner does not stay up.
				ToastUtil.show(context, context.getString(R.string.http_error));
				mListView.onLoadComplete(page);
				mListView.onRefreshComplete(page);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				LogUtils.i("获取已申请职位信息>>>>"+result);
				try {
					// An error_code of "500" shows the generic error, ends the refresh and returns.
					if (new JSONObject(result).getJSONObject("result").getString("error_code").equals("500")) {
						ToastUtil.show(context, context.getString(R.string.http_error));
						mListView.onLoadComplete(page);
						mListView.onRefreshComplete(page);
						return;
					} else {
						// Any other error_code builds a new adapter from positionlist, which
						// parses the body a second time. A missing result or positionlist throws
						// JSONException, which is only printed; the completion calls below still
						// run.
						adapter = new ApplyListAdapter(context, new JSONObject(result).getJSONArray("positionlist"), mType);
						mListView.setAdapter(adapter);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached both after a good response and after a JSON error.
				mListView.onLoadComplete(page);
				mListView.onRefreshComplete(page);
			}
		});
		
		
	}
	
	
	// 每个条目 点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row id, cast to int, picks the adapter entry whose positionid is sent.
		String positionid = ((JSONObject)adapter.getItem((int) id)).optString("positionid");
		
		HttpParams params = new HttpParams();
		params.put("positionid", positionid.trim());
		params.put("userid",userid.trim());
		params.put("token", LocalBusiness.getUserToken().trim()); 
		String url = UrlConst.getPortUrl() +"MyPosition";
		
		SIKJHttp.getInstance().post(url.trim(), params, new HttpCallback(){
			@Override
			public void onFailure(int statusCode, String msg) {
				super.onFailure(statusCode, msg);
				// Only a toast here: this request never put the list into a loading state.
				ToastUtil.show(context, context.getString(R.string.http_error));
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				LogUtils.i("职位详情>>>>"+result);
				try {
					// The detail page opens only when error_code is not "500". The entry is taken
					// from the new response's positionlist at the same index as the tapped row, so
					// both lists must be in the same order.
					if (new JSONObject(result).getJSONObject("result").getString("error_code").equals("500")) {
						ToastUtil.show(context, context.getString(R.string.http_error));
					} else {
						JSONObject jo = DataManager.getData(PageDataKey.PostionDetilActivity);
						// The entry is stored under "postionlist_jo" before PageManager.goPage opens
						// the page of the same key.
						jo.put("postionlist_jo", new JSONObject(result).getJSONArray("positionlist").getJSONObject((int) id));
						PageManager.goPage(PageDataKey.PostionDetilActivity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	
}
