/*
 * Carries one subscription record between the app and a SOAP service through the ksoap2
 * KvmSerializable contract, which addresses fields by position, not by name. Twelve index
 * constants key three parallel switches: getPropertyInfo names and types each slot for the wire,
 * getProperty hands out its current value, and setProperty stores a parsed incoming value.
 * getPropertyCount limits the positions to 0 through 11, so the constants, the count and every
 * switch must change together.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class SubscriptionDetails implements KvmSerializable {
	
	/**
	 * Slot positions used by all three switches; they run 0 to 11 without gaps, so each index
	 * below PARAM_COUNT maps to exactly one field.
	 */
	public static final int USER_ID = 0;
	public static final int EMAIL = 1;
	public static final int HOME = 2;
	public static final int MOBILE = 3 ;
	public static final int PHONE_FLAG = 4;
	public static final int PROVIDER_ID  = 5;
	public static final int UPDATE_ALERTS = 6;
	public static final int LOW_BAL_THRESHOLD = 7 ;
	public static final int HU_THRESHOLD = 8;
	public static final int NEW_ALERT_FORMAT = 9;
	public static final int DEVICE_LIST = 10;
	public static final int ALERTS = 11;

	/**
	 * Must equal the number of slots; raising it without adding cases makes the new index return
	 * null from getProperty and leave info untouched in getPropertyInfo.
	 */
	public static final int PARAM_COUNT = 12;

	private long userId;
	private String email;
	private String home;
	private String mobile;
	private int phoneFlag;
	private String providerId;
	private int updateAlerts;
	private String lowBalanceThreshold;
	private String HUThreshold;
	private int newAlertFormat;
	private DeviceList deviceList;
	private Alerts alerts;

	/**
	 * Primitive fields come back boxed, userId as Long and the flag fields as Integer; an index
	 * outside 0 to 11 falls through to null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case USER_ID:
			return userId;
		case EMAIL:
			return email;
		case HOME:
			return home;
		case MOBILE:
			return mobile;
		case PHONE_FLAG:
			return phoneFlag;
		case PROVIDER_ID:
			return providerId;
		case UPDATE_ALERTS:
			return updateAlerts;
		case LOW_BAL_THRESHOLD:
			return lowBalanceThreshold;
		case HU_THRESHOLD:
			return HUThreshold;
		case NEW_ALERT_FORMAT:
			return newAlertFormat;
		case DEVICE_LIST:
			return deviceList;
		case ALERTS:
			return alerts;
		}
		return null;
	}
	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	/**
	 * Numeric slots go through toString and a parse, so a boxed number and its text form such as
	 * "42" both store 42, while "4.2" throws NumberFormatException and a null value throws
	 * NullPointerException; an unknown index is ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case USER_ID:
			this.userId = Long.parseLong(value.toString());
			break;
		case EMAIL:
			this.email = value.toString();
			break;
		case HOME:
			this.home = value.toString();
			break;
		case MOBILE:
			this.mobile = value.toString();
			break;
		case PHONE_FLAG:
			this.phoneFlag = Integer.parseInt(value.toString());
			break;
		case PROVIDER_ID:
			this.providerId = value.toString();
			break;
		case UPDATE_ALERTS:
			this.updateAlerts = Integer.parseInt(value.toString());
			break;
		case LOW_BAL_THRESHOLD:
			this.lowBalanceThreshold = value.toString();
			break;
		case HU_THRESHOLD:
			this.HUThreshold = value.toString();
			break;
		case NEW_ALERT_FORMAT:
			this.newAlertFormat = Integer.parseInt(value.toString());
			break;
		case DEVICE_LIST:
			// The nested objects are cast, not parsed, so a value that is not already a
			// DeviceList, or an Alerts below, throws ClassCastException.
			this.deviceList = (DeviceList) value;
			break;
		case ALERTS:
			this.alerts = (Alerts) value;
			break;
		}		
	}
	/**
	 * The name set here is the element name used on the wire, and the type tells the serializer
	 * how to read the value back; an unknown index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case USER_ID:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "UserId";
			break;
		case EMAIL:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email";
			break;
		case HOME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Home";
			break;
		case MOBILE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mobile";
			break;
		case PHONE_FLAG:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "PhoneFlag";
			break;
		case PROVIDER_ID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProviderId";
			break;
		case UPDATE_ALERTS:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UpdateAlerts";
			break;
		case LOW_BAL_THRESHOLD:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LowBalanceThreshold";
			break;
		case HU_THRESHOLD:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HUThreshold";
			break;
		case NEW_ALERT_FORMAT:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NewAlertFormat";
			break;
		case DEVICE_LIST:
			// Builds a throwaway instance only for its Class, which is the same object as
			// DeviceList.class.
			info.type =new DeviceList().getClass();
			info.name = "DeviceList";
			break;
		case ALERTS:
			info.type =new Alerts().getClass();
			info.name = "Alerts";
			break;
		}
	}
}
