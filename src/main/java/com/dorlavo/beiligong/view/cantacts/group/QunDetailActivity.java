/*
 * Shows one group's detail screen: a header with icon, cover, member strip and counts, a list that
 * switches between the group's posts and its activities, and a reply bar with an emoji pager.
 * onCreate builds the views, reads the page data, and then starts four requests. The group detail
 * and post count go through BaseModel and come back in onSucceed. The activity list and the first
 * page of posts go through HTTP callbacks into setActivityData and setDynamicAdapter. The detail
 * reply is stored in data, and setQunData derives isMember and isGroupAdmin from it; onClick
 * checks those flags before opening the chat, publish and manager pages. listBean and mCommentSize
 * are shared with dynamicAdapter, and page is shared by refresh, load-more and the error handlers.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.DensityUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBroadcast;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupReserver;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.jcom.view.RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataMap;
import unnamed.HttpCallback;
import unnamed.JsonArrayHelper;
import unnamed.ToastUtil;
import unnamed.DataManager;
import unnamed.HttpParams;
import unnamed.PageManager;

public class QunDetailActivity extends BaseActivity {

	public static boolean refeshTag = true;
	/**
	 * Member-strip adapter, created in onCreate over dataArray before any view or data code runs,
	 * so setMemberListData always finds it non-null.
	 */
	private QunMemberAdapter2 adapter;
	private View topView;

	private TextView tv_qun_introduce, tv_membercount, tv_group_manager,
			tv_issecret;
	private TextView tv_activityCount, tv_dynamicCount;
	private LinearLayout ll_publish_activity, ll_group_member, ll_public_tiezi,
			ll_group_manager, ll_activity;
	private ListView lv_activity;
	private ListView lv_dynamic;
	JSONArray commentlist;
	private Bitmap bitmap;
	// 数据
	private JSONObject data;
	private CircleImageView iv_qun_icon;// 群icon
	private ImageView qun_cover;
	private LinearLayout ll_dynamic, show_all_dynamic, lv_zhiding; // 展示全部动态
	private RefreshListView tiezi_listView;
	RefreshListView refreshListView;
	private byte rawBytes[];
	private GroupBroadcast broadcast;
	Button btn_send;
	private ImageButton camera;
	QunDetailAdapter dynamicAdapter;
	private DongTaiAdapter dongTaiAdapter;

	boolean inputTag = true;
	private boolean isGroupAdmin = false; // 群管理员标志
	private boolean isDel = false;
	private ViewPager myViewPager;
	private List<View> mListViews;
	Bundle bundle;
	private ChatPagerAdapter myAdapter;
	private GridView gridView1, gridView2, gridView3, gridView4, gridView5;
	ImageView[] imag = new ImageView[5];
	private ImageView iv_title_right;
	private RelativeLayout mInclude1, mInclude2;
	private RelativeLayout mInclude3;
	private TextView mTstyle1;
	private TextView mTstyle2;
	private TextView mTstyle3;
	private TextView mTContext1;
	private TextView mTContext2;
	private TextView mTContext3;
	private TextView mLine1;
	private TextView mLine2;
	private String mAnage;
	ArrayList<String> mAnages;
	private boolean showLoading;
	QunzuHuodongAdapter qunzuHuodongAdapter;
	private LinearLayout show_all_activity, mHuodongdianji, mDongtaidianji;
	private String mTest = "test", mId;
	String mAtCount;
	private String pagesize;
	private int mType;
	private int source = 0;
	private EditText contentEditText = null;
	/**
	 * Numeric form of the first masterids entry, set in setQunData and passed on to the post-list
	 * and manager pages.
	 */
	int QunZhuid;
	/**
	 * The adapter receives dataArray. setMemberListData refills it through dataArrayHelp and then
	 * sizes the grid from dataArray.length(), so the code treats the two as one member list.
	 */
	private JSONArray dataArray = new JSONArray();
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);
	private JSONArray adminDataArray, activityArray; // 群管理员array
	JSONArray dynamiclist;
	JSONArray dynamicArray;
	JSONArray adapterArray;
	DataMap bean;
	private String groupName,dynamicCount,dynamicid;
	String groupId;
	String imageUrl = null;

	private View view_all = null;
	/**
	 * Post rows shown by dynamicAdapter, which receives this same list in initView. It is cleared
	 * when a page-1 reply arrives and appended to for later pages.
	 */
	ArrayList<DynamicBean> listBean=new ArrayList<DynamicBean>();// 存放动态

	/**
	 * initData overwrites this. It falls back to 2 only when the intent path supplies no type.
	 */
	int type = 2; // 请求群的类型 2为普通群，3为社团
	private Button bt_join;
	RelativeLayout rl_bottom, simle_lay;
	private RelativeLayout rl_qun_bg, rl_add;

	// 加载布局生成view
	private View addView(int id) {
		// Inflates with no parent; used for the five emoji pages, which the ViewPager adds itself.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(id, null);
		return view;
	}

	private String groupiconurl;
	private String description;
	/** 已经存在的群成员id */
	private List<String> getExistId() {
		// Collects the userid of every row in dataArray, in order; an empty member list gives an
		// empty list. toSelectCantacts passes the result as banSelectIds so the picker excludes
		// current members.
		List<String> existIds = new ArrayList<String>();
		int count = dataArray.length();
		JSONObject jo = null;
		for (int i = 0; i < count; i++) {
			jo = dataArray.optJSONObject(i);
			existIds.add(jo.optString("userid"));
		}

		return existIds;
	}


	/**
	 * Reads group id, name, type and source from the page data. If the group id is empty, it falls
	 * back to the launching intent, with type defaulting to 2 there. mType is copied after that
	 * fallback, so setBundle passes the type the screen uses.
	 */
	private void initData() {
		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		type = selfData.getInt("type");
		LogUtils.i("获取群类型----->" + type);
		source = selfData.getInt("source");
		// Only an empty string triggers the intent fallback; a null groupId stays null here, and
		// onResume then finishes the screen.
		if ("".equals(groupId)) {
			groupId = getIntent().getStringExtra("groupId");
			type = getIntent().getIntExtra("type", 2);
			LogUtils.i("获取群类型groupId----->" + type);
		}
		mType = type;
		tv_qun_introduce.setText(groupName);
		// 设置tv_group_manager
		if (type == 2) {
			// Only types 2 and 3 change the label; any other type keeps the text from the layout.
			tv_group_manager.setText("群管理");
		} else if (type == 3) {
			tv_group_manager.setText("社团管理");
		}
	}

	String groupHolderid;

	/**
	 * Switches the member strip in or out of delete mode, then redraws both the strip and the post
	 * list.
	 */
	public void updataAdapter(boolean bool) {
		adapter.setIsDel(bool);
		adapter.notifyDataSetChanged();
		dynamicAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks for the group detail again; the reply replaces data and reruns setQunData through
	 * onSucceed.
	 */
	public void updataData() {
		sendRequset();
	}

	private Dialog imageDialog; // 上传图片选项
	private View imageDialogView;

	/**
	 * The picture-source dialog's three buttons all route to this activity's onClick, under the
	 * iv_capture, iv_photos and tv_image_cancle cases.
	 */
	private void initDialog() {
		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.dialog_image_op, null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.iv_capture).setOnClickListener(this);
		imageDialogView.findViewById(R.id.iv_photos).setOnClickListener(this);
		imageDialogView.findViewById(R.id.tv_image_cancle).setOnClickListener(
				this);
	}

	// 表情部分代码
	private void initSimleView() {
		// Five indicator dots match the five emoji pages built below, one SimleyAdapter per page
		// numbered 1 to 5; setBottom indexes imag by page position.
		imag[0] = (ImageView) findViewById(R.id.iv_point1);
		imag[1] = (ImageView) findViewById(R.id.iv_point2);
		imag[2] = (ImageView) findViewById(R.id.iv_point3);
		imag[3] = (ImageView) findViewById(R.id.iv_point4);
		imag[4] = (ImageView) findViewById(R.id.iv_point5);

		View view1 = addView(R.layout.view1);
		View view2 = addView(R.layout.view2);
		View view3 = addView(R.layout.view3);
		View view4 = addView(R.layout.view4);
		View view5 = addView(R.layout.view5);
		myViewPager = (ViewPager) findViewById(R.id.pager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);
		gridView1 = (GridView) view1.findViewById(R.id.gridview1);
		SimleyAdapter adapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(adapter1);

		gridView2 = (GridView) view2.findViewById(R.id.gridview2);
		SimleyAdapter adatpter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(adatpter2);

		gridView3 = (GridView) view3.findViewById(R.id.gridview3);
		SimleyAdapter adatpter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(adatpter3);

		gridView4 = (GridView) view4.findViewById(R.id.gridview4);
		SimleyAdapter adatpter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(adatpter4);

		gridView5 = (GridView) view5.findViewById(R.id.gridview5);
		SimleyAdapter adatpter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(adatpter5);

		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("k", "onPageScrollStateChanged - " + state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d("kk", "onPageScrolled - " + position);
			}

			@Override
			public void onPageSelected(int position) {
				Log.d("kk", "onPageSelected - " + position);
				// Moves the highlighted dot to the page just shown, so the dot count must equal
				// the page count.
				setBottom(imag, position);
			}
		});
		// Each grid is tied to contentEditText with its own start value. initView assigns
		// contentEditText before calling this method, so these calls receive the real input box.
		SmileAddAction smileAddAction = new SmileAddAction();
		smileAddAction.addAction(gridView1, contentEditText, 0);
		smileAddAction.addAction(gridView2, contentEditText, 23);
		smileAddAction.addAction(gridView3, contentEditText, 46);
		smileAddAction.addAction(gridView4, contentEditText, 72);
		smileAddAction.addAction(gridView5, contentEditText, 95);
		// Touching the input box closes the reply bar and emoji panel and hides the keyboard. If
		// nothing has focus, getCurrentFocus returns null and the catch absorbs the exception.
		// Returning false lets the EditText still handle the touch.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);

				try {

					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							QunDetailActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

	}

	/**
	 * Wires the header (topView, inflated in onCreate) and the main list. Views found through
	 * topView live in the header, while plain findViewById calls read the activity layout.
	 */
	private void initView() {
		( topView.findViewById(R.id.tv_title_left)).setOnClickListener(this);
		iv_title_right = (ImageView) topView.findViewById(R.id.iv_title_right);
		iv_title_right.setOnClickListener(this);

		rl_qun_bg = (RelativeLayout) topView.findViewById(R.id.rl_qun_bg);
		rl_qun_bg.setOnClickListener(this);
		qun_cover = (ImageView) topView.findViewById(R.id.iv_qun_bg);
		iv_qun_icon = (CircleImageView) topView.findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		tv_qun_introduce = (TextView) topView
				.findViewById(R.id.tv_qun_introduce);

		gv_list = (com.dorlavo.beiligong.view.widget.GridView) topView.findViewById(R.id.gv);
		android.view.ViewGroup.LayoutParams params = gv_list.getLayoutParams();
		// Each member cell is 61dp wide. At this point dataArray is still the empty array from its
		// declaration, so width and column count start at 0 until setMemberListData resizes the
		// strip.
		params.width = DensityUtils.dip2px(this, 61) * dataArray.length();
		gv_list.setLayoutParams(params);
		gv_list.setNumColumns(dataArray.length());
		gv_list.setAdapter(adapter); // 默认值

		tv_membercount = (TextView) topView.findViewById(R.id.tv_number);
		tv_issecret = (TextView) topView.findViewById(R.id.tv_issecret);
		ll_publish_activity = (LinearLayout) topView
				.findViewById(R.id.ll_publish_activity); // 发表活动
		ll_group_member = (LinearLayout) topView
				.findViewById(R.id.ll_group_member);
		ll_public_tiezi = (LinearLayout) topView.findViewById(R.id.ll_public_tiezi);
		ll_group_manager = (LinearLayout) topView
				.findViewById(R.id.ll_group_manager);
		tv_group_manager = (TextView) topView
				.findViewById(R.id.tv_group_manager);
		
		ll_dynamic = (LinearLayout) topView.findViewById(R.id.ll_dynamic);
		ll_activity = (LinearLayout) topView.findViewById(R.id.ll_activity);
		lv_activity = (ListView) topView.findViewById(R.id.lv_activity);
		show_all_activity = (LinearLayout) topView
				.findViewById(R.id.ll_show_all_activity); // 点击查看全部活动
		show_all_activity.setOnClickListener(this);

		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		ll_publish_activity.setOnClickListener(this);
		ll_public_tiezi.setOnClickListener(this);
		ll_group_manager.setOnClickListener(this);
		ll_group_member.setOnClickListener(this);

		tiezi_listView = (RefreshListView) findViewById(R.id.tiezi_listView);
		// A negative top padding of 10dp shifts the list content up.
		tiezi_listView.setPadding(0, -DensityUtils.dip2px(this, 10), 0, 0);
		// The header and footer are added before setAdapter below; older ListView versions reject
		// header views added after an adapter is set.
		tiezi_listView.addHeaderView(topView);
		view_all = inflater.inflate(R.layout.view_show_all_data, null); // 列表底部的“查看全部”
		tiezi_listView.addFooterView(view_all);

		// 获取置顶控件
		Log.i(mTest, "获取置顶控件");
		// 设置头部控件
		((TextView) findViewById( R.id.tv_dynamic)).setText("0"); // 默认0；
		((TextView) findViewById( R.id.tv_activity)).setText("0");
		((TextView) findViewById(R.id.tv_activity))
				.setTextColor(Color.rgb(201, 201, 201));
		((TextView) findViewById(R.id.tv_dynamic)).setTextColor(Color.rgb(30,
				163, 100));
		findViewById(R.id.tv_dynamic).setBackgroundResource(R.drawable.dongtaidianji);
		((TextView) findViewById(R.id.rl_dynamic)).setTextColor(Color.rgb(49,
				178, 111));

		// 监听点击全部动态事件
		view_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Before any detail reply, adminDataArray is null and the literal text "null"
					// is sent as masterlist.
					bundle = new Bundle();
					bundle.putString("groupId", groupId);
					if (adminDataArray == null) {
						bundle.putString("masterlist", "null");

					} else {
						bundle.putString("masterlist", adminDataArray.toString());
					}
					bundle.putInt("type", 1); // 绑定需要传入的参数
					bundle.putString("groupHolderid", groupHolderid);
					bundle.putInt("QunZhuid", QunZhuid);

					Intent intent = new Intent(QunDetailActivity.this,
							DongtaiListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
			
			}
		});
		tiezi_listView.setPageCount(10);
		tiezi_listView
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull-to-refresh resets to page 1, restores the inactive look of the
						// activity tab, reapplies the stored detail data without a new detail
						// request, and refetches page 1 posts and the activity list.
						page = 1;
						((TextView) findViewById( R.id.rl_activity))
								.setTextColor(Color.rgb(201, 201, 201));
						((TextView) findViewById( R.id.tv_activity))
								.setTextColor(Color.rgb(201, 201, 201));
						findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.huodongdianji);
						setQunData();
						requestData(page);
						requestActivityData();
						setDynamicData();
						setActivityData();

					}

				});
		tiezi_listView.setonLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page is raised before the request, so setDynamicAdapter sees a value above 1 and
				// appends instead of replacing. For example, page 1 becomes 2 and the reply is
				// added after the first page's rows.
				page += 1;
				requestData(page);
			}

		});
		// Marks loading and refreshing finished for page 1 so the list starts idle.
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);
		// The adapter receives listBean and mCommentSize. Later code changes these two lists in
		// place and then calls notifyDataSetChanged, so the adapter is never replaced for posts.
		dynamicAdapter = new QunDetailAdapter(this, listBean, mCommentSize);
		tiezi_listView.setAdapter(dynamicAdapter);
		tiezi_listView.setOnItemClickListener(dynamicAdapter);
	
		// 表情部分
		contentEditText = (EditText) findViewById(R.id.et_qun_reply);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.bt_camera);
		camera.setOnClickListener(this);
		// Runs after contentEditText, simle_lay and rl_bottom are assigned, because
		// initSimleView's listeners use all three.
		initSimleView();
		// Touching the list hides the reply bar, emoji panel and keyboard, like the input box's
		// listener. Returning false keeps scrolling and row clicks working.
		tiezi_listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);

				try {

					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							QunDetailActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		
		// The reply bar starts hidden; dynamicAdapter receives rl_bottom through setView when
		// posts arrive.
		rl_bottom.setVisibility(View.GONE);

	}

	int page = 1;

	/** 请求动态列表数据 */
	final void requestData(int pageindex) {
		// Fetches one page of posts over HTTP with type_q as the type. The callback only handles
		// success and passes the raw reply to setDynamicAdapter for parsing.
		HttpParams params = new HttpParams();
		params.put("groupid", groupId);
		params.put("type", type_q);
		params.put("page", pageindex);
		String url = UrlConst.getPortUrl() + "GetDynamicList";
		SIKJHttp.getInstance().post(url, params, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.i(UrlConst.getPortUrl() + "GetDynamicList"	+ ">>>>>>>动态请求连接");
				LogUtils.i("groupid>>>>>>" + groupId + ">>>type>>>>" + type
						+ ">>>>page>>>>" + page);
				LogUtils.i(t + ">>>>>>>>>>>动态回调");
				setDynamicAdapter(t);
			}
		});
	}

	/**
	 * Always "0" in the shown code; it is sent as the post-list type and passed as "type" to the
	 * group manager page.
	 */
	private String type_q = "0";
	private int device = 0;

	private void requestDynamicData() {
		// Asks for the post list through BaseModel with type 1. In onSucceed the "GetDynamicList"
		// tag branch only redraws the header count from fields set earlier by setDynamicAdapter.
		BaseModel model = EBusinessType.GetDynamicList.createModel(this)
				.putReqParam("groupid", groupId).putReqParam("type", 1);
		model.requestData("GetDynamicList");

	}

	private void requestPraiseANDComment() {
		// Sends the activity id in mId with the current user and action type 1; both callbacks
		// only call super.
		HttpParams params = new HttpParams();
		params.put("activityId", mId);
		params.put("userId", LocalBusiness.getUserId());
		params.put("actionType", "1");
		String url = UrlConst.getPortUrl() + "GetActionAt";
		SIKJHttp.getInstance().post(url, params, new HttpCallback() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

			}
		});
	}

	/** 加入群的请求 */
	final void sendJoinRequest() {
		// verifyparams must already hold the answers, either from showValidateDialog or set to ""
		// in onClick. The group's own type is sent.
		BaseModel model = EBusinessType.JoinGroup.createModel(this).batching()
				.putReqParam("groupid", groupId);
		model.putReqParam("type", type).putReqParam("verifyparams", verifyparams);
		// onSucceed shows the reply's failmsg text as a toast whatever response value comes back.
		model.requestData();
	}

	/** 邀请好友加入群的请求 */
	@SuppressWarnings("unused")
	private void sendRequest3(JSONArray jsonArray) {
		// Sends the list of invited user ids. On response 1, onSucceed shows a success toast and
		// requests the group detail again.
		BaseModel model = EBusinessType.InviteToJoinGroup.createModel(this)
				.batching().putReqParam("groupid", groupId)
				.putReqParam("type", type)
				.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("idlist", jsonArray);
		model.requestData();
	}

	/** 获取圈子详情 */
	private void sendRequset() {
		// The reply is handled in the GroupDetail branch of onSucceed, which stores it in data.
		BaseModel model = EBusinessType.GroupDetail.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", type);
		model.requestData();
	}

	String postUrl;

	// 请求活动数据
	final void requestActivityData() {
		// Requests page 1 of the group's activities with every filter except GroupID left empty.
		// On success the reply fills adapterArray, mAtCount and postUrl before setActivityData
		// runs.
		HttpParams params = new HttpParams();
		params.put("UserID", "");
		params.put("pageIndex", 1);
		params.put("IsSecret","");
		params.put("GroupID", groupId);
		params.put("CostType", "");
		LogUtils.i("isSecret>>>>"+isSecret);
		LogUtils.i(groupId+">>>>>>>>groupid");
		String url = UrlConst.getPortUrl() + "GetAtCoterie";
		SIKJHttp.getInstance().post(url, params, new HttpCallback() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				Toast.makeText(QunDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.i("活动回调>>>>>>>>>>>"+t);
				JSONObject json = null;

				try {
					json = new JSONObject(t);
					// getJSONArray throws when "atlist" is missing. The catch then leaves
					// adapterArray and mAtCount as they were, and setActivityData still runs with
					// the old values.
					JSONArray jsonArray = json.getJSONArray("atlist");
					mAtCount = json.optString("atCount");
					// 设置全局数据
					adapterArray = jsonArray;
					LogUtils.i("adapterarray ? null >>>>>>>"+ (adapterArray != null));
					postUrl= json.optString("PostUrl");
					// Each element is read as an object. A non-object element throws into the
					// catch, but adapterArray and postUrl are already set by then.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonArray.getJSONObject(i);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
				// 设置适配器
				setActivityData();
			}
		});
	}

	/**
	 * Central reply handler for BaseModel requests, chosen by business type and, for
	 * GetDynamicList, by tag. Only one branch runs per reply.
	 */
	@Override
	public void onSucceed(EBusinessType eBType, boolean isCache, JSONObject json,Object tag) {

		JSONObject json2 = null;
		super.onSucceed(eBType, isCache, json, tag);
		LogUtils.i("是否还在回调...Yes");
		if (EBusinessType.GroupDetail == eBType) {

			// mFlagMember means the member page was requested before details existed. In that case
			// it opens now, once, with the reply stored.
			data = json;
			if (mFlagMember) {
				mFlagMember = false;
				setBundle();
			}
			setQunData();
		}
		// 动态列表
		else if (EBusinessType.GetDynamicList == eBType && "GetPostList".equals(tag)) {
				LogUtils.i("整体json数据>>>>>>>" + json.toString());
				int response = json.optInt("response");
				// On response 1 a page-1 reply rebuilds listBean, and a later page appends. Each
				// row is built from the item's "activitylist" object. Any successful reply also
				// marks the user as a member.
				dynamiclist = new JSONArray();
				if (response == 1) {
					
					dynamiclist = json.optJSONArray("dynamiclist");// 动态的完整列表
					if (page == 1) {
						listBean.clear();
						for (int i = 0; i < dynamiclist.length(); i++) {
							json2 = dynamiclist.optJSONObject(i);
							DynamicBean myself = new DynamicBean(json2.optJSONObject("activitylist"));
							listBean.add(myself);
						}
						// INVISIBLE rather than GONE keeps the list's space in the layout when
						// page 1 has no posts.
						if (listBean.size() == 0 ) {
							tiezi_listView.setVisibility(View.INVISIBLE);
						} else {
							tiezi_listView.setVisibility(View.VISIBLE);
						}
					} else {
						for (int i = 0; i < dynamiclist.length(); i++) {
							json2 = dynamiclist.optJSONObject(i);
							DynamicBean myself = new DynamicBean(json2.optJSONObject("activitylist"));
							listBean.add(myself);
							
						}

					}
					dynamicAdapter.setView(rl_bottom, isCache, contentEditText,camera, simle_lay);
					dynamicAdapter.setIsAdmain(isGroupAdmin);
					isMember = true;
					dynamicAdapter.setIsMember(isMember);
					dynamicAdapter.notifyDataSetChanged();

				}
				// Runs for every reply in this branch, including response values other than 1, so
				// the spinners always stop.
				tiezi_listView.onLoadComplete(page);
				tiezi_listView.onRefreshComplete(page);
				
		} else if (EBusinessType.InviteToJoinGroup == eBType) { // 邀请成员加入群
			int response = json.optInt("response");
			if (response == 1) {
				ToastUtil
						.showLong(this, getString(R.string.invite_send_success));
				sendRequset(); // 再次请求群详情，更新界面
			} else {
				ToastUtil.showLong(this, json.optString("failmsg"));
			}
		} else if (EBusinessType.JoinGroup == eBType) {
			int response = json.optInt("response");
			if (response == 1) {
				ToastUtil.showLong(this, json.optString("failmsg"));
			} else {
				ToastUtil.showLong(this, json.optString("failmsg"));
			}
		}

		// 请求动态的数目
		else if (EBusinessType.GetDynamicList == eBType && "GetDynamicList".equals(tag)) {
				setDynamicData();
				findViewById(R.id.tv_dynamic2).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_activity2).setVisibility(View.GONE);

		}else if(EBusinessType.QueryGroupActivityList == eBType){
			
			// Stores the reply's activityList and switches the tab marker views to the activity
			// side.
			activityArray = json.optJSONArray("activityList");
			setActivityData();
			findViewById(R.id.tv_dynamic2).setVisibility(View.GONE);
			findViewById(R.id.tv_activity2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 给群显示数据
	 * 
	 */
	final void setQunData() {
		// Returns without changes while data is null, as on the first call from onCreate before
		// any detail reply.
		if (data != null) {
			groupiconurl = data.optString("groupiconurl");
			description = data.optString("description");
			ImageLoader.getInstance().displayImage(groupiconurl, iv_qun_icon, MyApplication.headPic);
			ImageLoader.getInstance().displayImage(data.optString("cover"), qun_cover, MyApplication.qunConver);

			adminDataArray = data.optJSONArray("masterids");
			// The first masterids entry is taken as the group holder. It must be a decimal integer
			// string, because parseInt below has no catch around it.
			groupHolderid = adminDataArray.optString(0);
			QunZhuid =Integer.parseInt(groupHolderid);
			int length = adminDataArray.length();
			String uid = LocalBusiness.getUserId(); // 当前的用户id

			// Example: masterids ["12","40"] with current user "40" gives groupHolderid "12",
			// QunZhuid 12 and isGroupAdmin true. Nothing here sets the flag back to false.
			for (int i = 0; i < length; i++) {
				if (adminDataArray.optString(i).equals(uid)) {
					isGroupAdmin = true;
					break;
				}
			}
			// mAnages is rebuilt on every call, so it always mirrors the latest masterids.
			mAnages = new ArrayList<String>();
			JSONArray masterIds;
			try {
				masterIds = data.getJSONArray("masterids");
				for (int i = 0; i < masterIds.length(); i++) {
					mAnage = masterIds.optString(i);
					LogUtils.i("取出该群的群主id 和管理员id>>>>"+mAnage);
					mAnages.add(mAnage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			LogUtils.i("获取的全部数据- data>>>" + data.toString());
            isSecret = data.optString("isSecret");
            isExist = data.optString("isExist");
            LogUtils.i("isExist 是否是该群组成员>>>>"+isExist);
            // Each applied detail reply also refreshes the activity list.
            requestActivityData();
			LogUtils.i("获取的全部数据- isSecret>>>" + isSecret);
			JSONArray getdataarray= data.optJSONArray("memberlist");
			// The loop only tests isExist, which does not change per row. isMember therefore
			// becomes true when isExist is "1" and memberlist has at least one entry; it is never
			// cleared here.
			for(int i = 0;i<getdataarray.length(); i++){
				JSONObject getdata = getdataarray.optJSONObject(i);
				if(isExist.equals("1")){
					isMember = true;
					break;
				}
			}
			  isSecret = data.optString("isSecret");
				// Only "1" and "0" set the label; any other value keeps the previous text.
				if("1".equals(isSecret)){
					tv_issecret.setText("私密");
				}else if("0".equals(isSecret)){
					tv_issecret.setText("公开");
				}
			// The count comes from memberlist's length; for example, 8 entries show "8人".
			tv_membercount.setText(getdataarray.length() + "人");
			setMemberListData(getdataarray);
			dynamicAdapter.setIsMember(isMember);
			// The join button and bottom bar are shown only to non-members; members get the bar
			// removed and the button hidden but still taking space.
			if(!isMember){
				bt_join.setVisibility(View.VISIBLE);
				findViewById(R.id.bottombar).setVisibility(View.VISIBLE);
 			} else {
				findViewById(R.id.bottombar).setVisibility(View.GONE);
				bt_join.setVisibility(View.INVISIBLE);
			}
			// A comma-separated list of question names for joining. optString gives "" when the
			// key is missing, and bt_join then joins without the dialog.
			validateParams = data.optString("verifyparams");
		}

	}

	/**
	 * Set from the detail reply or from a successful GetPostList reply. It gates the chat,
	 * publish, post and manager actions in onClick.
	 */
	private boolean isMember = false; // 判断用户是否该群的群成员
	String verifyparams; // 验证参数
	/**
	 * Holds the question names read in setQunData, while verifyparams above holds the answers sent
	 * by sendJoinRequest.
	 */
	private String validateParams;
	private String isSecret; // 判断该群是公开还是隐私的！
	private String isExist; // 判断该用户是否在该群里，1为存在，0为不存在
	/**
	 * 给群成员添加数据
	 * 
	 * @param jsonArray
	 */
	private void setMemberListData(JSONArray jsonArray) {
		// adapter is created in onCreate before any call, so the else branch is the one that does
		// the work.
		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.addAll(jsonArray);
			adapter.setGroupId(groupId);
			adapter.setmTyep(type);
			adapter.notifyDataSetChanged();
		} else {
			dataArrayHelp.clear();
			dataArrayHelp.addAll(jsonArray);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
			
			android.view.ViewGroup.LayoutParams params = gv_list
					.getLayoutParams();
			// Admins get two extra columns and other users one. For example, 6 members viewed by
			// an admin give 8 columns and a width of 8 × 61dp = 488dp.
			if (isGroupAdmin) {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 2);
				gv_list.setNumColumns( dataArray.length() + 2); 
			} else {
				params.width = DensityUtils.dip2px(this, 61) * (dataArray.length() + 1);
				gv_list.setNumColumns(dataArray.length() + 1);
			}
			gv_list.setLayoutParams(params);
			adapter.setIsGroupAdmin(isGroupAdmin);
			adapter.setGroupId(groupId);
			adapter.setIsMember(isMember);
			adapter.setmTyep(type);
			adapter.setGroupHolderid(groupHolderid);
			// Setting the adapter again makes the grid lay out with the new column count.
			gv_list.setAdapter(adapter); // 默认值
			
		}

		
	}

	/**
	 * 动态数据适配器
	 * 
	 * @param reply 动态列表接口返回的json
	 */
	final void setDynamicAdapter(String reply) {
		String error_code;
		JSONObject json ;
		try {
			// Handles the HTTP post-list reply. result.error_code must parse to 200 for rows to be
			// added, while dynamicArray and dynamicCount are stored and drawn first in every case.
			json = new JSONObject(reply);
			
			JSONObject json1 = json.getJSONObject("result");
			error_code = json1.optString("error_code");
			dynamicArray = json.optJSONArray("dynamiclist");
			dynamicCount = json.optString("dynamicCount");
			setDynamicData();
			// Page 1 clears both lists before the code checks the error code, so a failed page-1
			// reply leaves the list empty.
			if (page == 1) {
				listBean.clear();
				mCommentSize.clear();
			}
			if (Integer.parseInt(error_code) == 200) {
				JSONArray json2 = json.getJSONArray("dynamiclist");
				for (int i = 0; i < json2.length(); i++) {
					JSONObject json12 = json2.getJSONObject(i);//拿到每条记录
		
					JSONObject json3 = json12.getJSONObject("activitylist");
					DynamicBean myself = new DynamicBean(json3);//解析每条记录
					// commentlist is fetched before either add. If it is missing, the
					// JSONException fires before both adds, so mCommentSize and listBean stay the
					// same length, with index i holding post i's comment count.
					JSONArray json4 = json3.getJSONArray("commentlist");
					mCommentSize.add(json4.length());
					listBean.add(myself);

				}	
				LogUtils.i("CommentSize >>>>>"+mCommentSize);
				dynamicAdapter.setView(rl_bottom, false, contentEditText, camera, simle_lay);
				dynamicAdapter.setIsAdmain(isGroupAdmin);
				dynamicAdapter.setIsMember(isMember);
				dynamicAdapter.notifyDataSetChanged();
				 
			} else {
				LogUtils.i("动态列表请求失败>>>>>>"+ error_code);
				Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 // Runs after both success and JSON failure so the list never stays in a loading state.
		 tiezi_listView.onLoadComplete(page);
		 tiezi_listView.onRefreshComplete(page);

	}

	/**
	 * 活动数据
	 */
	final void setActivityData() {
		// Shows the activity count once an activity reply has set adapterArray; lv_activity stays
		// hidden because activities are shown in tiezi_listView when the tab is switched.
		if (adapterArray != null) {
			ll_activity.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_activity)).setText(mAtCount);
			findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.huodongdianji);
			lv_activity.setVisibility(View.GONE);
			findViewById(R.id.tv_activity2).setVisibility(View.GONE);
			findViewById(R.id.tv_dynamic2).setVisibility(View.VISIBLE);
		} else {
			ll_activity.setVisibility(View.GONE);

		}
	}
	/**
	 * Handles clicks for every view registered with this activity as listener, including the image
	 * dialog buttons set up in initDialog.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_left:// 返回
			PageManager.back();
			break;

		case R.id.bt_join:
			// Non-members with questions see the dialog; for example, "Name,Class" splits into two
			// input rows. With no questions the join request goes out with empty answers.
			if (isMember) {
				ToastUtil.show(this, "您已是该群成员");// 你已经是
			} else {
				if(!"".equals(validateParams)){
					showValidateDialog(validateParams.split(","));
				}else{
					verifyparams="";
					sendJoinRequest();
				}
			}
			break;
		case R.id.iv_capture:
			// Both picture options open the same edit-image page with catagray 2; only type_i
			// differs, 2 for iv_capture and 1 for iv_photos.
			DataMap dataMap = DataManager.getData(PageDataKey.editImage);
			dataMap.put(K.data.editImage.type_i, 2);
			dataMap.put(K.data.editImage.catagray_i, 2);
			PageManager.goPage(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.iv_photos:
			DataMap dataMap1 = DataManager.getData(PageDataKey.editImage);
			dataMap1.put(K.data.editImage.type_i, 1);
			dataMap1.put(K.data.editImage.catagray_i, 2);
			PageManager.goPage(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.tv_image_cancle:
			imageDialog.dismiss();
			break;

		case R.id.iv_title_right: // 群聊

				// The chat page receives groupid, icon URL, name and type as one JSON object under
				// myGroupItem_jo.
				if (isMember) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("groupid", groupId);
						jsonObject.put("groupiconurl", groupiconurl);
						jsonObject.put("groupname", groupName);
						jsonObject.put("type", type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					bean = DataManager.getData(PageDataKey.groupChat);
					bean.put("myGroupItem_jo", jsonObject);
					PageManager.goPage(PageDataKey.groupChat);
				} else {
					ToastUtil.show(QunDetailActivity.this,
							"你不是群成员，请点击申请加入吧");
				}

			break;
		case R.id.ll_publish_activity: // 发表活动
			// Passes the group's id, name, icon and privacy flag and marks the origin as the group
			// page.
			if (isMember) {
				bean = DataManager.getData(PageDataKey.addAction);
				bean.put("groupId", groupId);
				bean.put("groupName", groupName);
				bean.put("groupiconurl", groupiconurl);
				bean.put("isSecret",isSecret);
				bean.put("isFrom", "fromGroup");
				PageManager.goPage(PageDataKey.addAction);
			} else {
				ToastUtil.show(this, "你不是群成员，请点击申请加入吧");
			}
			break;
		case R.id.ll_group_member: // 群成员
			// With details already loaded, the member page opens at once. Otherwise mFlagMember
			// defers it until the GroupDetail reply arrives in onSucceed.
			if (data != null) {
				setBundle();
			} else {
				// 先请求群详情，返回后再进入成员页
				mFlagMember = true;
				sendRequset();
			}
			break;
		case R.id.ll_public_tiezi: // 发表帖子
			if (isMember) {
				bean = DataManager.getData(PageDataKey.addDongtai);
				bean.put("groupId", groupId);
				PageManager.goPage(PageDataKey.addDongtai);
			} else {
				ToastUtil.show(this, "你不是群成员，请点击申请加入吧");
			}
			break;

		case R.id.ll_group_manager: // 群管理
			if (isMember) {
				bean = DataManager.getData(PageDataKey.groupManager);
				bean.put("groupId", groupId);
				bean.put("isAdmin", isGroupAdmin);
				
				// adminArray gets the post-list array from setDynamicAdapter, and the literal text
				// "null" before any post reply.
				if (dynamicArray == null) {
					bean.put("adminArray", "null");

				} else {
					bean.put("adminArray", dynamicArray.toString());
				}
				LogUtils.i("群组管理dynamicarray ? null>>>>>>"+ (dynamicArray == null));
				bean.put("type",type_q);
				bean.put("QunZhuid",QunZhuid); // 群主id
				bean.putList("anages", mAnages); // 管理员集合
				bean.put("allData", data.toString()); // 全部数据
				LogUtils.i("群组管理groupid >>>>>>"+groupId);
				PageManager.goPage(PageDataKey.groupManager);

			} else {
				ToastUtil.show(this, "你不是群成员，请点击申请加入吧");
			}
			break;
		case R.id.btn_send: // 发表评论
			dynamicAdapter.sendComment();
			break;
		case R.id.bt_camera: // 切换表情面板和键盘
			// inputTag true means the keyboard side is active. A tap opens the emoji panel and
			// hides the keyboard; the next tap closes the panel and shows the keyboard on
			// contentEditText.
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				InputMethodManager imms = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imms.hideSoftInputFromWindow(
						QunDetailActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEditText, 0);

			}
			break;

		default:
			break;
		}

	}
	/** 动态/活动切换的点击事件 */
		public void onclick(View v) {
			
			// tab_dynamic and rl_dynamic share one branch; tab_activity and rl_activity run
			// identical bodies.
			switch (v.getId()) {
			case R.id.tab_dynamic:
			case R.id.rl_dynamic: // 动态
				((TextView) findViewById( R.id.rl_activity))
						.setTextColor(Color.GRAY);
				((TextView) findViewById(R.id.rl_dynamic))
						.setTextColor(Color.rgb(49, 178, 111));
				// The active tab's count gets the dongtaidianji background and green text, and the
				// inactive one gets huodongdianji and grey.
				findViewById(R.id.tv_dynamic).setBackgroundResource(R.drawable.dongtaidianji);
				((TextView) findViewById(R.id.tv_dynamic))
						.setTextColor(Color.rgb(30,
								163, 100));
				findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.huodongdianji);
				((TextView) findViewById(R.id.tv_activity))
						.setTextColor(Color.rgb(201,
								201, 201));

		
				((TextView) view_all.findViewById(R.id.tv_all_dynamic)).setText("查看全部动态");
				// Reinstalls the post adapter built in initView, and its row clicks.
				tiezi_listView.setAdapter(dynamicAdapter);
				tiezi_listView.setOnItemClickListener(dynamicAdapter);
				ll_activity.setVisibility(View.GONE);
				lv_activity.setVisibility(View.GONE);
				findViewById(R.id.tv_no_dynamic).setVisibility(View.GONE);

				// In post mode the footer opens the full post list, as set up in initView, and
				// also shows a short toast.
				view_all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bundle = new Bundle();
						bundle.putString("groupId", groupId);
						if (adminDataArray == null) {
							bundle.putString("masterlist", "null");

						} else {
							bundle.putString("masterlist", adminDataArray.toString());
						}
						bundle.putInt("type", 1); // 绑定需要传入的参数
						bundle.putString("groupHolderid", groupHolderid);
						bundle.putInt("QunZhuid", QunZhuid);

						Intent intent = new Intent(QunDetailActivity.this,
								DongtaiListActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						Toast.makeText(QunDetailActivity.this, "动态点击", Toast.LENGTH_SHORT).show();
					}
				});
				findViewById(R.id.tv_dynamic2).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_activity2).setVisibility(View.GONE);
				break;
			case R.id.tab_activity: // 活动
				((TextView) findViewById(R.id.rl_dynamic))
						.setTextColor(Color.GRAY);
				((TextView) findViewById(R.id.rl_activity))
						.setTextColor(Color.rgb(49, 178, 111));
				((TextView) findViewById(R.id.tv_activity))
						.setTextColor(Color.rgb(30,
								163, 100));
				findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.dongtaidianji);
				findViewById(R.id.tv_dynamic).setBackgroundResource(R.drawable.huodongdianji);
				((TextView) findViewById(R.id.tv_dynamic))
						.setTextColor(Color.rgb(201,
								201, 201));
				// A new activity adapter is built from adapterArray on each switch. If no activity
				// reply has arrived, the list keeps its previous adapter and only a toast appears.
				if (adapterArray != null ) {
					qunzuHuodongAdapter = new QunzuHuodongAdapter(this, adapterArray,
									"主页面活动",groupId, mAnages);
					tiezi_listView.setAdapter(qunzuHuodongAdapter);
				} else {
					Toast.makeText(this, "网络连接不稳定请重试..", Toast.LENGTH_SHORT).show();
				}
				
				((TextView) view_all.findViewById(R.id.tv_all_dynamic))
						.setText("查看全部活动");
				
				tiezi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 进入活动详情

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The row id from the adapter is used as the item index. The
								// chosen activity's AtInfoList UserID and Id, with groupid and
								// postUrl, are passed to HotActivityDetail.
								int id1 = (int) id;
								JSONObject activity = null;
								if (qunzuHuodongAdapter != null) {
									activity = (JSONObject) qunzuHuodongAdapter.getItem(id1);
								}
								
								try {
									Intent in = new Intent(QunDetailActivity.this,
											HotActivityDetail.class);
									in.putExtra("UserID",activity.getJSONObject("AtInfoList").optString("UserID"));
									LogUtils.i("UserID>>>>>>>>>>>"+activity.getJSONObject("AtInfoList").optString("UserID"));
									in.putExtra("groupid", groupId);
									LogUtils.i("groupid>>>>>>>>>>>"+groupId);
									in.putExtra("Id", activity.getJSONObject("AtInfoList").optString("Id")); //传入Id
									LogUtils.i("activityid>>>>>>>>>>>"+activity.getJSONObject("AtInfoList").optString("Id"));
									in.putExtra("PostUrl", postUrl);
									LogUtils.i("postUrl>>>>>>>>"+postUrl);
									startActivity(in);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
				// In activity mode the footer opens ActivityListActivity with the activity array
				// text, or "hehe" when none arrived, plus the type, holder id, managers and detail
				// URL.
				view_all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						bundle = new Bundle();
						LogUtils.i("onClick-活动groupid>>>>"+groupId);
						bundle.putString("groupId", groupId);
						LogUtils.i("onclick-活动 adapter >>>>"+adapterArray);
						if(adapterArray==null){
							bundle.putString("masterlist", "hehe");
						}else
						bundle.putString("masterlist", adapterArray.toString()); //绑定需要传入的参数
						bundle.putInt("mtype", type); //绑定需要传入的参数
						LogUtils.i("onclick-活动type>>>>"+type);
						bundle.putString("groupHolderid", groupHolderid); //绑定需要传入的参数
						LogUtils.i("onclick-活动groupholder>>>>"+groupHolderid);
						bundle.putString("flag", "hehe"); //绑定需要传入的参数的bundle
						bundle.putInt("", QunZhuid); //群主id
						bundle.putStringArrayList("anages", mAnages); // 管理员集合
						bundle.putString("PostUrl", postUrl); // 活动详情页地址
						Intent intent = new Intent(QunDetailActivity.this,
								ActivityListActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				findViewById(R.id.tv_dynamic2).setVisibility(View.GONE);
				findViewById(R.id.tv_activity2).setVisibility(View.VISIBLE);
				break;
			// Same steps as the tab_activity case, repeated for the other activity tab view.
			case R.id.rl_activity: // 活动
				((TextView) findViewById(R.id.rl_dynamic))
						.setTextColor(Color.GRAY);
				((TextView) findViewById(R.id.rl_activity))
						.setTextColor(Color.rgb(49, 178, 111));
				((TextView) findViewById(R.id.tv_activity))
						.setTextColor(Color.rgb(30,
								163, 100));
				findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.dongtaidianji);
				findViewById(R.id.tv_dynamic).setBackgroundResource(R.drawable.huodongdianji);
				((TextView) findViewById(R.id.tv_dynamic))
						.setTextColor(Color.rgb(201,
								201, 201));
				if (adapterArray != null ) {
					qunzuHuodongAdapter = new QunzuHuodongAdapter(this,
							adapterArray, "主页面活动",
							groupId, mAnages);
					tiezi_listView.setAdapter(qunzuHuodongAdapter);
				} else {
					Toast.makeText(this, "网络连接不稳定请重试..", Toast.LENGTH_SHORT)
							.show();
				}
				((TextView) view_all.findViewById(R.id.tv_all_dynamic))
						.setText("查看全部活动");
				tiezi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 进入活动详情

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								int id1 = (int) id;
								JSONObject activity = null;
								if (qunzuHuodongAdapter != null) {
									activity = (JSONObject) qunzuHuodongAdapter.getItem(id1);
								}
								
								try {
									Intent in = new Intent(QunDetailActivity.this,
											HotActivityDetail.class);
									in.putExtra("UserID",activity.getJSONObject("AtInfoList").optString("UserID"));
									LogUtils.i("UserID>>>>>>>>>>>"+activity.getJSONObject("AtInfoList").optString("UserID"));
									in.putExtra("groupid", groupId);
									LogUtils.i("groupid>>>>>>>>>>>"+groupId);
									in.putExtra("Id", activity.getJSONObject("AtInfoList").optString("Id")); //传入Id
									LogUtils.i("activityid>>>>>>>>>>>"+activity.getJSONObject("AtInfoList").optString("Id"));
									in.putExtra("PostUrl", postUrl);
									LogUtils.i("postUrl>>>>>>>>"+postUrl);
									startActivity(in);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
						
				view_all.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								bundle = new Bundle();
								LogUtils.i("onClick-活动groupid>>>>"+groupId);
								bundle.putString("groupId", groupId);
								LogUtils.i("onclick-活动 adapter >>>>"+adapterArray);
								if(adapterArray==null){
									bundle.putString("masterlist", "hehe");
								}else
								bundle.putString("masterlist", adapterArray.toString()); //绑定需要传入的参数
								bundle.putInt("mtype", type); //绑定需要传入的参数
								LogUtils.i("onclick-活动type>>>>"+type);
								bundle.putString("groupHolderid", groupHolderid); //绑定需要传入的参数
								LogUtils.i("onclick-活动groupholder>>>>"+groupHolderid);
								bundle.putString("flag", "hehe"); //绑定需要传入的参数的bundle
								bundle.putInt("", QunZhuid); //群主id
								bundle.putStringArrayList("anages", mAnages); // 管理员集合
								bundle.putString("PostUrl", postUrl); // 活动详情页地址
								Intent intent = new Intent(QunDetailActivity.this,
										ActivityListActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
				
				findViewById(R.id.tv_dynamic2).setVisibility(View.GONE);
				findViewById(R.id.tv_activity2).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
public void setBundle(){
	// Opens the member page with the full detail JSON, so data must be non-null; onClick checks
	// this, and onSucceed sets data before calling here.
	LogUtils.i("要传的值--type-->"+mType+"---groupId--->"+groupId);
	Bundle bundle = new Bundle();
	bundle.putString("groupId", groupId);
	bundle.putInt("mtype", mType);
	bundle.putString("allData", data.toString()); // 全部数据
	openActivity(MemberActivity.class, bundle);
}
	/**
	 * 验证消息
	 * 
	 * @param msgs 需要填写的验证项名称
	 */
	private void showValidateDialog(final String[] msgs) {
		
		View view_v = inflater.inflate(
				R.layout.view_validate_dialog, null);
		// One label-and-input row is added per question name, and each row's two views are kept in
		// a map for the confirm handler.
		LinearLayout linearlayout = (LinearLayout) view_v.findViewById(R.id.linearLayout);
		linearlayout.removeAllViews();
		final List<HashMap<String, TextView>> list = new ArrayList<HashMap<String, TextView>>();
		for (int i = 0; i < msgs.length; i++) {
			HashMap<String, TextView> map = new HashMap<String, TextView>();
			View view = inflater.inflate(R.layout.view_validate_edittext, null);
			view.setTag(i);
			linearlayout.addView(view);
			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			map.put("name", tv);
			map.put("value", (EditText) view.findViewById(R.id.values));
			tv.setText(msgs[i]);
			list.add(map);
		}
		

		new AlertDialog.Builder(this).setTitle("填写入群信息：").setView(view_v).setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Each answer becomes the label text plus the typed text plus a
								// comma, and the final comma is cut. For example, labels "Name"
								// and "Class" with inputs "A" and "3" give "NameA,Class3".
								StringBuffer sb = new StringBuffer();
								String msgName, msg;
								for (int i = 0; i < list.size(); i++) {
									msgName = list.get(i).get("name").getText().toString();
									msg = ((EditText) list.get(i).get("value")).getText().toString();
									sb.append(msgName + msg + ",");
								}
								LogUtils.i("点击确定按钮啊>>>" + sb.toString());
								verifyparams = sb.substring(0, sb.length() - 1);
								sendJoinRequest();
								dialog.dismiss();
							}

						}).setNegativeButton(
						"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						}).create().show();
	}


	private void toSelectCantacts() {
		// Opens the contact picker for inviting people, passing current member ids as the ones
		// that cannot be chosen.
		DataMap dataMap = DataManager
				.getData(PageDataKey.selectContact);
		dataMap.put("xuanChuLiFangShi", 0);
		dataMap.put("src_type", 1);
		dataMap.put("banSelectIds", getExistId());
		PageManager
				.goPage(PageDataKey.selectContact);
	}

	private boolean mFlagMember = false;
	private com.dorlavo.beiligong.view.widget.GridView gv_list;



	/** 每条动态的评论数 */
	private ArrayList<Integer> mCommentSize = new ArrayList<Integer>();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back press (repeat count 0) closes the emoji panel if it is open, otherwise
		// closes the reply bar, and only then leaves the page. Those presses are consumed; other
		// keys and key-up events go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if (simle_lay.getVisibility() == View.VISIBLE) {
					inputTag = true;
					simle_lay.setVisibility(View.GONE);
				} else if (rl_bottom.getVisibility() == View.VISIBLE) {
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					simle_lay.setVisibility(View.GONE);
				} else {
					PageManager.back();
				}
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	
	
	
	
	final void setBottom(ImageView[] imgs, int pos) {
		Log.e("kk", "选中" + pos);
		// Example: pos 2 gives the third dot the focused drawable and the other four the normal
		// one.
		for (int i = 0; i < imgs.length; i++) {
			if (pos == i) {
				imgs[i].setImageDrawable(getResources().getDrawable(
						R.drawable.page_indicator_focused));
			} else {
				imgs[i].setImageDrawable(getResources().getDrawable(
						R.drawable.page_indicator));
			}
		}
	}

	/**
	 * 动态数据
	 */
	final void setDynamicData() {
		// ll_dynamic is hidden in both branches; a stored post array only changes the count text
		// and the tab's highlight.
		if ( dynamicArray != null) {
			ll_dynamic.setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_dynamic)).setText(dynamicCount);
			((TextView) findViewById(R.id.tv_dynamic)).setTextColor(Color.rgb(
					30, 163, 100));
			findViewById(R.id.tv_dynamic).setBackgroundResource(R.drawable.dongtaidianji);
			((TextView) findViewById(R.id.rl_dynamic)).setTextColor(Color.rgb(49, 178,
					111));

			findViewById(R.id.tv_activity2).setVisibility(View.GONE);
			findViewById(R.id.tv_dynamic2).setVisibility(View.VISIBLE);
		} else {
			ll_dynamic.setVisibility(View.GONE);
		}
	}




	@Override   
	public void onCancel(EBusinessType eBType, Object msg) {
			// Stops the spinners and resets page to 1. After a failure at page 3, the next
			// load-more asks for page 2 and appends it to the rows already shown.
			tiezi_listView.onLoadComplete(page);
			tiezi_listView.onRefreshComplete(page);
			page = 1;
		
	}
	@Override
	public void onErrorResult(EBusinessType eBType, String errorNo,String strMsg, Object msg) {
		super.onErrorResult(eBType, errorNo, strMsg, msg);
		Toast.makeText(QunDetailActivity.this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
		// Same recovery as onCancel, after a failure toast.
		tiezi_listView.onLoadComplete(page);
		tiezi_listView.onRefreshComplete(page);
		page = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must run before initData, which writes into header views, and
		// before setQunData, which needs dynamicAdapter. The requests go out last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qundetail);
		adapter = new QunMemberAdapter2(this, dataArray,0);
		broadcast = new GroupBroadcast(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.shouye_top, null);
		Log.i(mTest, "进入qundetail");
		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the activity's life.
		registerReceiver(broadcast, GroupReserver.filter("groupbroadcast")); // 注册的广播接受者
		initView();
		initData();
		setQunData();// 数据
		initDialog();
		sendRequset();
		requestDynamicData();//动态数目
		requestActivityData();
		requestData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen when neither the page data nor the intent supplied a group id.
		if ("".equals(groupId) || groupId == null) {
			finish();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		((TextView) findViewById(R.id.rl_activity))
		.setTextColor(Color.rgb(201,
				201, 201));
((TextView) findViewById(R.id.tv_activity))
		.setTextColor(Color.rgb(201,
				201, 201));
findViewById(R.id.tv_activity).setBackgroundResource(R.drawable.huodongdianji); 
		// On return from another page, the stored details are reapplied and the current post page
		// and activities are fetched again; the detail itself is not re-requested. If page is
		// above 1, that reply is appended rather than replacing the list.
		setQunData();// 数据
		requestData(page);//动态列表
		requestActivityData();
		setDynamicData();// 绘制动态列表的头部
		setActivityData();
	}
}
