/*
 * A Robolectric shadow replaces the route planner of every DefaultHttpClient, so each connection's
 * route comes from ProxySelector.getDefault(). That selector reads the http.proxyHost and
 * http.proxyPort properties, which ContentServer.start() points at the local server.
 */
package com.tordabex.north_beauty_pro;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Routes DefaultHttpClient through the JVM's proxy setting, as Android's own client does. */
@Implements(DefaultHttpClient.class)
public class ShadowDefaultHttpClient {
	@RealObject
	private DefaultHttpClient client;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		// The scheme registry is taken from the shadowed client's own connection manager, so the
		// schemes it was built with stay in use.
		return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault());
	}
}
