package com.cyradex.smartapps.params;

import java.util.Hashtable;
import java.util.Vector;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * The devices of a subscription, sent over SOAP as one Device element per item, in list order.
 */
public class DeviceList extends Vector<Device> implements KvmSerializable {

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
	 * Replaces the device at index, or appends it when index is the current size. The value must
	 * be a Device or a ClassCastException follows.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// An index greater than the size goes to set, which throws ArrayIndexOutOfBoundsException.
		if (index == this.size())
			this.add((Device) value);
		else
			this.set(index, (Device) value);
	}

	/**
	 * Every index gets the same type and element name.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = Device.class;
		info.name = "Device";
	}
}
