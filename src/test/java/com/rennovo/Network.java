package com.rennovo;

/**
 * A phone without network, for tests that must not reach even the local server.
 */
final class Network {
	/** Requests the app makes go to a closed port on this machine (a phone without network), never outside. */
	static void offline() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		localserver.LocalServer.offline();
	}
}
