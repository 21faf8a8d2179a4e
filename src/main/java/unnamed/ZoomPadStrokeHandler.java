/*
 * Feeds a pen stroke drawn on a ZoomPad into a page stroke object. Each historical sample and the
 * current sample of the MotionEvent is converted to page coordinates and appended only if it falls
 * inside the pad's image rect. Up or cancel hands the object to the listener, and down clears
 * panning and drops pending pan message 1. An x position past the content inset arms the pan
 * handler, and an up while panning posts message 1 after 600 ms.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

/**
 * Handler that converts view coordinates into image-relative SpenObjectStroke data.
 * <p>
 * Implements {@link StrokeListener}.
 */
final class ZoomPadStrokeHandler implements StrokeListener {
  ZoomPadStrokeHandler(ZoomPad zoomPad) {
    this.zoomPad = zoomPad;
  }

  /**
   * @param spenObjectBase The SPen object being stroke. In this case, it should be an object of
   * {@link com.samsung.android.sdk.pen.document.SpenObjectStroke}
   * @param motionEvent The motion event describing the stroke
   * <p>
   * notes: MotionEvent coordinates are transformed into image-relative coordinates before being
   * applied to the stroke object.
   */
  @Override
  public final void onStroke(SpenObjectBase spenObjectBase, MotionEvent motionEvent) {
    // One PointF is reused for every sample.
    PointF pointF = new PointF();
    int action = motionEvent.getAction();
    RectF rect = new RectF();
    // toImageRect fills rect from getPadRect(); samples outside it are dropped.
    ZoomPad.toImageRect(this.zoomPad, rect, this.zoomPad.getPadRect());
    for (int i = 0; i < motionEvent.getHistorySize(); i++) {
      // Scales by the pad height truncated to int (panel minus title) and by imageScale. The next
      // step multiplies by zoom and divides by the untruncated height. So when getZoom() equals
      // zoom and the height is whole, the net result is x + panX/imageScale + imageX. For example,
      // x 100, imageScale 2, panX 40 and imageX 10 give 130.
      float scaledX =
          (((motionEvent.getHistoricalX(i) / this.zoomPad.getZoom()) *
              ((int) (this.zoomPad.panelRect.height()
                  - this.zoomPad.titleRect.height()))) * this.zoomPad.imageScale);
      float scaledY =
          (((motionEvent.getHistoricalY(i) / this.zoomPad.getZoom()) *
              ((int) (this.zoomPad.panelRect.height()
                  - this.zoomPad.titleRect.height()))) * this.zoomPad.imageScale);
      float pointX = ((((this.zoomPad.zoom * (scaledX)) / (this.zoomPad.panelRect.height()
              - this.zoomPad.titleRect.height()))) +
          this.zoomPad.panX) / this.zoomPad.imageScale +
          this.zoomPad.imageX;
      float pointY = ((((this.zoomPad.zoom * (scaledY)) / (this.zoomPad.panelRect.height()
              - this.zoomPad.titleRect.height()))) +
          this.zoomPad.panY) / this.zoomPad.imageScale +
          this.zoomPad.imageY;
      pointF.set(pointX, pointY);
      // The event time is narrowed to int.
      if (rect.contains(pointF.x, pointF.y)) {
        ((SpenObjectStroke) spenObjectBase).a(
            pointF,
            motionEvent.getHistoricalPressure(i),
            (int) motionEvent.getHistoricalEventTime(i),
            motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i),
            motionEvent.getHistoricalOrientation(i));
      }
    }

    float x =
        (((motionEvent.getX() / this.zoomPad.getZoom()) *
            ((int) (this.zoomPad.panelRect.height()
                - this.zoomPad.titleRect.height()))) * this.zoomPad.imageScale);
    float y =
        (((motionEvent.getY() / this.zoomPad.getZoom()) *
            ((int) (this.zoomPad.panelRect.height()
                - this.zoomPad.titleRect.height()))) * this.zoomPad.imageScale);
    x = ((((this.zoomPad.zoom * (x)) / (this.zoomPad.panelRect.height()
            - this.zoomPad.titleRect.height()))) +
        this.zoomPad.panX) / this.zoomPad.imageScale +
        this.zoomPad.imageX;
    y = ((((this.zoomPad.zoom * (y)) / (this.zoomPad.panelRect.height()
            - this.zoomPad.titleRect.height()))) +
        this.zoomPad.panY) / this.zoomPad.imageScale +
        this.zoomPad.imageY;

    pointF.set(x, y);
    // The current sample needs the same rect test and must also be a SpenObjectStroke.
    if (rect.contains(pointF.x, pointF.y) &&
        spenObjectBase instanceof SpenObjectStroke) {
      ((SpenObjectStroke) spenObjectBase).a(
          pointF,
          motionEvent.getPressure(),
          (int) motionEvent.getEventTime(),
          motionEvent.getAxisValue(MotionEvent.AXIS_TILT),
          motionEvent.getOrientation());
    }

    // The last point is appended first, then the whole object goes to listener.addObject.
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) &&
        this.zoomPad.listener != null) {
      this.zoomPad.listener.addObject(spenObjectBase);
    }

    // Down resets the pan offset to 0 and removes any pending message 1.
    if (action == MotionEvent.ACTION_DOWN) {
      this.zoomPad.panHandler.setPanning(false, 0.0F);
      this.zoomPad.panHandler.removeMessages(1);
    }

    // Same first scaling as above, but using the zoom field, compared with the content rect's left
    // inset inside the panel.
    float x2 = ((motionEvent.getX() / this.zoomPad.zoom) *
        ((int) (this.zoomPad.panelRect.height()
            - this.zoomPad.titleRect.height()))) *
        this.zoomPad.imageScale;
    if (this.zoomPad.contentRect.left -
        this.zoomPad.panelRect.left < x2) {
      // setPanning keeps the largest offset while panning, so successive moves only raise it: 120
      // then 90 keeps 120.
      this.zoomPad.panHandler.setPanning(true, x2);
    }

    // The check above runs first, so the up event itself can arm panning. Message 1 then fires 600
    // ms later unless a new down removes it.
    if (action == MotionEvent.ACTION_UP && this.zoomPad.panHandler.isPanning()) {
      this.zoomPad.panHandler.sendEmptyMessageDelayed(1, 600L);
    }
  }

  final ZoomPad zoomPad;
}
