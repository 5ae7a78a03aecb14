package com.cyradex.smartapps.params;

import java.util.Hashtable;
import java.util.Vector;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * The alerts of a subscription, sent over SOAP as one Alert element per item, in list order.
 */
public class Alerts extends Vector<Alert> implements KvmSerializable {

	/**
	 * A fixed id, because Vector is Serializable. It keeps serialized forms compatible as long as
	 * the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Replaces the alert at index, or appends it when index is the current size. The value must
	 * be an Alert or a ClassCastException follows.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// An index greater than the size goes to set, which throws ArrayIndexOutOfBoundsException.
		if (index == this.size())
			this.add((Alert) value);
		else
			this.set(index, (Alert) value);
	}

	/**
	 * Every index gets the same type and element name.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = Alert.class;
		info.name = "Alert";
	}
}
