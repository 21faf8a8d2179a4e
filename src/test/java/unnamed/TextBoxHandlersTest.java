/*
 * Robolectric tests for the text box's helpers. A SpenTextBox with given text is edited through
 * handlers that each take the box: the cursor blinker, the cursor and selection handle touch
 * listeners, the double-tap handler, a TextChangeWatcher span that feeds edits to the box's model,
 * a hover listener, and runnables for the keyboard, cursor and refresh. Blinking and other timed
 * behaviour are driven by advancing the main looper's clock with idle, so the assertions land on
 * exact millisecond boundaries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Selection;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextBoxHandlersTest {
	static SpenTextBox box(String s) {
		return new SpenTextBox(RuntimeEnvironment.getApplication(), s);
	}

	static MotionEvent ev(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	static void idle(long ms) {
		// Advances the main looper's fake clock by ms, running every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void assertSelection(SpenTextBox box, int start, int end) {
		// Reads the Selection spans on the box's text rather than any state the handlers keep.
		assertEquals(start, Selection.getSelectionStart(box.text));
		assertEquals(end, Selection.getSelectionEnd(box.text));
	}

	@Test
	public void cursorBlinksWhileStartedAndStaysHiddenOnceStopped() {
		SpenTextBox box = box("hello");
		CursorBlinkHandler blink = new CursorBlinkHandler(box);
		blink.start();
		// The cursor stays shown for the first 600 ms, turns off at exactly 600 and is back on at
		// 1200.
		idle(599);
		assertTrue(box.cursorShown);
		idle(1);
		assertFalse(box.cursorShown);
		idle(600);
		assertTrue(box.cursorShown);
		blink.stop();
		// After stop, 1800 ms, three whole blink periods, pass with the cursor hidden.
		idle(1800);
		assertFalse(box.cursorShown);
	}

	@Test
	public void cursorHandleDragMovesCursorKeepingGrabOffset() {
		SpenTextBox box = box("hello\nworld");
		box.a(2, false);
		CursorDragTouchListener drag = new CursorDragTouchListener(box);
		// grabbed 3 right of and 2 below the cursor's centre (20, 10)
		drag.onTouch(box, ev(MotionEvent.ACTION_DOWN, 23, 12));
		// Taking off the grab offset (3, 2) puts the cursor centre at (42, 30): x 42 is the fifth
		// character and y 30 the second line, and "hello\n" has 6 chars, so the cursor lands at 6
		// + 4 = 10.
		drag.onTouch(box, ev(MotionEvent.ACTION_MOVE, 45, 32));
		drag.onTouch(box, ev(MotionEvent.ACTION_UP, 45, 32));
		assertEquals(10, box.model.o());
		assertSelection(box, 10, 10);
		assertFalse(box.dragging);
	}

	@Test
	public void selectionHandlesMoveTheirEndAndKeepTheSelectionOrdered() {
		SpenTextBox box = box("hello world");
		box.a(2, 7, false);
		SelectionHandleTouchListener start = new SelectionHandleTouchListener(box);
		// Dragging the start handle from x 20 to x 90 carries it past the end at 7, so the ends
		// swap and the selection becomes 7 to 9.
		start.onTouch(box, ev(MotionEvent.ACTION_DOWN, 20, 10));
		start.onTouch(box, ev(MotionEvent.ACTION_MOVE, 90, 10));
		start.onTouch(box, ev(MotionEvent.ACTION_UP, 90, 10));
		assertSelection(box, 7, 9);
		SelectionDragTouchListener end = new SelectionDragTouchListener(box);
		end.onTouch(box, ev(MotionEvent.ACTION_DOWN, 90, 10));
		// The end handle, moved back to x 40, lands at 4, before the start at 7, so the selection
		// is reordered to 4 to 7.
		end.onTouch(box, ev(MotionEvent.ACTION_MOVE, 40, 10));
		end.onTouch(box, ev(MotionEvent.ACTION_UP, 40, 10));
		assertSelection(box, 4, 7);
	}

	@Test
	public void doubleTapSelectsWordOrPlacesCursorOnSpace() {
		SpenTextBox box = box("hello world");
		DoubleTapHandler tap = new DoubleTapHandler(box, (byte) 0);
		// x 75 is inside "world", so the tap selects the whole word, 6 to 11, and reports the
		// event handled.
		assertTrue(tap.onDoubleTap(ev(MotionEvent.ACTION_DOWN, 75, 5)));
		assertSelection(box, 6, 11);
		// x 55 falls on the space, so the cursor is placed at 5 with nothing selected.
		tap.onDoubleTap(ev(MotionEvent.ACTION_DOWN, 55, 5));
		assertSelection(box, 5, 5);
	}

	@Test
	public void editsReachTheTextModel() {
		SpenTextBox box = box("hello");
		box.a(5, false);
		// The watcher is attached as an INCLUSIVE_INCLUSIVE span over the whole text so that it
		// stays on the text as it grows and hears every change.
		box.text.setSpan(new TextChangeWatcher(box, (byte) 0), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		box.text.insert(5, " world");
		assertEquals("hello world", box.model.n());
		box.text.replace(0, 5, "HELLO");
		assertEquals("HELLO world", box.model.n());
		// a plain deletion waits for the next insertion, which replaces the deleted range
		box.text.delete(5, 11);
		assertEquals("HELLO world", box.model.n());
		box.text.append("!");
		assertEquals("HELLO!", box.model.n());
		// With deleteG set, a deletion reaches the model at once instead of waiting for the next
		// insertion.
		box.deleteG = true;
		box.text.delete(0, 1);
		assertEquals("ELLO!", box.model.n());
	}

	@Test
	public void stylusHoverReachesTheBoxWhileHoverIsOn() {
		SpenTextBox box = box("a");
		TextBoxHoverListener hover = new TextBoxHoverListener(box);
		// e is a static flag on the box class; while it is false, a hover enter leaves no icon
		// shown.
		SpenTextBox.e = false;
		hover.onHover(box, ev(MotionEvent.ACTION_HOVER_ENTER, 1, 1));
		assertEquals(0, box.shownIcon);
		SpenTextBox.e = true;
		assertFalse(hover.onHover(box, ev(MotionEvent.ACTION_HOVER_ENTER, 1, 1)));
		assertEquals(box.hoverIcon, box.shownIcon);
		hover.onHover(box, ev(MotionEvent.ACTION_HOVER_EXIT, 1, 1));
		assertEquals(0, box.shownIcon);
	}

	@Test
	public void runnablesShowKeyboardHideCursorAndRefresh() {
		SpenTextBox box = box("a");
		// Robolectric's shadow input method manager records whether the soft input is visible,
		// which is what the runnables are checked against.
		InputMethodManager imm = (InputMethodManager) box.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		new ShowKeyboardRunnable(box).run();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// The keyboard is hidden between runnables so the second one is seen to show it on its
		// own.
		imm.hideSoftInputFromWindow(null, 0);
		new ShowInputMethodRunnable(box).run();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		new HideCursorRunnable(box).run();
		assertFalse(box.cursorOn);
		new RefreshRunnable(box).run();
		// Each RefreshRunnable run adds one to the box's refresh count.
		assertEquals(1, box.refreshes);
	}
}
