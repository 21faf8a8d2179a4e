package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.text.Selection;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenTextBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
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
