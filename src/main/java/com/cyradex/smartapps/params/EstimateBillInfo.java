/*
 * Holds a meter reading used for a bill estimate as six indexed fields for KvmSerializable: read
 * status, read type, reading date, reading, demand account and the memberSep number.
 * getPropertyInfo gives each index an element name and type, getProperty returns the field, and
 * setProperty fills it from an incoming value. All three rely on the index constants below staying
 * aligned with PARAM_COUNT.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class EstimateBillInfo implements KvmSerializable {
	
	
	public static final int METER_READSTATUS = 0;
	public static final int READ_TYPE = 1;
	public static final int METER_READINGDT = 2;
	public static final int METER_READING = 3;
	public static final int DEMAND_ACCOUNT = 4;
	public static final int MBR_SEP = 5;
	public static final int PARAM_COUNT = 6;

	private String meterReadStatus;
	private String readType;
	private String meterReadingDate;
	private String meterReading;
	private String demandAccount;
	/**
	 * Primitive long, so it reads as 0 until set, and getProperty hands it out boxed as a Long.
	 */
	private long memberSep;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case METER_READSTATUS:
			return this.meterReadStatus;
		case  READ_TYPE:
			return this.readType;
		case  METER_READINGDT:
			return this.meterReadingDate;
		case  METER_READING:
			return this.meterReading;
		case  DEMAND_ACCOUNT:
			return this.demandAccount;
		case  MBR_SEP:
			return this.memberSep;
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
		case METER_READSTATUS:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MeterReadStatus";
			break;
		case  READ_TYPE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReadType";
			break;
		case  METER_READINGDT:
			// Declared as OBJECT_CLASS while the field is a String; setProperty keeps only the
			// toString() text of whatever date value arrives.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "MeterReadingDate";
			break;
		case  METER_READING:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MeterReading";
			break;
		case  DEMAND_ACCOUNT:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DemandAccount";
			break;
		case  MBR_SEP:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "MemberSep";
			break;

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case METER_READSTATUS:
			this.meterReadStatus = value.toString();
			break;
		case READ_TYPE:
			this.readType = value.toString();
			break;

		case METER_READINGDT:
			this.meterReadingDate = value.toString();
			break;

		case METER_READING:
			this.meterReading = value.toString();
			break;
		case DEMAND_ACCOUNT:
			this.demandAccount = value.toString();
			break;
		case MBR_SEP:
			// Long.parseLong on the text, so "1001" gives 1001; non-numeric text throws
			// NumberFormatException and leaves memberSep unchanged.
			this.memberSep =  Long.parseLong(value.toString());
			break;
		default:
			break;
		}


	}

}
