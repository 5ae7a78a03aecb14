/*
 * Carries ten string attributes of a client device and app install, addressed by index for
 * KvmSerializable: maker, model, OS name and version, hardware and notification ids, profile, an
 * option flag, app version and push type. The serializer takes the count from getPropertyCount,
 * then for each index pulls the element name from getPropertyInfo and the value from getProperty.
 * setProperty writes an incoming value back into the field with the same index. The same constants
 * drive all three switches, so changing one index means changing every switch and PARAM_COUNT
 * together.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class DeviceInfo implements KvmSerializable {

	public static final int MANUFACTURE = 0;
	public static final int MODEL_NAME = 1;
	public static final int OS_NAME = 2;
	public static final int HARDWARE_ID = 3;
	public static final int NOTIFY_ID = 4;
	public static final int OS_VERSION = 5;
	public static final int PROFILE_NAME = 6;
	public static final int FLAG_OPT = 7;
	public static final int APP_VERSION = 8;
	public static final int PUSH_NOTIFY_TYPE = 9;
	/**
	 * Ten indices, 0 to 9; adding a field means raising this and adding a case to each switch, or
	 * the new index is never reached.
	 */
	public static final int PARAM_COUNT = 10;

	private String manufacture;
	private String modelName;
	private String osName;
	private String hardwareId;
	private String notifyId;
	private String osVersion;
	private String profileName;
	private String flagOption;
	private String appVersion;
	private String pushNotifyType;

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case MANUFACTURE:
			return this.manufacture;
		case MODEL_NAME:
			return this.modelName;
		case OS_NAME:
			return this.osName;
		case HARDWARE_ID:
			return this.hardwareId;
		case NOTIFY_ID:
			return this.notifyId;
		case OS_VERSION:
			return this.osVersion;
		case PROFILE_NAME:
			return this.profileName;
		case FLAG_OPT:
			return this.flagOption;
		case APP_VERSION:
			return this.appVersion;
		case PUSH_NOTIFY_TYPE:
			return this.pushNotifyType;
		default:
			break;
		}
		// Reached for any index outside 0 to 9, such as -1 or 10; the caller gets null rather than
		// an exception.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	/**
	 * Every field is declared STRING_CLASS, and the names set here, not the Java field names, are
	 * the element names used in the message.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case MANUFACTURE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Manufacture";
			break;
		case MODEL_NAME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ModelName";
			break;
		case OS_NAME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OsName";
			break;
		case HARDWARE_ID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "HardwareId";
			break;
		case NOTIFY_ID:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NotifyId";
			break;
		case OS_VERSION:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OsVersion";
			break;
		case PROFILE_NAME:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProfileName";
			break;
		case FLAG_OPT:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FlagOption";
			break;
		case APP_VERSION:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AppVersion";
			break;
		case PUSH_NOTIFY_TYPE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PushNotifyType";
			break;

		default:
			break;
		}

	}

	/**
	 * Each case stores value.toString(), so an Integer 5 is kept as "5". A null value throws
	 * NullPointerException, and an unknown index is ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case MANUFACTURE:
			this.manufacture = value.toString();
			break;
		case MODEL_NAME:
			this.modelName = value.toString();
			break;
		case OS_NAME:
			this.osName = value.toString();
			break;
		case HARDWARE_ID:
			this.hardwareId = value.toString();
			break;
		case NOTIFY_ID:
			this.notifyId = value.toString();
			break;
		case OS_VERSION:
			this.osVersion = value.toString();
			break;
		case PROFILE_NAME:
			this.profileName = value.toString();
			break;
		case FLAG_OPT:
			this.flagOption = value.toString();
			break;
		case APP_VERSION:
			this.appVersion = value.toString();
			break;
		case PUSH_NOTIFY_TYPE:
			this.pushNotifyType = value.toString();
			break;

		default:
			break;
		}

	}

}
