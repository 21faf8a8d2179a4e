/*
 * A mutable holder for one BitmapDrawable that callers read and replace directly.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

final class ImageHolder {
    protected BitmapDrawable drawable;
}
