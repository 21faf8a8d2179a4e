package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Message handler used to asynchronously execute panning logic inside the {@link ZoomPad} class.
 * <p>
 * extends {@link Handler}
 */
final class ZoomPadPanHandler extends Handler {

  /**
   * The offset is only meaningful while panning is true.
   */
  private boolean panning = false;
  private float panOffset = 0.0F;

  private final WeakReference<ZoomPad> zoomPadRef;

  ZoomPadPanHandler(ZoomPad zoomPad) {
    this.zoomPadRef = new WeakReference<>(zoomPad);
  }

  /**
   * Set the panning state of the view.
   *
   * @param panning The new panning state
   * @param offset Candidate offset; while panning the largest one is kept, otherwise it is reset
   **/
  public final void setPanning(boolean panning, float offset) {
    this.panning = panning;
    if (this.panning) {
      // While panning, only a larger offset replaces the stored one. Stopping resets it to 0.
      if (this.panOffset < offset) {
        this.panOffset = offset;
      }
    } else {
      this.panOffset = 0.0F;
    }

  }

  public final boolean isPanning() {
    return this.panning;
  }

  @Override
  public final void handleMessage(Message message) {
    // Only what == 1 is handled.
    if (message.what == 1) {
      ZoomPad zoomPad = this.zoomPadRef.get();
      if (zoomPad != null && zoomPad.listener != null) {
        // When the pad's right edge reaches viewWidth - screenStartX and imageX is at maxX, it
        // snaps to edge 8 instead of panning.
        if (zoomPad.panX + zoomPad.screenStartX + zoomPad.zoom *
            zoomPad.aspectRatio >= (zoomPad.viewWidth -
            zoomPad.screenStartX) &&
            zoomPad.imageX == zoomPad.maxX) {
          zoomPad.moveToEdge(8);
        } else {
          // Advances by (offset - width / 10) * (zoom * aspectRatio) / width. Offset 300, width
          // 500 and zoom * aspectRatio 400 give 200. The result is negative below a tenth of the
          // width.
          zoomPad.panX +=
              ((this.panOffset -
                  (zoomPad.panelRect.width() / 10)) *
                  (zoomPad.zoom * zoomPad.aspectRatio)) /
              zoomPad.panelRect.width();
          // Clears the flag but keeps panOffset until setPanning(false, ...).
          this.panning = false;
          // The overshoot past viewWidth is passed to adjustPosition.
          float overshoot = (zoomPad.panX + (zoomPad.zoom * zoomPad.aspectRatio)) -
              zoomPad.viewWidth;
          Log.d("ZoomPad", "move panning" + overshoot);
          zoomPad.clampPosition();
          zoomPad.adjustPosition(false, overshoot);
          zoomPad.updatePad();
          zoomPad.invalidate();
        }
      }
    }
  }
}
