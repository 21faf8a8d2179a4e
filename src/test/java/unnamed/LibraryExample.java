/*
 * Runs each part of the library once against the engine view and the image loader, the way a
 * caller would wire them. The image loader fetches a PNG from a local server and shows it rounded;
 * the pad helper builds a zoom pad on an engine view, which the zoom pad and pen tests then drive
 * with finger, stylus and eraser events. The text box, handle, scrollbar and slide parts are each
 * driven on their own. Several tests print instead of asserting, so their output is the result to
 * read; time is advanced only through the main looper's shadow.
 */
package unnamed;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.TOOL_TYPE_ERASER;
import static android.view.MotionEvent.TOOL_TYPE_FINGER;
import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenTextBox;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

/** The library's example, one method per part: mvn -B -ntp test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	/** Fetches a picture from a local server and shows it rounded. */
	@Test
	public void imageLoader() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 80x60 bitmap is encoded as PNG once, and the handler serves those bytes for
		// every request.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", x -> {
			// The exact byte count is sent as the content length so the response ends cleanly
			// before the exchange is closed.
			x.sendResponseHeaders(200, png.size());
			x.getResponseBody().write(png.toByteArray());
			x.close();
		});
		server.start();

		ImageLoader loader = ImageLoader.getInstance();
		loader.init(new ImageLoaderConfiguration.Builder(ctx)
				.imageDownloader(new FlushingImageDownloader(new BaseImageDownloader(ctx))).build());
		DisplayImageOptions rounded = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).build();
		ImageView view = new ImageView(ctx);
		view.setLayoutParams(new ViewGroup.LayoutParams(80, 60));
		loader.displayImage("http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png", view, rounded);
		// The loader decodes off the main thread and posts the display back, so this polls up to
		// 500 times, 10 ms apart (about 5 s), idling the main looper each round until the view
		// holds a BitmapDrawable.
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop(0);
		// ImageLoader.getInstance hands out a shared instance, so it is torn down here rather than
		// left configured for later tests.
		loader.destroy();

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// The view is 80x60, the same size as the picture, so the rounded copy is cut from the
		// whole bitmap, Rect(0, 0 - 80, 60).
		assertTrue(shadowOf(shown).getDescription().contains("taken from Rect(0, 0 - 80, 60)"));
	}

	// the engine's part: a pad on the engine view, shown with its zoom, aspect, panel and view size
	static ZoomPad pad(SpenInView engine, float zoom, float aspectRatio, int panelWidth, int panelHeight, int width, int height) {
		// The pad is registered on the engine, given an input delegate to it, configured and laid
		// out; idling the main looper then runs whatever layout posted, which is when the engine
		// receives its first preview image.
		ZoomPad pad = new ZoomPad(RuntimeEnvironment.getApplication());
		engine.zoomPad = pad;
		pad.setListener(new SpenViewInputDelegate(engine, (byte) 0));
		pad.enabled = true;
		pad.zoom = zoom;
		pad.aspectRatio = aspectRatio;
		pad.panelRect.set(0, 0, panelWidth, panelHeight);
		pad.layout(0, 0, width, height);
		shadowOf(Looper.getMainLooper()).idle();
		return pad;
	}

	// The zoom pad: an engine view with a pad; an eraser in the pad's content reaches the engine.
	@Test
	public void zoomPad() {
		SpenInView engine = new SpenInView();
		// Zoom 100, aspect 2, a 400x250 panel and an 800x1000 view: the same numbers ZoomPadTest
		// sets up.
		ZoomPad pad = pad(engine, 100, 2, 400, 250, 800, 1000);
		assertEquals(1, engine.images.size());
		// The eraser at (300, 900) falls inside the panel, so the pad injects one touch into the
		// engine rather than handling it itself.
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_DOWN, 300, 900, TOOL_TYPE_ERASER));
		assertEquals(1, engine.touches.size());
	}

	@Test
	public void textBox() {
		// a double tap on "and" selects it
		SpenTextBox box = new SpenTextBox(RuntimeEnvironment.getApplication(), "pen and paper");
		// The box's tests place characters 10 px apart, so x 45 falls on index 4, the 'a' of
		// "and", and the double tap selects that whole word.
		new DoubleTapHandler(box, (byte) 0).onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 45, 5, 0));
		assertEquals("and", box.text.subSequence(Selection.getSelectionStart(box.text), Selection.getSelectionEnd(box.text)).toString());
		// a touch at an object's top-left corner hits handle 1
		HandleLayout handles = new HandleLayout();
		handles.owner = new BlankObject();
		handles.handleSize = 10;
		HitResult hit = new HitResult();
		// The top-left corner (100, 100) lies inside handle 1's rect, (70, 70, 115, 115) for this
		// box and handle size.
		handles.hitTest(new RectF(100, 100, 200, 200), 100, 100, new SpenObjectBase(), hit);
		assertEquals(1, hit.handleIndex);
	}

	static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	// The pen: the engine hands the pad's writing panel a stand-in pen and handle bitmaps; a stylus
	// stroke in the panel reaches the pen and the engine, the pad steps on 600 ms later, the panel draws.
	@Test
	public void penStroke() {
		SpenInView engine = new SpenInView();
		// Zoom 120, aspect 1.5, a 360x300 panel in a 900x1100 view; the panel is centred
		// horizontally at (900 - 360) / 2 = 270 and bottom-aligned at 1100 - 300 = 800.
		ZoomPad pad = pad(engine, 120, 1.5f, 360, 300, 900, 1100);
		PenController pen = new PenController();
		pen.pen = new PenPlugin();
		pad.bitmapView.setPenTool(pen, "Pencil");
		pad.bitmapView.setHandleBitmaps(new Bitmap[]{bitmap(7, 5), bitmap(11, 13)});
		// a finger drags the viewport's corner handle: zoom 133, which the panel takes as its scale
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_DOWN, 173, 113, TOOL_TYPE_FINGER));
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_MOVE, 173, 133, TOOL_TYPE_FINGER));
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_UP, 173, 133, TOOL_TYPE_FINGER));
		// the panel is at (270, 800), its title 49 high
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_DOWN, 300, 900, TOOL_TYPE_STYLUS));
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_MOVE, 450, 930, TOOL_TYPE_STYLUS));
		pad.onTouchEvent(ZoomPadTest.ev(ACTION_UP, 600, 950, TOOL_TYPE_STYLUS));
		// Nothing here is asserted; the printed counts, stroke settings and pad offset are the
		// result to read.
		System.out.println("pen: " + pen.touches + " touches; engine: " + engine.calls + ", stroke "
				+ ((SpenObjectStroke) engine.page.get(0)).settings + "; pad x " + pad.panX);
		// The pad's step is posted 600 ms after the stroke, so panX is printed before and after
		// exactly that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		System.out.println("600 ms later pad x " + pad.panX);
		Bitmap panel = bitmap(360, 300);
		pad.bitmapView.draw(new Canvas(panel));
		System.out.println("panel: " + shadowOf(panel).getDescription());
	}

	// Scrollbars: shown, moved, faded 300 ms after the last move.
	@Test
	public void scrollbars() {
		SpenInView engine = new SpenInView();
		FadeScrollbarHandler bars = new FadeScrollbarHandler(new SpenViewScrollTask(engine, (byte) 0));
		// This canvas prints each thumb rect instead of drawing it, so the output shows where the
		// thumbs land.
		Canvas screen = new Canvas() {
			@Override
			public void drawRect(Rect r, Paint paint) {
				System.out.println("thumb " + r);
			}
		};
		// The content is three times the view's width and twice its height, so both thumbs have
		// room to move.
		bars.setViewSize(500, 360);
		bars.setContentSize(1500, 720);
		bars.setShowing(true);
		bars.updateThumbPositions(250, 90, 1000, 360);
		System.out.println("shown, drawn: " + bars.drawThumbs(screen));
		// The fade is timed from the last position update: 200 ms in, the second move restarts it,
		// so 200 ms later the thumbs still draw and 100 ms after that they have faded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		bars.updateThumbPositions(750, 270, 1000, 360);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		System.out.println("moved, 200 ms later drawn: " + bars.drawThumbs(screen));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("300 ms after the move drawn: " + bars.drawThumbs(screen) + ", engine " + engine.calls);
	}

	// A slide started through the layer stack: eight steps, then its end; twice.
	@Test
	public void slide() {
		SpenInView engine = new SpenInView();
		// Render callbacks go through the delegate into the engine, where each one is recorded in
		// engine.calls.
		LayerStack stack = new LayerStack(new SpenViewRenderCallback(engine, (byte) 0));
		stack.setSize(640, 480);
		stack.setPaint(new Paint());
		for (int direction = 0; direction < 2; direction++) {
			// Both full frames are 600x440 and the third bitmap is 9x440; the loop runs direction
			// 0, then 1.
			stack.startSlide(bitmap(600, 440), bitmap(600, 440), bitmap(9, 440), direction);
			for (int i = 1; i <= 9; i++) {
				// runOneTask runs exactly one queued message, so each frame shows the stack after
				// a single slide step.
				shadowOf(Looper.getMainLooper()).runOneTask();
				Bitmap frame = bitmap(640, 480);
				stack.draw(new Canvas(frame));
				// remove(0) throws on an empty list, so each message must have produced at least
				// one engine call; taking the oldest keeps the calls in step with the messages.
				System.out.println("slide " + direction + " message " + i + ": " + engine.calls.remove(0) + ", busy "
						+ stack.isBusy() + "; " + shadowOf(frame).getDescription().replace("\n", "; "));
			}
		}
	}
}
