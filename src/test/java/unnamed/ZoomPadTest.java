/*
 * Robolectric tests for ZoomPad, the magnifying pad laid over an engine view. setUp builds an
 * engine scrolled to (10, 10) of (100, 100) and a pad at zoom 100, aspect 2, with a 400x250 panel
 * in an 800x1000 view, wired to the engine through a SpenViewInputDelegate. Tests feed
 * single-pointer events whose tool type picks the path: finger events move the viewport, title,
 * separator and zoom, stylus events become strokes through the pad's bitmap view, and eraser
 * events are injected into the engine. Steps after a stroke are posted 600 ms later, so tests
 * advance the main looper's clock to exact boundaries.
 */
package unnamed;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.TOOL_TYPE_ERASER;
import static android.view.MotionEvent.TOOL_TYPE_FINGER;
import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.audio.SmpsManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomPadTest {
	SpenInView engine;
	ZoomPad pad;

	/**
	 * MotionEvent.obtain's short forms cannot set a tool type, so this builds a one-pointer event
	 * from pointer properties and coords.
	 */
	static MotionEvent ev(int action, float x, float y, int tool) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = tool;
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{p},
				new MotionEvent.PointerCoords[]{c}, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Callers pass plain tool types: 1 is TOOL_TYPE_FINGER and 2 is TOOL_TYPE_STYLUS.
	 */
	void drag(float x0, float y0, float x1, float y1, int tool) {
		pad.onTouchEvent(ev(ACTION_DOWN, x0, y0, tool));
		pad.onTouchEvent(ev(ACTION_MOVE, x1, y1, tool));
		pad.onTouchEvent(ev(ACTION_UP, x1, y1, tool));
	}

	// the engine's part: image scrolled to (10, 10) of (100, 100), a 400x250 panel, an 800x1000 view
	@Before
	public void setUp() {
		// The sound device is off for every test except the one that turns it on itself.
		SmpsManager.isSupport = false;
		engine = new SpenInView();
		engine.panX = engine.panY = 10;
		engine.maxX = engine.maxY = 100;
		pad = new ZoomPad(RuntimeEnvironment.getApplication());
		engine.zoomPad = pad;
		pad.setListener(new SpenViewInputDelegate(engine, (byte) 0));
		pad.listener.refresh();
		pad.enabled = true;
		pad.zoom = 100;
		pad.aspectRatio = 2;
		pad.panelRect.set(0, 0, 400, 250);
		// The panel lands centred horizontally and bottom-aligned, at ((800 - 400) / 2, 1000 -
		// 250) = (200, 750), which the drags below rely on.
		pad.layout(0, 0, 800, 1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void viewportHandleTitleAndSeparatorMove() {
		// Pad and engine scroll together and both clamp: a 1000 px drag stops the pad at 600 and
		// the engine at its maximum 100, and a drag far left takes both to 0.
		drag(50, 50, 1050, 50, 1);
		assertEquals(600, pad.panX, 0);
		assertEquals(100, engine.panX, 0);
		drag(650, 50, -1000, 50, 1);
		assertEquals(0, pad.panX, 0);
		assertEquals(0, engine.panX, 0);
		// (195, 95) is on the viewport's corner handle: dragging it down to 150 sets zoom 150, and
		// up to 5 leaves zoom 30.
		pad.onTouchEvent(ev(ACTION_DOWN, 195, 95, TOOL_TYPE_FINGER));
		pad.onTouchEvent(ev(ACTION_MOVE, 195, 150, TOOL_TYPE_FINGER));
		assertEquals(150, pad.zoom, 0);
		pad.onTouchEvent(ev(ACTION_MOVE, 195, 5, TOOL_TYPE_FINGER));
		pad.onTouchEvent(ev(ACTION_UP, 195, 5, TOOL_TYPE_FINGER));
		assertEquals(30, pad.zoom, 0);
		// Dragging the title by (-100, -70) moves the panel from (200, 750) to left 100, top 680.
		drag(400, 770, 300, 700, 1);
		assertEquals(100, pad.panelRect.left, 0);
		assertEquals(680, pad.panelRect.top, 0);
		// The separator, grabbed at x 105, follows the 250 px drag, leaving the content's left
		// edge at 350.
		drag(105, 920, 355, 920, 1);
		assertEquals(350, pad.contentRect.left, 0);
	}

	@Test
	public void strokePastSeparatorStepsViewport() {
		// Each stroke that crosses the separator steps the pad right 600 ms later: 0 to 281 to
		// 562, then clamped at 600.
		float[] panX = {281, 562, 600};
		for (int i = 0; i < 4; i++) {
			SpenObjectStroke stroke = new SpenObjectStroke();
			pad.bitmapView.strokeListener.onStroke(stroke, ev(ACTION_DOWN, 10, 50, TOOL_TYPE_STYLUS));
			pad.bitmapView.strokeListener.onStroke(stroke, ev(ACTION_UP, 300, 50, TOOL_TYPE_STYLUS));
			// 599 ms shows no step yet and 1 ms more shows it, so the step is posted exactly 600
			// ms after the stroke.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
			assertEquals(i == 0 ? 0 : panX[i - 1], pad.panX, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (i < 3) assertEquals(panX[i], pad.panX, 0);
		}
		// The fourth stroke, made at the right limit, wraps the pad back to x 0 and down to y 102,
		// while the engine keeps its own x of 10 and all four strokes land on its page.
		assertEquals(0, pad.panX, 0);
		assertEquals(102, pad.panY, 0);
		assertEquals(10, engine.panX, 0);
		assertEquals(4, engine.page.size());
	}

	@Test
	public void stylusStrokeReachesPenAndEngineAndPadStepsOn() {
		PenController pen = new PenController();
		pad.bitmapView.setPenTool(pen, "Brush");
		pad.bitmapView.setHandleBitmaps(new Bitmap[]{Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(9, 12, Bitmap.Config.ARGB_8888)});
		// The corner handle is nudged 5 px down before the stylus stroke inside the panel.
		drag(195, 95, 195, 100, 1);
		drag(250, 850, 500, 870, 2);
		// Down, move and up each reach the pen, and the engine's stroke carries the pen's name in
		// its settings.
		assertEquals(3, pen.touches);
		assertEquals("Brush", ((SpenObjectStroke) engine.page.get(0)).settings.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
		assertEquals(0, pad.panX, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(130, pad.panX, 0);
		Bitmap panel = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
		pad.bitmapView.draw(new Canvas(panel));
		// The larger handle bitmap, 9x12, is among what the panel draws after the step.
		assertTrue(shadowOf(panel).getDescription().contains("Bitmap (9 x 12) at"));
		// a stroke begun off the buffer gets a down when it comes in and reaches the engine
		pad.bitmapView.handleStrokeEvent(ev(ACTION_DOWN, -5, 10, TOOL_TYPE_STYLUS));
		pad.bitmapView.handleStrokeEvent(ev(ACTION_MOVE, 20, 10, TOOL_TYPE_STYLUS));
		pad.bitmapView.handleStrokeEvent(ev(ACTION_UP, 20, 10, TOOL_TYPE_STYLUS));
		assertEquals(6, pen.touches);
		assertEquals(2, engine.page.size());
	}

	@Test
	public void eraserInjectsAtPadOffsetAndScale() {
		pad.panX = 40;
		pad.onTouchEvent(ev(ACTION_DOWN, 300, 900, TOOL_TYPE_ERASER));
		MotionEvent e = engine.touches.get(0);
		// With the panel at (200, 750) and its 49 px title, (300, 900) is (100, 101) in the
		// content; scaled by 100/201 and offset by the pad's x of 40 that gives about (89.75,
		// 50.25) in the engine.
		assertEquals(100 * 100 / 201f + 40, e.getX(), 1e-3);
		assertEquals(101 * 100 / 201f, e.getY(), 1e-3);
		// The injected event keeps the eraser tool type, 4.
		assertEquals(4, e.getToolType(0));
	}

	@Test
	public void layoutAndUpdateSendPreview() {
		PageImage image = (PageImage) engine.images.get(0);
		// The engine's preview is the stroke bitmap itself, not a copy, 400 wide with bounds 200
		// wide and scale 100/201, the same factor the eraser mapping uses.
		assertSame(pad.bitmapView.strokeBitmap, image.bitmap);
		assertEquals(400, image.bitmap.getWidth());
		assertEquals(200, image.bounds.right, 0);
		assertEquals(100 / 201f, image.scaleX, 1e-6);
		// Clearing the engine's list shows that updatePad sends the preview again by itself,
		// without a new layout.
		engine.images = null;
		pad.updatePad();
		assertEquals(1, engine.images.size());
	}

	@Test
	public void delegateForwardsToEngine() {
		SpenViewInputDelegate d = new SpenViewInputDelegate(engine, (byte) 0);
		// The scroll reaches the engine, and the pad's image offset takes the scrolled amounts, 50
		// and 60.
		d.scrollBy(50, 60);
		assertEquals(50, engine.panX, 0);
		assertEquals(50, pad.imageX, 0);
		assertEquals(60, pad.imageY, 0);
		SpenObjectStroke stroke = new SpenObjectStroke();
		d.addObject(stroke);
		// Adding the same stroke twice leaves one object on the page.
		d.addObject(stroke);
		assertEquals(1, engine.page.size());
		engine.preTouch = () -> true;
		engine.postTouch = () -> false;
		// The delegate returns whatever the engine's pre- and post-touch hooks return.
		assertTrue(d.onPreTouch(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER)));
		assertFalse(d.onPostTouch(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER)));
	}

	@Test
	public void soundDevicePlaysAndPicksEraserPen() throws Exception {
		SmpsManager.isSupport = true;
		// With sound supported, gaining window focus creates the pad's sound manager, read below
		// through reflection from its private field.
		pad.onWindowFocusChanged(true);
		Field f = ZoomPad.class.getDeclaredField("smpsManager");
		f.setAccessible(true);
		SmpsManager sound = (SmpsManager) f.get(pad);
		assertEquals(1, sound.activePen);
		// The manager's pen starts at 1 and switches to 4 once an eraser touches; the following
		// move brings its recorded sounds to 2.
		pad.onTouchEvent(ev(ACTION_DOWN, 300, 900, TOOL_TYPE_ERASER));
		assertEquals(4, sound.activePen);
		pad.onTouchEvent(ev(ACTION_MOVE, 310, 900, TOOL_TYPE_ERASER));
		assertEquals(2, sound.sounds.size());
	}
}
