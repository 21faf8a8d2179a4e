package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenTextBox;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

/** The library's example, one method per part: mvn -B -ntp test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	/** Fetches a picture from a local server and shows it rounded. */
	@Test
	public void imageLoader() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", x -> {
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
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.stop(0);
		loader.destroy();

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertEquals(60, shown.getHeight());
		assertTrue(shadowOf(shown).getDescription().contains("taken from Rect(0, 0 - 80, 60)"));
	}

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
