/*
 * Shows a post's photos as 200 dp rows, each read from the "photoimg" field of one JSON object.
 * The array can be swapped later with setArrayDate.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

/** A post's photos ("photoimg" of each), one a row. */
public class ImgsAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray photos;

	public ImgsAdapter(Context context, JSONArray photos) {
		this.context = context;
		this.photos = photos;
	}

	/**
	 * Replaces the array and redraws at once. Null is allowed and shows no rows.
	 */
	public void setArrayDate(JSONArray photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array gives no rows.
		return photos == null ? 0 : photos.length();
	}

	@Override
	public String getItem(int position) {
		return photos.optJSONObject(position).optString("photoimg");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Photo rows are 200 dp tall, taller than ImageAdapter's 80 dp cells.
		ImageView v = ImageAdapter.pictureView(context, convertView, 200);
		ImageLoader.getInstance().displayImage(getItem(position), v, MyApplication.hotactivity);
		return v;
	}
}
