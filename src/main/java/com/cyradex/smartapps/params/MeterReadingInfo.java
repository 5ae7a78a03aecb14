/*
 * Describes a single meter reading as five indexed fields for KvmSerializable: service address,
 * reading date, reading value, meter number and the mbrSep number. getPropertyInfo maps each index
 * to a wire name and type, getProperty returns the field, and setProperty stores an incoming value
 * under the same index.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class MeterReadingInfo implements KvmSerializable {

	
	public static final int SERVICE_ADDRESS = 0;
	public static final int METER_READINGDT = 1;
	public static final int METER_READING = 2;
	public static final int METER_NUMBER = 3;
	public static final int MBR_SEP = 4;
	public static final int PARAM_COUNT = 5;
	
	private String serviceAddress;
	private String meterReadingDate;
	private String meterReading;
	private String meterNumber;
	private long mbrSep;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case SERVICE_ADDRESS:
			return this.serviceAddress;
		case METER_READINGDT:
			return this.meterReadingDate;
		case  METER_READING:
			return this.meterReading;
		case  METER_NUMBER:
			return this.meterNumber;
		case  MBR_SEP:
			return this.mbrSep;
		default:
			break;
		}
		// Any index outside 0 to 4 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case SERVICE_ADDRESS:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ServiceAddress";
			break;
		case  METER_READINGDT:
			// Advertised as OBJECT_CLASS, though the date is held as a String.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "MeterReadingDate";
			break;
		case  METER_READING:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MeterReading";
			break;
		case  METER_NUMBER:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MeterNumber";
			break;
		case  MBR_SEP:
			info.type = PropertyInfo.LONG_CLASS;
			// The field is mbrSep but the wire name is "MemberSep"; serialization uses the name
			// set here, not the field name.
			info.name = "MemberSep";
			break;

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case SERVICE_ADDRESS:
			this.serviceAddress = value.toString();
			break;
		case METER_READINGDT:
			this.meterReadingDate = value.toString();
			break;

		case METER_READING:
			this.meterReading = value.toString();
			break;

		case METER_NUMBER:
			this.meterNumber = value.toString();
			break;
		case MBR_SEP:
			// Parsed from text, so "305" gives 305, and non-numeric text throws
			// NumberFormatException; every other case just keeps toString().
			this.mbrSep = Long.parseLong(value.toString());
			break;
		default:
			break;
		}


	}

}
