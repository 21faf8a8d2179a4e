/*
 * Binds partner entries from a JSONArray to rows showing an icon, a name and a discount badge. A
 * row is inflated only when no view is handed in; otherwise it is reused through the Holder kept
 * in its tag. Icons are loaded through an ImagePool made per adapter, with
 * business_default_comm_pic set as its default image.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImagePool;

public class BusinessAdapter extends BaseAdapter {
	private Context context;
	private JSONArray datas;
	private ImagePool pool;

	public BusinessAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		this.pool = new ImagePool(context);
		this.pool.setDefaultImage(R.drawable.business_default_comm_pic);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw element; BusinessActivity casts it to JSONObject.
		return datas.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.item_business, null);

			holder.icon = (ImageView) view.findViewById(R.id.iv_business_icon);
			holder.isyouhui = (ImageView) view.findViewById(R.id.iv_business_isyouhui);
			holder.title = (TextView) view.findViewById(R.id.tv_business_title);
	
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// The icon is loaded on every bind, so a reused row gets the new entry's image.
		pool.loadImage(data.optString("shangquanicon").trim(), holder.icon);
		holder.title.setText(data.optString("shangquanname"));
		// optInt gives 0 when "isyouhui" is missing, so the badge shows only for 1. Both branches
		// set visibility, so a reused row never keeps the last entry's badge.
		if(data.optInt("isyouhui") == 1){
			
			holder.isyouhui.setVisibility(View.VISIBLE);
		}else{
			holder.isyouhui.setVisibility(View.GONE);
		}

		return view;
	}

	// 缓存列表项控件
	class Holder {
		ImageView icon;
		ImageView isyouhui;
		TextView title;
	}

}
