/*
 * Carries an outage report as six indexed fields for KvmSerializable: the mbrSep number, location
 * text, contact phone, comments, a confirmed-outage value and a call-back value. getPropertyInfo
 * names and types each index, getProperty returns the matching field, and setProperty stores
 * incoming values by the same index.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class OutageInfo implements KvmSerializable {

	public static final int MBR_SEP = 0;
	public static final int LOCATIONS = 1;
	public static final int CONTACT_PHONE = 2;
	public static final int COMMENTS = 3;
	public static final int CONFIRMED_OUTAGE = 4;
	public static final int CALL_BACK_REQ = 5;
	public static final int PARAM_COUNT = 6;
	
	private long mbrSep;
	private String locations;
	private String contactPhone;
	private String comments;
	/**
	 * The confirmed-outage and call-back values are kept as strings, not booleans, so whatever
	 * text is set is passed through unchanged.
	 */
	private String confirmedOutage;
	private String callBackRequired;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case MBR_SEP:
			return this.mbrSep;
		case LOCATIONS:
			return this.locations;
		case CONTACT_PHONE:
			return this.contactPhone;
		case COMMENTS:
			return this.comments;
		case CONFIRMED_OUTAGE:
			return this.confirmedOutage;
		case CALL_BACK_REQ:
			return this.callBackRequired;
		default:
			break;
		}
		// Any index outside 0 to 5 yields null; setProperty and getPropertyInfo ignore such an
		// index.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case MBR_SEP:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "MbrSep";
			break;
		case LOCATIONS:
			info.type = PropertyInfo.STRING_CLASS;
			// The LOCATIONS index goes out under the element name "Location".
			info.name = "Location";
			break;
		case CONTACT_PHONE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ContactPhone";
			break;
		case COMMENTS:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Comments";
			break;
		case CONFIRMED_OUTAGE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ConfirmedOutage";
			break;
		case CALL_BACK_REQ:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CallBackRequired";
			break;
		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case MBR_SEP:
			// The only parsed field: "5001" gives 5001, while non-numeric text or a null value
			// throws before mbrSep is assigned.
			this.mbrSep =  Long.parseLong(value.toString());
			break;
		case LOCATIONS:
			this.locations = value.toString();
			break;
		case CONTACT_PHONE:
			this.contactPhone = value.toString();
			break;

		case COMMENTS:
			this.comments = value.toString();
			break;

		case CONFIRMED_OUTAGE:
			this.confirmedOutage = value.toString();
			break;

		case CALL_BACK_REQ:
			this.callBackRequired = value.toString();
			break;
		default:
			break;
		}


	}

	
}
