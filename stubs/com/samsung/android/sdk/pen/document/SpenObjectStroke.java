package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

import java.util.ArrayList;

/** Stand-in for the pen engine's stroke object: keeps the points and settings it is given. */
public class SpenObjectStroke extends SpenObjectBase {
	public final ArrayList<PointF> points = new ArrayList<>();
	public final ArrayList<Object> settings = new ArrayList<>();

	/**
	 * Keeps only x and y; the pen SDK's stroke also records pressure and timestamps.
	 */
	public void a(PointF p, float pressure, int time, float tilt, float orientation) {
		points.add(new PointF(p.x, p.y));
	}

	public void a(String s) {
		settings.add(s);
	}

	public void a(float size) {
		settings.add(size);
	}

	public void b(int i) {
		settings.add(i);
	}

	public void b(boolean b) {
		settings.add(b);
	}
}
