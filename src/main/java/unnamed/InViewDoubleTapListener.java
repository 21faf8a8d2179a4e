/*
 * Handles double taps on a SpenInView by zooming around the tap point when the view allows it, and
 * returns false from every tap callback.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class InViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    final SpenInView view;

    private InViewDoubleTapListener(SpenInView view) {
        this.view = view;
    }

    public InViewDoubleTapListener(SpenInView view, byte flag) {
        this(view);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Zooms only when y(view) is true, b() maps the first pointer's tool type to something
        // other than 2, 3, 4 or 5, and a(view) is null.
        if (SpenInView.y(view) &&
                view.b(e.getToolType(0)) != 2 &&
                view.b(e.getToolType(0)) != 3 &&
                view.b(e.getToolType(0)) != 4 &&
                view.b(e.getToolType(0)) != 5 &&
                SpenInView.a(view) == null) {
            Log.d("SpenInView", "one finger double tab");
            // With A at 2 and B at 1, the target is 3 when z equals 2 and 2 otherwise.
            if (SpenInView.z(view) == SpenInView.A(view)) {
                view.a(e.getX(), e.getY(), SpenInView.A(view) * 1.5f / SpenInView.B(view));
            } else {
                view.a(e.getX(), e.getY(), (float) SpenInView.A(view) / SpenInView.B(view));
            }
            view.i();
        }
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

}
