/*
 * Fills a list or grid with pictures loaded by URL through ImageLoader. pictureView, shared with
 * ImgsAdapter, builds the image cells, which are as wide as their parent and fixed in height.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavo.beiligong.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** A grid of pictures by URL; options null shows them as activity pictures. */
public class ImageAdapter extends BaseAdapter {
	private final Context context;
	private final DisplayImageOptions options;
	private final List<String> urls;

	public ImageAdapter(Context context, DisplayImageOptions options, List<String> urls) {
		this.context = context;
		// Null options fall back to MyApplication.hotactivity, which exists only after the
		// application's onCreate has run.
		this.options = options == null ? MyApplication.hotactivity : options;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are 80 dp tall.
		ImageView v = pictureView(context, convertView, 80);
		ImageLoader.getInstance().displayImage(urls.get(position), v, options);
		return v;
	}

	/** The row's recycled picture view, or a new one as wide as the list, heightDp high, cropped to fill. */
	static ImageView pictureView(Context context, View convertView, int heightDp) {
		// convertView is always an ImageView here, because getView in both adapters returns only
		// views made by this method.
		ImageView v = (ImageView) convertView;
		if (v == null) {
			v = new ImageView(context);
			// Truncates instead of rounding as dip2px does: 80 dp at density 1.33 gives 106.4,
			// truncated to 106 px.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (heightDp * context.getResources().getDisplayMetrics().density)));
			// CENTER_CROP fills the cell and cuts off whatever does not fit.
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		return v;
	}
}
