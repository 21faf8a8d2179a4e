/*
 * Drives a group's page (QunDetailActivity) and the screens it opens against the stub server. db()
 * reads the server's private store by reflection, so tests can check stored state directly. open()
 * starts the page with a group id and type, then waits until member count, post count and activity
 * count all match. Tests cover the header and member grid, pull-to-refresh and paging, joining a
 * private group, the activity tab, show-all lists, comments with smileys, member deletion and
 * dialing, and activity pinning.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import static com.dorlavo.beiligong.ScreenHost.settle;
import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.jcom.view.RefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.DataManager;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;
import com.dorlavo.beiligong.PageDataKey;

/** A group's page: details, posts, activities, joining, comments, members. */
@RunWith(RobolectricTestRunner.class)
public class QunDetailTest {
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();

	/**
	 * Returns the first record in the named array whose key field equals id, or null if there is
	 * none. The record is the server's live object, so reading it again later shows later changes.
	 */
	private JSONObject db(String kind, String key, String id) throws Exception {
		Field f = StubServer.class.getDeclaredField("db");
		f.setAccessible(true);
		JSONArray a = ((JSONObject) f.get(phone.server)).getJSONArray(kind);
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).optString(key).equals(id)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	private static QunDetailActivity open(String groupId, String count, int posts, String acts) throws Exception {
		// Type 2 is the default used for the group's ordinary view.
		return open(groupId, 2, count, posts, acts);
	}

	private static QunDetailActivity open(String groupId, int type, String count, int posts, String acts) throws Exception {
		Intent in = new Intent().putExtra("groupId", groupId).putExtra("type", type);
		QunDetailActivity a = Robolectric.buildActivity(QunDetailActivity.class, in).setup().get();
		// All three values must match at the same time, so a test starts only after the group
		// info, the posts and the activities have all been bound.
		waitFor(() -> count.equals(text(a, R.id.tv_number)) && rows(list(a)).getCount() == posts
				&& acts.equals(text(a, R.id.tv_activity)));
		return a;
	}

	private static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A missing view reads as an empty string, so a waitFor condition fails quietly instead of
		// throwing.
		return v == null ? "" : v.getText().toString();
	}

	private static RefreshListView list(Activity a) {
		return (RefreshListView) a.findViewById(R.id.tiezi_listView);
	}

	private static ListAdapter rows(ListView l) {
		// The list wraps its adapter to add header rows; the wrapped adapter gives the data rows
		// without header offsets.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	private static List<String> texts(View v) {
		return ScreenHost.texts(v, new ArrayList<String>());
	}

	private static void itemClick(ListView l, int row) {
		// performItemClick takes the wrapped position, so the header rows are added to the data
		// row.
		int pos = l.getHeaderViewsCount() + row;
		l.performItemClick(null, pos, l.getAdapter().getItemId(pos));
	}

	private static void touch(View v, int action, float y) {
		// Calls onTouchEvent on the list itself, skipping dispatch to children, so only the list's
		// own pull handling sees the gesture.
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/**
	 * kv holds alternating keys and values; an odd count would read past the end of the array.
	 */
	private static JSONObject post(String endpoint, String... kv) throws Exception {
		HttpParams p = new HttpParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// A one-slot array gives the callback somewhere to store the body, since a lambda can only
		// read effectively final locals.
		final String[] got = new String[1];
		new HttpClient().post(System.getProperty("beiligong.portUrl") + endpoint, p, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				got[0] = t;
			}
		});
		waitFor(() -> got[0] != null);
		return new JSONObject(got[0]);
	}

	@Test
	public void showsGroupRefreshesAndLoadsMore() throws Exception {
		QunDetailActivity a = open("1", "4人", 10, "2");
		assertEquals("公开", text(a, R.id.tv_issecret));
		assertEquals("12", text(a, R.id.tv_dynamic));
		assertEquals("2", text(a, R.id.tv_activity));
		GridView grid = (GridView) a.findViewById(R.id.gv);
		// Four members plus two extra tiles; the last tile is the delete toggle used in
		// deleteTileShowsAndHidesMarks.
		assertEquals(6, grid.getAdapter().getCount());
		assertTrue(texts(grid).containsAll(Arrays.asList("张伟", "李娜", "王强", "赵敏")));
		RefreshListView l = list(a);
		assertEquals("校友聚会照片", ((DynamicBean) rows(l).getItem(0)).title);
		// A comment is added on post 14 straight on the server, so only a refresh can show it on
		// the page.
		post("AddDynamicComment", "userid", "2", "token", "token2", "dynamicid", "14", "commentcomtent", "好");
		// A pull of 400 px from the top followed by release triggers a refresh. Row 1, post 14,
		// then shows one comment, while the count stays 10 because the refresh replaces the first
		// page.
		touch(l, MotionEvent.ACTION_DOWN, 0);
		touch(l, MotionEvent.ACTION_MOVE, 400);
		touch(l, MotionEvent.ACTION_UP, 400);
		waitFor(() -> texts(rows(l).getView(1, null, l)).contains("评论 1"));
		assertEquals(10, rows(l).getCount());
		// Scrolling to the end loads the second page, giving 12 rows. Row 1 keeps its post, so
		// paging neither duplicated nor reordered the first page.
		l.setSelection(l.getCount() - 1);
		waitFor(() -> rows(l).getCount() == 12);
		assertEquals("食堂新菜", ((DynamicBean) rows(l).getItem(11)).title);
		assertEquals("新书推荐", ((DynamicBean) rows(l).getItem(1)).title);
	}

	@Test
	public void nonMemberJoinsAClubWithAnswers() throws Exception {
		// Group 2 opened with type 3 is a private group the user has not joined: the join button
		// shows and opening posts is refused with a toast.
		QunDetailActivity a = open("2", 3, "2人", 1, "0");
		assertEquals("私密", text(a, R.id.tv_issecret));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bt_join).getVisibility());
		a.findViewById(R.id.ll_public_tiezi).performClick();
		assertEquals("你不是群成员，请点击申请加入吧", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bt_join).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup fields = (ViewGroup) d.findViewById(R.id.linearLayout);
		// The join dialog builds one row per question from the server, and each row holds a label
		// and an answer field.
		assertEquals(Arrays.asList("姓名", "班级"), texts(fields));
		((EditText) fields.getChildAt(0).findViewById(R.id.values)).setText("张伟");
		((EditText) fields.getChildAt(1).findViewById(R.id.values)).setText("计算机1班");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores each question followed directly by its answer, separated by commas.
		assertEquals("姓名张伟,班级计算机1班", db("groups", "groupid", "2").getJSONObject("members").getString("1"));
		// The page reloads when it receives the "groupbroadcast" intent; the member count then
		// reads 3 and the join button is hidden.
		a.sendBroadcast(new Intent("groupbroadcast"));
		waitFor(() -> "3人".equals(text(a, R.id.tv_number)));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.bt_join).getVisibility());
	}

	@Test
	public void activityTabThenPostsAgain() throws Exception {
		QunDetailActivity a = open("1", "4人", 10, "2");
		RefreshListView l = list(a);
		a.findViewById(R.id.tab_activity).performClick();
		// The tab swaps the same list's adapter for QunzuHuodongAdapter instead of opening a new
		// list.
		assertTrue(rows(l) instanceof QunzuHuodongAdapter);
		List<String> row = texts(rows(l).getView(0, null, l));
		assertTrue(row.toString(), row.containsAll(Arrays.asList("新年联欢会", "2026-12-31 19:00 至 2026-12-31 22:00", "联欢")));
		// The expected state comes from TimeUtil at test time, so the check follows the clock.
		assertTrue(row.contains(TimeUtil.atvState("2026-12-31 19:00:00", "2026-12-31 22:00:00")));
		itemClick(l, 0);
		// An activity row opens HotActivityDetail, with the activity id and a page URL on the
		// server as extras.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(HotActivityDetail.class.getName(), in.getComponent().getClassName());
		assertEquals("32", in.getStringExtra("Id"));
		assertTrue(in.getStringExtra("PostUrl").endsWith("files/activity.html"));
		a.findViewById(R.id.tab_dynamic).performClick();
		// Back on the posts tab, row 1 is post 14. It opens PostDetail through the shared page
		// data, and the null check confirms no second activity was started.
		itemClick(l, 1);
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(PostDetail.class.getName(), in.getComponent().getClassName());
		assertEquals("14", DataManager.getData(PageDataKey.postDetail).getString("dynamicid"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void showAllOpensListsWithAdminsAndHolder() throws Exception {
		// Restarts the server and signs in as user 3, so the lists are driven by a user other than
		// the group holder named in the extras.
		phone.server.stop();
		phone.server = ScreenHost.startServer();
		ScreenHost.signIn("3", "token3");
		QunDetailActivity a = open("1", "4人", 10, "2");
		RefreshListView l = list(a);
		View all = l.findViewById(R.id.tv_all_dynamic);
		((View) all.getParent()).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(DongtaiListActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1", in.getStringExtra("groupHolderid"));
		assertEquals(1, in.getIntExtra("QunZhuid", 0));
		// Built from the captured intent, so the list screen receives the extras the group page
		// sent.
		DongtaiListActivity d = Robolectric.buildActivity(DongtaiListActivity.class, in).setup().get();
		ListView dl = (ListView) d.findViewById(R.id.list_view_dongtai_list);
		waitFor(() -> dl.getAdapter() != null && rows(dl).getCount() == 10);
		int pos = dl.getHeaderViewsCount() + 1;
		assertEquals("14", ((JSONObject) dl.getAdapter().getItem(pos)).optString("dynamicid"));
		// The long click is called through the listener with a null view. Item 0 deletes post 14,
		// which disappears from both the list and the server.
		dl.getOnItemLongClickListener().onItemLongClick(dl, null, pos, dl.getAdapter().getItemId(pos));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		menu.getListView().performItemClick(null, 0, 0);
		waitFor(() -> rows(dl).getCount() == 9);
		assertNull(db("dynamics", "dynamicid", "14"));

		a.findViewById(R.id.tab_activity).performClick();
		((View) all.getParent()).performClick();
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityListActivity.class.getName(), in.getComponent().getClassName());
		ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class, in).setup().get();
		assertEquals(2, ((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void commentWithSmileyIsSentAndCounted() throws Exception {
		QunDetailActivity a = open("1", "4人", 10, "2");
		RefreshListView l = list(a);
		// getView binds a new row for post 0 rather than reading a laid-out child, so it always
		// reflects the adapter's current data.
		View row = rows(l).getView(0, null, l);
		assertTrue(texts(row).contains("评论 2"));
		row.findViewById(R.id.tv_post_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
		EditText input = (EditText) a.findViewById(R.id.et_qun_reply);
		input.setText("好看");
		// The cursor is set to the end and the input is made the current focus, since the smiley
		// is inserted at the focused field's selection.
		input.setSelection(2);
		shadowOf(a).setCurrentFocus(input);
		// bt_camera opens the smiley panel, and settle lets it lay out before its grid is looked
		// up.
		a.findViewById(R.id.bt_camera).performClick();
		settle(100);
		GridView smileys = (GridView) a.findViewById(R.id.gridview2);
		// Item 1 of gridview2 appends [s24].
		smileys.performItemClick(null, 1, 1);
		assertEquals("好看[s24]", input.getText().toString());
		a.findViewById(R.id.btn_send).performClick();
		// Sending raises the post's count from 2 to 3, clears the input, and the server stores the
		// text with the code as the third comment.
		waitFor(() -> texts(rows(l).getView(0, null, l)).contains("评论 3"));
		assertEquals("", input.getText().toString());
		JSONArray cs = db("dynamics", "dynamicid", "11").getJSONArray("comments");
		assertEquals("好看[s24]", cs.getJSONObject(2).getString("commentcontent"));
	}

	@Test
	public void membersByLetterDeleteAndDial() throws Exception {
		QunDetailActivity a;
		synchronized (phone.server) { // the server answers nothing yet: the entry is tapped before the group's details
			a = Robolectric.buildActivity(QunDetailActivity.class, new Intent().putExtra("groupId", "1").putExtra("type", 2)).setup().get();
			a.findViewById(R.id.ll_group_member).performClick();
		}
		// peek does not consume the intent, so the next call still returns the MemberActivity
		// intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent in = shadowOf(a).getNextStartedActivity();
		MemberActivity m = Robolectric.buildActivity(MemberActivity.class, in).setup().get();
		ListView l = (ListView) m.findViewById(R.id.lv_member);
		// Members are grouped under letter header rows, and each member row shows name and two
		// detail lines.
		assertEquals(Arrays.asList("L", "李娜", "管理2009级2班", "南京银行", "W", "王强"), texts(l).subList(0, 6));
		assertEquals("Z", ((QunMemberAdater) l.getAdapter()).getItem(3).getLetter());
		// The phone icon opens the dialer with the member's number rather than placing a call.
		l.getChildAt(0).findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		// A long press followed by confirmation removes the member from the list and from the
		// server's group record.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> l.getAdapter().getCount() == 3);
		assertTrue(!texts(l).contains("李娜"));
		assertTrue(!db("groups", "groupid", "1").getJSONObject("members").has("2"));
		// Apart from MemberActivity, the group page started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void adminPinsOrUnpinsEachTappedActivity() throws Exception {
		// The adapter is created directly on a plain host activity, with the group's activities
		// fetched from the server and user "1" in the admin list, so its pin labels are shown.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		JSONArray acts = post("GetAtCoterie", "GroupID", "1").getJSONArray("atlist");
		QunzuHuodongAdapter ad = new QunzuHuodongAdapter(host, acts, "校友活动", "1", new ArrayList<>(Arrays.asList("1")));
		TextView party = (TextView) ad.getView(0, null, null).findViewById(R.id.tv_offical_huodong_setTop);
		TextView day = (TextView) ad.getView(1, null, null).findViewById(R.id.tv_offical_huodong_setTop);
		assertEquals(View.VISIBLE, party.getVisibility());
		assertEquals("已置顶", party.getText().toString());
		party.performClick();
		assertEquals("置顶", party.getText().toString());
		waitFor(() -> "取消置顶".equals(ShadowToast.getTextOfLatestToast()));
		// On the server, IsTop "2" marks an activity as unpinned and "1" as pinned.
		assertEquals("2", db("activities", "Id", "32").getString("IsTop"));
		day.performClick();
		assertEquals("已置顶", day.getText().toString());
		waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", db("activities", "Id", "31").getString("IsTop"));
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void scrolledActivityRowsShowTheirOwnActivity() throws Exception {
		// Twelve synthetic activities (ids 101 to 112) on a fixed screen size that cannot show
		// them all, so scrolling must reuse row views.
		JSONArray acts = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			acts.put(new JSONObject().put("AtInfoList", new JSONObject().put("Id", "" + (100 + i)).put("Title", "活动" + i)
					.put("Address", "地点" + i).put("StartTime", "2027-01-" + (10 + i) + " 09:00:00")
					.put("EndTime", "2027-01-" + (10 + i) + " 11:00:00").put("IsTop", "2")));
		}
		Intent in = new Intent().putExtra("masterlist", acts.toString()).putExtra("flag", "校友活动").putExtra("groupId", "1")
				.putStringArrayListExtra("anages", new ArrayList<>(Arrays.asList("1")));
		ActivityListActivity a = Robolectric.buildActivity(ActivityListActivity.class, in).setup().get();
		ListView l = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Scrolls 200 px at a time, letting each step lay out, until position 11 is visible.
		while (l.getLastVisiblePosition() < 11) {
			l.scrollListBy(200);
			settle(10);
		}
		View last = l.getChildAt(l.getChildCount() - 1);
		// The last laid-out child must be position 11 and show activity 12's own data, not data
		// left over from the row view it reuses; clicking it opens id 112.
		assertEquals(11, l.getPositionForView(last));
		assertTrue(texts(last).toString(), texts(last).containsAll(Arrays.asList("活动12", "地点12", "2027-01-22 09:00 至 2027-01-22 11:00")));
		l.performItemClick(last, 11, 11);
		assertEquals("112", shadowOf(a).getNextStartedActivity().getStringExtra("Id"));
	}

	@Test
	public void deleteTileShowsAndHidesMarks() throws Exception {
		QunDetailActivity a = open("1", "4人", 10, "2");
		GridView grid = (GridView) a.findViewById(R.id.gv);
		// Child 5 is the delete toggle. It marks tiles 1 to 3 but not tile 0.
		grid.getChildAt(5).performClick();
		settle(50);
		List<Integer> marked = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			if (grid.getChildAt(i).findViewById(R.id.iv_exit_mark).getVisibility() == View.VISIBLE) {
				marked.add(i);
			}
		}
		assertEquals(Arrays.asList(1, 2, 3), marked);
		// Deleting tile 1 removes member 2, leaving 5 tiles. Child 4 is then the toggle, and
		// clicking it hides the marks again.
		grid.getChildAt(1).findViewById(R.id.iv_exit_mark).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 5);
		assertTrue(!texts(grid).contains("李娜"));
		assertTrue(!db("groups", "groupid", "1").getJSONObject("members").has("2"));
		grid.getChildAt(4).performClick();
		settle(50);
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_exit_mark).getVisibility());
	}
}
