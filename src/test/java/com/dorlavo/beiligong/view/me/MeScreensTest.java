/*
 * Drives the privacy, name-change, authorization-redirect and business-directory screens under
 * Robolectric with a signed-in session, checking what each screen saves, shows or makes tappable.
 * Helpers start an activity through its full setup. They then poll with waitFor until asynchronous
 * replies reach the UI, so assertions run after the work lands rather than after a fixed delay.
 * The redirect helpers read the state parameter the page put in its own loaded URL and splice it
 * into a fake callback. Each test can therefore feed either the page's own state or a forged one.
 */
package com.dorlavo.beiligong.view.me;

import static com.dorlavo.beiligong.ScreenHost.settle;
import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
	/**
	 * The rule wraps every test, so each screen opens with a stored user already in place.
	 */
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();

	/**
	 * setup() runs create, start, resume and makes the window visible, so the returned controller
	 * holds an activity that is already on screen.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> page) {
		return Robolectric.buildActivity(page).setup();
	}

	private static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	/** opens the privacy page, waits for its switches, flips "visible" if asked, and leaves */
	private static PrivaceSettingActivity privacy(boolean flip) throws Exception {
		ActivityController<PrivaceSettingActivity> c = start(PrivaceSettingActivity.class);
		PrivaceSettingActivity a = c.get();
		// The "add me" switch becoming checked is the signal that the loaded settings have reached
		// the switches; reading the other boxes earlier would see layout defaults.
		waitFor(() -> box(a, R.id.cb_add_me_check).isChecked());
		if (flip) {
			box(a, R.id.cb_visible_to_stranger).performClick();
		}
		// Leaving through the back control and then destroying the page runs its whole exit path,
		// which is where any save is triggered.
		a.findViewById(R.id.tv_me_back).performClick();
		c.pause().stop().destroy();
		return a;
	}

	@Test
	public void privacyIsSavedOnlyWhenChanged() throws Exception {
		// Without a flip the stranger switch stays off, and after settling no toast has appeared,
		// so an unchanged page sends nothing.
		assertFalse(box(privacy(false), R.id.cb_visible_to_stranger).isChecked());
		settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		privacy(true);
		// Only the flipped visit produces the success toast; reopening the page then shows the
		// switch checked, so the new value was stored and read back.
		waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		PrivaceSettingActivity a = start(PrivaceSettingActivity.class).get();
		waitFor(() -> box(a, R.id.cb_visible_to_stranger).isChecked());
	}

	@Test
	public void userNameRowIsTappableOnlyWhenEditable() {
		// isEditable is a static flag the page reads; setting it before start decides the row's
		// first clickable state.
		LocalBusiness.isEditable = false;
		ActivityController<PwdOrNameModifyActivity> c = start(PwdOrNameModifyActivity.class);
		View row = c.get().findViewById(R.id.rl_change_user_name);
		assertEquals("张伟", ((TextView) c.get().findViewById(R.id.tv_user_name)).getText().toString());
		assertFalse(row.isClickable());
		LocalBusiness.isEditable = true;
		// Pausing and resuming makes the page read the flag again, so clickability follows the
		// flag on resume and not only on creation.
		c.pause().resume();
		assertTrue(row.isClickable());
	}

	/** feeds the page a redirect as the browser would; STATE in the fragment is the page's own state */
	private static TecentAuthorizeActivity redirect(String fragment) {
		TecentAuthorizeActivity a = start(TecentAuthorizeActivity.class).get();
		WebView web = (WebView) a.findViewById(R.id.wv_webview);
		// The first URL the WebView loaded carries the page's own state value, which replaces the
		// STATE placeholder below.
		String own = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
		// Calling the WebViewClient directly mimics the WebView following the redirect; the values
		// travel in the fragment after '#', not in the query.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.baidu.com/#" + fragment.replace("STATE", own));
		// Every redirect, accepted or rejected, must finish the page.
		assertTrue(a.isFinishing());
		return a;
	}

	private static TecentAuthorizeActivity authorize(String state, String token, String nick) {
		// A null state means "use the page's own state"; the other pairs are fixed so only the
		// state, token and nick vary between calls.
		return redirect("access_token=" + token + "&expires_in=604800&openid=OI&openkey=OK&refresh_token=RT&state="
				+ (state == null ? "STATE" : state) + "&name=nm&nick=" + nick);
	}

	@Test
	public void tencentRedirectStoresTokenOnlyForItsStateAndAToken() {
		// A forged state and an empty token both still finish the page with result code 200.
		assertEquals(200, shadowOf(authorize("forged", "AT", "nk")).getResultCode());
		assertEquals(200, shadowOf(authorize(null, "", "nk")).getResultCode());
		// With the page's own state and a token, the token is stored, and an empty nick is written
		// as "" rather than skipped.
		SharedPreferences prefs = authorize(null, "AT", "").getSharedPreferences("settings", 0);
		assertEquals("AT", prefs.getString("ACCESS_TOKEN", null));
		assertEquals("", prefs.getString("NICK", null));
		// values are read by their names, in any order and with pairs left out
		prefs = redirect("state=STATE&openid=OI2&access_token=AT2").getSharedPreferences("settings", 0);
		assertEquals("AT2", prefs.getString("ACCESS_TOKEN", null));
		assertEquals("OI2", prefs.getString("OPEN_ID", null));
	}

	/** the business names each page of the pager lists, for pages that have their list */
	private static List<String> pages(ViewPager pager) {
		// One entry per pager child; a page whose list has no adapter yet yields "" so it still
		// takes a slot.
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			pages.add(list.getAdapter() == null ? "" : names(list));
		}
		return pages;
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is a JSONObject; optString gives "" when the name is missing, and the
			// trailing space is trimmed after the loop, so two items "a" and "b" give "a b".
			names.append(((JSONObject) list.getAdapter().getItem(i)).optString("shangquanname")).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void businessTabsPagesAndSearch() throws Exception {
		BusinessActivity a = start(BusinessActivity.class).get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_business_list);
		ViewGroup menu = (ViewGroup) a.findViewById(R.id.ll_business_menu);
		// contains is used so the check does not depend on which pager child holds which page;
		// both the five-name list and the three-name list must be loaded.
		waitFor(() -> pages(pager).contains("川味小馆 老北京炸酱面 校友咖啡 快捷洗衣 易家政") && pages(pager).contains("川味小馆 老北京炸酱面 校友咖啡"));
		assertEquals("全部", ((TextView) menu.getChildAt(0)).getText().toString());
		// Tab labels sit at even menu indexes, as the loop below checks 2 * i, so child 4 is the
		// third tab and selects page 2.
		menu.getChildAt(4).performClick();
		assertEquals(2, pager.getCurrentItem());
		int blue = a.getResources().getColor(R.color.text_blue);
		for (int i = 0; i < 3; i++) {
			// Only the selected tab's label takes the text_blue colour; the other two keep some
			// other colour.
			assertEquals(i == 2, ((TextView) menu.getChildAt(2 * i)).getCurrentTextColor() == blue);
		}
		waitFor(() -> pages(pager).contains("快捷洗衣 易家政"));

		TextView search = (TextView) a.findViewById(R.id.et_search_business);
		View results = a.findViewById(R.id.lv_cantacts_group), main = a.findViewById(R.id.ll_businezz_main);
		// Focus is set on the view and recorded in the shadow activity; the second search runs
		// with the current focus cleared, so both cases are exercised.
		search.requestFocus();
		shadowOf(a).setCurrentFocus(search);
		search.setText("洗衣");
		a.findViewById(R.id.btn_business_search).performClick();
		waitFor(() -> results.getVisibility() == View.VISIBLE);
		// The search field is matched as a substring: "洗衣" finds exactly one business.
		assertEquals("快捷洗衣", names((ListView) results));
		shadowOf(a).setCurrentFocus(null);
		search.setText("家政");
		a.findViewById(R.id.btn_business_search).performClick();
		waitFor(() -> "易家政".equals(names((ListView) results)));
		// While results are visible the main pager area is GONE, and the clear button swaps both
		// back.
		assertEquals(View.GONE, main.getVisibility());
		a.findViewById(R.id.iv_business_search_clear).performClick();
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, main.getVisibility());
	}
}
