/*
 * Shows a letter-grouped list of Content items and prints a section letter only on the first row
 * of each run of equal letters, so equal letters must sit next to each other to get one header
 * each. Each row's QunMemberAdaterViewHolder is kept in the view tag. The adapter's holder field
 * points at the row being bound, and setCheck and hitPhone read it. isEdit controls the selection
 * icons, and getFirstPosition maps a letter to the row where it starts. sendDelMemberRequest sends
 * a group delete using the group id and type read from the MemberActivity.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

/**
 * 群成员适配器
 */
public class QunMemberAdater extends BaseAdapter {
	/**
	 * 联系人上下文
	 */
	MemberActivity context;
	/**
	 * 联系人数据
	 */
	List<Content> showData;

	/**
	 * When true, rows show the selection icon, but the current user's row keeps the space with an
	 * invisible icon.
	 */
	boolean isEdit = false;
	/**
	 * 判断是否是删除状态
	 */
	public boolean deleteFlag;

	public QunMemberAdater(MemberActivity context, List<Content> showData,
			SelectHanlder selectHanlder) {
		super();
		this.context = context;
		this.showData = showData;
		this.selectHanlder = selectHanlder;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return showData == null ? 0 : showData.size();
	}

	@Override
	public Content getItem(int position) {

		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call, so setCheck and hitPhone must run during that same bind to
	 * reach the right row.
	 */
	QunMemberAdaterViewHolder holder;

	String phone = null;

	/**
	 * 获取列表数据
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qunzhumember_adater_item, null);
			holder = new QunMemberAdaterViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (QunMemberAdaterViewHolder) convertView.getTag();

		}
		final Content content = showData.get(position);
		// For letters A, A, B, rows 0 and 2 show a header and row 1 hides it; row 0 always shows
		// one.
		if (position != 0) {

			String temp = showData.get(position - 1).getLetter();
			if (content.getLetter().equals(temp)) {
				holder.letter.setVisibility(View.GONE);
			} else {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(content.getLetter());
			}
		} else {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(content.getLetter());
		}
		LogUtils.i("字母letter----->" + content.getLetter());

		// The Content's JSON object supplies iconimg, username, classname and company.
		ImageLoader.getInstance().displayImage(content.getObject().optString("iconimg"), holder.heads,
				MyApplication.headPic);

		holder.name.setText(content.getObject().optString("username"));

		holder.kemu.setText(content.getObject().optString("classname"));

		holder.location.setText(content.getObject().optString("company"));

		setCheck(content);

		// Stores the row position on the phone icon under the tag_object key, next to the listener
		// set just after.
		holder.phone.setTag(R.id.tag_object, Integer.valueOf(position));

		hitPhone();

		return convertView;
	}

	/**
	 * Attaches a new listener tied to this adapter on every bind.
	 */
	private void hitPhone() {
		holder.phone.setOnClickListener(new QunMemberAdaterPhoneListener(this));
	}

	/**
	 * Outside edit mode every row hides the icon with GONE. In edit mode only the current user's
	 * row uses INVISIBLE, so row heights stay the same.
	 */
	private void setCheck(Content content) {
		if (isEdit) {
			holder.select.setVisibility(View.VISIBLE);
			if (LocalBusiness.getUserId().equals(
					content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.select.setVisibility(View.GONE);
			if (LocalBusiness.getUserId().equals(
					content.getObject().optString("userid"))) {
				holder.select.setVisibility(View.GONE);
			}
		}

	}

	private SelectHanlder selectHanlder;

	public void setSelectHanlder(SelectHanlder selectHanlder) {
		this.selectHanlder = selectHanlder;
	}

	/**
	 * 设置数据
	 * 
	 * @param showData
	 */
	public void setShowData(List<Content> showData) {
		// Swaps the list without notifying, so the caller must call notifyDataSetChanged.
		this.showData = showData;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * 获取字母首次出现的位置
	 * 
	 * @param letter
	 * @return
	 */
	public int getFirstPosition(String letter) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getLetter().equals(letter)) {
				return i;
			}
		}
		return -1;
	}


	public void removeList(String userId) {


	}


	private JSONArray dataArray;
	private int itemPosition = -1;

	/**
	 * Removes an entry from the array's private values list through reflection, ignoring negative
	 * and past-end positions.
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


	/**
	 * 发送删除成员请求
	 * 
	 * @param uid
	 */
	public void sendDelMemberRequest(String uid) {

		LogUtils.i("uid-------------->" + uid);
		// The MemberActivity is passed to createModel. idlist gets the single uid string, not a
		// JSON array.
		EBusinessType.DelGroupMember
				.createModel(context)
				.batching()
				.putReqParam("groupid", context.groupId)
				.putReqParam("type", context.type)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("idlist", uid)
				.requestData();
	}

}
