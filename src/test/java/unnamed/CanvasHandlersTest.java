/*
 * Exercises the listeners, handlers and tasks behind SpenInView, SpenMultiView and
 * SpenHorizontalListView, using test views whose fields are set directly. Their calls list
 * records, in order, what each view was asked to do. Each test builds a fresh view, wires lambdas
 * into the hooks it needs and drives one callback with synthetic MotionEvents from ZoomPadTest.ev.
 * It then compares the recorded calls or the changed fields. The view must also be collectable
 * while handlers still exist, and the scrollbar, layer-stack and broadcast tests cover thumb
 * geometry, fading, slide steps and logging.
 */
package unnamed;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.TOOL_TYPE_FINGER;
import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ZoomPadTest.ev;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.EdgeEffect;

import com.samsung.android.sdk.pen.engine.SpenHorizontalListView;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenMultiView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CanvasHandlersTest {
	// finger (tool type 1) maps to action 1, stylus (2) to action 2
	static SpenInView view() {
		SpenInView v = new SpenInView();
		v.action[1] = 1;
		v.action[2] = 2;
		v.maxX = v.maxY = 100;
		return v;
	}

	/**
	 * Same tool-to-action table as view(), without bounds.
	 */
	static SpenMultiView multiView() {
		SpenMultiView v = new SpenMultiView(RuntimeEnvironment.getApplication());
		v.action[1] = 1;
		v.action[2] = 2;
		return v;
	}

	@Test
	public void fingerFlingStartsScrollerAndTapReachesEngine() {
		SpenInView v = view();
		SpenViewGestureListener g = new SpenViewGestureListener(v, (byte) 0);
		// A stylus fling is not consumed and leaves the scroller untouched; a finger fling returns
		// true and stores both velocities in FLING_STATE.
		assertFalse(g.onFling(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_STYLUS), ev(ACTION_UP, 50, 0, TOOL_TYPE_STYLUS), 300, 40));
		assertNull(v.scroller.a());
		assertTrue(g.onFling(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_UP, 50, 0, TOOL_TYPE_FINGER), 300, 40));
		assertSame(ScrollState.FLING_STATE, v.scroller.a());
		assertEquals(300, v.scroller.vx, 0);
		assertEquals(40, v.scroller.vy, 0);
		// A single finger tap reaches the view as one "tap" call.
		g.onSingleTapUp(ev(ACTION_UP, 5, 5, TOOL_TYPE_FINGER));
		assertEquals(Arrays.asList("tap"), v.calls);
	}

	@Test
	public void doubleTapZoomsToOneAndAHalfFitOrBack() {
		// With y true and A and z at 2, a finger double tap sets scale 3, that is 1.5 × 2; once z
		// is 3 the next one sets scale back to 2.
		SpenInView v = view();
		v.y = true;
		v.A = 2;
		v.z = 2;
		InViewDoubleTapListener d = new InViewDoubleTapListener(v, (byte) 0);
		d.onDoubleTap(ev(ACTION_UP, 5, 5, TOOL_TYPE_FINGER));
		assertEquals(3, v.scale, 0);
		v.z = 3;
		d.onDoubleTap(ev(ACTION_UP, 5, 5, TOOL_TYPE_FINGER));
		assertEquals(2, v.scale, 0);
		// A stylus double tap changes nothing, which is why the calls hold only two zoom pairs.
		d.onDoubleTap(ev(ACTION_UP, 5, 5, TOOL_TYPE_STYLUS));
		assertEquals(2, v.scale, 0);
		assertEquals(Arrays.asList("zoom", "i", "zoom", "i"), v.calls);
	}

	@Test
	public void panZoomAndFlickMoveAndRedraw() {
		SpenInView v = view();
		int[] asked = new int[1];
		// While F returns true, onFlick returns true without consulting G; once F returns false, G
		// is asked exactly once.
		v.F = () -> true;
		v.G = () -> ++asked[0] > 0;
		SpenViewFlickCallback f = new SpenViewFlickCallback(v, (byte) 0);
		assertTrue(f.onFlick(1));
		assertEquals(0, asked[0]);
		v.F = () -> false;
		assertTrue(f.onFlick(1));
		assertEquals(1, asked[0]);
		// With control returning 1, onPan and onZoom write the given pan and scale straight onto
		// the view.
		v.control = () -> 1;
		f.onPan(40, 20);
		assertEquals(40, v.panX, 0);
		assertEquals(20, v.panY, 0);
		f.onZoom(1, 2, 2.5f);
		assertEquals(2.5f, v.scale, 0);
		f.onUpdate();
		assertEquals(Arrays.asList("l", "pan true", "E", "l", "zoom", "i"), v.calls);
	}

	@Test
	public void handlersRedrawUntilViewIsGone() {
		SpenInView v = view();
		v.F = () -> false;
		new SpenViewFlingHandler(v).handleMessage(Message.obtain());
		new SpenViewRedrawHandler(v).handleMessage(Message.obtain());
		new SpenViewUpdateHandler(v).handleMessage(Message.obtain());
		new InViewRefreshTask(v).run();
		// Each of the four, run on a live view, records its own fixed sequence of calls.
		assertEquals(Arrays.asList("i", "i", "redraw true", "E", "redraw true", "i", "redraw true"), v.calls);
		v.calls.clear();
		// After scroller.a(1, 1) the fling handler records nothing.
		v.scroller.a(1, 1);
		new SpenViewFlingHandler(v).handleMessage(Message.obtain());
		assertTrue(v.calls.isEmpty());

		// Dropping the only strong reference and forcing collection up to 50 times must free the
		// view, so the handlers keep no strong reference; they must then handle a message without
		// throwing.
		WeakReference<SpenInView> ref = new WeakReference<>(v);
		Handler[] handlers = {new SpenViewFlingHandler(v), new SpenViewRedrawHandler(v), new SpenViewUpdateHandler(v)};
		v = null;
		for (int i = 0; i < 50 && ref.get() != null; i++) System.gc();
		assertNull(ref.get());
		for (Handler h : handlers) h.handleMessage(Message.obtain());
	}

	@Test
	public void renderCallbackDrawsFrameAndTellsViewWhenFinished() {
		SpenInView v = view();
		// A main-looper Handler lets the test see the what-0 message onFinished leaves queued.
		v.C = new Handler(Looper.getMainLooper());
		SpenViewRenderCallback r = new SpenViewRenderCallback(v, (byte) 0);
		Canvas canvas = new Canvas();
		// The same canvas object is handed to the view, and the step and finish calls record
		// "redraw true" and "redraw false" in that order.
		r.onDrawFrame(canvas);
		assertSame(canvas, v.canvas);
		r.onStep();
		r.onFinished();
		assertEquals(Arrays.asList("redraw true", "redraw false"), v.calls);
		assertTrue(v.C.hasMessages(0));
	}

	@Test
	public void multiViewListeners() {
		SpenMultiView v = multiView();
		MultiViewGestureListener g = new MultiViewGestureListener(v, (byte) 0);
		assertFalse(g.onFling(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_STYLUS), ev(ACTION_UP, 50, 0, TOOL_TYPE_STYLUS), 300, 40));
		assertTrue(g.onFling(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_UP, 50, 0, TOOL_TYPE_FINGER), 300, 40));
		assertEquals(300, v.scroller.vx, 0);
		// The multi view follows the same 1.5 × rule: with g true and h and i at 2, the double tap
		// gives scale 3.
		v.g = true;
		v.h = v.i = 2;
		new MultiViewDoubleTapListener(v, (byte) 0).onDoubleTap(ev(ACTION_UP, 5, 5, TOOL_TYPE_FINGER));
		assertEquals(3, v.scale, 0);
		MultiViewFlickCallback f = new MultiViewFlickCallback(v, (byte) 0);
		v.c = () -> false;
		v.d = () -> true;
		assertTrue(f.onFlick(2));
		f.onPan(30, 10);
		assertEquals(30, v.panX, 0);
		MultiViewRenderCallback r = new MultiViewRenderCallback(v, (byte) 0);
		Canvas canvas = new Canvas();
		r.onDrawFrame(canvas);
		assertSame(canvas, v.canvas);
		// Clearing the invalidation flag first proves onFinished itself invalidates the view.
		shadowOf(v).clearWasInvalidated();
		r.onFinished();
		assertTrue(shadowOf(v).wasInvalidated());
	}

	@Test
	public void horizontalListScrollsPullsFlingsAndRelaysOut() {
		SpenHorizontalListView v = new SpenHorizontalListView(RuntimeEnvironment.getApplication());
		v.maxX = 100;
		int[] told = new int[1], pulls = new int[2];
		v.left = new EdgeEffect(v.getContext()) {
			@Override
			public void onPull(float d) {
				pulls[0]++;
			}
		};
		v.right = new EdgeEffect(v.getContext()) {
			@Override
			public void onPull(float d) {
				pulls[1]++;
			}
		};
		v.scrollListener = () -> ++told[0] > 0;
		HorizontalListGestureListener g = new HorizontalListGestureListener(v);
		// A 30.7 scroll moves c to 30, dropping the fraction.
		assertTrue(g.onScroll(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_MOVE, 0, 0, TOOL_TYPE_FINGER), 30.7f, 0));
		assertEquals(30, v.c);
		// From 30, a −40 scroll would go to −10, below 0, so the left edge is pulled once and
		// atLeft is set.
		g.onScroll(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_MOVE, 0, 0, TOOL_TYPE_FINGER), -40, 0);
		assertTrue(v.atLeft);
		// The third scroll goes past maxX 100, pulling the right edge and clearing atLeft; each
		// scroll also told the listener, three times in all.
		g.onScroll(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_MOVE, 0, 0, TOOL_TYPE_FINGER), 120, 0);
		assertFalse(v.atLeft);
		assertEquals("[1, 1]", Arrays.toString(pulls));
		assertEquals(3, told[0]);
		// The fling is consumed and its x velocity stored as given.
		assertTrue(g.onFling(ev(ACTION_DOWN, 0, 0, TOOL_TYPE_FINGER), ev(ACTION_UP, 0, 0, TOOL_TYPE_FINGER), -500, 7));
		assertEquals(-500, v.flingVelocity, 0);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(v.getContext(), 0);
		adapter.registerDataSetObserver(new HorizontalListDataObserver(v));
		// Laying out between steps clears the pending request, so each isLayoutRequested check
		// sees a new request.
		v.layout(0, 0, 100, 50);
		assertFalse(v.isLayoutRequested());
		// A data change sets dataChanged and requests layout; an invalidation sets reset and
		// requests layout too.
		adapter.notifyDataSetChanged();
		assertTrue(v.dataChanged);
		assertTrue(v.isLayoutRequested());
		v.layout(0, 0, 100, 50);
		adapter.notifyDataSetInvalidated();
		assertTrue(v.reset && v.isLayoutRequested());
		v.layout(0, 0, 100, 50);
		new HorizontalListLayoutTask(v).run();
		assertTrue(v.isLayoutRequested());
	}

	@Test
	public void scrollbarThumbsFollowScrollAndFadeRedraws() throws Exception {
		SpenInView v = view();
		FadeScrollbarHandler h = new FadeScrollbarHandler(new SpenViewScrollTask(v, (byte) 0));
		h.setViewSize(400, 300);
		h.setContentSize(800, 600);
		// Thumbs are 10 px thick and sit 10 px in from the far edges, so the horizontal one spans
		// y 280–290 of 300; the vertical length 150 is 300 × 300 / 600.
		h.updateThumbPositions(500, 100, 1000, 300);
		Field hr = FadeScrollbarHandler.class.getDeclaredField("horizontalThumbRect");
		Field vr = FadeScrollbarHandler.class.getDeclaredField("verticalThumbRect");
		hr.setAccessible(true);
		vr.setAccessible(true);
		assertEquals(new Rect(100, 280, 300, 290), hr.get(h));
		assertEquals(new Rect(380, 50, 390, 200), vr.get(h));
		// A what-0 message redraws once; after scroller.a(1, 1) a second message adds no call.
		h.handleMessage(Message.obtain(h, 0));
		assertEquals(Arrays.asList("redraw true"), v.calls);
		v.scroller.a(1, 1);
		h.handleMessage(Message.obtain(h, 0));
		assertEquals(1, v.calls.size());
	}

	@Test
	public void penInsertReceiverLogsBroadcast() {
		PenInsertReceiver r = new PenInsertReceiver();
		r.view = view();
		r.onReceive(RuntimeEnvironment.getApplication(), new Intent("pen.INSERT").putExtra("penInsert", true));
		// The receiver logs the intent's action and its penInsert extra under the SpenInView tag.
		assertEquals("intent=pen.INSERT penInsert=true", ShadowLog.getLogsForTag("SpenInView").get(0).msg);
	}

	@Test
	public void shownScrollbarsDrawUntilTheyFade() {
		SpenInView v = view();
		FadeScrollbarHandler h = new FadeScrollbarHandler(new SpenViewScrollTask(v, (byte) 0));
		// With a 200-high view, the horizontal thumb's top is 200 − 20 = 180, by the same 10 px
		// inset and thickness as above.
		h.setViewSize(300, 200);
		h.setContentSize(900, 500);
		h.setShowing(true);
		h.updateThumbPositions(60, 20, 600, 300);
		assertTrue(h.isShowing());
		assertTrue(h.drawThumbs(new Canvas()));
		// with the vertical bar off only the horizontal thumb is drawn
		h.setVerticalEnabled(false);
		Canvas c = new Canvas();
		h.drawThumbs(c);
		assertEquals(1, shadowOf(c).getRectPaintHistoryCount());
		assertEquals(180, shadowOf(c).getDrawnRect(0).top, 0);
		// After 300 ms on the main looper the bars have faded, drawThumbs returns false and
		// exactly one redraw was recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(h.drawThumbs(new Canvas()));
		assertEquals(Arrays.asList("redraw true"), v.calls);
	}

	@Test
	public void layerStackSlidesEightStepsEachTime() {
		SpenInView v = view();
		LayerStack s = new LayerStack(new SpenViewRenderCallback(v, (byte) 0));
		s.setSize(120, 70);
		s.setPaint(new Paint());
		for (int direction = 0; direction < 2; direction++) {
			Bitmap next = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
			Bitmap frame = Bitmap.createBitmap(120, 70, Bitmap.Config.ARGB_8888);
			s.startSlide(Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888), next,
					Bitmap.createBitmap(5, 64, Bitmap.Config.ARGB_8888), direction);
			// Each slide stays busy for nine main-looper tasks, each runOneTask advancing it one
			// posted step; the frame is drawn after the first.
			for (int i = 0; i < 9; i++) {
				assertTrue(s.isBusy());
				shadowOf(Looper.getMainLooper()).runOneTask();
				if (i == 0) s.draw(new Canvas(frame));
			}
			// the shadow follows the current bitmap, which starts off screen in direction 0
			assertEquals(direction == 1, shadowOf(frame).getDescription().contains("Bitmap (5 x 64)"));
			assertFalse(s.isBusy());
			// When the slide ends the incoming bitmap has been recycled, and the ninth recorded
			// call is "redraw false".
			assertTrue(next.isRecycled());
			assertEquals(9, v.calls.size());
			assertEquals("redraw false", v.calls.get(8));
			v.calls.clear();
		}
	}
}
