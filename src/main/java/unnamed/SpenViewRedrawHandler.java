/*
 * Handles any message for a SpenInView held through a weak reference, so a queued message does not
 * keep the view alive. It calls i(), then the static a with null and true, then E. A cleared
 * reference turns the message into a no-op.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenInView;

import java.lang.ref.WeakReference;

public final class SpenViewRedrawHandler extends Handler {
    public SpenViewRedrawHandler(SpenInView spenInView) {
        this.viewRef = new WeakReference<>(spenInView);
    }

    @Override
    public final void handleMessage(Message message) {
        SpenInView spenInView = this.viewRef.get();
        if (spenInView != null) {
            spenInView.i();
            SpenInView.a(spenInView, null, true);
            SpenInView.E(spenInView);
        }
    }

    private final WeakReference<SpenInView> viewRef;
}
