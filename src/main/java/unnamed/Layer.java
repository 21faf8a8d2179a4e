/*
 * Contract for a drawable layer: sized, given a Paint, drawn, and polled for busy state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Layer {
    void setSize(int width, int height);

    void draw(Canvas canvas);

    void setPaint(Paint paint);

    boolean isBusy();
}
