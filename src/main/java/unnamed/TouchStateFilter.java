package unnamed;

import android.view.MotionEvent;

/**
 * Turns a move or up event that arrives without a preceding down into a
 * down event.
 */
public final class TouchStateFilter {
    protected boolean pressed;

    public final void filterTouch(MotionEvent event) {
        // The mask drops the pointer index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean unexpected = (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                && !pressed;
        // Rewritten in place to ACTION_DOWN, so an unmatched up leaves pressed true.
        if (unexpected) {
            event.setAction(MotionEvent.ACTION_DOWN);
            action = MotionEvent.ACTION_DOWN;
        }
        if(action == MotionEvent.ACTION_DOWN){
            pressed = true;
        } else if(action == MotionEvent.ACTION_UP){
            pressed = false;
        }
    }

}
