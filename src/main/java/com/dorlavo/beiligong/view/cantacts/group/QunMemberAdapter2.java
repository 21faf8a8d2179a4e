/*
 * Backs a grid of group members built from a JSON array. When type is 0 it adds tiles after the
 * members: an add tile at index length and, for admins only, a delete tile at length+1. getView
 * binds each row through setViewData and then operateShow. One onClick handles taps on rows and on
 * each row's delete mark, using the position tags set during binding. sendDelMemberRequest records
 * the row in itemPosition before the request, and onSucceed removes that row from the array and
 * redraws. Call the setters for group id, holder id, admin, delete mode and mtype before binding
 * or sending, because display and the request both read those values.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageManager;
import unnamed.DataMap;
import unnamed.ToastUtil;
import unnamed.DataManager;

/**
 *
 * 群成员
 */
public class QunMemberAdapter2 extends BaseAdapter implements OnClickListener,
		IBusinessHandle {
	/**
	 * Used to inflate rows, read strings, build the dialog and show toasts, and returned by
	 * getContext for the business request.
	 */
	private Activity activity;
	/**
	 * 群主id
	 */
	private String groupHolderid;
	/**
	 * 当前用户是否是管理员
	 */
	private boolean isGroupAdmin = false;
	/**
	 * 是否可删除
	 */
	private boolean isDel = false;
	/**
	 * 成员列表
	 */
	private JSONArray dataArray;
	/**
	 * 群id
	 */
	private String groupId;

	/**
	 * Sent as the request's type parameter and set through setmTyep. It is separate from type,
	 * which picks the JSON keys and the tile count.
	 */
	private int mtype;
	/**
	 * Stays -1 until a delete request is sent. JsonArrayRemove ignores negative positions, so a
	 * success before any request removes nothing.
	 */
	private int itemPosition = -1;

	/**
	 * Controls the add tile: members open the contact picker, and anyone else gets a toast.
	 */
	private boolean isMember = false;

	/**
	 * The array is kept by reference, so removals made through JsonArrayRemove also change the
	 * caller's array.
	 */
	public QunMemberAdapter2(Activity activity, JSONArray dataArray,
			int type) {
		this.activity = activity;
		this.dataArray = dataArray;
		this.type = type;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	/**
	 * The cancel button has no listener and only dismisses the dialog. The confirm button hands
	 * this adapter and the row position to DelMemberListener.
	 */
	private void delMember(int position) {
		Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除吗?");
		builder.setPositiveButton(activity.getString(R.string.btn_sure),
				new DelMemberListener(this, position));
		builder.setNegativeButton(activity.getString(R.string.btn_cancle), null);
		builder.create().show();
	}

	/**
	 * Collects each member's userid in array order and passes the list to the contact picker as
	 * banSelectIds.
	 */
	private List<String> getExistId() {
		List<String> list = new ArrayList<String>();
		int length = dataArray.length();
		for (int i = 0; i < length; i++) {
			list.add(dataArray.optJSONObject(i).optString("userid"));
		}
		return list;
	}

	/**
	 * With 5 members, position 5 gets the add icon and label and position 6 gets the delete ones;
	 * member positions are left alone. Tiles reach getView only when getCount includes them, which
	 * happens only for type 0.
	 */
	private void operateShow(int position, Holder holder) {
		int addShowPosition = dataArray.length();
		if (position == addShowPosition) {
			holder.iv_image.setImageResource(R.drawable.team_group_add);
			holder.tv_name.setText(activity.getString(R.string.team_member_add));
		} else {
			// Moves from the add-tile index to the delete-tile index, length+1.
			++addShowPosition;
			if (position == addShowPosition) {
				holder.iv_image.setImageResource(R.drawable.team_group_delete);
				holder.tv_name
						.setText(activity.getString(R.string.team_member_del));
			}
		}
	}

	/**
	 * Sends one userid in the id list and stores the position, so the success callback knows which
	 * row to drop.
	 */
	final void sendDelMemberRequest(int position) {
		JSONArray idl = new JSONArray();
		itemPosition = position;
		idl.put(dataArray.optJSONObject(position).optString("userid"));
		// The adapter itself is passed to createModel, and it implements onSucceed, onErrorResult
		// and onCancel.
		EBusinessType.DelGroupMember.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", mtype)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("idlist", idl).requestData();
	}

	public void setIsGroupAdmin(boolean param) {
		isGroupAdmin = param;
	}

	public void setIsDel(boolean param) {
		this.isDel = param;
	}

	public void setGroupHolderid(String holderId) {
		groupHolderid = holderId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * onClick reads the position tag on iv_image, so it is set on every row, tiles included. Tile
	 * rows hide both marks and return before any member item is read.
	 */
	private void setViewData(int position, Holder holder) {
		holder.iv_image.setTag(position);
		if (position >= dataArray.length()) {
			holder.iv_exit.setVisibility(View.GONE);
			holder.iv_header.setVisibility(View.GONE);
			return;
		}
		JSONObject item = dataArray.optJSONObject(position);
		if (dataArray.length() != 0)
			switch (type) {
			case 0:
			case 2:
				ImageLoader.getInstance().displayImage(item.optString("iconimg"), holder.iv_image,
						MyApplication.headPic);
				holder.tv_name.setText(item.optString("username"));
				break;
			case 1:
				ImageLoader.getInstance().displayImage(item.optString("Icon"), holder.iv_image,
						MyApplication.headPic);
				holder.tv_name.setText(item.optString("UserName"));
				break;

			}
		// The userid key is lowercase for every type; it drives both the holder mark and the
		// delete mark.
		String userid = item.optString("userid");
		if (userid.equals(groupHolderid)) {
			holder.iv_header.setVisibility(View.VISIBLE);
		} else {
			holder.iv_header.setVisibility(View.GONE);
		}
		// A delete mark needs delete mode, an admin viewer, and a member who is neither the
		// current user nor the holder. Its tag holds the position that onClick reads.
		if (isDel && isGroupAdmin && !userid.equals(LocalBusiness.getUserId())
				&& !userid.equals(groupHolderid)) {
			holder.iv_exit.setTag(position);
			holder.iv_exit.setVisibility(View.VISIBLE);
		} else {
			holder.iv_exit.setVisibility(View.GONE);
		}
	}




	/**
	 * Picks which JSON key set is read, and turns on the extra tiles only when it is 0.
	 */
	private int type;

	// 打开选择联系人页面
	private void toSelectCantacts() {
		DataMap pp = DataManager.getData(PageDataKey.selectContact);
		pp.put("xuanChuLiFangShi", 0);
		pp.put("src_type", 1);
		pp.put("banSelectIds", getExistId());
		PageManager.goPage(PageDataKey.selectContact);
	}

	/**
	 * Gets JSONArray's private values list through reflection and removes the entry in place.
	 * Later entries shift down, so [a,b,c,d] with pos 2 becomes [a,b,d]. Positions that are
	 * negative or past the end are ignored. A JSONArray without a field of that name throws
	 * NoSuchFieldException.
	 */
	public void JsonArrayRemove(int pos) throws IllegalAccessException,
			NoSuchFieldException {

		if (pos < 0)
			return;
		Field valuesField = JSONArray.class.getDeclaredField("values");
		valuesField.setAccessible(true);
		List values = (List) valuesField.get(dataArray);

		if (pos < values.size()) {
			values.remove(pos);

		}
	}

	@Override
	public int getCount() {
		if (dataArray == null) {
			return 0;
		}
		int commonCount = dataArray.length();
		if (type == 0) {
			if (isGroupAdmin) {
				commonCount = commonCount + 2;
			} else {
				commonCount++;
			}
		}
		return commonCount;
	}

	@Override
	public Object getItem(int position) {
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.team_manager_item_layout, null);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_detail_comment);
			holder.iv_exit = (ImageView) convertView
					.findViewById(R.id.iv_exit_mark);
			holder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_holder_head);
			holder.iv_exit.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// setViewData runs first so tile rows hide both marks; operateShow then draws the tile
		// icon and label.
		setViewData(position, holder);
		operateShow(position, holder);
		return convertView;
	}

	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_exit_mark) {
			delMember((Integer) v.getTag());
		} else {
			ImageView image = (ImageView) v.findViewById(R.id.iv_image);
			int position = (Integer) image.getTag();
			int addposition = dataArray.length();
			if (position == addposition) {
				// 添加
				if (isMember) {
					toSelectCantacts();
				} else {
					ToastUtil.show(activity, "你不是群成员，请点击申请加入吧");
				}
			} else {
				++addposition;
				if (position == addposition) {
					// Tapping the delete tile toggles delete mode and rebinds the grid to show or
					// hide the marks. While it is on, tapping a member does not open the profile.
					isDel = !isDel;
					notifyDataSetChanged();
				} else if (!(isDel)) {
					String userId = dataArray.optJSONObject(position).optString("userid");
					// Puts the tapped member's userid into the peopleInfo page data before opening
					// that page.
					DataMap param = DataManager.getData(PageDataKey.peopleInfo);
					param.put("srcPeopleFriendId", userId);
					PageManager.goPage(PageDataKey.peopleInfo);
				}
			}
		}
	}

	/**
	 * Row views kept in the row's tag when it is inflated and read back when the row is recycled.
	 */
	private class Holder {
		/**
		 * 图像
		 */
		ImageView iv_image;
		/**
		 * 名字
		 */
		TextView tv_name;
		/**
		 * 删除图标
		 */
		ImageView iv_exit;
		/**
		 * 群主标记
		 */
		ImageView iv_header;

	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject backData, Object data) {
		if (type == EBusinessType.DelGroupMember) {
			try {
				JsonArrayRemove(itemPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public void onErrorResult(EBusinessType type, String resultCode,
			String resultNote, Object data) {

		ToastUtil.show(activity, "操作失败，请重新操作！");

	}

	@Override
	public void onCancel(EBusinessType type, Object data) {

	}

	/**
	 * Sets mtype, which is sent with the next delete request.
	 */
	public void setmTyep(int mType) {
		mtype = mType;

	}

}
