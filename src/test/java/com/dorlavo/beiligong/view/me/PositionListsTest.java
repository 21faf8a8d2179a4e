/*
 * Exercises the applied, saved and published lists of MyPositionActivity: tab switching,
 * pull-to-refresh, server failure, recreation, and row taps that fill the detail data bag. It also
 * covers the per-row save, lock, delete and send-card controls. Every test starts a fresh activity
 * in setUp under the signed-in rule. Helpers find rows through the ListView's header count and
 * first visible position, and they treat getCount() minus 2 as the number of data rows. Because
 * replies arrive asynchronously, each click is followed by a wait on a toast or on the list count.
 */
package com.dorlavo.beiligong.view.me;

import static com.dorlavo.beiligong.ScreenHost.texts;
import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataManager;

@RunWith(RobolectricTestRunner.class)
public class PositionListsTest {
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();
	/**
	 * Reassigned inside the recreation test so the helpers always read the current instance.
	 */
	private MyPositionActivity a;

	@Before
	public void setUp() throws Exception {
		a = Robolectric.buildActivity(MyPositionActivity.class).setup().get();
	}

	private ListView list() {
		return a.findViewById(R.id.fragment_position_apply_lv);
	}

	private View row(int i) {
		// Adapter row i maps to child index headers + i − first visible position; with one header
		// and nothing scrolled, row 0 is child 1. Only rows currently laid out as children can be
		// reached.
		return list().getChildAt(list().getHeaderViewsCount() + i - list().getFirstVisiblePosition());
	}

	private ImageView icon(int i, int id) {
		return row(i).findViewById(id);
	}

	private void tab(int id, int rows) throws Exception {
		a.findViewById(id).performClick();
		ScreenHost.settle(50);
		// The list holds two entries besides the data rows, hence the minus 2. The child count
		// check makes sure every expected row is laid out before row() is used.
		waitFor(() -> list().getCount() - 2 == rows && list().getChildCount() >= rows + 1);
	}

	private static void toast(String text) throws Exception {
		// showedToast matches any toast since the last reset, not just the latest, so tests reset
		// before expecting the same text a second time.
		waitFor(() -> ShadowToast.showedToast(text));
	}

	private static int res(ImageView v) {
		// Icons are compared by the resource id their drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private List<String> names() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list().getCount() - 2; i++) {
			out.add(((TextView) row(i).findViewById(R.id.fragment_me_tab_job_name)).getText().toString());
		}
		return out;
	}

	private void pull() {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at y 10, then move and up at y 600, all at x 50: a 590-pixel downward drag from
			// the top of the list, which the list takes as a pull to refresh.
			list().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, action == MotionEvent.ACTION_DOWN ? 10 : 600, 0));
		}
	}

	@Test
	public void appliedListRefreshesAndShowsServerFailure() throws Exception {
		tab(R.id.my_position_applied, 1);
		assertEquals("[软件工程师]", names().toString());
		// The wrapped adapter object is kept so a refresh can be detected by the adapter being
		// replaced.
		Object shown = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		pull();
		// The refreshing label appears as soon as the pull ends, before any reply.
		assertTrue(texts(list(), new ArrayList<String>()).contains("正在刷新…"));
		waitFor(() -> ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter() != shown);
		ScreenHost.settle(50);
		assertFalse(texts(list(), new ArrayList<String>()).contains("正在刷新…"));
		// A stale token makes the server refuse the next request; the refusal must show http_error
		// and still clear the refreshing label.
		LocalBusiness.saveUser(new JSONObject().put("userid", "1").put("token", "stale"));
		pull();
		toast(a.getString(R.string.http_error));
		assertFalse(texts(list(), new ArrayList<String>()).contains("正在刷新…"));
		ShadowToast.reset();
		// With the server stopped the request cannot connect at all, and that failure takes the
		// same toast-and-clear path.
		phone.server.stop();
		pull();
		toast(a.getString(R.string.http_error));
		assertFalse(texts(list(), new ArrayList<String>()).contains("正在刷新…"));
	}

	@Test
	public void listsComeBackWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MyPositionActivity> c = Robolectric.buildActivity(MyPositionActivity.class).setup();
		// Only the applied tab has one row; the saved and published tabs have two.
		for (int id : new int[] { R.id.my_position_applied, R.id.my_position_saved, R.id.my_position_published }) {
			a = c.get();
			tab(id, id == R.id.my_position_applied ? 1 : 2);
			a = c.recreate().get();
			ScreenHost.settle(50);
			// Whichever tab was open, the recreated screen comes back showing the one-row list
			// naming "软件工程师".
			waitFor(() -> names().equals(java.util.Arrays.asList("软件工程师")));
		}
	}

	@Test
	public void tappingRowFillsDetailBag() throws Exception {
		tab(R.id.my_position_applied, 1);
		// Position 1 is the first data row, just after the header.
		shadowOf(list()).performItemClick(1);
		// The tapped row's JSON is stored in DataManager under the detail page's key, and no
		// activity is started by the tap itself.
		waitFor(() -> String.valueOf(DataManager.getData(PageDataKey.PostionDetilActivity).opt("postionlist_jo")).contains("\"41\""));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void savedUnsavesOneRowAndSendsCard() throws Exception {
		tab(R.id.my_position_saved, 2);
		icon(0, R.id.job_item_shoucang).performClick();
		toast("取消收藏成功!");
		// Unsaving row 0 swaps only its icon to job_shoucang_copy while row 1 keeps
		// job_shoucang_copy2, so each row holds its own state.
		assertEquals(R.drawable.job_shoucang_copy, res(icon(0, R.id.job_item_shoucang)));
		assertEquals(R.drawable.job_shoucang_copy2, res(icon(1, R.id.job_item_shoucang)));
		row(1).findViewById(R.id.shoucang_mingpian).performClick();
		// The send-card popup is added straight to the window manager, so it is the last view
		// registered there.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		View pop = windows.get(windows.size() - 1);
		((EditText) pop.findViewById(R.id.pop_card)).setText("张伟 13800000001");
		pop.findViewById(R.id.pop_send).performClick();
		toast(a.getString(R.string.job_sent));
		// After a refresh the unsaved row drops out of the saved list, and the card sent from the
		// remaining row adds it to the applied list, which grows to two.
		pull();
		waitFor(() -> list().getCount() - 2 == 1);
		ScreenHost.settle(50);
		assertFalse(texts(list(), new ArrayList<String>()).contains("正在刷新…"));
		assertEquals("[数据分析师]", names().toString());
		tab(R.id.my_position_applied, 2);
		assertEquals("[软件工程师, 数据分析师]", names().toString());
	}

	@Test
	public void savedRowsKeepTheirOwnState() throws Exception {
		tab(R.id.my_position_saved, 2);
		String kept = names().get(0);
		icon(0, R.id.job_item_shoucang).performClick();
		toast("取消收藏成功!");
		// Reset before expecting the same toast text again, so the earlier toast cannot satisfy
		// the wait.
		ShadowToast.reset();
		icon(1, R.id.job_item_shoucang).performClick();
		toast("取消收藏成功!");
		assertEquals(R.drawable.job_shoucang_copy, res(icon(1, R.id.job_item_shoucang)));
		ShadowToast.reset();
		// Row 0 can be saved again after being unsaved; it toggles back to job_shoucang_copy2 with
		// the "收藏成功!" toast.
		icon(0, R.id.job_item_shoucang).performClick();
		toast("收藏成功!");
		assertEquals(R.drawable.job_shoucang_copy2, res(icon(0, R.id.job_item_shoucang)));
		pull();
		waitFor(() -> list().getCount() - 2 == 1);
		ScreenHost.settle(50);
		// Only the re-saved first row survives the refresh, matching the name read before any
		// clicks.
		assertEquals("[" + kept + "]", names().toString());
	}

	@Test
	public void publishedLocksAndDeletes() throws Exception {
		tab(R.id.my_position_published, 2);
		// The lock icon toggles: the first click locks (job_suoding), the second unlocks
		// (job_jiesuo_copy), and row 1 keeps its own icon.
		icon(0, R.id.job_item_suoding).performClick();
		toast("锁定成功");
		assertEquals(R.drawable.job_suoding, res(icon(0, R.id.job_item_suoding)));
		icon(0, R.id.job_item_suoding).performClick();
		toast("解锁成功");
		assertEquals(R.drawable.job_jiesuo_copy, res(icon(0, R.id.job_item_suoding)));
		assertEquals(R.drawable.job_suoding, res(icon(1, R.id.job_item_suoding)));
		// Position 2 is the second data row, whose position id is 44.
		shadowOf(list()).performItemClick(2);
		assertEquals("44", DataManager.getData(PageDataKey.PostionDetilActivity).getJSONObject("postionlist_jo").getString("positionid"));
		icon(0, R.id.job_item_shanchu).performClick();
		// Deleting asks for confirmation first; nothing is removed until the positive button is
		// pressed.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该职位?", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("删除成功!");
		ScreenHost.settle(50);
		assertEquals("[运维工程师]", names().toString());
		// After the delete the former second row has moved up, so position 1 now yields id 44;
		// taps follow the shrunk data.
		shadowOf(list()).performItemClick(1);
		assertEquals("44", DataManager.getData(PageDataKey.PostionDetilActivity).getJSONObject("postionlist_jo").getString("positionid"));
		// Switching away and back reloads the published list, and the deleted row stays gone.
		tab(R.id.my_position_applied, 1);
		tab(R.id.my_position_published, 1);
		assertEquals("[运维工程师]", names().toString());
	}
}
