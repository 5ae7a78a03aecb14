package com.cyradex.smartapps.params;

import java.util.Hashtable;
import java.util.Vector;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * The accounts of a GetConvFee request (inside AccountsInfo): a list written as one
 * Accountdetails element per account, in the order added.
 */
public class Accounts extends Vector<Accountdetails> implements KvmSerializable{

	/**
	 * Access by index follows Vector order, so the accounts are written in the order they were
	 * added.
	 */
	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Always appends and ignores index, so parsing rebuilds the list in element order.
	 */
	public void setProperty(int index, Object value) {
		// The cast throws ClassCastException unless the value is an Accountdetails instance.
		this.add((Accountdetails) value);
	}

	/**
	 * Every index gets the same type and element name.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = new Accountdetails().getClass();
		info.name = "Accountdetails";
	}

}
