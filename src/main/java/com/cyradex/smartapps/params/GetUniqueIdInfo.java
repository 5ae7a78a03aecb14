package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * The parameter class of GetUniqueId, which takes no parameters: it has no properties, so it
 * writes nothing.
 */
public class GetUniqueIdInfo implements KvmSerializable{

	/**
	 * With a count of zero, a loop up to getPropertyCount makes no calls to getProperty or
	 * getPropertyInfo.
	 */
	public static final int PARAM_COUNT = 0;

	public Object getProperty(int property) {
		return null;
	}

	/**
	 * Ignores every write, so reading a reply into this object stores nothing.
	 */
	public void setProperty(int index, Object property) {
	}

	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {
	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

}
