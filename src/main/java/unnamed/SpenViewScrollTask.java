/*
 * Reacts to the end of a fade on a SpenInView. When m() is 0 and r exists and is not in the fling
 * state, it calls the static a with null. The flag is false when q() holds and true otherwise.
 */
package unnamed;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class SpenViewScrollTask implements FadeListener {
  private SpenViewScrollTask(SpenInView spenInView) {
    this.spenView = spenInView;
  }

  public SpenViewScrollTask(SpenInView spenInView, byte b) {
    this(spenInView);
  }

  @Override
  public final void onFadeComplete() {
    if (this.spenView.m() == 0) {
      // A null r means nothing happens.
      if (SpenInView.r(this.spenView) != null && SpenInView
          .r(this.spenView)
          .a() != ScrollState.FLING_STATE) {
        if (this.spenView.q()) {
          SpenInView.a(this.spenView, null, false);
        } else {
          SpenInView.a(this.spenView, null, true);
        }
      }
    }
  }

  final SpenInView spenView;
}
