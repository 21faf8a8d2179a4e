package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.text.Selection;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenTextBox;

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

	@Test
	public void textBox() {
		// a double tap on "and" selects it
		SpenTextBox box = new SpenTextBox(RuntimeEnvironment.getApplication(), "pen and paper");
		new DoubleTapHandler(box, (byte) 0).onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 45, 5, 0));
		assertEquals("and", box.text.subSequence(Selection.getSelectionStart(box.text), Selection.getSelectionEnd(box.text)).toString());
		// a touch at an object's top-left corner hits handle 1
		HandleLayout handles = new HandleLayout();
		handles.owner = new BlankObject();
		handles.handleSize = 10;
		HitResult hit = new HitResult();
		handles.hitTest(new RectF(100, 100, 200, 200), 100, 100, new SpenObjectBase(), hit);
		assertEquals(1, hit.handleIndex);
	}
}
