/*
 * Relays adapter data-set callbacks to a SpenHorizontalListView. On a change it calls the view's
 * static a(view, true) while holding a lock on the view; on invalidation it calls a(view) without
 * the lock. In both cases it then redraws and requests a new layout.
 */
package unnamed;

import android.database.DataSetObserver;

import com.samsung.android.sdk.pen.engine.SpenHorizontalListView;

/**
 * DataSetObserver that forwards adapter changes back to the owning view.
 */
public final class HorizontalListDataObserver extends DataSetObserver {
    final SpenHorizontalListView listView;

    public HorizontalListDataObserver(SpenHorizontalListView view) {
        listView = view;
    }

    @Override
    public final void onChanged() {
        synchronized (listView) {
            SpenHorizontalListView.a(listView, true);
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        SpenHorizontalListView.a(listView);
        listView.invalidate();
        listView.requestLayout();
    }
}
