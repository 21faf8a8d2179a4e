/*
 * Runs the shared layer against an HTTP server on a free loopback port. The server echoes each
 * url-encoded form back as JSON with the request path and a running count added, and answers 404
 * for paths ending in Missing. Handler pages record every callback they get. Tests drive business
 * requests, form posts, page navigation and image loading, then check what came back, in which
 * order and with which tag.
 */
package com.dorlavo.beiligong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheMode;
import unnamed.DataManager;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpParams;
import unnamed.ImagePool;
import unnamed.PageManager;

/** The shared layer's jobs: pages and their bags, business requests, form posts. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {
	private HttpServer server;
	/** each form the echo server got, as JSON */
	private final List<JSONObject> received = new ArrayList<JSONObject>();

	@Before
	public void startEchoServer() throws Exception {
		// Port 0 picks a free port, and backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			JSONObject form = new JSONObject();
			try {
				// Expects a url-encoded body of name=value pairs; URLDecoder turns + back into a
				// space.
				for (String pair : body.toString("UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
				form.put("path", exchange.getRequestURI().getPath());
				// The lock makes adding and numbering one step, so counts run 1, 2, 3 in arrival
				// order across handler threads.
				synchronized (received) {
					received.add(form);
					form.put("count", received.size());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] reply = form.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("Missing") ? 404 : 200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		// Paths are appended directly, so the base URL ends with a slash.
		System.setProperty("beiligong.portUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		// The stored user is what requests add as userid and token.
		LocalBusiness.saveUser(new JSONObject().put("userid", "1").put("token", "token1"));
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	/**
	 * Like ScreenHost.waitFor, but pumps the looper once per round with no final idle.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A screen that records the replies it gets. */
	public static class Handler extends BaseActivity {
		/**
		 * Each record's shape tells which callback ran. Success gives type, isCache, data, tag.
		 * Error gives type, code, message, tag. Cancel gives type, tag, so index 1 of a cancel
		 * record is its tag.
		 */
		final List<Object[]> replies = new ArrayList<Object[]>();

		@Override
		public void onSucceed(EBusinessType type, boolean isCache, JSONObject data, Object tag) {
			replies.add(new Object[] { type, isCache, data, tag });
		}

		@Override
		public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object tag) {
			replies.add(new Object[] { type, errorCode, errorMsg, tag });
		}

		@Override
		public void onCancel(EBusinessType type, Object tag) {
			replies.add(new Object[] { type, tag });
		}
	}

	@Test
	public void pageDataLivesUntilBackUnlessKept() {
		// The bag is filled before the page opens, and the page reads it through selfData.
		DataManager.getData(PageDataKey.infoChange).put("key", "email");
		// The extra names the key, infoChange, whose bag becomes the page's selfData.
		BaseActivity page = Robolectric.buildActivity(BaseActivity.class,
				new Intent().putExtra(PageManager.EXTRA_PAGE_KEY, "infoChange")).setup().get();
		assertEquals("email", page.selfData.getString("key"));
		// myPhoto starts nothing, which is the path goPage takes when a key has no page.
		PageManager.goPage(PageDataKey.myPhoto);
		assertNull(shadowOf(page).getNextStartedActivity());
		PageManager.goPage(PageDataKey.postDetail);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PostDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("postDetail", next.getStringExtra(PageManager.EXTRA_PAGE_KEY));
		// page is PageManager's top, so back finishes it and empties its bag; getData then returns
		// a new empty bag.
		PageManager.back();
		assertTrue(page.isFinishing());
		assertFalse(DataManager.getData(PageDataKey.infoChange).containsKey("key"));

		DataManager.getData(PageDataKey.editImage).put("type_i", 1);
		// page was finished but never destroyed, so it is still listed; keeper, opened later, is
		// the top that back finishes.
		BaseActivity keeper = Robolectric.buildActivity(KeepingPage.class,
				new Intent().putExtra(PageManager.EXTRA_PAGE_KEY, "editImage")).setup().get();
		// KeepingPage answers false to isAutoClearDataOnBack, so its bag survives.
		PageManager.back();
		assertTrue(keeper.isFinishing());
		assertEquals(1, DataManager.getData(PageDataKey.editImage).getInt("type_i"));
	}

	public static class KeepingPage extends BaseActivity {
		@Override
		public boolean isAutoClearDataOnBack() {
			return false;
		}
	}

	@Test
	public void requestSendsParamsAndUserAndRepliesWithTag() throws Exception {
		Handler handler = Robolectric.buildActivity(Handler.class).setup().get();
		EBusinessType.GetPersonalInfo.createModel(handler).putReqParam("otherid", 2)
				.putReqParam("_@isShowLoading", false).requestData("info");
		waitFor(() -> handler.replies.size() == 1);
		Object[] reply = handler.replies.get(0);
		JSONObject form = (JSONObject) reply[2];
		assertEquals(EBusinessType.GetPersonalInfo, reply[0]);
		assertEquals(false, reply[1]);
		assertEquals("info", reply[3]);
		assertEquals("/GetPersonalInfo", form.getString("path"));
		// The form carries text, so the int 2 comes back as "2".
		assertEquals("2", form.getString("otherid"));
		assertEquals("1", form.getString("userid"));
		assertEquals("token1", form.getString("token"));
		// The echo shows that _@isShowLoading never reaches the server, unlike otherid.
		assertFalse(form.has("_@isShowLoading"));
	}

	@Test
	public void cachedReplyComesFirstThenTheNetworkOne() throws Exception {
		Handler handler = Robolectric.buildActivity(Handler.class).setup().get();
		for (int i = 0; i < 2; i++) {
			EBusinessType.GetDynamicInfo.createModel(handler).putReqParam("_@cacheType", CacheMode.ShowCacheAndNet)
					.putReqParam("id", "5").requestData();
			// The first round gives one network reply. The second gives the cached copy of the
			// first reply plus a new network reply, three in all.
			final int n = i == 0 ? 1 : 3;
			waitFor(() -> handler.replies.size() == n);
		}
		assertEquals(true, handler.replies.get(1)[1]);
		// The cached reply is the first echo, count 1; the fresh one is the second echo, count 2.
		assertEquals(1, ((JSONObject) handler.replies.get(1)[2]).getInt("count"));
		assertEquals(false, handler.replies.get(2)[1]);
		assertEquals(2, ((JSONObject) handler.replies.get(2)[2]).getInt("count"));
	}

	@Test
	public void refusedConnectionReachesOnErrorResult() throws Exception {
		// With the server stopped the connection is refused, and the error code arrives as "-1"
		// with the tag intact.
		server.stop(0);
		Handler handler = Robolectric.buildActivity(Handler.class).setup().get();
		EBusinessType.GroupDetail.createModel(handler).requestData("detail");
		waitFor(() -> handler.replies.size() == 1);
		assertEquals("-1", handler.replies.get(0)[1]);
		assertEquals("detail", handler.replies.get(0)[3]);
	}

	@Test
	public void formPostGivesBodyOrHttpError() throws Exception {
		final List<String> results = new ArrayList<String>();
		HttpParams params = new HttpParams();
		params.put("page", 3);
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onSuccess(String body) {
				results.add(body);
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				results.add("failed " + statusCode);
			}
		};
		HttpClient client = new HttpClient();
		client.post(System.getProperty("beiligong.portUrl") + "MyPosition", params, callback);
		waitFor(() -> results.size() == 1);
		// The page param, an int, is echoed back as the text 3.
		assertEquals("3", new JSONObject(results.get(0)).getString("page"));
		client.post(System.getProperty("beiligong.portUrl") + "Missing", params, callback);
		waitFor(() -> results.size() == 2);
		// A 404 goes to onFailure; HttpClient reads its body from the error stream.
		assertEquals("failed 404", results.get(1));
	}

	@Test
	public void newerRequestCancelsTheRunningOneUnlessBatching() throws Exception {
		Handler handler = Robolectric.buildActivity(Handler.class).setup().get();
		// batching keeps the second request from cancelling the first, so both reply.
		EBusinessType.DynamicPraiseManage.createModel(handler).batching().requestData("a");
		EBusinessType.DynamicPraiseManage.createModel(handler).batching().requestData("b");
		waitFor(() -> handler.replies.size() == 2);
		EBusinessType.GetDynamicInfo.createModel(handler).requestData("old");
		EBusinessType.GetDynamicInfo.createModel(handler).requestData("new");
		waitFor(() -> handler.replies.size() == 4);
		// The older request ends in onCancel, whose record holds its tag at index 1.
		assertEquals("old", handler.replies.get(2)[1]);
		assertEquals("new", handler.replies.get(3)[3]);
		// Waits for any late reply from the cancelled request; the count must stay 4.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, handler.replies.size());
	}

	@Test
	public void imagePoolShowsTheDefaultThenTheServedPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// This is a more specific context than /, so requests to this path skip the echo handler.
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new ViewGroup.LayoutParams(60, 40));
		ImagePool pool = new ImagePool(view.getContext());
		pool.setDefaultImage(R.drawable.default_pic);
		pool.loadImage(System.getProperty("beiligong.portUrl") + "pic.png", view);
		// The default picture is in place right after loadImage returns, before the download
		// finishes.
		assertEquals(R.drawable.default_pic, shadowOf(view.getDrawable()).getCreatedFromResId());
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		// A width of 6 marks the served picture, not the default.
		assertEquals(6, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
