/*
 * Shows each name as a single-line text row. setType chooses the left padding for all rows: 96 px
 * for type 1 and 32 px otherwise.
 */
package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** One text row per name; second-level rows (type 1) are indented. */
public class AreaAdapter extends BaseAdapter {
	private List<String> datas;
	private LayoutInflater inflater;
	private int type;

	public AreaAdapter(List<String> datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	/** 0 first level, 1 second level */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a lone TextView, so both a fresh row and a recycled one can be
		// cast directly.
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(datas.get(position));
		// Padding is set on every bind so recycled rows follow the current type. It is in raw
		// pixels, and it replaces the layout's own vertical padding with 0. After setType, call
		// notifyDataSetChanged to redraw rows already on screen.
		tv.setPadding(type == 1 ? 96 : 32, 0, 32, 0);
		return tv;
	}
}
