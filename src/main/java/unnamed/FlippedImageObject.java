/*
 * Draws and flips an image object either through ObjectControl's own handling or, when the static
 * useBitmap switch is on, through a BitmapDrawable kept in holder. In bitmap mode, applyFlip
 * replaces holder.drawable with a mirrored copy before passing the flip on to the superclass.
 * drawObject then paints that drawable into the given bounds, or a filled translucent white
 * rectangle when no drawable is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * Control subclass that can draw its bitmap flipped.
 */
public final class FlippedImageObject extends ObjectControl {
    ImageHolder holder;
    private static boolean useBitmap = false;

    @Override
    protected final void applyFlip(int flipFlags, SpenObjectBase object) {
        if (useBitmap) {
            if (holder.drawable == null) {
                return;
            }

            Matrix matrix = new Matrix();
            Bitmap bitmap = holder.drawable.getBitmap();
            Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            // Bit 2 mirrors left to right and bit 1 mirrors top to bottom; with flags 3 both
            // preScale calls combine into a scale of (-1, -1), a half turn.
            if ((flipFlags & 2) == 2) {
                matrix.preScale(-1.0f, 1.0f);
            }
            if ((flipFlags & 1) == 1) {
                matrix.preScale(1.0f, -1.0f);
            }

            // The matrix is applied while copying, so the new bitmap already holds the mirrored
            // pixels, and the drawable is rebuilt around it.
            Bitmap flipped = Bitmap.createBitmap(copy, 0, 0, copy.getWidth(), copy.getHeight(), matrix, false);
            // Stamping the default density fixes how the new BitmapDrawable sizes the bitmap
            // against the resources' density.
            flipped.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            holder.drawable = new BitmapDrawable(getResources(), flipped);
        }
        super.applyFlip(flipFlags, object);
    }

    @Override
    protected final void drawObject(Canvas canvas, Rect bounds, SpenObjectBase object) {
        if (useBitmap) {
            if (object == null){
                return;
            }

            if (holder.drawable != null) {
                holder.drawable.setBounds(bounds);
                holder.drawable.draw(canvas);
                holder.drawable.setAlpha(0x7f);
                return;
            }

            // A fresh Paint uses the fill style, so the rectangle is filled; the stroke width has
            // no visible effect here.
            Paint paint = new Paint();
            paint.reset();
            paint.setColor(0x55ffffff);
            paint.setStrokeWidth(2.0f);
            canvas.drawRect(bounds, paint);
        } else {
            super.drawObject(canvas, bounds, object);
        }
    }

    @Override
    protected final void onReset() {
        super.onReset();
    }
}
