package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.sdk.pen.engine.SpenInView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	// The zoom pad: an engine view with a pad; an eraser in the pad's content reaches the engine.
	@Test
	public void zoomPad() {
		SpenInView engine = new SpenInView();
		ZoomPad pad = new ZoomPad(RuntimeEnvironment.getApplication());
		engine.zoomPad = pad;
		pad.setListener(new SpenViewInputDelegate(engine, (byte) 0));
		pad.enabled = true;
		pad.zoom = 100;
		pad.aspectRatio = 2;
		pad.panelRect.set(0, 0, 400, 250);
		pad.layout(0, 0, 800, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, engine.images.size());
		pad.onTouchEvent(ZoomPadTest.ev(0, 300, 900, 4));
		assertEquals(1, engine.touches.size());
	}
}
