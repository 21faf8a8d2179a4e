/*
 * Holds one liker's id and name; ListUtil matches entries on userid.
 */
package com.dorlavo.beiligong.view.cantacts.group;

/** One user who liked a post. */
public class ZanList {
	public String userid;
	public String username;
}
