/*
 * Edits like lists in place.
 */
package com.dorlavo.beiligong.view.found.bank.city;

import com.dorlavo.beiligong.view.cantacts.group.ZanList;

import java.util.Iterator;
import java.util.List;

public final class ListUtil {
	/** Removes the likes of the user userid. */
	public static void removeListElement(List<ZanList> list, String userid) {
		// Removing through the iterator avoids a ConcurrentModificationException and drops every
		// match, not just the first. An entry with a null userid would throw here.
		for (Iterator<ZanList> i = list.iterator(); i.hasNext();) {
			if (i.next().userid.equals(userid)) {
				i.remove();
			}
		}
	}
}
