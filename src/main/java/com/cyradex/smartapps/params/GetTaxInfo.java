package com.cyradex.smartapps.params;

import java.util.Hashtable;
import java.util.Vector;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * A list of numbers for GetTax (the member separators without dashes, or the invoice numbers),
 * written as one long element per number, as .NET reads a long[] parameter.
 */
public class GetTaxInfo extends Vector<Long> implements KvmSerializable{

	public Object getProperty(int index) {
		return this.get(index);
	}

	public int getPropertyCount() {
		return this.size();
	}

	/**
	 * Always appends and ignores index. A value that is not a whole number throws
	 * NumberFormatException.
	 */
	public void setProperty(int index, Object value) {
		// The value is parsed from its text form, so a Long or a numeric String works.
		this.add(Long.parseLong(value.toString()));
	}

	/**
	 * Every index gets the same type and the same element name.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = PropertyInfo.LONG_CLASS;
		info.name = "long";
	}

}
