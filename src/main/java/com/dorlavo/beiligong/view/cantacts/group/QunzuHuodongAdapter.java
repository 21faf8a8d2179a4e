/*
 * Lists group activities from a JSON array whose rows each hold an AtInfoList object, and lets
 * group managers pin or unpin a row. The constructor sets isAnage when the current user id is in
 * the manager list; together with the flag "校友活动" this makes each row's pin label visible. getView
 * binds the fields, reads IsTop to set the label and mIsTop, and attaches a click listener. That
 * listener flips the row's IsTop, changes the label at once, and posts CanceltopAtDd or StickAtDa
 * to the port URL. When a post fails, the callback restores IsTop and calls notifyDataSetChanged,
 * so the label is redrawn from the data.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;

/**
 * 群组活动Adapter
 */
public class QunzuHuodongAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's array, which is kept by reference, so IsTop writes made on a
	 * tap land in the caller's data.
	 */
	private JSONArray jsonArray = new JSONArray();
	/**
	 * Scratch object: after getView it holds the last bound row's AtInfoList.
	 */
	private JSONObject jsonObject = new JSONObject();
	private JSONObject tempObject = new JSONObject();
	private LayoutInflater inflater;
	Context context;
	private String flag;
	String groupId;
	/**
	 * Overwritten on each bind; the click listener uses the tapped view v, not this field.
	 */
	private View view;
	private boolean isSearch;
	private QunzuHuodongAdapterViewHolder holder;
	private ArrayList<String> mAnages;
	private boolean isAnage;

	/**
	 * Each bind appends the row's Id, so a row bound twice appears twice.
	 */
	ArrayList<String> list = new ArrayList<String>();

	public QunzuHuodongAdapter(Context context, JSONArray data, String flag,
			String groupId, ArrayList<String> anages) {
		this.context = context;
		this.jsonArray = data;
		inflater = LayoutInflater.from(context);
		this.flag = flag;
		this.groupId = groupId;
		this.mAnages = anages;
		// isAnage becomes true on any match and is never reset; an empty manager list leaves it
		// false.
		for (int i = 0; i < anages.size(); i++) {
			String m = anages.get(i);
			LogUtils.i("每次的anagerid >>>>" + m);
			LogUtils.i("LocalBusiness.getUserId() >>>" + LocalBusiness.getUserId());
			if (LocalBusiness.getUserId().equals(m)) {
				isAnage = true;
			}
		}

	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both pin branches set these to 1 and 0 while putting them into the request.
	 */
	int type, device;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 view=convertView;
		 // A fresh holder is made on each call, but for a recycled view it is replaced by the one
		 // in the tag.
		 holder = new QunzuHuodongAdapterViewHolder();
		if (view == null) {
				view = inflater
						.inflate(R.layout.item_cantacts_choicequnzhu, null);
				holder.iv_atyicon = (ImageView) view.findViewById(R.id.iv_atyicon);
				holder.tv_atytitle = (TextView) view
						.findViewById(R.id.tv_atytittle);
				holder.tv_position=(TextView)view.findViewById(R.id.tv_jiayuanquan_distance);
				holder.tv_startendtime = (TextView) view
						.findViewById(R.id.tv_atystartendtime);
				holder.tv_atytype = (TextView) view
						.findViewById(R.id.tv_atyposition);
				holder.tv_atystate = (TextView) view
						.findViewById(R.id.tv_atystate);
				holder.tv_publictime = (TextView) view
						.findViewById(R.id.tv_atypublictime);
				view.setTag(holder);
		} else {
			holder = (QunzuHuodongAdapterViewHolder)view.getTag();
		}
		// Runs on every bind, so a recycled view shows its new row. getJSONObject throws if the
		// row or AtInfoList is missing; the empty catch then leaves the remaining fields as they were.
		try {
			tempObject = jsonArray.getJSONObject(position);
			jsonObject = tempObject.getJSONObject("AtInfoList");
			ImageLoader.getInstance().displayImage(jsonObject.optString("Cover"),
					holder.iv_atyicon, MyApplication.hotactivity);
			holder.tv_atytitle.setText(jsonObject.optString("Title"));
			holder.tv_position.setText(jsonObject.optString("Address"));
			holder.tv_startendtime.setText(TimeUtil.subTime(
					jsonObject.optString("StartTime"),
					jsonObject.optString("EndTime")));
			holder.tv_atytype.setText(jsonObject
					.optString("ActivityType"));
			holder.tv_atystate.setText(TimeUtil.atvState(
					jsonObject.optString("StartTime"),
					jsonObject.optString("EndTime")));
			holder.tv_publictime.setText(TimeUtil
					.publishTime(jsonObject.optString("CreateTime")));

		} catch (Exception e) {

		}
		//置顶功能
		try {
			// IsTop "1" labels the row pinned and sets mIsTop true, and "2" labels it unpinned.
			// Any other value leaves the label a recycled view already had.
			String isTop = jsonArray.getJSONObject(position)
					.optJSONObject("AtInfoList").optString("IsTop");
			holder.id = jsonArray.getJSONObject(position)
					.optJSONObject("AtInfoList").optString("Id");
			LogUtils.i("执行了获取id 操作 >>>>>>" + holder.id);
			list.add(holder.id);
			if (isTop.equals("1")) {
				((TextView) view.findViewById(R.id.tv_offical_huodong_setTop))
						.setText("已置顶");
				mIsTop = true;
			} else if (isTop.equals("2")) {
				((TextView) view.findViewById(R.id.tv_offical_huodong_setTop))
						.setText("置顶");
				mIsTop = false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//如果是校友活动  并且是管理员
		if (flag.equals("校友活动") && isAnage) {
			((TextView) view.findViewById(R.id.tv_offical_huodong_setTop))
					.setVisibility(View.VISIBLE);
		}
		//设置点击置顶事件
		((TextView) view.findViewById(R.id.tv_offical_huodong_setTop))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtils.i("当前点击的position  点击时>>>>" + position);
						// 按位置取活动id，list 会因重复调用 getView 而错位
						String id = jsonArray.optJSONObject(position)
								.optJSONObject("AtInfoList").optString("Id");
						LogUtils.i("用户id >>>>>"+LocalBusiness.getUserId());
						// The tapped row's own IsTop picks cancel or pin, and its item takes
						// the new value, so a rebind shows it. The label changes at once; a
						// failure puts the value back.
						JSONObject item = jsonArray.optJSONObject(position).optJSONObject("AtInfoList");
						mIsTop = item.optString("IsTop").equals("1");
						try {
							item.put("IsTop", mIsTop ? "2" : "1");
						} catch (JSONException e) {
						}
						if (mIsTop) {
							((TextView) v.findViewById(R.id.tv_offical_huodong_setTop))
									.setText("置顶");
							// The cancel request sends titleId, type and device only; the pin
							// request also sends groupId.
							HttpParams params = new HttpParams();
							params.put("titleId", id);
							params.put("type", type = 1);
							params.put("device", device = 0);
							HttpClient client = new HttpClient();
							LogUtils.i("活动置顶取消  -- id>>>>>>" + id);
							client.post(UrlConst.getPortUrl() + "CanceltopAtDd",
									params, new HttpCallback() {

										@Override
										public void onSuccess(String result) {
											Toast.makeText(context, "取消置顶", Toast.LENGTH_SHORT).show();
											mIsTop = false;
										}

										@Override
										public void onFailure(int errorNo, String strMsg) {
											try {
												item.put("IsTop", "1");
											} catch (JSONException e) {
											}
											notifyDataSetChanged();
										}

									});
						} else {
							((TextView) v.findViewById(R.id.tv_offical_huodong_setTop))
									.setText("已置顶");
							HttpParams params = new HttpParams();
							params.put("groupId", groupId);
							params.put("titleId", id);
							params.put("type", type = 1);
							params.put("device", device = 0);
							HttpClient client = new HttpClient();
							LogUtils.i("活动置顶成功  -- id>>>>>>" + id);
							client.post(UrlConst.getPortUrl() + "StickAtDa", params,
									new HttpCallback() {
										@Override
										public void onSuccess(String result) {
											// Calls HttpCallback's own onSuccess before showing
											// the toast; the cancel callback does not.
											super.onSuccess(result);
											Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
											mIsTop = true;
											
										}

										@Override
										public void onFailure(int errorNo, String strMsg) {
											try {
												item.put("IsTop", "2");
											} catch (JSONException e) {
											}
											notifyDataSetChanged();
										}

									});
						}

					}
				});

		return view;
	}

	/**
	 * The state of the row bound or tapped most recently; a tap first sets it from its own row.
	 */
	boolean mIsTop;

}
