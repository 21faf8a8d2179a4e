package unnamed;

import android.graphics.Bitmap;

/**
 * Provides access to a bitmap.
 */
public interface BitmapProvider {
	/**
	 * A single accessor that returns whatever bitmap the implementation holds.
	 */
	Bitmap getBitmap();
}
