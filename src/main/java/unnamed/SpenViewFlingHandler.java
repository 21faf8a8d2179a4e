package unnamed;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenInView;

import java.lang.ref.WeakReference;

/**
 * A custom {@link Handler} that manages fling state in {@link SpenInView}.
 */
public final class SpenViewFlingHandler extends Handler {
    /**
     * Constructs a new SpenViewFlingHandler.
     *
     * @param spenView The {@link SpenInView} instance to control.
     */
    public SpenViewFlingHandler(SpenInView spenView) {
        // Weak reference, so a queued message after the view is collected does nothing.
        viewRef = new WeakReference<>(spenView);
    }

    /**
     * Handles messages sent to this handler.
     *
     * @param msg The message sent to this handler
     */
    @Override
    public final void handleMessage(Message msg) {
        SpenInView spenInView = viewRef.get();
        if (spenInView != null) {
            // i() runs only when r exists and is not flinging, and F exists and returns false. The
            // message contents are ignored.
            if (SpenInView.r(spenInView) != null
                    && SpenInView.r(spenInView).a != ScrollState.FLING_STATE
                    && SpenInView.F(spenInView) != null && !SpenInView.F(spenInView).a()
            ) {
                spenInView.i();
            }
        }
    }

    private final WeakReference<SpenInView> viewRef;
}
