package unnamed;

import android.graphics.RectF;

/**
 * A callback for receiving rectangle update
 */
public interface RectChangeListener {
    /**
     * Called when the tracked rect has changed.
     *
     * @param rectF The updated rect
     * @param isCompleted Completion flag
     **/
    void notifyRectChanged(
            RectF rectF,
            boolean isCompleted);
}
