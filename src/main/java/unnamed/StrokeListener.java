/*
 * Receives a stroke object with the mapped touch event that updated it.
 */
package unnamed;

import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

public interface StrokeListener {
    void onStroke(SpenObjectBase stroke, MotionEvent event);
}
