/*
 * Holds one activity row's views so getView finds them once and gets them back from the view tag;
 * getView also stores the row's activity Id in id.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.ImageView;
import android.widget.TextView;

class QunzuHuodongAdapterViewHolder {
	public String isTop;
	/**
	 * 图片
	 */
	public ImageView iv_atyicon;
	/**
	 * 活动标题
	 */
	public TextView tv_atytitle;
	/**
	 * 地址
	 */
	public TextView tv_position;
	/**
	 * 开始时间
	 */
	public TextView tv_startendtime;
	/**
	 * 活动类型
	 */
	public TextView tv_atytype;
	/**
	 * 活动状态
	 */
	public TextView tv_atystate;
	/**
	 * 发布时间
	 */
	public TextView tv_publictime;
	
	public String id;
}
