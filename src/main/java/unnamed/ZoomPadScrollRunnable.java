/*
 * Runs one update pass of a ZoomPad while it is enabled. It first adds imageX and imageY to the
 * pan, refreshes the listener, scrolls it when the pad's bottom passes the view height, and
 * restores the pan. It then clamps and adjusts the position, clamps the bounds, and resizes the
 * bitmap view's rects and buffer. Finally it updates the pad, saves the current max and scale as
 * the previous values, and invalidates.
 */
package unnamed;

import android.graphics.RectF;

/**
 * Runnable that updates, scrolls, and redraws the zoom pad compositions.
 * <p>
 * implements {@link Runnable}
 */
final class ZoomPadScrollRunnable implements Runnable {
  ZoomPadScrollRunnable(ZoomPad zoomPad) {
    this.zoomPad = zoomPad;
  }

  @Override
  public final void run() {
    if (this.zoomPad.enabled) {
      if (this.zoomPad.listener != null) {
        // The offset is added only around refresh and scrollBy and removed afterwards, so panX and
        // panY end unchanged by this block.
        this.zoomPad.panX += this.zoomPad.imageX;
        this.zoomPad.panY += this.zoomPad.imageY;
        this.zoomPad.listener.refresh();
        // For example, panY 900, zoom 300 and viewHeight 1000 scroll vertically by 200, and
        // horizontally by imageX.
        if (this.zoomPad.panY + this.zoomPad.zoom > this.zoomPad.viewHeight) {
          this.zoomPad.listener.scrollBy(this.zoomPad.imageX, this.zoomPad.panY
              + this.zoomPad.zoom - this.zoomPad.viewHeight);
        }
        this.zoomPad.panX -= this.zoomPad.imageX;
        this.zoomPad.panY -= this.zoomPad.imageY;
      }

      this.zoomPad.clampPosition();
      this.zoomPad.adjustPosition(true, 0.0F);
      this.zoomPad.clampBounds();
      if (this.zoomPad.bitmapView != null) {
        this.zoomPad.bitmapView.setContentRect(new RectF(0.0F, 0.0F,
            this.zoomPad.titleRect.width(), this.zoomPad.titleRect.height()));
        RectF rectF = new RectF(this.zoomPad.contentRect);
        // Shifts the content rect into panel-local coordinates.
        rectF.offset(-this.zoomPad.panelRect.left, -this.zoomPad.panelRect.top);
        this.zoomPad.bitmapView.setOverlayRect(rectF);
        // The buffer height leaves out the title bar.
        this.zoomPad.bitmapView.setBufferSize((int) this.zoomPad.panelRect.width(),
            (int) (this.zoomPad.panelRect.height() - this.zoomPad.titleRect.height()));
      }

      this.zoomPad.updatePad();
      // Saved after updatePad, so the next pass can compare against these values.
      this.zoomPad.prevMaxX = this.zoomPad.maxX;
      this.zoomPad.prevMaxY = this.zoomPad.maxY;
      this.zoomPad.prevScale = this.zoomPad.imageScale;
      this.zoomPad.invalidate();
    }
  }

  final ZoomPad zoomPad;
}
