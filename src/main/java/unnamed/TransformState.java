/*
 * A resettable holder for a position, a scale and bounds; reset returns them to the origin, scale
 * 1 and an empty rect.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Holds a position, a scale and bounds.
 */
public final class TransformState {
    public PointF position;
    public float scale;
    public RectF bounds;

    public TransformState() {
        position = new PointF();
        bounds = new RectF();
        // reset() writes into position and bounds, so both must be created before it runs.
        reset();
    }

    public final void reset() {
        position.set(0.0f, 0.0f);
        scale = 1.0f;
        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
