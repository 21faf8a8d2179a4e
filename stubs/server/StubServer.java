// Stands in for the app's server (not in this code): the endpoints the app calls, working on state loaded from seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	interface Endpoint {
		JSONObject run(Req r) throws Exception;
	}

	static class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file;
		String fileName, base;
		JSONObject user;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		String uid() {
			return user == null ? "" : user.optString("userid");
		}
	}

	final Map<String, Endpoint> endpoints = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final JSONObject db;
	HttpServer http;

	StubServer() throws Exception {
		try (InputStream in = StubServer.class.getResourceAsStream("/server/seed.json")) {
			db = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
		JSONObject f = db.getJSONObject("files");
		for (java.util.Iterator<String> i = f.keys(); i.hasNext(); ) {
			String n = i.next();
			files.put(n, java.util.Base64.getDecoder().decode(f.getString(n)));
		}
		new UserArea(this);
		new BusinessArea(this);
		new PositionArea(this);
		new GroupArea(this);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::handle);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		System.out.println("Stand-in server at " + start(Integer.parseInt(args[0])).baseUrl());
	}

	void on(String name, Endpoint e) {
		endpoints.put(name, e);
	}

	JSONArray arr(String name) {
		return db.optJSONArray(name);
	}

	static JSONObject find(JSONArray a, String key, String value) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString(key).equals(value)) return a.optJSONObject(i);
		}
		return null;
	}

	JSONObject user(String id) {
		return find(arr("users"), "userid", id);
	}

	int nextId() throws Exception {
		int n = db.optInt("nextid", 100);
		db.put("nextid", n + 1);
		return n;
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("response", 1);
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("response", 0).put("failmsg", msg);
	}

	static JSONObject code(boolean ok) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("error_code", ok ? "200" : "500"));
	}

	static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
				String n = path.substring(6);
				byte[] b = files.get(n);
				send(ex, 200, n.endsWith(".html") ? "text/html; charset=utf-8" : b.length > 1 && b[0] == (byte) 0x89 ? "image/png"
						: b.length > 1 && b[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream", b);
				return;
			}
			Endpoint e = endpoints.get(path);
			if (e == null || !"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			Req r = new Req();
			String host = ex.getRequestHeaders().getFirst("Host");
			r.base = host == null ? baseUrl() : "http://" + host + "/";
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9));
			else parseForm(r.p, new String(body, StandardCharsets.UTF_8));
			JSONObject reply;
			if (!r.get("token").trim().isEmpty() && (r.user = find(arr("users"), "token", r.get("token").trim())) == null) {
				reply = fail("登录已失效").put("result", new JSONObject().put("error_code", "500"));
			} else {
				if (r.user == null && r.p.containsKey("userid")) r.user = user(r.get("userid"));
				reply = e.run(r);
			}
			String json = reply.toString().replace("\"files\\/", "\"" + r.base + "files/").replace("\"files/", "\"" + r.base + "files/");
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	static void parseForm(Map<String, String> p, String s) throws IOException {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void parseMultipart(Req r, byte[] body, String boundary) {
		if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
			if (!m.find()) continue;
			if (m.group(2) != null) {
				r.file = value.getBytes(StandardCharsets.ISO_8859_1);
				r.fileName = m.group(3);
			} else {
				r.p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
