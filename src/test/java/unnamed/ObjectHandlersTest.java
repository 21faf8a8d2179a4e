/*
 * Robolectric tests for the object-editing helpers. HandleLayout places the handles around a
 * selected object's box and hit-tests a touch against them, honouring the object's resize and
 * rotate options and the owner's mode; EditController commits to its owner only when dirty and
 * forwards commits and refreshes to its controller; RotatedRectView draws its bounds rotated about
 * their centre. BlankObject, PlaceholderObject and DisplayHelper record what reaches them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectHandlersTest {
	static int hit(HandleLayout layout, RectF box, int x, int y, SpenObjectBase object) {
		HitResult result = new HitResult();
		// Preset to 5 so that a -1 result proves hitTest wrote a miss rather than leaving the
		// field alone.
		result.handleIndex = 5;
		layout.hitTest(box, x, y, object, result);
		return result.handleIndex;
	}

	@Test
	public void handleLayoutPlacesAndHitTestsHandles() {
		HandleLayout layout = new HandleLayout();
		layout.owner = new BlankObject();
		layout.handleSize = 10;
		RectF box = new RectF(100, 100, 200, 200);
		// For the box (100, 100, 200, 200) with handle size 10: handle 0 sits above the top
		// centre, handle 1 over the top-left corner and handle 5 over the middle of the right
		// edge.
		assertEquals(new RectF(135, 20, 165, 65), layout.getHandleRect(0, box));
		assertEquals(new RectF(70, 70, 115, 115), layout.getHandleRect(1, box));
		assertEquals(new RectF(185, 135, 230, 165), layout.getHandleRect(5, box));
		SpenObjectBase object = new SpenObjectBase();
		assertEquals(0, hit(layout, box, 150, 40, object));
		assertEquals(1, hit(layout, box, 75, 75, object));
		// A point inside the box but on no handle hits the body, index 9; a point well outside
		// hits nothing, -1.
		assertEquals(9, hit(layout, box, 150, 150, object));
		assertEquals(-1, hit(layout, box, 300, 300, object));
		// resizeOption 2 drops the corner handle 1, and rotatable false drops handle 0, so the
		// same points now miss.
		object.resizeOption = 2;
		assertEquals(-1, hit(layout, box, 75, 75, object));
		object.rotatable = false;
		assertEquals(-1, hit(layout, box, 150, 40, object));
		// With the owner in mode 1, (110, 110), which would fall on corner handle 1, misses even
		// on a fresh object, while the centre still hits the body.
		layout.owner.mode = 1;
		assertEquals(-1, hit(layout, box, 110, 110, new SpenObjectBase()));
		assertEquals(9, hit(layout, box, 150, 150, object));
	}

	@Test
	public void editControllerCommitsWhenDirtyAndForwards() {
		EditController edit = new EditController();
		edit.owner = new PlaceholderObject();
		edit.controller = new DisplayHelper();
		// Of these three commits only the one made while dirty reaches the owner and clears dirty;
		// the controller sees two of them, and refresh is forwarded once.
		edit.commit();
		edit.dirty = true;
		edit.active = true;
		edit.commit();
		edit.commit();
		edit.refresh();
		assertEquals(1, edit.owner.commits);
		assertFalse(edit.dirty);
		assertEquals(2, edit.controller.commits);
		assertEquals(1, edit.controller.refreshes);
		// A fresh holder, flushed, stays inactive with level 0.
		InputStateHolder input = new InputStateHolder((byte) 0);
		input.flush();
		assertFalse(input.isActive());
		assertEquals(0f, input.getLevel(), 0f);
	}

	@Test
	public void rotatedRectViewDrawsBoundsRotatedAboutTheirCentre() {
		RotatedRectView view = new RotatedRectView(RuntimeEnvironment.getApplication());
		view.bounds.set(20, 40, 80, 60);
		view.rotation = 90;
		Matrix m = new Matrix();
		RectF drawn = new RectF();
		// This canvas composes translate and rotate into m in the order Canvas itself applies
		// them, and maps the drawn rect through it instead of drawing.
		view.onDraw(new Canvas() {
			@Override
			public void translate(float dx, float dy) {
				m.preTranslate(dx, dy);
			}

			@Override
			public void rotate(float degrees) {
				m.preRotate(degrees);
			}

			@Override
			public void drawRect(RectF rect, Paint paint) {
				m.mapRect(drawn, rect);
			}
		});
		// Turning the 60x20 bounds 90 degrees about their centre (50, 50) gives 20x60: (40, 20) to
		// (60, 80).
		assertEquals(new RectF(40, 20, 60, 80), drawn);
	}
}
