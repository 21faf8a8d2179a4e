/*
 * Shows a group's members in two views: a one-row avatar grid and a list sorted by initial letter.
 * Both are built from the "memberlist" array in the allData extra. A member of "masterids" may
 * long-press a list row to delete that member. The uid is kept in delId, and when DelGroupMember
 * succeeds, onSucceed removes that uid from both the sorted contents and the shared members array,
 * then refreshes both adapters and resizes the grid. The first master id is treated as the holder:
 * the holder cannot be deleted, and it is passed to the grid adapter.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.DensityUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.widget.GridView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtil;

/**
 * A group's members (extras groupId, mtype, allData: the group's details): an avatar grid and a list
 * by initial letter, where the holder or an admin deletes a member with a long press.
 */
public class MemberActivity extends BaseActivity {
	/**
	 * Character i of FIRSTS is the first character that collates under letter i of LETTERS. Both
	 * strings are 23 long, and I, U and V have no entry, so letter never returns them.
	 */
	private static final String FIRSTS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	String groupId;
	int type;
	private JSONArray members;
	private final List<Content> contents = new ArrayList<Content>();
	private QunMemberAdater listAdapter;
	private QunMemberAdapter2 gridAdapter;
	private GridView grid;
	/**
	 * Holds the uid sent for deletion until the reply comes back.
	 */
	private String delId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		groupId = getIntent().getStringExtra("groupId");
		type = getIntent().getIntExtra("mtype", 0);
		JSONObject all;
		try {
			all = new JSONObject(getIntent().getStringExtra("allData"));
		} catch (JSONException e) {
			all = new JSONObject();
		}
		members = all.optJSONArray("memberlist");
		final JSONArray masters = all.optJSONArray("masterids");
		final String me = LocalBusiness.getUserId();
		boolean admin = false;
		// The user counts as an admin when any master id equals the stored user id.
		for (int i = 0; i < masters.length(); i++) {
			admin |= masters.optString(i).equals(me);
		}
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			contents.add(new Content(letter(m.optString("username")), m));
		}
		// Collections.sort is stable, so members with the same letter keep their JSON order. "#"
		// sorts before "A" because '#' comes earlier in char order.
		Collections.sort(contents, (a, b) -> a.getLetter().compareTo(b.getLetter()));
		grid = (GridView) findViewById(R.id.gv);
		// The grid shares the same members array, so removals in onSucceed show up there too.
		gridAdapter = new QunMemberAdapter2(this, members, 2);
		gridAdapter.setGroupHolderid(masters.optString(0));
		grid.setAdapter(gridAdapter);
		fitGrid();
		ListView list = (ListView) findViewById(R.id.lv_member);
		listAdapter = new QunMemberAdater(this, contents, null);
		list.setAdapter(listAdapter);
		if (admin) {
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					final String uid = listAdapter.getItem(position).getObject().optString("userid");
					// Long-pressing your own row or the holder's row does nothing, and returning
					// false lets the press go on as usual.
					if (uid.equals(me) || uid.equals(masters.optString(0))) {
						return false;
					}
					new AlertDialog.Builder(MemberActivity.this).setMessage("你确定要删除吗?")
							.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									delId = uid;
									// The list adapter sends the request, and the reply comes back
									// to this page's onSucceed.
									listAdapter.sendDelMemberRequest(uid);
								}
							}).setNegativeButton(R.string.btn_cancle, null).show();
					return true;
				}
			});
		}
	}

	private void fitGrid() {
		// Each member gets 61 dp and one column, so all avatars sit in one row. For example, 5
		// members at density 2 give 122 × 5 = 610 px.
		grid.getLayoutParams().width = DensityUtils.dip2px(this, 61) * members.length();
		grid.setNumColumns(members.length());
		grid.requestLayout();
	}

	/** The initial of a name: its first Latin letter, or the pinyin initial of its first Chinese character. */
	static String letter(String name) {
		// An empty name becomes '#'. That is below 128 and not a letter, so it yields "#".
		char c = name.isEmpty() ? '#' : name.charAt(0);
		if (c < 128) {
			// ASCII letters are upper-cased, and digits or symbols become "#".
			return Character.isLetter(c) ? String.valueOf(c).toUpperCase(Locale.US) : "#";
		}
		Collator collator = Collator.getInstance(Locale.CHINA);
		// Scans from Z down and returns the first boundary that c collates at or after. A
		// character before the first boundary gives "#".
		for (int i = FIRSTS.length() - 1; i >= 0; i--) {
			if (collator.compare(String.valueOf(c), FIRSTS.substring(i, i + 1)) >= 0) {
				return LETTERS.substring(i, i + 1);
			}
		}
		return "#";
	}

	@Override
	public void onSucceed(EBusinessType eBType, boolean isCache, JSONObject json, Object tag) {
		if (eBType != EBusinessType.DelGroupMember) {
			return;
		}
		// Only "response" 1 counts as success. Anything else shows the server's "failmsg".
		if (json.optInt("response") != 1) {
			ToastUtil.show(this, json.optString("failmsg"));
			return;
		}
		// The loop runs backwards so that removing an entry does not skip the next one.
		for (int i = contents.size() - 1; i >= 0; i--) {
			if (contents.get(i).getObject().optString("userid").equals(delId)) {
				contents.remove(i);
			}
		}
		for (int i = members.length() - 1; i >= 0; i--) {
			if (members.optJSONObject(i).optString("userid").equals(delId)) {
				members.remove(i);
			}
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		// The grid is resized because its width depends on the member count.
		fitGrid();
	}
}
