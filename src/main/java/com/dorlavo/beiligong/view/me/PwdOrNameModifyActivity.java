/*
 * Menu page for changing the user name or the password. Two rows open those pages, and the back
 * button returns through PageManager. onResume runs each time the page comes back into view. It
 * shows the current login name and enables the name row only while LocalBusiness.isEditable is
 * set.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageManager;

/**
 * 用户名密码页面
 *
 */
public class PwdOrNameModifyActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_or_name_modify);
		init();
		
	}
	
	private void init() {
		TextView tv_public_title_title = (TextView)findViewById(R.id.tv_public_title_title);
		tv_public_title_title.setText("用户名密码修改");
		findViewById(R.id.tv_me_back).setOnClickListener(this);
		findViewById(R.id.rl_change_user_name).setOnClickListener(this);
		findViewById(R.id.rl_change_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_me_back:
			PageManager.back();
			break;
		case R.id.rl_change_user_name:
			PageManager.goPage(PageDataKey.userNameChangeActivity);
			break;
		case R.id.rl_change_password:
			PageManager.goPage(PageDataKey.passwordChange);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a change made on another page takes effect when the user
		// returns. When the name is not editable, the arrow is hidden and the row stops taking
		// clicks, although its listener stays set.
		if(LocalBusiness.isEditable){//更改用户名
			findViewById(R.id.iv_user_name_right).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_change_user_name).setClickable(true);
		}else{
			findViewById(R.id.iv_user_name_right).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_change_user_name).setClickable(false);
		}
		TextView tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		// Shows element 0 of the stored login info.
		tv_user_name.setText(LocalBusiness.getLoginInfo(this)[0]);
	}
	
}
