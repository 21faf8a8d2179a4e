package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.PerformanceTouchListener;
import unnamed.ScrollState;
import unnamed.ZoomPad;

/**
 * Stand-in for the pen engine's canvas view: plain state that the unnamed handlers read and write.
 * Its native calls, made with the handle, act on the view of that handle; actions are logged in
 * calls. Flags without a known meaning keep their accessor's letter.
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
	public int[] action = new int[5];
	public Scroller scroller = new Scroller();
	public Consumer F, G;
	public Control control;
	public Handler C;
	public Object listener;
	public Canvas canvas;
	public int mode;
	public boolean i, j, k, p, q, s, t, u, x, y, pressed;
	public float n, z, A = 1, B = 1, eraserRadius, brushRadius;
	public final PointF cursorPoint = new PointF();
	public final Path path = new Path();
	public final PathMeasure measure = new PathMeasure();

	/** The page's objects; a(6, x, y) finds one at a point when the page holds any. */
	public static class Page extends ArrayList<SpenObjectBase> {
		public boolean b(SpenObjectBase o) {
			return contains(o);
		}

		public void a(SpenObjectBase o) {
			add(o);
		}

		public SpenObjectBase a(int type, float x, float y) {
			return isEmpty() ? null : get(0);
		}
	}

	/** A fling scroller: its state a reads FLING_STATE from a fling on. */
	public static class Scroller {
		public ScrollState a;
		public float vx, vy, x, y;

		public ScrollState a() {
			return a;
		}

		public void a(float vx, float vy) {
			this.vx = vx;
			this.vy = vy;
			a = ScrollState.FLING_STATE;
		}

		public float b() {
			return x;
		}

		public float c() {
			return y;
		}
	}

	/** A flick consumer. */
	public interface Consumer {
		boolean a();
	}

	/** The control on the canvas, by its mode. */
	public interface Control {
		int e();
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

	public static void a(long h, MotionEvent e, int toolType) {
		of(h).calls.add("tap");
	}

	public static void b(long h, MotionEvent e, int toolType) {
		of(h).calls.add("long press");
	}

	public static void a(SpenInView v, RectF dirty, boolean full) {
		v.calls.add("redraw " + full);
	}

	public static void a(SpenInView v, Canvas canvas, RectF dirty, boolean full) {
		v.canvas = canvas;
	}

	public static void E(SpenInView v) {
		v.calls.add("E");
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

	public static Scroller r(SpenInView v) {
		return v.scroller;
	}

	public static Consumer F(SpenInView v) {
		return v.F;
	}

	public static Consumer G(SpenInView v) {
		return v.G;
	}

	public static Control a(SpenInView v) {
		return v.control;
	}

	public static Handler C(SpenInView v) {
		return v.C;
	}

	public static Object D(SpenInView v) {
		return v.listener;
	}

	public static Object h(SpenInView v) {
		return v.listener;
	}

	public static Object o(SpenInView v) {
		return v.listener;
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

	public static float z(SpenInView v) {
		return v.z;
	}

	public static float A(SpenInView v) {
		return v.A;
	}

	public static float B(SpenInView v) {
		return v.B;
	}

	public static float n(SpenInView v) {
		return v.n;
	}

	public static boolean i(SpenInView v) {
		return v.i;
	}

	public static boolean j(SpenInView v) {
		return v.j;
	}

	public static boolean k(SpenInView v) {
		return v.k;
	}

	public static boolean p(SpenInView v) {
		return v.p;
	}

	public static boolean s(SpenInView v) {
		return v.s;
	}

	public static boolean t(SpenInView v) {
		return v.t;
	}

	public static boolean u(SpenInView v) {
		return v.u;
	}

	public static boolean x(SpenInView v) {
		return v.x;
	}

	public static boolean y(SpenInView v) {
		return v.y;
	}

	public static PathMeasure l(SpenInView v) {
		return v.measure;
	}

	public static Path m(SpenInView v) {
		return v.path;
	}

	public static PointF q(SpenInView v) {
		return v.cursorPoint;
	}

	public static void a(SpenInView v, boolean active) {
		v.p = active;
	}

	public static void a(SpenInView v, float radius) {
		v.eraserRadius = radius;
	}

	public static void b(SpenInView v, float radius) {
		v.brushRadius = radius;
	}

	public static void b(SpenInView v, boolean pressed) {
		v.pressed = pressed;
	}

	public int b(int toolType) {
		return action[toolType];
	}

	public void a(float x, float y, float scale) {
		this.scale = scale;
		calls.add("zoom");
	}

	public int m() {
		return mode;
	}

	public boolean q() {
		return q;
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

	public void l() {
		calls.add("l");
	}
}
