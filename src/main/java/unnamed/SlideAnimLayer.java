/*
 * Animates a page change over eight Handler messages: the current page slides horizontally while
 * the next page, scaled between 0.98 and about 0.9975, shows only to its right. startSlide fills
 * the two BitmapSlots and posts the first message; each message recomputes both slots' rects and
 * the seven fill rects, calls onStep and posts the next. The ninth message stops, calls onFinished
 * and recycles both bitmaps, and draw only paints what the messages computed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

final class SlideAnimLayer extends Handler implements Layer {

    private AnimationCallback callback;
    private boolean running;
    private int bitmapWidth;
    private int bitmapHeight;
    private int direction;
    private BitmapSlot firstSlot;
    private BitmapSlot secondSlot;
    private BitmapSlot currentSlot;
    private BitmapSlot nextSlot;
    /**
     * Filled with rectPaint around the pages: three left of, above and below the current page,
     * four to its right around the next page.
     */
    private Rect[] dirtyRects;
    private Bitmap shadowBitmap;
    private int viewWidth;
    private int viewHeight;
    private int overlayWidth;
    private int overlayHeight;
    private Paint rectPaint;
    private int frameCounter = 0;

    public SlideAnimLayer(AnimationCallback callback) {
        this.currentSlot = this.firstSlot = new BitmapSlot(this);
        this.nextSlot = this.secondSlot = new BitmapSlot(this);
        this.dirtyRects = new Rect[7];

        for (int i = 0; i < this.dirtyRects.length; i++) {
            this.dirtyRects[i] = new Rect();
        }

        this.callback = callback;
        this.running = false;
    }

    /**
     * Starts a slide from current to next, both the same size; both are recycled at its end.
     */
    final void startSlide(Bitmap current, Bitmap next, Bitmap shadow, int direction) {
        this.firstSlot.bitmap = current;
        this.secondSlot.bitmap = next;
        this.bitmapWidth = current.getWidth();
        this.bitmapHeight = current.getHeight();
        this.direction = direction;
        this.shadowBitmap = shadow;
        this.frameCounter = 0;
        this.running = true;
        this.sendEmptyMessage(0);
    }

    @Override
    public final void setSize(int width, int height) {
        // Only a real size change clears running, so isBusy reports false from then on.
        if (width != this.viewWidth || height != this.viewHeight) {
            this.viewWidth = width;
            this.viewHeight = height;

            if (this.running) {
                this.running = false;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // A Rect set with right below left or bottom below top is empty, so a gap between touching
        // pages is skipped.
        for (Rect dirty : this.dirtyRects) {
            if (!dirty.isEmpty()) {
                canvas.drawRect(dirty, this.rectPaint);
            }
        }

        // Next page first, then the current page and its shadow over it; a released slot has an
        // empty srcRect and is skipped.
        if (!this.nextSlot.srcRect.isEmpty()) {
            canvas.drawBitmap(this.nextSlot.bitmap, this.nextSlot.srcRect, this.nextSlot.dstRect, null);
        }

        if (!this.currentSlot.srcRect.isEmpty()) {
            canvas.drawBitmap(this.currentSlot.bitmap, this.currentSlot.srcRect, this.currentSlot.dstRect, null);
            canvas.drawBitmap(this.shadowBitmap, this.currentSlot.dstRect.right, this.overlayHeight, null);
        }
    }

    @Override
    public final void setPaint(Paint paint) {
        this.rectPaint = paint;
    }

    @Override
    public final boolean isBusy() {
        return this.running;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Post-increment: messages with counter 0 to 7 compute frames 1 to 8, and the message
        // seeing 8 ends the slide.
        if (this.frameCounter++ == 8) {
            this.removeMessages(0);
            this.running = false;

            if (this.callback != null) {
                this.callback.onFinished();
            }

            if (this.firstSlot != null) {
                this.firstSlot.release();
            }

            if (this.secondSlot != null) {
                this.secondSlot.release();
            }
        } else {
            // Each step moves an eighth of the width: at width 800, direction 0 goes from
            // overlayWidth - 800 on frame 1 to - 100 on frame 8; other directions run from - 100
            // to - 800.
            float exitOffset = this.bitmapWidth / 8.0F;
            float xOrigin;
            float xOffset;

            if (this.direction == 0) {
                xOrigin = this.overlayWidth;
                xOffset = -(exitOffset * (8 - this.frameCounter + 1));
            } else {
                xOrigin = this.overlayWidth;
                xOffset = -(exitOffset * this.frameCounter);
            }

            xOrigin += xOffset;

            // A negative origin clips the page's left part: at xOrigin -300 and width 800, source
            // columns 300 to 800 land on screen 0 to 500.
            if (xOrigin > 0.0F) {
                this.currentSlot.srcRect.set(0, 0, this.bitmapWidth, this.bitmapHeight);
                this.currentSlot.dstRect.set((int) xOrigin, this.overlayHeight, (int) (xOrigin + this.bitmapWidth), this.overlayHeight + this.bitmapHeight);
            } else {
                this.currentSlot.srcRect.set((int) (-xOrigin), 0, this.bitmapWidth, this.bitmapHeight);
                this.currentSlot.dstRect.set(0, this.overlayHeight, (int) (xOrigin + this.bitmapWidth), this.overlayHeight + this.bitmapHeight);
            }

            float scaleFactor;

            // Direction 0 shrinks the next page from about 0.9975 at frame 1 to 0.98 at frame 8;
            // other directions grow it the opposite way.
            if (this.direction == 0) {
                scaleFactor = 1.0F - 0.0024999976F * this.frameCounter;
            } else {
                scaleFactor = 0.98F + 0.0024999976F * (this.frameCounter - 1);
            }

            float scaledWidth = this.bitmapWidth * scaleFactor;
            float scaledHeight = this.bitmapHeight * scaleFactor;
            float newLeft = this.overlayWidth + (this.bitmapWidth - scaledWidth) / 2.0F;
            float newTop = this.overlayHeight + (this.bitmapHeight - scaledHeight) / 2.0F;
            // The next page is cut at the current page's right edge; dividing the cut width by
            // scaleFactor gives bitmap columns, e.g. 98 pixels at 0.98 skip 100.
            float dstLeft = Math.max(newLeft, this.currentSlot.dstRect.right);
            this.nextSlot.srcRect.set((int) ((dstLeft - newLeft) / scaleFactor), 0, this.bitmapWidth, this.bitmapHeight);
            this.nextSlot.dstRect.set((int) dstLeft, (int) newTop, (int) (scaledWidth + newLeft), (int) (scaledHeight + newTop));
            this.dirtyRects[0].set(this.currentSlot.dstRect.right, 0, this.viewWidth, this.nextSlot.dstRect.top);
            this.dirtyRects[1].set(this.currentSlot.dstRect.right, this.nextSlot.dstRect.bottom, this.viewWidth, this.viewHeight);
            this.dirtyRects[2].set(this.currentSlot.dstRect.right, this.nextSlot.dstRect.top, this.nextSlot.dstRect.left, this.nextSlot.dstRect.bottom);
            this.dirtyRects[3].set(Math.max(this.currentSlot.dstRect.right, this.nextSlot.dstRect.right), this.nextSlot.dstRect.top, this.viewWidth, this.nextSlot.dstRect.bottom);
            this.dirtyRects[4].set(0, 0, this.currentSlot.dstRect.right, this.currentSlot.dstRect.top);
            this.dirtyRects[5].set(0, this.currentSlot.dstRect.top, this.currentSlot.dstRect.left, this.currentSlot.dstRect.bottom);
            this.dirtyRects[6].set(0, this.currentSlot.dstRect.bottom, this.currentSlot.dstRect.right, this.viewHeight);
            this.callback.onStep();
            // Zero delay queues the next frame right behind this one on the Handler's looper.
            this.sendEmptyMessageDelayed(0, 0L);
        }
    }
}
