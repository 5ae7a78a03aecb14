/*
 * Stand-in for the ksoap2 transport of the same name, which is not served by any registry: a
 * small SOAP 1.1 client, called members only. It POSTs the envelope with
 * java.net.HttpURLConnection and hands the reply to the envelope to read.
 */
package org.custom.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.custom.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private static final int DEFAULT_TIMEOUT = 20 * 1000;

	private final String url;
	private final int timeout;
	private String xmlVersionTag = "";

	/** The URL carries the scheme, host, port (as "host:port") and path of the service. */
	public HttpTransportSE(String url) {
		this(url, DEFAULT_TIMEOUT);
	}

	HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Written as is before the envelope, e.g. {@code <?xml version="1.0" encoding="UTF-8"?>}. */
	public void setXmlVersionTag(String tag) {
		this.xmlVersionTag = tag;
	}

	/**
	 * Sends the envelope and reads the reply into it. Throws IOException when the service can't
	 * be reached, when it answers with a soap:Fault (the message is the faultstring), or when it
	 * answers an HTTP error without a SOAP envelope.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = createRequest(envelope);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(request);
		} finally {
			out.close();
		}

		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] reply = new byte[0];
		if (in != null) {
			try {
				reply = in.readAllBytes();
			} finally {
				in.close();
			}
		}

		if (status / 100 != 2) {
			// A fault comes with HTTP 500; read it on a scratch envelope so that it throws.
			if (reply.length > 0) {
				try {
					new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11).parse(parser(reply));
				} catch (XmlPullParserException notSoap) {
					// No SOAP envelope in the reply: reported by status below.
				}
			}
			// This throws a plain IOException; ksoap2 throws HttpResponseException, which also
			// carries the status code.
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		envelope.parse(parser(reply));
	}

	private byte[] createRequest(SoapSerializationEnvelope envelope) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (xmlVersionTag != null) {
			bytes.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
		}
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(bytes, "UTF-8");
		envelope.write(writer);
		return bytes.toByteArray();
	}

	private XmlPullParser parser(byte[] reply) throws XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply), null);
		return parser;
	}
}
