/*
 * Stand-in for the ksoap2 class of the same name, which is not served by any registry: a small
 * SOAP 1.1 client, called members only.
 */
package org.custom.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * The request: the method element (namespace and name) and its properties, in the order added.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Returns void here; ksoap2's addProperty returns the SoapObject so calls can be chained.
	 */
	public void addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		properties.add(info);
	}

	public void addProperty(PropertyInfo info) {
		properties.add(info);
	}
}
