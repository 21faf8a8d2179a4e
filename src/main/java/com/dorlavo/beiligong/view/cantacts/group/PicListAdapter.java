/*
 * Displays each picked picture as an image row: getView reads the map's "img" value and hands it
 * to the shared ImageLoader. getList returns the live list, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/** A row per picked picture showing its "img": a file path, or a URL once uploaded. */
public class PicListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, String>> list;

	public PicListAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = ImageAdapter.pictureView(context, convertView, 80);
		String img = list.get(position).get("img");
		ImageLoader.getInstance().displayImage(img.contains("://") ? img : "file://" + img, view);
		return view;
	}
}
