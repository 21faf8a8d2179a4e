/*
 * Runnable that calls the view's i() and then the static a(view, null, true), in that order.
 */
package unnamed;

import com.samsung.android.sdk.pen.engine.SpenInView;

public final class InViewRefreshTask implements Runnable {

    final SpenInView view;

    public InViewRefreshTask(SpenInView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.i();
        SpenInView.a(view, null, true);
    }

}
