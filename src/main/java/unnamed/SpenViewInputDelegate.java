/*
 * Implements ViewInputListener for a SpenInView. The touch hooks run the performance listeners
 * from K and L. Injected touches are rescaled and re-issued as new one-pointer events. refresh and
 * scrollBy copy the view's pan, zoom and screen start into H, and addObject and insertImage hand
 * content to the page through objects the view holds. Several operations do nothing while c is 0
 * or H is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenInView;

import java.util.ArrayList;

public final class SpenViewInputDelegate implements ViewInputListener {
    private SpenViewInputDelegate(SpenInView spenInView) {
        this.spenView = spenInView;
    }

    public SpenViewInputDelegate(SpenInView spenInView, byte b) {
        this(spenInView);
    }

    @Override
    public boolean onPreTouch(MotionEvent motionEvent) {
        // Returns false, without calling g, when there is no pre-touch listener.
        if (SpenInView.K(this.spenView) == null) {
            return false;
        }
        PerformanceTouchListener touchListener = SpenInView.K(this.spenView);
        // g is called and its result dropped before onTouch runs. The MotionEvent is only logged,
        // never passed to the listener.
        SpenInView.g(this.spenView);
        boolean consumed = touchListener.onTouch();
        if (consumed) {
            Log.v("SpenInView", "Performance pretouch listener has consumed action = " + motionEvent.getAction());
        }
        return consumed;
    }

    @Override
    public boolean onPostTouch(MotionEvent motionEvent) {
        // Mirrors onPreTouch, using L as the listener.
        if (SpenInView.L(this.spenView) == null) {
            return false;
        }
        PerformanceTouchListener touchListener = SpenInView.L(this.spenView);
        SpenInView.g(this.spenView);
        boolean consumed = touchListener.onTouch();
        if (consumed) {
            Log.v("SpenInView", "Performance posttouch listener has consumed action = " + motionEvent.getAction());
        }
        return consumed;
    }

    @Override
    public void injectTouchEvent(MotionEvent motionEvent, float offsetX, float offsetY, float scaleX, float scaleY) {
        // Nothing is injected while H is null.
        if (SpenInView.H(this.spenView) != null) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // The mask keeps only the action code and drops the pointer-index bits.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            long downTime = motionEvent.getDownTime();
            long eventTime = motionEvent.getEventTime();
            int metaState = motionEvent.getMetaState();
            int buttonState = motionEvent.getButtonState();
            float xPrecision = motionEvent.getXPrecision();
            float yPrecision = motionEvent.getYPrecision();
            int deviceId = motionEvent.getDeviceId();
            int edgeFlags = motionEvent.getEdgeFlags();
            int source = motionEvent.getSource();
            int flags = motionEvent.getFlags();
            // Builds a one-pointer event with id 0 and the first pointer's tool type, so any other
            // pointers in the input are dropped.
            MotionEvent.PointerProperties[] pointerPropertiesArr = new MotionEvent.PointerProperties[1];
            pointerPropertiesArr[0] = new MotionEvent.PointerProperties();
            pointerPropertiesArr[0].toolType = motionEvent.getToolType(0);
            MotionEvent.PointerCoords[] pointerCoordsArr = new MotionEvent.PointerCoords[1];
            pointerCoordsArr[0] = new MotionEvent.PointerCoords();
            pointerPropertiesArr[0].id = 0;
            // The coordinate is scaled, then offset, then reduced by the screen start d or e. For
            // example, x 10, scaleX 2, offsetX 5 and d 3 give 22.
            pointerCoordsArr[0].x = ((x * scaleX) + offsetX) - SpenInView.d(this.spenView);
            pointerCoordsArr[0].y = ((y * scaleY) + offsetY) - SpenInView.e(this.spenView);
            // This obtain overload keeps the button state, source and flags of the original event.
            MotionEvent injected = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropertiesArr, pointerCoordsArr, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            SpenInView.c(SpenInView.c(this.spenView), injected, injected.getToolType(0));
            // Recycles the injected event after forwarding; the caller's event is left untouched.
            injected.recycle();
        }
    }

    @Override
    public void refresh() {
        if (SpenInView.H(this.spenView) != null) {
            // Copies the pan (v, w), I, J and zoom f into H, then the screen start (d, e).
            SpenInView.H(this.spenView).setPanAndZoom(SpenInView.v(this.spenView), SpenInView.w(this.spenView), SpenInView.I(this.spenView), SpenInView.J(this.spenView), SpenInView.f(this.spenView));
            SpenInView.H(this.spenView).setScreenStart(SpenInView.d(this.spenView), SpenInView.e(this.spenView));
        }
    }

    @Override
    public void addObject(SpenObjectBase spenObjectBase) {
        // Requires a non-zero c, a non-null b and a non-null object.
        if (SpenInView.c(this.spenView) != 0 && SpenInView.b(this.spenView) != null && spenObjectBase != null) {
            // a is skipped when b's b(object) is true, so adding the same object again does not
            // call a twice. h() runs either way.
            if (!SpenInView.b(this.spenView).b(spenObjectBase)) {
                SpenInView.b(this.spenView).a(spenObjectBase);
            }
            this.spenView.h();
        }
    }

    @Override
    public void insertImage(Bitmap bitmap, RectF destRectF, float scaleX, float scaleY) {
        if (SpenInView.c(this.spenView) != 0) {
            // Wraps the bitmap and rect in one PageImage. The rect is stored by reference as
            // given.
            PageImage pageImage = new PageImage();
            pageImage.bitmap = bitmap;
            pageImage.bounds = destRectF;
            pageImage.scaleX = scaleX;
            pageImage.scaleY = scaleY;
            ArrayList images = new ArrayList();
            images.add(pageImage);
            // Passes 2 and the list's size, which is always 1 here.
            SpenInView.a(SpenInView.c(this.spenView), 2, images, images.size());
        }
    }

    @Override
    public void scrollBy(float x, float y) {
        if (SpenInView.c(this.spenView) != 0) {
            // Scrolls with false as the last flag, then calls i().
            SpenInView.a(SpenInView.c(this.spenView), x, y, false);
            this.spenView.i();
            // j() runs only when f is exactly 1.0.
            if (SpenInView.f(this.spenView) == 1.0f) {
                this.spenView.j();
            }
            // Unlike refresh, this updates H only when it is enabled.
            if (SpenInView.H(this.spenView) != null && SpenInView.H(this.spenView).isEnabled()) {
                SpenInView.H(this.spenView).setPanAndZoom(SpenInView.v(this.spenView), SpenInView.w(this.spenView), SpenInView.I(this.spenView), SpenInView.J(this.spenView), SpenInView.f(this.spenView));
                SpenInView.H(this.spenView).setScreenStart(SpenInView.d(this.spenView), SpenInView.e(this.spenView));
            }
        }
    }

    final SpenInView spenView;
}
