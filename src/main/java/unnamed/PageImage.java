package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Holds a bitmap together with its bounds and scale values.
 */
public final class PageImage {
    /**
     * Plain holder; horizontal and vertical scale are kept apart.
     */
    public RectF bounds;
    public float scaleX;
    public float scaleY;
    public Bitmap bitmap;
}
