package com.dorlavo.beiligong.view.cantacts.group;

import unnamed.HttpClient;

/**
 * Shares one static HttpClient and resets it on every getInstance call before returning it.
 */
public class SIKJHttp {
	private static HttpClient kjHttp = new HttpClient();

	private SIKJHttp() {
	};

	public static HttpClient getInstance() {
		kjHttp.reset();
		return kjHttp;
	}
}
