/*
 * One comment as DynamicBean fills it. Every field is a string and holds "" when the JSON lacks
 * it.
 */
package com.dorlavo.beiligong.view.cantacts.group;

/** One comment of a post; commentBy is the comment it answers ("0": the post itself). */
public class CommentList {
	public String commentId;
	public String dynamicId;
	public String userId;
	public String userName;
	public String commentContent;
	public String commentDate;
	public String commentBy;
	public String commentById;
	public String commentByName;
}
