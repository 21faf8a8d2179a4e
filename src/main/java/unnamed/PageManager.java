/*
 * Keeps every registered BaseActivity in opening order and treats the last one as the top page.
 * goPage starts a key's page from that top page. back finishes it and clears its key's bag unless
 * the page keeps its data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the page bound to a key, with the key's data bag as its selfData, and leaves the top page.
 */
public final class PageManager {
	public static final String EXTRA_PAGE_KEY = "pageKey";
	private static final String TAG = "PageManager";
	private static final List<BaseActivity> pages = new ArrayList<BaseActivity>();
	private static Context appContext;

	public static void onCreate(BaseActivity page) {
		pages.add(page);
	}

	public static void onDestroy(BaseActivity page) {
		pages.remove(page);
	}

	/** The application, which starts a page when no BaseActivity is open (a plain Activity on top). */
	public static void init(Context context) {
		appContext = context;
	}

	public static void goPage(PageDataKey key) {
		if (key.getPage() == null) {
			Log.i(TAG, "no page in this app for " + key);
			return;
		}
		// appContext builds every intent, so init must run before the first goPage even while
		// pages are open.
		Intent intent = new Intent(appContext, key.getPage()).putExtra(EXTRA_PAGE_KEY, key.name());
		if (pages.isEmpty()) {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			pages.get(pages.size() - 1).startActivity(intent);
		}
	}

	public static void back() {
		if (pages.isEmpty()) {
			return;
		}
		BaseActivity top = pages.get(pages.size() - 1);
		if (top.isAutoClearDataOnBack() && top.getPageKey() != null) {
			DataManager.clearData(top.getPageKey());
		}
		// The page stays listed until onDestroy removes it, so a second back before that finishes
		// the same page again.
		top.finish();
	}
}
