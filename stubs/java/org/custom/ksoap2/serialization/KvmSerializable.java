/*
 * Stand-in for the ksoap2 serialization interface of the same name, which is not served by any
 * registry: a small SOAP 1.1 client, called members only. The params classes implement it so the
 * envelope can write them as nested elements.
 */
package org.custom.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as one element per property index, 0 to getPropertyCount() - 1: the
 * element name comes from getPropertyInfo, its content from getProperty.
 */
public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/**
	 * Fills in info.name (the element name) and info.type for the index. The envelope hands over a
	 * fresh PropertyInfo for each index and null for properties.
	 */
	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
