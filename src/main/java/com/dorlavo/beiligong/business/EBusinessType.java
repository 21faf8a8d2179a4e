/*
 * Lists the server endpoints. Each constant builds its own URL from its exact name and creates the
 * request object that posts to that URL.
 */
package com.dorlavo.beiligong.business;

import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;

/**
 * The server's endpoints; each posts to the server's address followed by its own name.
 */
public enum EBusinessType {
	UserRegister, GetPersonalInfo, ModifyPersonInfo, FileUpload, PersonPicUpload, ContactsStatus,
	ContactsSetting, CommentStatus, HezuoShanquanTypeList, HezuoShanquanList, publishzhaoping, GroupDetail,
	JoinGroup, InviteToJoinGroup, DelGroupMember, GetDynamicList, GetDynamicInfo, DynamicPraiseManage,
	AddDynamicComment, DeleteDynamicComment, DeleteDynamic, QueryGroupActivityList;

	public String getUrl() {
		// Because name() gives the constant's exact spelling, renaming a constant changes the
		// endpoint it posts to.
		return UrlConst.getPortUrl() + name();
	}

	/**
	 * Returns a new, empty request each time. Callers add parameters and then call requestData.
	 */
	public BaseModel createModel(IBusinessHandle handle) {
		return new BaseModel(this, handle);
	}
}
