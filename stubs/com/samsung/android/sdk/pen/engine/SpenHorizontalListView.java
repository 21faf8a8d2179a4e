package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

/** Stand-in for the pen engine's horizontal list: a ViewGroup with plain scroll state. */
public class SpenHorizontalListView extends ViewGroup {
	public int c, maxX;
	public boolean scrolling, atLeft, dataChanged, reset, down = true;
	public float flingVelocity;
	public EdgeEffect left, right;
	public SpenInView.Consumer scrollListener;

	public SpenHorizontalListView(Context context) {
		super(context);
		left = new EdgeEffect(context);
		right = new EdgeEffect(context);
	}

	/**
	 * Empty, so children are never positioned, unlike a real list view, which lays out its item
	 * views here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public boolean e() {
		return down;
	}

	public boolean a(float velocityX) {
		flingVelocity = velocityX;
		return true;
	}

	public static void a(SpenHorizontalListView v, boolean changed) {
		v.dataChanged = changed;
	}

	public static void a(SpenHorizontalListView v) {
		v.reset = true;
	}

	public static void b(SpenHorizontalListView v, boolean scrolling) {
		v.scrolling = scrolling;
	}

	public static void c(SpenHorizontalListView v, boolean atLeft) {
		v.atLeft = atLeft;
	}

	public static EdgeEffect b(SpenHorizontalListView v) {
		return v.left;
	}

	public static int c(SpenHorizontalListView v) {
		return v.maxX;
	}

	public static EdgeEffect d(SpenHorizontalListView v) {
		return v.right;
	}

	public static SpenInView.Consumer e(SpenHorizontalListView v) {
		return v.scrollListener;
	}
}
