/*
 * Routes canvas gestures to a SpenInView. A flick is offered to the object from F, then to the one
 * from G. Pan and zoom first call l() when a's e() is not 3. Update calls i().
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.pen.engine.SpenInView;

/**
 * Flick event callback
 * <p>
 * implements {@link CanvasGestureCallback}
 */
public final class SpenViewFlickCallback implements CanvasGestureCallback {
  private SpenViewFlickCallback(SpenInView spenInView) {
    this.spenView = spenInView;
  }

  public SpenViewFlickCallback(SpenInView spenInView, byte b) {
    this(spenInView);
  }

  @Override
  public boolean onFlick(int direction) {
    Log.d("SpenInView", "onFlick direction = " + direction);
    // Both F and G are null-checked, so the result is false when neither exists or neither
    // consumes the flick.
    return (SpenInView.F(this.spenView) != null &&
        SpenInView.F(this.spenView)
            .a()) ? true
        : SpenInView.G(this.spenView) != null
            ? SpenInView.G(this.spenView).a()
            : false;
  }

  @Override
  public void onPan(float x, float y) {
    // Pans are skipped entirely while c is 0.
    if (SpenInView.c(this.spenView) != 0) {
      // l() runs only when a is non-null and its e() is not 3; a null a skips it.
      if (SpenInView.a(this.spenView) != null && SpenInView
          .a(this.spenView)
          .e() != 3) {
        this.spenView.l();
      }
      SpenInView.a(SpenInView.c(this.spenView), x, y, true);
      SpenInView.E(this.spenView);
    }
  }

  @Override
  public void onZoom(float x, float y, float scale) {
    if (SpenInView.a(this.spenView) != null && SpenInView
        .a(this.spenView)
        .e() != 3) {
      this.spenView.l();
    }
    // Zoom runs even while c is 0, unlike pan.
    this.spenView.a(x, y, scale);
  }

  @Override
  public void onUpdate() {
    this.spenView.i();
  }

  final SpenInView spenView;
}
