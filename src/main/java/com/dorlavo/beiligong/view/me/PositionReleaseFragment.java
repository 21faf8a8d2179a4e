/*
 * Shows the positions the user has released in a pull-to-refresh list. They come from the
 * PostionSearchList endpoint with getmylist "1" and an empty keywords value. onCreateView inflates
 * fragment_position_release, and init wires the list and requests. A refresh sets page to 1 and
 * requests again. Each successful response replaces the adapter. A tap passes the adapter's own
 * entry at the row id to the detail page through DataManager, so no second request is made.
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

public class PositionReleaseFragment extends Fragment implements OnItemClickListener{
	
	private View rootView;
	/**
	 * Initialised before the constructor body runs; request does not use it and reads the id from
	 * LocalBusiness instead.
	 */
	private String userid = LocalBusiness.getUserId();
	RefreshListView mListView;
	Context context;
	int page =1;
	/**
	 * Passed only to ApplyListAdapter; this request sends no type parameter.
	 */
	String mType ="2";
	ApplyListAdapter adapter;
	
	public PositionReleaseFragment(Context context) {
		super();
		this.context = context;
	}

	/** For the system, which recreates the fragment by this constructor; onAttach gives it the context. */
	public PositionReleaseFragment() {
		this(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Its own layout, but the list is looked up under the same id as in the other two
		// fragments.
		rootView = View.inflate(context, R.layout.fragment_position_release, null);
		init();
		return rootView;
	}


	private void init() {
		mListView = (RefreshListView) rootView.findViewById(R.id.fragment_position_apply_lv);
		
		initListView();
		request();
	}


	/**
	 * Unlike the sibling fragments, no completion calls are made before the first request.
	 */
	private void initListView() {
		mListView.setPageCount(10);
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
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		params.put("getmylist", "1");
		// An empty keywords value, together with getmylist, asks for the user's own list rather
		// than a search.
		params.put("keywords", "");
		
		String url = UrlConst.getPortUrl() + "PostionSearchList";
		
		LogUtils.i("userid>>>>"+LocalBusiness.getUserId());
		LogUtils.i("已发布"+"  url>>>>"+url);
		
		SIKJHttp.getInstance().post(url, params, new HttpCallback(){
			@Override
			public void onFailure(int statusCode, String msg) {
				super.onFailure(statusCode, msg);
				// On failure both states are ended, in the order refresh then load, as on every
				// other path here.
				ToastUtil.show(context, context.getString(R.string.http_error));
				mListView.onRefreshComplete(page);
				mListView.onLoadComplete(page );
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				LogUtils.i("获取已发布职位信息>>>>"+result);
				try {
					if (new JSONObject(result).getJSONObject("result").getString("error_code").equals("500")) {
						ToastUtil.show(context, context.getString(R.string.http_error));
						// This return skips the completion calls below, so they are made here too.
						mListView.onRefreshComplete(page);
						mListView.onLoadComplete(page );
						return;
					} else {
						// A missing result or positionlist throws JSONException, which is only
						// printed; the completion calls below still run.
						adapter = new ApplyListAdapter(context, new JSONObject(result).getJSONArray("positionlist"), mType);
						mListView.setAdapter(adapter);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListView.onRefreshComplete(page);
				mListView.onLoadComplete(page );
			}
		});
		
		
	}

	// 每个条目 点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
				// A JSON error from put is only printed, and no page opens.
				JSONObject jo = DataManager.getData(PageDataKey.PostionDetilActivity);
				// Row id cast to int indexes the adapter's rows, which a deletion keeps current.
				jo.put("postionlist_jo", adapter.getItem((int) id));
				PageManager.goPage(PageDataKey.PostionDetilActivity);
				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
}
