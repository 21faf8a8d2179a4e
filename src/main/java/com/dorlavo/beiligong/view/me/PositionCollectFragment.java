/*
 * Shows the user's collected positions in a pull-to-refresh list, fetched as type "1" from the
 * MyPosition endpoint, and reuses the applied list's layout and adapter. onCreateView inflates the
 * layout, and init wires the list and sends the first request. A refresh sets page to 1 and
 * requests again. Each successful response body is kept in back before it is parsed. A tap reads
 * the chosen entry from that stored body instead of asking the server again, then hands it to the
 * detail page through DataManager.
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
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadMoreListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;
import unnamed.PageManager;
import unnamed.ToastUtil;

public class  PositionCollectFragment extends Fragment implements OnItemClickListener{
	
	private View rootView;
	private String userid;
	RefreshListView mListView;
	Context context;
	/**
	 * Raw body of the latest successful response; setCallBack writes it and onItemClick reads it.
	 * It is null until the first response.
	 */
	String back;
	int page =1;
	/**
	 * Only reaches the adapter; the request sends the literal "1" as its type.
	 */
	String mType ="1";
	ApplyListAdapter adapter;
	
	public PositionCollectFragment(Context context) {
		super();
		// The id is stored here, but request reads it from LocalBusiness each time.
		this.userid = LocalBusiness.getUserId();
		this.context = context;
		
	}

	/** For the system, which recreates the fragment by this constructor; onAttach gives it the context. */
	public PositionCollectFragment() {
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
		// Same layout and list id as the applied-positions fragment.
		rootView = View.inflate(context, R.layout.fragment_position_apply, null);
		init();
		return rootView;
	}


	private void init() {
		mListView = (RefreshListView) rootView.findViewById(R.id.fragment_position_apply_lv);
		
		initListView();
		request();
	}


	private void initListView() {
		mListView.setPageCount(10);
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
		// Type, userid and token are all read at request time, not from the fields.
		params.put("type"	, "1");
		params.put("userid",LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken()); 
		
		String url = UrlConst.getPortUrl() +"MyPosition";
		
		LogUtils.i("userid>>>>"+LocalBusiness.getUserId());
		LogUtils.i("已收藏"+"  url>>>>"+url);
		
		// Uses its own HttpClient, set up by reset() before the request, instead of the shared
		// SIKJHttp.
		HttpClient http = new HttpClient();
		http.reset();
		
		http.post(url, params, new HttpCallback(){
			@Override
			public void onFailure(int statusCode, String msg) {
				super.onFailure(statusCode, msg);
				// On failure back keeps the body of the previous response, so taps still resolve
				// against the last list shown.
				ToastUtil.show(context, context.getString(R.string.http_error));
				mListView.onLoadComplete(page);
				mListView.onRefreshComplete(page);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Stored before the error_code check, so back holds the latest body whatever its
				// error_code.
				setCallBack(result);

				LogUtils.i("获取已收藏职位信息>>>>"+result);
				try {
					// Unlike the applied list, a "500" does not return early, so the completion
					// calls below run on every path.
					if (new JSONObject(result).getJSONObject("result").getString("error_code").equals("500")) {
						ToastUtil.show(context, context.getString(R.string.http_error));
					} else {
						adapter = new ApplyListAdapter(context, new JSONObject(result).getJSONArray("positionlist"), mType);
						mListView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListView.onLoadComplete(page);
				mListView.onRefreshComplete(page);
			}
		});
		
		
	}

	private void setCallBack(String back) {
		this.back = back;
	}
	private String getCallBack() {
		return this.back;
	}
	
	// 每个条目 点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Parses the stored body again and takes the positionlist entry at the row id cast to int,
		// with no network call. A JSON error is only printed, and no page opens.
		try {
				JSONObject jo = DataManager.getData(PageDataKey.PostionDetilActivity);
				jo.put("postionlist_jo", new JSONObject(getCallBack()).getJSONArray("positionlist").getJSONObject((int) id));
				PageManager.goPage(PageDataKey.PostionDetilActivity);
				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
}
