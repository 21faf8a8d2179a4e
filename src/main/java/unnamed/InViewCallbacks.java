/*
 * ViewListener implementation that only stores its SpenInView and declares no methods of its own.
 */
package unnamed;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class InViewCallbacks implements ViewListener {

    final SpenInView view;

    public InViewCallbacks(SpenInView view) {
        this.view = view;
    }
}
