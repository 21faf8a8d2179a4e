package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for the pen engine's multi-page view: plain state that the unnamed handlers read and
 * write; the native pan, made with the handle, pans the view of that handle.
 */
public class SpenMultiView extends View {
	private static final ArrayList<WeakReference<SpenMultiView>> views = new ArrayList<>();

	public long handle;
	public float scale = 1, panX, panY;
	public int[] action = new int[5];
	public SpenInView.Scroller scroller = new SpenInView.Scroller();
	public SpenInView.Consumer c, d;
	public Object listener;
	public Canvas canvas;
	public boolean e, g;
	public float h, i = 1, j = 1;

	public SpenMultiView(Context context) {
		super(context);
		views.add(new WeakReference<>(this));
		handle = views.size();
	}

	public static long b(SpenMultiView v) {
		return v.handle;
	}

	public static void a(long h, float x, float y, boolean pan) {
		SpenMultiView v = views.get((int) h - 1).get();
		v.panX = x;
		v.panY = y;
	}

	public static void a(SpenMultiView v, Canvas canvas, boolean full) {
		v.canvas = canvas;
	}

	public static Object a(SpenMultiView v) {
		return v.listener;
	}

	public static SpenInView.Consumer c(SpenMultiView v) {
		return v.c;
	}

	public static SpenInView.Consumer d(SpenMultiView v) {
		return v.d;
	}

	public static SpenInView.Scroller f(SpenMultiView v) {
		return v.scroller;
	}

	public static boolean e(SpenMultiView v) {
		return v.e;
	}

	public static boolean g(SpenMultiView v) {
		return v.g;
	}

	public static float h(SpenMultiView v) {
		return v.h;
	}

	public static float i(SpenMultiView v) {
		return v.i;
	}

	public static float j(SpenMultiView v) {
		return v.j;
	}

	public int a(int toolType) {
		return action[toolType];
	}

	public void a(float x, float y, float scale) {
		this.scale = scale;
	}
}
