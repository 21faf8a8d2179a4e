/*
 * Hosts three tabs over one content area. onClick marks the tapped tab selected and the others
 * not, then replaces the content with a new fragment for that tab. onCreate fakes a tap on the
 * first tab so the applied list shows first. Any view whose id is neither of the first two tab ids
 * gets the published fragment. Re-tapping the current tab still builds a fresh fragment.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

/** The job lists' host: tabs 已申请 / 已收藏 / 已发布, each showing its fragment. */
public class MyPositionActivity extends BaseActivity {
	private static final int[] TABS = { R.id.my_position_applied, R.id.my_position_saved, R.id.my_position_published };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_position);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		onClick(findViewById(TABS[0]));
	}

	@Override
	public void onClick(View v) {
		for (int id : TABS) {
			findViewById(id).setSelected(id == v.getId());
		}
		Fragment f = v.getId() == TABS[0] ? new PositionApplyFragment(this)
				: v.getId() == TABS[1] ? new PositionCollectFragment(this) : new PositionReleaseFragment(this);
		getFragmentManager().beginTransaction().replace(R.id.my_position_content, f).commit();
	}
}
