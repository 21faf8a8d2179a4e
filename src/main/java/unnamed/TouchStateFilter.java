package unnamed;

import android.view.MotionEvent;

/**
 * Turns a move or up event that arrives without a preceding down into a
 * down event.
 */
public final class TouchStateFilter {
    protected boolean pressed;

    public final void filterTouch(MotionEvent event) {
        // Masking with 0xff drops the pointer index bits.
        int action = event.getAction() & 0xff;
        boolean unexpected = (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
                && !pressed;
        // Rewritten in place to ACTION_DOWN, so an unmatched up leaves pressed true.
        if (unexpected) {
            event.setAction(0);
            action = 0;
        }
        if(action == MotionEvent.ACTION_DOWN){
            pressed = true;
        } else if(action == MotionEvent.ACTION_UP){
            pressed = false;
        }
    }

}
