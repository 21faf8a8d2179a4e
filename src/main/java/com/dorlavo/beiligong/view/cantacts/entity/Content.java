/*
 * Pairs a contact's JSON data with the index letter it is sorted and grouped under. Both fields
 * are fixed at construction.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import org.json.JSONObject;

/** A contact row: its index letter and its data. */
public class Content {
	private final String letter;
	private final JSONObject object;

	public Content(String letter, JSONObject object) {
		this.letter = letter;
		this.object = object;
	}

	public String getLetter() {
		return letter;
	}

	public JSONObject getObject() {
		return object;
	}
}
