/*
 * Lists a group's activities from a JSON string in the extras and opens HotActivityDetail for the
 * tapped row. The row's "AtInfoList" object and some of this page's own extras are passed on to
 * it.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** All the activities of a group, as given in the extra masterlist; a row opens its activity's page. */
public class ActivityListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		// final so the click listener can read groupId and PostUrl later.
		final Bundle extras = getIntent().getExtras();
		try {
			// If masterlist is not a JSON array, the list gets no adapter and stays empty.
			list.setAdapter(new QunzuHuodongAdapter(this, new JSONArray(extras.getString("masterlist")),
					extras.getString("flag"), extras.getString("groupId"), extras.getStringArrayList("anages")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items must be JSONObjects with an "AtInfoList" object, or this
				// cast and lookup fail.
				JSONObject info = ((JSONObject) parent.getItemAtPosition(position)).optJSONObject("AtInfoList");
				Intent in = new Intent(ActivityListActivity.this, HotActivityDetail.class);
				in.putExtra("UserID", info.optString("UserID"));
				// groupId and PostUrl come from this page's extras, not from the tapped row.
				in.putExtra("groupid", extras.getString("groupId"));
				in.putExtra("Id", info.optString("Id"));
				in.putExtra("PostUrl", extras.getString("PostUrl"));
				startActivity(in);
			}
		});
	}
}
