/*
 * Serves one page of the smiley grid as image cells.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;

/** One page (1 to 5) of the smiley set. */
public class SimleyAdapter extends BaseAdapter {
	private final Context context;
	private final int first, count;

	public SimleyAdapter(Context context, int page) {
		this.context = context;
		// PAGES holds page starts, so page 2 gives first = 23 and count = 46 − 23 = 23, and page 3
		// gives codes 46 to 71, 26 in all. A page outside 1 to 5 throws
		// ArrayIndexOutOfBoundsException.
		first = YouthSmileyParser.PAGES[page - 1];
		count = YouthSmileyParser.PAGES[page] - first;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public String getItem(int position) {
		return YouthSmileyParser.code(first + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; the padding and picture are set again on every
		// bind.
		ImageView v = convertView == null ? new ImageView(context) : (ImageView) convertView;
		v.setPadding(8, 8, 8, 8);
		v.setImageDrawable(YouthSmileyParser.picture(first + position));
		return v;
	}
}
