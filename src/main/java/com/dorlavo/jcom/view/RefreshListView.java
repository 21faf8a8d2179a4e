/*
 * Adds a header and a footer of zero height to a ListView. A downward drag at the top of the list
 * stretches the header, and a release past reach starts a refresh. Scrolling to the end shows the
 * footer and asks for the next page. Only onRefreshComplete and onLoadComplete clear the flags
 * that block a second request.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with pull-to-refresh (a header pulled down from the top) and load-more (a footer reached at the end while pages are full). */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final TextView header, footer;
	/**
	 * Threshold in pixels, 60 dp: at density 2.0 it is 120 px, which is both the pull needed to
	 * refresh and the height of a shown bar.
	 */
	private final int reach;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;
	private int pageCount = 10;
	private float startY = -1;
	/**
	 * more starts false, so no load is asked for until onLoadComplete has seen a full set of
	 * pages.
	 */
	private boolean refreshing, loading, more;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reach = (int) (60 * getResources().getDisplayMetrics().density);
		header = bar(context);
		footer = bar(context);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView bar(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		// Height 0 keeps a bar hidden while it stays in the list; show changes only this height.
		t.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return t;
	}

	private void show(TextView t, int height, String text) {
		t.getLayoutParams().height = height;
		t.setText(text);
		t.requestLayout();
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setonRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public void setonLoadListener(OnLoadMoreListener l) {
		loadListener = l;
	}

	/** Hides the refresh header. */
	public void onRefreshComplete(int page) {
		refreshing = false;
		show(header, 0, "");
	}

	/** Ends a load; more can be loaded while the list holds page full pages. */
	public void onLoadComplete(int page) {
		loading = false;
		ListAdapter a = getAdapter();
		// The wrapped adapter also counts the header and footer, so they are subtracted to leave
		// the data rows; with 10 per page and page 2, 20 rows set more and 15 do not.
		int n = a == null ? 0 : a.getCount() - getHeaderViewsCount() - getFooterViewsCount();
		more = n > 0 && n >= page * pageCount;
		show(footer, more ? reach : 0, more ? "加载更多" : "");
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// startY < 0 also covers a gesture whose ACTION_DOWN never reached this view: the first
		// event seen becomes the origin.
		if (action == MotionEvent.ACTION_DOWN || startY < 0) {
			startY = e.getY();
		}
		// The header grows by half the finger travel: 300 px down gives 150 px, which is past a
		// 120 px reach.
		int pull = (int) (e.getY() - startY) / 2;
		if (!refreshing && refreshListener != null && getFirstVisiblePosition() == 0) {
			if (action == MotionEvent.ACTION_MOVE && pull > 0) {
				show(header, pull, pull > reach ? "松开刷新" : "下拉刷新");
			} else if (action == MotionEvent.ACTION_UP && pull > reach) {
				refreshing = true;
				show(header, reach, "正在刷新…");
				refreshListener.onRefresh();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				show(header, 0, "");
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Reset so the next gesture takes a new origin.
			startY = -1;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// total counts the header and footer, so this holds once the footer row is on screen.
		if (more && !loading && loadListener != null && first + visible >= total) {
			loading = true;
			show(footer, reach, "正在加载…");
			loadListener.onLoadMore();
		}
	}
}
