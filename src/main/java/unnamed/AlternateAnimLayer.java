/*
 * Stores the size and paint it is given, leaves the canvas untouched when asked to draw, and
 * always reports itself idle through isBusy.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The second layer of a LayerStack: keeps its size and paint; draws nothing of its own.
 */
final class AlternateAnimLayer implements Layer {
	private final AnimationCallback callback;
	private int width;
	private int height;
	private Paint paint;

	AlternateAnimLayer(AnimationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	@Override
	public boolean isBusy() {
		return false;
	}
}
