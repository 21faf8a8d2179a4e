/*
 * Supplies the base that EBusinessType appends endpoint names to. It reads the system property on
 * every call, so a change takes effect with the next request.
 */
package com.dorlavo.beiligong.im;

public final class UrlConst {
	/**
	 * The server's address, ending in "/": the system property beiligong.portUrl, else port 8080 of
	 * this machine.
	 */
	public static String getPortUrl() {
		return System.getProperty("beiligong.portUrl", "http://127.0.0.1:8080/");
	}
}
