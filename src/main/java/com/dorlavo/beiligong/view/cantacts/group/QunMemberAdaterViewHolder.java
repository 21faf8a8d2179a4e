/*
 * Looks up each row's views once from the inflated qunzhumember_adater_item layout and keeps them
 * with their owning adapter, so recycled rows skip findViewById. The adapter fills letter, name,
 * kemu, location, heads and select, and hangs the phone listener on phone.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

/**
 * 
 * 群成员
 */
class QunMemberAdaterViewHolder {

	public QunMemberAdaterViewHolder(QunMemberAdater qunMemberAdater, View convertView) {

		adapter=qunMemberAdater;
		letter = (TextView) convertView.findViewById(R.id.letter);

		name = (TextView) convertView.findViewById(R.id.name);
		kemu = (TextView) convertView.findViewById(R.id.kemu);
		heads = (CircleImageView) convertView.findViewById(R.id.heads);

		location = (TextView) convertView.findViewById(R.id.location);
		phone = (ImageView) convertView.findViewById(R.id.phone);
		select = (ImageView) convertView.findViewById(R.id.select);

	}

	/**
	 * 首字母
	 */
	TextView letter;
	/**
	 * 名字
	 */
	TextView name;
	/**
	 * 科目
	 */
	TextView kemu;
	/**
	 * 地址
	 */
	TextView location;
	/**
	 * 打电话
	 */
	ImageView phone;
	/**
	 * 选择
	 */
	ImageView select;
	/**
	 * 头像
	 */
	CircleImageView heads;

	ImageView head;

	/**
	 * 选择
	 */
	ImageView chbox;

	/**
	 * Set once in the constructor: the adapter whose row this holder belongs to.
	 */
	final QunMemberAdater adapter;


}
