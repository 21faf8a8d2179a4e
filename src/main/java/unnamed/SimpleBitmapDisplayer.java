/*
 * Sets the bitmap on the ImageView unchanged and returns that same bitmap, with no transformation
 * applied.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * This is a wrapper for {@link ImageView#setImageBitmap(Bitmap)} method.
 */
public final class SimpleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public final Bitmap display(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}
}
