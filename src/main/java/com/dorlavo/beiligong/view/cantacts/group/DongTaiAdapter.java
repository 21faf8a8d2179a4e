/*
 * Binds a JSON array of group posts to list rows, one row per element, reading each row's data
 * from the element's activitylist object. getView inflates or recycles item_dongtai rows through
 * the HoldView tag, then fills the avatar, name, elapsed time, title, description, photo grid and
 * pin label. The pin label is shown and clickable only when the current user id equals
 * groupHolderid. A tap flips IsTop in the row's JSON before posting to the server, and a failed
 * post restores it and rebinds. setArray swaps in new data and a new holder id, then rebinds the
 * visible rows.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;

public class DongTaiAdapter extends BaseAdapter {
	
	/**
	 * Each element is an object whose activitylist object holds one row's data; null means no
	 * rows.
	 */
	private JSONArray array;
	/**
	 * Caches a row's child views; it is stored as the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class HoldView{
		ImageView head;//头像
		TextView name; //名字..
		TextView time; //多久之前发布的
		TextView title;
		TextView content;
		GridView gridView;
		TextView tv_tongdai_zhiding;
		
		public HoldView(View v) {
			this.head = (ImageView) v.findViewById(R.id.image_view_head_dongtai);
			this.name = (TextView) v.findViewById(R.id.text_view_name_dongtai);
			this.time = (TextView) v.findViewById(R.id.text_view_time_dongtai);
			
			this.title = (TextView) v.findViewById(R.id.textview_title_dongtai);
			this.content = (TextView) v.findViewById(R.id.text_view_content_dongtai);
			this.gridView = (GridView)v.findViewById(R.id.text_view_grid_imgs_dongtai);
			
			this.tv_tongdai_zhiding = (TextView) v.findViewById(R.id.textview_zhiding_dongtai);
			
			// The photo grid is made non-clickable, unpressed and disabled so the grid itself does
			// not react to taps.
			gridView.setClickable(false);
			gridView.setPressed(false);
			gridView.setEnabled(false);
		}

	}
	
	/**
	 * Builds a summary from imgcount, skimcount and the lengths of commentlist and praiselist. For
	 * example, imgcount "3", skimcount "10", two comments and five praises give "3图.10浏览.2评论.5赞.".
	 * Both lists must be present.
	 */
	private String getRecord(JSONObject dynamic) {
		int praises = dynamic.optJSONArray("praiselist").length();
		int comments = dynamic.optJSONArray("commentlist").length();
		String records = dynamic.optString("imgcount")+"图."+dynamic.optString("skimcount")+"浏览."+comments+"评论."+praises+"赞.";
		return records;
	}
	
	/**
	 * Collects each photo's photoimg URL in order; it expects a non-null array, and an empty array
	 * gives an empty list.
	 */
	private ArrayList<String> getimgs(JSONArray photos){
		ArrayList<String> imgs = new ArrayList<String>();
		for(int i=0;i<photos.length();i++){
			imgs.add(photos.optJSONObject(i).optString("photoimg"));
		}
		return imgs;
	}
	
	
	Context context;
	private boolean isGroupAdmin;//是否是群管理
	private int flag_dong = 0;
	private boolean flag_dong_zhiding = false;
	private String titleId;
			
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call.
	 */
	HoldView holdView;
	public DongTaiAdapter(){
		
	}
	/**
	 * Compared with the current user's id in getView to decide whether the pin label is shown.
	 */
	private int groupHolderid;
	/**
	 * Sent as groupId with both pin requests.
	 */
	int groupId;
	public DongTaiAdapter(Context context, JSONArray array,int groupHolderid,int groupId){
		this.context = context;
		this.array = array;
		this.groupHolderid = groupHolderid;
		this.groupId = groupId;
	}
	
	@Override
	public int getCount() {
		return array == null? 0: array.length();
	}

	/**
	 * Only the exact string "True" counts as pinned, so "true", "" or any other value returns
	 * true.
	 */
	public Boolean isNotTop(String top){
		
		return  !top.equals("True");
	}
	
	
	/**
	 * Set to 0 just before it is sent as the type parameter of either pin request.
	 */
	int type = 0;
	
	@Override
	public JSONObject getItem(int position) {
		// Unwraps the activitylist object of the element at position, so position indexes array
		// directly.
		return array.optJSONObject(position).optJSONObject("activitylist");
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	int index = 0;
	/**
	 * Shared by all rows and written on every bind, tap and response, so it only reflects the last
	 * row touched.
	 */
	boolean bistop;
	String mTest = "test";
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dongtai, null);
			holdView = new HoldView(convertView);
			convertView.setTag(holdView);
		}else{
			holdView = (HoldView) convertView.getTag();
		}
		
		System.out.println(position+"4444444444444444444444444");
		final JSONObject data = getItem(position);//取activitylist对象中的内容
		System.out.println(data.toString()+"44444444444444444444");
		ImageLoader.getInstance().displayImage(data.optString("iconimg"), holdView.head, MyApplication.headPic);
		holdView.name.setText(data.optString("username"));
		holdView.title.setText(data.optString("title"));
		holdView.time.setText(AndroidUtils.formatDuring(data.optString("createTime")));
		holdView.content.setText(data.optString("description"));
		
		// A new ImageAdapter is built on every bind, so a recycled grid never keeps another row's
		// photos.
		holdView.gridView.setAdapter(new ImageAdapter(context, null, getimgs(data.optJSONArray("photos"))));
		// The position stored here is read back into index when the label is tapped.
		holdView.tv_tongdai_zhiding.setTag(position);
		
		String istop = data.optString("IsTop");
		LogUtils.i("istop>>>>>>"+istop);
		Log.i(mTest, istop+">>>>>>>istop");
		// Any value other than "True" or "False" leaves the text from a recycled view unchanged.
		if(istop.equals("True")){
			Log.i(mTest, "已置顶>>>>>>>");
			holdView.tv_tongdai_zhiding.setText("已置顶");
			bistop = true;
		}else if(istop.equals("False")){
			Log.i(mTest, "置顶>>>>>>>");
					holdView.tv_tongdai_zhiding.setText("置顶");
					bistop = false;
			
		}
		final int clickPostion =position;
		
						// 只有群主可以置顶
						if(Integer.parseInt(LocalBusiness.getUserId())==groupHolderid){
						// The current user id must parse as an int for the comparison above.
						// Visibility is set on every bind because a recycled row may still be GONE
						// from an earlier bind, for example before setArray changed the holder id.
						holdView.tv_tongdai_zhiding.setVisibility(View.VISIBLE);
						// The listener is replaced on each bind, so it always acts on the JSON
						// object of the row now shown, captured as data.
						holdView.tv_tongdai_zhiding.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								index = (Integer) v.getTag();
								LogUtils.i(index+">>>>>>>>index");
								LogUtils.i("clickPostion>>>>>>"+clickPostion);
								String zhiding =data.optString("dynamicid");	//置顶的那个
								// IsTop is read from the JSON at tap time, so a second tap sees
								// the value the first tap wrote.
								String topId = data.optString("IsTop");
								LogUtils.i("bistop1>>>>>"+bistop);
								LogUtils.i("top1>>>>>"+isNotTop(topId));
								LogUtils.i("id1>>>>>>>>"+zhiding);
								// The tapped row's own state picks cancel or pin, and its item
								// takes the new state, so a rebind shows it.
								bistop = topId.equals("True");
								try {
									// Example: IsTop "False" becomes "True" here, and the else
									// branch below then posts StickAtDa.
									data.put("IsTop", bistop ? "False" : "True");
								} catch (Exception e) {
								}
		
								LogUtils.i("bistop2>>>>>"+bistop);
								LogUtils.i("top2>>>>>"+isNotTop(topId));
								LogUtils.i("id2>>>>>>>>"+zhiding);
								// true sends CanceltopAtDd and false sends StickAtDa, both with
								// titleId set to the row's dynamicid and type 0. The label changes
								// before any response; a failure puts the row's state back.
								if(bistop){
									((TextView)v).setText("置顶");
									
									HttpParams params = new HttpParams();
									 params.put("groupId",groupId+"");
									 params.put("titleId", zhiding);
									 type = 0;
									 params.put("type",type);
									 Log.i(mTest, groupId+","+zhiding+","+type+",>>>>>>");
									 HttpClient httpUtil = new HttpClient();
									 Log.i(mTest, UrlConst.getPortUrl()+"CanceltopAtDd");
									 httpUtil.post(UrlConst.getPortUrl()+"CanceltopAtDd", params, new HttpCallback(){
										 // 请求返回數據
										 @Override
										 public void onSuccess(String responseInfo) {
											 Toast.makeText(context, "取消置顶", Toast.LENGTH_SHORT).show();
									
											 // Only the shared field changes on success; the JSON
											 // already holds the new state.
											 bistop = true;
										 }
										// 请求失败回调
										 @Override
										 public void onFailure(int code, String content){
											 Log.i(mTest, "置顶失败>>>>");
											 try {
												 // Restores the pinned state overwritten before the
												 // request; notifyDataSetChanged then redraws the
												 // label from it.
												 data.put("IsTop", "True");
											 } catch (Exception e) {
											 }
											 notifyDataSetChanged();
										 }
									 });
								}else{
									
										((TextView)v).setText("已置顶");
									HttpParams params = new HttpParams();
									 params.put("groupId",groupId+"");
									 params.put("titleId", zhiding);
									 type = 0;
									 params.put("type",type);
									 Log.i(mTest, groupId+","+zhiding+","+type+",>>>>>>");
									 HttpClient httpUtil = new HttpClient();
									 httpUtil.post(UrlConst.getPortUrl()+"StickAtDa", params, new HttpCallback(){
										 // 请求返回數據
										 @Override
										 public void onSuccess(String responseInfo) {
											 super.onSuccess(responseInfo);
											 Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
											 bistop = false;
										 }
										// 请求失败回调
										 @Override
										 public void onFailure(int code, String content){
											 try {
												 // Restores the unpinned state overwritten before the
												 // request, then rebinds.
												 data.put("IsTop", "False");
											 } catch (Exception e) {
											 }
											 notifyDataSetChanged();
										 }
									 });
										
								
								}
			
								
							}
						});
						}else{
							holdView.tv_tongdai_zhiding.setVisibility(View.GONE);
						}
						
				
		return convertView;
	}
	
	   	 
	/**
	 * Replaces the data and rebinds.
	 */
	public void setArray(JSONArray array,int groupHolderid){
		this.array = array;
		// The new holder id applies to every row rebound by the notifyDataSetChanged call that
		// follows.
		this.groupHolderid = groupHolderid;
		notifyDataSetChanged();
	}
	
	public void internet(int type){
	}
	
	
}
