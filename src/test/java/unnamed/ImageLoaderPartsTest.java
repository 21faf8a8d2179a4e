/*
 * Robolectric tests for the image loader's downloaders and displayers. BaseImageDownloader is
 * driven through every scheme it serves (file, assets, drawable, content, and http through a local
 * server that redirects), then an unknown scheme. NonNetworkDownloader and FlushingImageDownloader
 * each wrap a lambda downloader that always returns one shared one-byte stream, so an identity
 * check shows whether a wrapper passed the inner result through or replaced it. The displayer test
 * depends on the RoundRectCanvas shadow, registered in @Config, which records the corner radius
 * instead of drawing.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageLoaderPartsTest.RoundRectCanvas.class)
public class ImageLoaderPartsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Every call to wrapped returns this same instance, so assertSame against it proves a wrapper
	 * handed the inner stream back untouched.
	 */
	private final InputStream given = new ByteArrayInputStream(new byte[1]);
	private final ImageDownloader wrapped = (uri, extra) -> given;

	private static String read(InputStream in) throws Exception {
		return new String(in.readAllBytes(), "ISO-8859-1");
	}

	@Test
	public void baseDownloaderGivesEachSource() throws Exception {
		BaseImageDownloader d = new BaseImageDownloader(ctx);
		File f = File.createTempFile("pic", ".txt");
		Files.write(f.toPath(), "file".getBytes());
		f.deleteOnExit();
		assertEquals("file", read(d.getStream("file://" + f.getPath(), null)));
		// Asset and drawable resources are binary, so only the PNG signature at their start is
		// checked, not their whole content.
		assertTrue(read(d.getStream("assets://images/android-logo-mask.png", null)).startsWith("\u0089PNG"));
		assertTrue(read(d.getStream("drawable://" + android.R.drawable.ic_delete, null)).startsWith("\u0089PNG"));
		Uri content = Uri.parse("content://pics/1");
		// The shadow content resolver serves the registered stream when the downloader opens this
		// uri.
		shadowOf(ctx.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("content".getBytes()));
		assertEquals("content", read(d.getStream(content.toString(), null)));

		// Port 0 lets the OS pick a free port, which is read back from getAddress when the url is
		// built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only the raw path "/old%20pic" gets a 302 to /new, and any other path gets a 404. The
		// request below asks for "old pic" with a space, so it passes only if the downloader
		// percent-encodes the space and then follows the redirect.
		server.createContext("/", x -> {
			String path = x.getRequestURI().getRawPath();
			if (path.equals("/new")) {
				x.sendResponseHeaders(200, 3);
				x.getResponseBody().write("new".getBytes());
			} else {
				x.getResponseHeaders().set("Location", "/new");
				x.sendResponseHeaders(path.equals("/old%20pic") ? 302 : 404, -1);
			}
			x.close();
		});
		server.start();
		try {
			assertEquals("new", read(d.getStream("http://127.0.0.1:" + server.getAddress().getPort() + "/old pic", null)));
		} finally {
			server.stop(0);
		}
		// No source handles ftp, so the base downloader throws rather than returning a stream.
		assertThrows(UnsupportedOperationException.class, () -> d.getStream("ftp://host/pic", null));
	}

	@Test
	public void nonNetworkRefusesHttpAndPassesTheRest() throws Exception {
		NonNetworkDownloader d = new NonNetworkDownloader(wrapped);
		// https is refused with IllegalStateException, while a file uri reaches the wrapped
		// downloader and its stream comes back as the same instance.
		assertThrows(IllegalStateException.class, () -> d.getStream("https://host/pic", null));
		assertSame(given, d.getStream("file:///pic", null));
	}

	@Test
	public void flushingWrapsOnlyHttpStreams() throws Exception {
		FlushingImageDownloader d = new FlushingImageDownloader(wrapped);
		// Only the http stream is replaced by a FlushedInputStream; the assets stream is the
		// wrapped one itself.
		assertTrue(d.getStream("http://host/pic", null) instanceof FlushedInputStream);
		assertSame(given, d.getStream("assets://pic", null));
	}

	@Implements(Canvas.class)
	public static class RoundRectCanvas extends ShadowLegacyCanvas {
		/**
		 * Static so the test can read it after the displayer's own canvas is gone; it is never
		 * reset, so it holds the last radius drawn in any test in this class.
		 */
		static float radius;

		@Implementation
		@Override
		protected void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
			radius = rx;
		}
	}

	@Test
	public void roundedDisplayerShowsARoundedCutCopy() {
		// Cropping 100x100 into a 40x20 view under CENTER_CROP keeps the 2:1 aspect: the full
		// width 100 and a height of 50, centred vertically at top (100 - 50) / 2 = 25, which gives
		// the source Rect(0, 25 - 100, 75) asserted below.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ImageView view = new ImageView(ctx);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.layout(0, 0, 40, 20);
		Bitmap shown = new RoundedBitmapDisplayer(12).display(bitmap, view);
		assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
		assertEquals(40, shown.getWidth());
		assertEquals(20, shown.getHeight());
		assertTrue(shadowOf(shown).getDescription().endsWith("taken from Rect(0, 25 - 100, 75)"));
		// The radius passed to the displayer reaches drawRoundRect unchanged.
		assertEquals(12f, RoundRectCanvas.radius, 0f);
	}

	@Test
	public void simpleDisplayerShowsTheBitmapAsItIs() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ImageView view = new ImageView(ctx);
		// The simple displayer returns the very bitmap it was given and sets it on the view
		// without copying.
		assertSame(bitmap, new SimpleBitmapDisplayer().display(bitmap, view));
		assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
