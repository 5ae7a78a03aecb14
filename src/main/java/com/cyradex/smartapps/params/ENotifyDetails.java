/*
 * Bundles a notification request as five indexed fields for KvmSerializable: the mbrSep number,
 * notification type, bill code and two email addresses. getPropertyInfo names and types each
 * index, getProperty supplies the value, and setProperty stores incoming values under the same
 * index.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class ENotifyDetails implements KvmSerializable {

	public static final int MBR_SEP = 0;
	public static final int NOTIFICATION_TYPE = 1;
	public static final int BILL_CODE = 2;
	public static final int EMAIL1 = 3;
	public static final int EMAIL2 = 4;
	public static final int PARAM_COUNT = 5;
	
	/**
	 * Kept as a primitive long, so an unset instance reports 0 rather than null, and getProperty
	 * returns it boxed as a Long.
	 */
	private long mbrSep;
	private String notificationType;
	private String billCode;
	private String email1;
	private String email2;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case MBR_SEP:
			return this.mbrSep;
		case NOTIFICATION_TYPE:
			return this.notificationType;
		case BILL_CODE:
			return this.billCode;
		case EMAIL1:
			return this.email1;
		case EMAIL2:
			return this.email2;
		default:
			break;
		}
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
			// Declared LONG_CLASS to match the long field; the other four indices are strings.
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "MbrSep";
			break;
		case NOTIFICATION_TYPE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NotificationType";
			break;
		case BILL_CODE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillCode";
			break;
		case EMAIL1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email1";
			break;
		case EMAIL2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email2";
			break;

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case MBR_SEP:
			// Parses the text form, so a Long 42 or the string "42" both give 42. Text like "4a",
			// or a number beyond the long range, throws NumberFormatException before mbrSep is
			// assigned.
			this.mbrSep =  Long.parseLong(value.toString());
			break;
		case NOTIFICATION_TYPE:
			this.notificationType = value.toString();
			break;
		case BILL_CODE:
			this.billCode = value.toString();
			break;
		case EMAIL1:
			this.email1 = value.toString();
			break;
		case EMAIL2:
			this.email2 = value.toString();
			break;

		default:
			break;
		}


	}

}
