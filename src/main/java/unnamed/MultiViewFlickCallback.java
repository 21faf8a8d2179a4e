/*
 * Adapts canvas gesture callbacks for a SpenMultiView. A flick is offered to the object from c,
 * then to the one from d. A pan is passed through a static call with the true flag. Zoom and
 * update do nothing.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.pen.engine.SpenMultiView;

public final class MultiViewFlickCallback implements CanvasGestureCallback {
  private MultiViewFlickCallback(SpenMultiView spenMultiView) {
    this.multiView = spenMultiView;
  }

  public MultiViewFlickCallback(SpenMultiView spenMultiView, byte b) {
    this(spenMultiView);
  }

  /**
   * Called when a flick occurs
   *
   * @param direction the direction of the flick
   * @return true if the flick has been consumed
   */
  @Override
  public boolean onFlick(int direction) {
    Log.d("SpenMultiView", "onFlick direction = " + direction);

    // The flick is consumed if c's a() is true. Otherwise the result is d's a() when d is
    // non-null, and false when d is null. c must be non-null here.
    return SpenMultiView.c(this.multiView).a() ?
        true
        : (SpenMultiView.d(this.multiView) != null)
            ? SpenMultiView.d(this.multiView).a()
            : false;
  }

  @Override
  public void onPan(float x, float y) {
    // Pans never report consumption, since this method returns nothing.
    SpenMultiView.a(SpenMultiView.b(this.multiView), x, y, true);
  }

  @Override
  public void onZoom(float x, float y, float scale) {
  }

  @Override
  public void onUpdate() {
  }

  final SpenMultiView multiView;
}
