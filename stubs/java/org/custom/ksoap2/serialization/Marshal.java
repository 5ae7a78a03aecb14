/*
 * Stand-in for the ksoap2 interface of the same name, which is not served by any registry: a
 * small SOAP 1.1 client, called members only.
 */
package org.custom.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the content of a property whose value class was registered with
 * SoapSerializationEnvelope.addMapping(namespace, name, class, marshal). Responses are read as
 * text only, so nothing here reads.
 */
public interface Marshal {

	/**
	 * ksoap2's Marshal also declares readInstance and register; this one has only writeInstance.
	 */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;
}
