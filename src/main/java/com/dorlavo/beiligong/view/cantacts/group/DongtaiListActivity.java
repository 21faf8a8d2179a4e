/*
 * Shows a group's posts page by page in an XListView, taking the group id, list type, admin list
 * and holder id from the launching intent's extras. getList posts GetDynamicList for the current
 * page. addList appends each successful page, building DongTaiAdapter on the first non-empty page
 * and calling setArray after that. A long press on a post created by the current user, or made
 * while the current user is in masterlist, opens a dialog whose first item posts DeleteDynamic; on
 * success, that element is removed from the shared array. Returning from PostDetail with an update
 * flag resets paging and reloads from page 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.widget.XListView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.DataManager;
import unnamed.HttpParams;
import unnamed.PageManager;

public class DongtaiListActivity extends Activity {

	/**
	 * 退出
	 */
	private ImageView back;
	/**
	 * 标题
	 */
	private TextView title;
	
	/**
	 * Holder id from the intent, passed to DongTaiAdapter to decide who sees the pin label.
	 */
	private int QunZhuid;
	private String groupId;
	/**
	 * Read from the intent to pick the title, but getList sets it to 0, and the click handlers
	 * read that value.
	 */
	int type;
	private JSONArray masters;
	private String groupHolderid;
	private String masterlist;//管理员列表,是json字符串
	/**
	 * 列表
	 */
	private XListView listView;
	/**
	 * Next page to request; it advances only after a response whose error_code is "200".
	 */
	int page = 1;
	
	ProgressDialog dialog;
	
	/**
	 * Shared with the adapter: addList appends into it and JsonArrayRemove deletes from it; null
	 * means no page has been shown yet.
	 */
	private JSONArray array;
	DongTaiAdapter adapter;
	
	private String[] items = {"删除", "编辑"};// 弹出对话框
	
	Dialog deleteDialog;
	
	String clickid;
	/**
	 * Both values are set on a long press and used later by delete and ondelete.
	 */
	int clickPosition;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_text_head_left://退出
				finish();
				break;
			default:
				break;
			}
		}
	};
	//监听被点击的条目事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// id is the adapter's getItemId value, which equals the row's index in array.
			String dynamicid = adapter.getItem((int) id).optString("dynamicid");
			switch (type) {
			case 0:
				//进入帖子详情页
				DataManager.getData(PageDataKey.postDetail).put("dynamicid", dynamicid);
				PageManager.goPage(PageDataKey.postDetail);
				break;
			case 1://进入动态详情页
				openDynamic(dynamicid, 1,false);
				break;
			default:
				break;
			}
			
			
		}
	};
	//监听被长按的条目事件
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
   		
			if(type == 0){
				// Remembers the pressed item so the dialog's delete action knows what to remove.
				clickid = adapter.getItem((int) id).optString("dynamicid");
				clickPosition = (int) id;
				String creatid = adapter.getItem((int) id).optString("creatid");
				LogUtils.i("ischuangjian>>>"+creatid);
				LogUtils.i("究竟是什么id>>>"+clickid);
				// Opens the dialog only for the post's creator or a user listed in masterlist; in
				// every case the press is consumed by returning true.
				if(creatid.equals(LocalBusiness.getUserId())||isMaster(creatid)){
					deleteDialog.show();
				}
			}
			return true;
		}
	};
	
	private XListView.IXListViewListener xListener = new XListView.IXListViewListener() {
			@Override
				public void onRefresh() {
				}
			@Override
				public void onLoadMore() {
					// Each load-more request fetches the page after the last successful one.
					getList();
				}

		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai_list);
		
		init();
		
		initDialog();
	}
	
	private void init(){
		back = (ImageView) findViewById(R.id.button_text_head_left);
		title = (TextView) findViewById(R.id.text_view_titile_head);
		listView = (XListView) findViewById(R.id.list_view_dongtai_list);
		listView.setOnItemLongClickListener(longClickListener);
		listView.setOnItemClickListener(itemClickListener);
		// Only load-more is enabled, which matches the empty onRefresh.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xListener,0);
		back.setOnClickListener(clickListener);
		
		// Every extra is read through getExtras(), so the intent must carry a bundle, and groupId
		// must be a numeric string for addList.
		groupId = getIntent().getExtras().getString("groupId");
		type = getIntent().getExtras().getInt("type");
		masterlist = getIntent().getExtras().getString("masterlist");
		groupHolderid = getIntent().getExtras().getString("groupHolderid");
		QunZhuid = getIntent().getExtras().getInt("QunZhuid");
		LogUtils.i("动态-groupid>>>>"+groupId);
		LogUtils.i("动态-type>>>>"+type);
		LogUtils.i("动态-masterlist>>>>"+masterlist);
		if(type == 0){
			title.setText("帖子");
		}else if(type==1){
			title.setText("动态");
		}
		
		getList();
	}
	
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					delete();
					break;
				case 1:
					break;
				}
			}
		});
		deleteDialog = builder.create();
	}
	
	/**
	 * 获取列表
	 */
	final void getList(){
		// The progress dialog can be cancelled and is dismissed on both success and failure.
		dialog = ProgressDialog.show(this,null,"正在加载", true,true);
		HttpParams p = new HttpParams();
		p.put("groupid", groupId);
		type = 0;
		p.put("type", type);
		p.put("page", page);
		HttpClient http = SIKJHttp.getInstance();
		http.post(UrlConst.getPortUrl()+"GetDynamicList",p, new HttpCallback(){
			@Override
			public void onFailure(int code, String content) {
				super.onFailure(code, content);
				dialog.dismiss();
				Toast.makeText(DongtaiListActivity.this, "加载失败", 2000).show();
			}
			@Override
			public void onSuccess(String t) {//全部动态
				super.onSuccess(t);
				LogUtils.i("内部的活动回调>>>"+t);
				dialog.dismiss();
				JSONObject dynamicList;
				try {
					dynamicList = new JSONObject(t);
					// Maps result.error_code "200" to 1; any other code leaves page and the list
					// unchanged.
					int error_code = dynamicList.optJSONObject("result").optString("error_code").equals("200")?1:0;//1成功,0不成功
					if(error_code==(1)){
						//成功
						page++;
						addList(dynamicList.optJSONArray("dynamiclist"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Starts PostDetail with request code 200, which onActivityResult checks for.
	 */
	final void openDynamic(String dynamicid, int type,boolean update){
		Intent in = new Intent(DongtaiListActivity.this, PostDetail.class);
		in.putExtra("id", dynamicid);
		in.putExtra("type", type);
		in.putExtra("groupId", groupId);
		in.putExtra("update", update);
		startActivityForResult(in, 200);
	}
	
	final void addList(JSONArray to){
		// A missing or empty page only shows a toast and leaves array and adapter as they were.
		if(to==null||to.length()==0){
			Toast.makeText(DongtaiListActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Later pages are appended into the same array object the adapter holds, then setArray
		// rebinds.
		if(array != null){
			for(int i=0; i<to.length(); i++){
				array.put(to.optJSONObject(i));
			}
			adapter.setArray(array,QunZhuid);
		}else{
			// On the first page, the received array becomes array and a new adapter is attached to
			// the list.
			array = to;
			adapter = new DongTaiAdapter(this, array,QunZhuid,Integer.parseInt(groupId));
 			listView.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Deletes the item from the last long-press. A failed request shows a toast.
	 */
	final void delete(){
		
		HttpParams p = new HttpParams();
		p.put("id", clickid);
		// clickid comes from the last long press; the list changes only in ondelete, after the
		// request succeeds.
		SIKJHttp.getInstance().post(UrlConst.getPortUrl()+"DeleteDynamic", p, new HttpCallback(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				ondelete();
				
			}
			@Override
			public void onFailure(int code, String content) {
				super.onFailure(code, content);
				Toast.makeText(DongtaiListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Returns true when creatid is the current user's id, or when that id appears in the
	 * masterlist JSON array. masterlist is parsed first, so a parse failure returns false even for
	 * the creator.
	 */
	final boolean isMaster(String creatid) {
		try {
			masters = new JSONArray(masterlist);
			String uid = LocalBusiness.getUserId();
			if(creatid.equals(uid)){
				return true;
			}
			for(int i=0; i<masters.length(); i++){
				if(masters.optString(i).equals(uid)){
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	final void ondelete(){
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		//更新数据-array
		try {
			// The element is removed before setArray so the rebind no longer shows it;
			// clickPosition must still index the same element.
			JsonArrayRemove(clickPosition);
			adapter.setArray(array,QunZhuid);//刷新
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setResults(){
		JSONArray d;
		try {
			// Parses masterlist and appends it to the list through addList; a parse failure only
			// prints the stack trace.
			d = new JSONArray(masterlist);
			addList(d);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	// 通过反射从JSONArray内部的values列表中删除一项
	public void JsonArrayRemove(int index) throws IllegalAccessException, NoSuchFieldException {
		if (index < 0) {
			return;
		}
		// Reaches JSONArray's private values list by reflection and removes from it in place,
		// shifting later elements down. Removing index 1 from [a,b,c] leaves [a,c], and an index
		// past the end changes nothing. A JSONArray class without that field throws
		// NoSuchFieldException.
		Field field = JSONArray.class.getDeclaredField("values");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Object> object = (List<Object>) field.get(array);
		if (index < object.size()) {
			object.remove(index);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request and result code 200 with data count. isupdate true clears array, so addList
		// builds a fresh adapter for page 1.
		if(requestCode == 200 && resultCode==200 && data!=null){
			boolean isupdate = data.getBooleanExtra("isupdate", false);
			if(isupdate){
				page = 1;
				array = null;
				getList();
			}
		}
	}
}
