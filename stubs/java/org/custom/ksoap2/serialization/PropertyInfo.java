/*
 * Stand-in for the ksoap2 class of the same name, which is not served by any registry: a small
 * SOAP 1.1 client, called members only.
 */
package org.custom.ksoap2.serialization;

/**
 * Name, type and value of one request property. The name is the element name written for it;
 * the type is what the callers declare (one of the constants below or a params class) and does
 * not change how the value is written, which follows the value itself.
 */
public class PropertyInfo {

	public static final Class<?> OBJECT_CLASS = Object.class;
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> LONG_CLASS = Long.class;

	public String name;
	public Object type = OBJECT_CLASS;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
