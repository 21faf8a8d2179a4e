/*
 * Hooks for animation steps, completion and drawing a frame.
 */
package unnamed;

import android.graphics.Canvas;

public interface AnimationCallback {
    void onStep();

    void onFinished();

    void onDrawFrame(Canvas canvas);
}
