/*
 * Carries an alert's numeric id, type and criteria as three ksoap2 slots: an integer at 0 and
 * strings at 1 and 2, each named and typed in getPropertyInfo and bound to one field in
 * getProperty and setProperty.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class Alert implements KvmSerializable {

	public static final int ALERT_ID = 0;
	public static final int ALERT_TYPE = 1;
	public static final int CRITERIA = 2;
	public static final int PARAM_COUNT = 3;

	private int alertId;
	private String alertType;
	private String criteria;

	public Object getProperty(int property) {

		switch (property) {
			case ALERT_ID:
				// Autoboxed to Integer; an id never set reads as 0, while unset string slots read
				// as null.
				return this.alertId;
			case ALERT_TYPE:
				return this.alertType;
			case CRITERIA:
				return this.criteria;
			default:
				break;
		}
		return null;
	}

	public void setProperty(int index, Object property) {
		switch (index) {
			case ALERT_ID:
				// The id is parsed from the value's text, so Integer 7 or "7" both give 7, while
				// "7 " or "seven" throw NumberFormatException and null throws
				// NullPointerException.
				this.alertId = Integer.parseInt(property.toString());
				break;
			case ALERT_TYPE:
				this.alertType = property.toString();
				break;
			case CRITERIA:
				this.criteria = property.toString();
				break;
		}

	}

	public void getPropertyInfo(int propertyId, Hashtable arg1,
			PropertyInfo info) {

		switch (propertyId) {
			case ALERT_ID:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "AlertId";
				break;
			case ALERT_TYPE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AlertType";
				break;
			case CRITERIA:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Criteria";
				break;
		
			default:
				break;
		}

	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

}
