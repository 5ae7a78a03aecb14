/*
 * Stand-in for the ksoap2 class of the same name, which is not served by any registry: a small
 * SOAP 1.1 client, called members only. It writes the request envelope and reads the result
 * text (or the fault) out of the response envelope.
 */
package org.custom.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	public static final int VER11 = 110;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final String xsd = "http://www.w3.org/2001/XMLSchema";

	/** Elements written, in order, inside soap:Header. */
	public Element[] headerOut;

	/**
	 * true: the method element declares its namespace as the default one and every property
	 * element is in it (what a .NET service reads). false: the method element gets a prefix and
	 * the property elements are in no namespace.
	 */
	public boolean dotNet;

	/**
	 * Kept for the callers. Elements are always written without xsi:type (literal style), so
	 * this changes nothing.
	 */
	public boolean implicitTypes;

	public SoapObject bodyOut;

	private final Map<Class<?>, String> classNames = new HashMap<Class<?>, String>();
	private final Map<Class<?>, Marshal> marshals = new HashMap<Class<?>, Marshal>();
	private SoapPrimitive response;

	public SoapSerializationEnvelope(int version) {
		// Only VER11 is taken here; ksoap2 also accepts VER10 and VER12.
		if (version != VER11) {
			throw new IllegalArgumentException("Only SOAP 1.1 (VER11) is supported");
		}
	}

	public void setOutputSoapObject(SoapObject request) {
		this.bodyOut = request;
	}

	/**
	 * Names the elements of list items of this class (otherwise the simple class name is used).
	 */
	public void addMapping(String namespace, String name, Class<?> clazz) {
		// The namespace is ignored here, while ksoap2 keys the mapping on the namespace and the
		// name together.
		classNames.put(clazz, name);
	}

	/** As above, and values of this class are written by the marshal. */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		classNames.put(clazz, name);
		marshals.put(clazz, marshal);
	}

	/**
	 * The text of the first child of the method's response element, "" when that child is absent
	 * or empty, null when it is xsi:nil or no response has been read.
	 */
	public SoapPrimitive getResponse() {
		return response;
	}

	/** Writes the soap:Envelope (without the XML declaration, which the transport writes). */
	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("soap", ENV);
		writer.setPrefix("xsi", XSI);
		writer.setPrefix("xsd", xsd);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null && headerOut.length > 0) {
			writer.startTag(ENV, "Header");
			for (Element header : headerOut) {
				if (header == null) {
					continue;
				}
				if (header.getNamespace() != null && header.getNamespace().length() > 0) {
					writer.setPrefix("", header.getNamespace());
				}
				header.write(writer);
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		if (bodyOut != null) {
			String childNamespace = "";
			if (dotNet) {
				writer.setPrefix("", bodyOut.namespace);
				childNamespace = bodyOut.namespace;
			}
			writer.startTag(bodyOut.namespace, bodyOut.name);
			for (PropertyInfo info : bodyOut.properties) {
				writeProperty(writer, childNamespace, info.name, info.value);
			}
			writer.endTag(bodyOut.namespace, bodyOut.name);
		}
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.flush();
	}

	private void writeProperty(XmlSerializer writer, String namespace, String name, Object value)
			throws IOException {
		if (name == null) {
			throw new IOException("A request property has no name");
		}
		writer.startTag(namespace, name);
		if (value == null) {
			writer.attribute(XSI, "nil", "true");
		} else if (marshals.containsKey(value.getClass())) {
			marshals.get(value.getClass()).writeInstance(writer, value);
		} else if (value instanceof KvmSerializable) {
			KvmSerializable object = (KvmSerializable) value;
			for (int i = 0; i < object.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				object.getPropertyInfo(i, null, info);
				if (info.name == null) {
					throw new IOException("Property " + i + " of " + value.getClass().getSimpleName()
							+ " has no name");
				}
				writeProperty(writer, namespace, info.name, object.getProperty(i));
			}
		} else if (value instanceof List) {
			for (Object item : (List<?>) value) {
				writeProperty(writer, namespace, itemName(item), item);
			}
		} else {
			writer.text(value.toString());
		}
		writer.endTag(namespace, name);
	}

	private String itemName(Object item) {
		if (item == null) {
			return "anyType";
		}
		String mapped = classNames.get(item.getClass());
		return mapped != null ? mapped : item.getClass().getSimpleName();
	}

	/**
	 * Reads a response envelope. A soap:Fault throws an IOException whose message is the
	 * faultstring (or the faultcode when there is none).
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		response = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
			skipElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			throw new IOException("The response has an empty soap:Body");
		}
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			// A fault throws from parse here; ksoap2 keeps it as a SoapFault body, which
			// getResponse then throws.
			throw readFault(parser);
		}
		// <MethodResponse>: its first child element, if any, is <MethodResult>.
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			response = new SoapPrimitive("");
		} else if ("true".equals(parser.getAttributeValue(XSI, "nil"))) {
			response = null;
		} else {
			response = new SoapPrimitive(parser.nextText());
		}
	}

	private IOException readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(parser.getName())) {
				code = parser.nextText();
			} else if ("faultstring".equals(parser.getName())) {
				text = parser.nextText();
			} else {
				skipElement(parser);
			}
		}
		if (text != null && text.length() > 0) {
			return new IOException(text);
		}
		return new IOException(code != null ? code : "SOAP fault");
	}

	/** From a START_TAG, moves to its matching END_TAG. */
	private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the response");
			}
		}
	}
}
