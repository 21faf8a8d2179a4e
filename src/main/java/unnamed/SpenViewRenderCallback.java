/*
 * Animation callback for a SpenInView. Frames are drawn by a static a call with the canvas. Each
 * step calls a with null and true. The finish calls it with false, sends empty message 0 to the
 * handler from C, then calls D.
 */
package unnamed;

import android.graphics.Canvas;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class SpenViewRenderCallback implements AnimationCallback {
  private SpenViewRenderCallback(SpenInView spenInView) {
    this.spenView = spenInView;
  }

  public SpenViewRenderCallback(SpenInView spenInView, byte b) {
    this(spenInView);
  }

  @Override
  public final void onDrawFrame(Canvas canvas) {
    SpenInView.a(this.spenView, canvas, null, false);
  }

  @Override
  public final void onFinished() {
    SpenInView.a(this.spenView, null, false);
    if (SpenInView.C(this.spenView) != null) {
      // Message 0 is sent only when C returns a handler.
      SpenInView.C(this.spenView).sendEmptyMessage(0);
    }

    if (SpenInView.D(this.spenView) != null) {
      // D's result is discarded.
      SpenInView.D(this.spenView);
    }
  }

  @Override
  public final void onStep() {
    SpenInView.a(this.spenView, null, true);
  }

  final SpenInView spenView;
}
