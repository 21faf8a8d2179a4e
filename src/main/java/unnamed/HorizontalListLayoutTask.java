package unnamed;

import com.samsung.android.sdk.pen.engine.SpenHorizontalListView;

/**
 * Runnable posted to request a layout pass on the horizontal list.
 */
public final class HorizontalListLayoutTask implements Runnable {

    final SpenHorizontalListView listView;

    public HorizontalListLayoutTask(SpenHorizontalListView view) {
        listView = view;
    }

    /**
     * Only requests layout. Posting the task defers that until it runs.
     */
    @Override
    public final void run() {
        listView.requestLayout();
    }

}
