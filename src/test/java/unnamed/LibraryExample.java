package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
}
