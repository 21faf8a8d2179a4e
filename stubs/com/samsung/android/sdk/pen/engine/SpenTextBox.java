package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import unnamed.WordBounds;

/** Stand-in for the pen engine's text box: text, cursor, selection; fixed-width characters on fixed-height lines. */
public class SpenTextBox extends View {
	public static final int CW = 10, LH = 20;
	/** hover on */
	public static boolean e;
	public final TextModel model = new TextModel();
	public final Editable text = new SpannableStringBuilder();
	public final Blink blink = new Blink();
	public final Part menu = new Part(), handles = new Part();
	public final Scroll scroll = new Scroll();
	public final Matrix matrix = new Matrix(), inverse = new Matrix();
	/** deleteG..J: any set sends a deletion to the text object at once */
	public boolean cursorShown, dragging, cursorOn = true, editing, readOnly, deleteG, deleteH, deleteI, deleteJ;
	public int pendingDelete, refreshes, hoverIcon = 1, shownIcon, imeStart = -1, imeEnd = -1;

	public SpenTextBox(Context context, String s) {
		super(context);
		model.text = s;
		text.append(s);
	}

	/** The document's text object. */
	public static class TextModel {
		public String text;
		public int cursor;
		public String n() { return text; }
		public int o() { return cursor; }
		public void a(int offset) { cursor = offset; }
		public void a(String s) { a(s, cursor, 0); }
		public void a(int start, int count) { a("", start, count); }
		public void a(String s, int start, int count) {
			text = text.substring(0, start) + s + text.substring(start + count);
			cursor = start + s.length();
		}
	}

	/** The cursor blink: c() pauses it, a() resumes it. */
	public static class Blink {
		public boolean on = true;
		public void a() { on = true; }
		public void c() { on = false; }
	}

	/** A shown part (a menu, the handles): b() tells if shown, a() hides it. */
	public static class Part {
		public boolean on;
		public void a() { on = false; }
		public boolean b() { return on; }
	}

	public static class Scroll {
		public float y;
	}

	public static float b(Scroll s) { return s.y; }

	public static void a(SpenTextBox t, boolean shown) { t.cursorShown = shown; }
	public static boolean n(SpenTextBox t) { return t.cursorShown; }
	public static void b(SpenTextBox t, boolean drag) { t.dragging = drag; }
	public static TextModel e(SpenTextBox t) { return t.model; }
	public static Editable b(SpenTextBox t) { return t.text; }
	public static Blink c(SpenTextBox t) { return t.blink; }
	public static Part C(SpenTextBox t) { return t.handles; }
	public static Part p(SpenTextBox t) { return t.menu; }
	public static Vibrator d(SpenTextBox t) { return (Vibrator) t.getContext().getSystemService(Context.VIBRATOR_SERVICE); }
	public static AccessibilityManager E(SpenTextBox t) { return (AccessibilityManager) t.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE); }
	public static Context N(SpenTextBox t) { return t.getContext(); }
	public static View a(SpenTextBox t) { return t; }
	public static Object i(SpenTextBox t) { return t.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); }
	public static Matrix t(SpenTextBox t) { return t.matrix; }
	public static Matrix u(SpenTextBox t) { return t.inverse; }
	public static Scroll v(SpenTextBox t) { return t.scroll; }
	public static int s(SpenTextBox t) { return t.model.text.length(); }
	public static boolean q(SpenTextBox t) { return t.readOnly; }
	public static boolean r(SpenTextBox t) { return t.menu.on; }
	public static boolean F(SpenTextBox t) { return false; }
	public static boolean G(SpenTextBox t) { return t.deleteG; }
	public static boolean H(SpenTextBox t) { return t.deleteH; }
	public static boolean I(SpenTextBox t) { return t.deleteI; }
	public static boolean J(SpenTextBox t) { return t.deleteJ; }
	public static boolean K(SpenTextBox t) { return false; }
	public static boolean M(SpenTextBox t) { return false; }
	public static int L(SpenTextBox t) { return t.pendingDelete; }
	public static void c(SpenTextBox t, int n) { t.pendingDelete = n; }
	public static int P(SpenTextBox t) { return t.hoverIcon; }
	public static int Q(SpenTextBox t) { return t.shownIcon; }
	public static void f(SpenTextBox t, int icon) { t.shownIcon = icon; }
	public static void g(SpenTextBox t, int icon) { t.shownIcon = 0; }
	public static void j(SpenTextBox t) { t.refreshes++; t.invalidate(); }
	public static float b(SpenTextBox t, int offset) { return 0; }
	public static void f(SpenTextBox t) {}
	public static void g(SpenTextBox t) {}
	public static void h(SpenTextBox t) {}
	public static void j(SpenTextBox t, boolean b) {}
	public static void f(SpenTextBox t, boolean b) {}
	public static void g(SpenTextBox t, boolean b) {}
	public static void B(SpenTextBox t) {}
	public static void D(SpenTextBox t) {}
	public static void O(SpenTextBox t) {}
	public static void d(SpenTextBox t, int start) {}
	public static void e(SpenTextBox t, int end) {}
	public static void a(SpenTextBox t, CharSequence before, int start, int removed, int added) {}

	/** Raw screen point to content point; null without a text object. */
	public static float[] a(SpenTextBox t, float rawX, float rawY) {
		if (t.model.text == null) return null;
		int[] loc = new int[2];
		t.getLocationOnScreen(loc);
		float[] p = {rawX - loc[0], rawY - loc[1]};
		t.matrix.invert(t.inverse);
		t.inverse.mapPoints(p);
		p[1] += t.scroll.y;
		return p;
	}

	/** Start offset of each line, then text length + 1. */
	static int[] lines(String s) {
		int n = 1;
		for (int k = 0; k < s.length(); k++) if (s.charAt(k) == '\n') n++;
		int[] r = new int[n + 1];
		for (int k = 0, l = 1; k < s.length(); k++) if (s.charAt(k) == '\n') r[l++] = k + 1;
		r[n] = s.length() + 1;
		return r;
	}

	static int lineOf(SpenTextBox t, int offset) {
		int[] r = lines(t.model.text);
		int l = 0;
		while (offset >= r[l + 1]) l++;
		return l;
	}

	/** Line at content y. */
	public static int a(SpenTextBox t, float y) {
		return Math.max(0, Math.min(lines(t.model.text).length - 2, (int) Math.floor(y / LH)));
	}

	/** Cursor offset nearest to x on a line. */
	public static int a(SpenTextBox t, int line, float x) {
		int[] r = lines(t.model.text);
		return r[line] + Math.max(0, Math.min(r[line + 1] - 1 - r[line], Math.round(x / CW)));
	}

	/** Offset of the character under x on a line (its last character past the end). */
	public static int b(SpenTextBox t, int line, float x) {
		return Math.min(x(t)[line], lines(t.model.text)[line] + Math.max(0, (int) Math.floor(x / CW)));
	}

	/** Offset of each line's last character (its start when empty). */
	public static int[] x(SpenTextBox t) {
		int[] r = lines(t.model.text), last = new int[r.length - 1];
		for (int l = 0; l < last.length; l++) last[l] = Math.max(r[l], r[l + 1] - 2);
		return last;
	}

	/** Rect of each character, and of the end. */
	public static RectF[] w(SpenTextBox t) {
		RectF[] w = new RectF[t.model.text.length() + 1];
		for (int k = 0; k < w.length; k++) {
			Rect c = a(t, k);
			w[k] = new RectF(c.centerX(), c.top, c.centerX() + CW, c.bottom);
		}
		return w;
	}

	public static Rect a(SpenTextBox t, int offset) {
		if (offset < 0 || offset > t.model.text.length()) return null;
		int l = lineOf(t, offset), x = (offset - lines(t.model.text)[l]) * CW;
		return new Rect(x - 1, l * LH, x + 1, (l + 1) * LH);
	}

	public static boolean a(SpenTextBox t, int offset, WordBounds b) {
		String s = t.model.text;
		int st = offset, en = offset;
		while (st > 0 && Character.isLetterOrDigit(s.charAt(st - 1))) st--;
		while (en < s.length() && Character.isLetterOrDigit(s.charAt(en))) en++;
		b.start = st;
		b.end = en;
		return st < en;
	}

	public void a(int offset, boolean b) { a(offset, offset, b); }
	public void a(int start, int end, boolean b) { Selection.setSelection(text, start, end); model.cursor = end; }
	public void a(int start, int end) { imeStart = start; imeEnd = end; }
	public void a(boolean b) {}
	public void b() { menu.on = false; }
	public void f(boolean on) { cursorOn = on; }
	public void g(boolean b) { editing = b; }
}
