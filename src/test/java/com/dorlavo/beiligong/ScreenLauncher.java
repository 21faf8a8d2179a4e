/*
 * Starts a server or reuses one, signs in as user 1, and opens the chosen activity with extras
 * taken from system properties. It then lets the activity run, prints its visible texts and saves
 * a screenshot.
 */
package com.dorlavo.beiligong;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Runs one screen as the phone would (README, "Running a screen"): -Dscreen=activity class,
 * -Dextras=name=value,name:int=value, -Dserver=base URL of a running server (else one is started
 * here), -Dwait=seconds, -Dout=PNG file; -Drobolectric.graphicsMode=NATIVE draws it (x86_64 Linux only).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
	@Test
	public void run() throws Exception {
		String given = System.getProperty("server", "");
		StubServer server = given.isEmpty() ? ScreenHost.startServer() : null;
		if (server == null) {
			// A given URL gains a trailing slash, since request paths are appended straight after
			// it.
			System.setProperty("beiligong.portUrl", given.endsWith("/") ? given : given + "/");
		}
		ScreenHost.signIn("1", "token1");
		Intent intent = new Intent();
		for (String extra : System.getProperty("extras", "").split(",")) {
			// The limit of 2 keeps any further '=' in the value. id:int=5 becomes the int extra id
			// with value 5. An entry with no '=' is skipped, such as the lone empty string of an
			// unset property.
			String[] kv = extra.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			if (kv[0].endsWith(":int")) {
				intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(System.getProperty("screen"));
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Fractions are allowed: wait=0.5 runs the looper for 500 ms.
		ScreenHost.settle((long) (Double.parseDouble(System.getProperty("wait", "2")) * 1000));
		for (String text : ScreenHost.texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
			System.out.println(text);
		}
		String out = System.getProperty("out", "target/screen.png");
		ScreenHost.screenshot(activity, out);
		System.out.println("screenshot: " + out);
		// Only a server started here is stopped.
		if (server != null) {
			server.stop();
		}
	}
}
