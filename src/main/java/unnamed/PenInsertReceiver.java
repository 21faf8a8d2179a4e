/*
 * Receives broadcasts for a SpenInView and logs each intent's action along with its penInsert
 * extra. The extra reads as false when it is absent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.pen.engine.SpenInView;

/**
 * Logs pen insert broadcasts received for a SpenInView.
 */
public final class PenInsertReceiver extends BroadcastReceiver {
    SpenInView view;

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean penInserted = intent.getBooleanExtra("penInsert", false);
        Log.d("SpenInView", "intent=" + intent.getAction() + " penInsert=" + penInserted);
        if (SpenInView.h(view) != null) {
            SpenInView.h(view);
        }
    }
}
