/*
 * Turns one post's JSON into fields plus its likes and comments. Missing strings become "", and
 * missing arrays leave empty lists, so callers never see null collections.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A post, read from its "activitylist" object. */
public class DynamicBean {
	/**
	 * content is read from the JSON key "description", not from "content".
	 */
	public String dynamicId, userid, username, iconimg, title, cover, content, createTime;
	public boolean meZan;
	public List<ZanList> zanlist = new ArrayList<ZanList>();
	public List<CommentList> commentlist = new ArrayList<CommentList>();

	public DynamicBean(JSONObject o) {
		dynamicId = o.optString("dynamicid");
		userid = o.optString("userid");
		username = o.optString("username");
		iconimg = o.optString("iconimg");
		title = o.optString("title");
		cover = o.optString("cover");
		content = o.optString("description");
		createTime = o.optString("createTime");
		// A missing or non-boolean "mezan" gives false.
		meZan = o.optBoolean("mezan");
		JSONArray a = o.optJSONArray("praiselist");
		// A missing "praiselist" skips the loop and leaves zanlist empty.
		for (int i = 0; a != null && i < a.length(); i++) {
			ZanList z = new ZanList();
			z.userid = a.optJSONObject(i).optString("userid");
			z.username = a.optJSONObject(i).optString("username");
			zanlist.add(z);
		}
		a = o.optJSONArray("commentlist");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject c = a.optJSONObject(i);
			CommentList l = new CommentList();
			l.commentId = c.optString("commentid");
			// Each comment takes the post's id from here, not from the comment's own JSON.
			l.dynamicId = dynamicId;
			l.userId = c.optString("userid");
			l.userName = c.optString("username");
			l.commentContent = c.optString("commentcontent");
			l.commentDate = c.optString("commentdate");
			l.commentBy = c.optString("commentby");
			l.commentById = c.optString("commentbyid");
			l.commentByName = c.optString("commentbyname");
			commentlist.add(l);
		}
	}
}
