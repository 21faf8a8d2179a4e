/*
 * Renders the profile rows: each row shows a label from the shared catagory array and the value
 * stored under that label in the map the activity fills. Arrow visibility marks which rows can be
 * tapped, based on the type passed in and, for rows 3 and 11, on the static flags UserInfoActivity
 * sets from the server.
 */
package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.HashMap;

public class UserInfoAdapter extends BaseAdapter{
	private String[] catagorys;
	private HashMap<String, String> values;
	private LayoutInflater inflater;
	public static final int FROM_REGISTER = 1,FROM_USERINFO = 2;
	private int type = -1;
	public UserInfoAdapter(String[] catagorys,HashMap<String, String> values,LayoutInflater inflater,int type) {
		this.catagorys = catagorys;
		this.values = values;
		this.inflater = inflater;
		this.type = type;
	}
	@Override
	public int getCount() {
		return catagorys.length;
	}

	@Override
	public Object getItem(int position) {
		return catagorys[position];
	}

	@Override
	public long getItemId(int position) {
		// Returns the adapter index, which UserInfoActivity uses as the row number because list
		// positions are shifted by the header.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Row views are inflated once and then reused; the child lookups below still run on every
		// call.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.list_item_user_info, null);
			holder=new Holder();
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		holder.arrow=(ImageView) convertView.findViewById(R.id.iv_arrow);
		holder.tv_catagory=(TextView) convertView.findViewById(R.id.tv_catagory);
		holder.tv_value=(TextView) convertView.findViewById(R.id.tv_value);
		holder.tv_catagory.setText(catagorys[position]);
		// A row with no entry in values shows no value, even on a recycled view.
		if (values.containsKey(catagorys[position])) {
			holder.tv_value.setText(values.get(catagorys[position]));
		} else {
			holder.tv_value.setText("");
		}
		if(type == FROM_USERINFO){
			// Rows 0 and 1 never get an arrow here, and row 3 loses it once it shows a value, such
			// as a city name.
			if(position!= 0 && position!= 1  && !(position==3&&holder.tv_value.getText().toString().length()>0)){
				holder.arrow.setVisibility(View.VISIBLE);
			}else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
		}else if(type == FROM_REGISTER){
			holder.arrow.setVisibility(View.VISIBLE);
		}
		// Runs after the type-based checks and sets the final arrow state of rows 3 and 11, which
		// follow the server flags; every other row keeps the type-based state.
		if(position == 3 && !UserInfoActivity.canupdatearea){
			holder.arrow.setVisibility(View.INVISIBLE);
		}else if(position == 11 && !UserInfoActivity.canupdateworktype){
			holder.arrow.setVisibility(View.INVISIBLE);
		}else if(position == 3 || position == 11){
			holder.arrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class Holder{
		ImageView arrow;
		TextView tv_catagory,tv_value;
	}

}
