/*
 * Turns gesture callbacks into scrolling of a SpenHorizontalListView, with the view's field c as
 * the scroll offset. onScroll adds the drag distance to c under a lock on the view and clears the
 * pressed state of every child. It pulls an edge effect when c reaches 0 or the limit returned by
 * c(view), then requests layout outside the lock. Down and fling events are handed to the view's
 * own e() and a(velocity).
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenHorizontalListView;

/**
 * Scrolls and flings the horizontal list on touch gestures and pulls its
 * edge effects at either end.
 */
public final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SpenHorizontalListView listView;

    public HorizontalListGestureListener(SpenHorizontalListView view) {
        listView = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return listView.e();
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent current, float velocityX, float velocityY) {
        return listView.a(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        synchronized (listView) {
            Log.d("SpenHorizontalListView", "onScroll distanceX =" + distanceX + ",mNextX = " + listView.c);
            SpenHorizontalListView.b(listView, true);
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                listView.getChildAt(i).setPressed(false);
            }
            // The offset is not clamped here: with c at 5 and a drag distance of -12 it becomes
            // -7, which triggers the start-end pull below.
            listView.c += (int) distanceX;

            if (listView.c <= 0) {
                SpenHorizontalListView.c(listView, true);
                if (SpenHorizontalListView.b(listView) != null) {
                    // The pull is a fixed 0.3 on every scroll step at an end, whatever distanceX
                    // is.
                    SpenHorizontalListView.b(listView).onPull(0.3f);
                }
            }

            if (listView.c >= SpenHorizontalListView.c(listView)) {
                SpenHorizontalListView.c(listView, false);
                if (SpenHorizontalListView.d(listView) != null) {
                    SpenHorizontalListView.d(listView).onPull(0.3f);
                }
            }
        }
        listView.requestLayout();
        if (SpenHorizontalListView.e(listView) != null) {
            SpenHorizontalListView.e(listView).a();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning true consumes the confirmed single tap without any other action.
        return true;
    }

}
