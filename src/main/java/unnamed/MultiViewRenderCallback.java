/*
 * Drives a SpenMultiView from an animation. Each step, and the finish, calls invalidate. Each
 * frame is drawn by the static a with the canvas and false. The finish also calls a once more
 * after it finds a's result non-null.
 */
package unnamed;

import android.graphics.Canvas;

import com.samsung.android.sdk.pen.engine.SpenMultiView;

/**
 * Animation callback for {@link SpenMultiView}.
 * <p>
 * implements {@link AnimationCallback}
 */
public final class MultiViewRenderCallback implements AnimationCallback {
  private MultiViewRenderCallback(SpenMultiView spenMultiView) {
    this.multiView = spenMultiView;
  }

  public MultiViewRenderCallback(SpenMultiView spenMultiView, byte b) {
    this(spenMultiView);
  }

  @Override
  public final void onStep() {
    this.multiView.invalidate();
  }

  @Override
  public final void onDrawFrame(Canvas canvas) {
    SpenMultiView.a(this.multiView, canvas, false);
  }

  @Override
  public final void onFinished() {
    this.multiView.invalidate();
    // The second call's result is discarded; it runs only when the first call returned non-null.
    if (SpenMultiView.a(this.multiView) != null) {
      SpenMultiView.a(this.multiView);
    }
  }

  final SpenMultiView multiView;
}
