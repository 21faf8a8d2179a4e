/*
 * Pairs a bitmap with the source and destination rects used to draw it; release recycles the
 * bitmap and empties both rects, so empty-rect checks skip the slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

final class BitmapSlot {
    final SlideAnimLayer owner;
    public Bitmap bitmap;
    public Rect srcRect;
    public Rect dstRect;

    public BitmapSlot(SlideAnimLayer owner) {
        this.owner = owner;
        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }

    public final void release() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }

        this.srcRect.setEmpty();
        this.dstRect.setEmpty();
        this.bitmap = null;
    }
}
