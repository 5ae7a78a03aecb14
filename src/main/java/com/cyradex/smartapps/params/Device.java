/*
 * Holds one device record as four indexed fields (id, profile name, an enabled flag and a state)
 * for index-based serialization through KvmSerializable. The index constants tie the three
 * switches together: getPropertyInfo gives each index its element name and type, getProperty
 * returns its value, and setProperty writes an incoming value back to the same field.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class Device implements KvmSerializable {

	public static final int DEVICE_ID = 0;
	public static final int PROFILE_NAME = 1;
	public static final int IS_ENABLED = 2;
	public static final int STATE = 3;
	/**
	 * Must equal the number of index constants above, so each index from 0 to PARAM_COUNT-1 has a
	 * case in all three switches.
	 */
	public static final int PARAM_COUNT = 4;

	private String deviceId;
	private String profileName;
	private int isEnabled;
	private String state;

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case DEVICE_ID:
			return this.deviceId;

		case PROFILE_NAME:
			return this.profileName;

		case IS_ENABLED:
			return this.isEnabled;

		case STATE:
			return this.state;

		default:
			break;

		}
		// Any index outside 0 to 3 ends here, and the caller gets null rather than an exception.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case DEVICE_ID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;

		case PROFILE_NAME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProfileName";
			break;

		case IS_ENABLED:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IsEnabled";
			break;

		case STATE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;

		default:
			break;

		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case DEVICE_ID:
			this.deviceId = value.toString();
			break;

		case PROFILE_NAME:
			this.profileName = value.toString();
			break;

		case IS_ENABLED:
			// The value is parsed from its text form, so "1" gives 1, while non-numeric text
			// throws NumberFormatException and leaves isEnabled unchanged.
			this.isEnabled = Integer.parseInt(value.toString());
			break;

		case STATE:
			this.state = value.toString();
			break;

		default:
			break;

		}

	}

}
