/*
 * Names each page whose data bag is kept in DataManager. BaseActivity turns the page-key extra
 * back into a constant with valueOf, so renaming a constant breaks any intent that carries the old
 * name.
 */
package com.dorlavo.beiligong;

import android.app.Activity;

import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.dorlavo.beiligong.view.me.BusinessActivity;

/**
 * The pages the app opens through PageManager, each with its own data bag in DataManager. A key
 * whose page is not in this code carries no Activity: opening it leaves the caller where it is.
 */
public enum PageDataKey {
	AgreementActivity, editRegisterInfoActivity, notShareMyPhotos, myPhotosGroup, userNameChangeActivity,
	passwordChange, PostionDetilActivity, business(BusinessActivity.class), businessDetail, infoChange, educationInfo,
	editImage, postDetail(PostDetail.class), selectContact, peopleInfo, groupChat, addAction, addDongtai, groupManager, myPhoto;

	/**
	 * Null for every constant declared without a class.
	 */
	private final Class<? extends Activity> page;

	/**
	 * Used by the constants with no class; it passes null to the other constructor.
	 */
	PageDataKey() {
		this(null);
	}

	PageDataKey(Class<? extends Activity> page) {
		this.page = page;
	}

	public Class<? extends Activity> getPage() {
		return page;
	}
}
