package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * A base interface for passing input and editing requests to a pen view.
 */
public interface ViewInputListener {
    /**
     * Called when the view needs to be refreshed.
     */
    void refresh();

    /**
     * Scrolls the view by the given distances.
     *
     * @param x The horizontal distance
     * @param y The vertical distance
     */
    void scrollBy(float x, float y);

    /**
     * Inserts an image into the page.
     *
     * @param bitmap The bitmap to insert
     * @param destRectF Destination rect to draw
     * @param scaleX Horizontal scale factor
     * @param scaleY Vertical scale factor
     */
    void insertImage(Bitmap bitmap, RectF destRectF, float scaleX, float scaleY);

    /**
     * Injects a touch event whose coordinates are scaled and then offset.
     *
     * @param motionEvent The input MotionEvent
     * @param x The horizontal offset added to the scaled x-coordinate
     * @param y The vertical offset added to the scaled y-coordinate
     * @param scaleX The horizontal scale factor
     * @param scaleY The vertical scale factor
     */
    void injectTouchEvent(MotionEvent motionEvent, float x, float y, float scaleX, float scaleY);

    /**
     * Adds a pen object to the page.
     *
     * @param spenObjectBase The object to add.
     */
    void addObject(SpenObjectBase spenObjectBase);

    /**
     * Called before the pen engine processes a MotionEvent.
     *
     * @param motionEvent The motionEvent of a touch event
     * @return {@code true} if the event was consumed
     */
    boolean onPreTouch(MotionEvent motionEvent);

    /**
     * Called after the pen engine has processed a MotionEvent.
     *
     * @param motionEvent The motion event of a touch event.
     * @return {@code true} if the event was consumed
     */
    boolean onPostTouch(MotionEvent motionEvent);
}
