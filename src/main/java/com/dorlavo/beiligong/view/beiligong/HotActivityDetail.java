/*
 * Shows one activity's web page in a full-screen WebView. The URL is built from the PostUrl and Id
 * extras that ActivityListActivity sets.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.webkit.WebView;

import com.dorlavo.beiligong.view.BaseActivity;

/** An activity's page: the server's PostUrl for the activity Id, in a WebView. */
public class HotActivityDetail extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		// Id is the only query parameter added to PostUrl.
		web.loadUrl(getIntent().getStringExtra("PostUrl") + "?Id=" + getIntent().getStringExtra("Id"));
	}
}
