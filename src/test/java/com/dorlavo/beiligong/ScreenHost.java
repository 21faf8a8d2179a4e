/*
 * Test helpers for screens. startServer and signIn prepare the app state that screens read, and
 * SignedIn does both around each test. waitFor and settle pump the Robolectric main looper so
 * replies from background threads get delivered. texts and screenshot record what a screen shows.
 */
package com.dorlavo.beiligong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import server.StubServer;
import unnamed.PageManager;

/** The phone's part for tests and the launcher: the server, the signed-in user, waiting, what a screen shows. */
public final class ScreenHost {
	/** Starts a fresh stand-in server on a free port and points the app at it. */
	public static StubServer startServer() {
		// Port 0 lets the system pick a free port.
		StubServer server = StubServer.start(0);
		// signIn appends paths directly to this value, so the value must end with a slash.
		System.setProperty("beiligong.portUrl", server.baseUrl());
		return server;
	}

	/** Signs in as the sign-in page would: asks the server for the user and stores it. */
	public static void signIn(String userid, String token) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("beiligong.portUrl") + "GetPersonalInfo")
				.openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			// Values go in without url-encoding, so ids and tokens must hold only characters that
			// need none; an otherid equal to userid asks for the user's own record.
			out.write(("userid=" + userid + "&token=" + token + "&otherid=" + userid).getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(body);
		}
		JSONObject user = new JSONObject(body.toString("UTF-8")).getJSONObject("personalinfo");
		// The server's record plus the credentials used becomes the stored user.
		LocalBusiness.saveUser(user.put("userid", userid).put("token", token));
	}

	/** Around each test: a fresh stand-in server, signed in as its user 1. */
	public static class SignedIn extends ExternalResource {
		public StubServer server;

		@Override
		protected void before() throws Throwable {
			// a fresh phone: no page of an earlier test is still open
			Field pages = PageManager.class.getDeclaredField("pages");
			// pages is private and static, so reflection reaches it, and get(null) reads the
			// class's own list.
			pages.setAccessible(true);
			((List<?>) pages.get(null)).clear();
			// signIn posts to this server, so the server must start first.
			server = startServer();
			signIn("1", "token1");
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Runs the main thread until done holds (10 s at most). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// done is checked before each pump, so a condition that is already true returns
			// without touching the looper.
			settle(10);
		}
	}

	/** Runs the main thread for about ms milliseconds, letting replies arrive. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// The pause gives pooled threads time to post. The do-while runs at least one round,
			// even for ms 0, and the final idle delivers what arrived during the last sleep.
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible text views under root, in layout order. */
	public static List<String> texts(View root, List<String> into) {
		// An invisible or gone view hides its whole subtree.
		if (root.getVisibility() != View.VISIBLE) {
			return into;
		}
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			into.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts(((ViewGroup) root).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Writes a PNG of the activity's window. */
	public static void screenshot(Activity activity, String file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero size, which a window not yet laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens a URL's body as a stream (the server's files). */
	static InputStream open(String url) throws IOException {
		return new URL(url).openStream();
	}
}
