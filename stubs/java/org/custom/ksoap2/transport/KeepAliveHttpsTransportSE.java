/*
 * Stand-in for the ksoap2 transport of the same name, which is not served by any registry: a
 * small SOAP 1.1 client, called members only. The same client as HttpTransportSE over https
 * (java.net.HttpURLConnection opens an HttpsURLConnection for it, which keeps connections alive).
 */
package org.custom.ksoap2.transport;

public class KeepAliveHttpsTransportSE extends HttpTransportSE {

	/** Posts to https://host:port + file; timeout in milliseconds, for connecting and reading. */
	public KeepAliveHttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
