/*
 * Only onFlick answers back; pan, zoom and update are one-way notices.
 */
package unnamed;

/**
 * Gestures on a pen canvas: a flick (true when consumed), a pan, a zoom about a point, an update.
 */
public interface CanvasGestureCallback {
	boolean onFlick(int direction);

	void onPan(float x, float y);

	void onZoom(float x, float y, float scale);

	void onUpdate();
}
