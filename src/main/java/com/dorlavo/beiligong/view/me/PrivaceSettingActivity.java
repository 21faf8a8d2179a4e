/*
 * Privacy settings page with two check boxes, sent as verifywhenadd and visible, and two rows that
 * open the photo pages. On create it requests ContactsStatus and CommentStatus, and onSucceed
 * fills the boxes and records their loaded states in isAdd and isVisible. Toggling a box sends
 * nothing at once. onDestroy compares the boxes with the loaded states and sends one
 * ContactsSetting request if either box changed. onSucceed tells the responses apart by the tag
 * string given to requestData.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageManager;

/**
 * 隐私设置 
 *
 */
public class PrivaceSettingActivity extends BaseActivity{
	/** 日志输出标志 */
	private static final String TAG = "PrivaceSettingActivity";
	private RelativeLayout rl_cannot_look;
	private RelativeLayout rl_wodexiangce_fenzu;
	private CheckBox cb_add_me_check;
	private CheckBox cb_visible_to_stranger;
	
	/**
	 * Set from the CommentStatus response's type, with tempType keeping a copy; both stay -1 until
	 * that response arrives.
	 */
	private int type = -1;
	private int tempType = -1;
	
	/**
	 * Box states as loaded from ContactsStatus, the baseline onDestroy compares against; both are
	 * false before that response.
	 */
	private boolean isAdd;
	private boolean isVisible;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privace_setting);
		initView();
	}
	
	
	private void initView() {
		TextView tv_public_title_title = (TextView)findViewById(R.id.tv_public_title_title);
		tv_public_title_title.setText("隐私设置");
		findViewById(R.id.tv_me_back).setOnClickListener(this);
		rl_cannot_look = (RelativeLayout)findViewById(R.id.rl_cannot_look);
		rl_wodexiangce_fenzu = (RelativeLayout)findViewById(R.id.rl_wodexiangce_fenzu);
		rl_cannot_look.setOnClickListener(this);
		rl_wodexiangce_fenzu.setOnClickListener(this);
		cb_visible_to_stranger = (CheckBox)findViewById(R.id.cb_visible_to_stranger);
		cb_add_me_check = (CheckBox)findViewById(R.id.cb_add_me_check);
		
		requestInit();
	}
	
	private void requestInit() {
		// Both requests pass _@isShowLoading as false, and their tags route the responses in
		// onSucceed.
		EBusinessType.ContactsStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ContactsStatus");
		
		EBusinessType.CommentStatus.createModel(this)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("_@isShowLoading", false)
		.putReqParam("token", LocalBusiness.getUserToken())
		.requestData("CommentStatus");
	}
	
	/**
	 * A checked box is sent as 1 and an unchecked one as 0; for example, verification on and
	 * visibility off send verifywhenadd 1 and visible 0.
	 */
	private void requestSetting() {
		EBusinessType.ContactsSetting.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("verifywhenadd", cb_add_me_check.isChecked()?1:0)
				.putReqParam("visible", cb_visible_to_stranger.isChecked()?1:0)
				.requestData("ContactsSetting");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_me_back:
			PageManager.back();
			break;
		case R.id.rl_cannot_look:
			PageManager.goPage(PageDataKey.notShareMyPhotos);
			break;
		case R.id.rl_wodexiangce_fenzu:
			PageManager.goPage(PageDataKey.myPhotosGroup);
			break;
		default:
			break;
		}
	}


	@Override
	public void onSucceed(EBusinessType ebt, boolean isCache, JSONObject data, Object tag) {
		super.onSucceed(ebt, isCache, data, tag);
		// The tags are checked in two separate if chains, one for the contacts tags and one for
		// the comment tags, and each tag matches at most one branch.
		if(data!= null){
			if(tag.equals("ContactsStatus")){
				// optInt gives 0 for a missing key, which leaves the box unchecked.
				cb_add_me_check.setChecked(data.optInt("verifywhenadd") == 1);
				cb_visible_to_stranger.setChecked(data.optInt("visible") == 1);
				isAdd = cb_add_me_check.isChecked();
				isVisible = cb_visible_to_stranger.isChecked();
			}else if(tag.equals("ContactsSetting")){
				// A response value of 1 means success; any other value shows the server's failmsg.
				if(data.optInt("response") == 1){
					Toast.makeText(PrivaceSettingActivity.this, "设置成功！", 200).show();
				}else{
					Toast.makeText(PrivaceSettingActivity.this, data.optString("failmsg"), 200).show();
				}
			}
			if(tag.equals("CommentStatus")){
				type = data.optInt("type");
				tempType = type;
			}else if(tag.equals("CommentSetting")){
				if(data.optInt("response") == 1){
					Toast.makeText(PrivaceSettingActivity.this, "设置成功！", 200).show();
				}else{
					Toast.makeText(PrivaceSettingActivity.this, data.optString("failmsg"), 200).show();
				}
			}
		}
	}



	@Override
	protected void onDestroy() {
		
		// A request is sent only when at least one box differs from its loaded state; for example,
		// loaded true/false and now true/true sends it. The request is started before
		// super.onDestroy runs.
		if (!(isAdd == cb_add_me_check.isChecked()) || !(isVisible == cb_visible_to_stranger.isChecked())) {
			requestSetting();
		}
		super.onDestroy();
	}
	
}
