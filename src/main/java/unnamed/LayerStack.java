/*
 * Holds a slide layer and an alternate layer: setSize and setPaint reach both, while draw and
 * isBusy go only to the active layer. The active layer is the slide layer, set at construction and
 * never reassigned here, and startSlide drives it through a cast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class LayerStack implements Layer {

    private Layer[] layers;
    private Layer activeLayer;

    public LayerStack(AnimationCallback callback) {
        this.layers = new Layer[2];
        // startSlide casts slot 0, so the slide layer has to stay there.
        this.layers[0] = new SlideAnimLayer(callback);
        this.layers[1] = new AlternateAnimLayer(callback);
        this.activeLayer = this.layers[0];
    }

    /** Starts a slide on the slide layer. */
    final void startSlide(Bitmap current, Bitmap next, Bitmap shadow, int direction) {
        ((SlideAnimLayer) this.layers[0]).startSlide(current, next, shadow, direction);
    }

    @Override
    public final void setSize(int width, int height) {
        for (Layer layer : this.layers) {
            layer.setSize(width, height);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        this.activeLayer.draw(canvas);
    }

    @Override
    public final void setPaint(Paint p) {
        for (Layer layer : this.layers) {
            layer.setPaint(p);
        }
    }

    @Override
    public final boolean isBusy() {
        return this.activeLayer.isBusy();
    }
}
