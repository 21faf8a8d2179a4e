package com.samsung.android.sdk.pen.document;

/** Stand-in for the pen engine's page object base class: plain state (the members HandleLayout calls). */
public class SpenObjectBase {
	public int resizeOption;
	public boolean rotatable = true;

	/** 2: the object cannot be resized. */
	public int c() {
		return resizeOption;
	}

	public boolean i() {
		return rotatable;
	}
}
