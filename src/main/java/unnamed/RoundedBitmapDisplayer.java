/*
 * Shows a bitmap in an ImageView after redrawing it into a new ARGB bitmap whose corners are
 * rounded to the given radius. createRoundedBitmap picks the source region and output size from
 * the view's scale type. The rounded output then roughly matches what the view would show for that
 * scale type. If allocating the new bitmap runs out of memory, the error is logged and the
 * original bitmap is shown instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Displays bitmap with rounded corners.
 */
public final class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int cornerRadius;

	public RoundedBitmapDisplayer(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public final Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = createRoundedBitmap(bitmap, imageView, cornerRadius);
		imageView.setImageBitmap(bmp);
		return bmp;
	}

	private static Bitmap createRoundedBitmap(Bitmap bitmap, ImageView imageView, int cornerRadius) {
		Bitmap resultBitmap = bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int vw = imageView.getWidth();
		int vh = imageView.getHeight();
		// A view that reports no size falls back to the bitmap's own size.
		if (vw <= 0) vw = w;
		if (vh <= 0) vh = h;

		Rect srcRect, destRect;
		ScaleType scaleType = imageView.getScaleType();
		switch (scaleType) {
			case CENTER_CROP: {
				// When the view is proportionally wider than the bitmap, the full width is kept
				// and a centred band is cut. A 100x200 bitmap in a 200x100 view keeps height 100 *
				// (100 / 200) = 50, from y = 75 to y = 125.
				if ((vw / (float) vh) > (w / (float) h)) {
					int scaledHeight = (int) (vh * (w / (float) vw));
					int srcY = (h - scaledHeight) / 2;
					srcRect = new Rect(0, srcY, w, srcY + scaledHeight);
				} else {
					int scaledWidth = (int) (vw * (h / (float) vh));
					int srcX = (w - scaledWidth) / 2;
					srcRect = new Rect(srcX, 0, srcX + scaledWidth, h);
				}
				// Output is capped at the bitmap's size, so a small bitmap is not enlarged.
				vw = Math.min(vw, w);
				vh = Math.min(vh, h);
				destRect = new Rect(0, 0, vw, vh);
				break;
			}
			case MATRIX:
			case CENTER: {
				// MATRIX is treated like CENTER: a centred region, at most the view size, is
				// copied at 1:1.
				vw = Math.min(vw, w);
				vh = Math.min(vh, h);
				int srcX = (w - vw) / 2;
				int srcY = (h - vh) / 2;
				srcRect = new Rect(srcX, srcY, srcX + vw, srcY + vh);
				destRect = new Rect(0, 0, vw, vh);
				break;
			}
			case FIT_XY: {
				srcRect = new Rect(0, 0, w, h);
				destRect = new Rect(0, 0, vw, vh);
				break;
			}
			case CENTER_INSIDE: {
				// Fit the bitmap inside the view without enlarging it and center it
				int dw, dh;
				// Scales down to fit while keeping the aspect ratio, and never scales up. The
				// output keeps the full view size, with the image centred in it. A 100x200 bitmap
				// in a 300x300 view gives a destination rectangle from (100, 50) to (200, 250).
				if ((vw / (float) vh) > (w / (float) h)) {
					dh = Math.min(vh, h);
					dw = (int) (w / (h / (float) dh));
				} else {
					dw = Math.min(vw, w);
					dh = (int) (h / (w / (float) dw));
				}
				int destX = (vw - dw) / 2;
				int destY = (vh - dh) / 2;
				srcRect = new Rect(0, 0, w, h);
				destRect = new Rect(destX, destY, dw + destX, dh + destY);
				break;
			}
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			default: {
				// Shrinks one output dimension so the whole bitmap fits with its aspect ratio,
				// anchored at the top left. FIT_START and FIT_END get the same result as
				// FIT_CENTER. A 100x200 bitmap in a 200x100 view gives vw = 100 / (200 / 100) =
				// 50, so the output is 50x100.
				if ((vw / (float) vh) > (w / (float) h)) {
					vw = (int) (w / (h / (float) vh));
				} else {
					vh = (int) (h / (w / (float) vw));
				}
				srcRect = new Rect(0, 0, w, h);
				destRect = new Rect(0, 0, vw, vh);
				break;
			}
		}

		try {
			Bitmap roundBitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundBitmap);
			Paint paint = new Paint();
			RectF rect = new RectF(destRect);
			paint.setAntiAlias(true);
			// Starts fully transparent so the area outside the rounded rectangle stays clear.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff000000);
			// The opaque rounded rectangle acts as a mask for the next draw.
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

			// SRC_IN keeps bitmap pixels only where the mask was painted, which produces the
			// rounded corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, srcRect, rect, paint);
			resultBitmap = roundBitmap;
		} catch (OutOfMemoryError e) {
			Logger.println(Log.ERROR, e, "Can't create bitmap with rounded corners. Not enough memory.");
		}
		return resultBitmap;
	}
}
