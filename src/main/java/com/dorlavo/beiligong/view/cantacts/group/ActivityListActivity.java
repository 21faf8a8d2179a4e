package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;
import android.widget.ListView;

import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

/** All the activities of a group, as given in the extra masterlist. */
public class ActivityListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		Bundle extras = getIntent().getExtras();
		try {
			list.setAdapter(new QunzuHuodongAdapter(this, new JSONArray(extras.getString("masterlist")),
					extras.getString("flag"), extras.getString("groupId"), extras.getStringArrayList("anages")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
