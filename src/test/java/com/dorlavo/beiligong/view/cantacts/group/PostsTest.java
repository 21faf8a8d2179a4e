/*
 * Exercises a group's post list (DongtaiListActivity) and a post's detail page (PostDetail)
 * against the stub server behind the signed-in rule. list() opens the list with group extras and a
 * JSON array of admin ids, then waits for the first page. post() calls the server directly,
 * bypassing the UI, so tests can check what the screens changed on the server. touch(),
 * longPress() and pin() turn adapter rows into laid-out child views. The tall screen qualifier
 * lets a whole page of rows lay out at once.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.view.widget.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataManager;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;
import unnamed.PageManager;

/** A group's posts: the list (paging, opening, deleting, pinning) and a post's detail (likes, comments, smileys). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostsTest {
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();

	/**
	 * masterlist is a JSON array string; the admin test passes ["1"] and may then delete posts
	 * that are not its own. The method waits until the adapter exists and then lets layout settle,
	 * so child views can be read.
	 */
	private DongtaiListActivity list(String masterlist) throws Exception {
		Intent in = new Intent().putExtra("groupId", "1").putExtra("type", 0).putExtra("masterlist", masterlist)
				.putExtra("groupHolderid", "1").putExtra("QunZhuid", 1);
		DongtaiListActivity a = Robolectric.buildActivity(DongtaiListActivity.class, in).setup().get();
		waitFor(() -> a.adapter != null);
		ScreenHost.settle(50);
		return a;
	}

	private static List<String> texts(View v) {
		return ScreenHost.texts(v, new ArrayList<String>());
	}

	/** touches a row as a finger would, held for the given time */
	private static void touch(ListView l, int row, long held) {
		// Maps an adapter row to a child index by adding the header rows and subtracting the first
		// visible position. For example, row 0 with one header and nothing scrolled is child 1.
		View v = l.getChildAt(row + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
		float y = v.getTop() + v.getHeight() / 2f;
		// A down event at x=10 on the row's vertical middle, held for the given time, then an up
		// event. 800 ms is longer than the platform long-press timeout, so it fires a long click,
		// while 0 ms is a plain tap.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
		l.dispatchTouchEvent(MotionEvent.obtain(0, held, MotionEvent.ACTION_UP, 10, y, 0));
		// The 200 ms idle lets the click or long-click work posted on release run, such as
		// starting an activity or showing a dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static boolean longPress(ListView l, int row) {
		touch(l, row, 800);
		// True only when an alert dialog is showing afterwards. Callers reset ShadowAlertDialog
		// first, so a dialog from an earlier step is not counted.
		return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
	}

	/**
	 * Sends one id to the given endpoint on the stub server, whose base URL comes from a system
	 * property. It waits until the single success callback has stored the body, then parses it.
	 * Only onSuccess is handled, so a failed call is never recorded.
	 */
	private static JSONObject post(String endpoint, String id) throws Exception {
		List<String> got = new ArrayList<String>();
		HttpParams p = new HttpParams();
		p.put("id", id);
		new HttpClient().post(System.getProperty("beiligong.portUrl") + endpoint, p, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				got.add(t);
			}
		});
		waitFor(() -> got.size() == 1);
		return new JSONObject(got.get(0));
	}

	@Test
	public void listPagesOpensAPostAndDeletesTheOwnOneOnly() throws Exception {
		DongtaiListActivity a = list("[]");
		XListView l = (XListView) a.findViewById(R.id.list_view_dongtai_list);
		// The first page holds 10 posts.
		assertEquals(10, a.adapter.getCount());
		assertTrue(texts(l).contains("校友聚会照片"));
		// A tap opens PostDetail through a page key and leaves the post id in DataManager's shared
		// page data, not in the intent.
		touch(l, 0, 0);
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(PostDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("postDetail", next.getStringExtra(PageManager.EXTRA_PAGE_KEY));
		assertEquals("11", DataManager.getData(PageDataKey.postDetail).getString("dynamicid"));

		// The last row is the load-more footer; clicking it fetches the second page, bringing the
		// total to 12.
		l.setSelection(l.getCount() - 1);
		ScreenHost.settle(50);
		l.getChildAt(l.getChildCount() - 1).performClick();
		waitFor(() -> a.adapter.getCount() == 12);
		assertEquals("食堂新菜", a.adapter.getItem(11).optString("title"));
		l.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		// Clears dialogs left from earlier steps, so the next longPress can only see one it opened
		// itself.
		ShadowAlertDialog.reset();
		// Row 1 belongs to another user, so a long press opens no menu; row 0 is the user's own
		// post and does open one.
		assertFalse(longPress(l, 1));
		assertTrue(longPress(l, 0));
		// Item 0 of the menu deletes the post. Post 14 moves up to row 0, and the server then
		// reports post 11 as gone.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> a.adapter.getCount() == 11);
		assertEquals("14", a.adapter.getItem(0).optString("dynamicid"));
		assertEquals("动态不存在", post("GetDynamicInfo", "11").optString("failmsg"));
	}

	@Test
	public void anAdminMayDeleteAnyonesPost() throws Exception {
		DongtaiListActivity a = list("[\"1\"]");
		XListView l = (XListView) a.findViewById(R.id.list_view_dongtai_list);
		// With ["1"] as masterlist, a long press on a post by someone else still opens the menu.
		// Removing row 2 leaves 9 posts, with post 14 still at row 1.
		assertTrue(longPress(l, 2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> a.adapter.getCount() == 9);
		assertEquals("14", a.adapter.getItem(1).optString("dynamicid"));
	}

	/** the pin label of a row, scrolled into view */
	private static TextView pin(ListView l, int row) throws Exception {
		// setSelection scrolls the row (offset by the header rows) into view, and settle lays it
		// out before the child lookup.
		l.setSelection(row + l.getHeaderViewsCount());
		ScreenHost.settle(50);
		return (TextView) l.getChildAt(row + l.getHeaderViewsCount() - l.getFirstVisiblePosition())
				.findViewById(R.id.textview_zhiding_dongtai);
	}

	private static String top(String id) throws Exception {
		// Reads the pin flag as the server stores it, the string "True" or "False".
		return post("GetDynamicInfo", id).getJSONObject("activitylist").getString("IsTop");
	}

	@Test
	public void theHolderPinsOrUnpinsEachTappedPost() throws Exception {
		DongtaiListActivity a = list("[]");
		XListView l = (XListView) a.findViewById(R.id.list_view_dongtai_list);
		TextView first = pin(l, 0);
		assertEquals("已置顶", first.getText().toString());
		// The label flips as soon as it is tapped, before the server answers; the toast only
		// appears once the reply arrives.
		first.performClick();
		assertEquals("置顶", first.getText().toString());
		waitFor(() -> "取消置顶".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("False", top("11"));
		pin(l, 1).performClick();
		waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("True", top("14"));

		l.setSelection(l.getCount() - 1);
		ScreenHost.settle(50);
		// Loads the second page so that post 16 at row 11 can be pinned.
		l.getChildAt(l.getChildCount() - 1).performClick();
		waitFor(() -> a.adapter.getCount() == 12);
		pin(l, 11).performClick();
		assertEquals("已置顶", pin(l, 11).getText().toString());
		assertEquals("True", top("16"));
		// Pins are independent: posts 14 and 16 are pinned together until 14 is unpinned, and 16
		// then stays "True".
		assertEquals("置顶", pin(l, 0).getText().toString());

		// Deleting row 0 moves post 14 to the top. Its label must show its own pinned state, not
		// that of the row view it now reuses.
		assertTrue(longPress(l, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> a.adapter.getCount() == 11);
		assertEquals("已置顶", pin(l, 0).getText().toString());
		pin(l, 0).performClick();
		waitFor(() -> "取消置顶".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("False", top("14"));
		assertEquals("True", top("16"));
	}

	private PostDetail detail(String id) throws Exception {
		// PostDetail reads the post id from the shared page data named by the page key, so it must
		// be written there before launch.
		DataManager.getData(PageDataKey.postDetail).put("dynamicid", id);
		PostDetail d = Robolectric.buildActivity(PostDetail.class,
				new Intent().putExtra(PageManager.EXTRA_PAGE_KEY, "postDetail")).setup().get();
		// The title gains text only after the server's reply is bound, so this waits for the whole
		// post to load.
		waitFor(() -> ((TextView) d.findViewById(R.id.dynamic_title)).getText().length() > 0);
		ScreenHost.settle(50);
		// Marks the focused view as the current focus, as a real window would, so later input and
		// smiley handling sees it.
		shadowOf(d).setCurrentFocus(d.getWindow().getDecorView().findFocus());
		return d;
	}

	private static View foot(PostDetail d) {
		ListView l = (ListView) d.findViewById(R.id.lv_imageDetail);
		// The list's last child is the footer that holds the like and comment controls and the
		// comment rows.
		return l.getChildAt(l.getChildCount() - 1);
	}

	private static int comments(PostDetail d) {
		return ((LinearLayout) foot(d).findViewById(R.id.layout_comment)).getChildCount();
	}

	@Test
	public void detailShowsThePostAndLikesThenUnlikes() throws Exception {
		PostDetail d = detail("11");
		List<String> t = texts(d.getWindow().getDecorView());
		// The failure message prints every text found, so a missing fixture string is easy to
		// spot.
		assertTrue(t.toString(), t.containsAll(List.of("校友聚会照片", "By 张伟  2026-12-01 10:00:00", "上周校友聚会的照片", "李娜,王强",
				"李娜: 照片很好看", "张伟回复李娜: 谢谢", "删除", "赞")));
		// The detail list holds 4 adapter entries for this post.
		assertEquals(4, ((ListView) d.findViewById(R.id.lv_imageDetail)).getCount());
		ImageView icon = (ImageView) foot(d).findViewById(R.id.image_zan);
		// The first click likes the post: the icon switches and the server's like list grows from
		// the fixture's two likers to 3. The second click undoes it.
		foot(d).findViewById(R.id.ll_zan).performClick();
		waitFor(() -> "赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.wenzhangxiangqing_01_zandianji, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(3, post("GetDynamicInfo", "11").getJSONObject("activitylist").getJSONArray("praiselist").length());
		foot(d).findViewById(R.id.ll_zan).performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.wenzhangxiangqing_01_zanmoren, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void commentsWithSmileysRepliesAndDeletes() throws Exception {
		PostDetail d = detail("11");
		EditText input = (EditText) d.findViewById(R.id.chat_msg_content);
		// Sending with empty input only shows a toast.
		d.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// Tapping comment opens the smiley panel; the 100 ms idle lets the posted visibility
		// change run.
		foot(d).findViewById(R.id.ll_comment).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, d.findViewById(R.id.simple_viewpager_ll).getVisibility());
		input.append("好");
		((GridView) d.findViewById(R.id.gridview1)).performItemClick(null, 2, 2);
		((ViewPager) d.findViewById(R.id.pagec_face_viewpager)).setCurrentItem(4);
		ScreenHost.settle(50);
		((GridView) d.findViewById(R.id.gridview5)).performItemClick(null, 22, 22);
		// The codes stay as plain text in the input.
		assertEquals("好[s2][s117]", input.getText().toString());
		d.findViewById(R.id.btn_send).performClick();
		waitFor(() -> comments(d) == 3);
		TextView added = (TextView) ((LinearLayout) foot(d).findViewById(R.id.layout_comment)).getChildAt(2)
				.findViewById(R.id.tv_comentcontent);
		assertEquals("张伟: 好[s2][s117]", added.getText().toString());
		// Once sent, the comment renders its two codes as two ImageSpans, and the input is
		// cleared.
		assertEquals(2, ((Spanned) added.getText()).getSpans(0, added.length(), ImageSpan.class).length);
		assertEquals("", input.getText().toString());

		View first = ((LinearLayout) foot(d).findViewById(R.id.layout_comment)).getChildAt(0);
		// Tapping another user's comment switches to reply mode, shown in the hint, so the next
		// send becomes a reply to that commenter.
		first.performClick();
		assertEquals("回复李娜:", input.getHint().toString());
		input.setText("同意");
		d.findViewById(R.id.btn_send).performClick();
		waitFor(() -> comments(d) == 4);
		assertTrue(texts(foot(d)).contains("张伟回复李娜: 同意"));

		// Child 1 is the fixture reply written by the signed-in user. Tapping it reveals its
		// delete control, and confirming brings the count back to 3.
		View own = ((LinearLayout) foot(d).findViewById(R.id.layout_comment)).getChildAt(1);
		own.performClick();
		own.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> comments(d) == 3);
		assertFalse(texts(foot(d)).contains("张伟回复李娜: 谢谢"));
	}

	@Test
	public void theAuthorDeletesThePostAndThePageCloses() throws Exception {
		PostDetail d = detail("11");
		// The footer's delete removes the whole post; once the server confirms, the page finishes
		// and the server reports the post as gone.
		foot(d).findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(d::isFinishing);
		assertEquals("动态不存在", post("GetDynamicInfo", "11").optString("failmsg"));
	}
}
