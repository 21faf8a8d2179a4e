/*
 * A fixed-size pager whose page keys are the views themselves.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Pages that are the given views, in order. */
public class ViewPagerAdapter extends PagerAdapter {
	private View[] views;

	public ViewPagerAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page's
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added to the container when its page is created and removed in destroyItem,
		// so a view is attached at most once at a time.
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
