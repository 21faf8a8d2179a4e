/*
 * Shows a list of job positions held in a JSONArray, in one of three modes set by type ("0", "1"
 * or "2"), and handles taps on the buttons in each row. getView inflates or reuses a row and shows
 * only the buttons for the mode. It tags each button with its row position and draws the lock and
 * save icons from the item's "isauthor" and "isCollect" fields. onClick reads that tag, through
 * getPositonid, to find the item. It then opens InputPopup, confirms and posts a delete, flips the
 * saved state and posts it, or flips the lock state and posts it. The fields hoder, positionid,
 * isAudit and isCollect are shared across rows and are overwritten by each bind and each tap, so
 * they hold only the last row touched.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpParams;
import unnamed.ToastUtil;

public class ApplyListAdapter extends BaseAdapter implements View.OnClickListener {
	private String fPosition;
	Context context = null;
	JSONArray jsonArray = null;
	String type = null;
	/**
	 * Holds the holder of the row most recently bound in getView.
	 */
	ViewHoder hoder = null;
	/**
	 * Overwritten by getView for every bound row and by getPositonid on every tap, so it holds the
	 * id of whichever row was handled last.
	 */
	String positionid = null;
	/**
	 * Lock state taken from "isauthor". After getView it belongs to the last bound row, so onClick
	 * reloads it from the tapped row before flipping it.
	 */
	String isAudit = null;
	private String isDelete = null;
	/**
	 * The tapped row's saved state, read from its item's "isCollect" (rows start saved) and
	 * written back there when it flips.
	 */
	String isCollect = "1"; // 0 代表未收藏 1 代表已收藏

	/**
	 * 我的求职---职位信息
	 * 
	 * @param context
	 * @param jsonArray
	 * @param type
	 *            代表 : 0 投递记录 ; 1 我的收藏; 2 职位管理
	 */
	public ApplyListAdapter(Context context, JSONArray jsonArray, String type) {
		this.context = context;
		this.jsonArray = jsonArray;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Row count follows the array, so removing an item in the delete reply shrinks the list on
		// the next notifyDataSetChanged.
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
	 * 设定 默认 item 显示按键
	 */
	public void setVisibleImage() {
		// 将所有的按键设为 不可见
		hoder.iv_gengduo.setVisibility(View.GONE);
		// Works on the shared hoder field, so getView assigns hoder before calling this. The type
		// branch then turns back on only the buttons for its mode.
		hoder.iv_shoucang.setVisibility(View.GONE);
		hoder.iv_suoding.setVisibility(View.GONE);
		hoder.tv_mingpian.setVisibility(View.GONE);
		hoder.iv_shanchu.setVisibility(View.GONE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("进入适配器  convertVIew  ?  null ");
		// Button visibility is chosen only here, when a row is inflated. Reused rows keep the
		// visibility they got then.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_me_table_more, null);
			hoder.tv_name = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_name);
			hoder.tv_compp = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_desc);
			hoder.tv_gongzi = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_money);
			hoder.tv_time = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_time);
			hoder.tv_xueli = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_education);
			hoder.iv_gengduo = (TextView) convertView
					.findViewById(R.id.fragment_me_tab_job_more);
			hoder.tv_mingpian = (TextView) convertView
					.findViewById(R.id.shoucang_mingpian);
			hoder.iv_suoding = (ImageView) convertView
					.findViewById(R.id.job_item_suoding);
			hoder.iv_shoucang = (ImageView) convertView
					.findViewById(R.id.job_item_shoucang);
			hoder.iv_shanchu = (ImageView) convertView
					.findViewById(R.id.job_item_shanchu);
			setVisibleImage();
			// Mode "0" shows only the "more" text, "1" the save icon and card button, and "2" the
			// delete and lock icons. Any other type leaves all five hidden.
			if (type.equals("0")) {
				hoder.iv_gengduo.setVisibility(View.VISIBLE);
			} else if (type.equals("1")) {
				// 我的收藏
				hoder.iv_shoucang.setVisibility(View.VISIBLE);
				hoder.tv_mingpian.setVisibility(View.VISIBLE);
			} else if (type.equals("2")) {
				// 职位管理
				hoder.iv_shanchu.setVisibility(View.VISIBLE);
				hoder.iv_suoding.setVisibility(View.VISIBLE);
			}
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// All four buttons share this adapter as listener; onClick tells them apart by view id.
		hoder.iv_shanchu.setOnClickListener(this);
		hoder.iv_shoucang.setOnClickListener(this);
		hoder.iv_suoding.setOnClickListener(this);
		hoder.tv_mingpian.setOnClickListener(this);
		LogUtils.i("进入适配器  convertVIew  ?  null " + (convertView == null));
		JSONObject obj = jsonArray.optJSONObject(position);
		String name = obj.optString("positionname");
		positionid = obj.optString("positionid");
		String companyname = obj.optString("companyname");
		String xueli = obj.optString("xueli");
		String salary = obj.optString("salary");
		String updatetime = obj.optString("updatetime");
		isDelete = obj.optString("isdelete");
		isAudit = obj.optString("isauthor"); // 锁定状态
		// The position tag is how onClick finds the item. Rebinding a reused row overwrites it
		// with the new position.
		hoder.iv_shoucang.setTag(position);
		hoder.tv_mingpian.setTag(position);
		hoder.iv_shanchu.setTag(position);
		hoder.iv_suoding.setTag(position);
		hoder.tv_name.setText(name);
		hoder.tv_compp.setText(companyname);
		hoder.tv_xueli.setText(xueli);
		hoder.tv_gongzi.setText(salary);
		hoder.tv_time.setText(updatetime);
		LogUtils.i("name >>" + name);
		LogUtils.i("companyname >>" + companyname);
		LogUtils.i("xueli >>" + xueli);
		LogUtils.i("salary >>" + salary);
		LogUtils.i(" 职位id  id>>>>>" + positionid);
		LogUtils.i("isAudit>>>>" + isAudit);
		// "0" draws the locked icon and "1" the unlocked one. Any other value leaves whatever icon
		// the reused view last had.
		if (isAudit.equals("0")) {
			hoder.iv_suoding.setImageResource(R.drawable.job_suoding);
		} else if (isAudit.equals("1")) {
			hoder.iv_suoding.setImageResource(R.drawable.job_jiesuo_copy);
		}
		// A missing "isCollect" counts as "1", so only an explicit "0" draws job_shoucang_copy.
		hoder.iv_shoucang.setImageResource(obj.optString("isCollect", "1").equals("0")
				? R.drawable.job_shoucang_copy : R.drawable.job_shoucang_copy2);
		return convertView;
	}

	/**
	 * Turns a button's Integer tag into its item's trimmed "positionid" and also stores it in the
	 * field. For example, tag 2 with positionid " 15 " gives "15". It returns null when
	 * getJSONObject throws JSONException.
	 */
	final String getPositonid(View v) {
		String resu = null;
		try {
			int position = (Integer) v.getTag();
			positionid = jsonArray.getJSONObject(position).optString(
					"positionid").trim();
			LogUtils.i("positionid >>>>>>" + positionid);
			resu = positionid;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resu;
	}

	/**
	 * 静态类 ： 封装控件
	 * 
	 */
	public static class ViewHoder {
		/**
		 * Filled once per inflated row in getView and reached again through the row view's tag.
		 */
		TextView tv_name, // 职位名称
				tv_compp, // 公司
				tv_gongzi, // 工资
				tv_xueli, // 学历
				tv_time, // 添加时间
				tv_mingpian, // 选择名片投递
				iv_gengduo; // 更多
		ImageView iv_shanchu, // 删除
				iv_shoucang, // 收藏
				iv_suoding;// 锁定
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// context is cast to Activity here, so the adapter must be built with an Activity for this
		// button to work.
		case R.id.shoucang_mingpian:
			// 收藏———— 投递简历
			new InputPopup((Activity) context, getPositonid(v))
					.showPopupWindow();
			break;
		// The row is removed only after the user confirms and the server replies with a code other
		// than "500".
		case R.id.job_item_shanchu:
			// 职位管理—————- 删除

			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			ad.setTitle("提示:").setMessage("是否删除该职位?")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							HttpParams params = new HttpParams();
							LogUtils.i("delete position id >>>>>" + positionid);
							// The id and row are read when the user confirms, from the view captured
							// in the outer onClick.
							params.put("positionid", getPositonid(v));
							// Captured before the request so the reply removes the row that was
							// confirmed, not the one in the shared fields.
							final int row = (Integer) v.getTag();
							final String url = UrlConst.getPortUrl()
									+ "DeletePosition";
							SIKJHttp.getInstance().post(url, params,
									new HttpCallback() {

										@Override
										public void onFailure(int errorNum,
												String msg) {
											super.onFailure(errorNum, msg);
											ToastUtil.show(context, context.getString(R.string.network_error));
										}

										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											try {
												JSONObject obj = new JSONObject(
														t)
														.getJSONObject("result");
												String errorCode = obj.getString("error_code");
												// Only error_code "500" counts as failure; any other
												// code shows success and takes the row out of the list. A
												// reply without "result" or "error_code" throws, is
												// caught, and shows nothing.
												if (errorCode.equals("500")) {
													ToastUtil.show(context, context.getString(R.string.network_error));
												} else {
													ToastUtil.show(context, "删除成功!");
													// Removing shifts later items down by one.
													// notifyDataSetChanged rebinds the rows, which
													// renumbers their position tags to match.
													jsonArray.remove(row);
													notifyDataSetChanged();
													dialog.dismiss();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
						}
					}).show();
			break;
		case R.id.job_item_shoucang:
			// 收藏职位
			ToastUtil.show(context, "收藏");

			// The icon flips before the request is sent. The toast in onSuccess reads the row's
			// state at reply time, so it reports the state chosen here.
			final JSONObject row = jsonArray.optJSONObject((Integer) v.getTag());
			// Defaults to "1" as getView does. "0" becomes "1" and "1" becomes "0"; any other
			// value leaves both the state and the icon as they were.
			isCollect = row.optString("isCollect", "1");
			if (isCollect.equals("0")) {
				isCollect = "1";
				((ImageView) v).setImageResource(R.drawable.job_shoucang_copy2);
			} else if (isCollect.equals("1")) {
				isCollect = "0";
				((ImageView) v).setImageResource(R.drawable.job_shoucang_copy);
			}
			try {
				// Writing back to the item lets getView redraw the new state when the row is
				// rebound. A failed put is ignored.
				row.put("isCollect", isCollect);
			} catch (Exception e1) {
			}

			HttpParams p = new HttpParams();
			// favorcontent carries the position id and the user token is trimmed before sending.
			p.put("favorcontent", getPositonid(v));
			p.put("type", "2");// 2 职位
			p.put("token", LocalBusiness.getUserToken().trim());
			final String url = UrlConst.getPortUrl() + "FavouriteNews";
			SIKJHttp.getInstance().post(url, p, new HttpCallback() {

				@Override
				public void onFailure(int errorNum, String msg) {
					super.onFailure(errorNum, msg);
					ToastUtil.show(context, context.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						String errorCode = new JSONObject(t).getJSONObject("result")
								.getString("error_code");
						isCollect = row.optString("isCollect");
						if (errorCode.equals("500")) {
							ToastUtil.show(context, context.getString(R.string.network_error));
						} else {
							if (isCollect.equals("0")) {
								ToastUtil.show(context, "取消收藏成功!");
							} else if (isCollect.equals("1")) {
								ToastUtil.show(context, "收藏成功!");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		// Flips the state locally and redraws the list first, then tells the server the new value.
		case R.id.job_item_suoding:
			// 职位锁定 解锁
			int position = (Integer) v.getTag();
			LogUtils.i("action  是否锁定>>>>" + isAudit);
			// Read from the tapped row, because the field still holds the last bound row. For
			// example, "0" becomes "1" and the row then draws the unlocked icon.
			isAudit = jsonArray.optJSONObject(position).optString("isauthor");
			if (isAudit.equals("0")) {
				isAudit = "1";
			} else if (isAudit.equals("1")) {
				isAudit = "0";
			}

			try {
				jsonArray.optJSONObject(position).put("isauthor", isAudit);
			} catch (Exception e1) {
			}
			// Rebinding makes getView draw the flipped icon at once.
			notifyDataSetChanged();
			HttpParams params = new HttpParams();
			params.put("positionid", getPositonid(v));
			// The action sent is the flipped value, not the previous one.
			params.put("action", isAudit);
			final String address = UrlConst.getPortUrl() + "OpenPosition";
			SIKJHttp.getInstance().post(address, params, new HttpCallback() {

				@Override
				public void onFailure(int errorNum, String msg) {
					super.onFailure(errorNum, msg);
					ToastUtil.show(context, context.getString(R.string.network_error));
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						LogUtils.i("锁定数据>>>>>" + t);
						// Reads the value stored before the request, which is the state the tap
						// chose.
						isAudit = jsonArray.optJSONObject(position).optString("isauthor");
						String errorCode = new JSONObject(t).getJSONObject("result")
								.getString("error_code");
						// On error code 500 the row and its icon go back to the state they had
						// before the tap.
						if (errorCode.equals("500")) {
							ToastUtil.show(context, "锁定失败");
							// Example: a tap turned "0" into "1"; on "500" it goes back to "0", is
							// stored again, and the locked icon is set.
							isAudit = isAudit.equals("0") ? "1" : "0";
							jsonArray.optJSONObject(position).put("isauthor", isAudit);
							((ImageView) v).setImageResource(isAudit.equals("0") ? R.drawable.job_suoding : R.drawable.job_jiesuo_copy);
						} else {
							// On success the icon is set from the stored value, using the same
							// mapping as getView.
							if (isAudit.equals("0")) {
								((ImageView) v)
										.setImageResource(R.drawable.job_suoding);
								ToastUtil.show(context, "锁定成功");
							} else if (isAudit.equals("1")) {
								((ImageView) v)
										.setImageResource(R.drawable.job_jiesuo_copy);
								ToastUtil.show(context, "解锁成功");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		}
	}
}
