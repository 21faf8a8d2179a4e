/*
 * Draws one rectangle, stored in bounds, turned by rotation degrees about its own center. It uses
 * a private Paint that applyPaint loads from another Paint. Callers set bounds and rotation
 * directly, and nothing here requests a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * View that paints a rotated rectangle using copied Paint attributes.
 */
final class RotatedRectView extends View {
    final RectF bounds;
    private final Paint paint;
    float rotation;


    public RotatedRectView(Context context) {
        super(context);
        this.bounds = new RectF();
        this.paint = new Paint();
        this.rotation = 0.0f;
    }

    /**
     * Copies only color, alpha, style and stroke width; any other attribute keeps the private
     * Paint's current value.
     */
    protected final void applyPaint(Paint paint) {
        this.paint.setColor(paint.getColor());
        this.paint.setAlpha(paint.getAlpha());
        this.paint.setStyle(paint.getStyle());
        this.paint.setStrokeWidth(paint.getStrokeWidth());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (this.bounds == null || this.paint == null) {
            return;
        }
        canvas.save();
        // Rotating about the rect's center, with save and restore around it, keeps the turn from
        // affecting later drawing on the canvas.
        canvas.rotate(this.rotation, this.bounds.centerX(), this.bounds.centerY());
        canvas.drawRect(this.bounds, this.paint);
        canvas.restore();
    }
}
