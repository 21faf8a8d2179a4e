/*
 * Handles GestureDetector callbacks for a SpenInView. A fling passes its velocities to the object
 * from r. A single tap is forwarded through a static call keyed by c. A long press passes several
 * guards and is then forwarded, after being mapped to content coordinates and back when certain
 * flags are set. onDown, onScroll and onShowPress do nothing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class SpenViewGestureListener implements GestureDetector.OnGestureListener {
  private SpenViewGestureListener(SpenInView spenInView) {
    this.spenView = spenInView;
  }

  public SpenViewGestureListener(SpenInView spenInView, byte b) {
    this(spenInView);
  }

  @Override
  public final boolean onDown(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public final boolean onFling(
      MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
    boolean consumed = true;
    // The fling is consumed only when the first event exists, b maps its tool type to 1, r is
    // non-null and x is false.
    if (motionEvent != null && this.spenView.b(motionEvent.getToolType(0)) == 1
        && SpenInView.r(this.spenView) != null && !SpenInView.x(this.spenView)) {
      SpenInView.r(this.spenView).a(velocityX, velocityY);
    } else {
      consumed = false;
    }
    return consumed;
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {
    // A long press acts only when c is non-zero, i is false and j is true.
    if (SpenInView.c(this.spenView) != 0 && !SpenInView.i(this.spenView)
        && SpenInView.j(this.spenView)) {
      // When k is true or the tool maps to 3, the path from m is measured through l with
      // forceClosed false. A length above n ends the long press here, with nothing forwarded.
      if (SpenInView.k(this.spenView)
          || this.spenView.b(motionEvent.getToolType(0)) == 3) {
        SpenInView.l(this.spenView).setPath(SpenInView.m(this.spenView), false);
        if (SpenInView.l(this.spenView).getLength() > SpenInView.n(this.spenView)) {
          return;
        }
      }

      if (SpenInView.o(this.spenView) != null) {
        // The value returned inside the check is discarded.
        SpenInView.o(this.spenView);
      }

      // When p is true, a false flag is passed to a. The same -100 value is then written through a
      // and b and into both coordinates of q's point.
      if (SpenInView.p(this.spenView)) {
        SpenInView.a(this.spenView, false);
        SpenInView.a(this.spenView, -100.0F);
        SpenInView.b(this.spenView, -100.0F);
        SpenInView.q(this.spenView).x = -100.0F;
        SpenInView.q(this.spenView).y = -100.0F;
      }

      SpenInView.b(this.spenView, false);
      float contentX;
      float contentY;
      // The mapped branch runs only when r is non-null and any of s, t or u is true; otherwise the
      // event is forwarded unchanged.
      if (SpenInView.r(this.spenView) != null && (SpenInView.s(this.spenView) || SpenInView
          .t(this.spenView) || SpenInView.u(this.spenView))) {
        // Converts view coordinates to content coordinates by dividing by f and adding v or w. For
        // example, x 300 with f 2 and v 50 gives 200.
        contentX =
            motionEvent.getX() / SpenInView.f(this.spenView) + SpenInView.v(this.spenView);
        contentY =
            motionEvent.getY() / SpenInView.f(this.spenView) + SpenInView.w(this.spenView);
        // Forwarded only when b exists and its a(6, x, y) returns non-null; otherwise this branch
        // forwards nothing.
        if (SpenInView.b(this.spenView) != null && SpenInView
            .b(this.spenView)
            .a(6, contentX, contentY) != null) {
          // This call comes before the reverse mapping, so the reverse mapping uses f, v and w as
          // they are after it.
          this.spenView.a(SpenInView.r(this.spenView).b(),
              SpenInView.r(this.spenView).c(), 1.0F);
          // Inverse of the mapping above: subtract v or w, then multiply by f. With the same
          // numbers and unchanged f and v, 200 maps back to 300.
          contentX = (contentX - SpenInView.v(this.spenView))
              * SpenInView.f(this.spenView);
          contentY = (contentY - SpenInView.w(this.spenView))
              * SpenInView.f(this.spenView);
          // Copies the event with the new coordinates, keeping its times, action, pressure, size,
          // meta state, precision, device and edge flags.
          MotionEvent mapped = MotionEvent.obtain(motionEvent.getDownTime(),
              motionEvent.getEventTime(), motionEvent.getAction(), contentX, contentY,
              motionEvent.getPressure(), motionEvent.getSize(),
              motionEvent.getMetaState(), motionEvent.getXPrecision(),
              motionEvent.getYPrecision(), motionEvent.getDeviceId(),
              motionEvent.getEdgeFlags());
          // The copy is built without per-pointer tool data, so the tool type is read from the
          // original event.
          SpenInView.b(SpenInView.c(this.spenView), mapped,
              motionEvent.getToolType(0));
          // Recycles only the copy; the original event stays with the detector.
          mapped.recycle();
        }
      } else {
        SpenInView.b(SpenInView.c(this.spenView), motionEvent, motionEvent.getToolType(0));
      }
    }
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
    // A single tap is forwarded only while c is non-zero. The method returns false either way, so
    // the tap is never marked consumed.
    if (SpenInView.c(this.spenView) != 0) {
      SpenInView.a(SpenInView.c(this.spenView),
          motionEvent, motionEvent.getToolType(0));
    }
    return false;
  }

  final SpenInView spenView;
}
