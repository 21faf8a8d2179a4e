/*
 * Handles any message by calling the static a on a SpenInView with null and true. The view is
 * reached through a weak reference, so queued messages do not keep it alive, and a cleared
 * reference is skipped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenInView;

import java.lang.ref.WeakReference;

public final class SpenViewUpdateHandler extends Handler {
    public SpenViewUpdateHandler(SpenInView spenInView) {
        this.viewRef = new WeakReference<>(spenInView);
    }

    @Override
    public final void handleMessage(Message message) {
        SpenInView spenInView = this.viewRef.get();
        if (spenInView != null) {
            SpenInView.a(spenInView, null, true);
        }
    }

    private final WeakReference<SpenInView> viewRef;
}
