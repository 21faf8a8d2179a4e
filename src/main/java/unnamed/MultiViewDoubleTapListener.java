/*
 * Turns a one-finger double tap on a SpenMultiView into a call to the view's a method with the tap
 * point and a computed ratio, then invalidates the view. The other double-tap callbacks do nothing
 * and return false.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenMultiView;

public final class MultiViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {
  private MultiViewDoubleTapListener(SpenMultiView spenMultiView) {
    this.multiView = spenMultiView;
  }

  public MultiViewDoubleTapListener(SpenMultiView spenMultiView, byte b) {
    this(spenMultiView);
  }

  @Override
  public final boolean onDoubleTap(MotionEvent motionEvent) {
    // Proceeds only when g on the view is true and the code that a returns for the first pointer's
    // tool type is none of 2, 3, 4 or 5. The same call is repeated four times on the same input.
    if (SpenMultiView.g(this.multiView)
        && this.multiView.a(motionEvent.getToolType(0)) != 2
        && this.multiView.a(motionEvent.getToolType(0)) != 3
        && this.multiView.a(motionEvent.getToolType(0)) != 4
        && this.multiView.a(motionEvent.getToolType(0)) != 5) {
      Log.d("SpenMultiView", "one finger double tab");
      // When h equals i, the ratio is 1.5 times i divided by j, and otherwise it is i divided by
      // j. The division is in float, so with i = 2 and j = 4 it gives 0.75 or 0.5.
      if (SpenMultiView.h(this.multiView) == SpenMultiView.i(this.multiView)) {
        this.multiView.a(motionEvent.getX(), motionEvent.getY(),
            (1.5F * (float) SpenMultiView.i(this.multiView)) / SpenMultiView
                .j(this.multiView));
      } else {
        this.multiView.a(motionEvent.getX(), motionEvent.getY(),
            (float) SpenMultiView.i(this.multiView) / SpenMultiView
                .j(this.multiView));
      }

      this.multiView.invalidate();
    }
    // Returns false even after acting, so the detector never sees the double tap as consumed.
    return false;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
    return false;
  }

  final SpenMultiView multiView;
}
