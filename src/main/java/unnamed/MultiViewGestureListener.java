/*
 * Lets a GestureDetector drive flings on a SpenMultiView: onFling passes the velocities on to the
 * object that f returns. Every other callback does nothing or returns false.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenMultiView;

/**
 * A gesture listener for handling fling gestures on {@link SpenMultiView}.
 */
public final class MultiViewGestureListener implements GestureDetector.OnGestureListener {
  private MultiViewGestureListener(SpenMultiView spenMultiView) {
    this.multiView = spenMultiView;
  }

  public MultiViewGestureListener(SpenMultiView spenMultiView, byte b) {
    this(spenMultiView);
  }

  @Override
  public final boolean onDown(MotionEvent motionEvent) {
    return false;
  }

  /**
   * Handles fling gestures on the view.
   */
  @Override
  public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX,
      float velocityY) {
    boolean consumed = true;
    // Declines the fling when the first event is null, when a maps its first pointer's tool type
    // to anything other than 1, or when e on the view is true.
    if (motionEvent == null || this.multiView
        .a(motionEvent.getToolType(0)) != 1 || SpenMultiView.e(this.multiView)
    ) {
      consumed = false;
    } else {
      // Velocities are in pixels per second, as GestureDetector reports them, and are passed on
      // unchanged.
      SpenMultiView.f(this.multiView).a(velocityX, velocityY);
    }
    // true only when the velocities were passed on, so the detector sees other flings as
    // unhandled.
    return consumed;
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {
  }

  @Override
  public final boolean onScroll(
      MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent motionEvent) {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent motionEvent) {
    return false;
  }

  final SpenMultiView multiView;
}
