package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.PerformanceTouchListener;
import unnamed.ZoomPad;

/**
 * Stand-in for the pen engine's canvas view: plain state that the unnamed handlers read and write.
 * Its native calls, made with the handle, act on the view of that handle and are logged in calls.
 */
public class SpenInView {
	private static final ArrayList<WeakReference<SpenInView>> views = new ArrayList<>();

	public long handle;
	public float scale = 1, panX, panY, maxX, maxY;
	public int startX, startY;
	public ZoomPad zoomPad;
	public PerformanceTouchListener preTouch, postTouch;
	public final Page page = new Page();
	public final ArrayList<String> calls = new ArrayList<>();
	public final ArrayList<MotionEvent> touches = new ArrayList<>();
	public ArrayList<?> images;

	/** The page's objects. */
	public static class Page extends ArrayList<SpenObjectBase> {
		public boolean b(SpenObjectBase o) {
			return contains(o);
		}

		public void a(SpenObjectBase o) {
			add(o);
		}
	}

	public SpenInView() {
		views.add(new WeakReference<>(this));
		handle = views.size();
	}

	private static SpenInView of(long handle) {
		return views.get((int) handle - 1).get();
	}

	public static long c(SpenInView v) {
		return v.handle;
	}

	public static void a(long h, float x, float y, boolean pan) {
		SpenInView v = of(h);
		v.panX = Math.max(0, Math.min(x, v.maxX));
		v.panY = Math.max(0, Math.min(y, v.maxY));
		v.calls.add("pan " + pan);
	}

	public static void a(long h, int type, ArrayList<?> list, int count) {
		of(h).images = list;
	}

	public static void c(long h, MotionEvent e, int toolType) {
		of(h).touches.add(MotionEvent.obtain(e));
	}

	public static Page b(SpenInView v) {
		return v.page;
	}

	public static ZoomPad H(SpenInView v) {
		return v.zoomPad;
	}

	public static PerformanceTouchListener K(SpenInView v) {
		return v.preTouch;
	}

	public static PerformanceTouchListener L(SpenInView v) {
		return v.postTouch;
	}

	public static SpenInView g(SpenInView v) {
		return v;
	}

	public static int d(SpenInView v) {
		return v.startX;
	}

	public static int e(SpenInView v) {
		return v.startY;
	}

	public static float f(SpenInView v) {
		return v.scale;
	}

	public static float v(SpenInView v) {
		return v.panX;
	}

	public static float w(SpenInView v) {
		return v.panY;
	}

	public static float I(SpenInView v) {
		return v.maxX;
	}

	public static float J(SpenInView v) {
		return v.maxY;
	}

	public void h() {
		calls.add("h");
	}

	public void i() {
		calls.add("i");
	}

	public void j() {
		calls.add("j");
	}
}
