/*
 * Wraps a ListView with a text header and a tappable text footer. The registered listener's
 * onLoadMore runs when the footer is tapped, or when scrolling stops with the footer visible and
 * on screen. setPullRefreshEnable and setPullLoadEnable only show or hide the header and footer.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with a pull-refresh header and a load-more footer (tapped, or reached by scrolling). */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header, footer;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setPadding(0, 24, 0, 24);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setOnClickListener(this);
		// The LinearLayout is the list's actual header row; the label inside it is what
		// setPullRefreshEnable hides.
		android.widget.LinearLayout top = new android.widget.LinearLayout(context);
		top.addView(header);
		// Headers and footers are added here in the constructor, before any adapter is set, and
		// are not selectable as list items; the footer takes taps through its own listener.
		addHeaderView(top, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Before setXListViewListener is called, taps do nothing.
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// getCount includes the header and footer, so the condition means the footer row is
		// showing. For example, 10 items give a count of 12 and a footer at position 11. The check
		// runs only when scrolling stops, so each stop at the bottom fires onLoadMore once.
		if (state == SCROLL_STATE_IDLE && footer.getVisibility() == VISIBLE && getLastVisiblePosition() == getCount() - 1) {
			onClick(footer);
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
