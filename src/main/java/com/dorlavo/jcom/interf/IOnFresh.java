/*
 * A single-method callback that lets callers reload a page without knowing its type.
 */
package com.dorlavo.jcom.interf;

/** A page that can reload its content. */
public interface IOnFresh {
	void onFresh();
}
