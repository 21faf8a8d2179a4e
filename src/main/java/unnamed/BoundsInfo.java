package unnamed;

import android.graphics.RectF;

/**
 * Holds a rectangle together with a scale and a position.
 */
public final class BoundsInfo {
    /**
     * Public fields with no initial values; rect stays null until assigned.
     */
    public RectF rect;
    public float scale;
    public int position;
}
