/*
 * Holds the details sent for a native login as five indexed string fields for KvmSerializable:
 * user id, password, notify id, OS version and push type. The switches use the literal indices 0
 * to 4, which match the constants declared above, so the constants and the cases must be changed
 * together.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class NativeLoginUser implements KvmSerializable {

	/*UserId
	Password
	NotifyId
	OSVersion
	PushNotifyType*/
	public static final int USER_ID = 0;
	public static final int PASSWORD = 1;
	public static final int NOTIFY_ID = 2;
	public static final int OS_VERSION = 3;
	public static final int PUSH_NOTIFY_TYPE = 4;
	public static final int PARAM_COUNT = 5;
	
	private String userID;
    private String password;
    private String notifyId;
    private String osVersion;
    private String pushNotifyType;
    
	public NativeLoginUser() {
		super();
	}


	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return this.userID;
		case 1:
			return this.password;
		case 2:
			return this.notifyId;
		case 3:
			return this.osVersion;
		case 4:
			return this.pushNotifyType;
		default:
			break;
		}
		// Returns null for indices outside 0 to 4.
		return null;

	}


	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Password";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NotifyId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			// The element name is "OSVersion" with an upper-case S, unlike the osVersion field
			// name.
			info.name = "OSVersion";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PushNotifyType";
			break;
		
		default:
			break;
		}
	}

	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			this.userID = value.toString();
			break;
		case 1:
			this.password = value.toString();
			break;
		case 2:
			// Only the notify id tolerates null: a null value leaves the earlier notifyId in
			// place, while a null for any other index throws NullPointerException at toString().
			if(value != null){
			this.notifyId =value.toString();
			}
			break;
		case 3:
			this.osVersion = value.toString();
			break;
		case 4:
			this.pushNotifyType = value.toString();
			break;
		default:
			break;

		}
	}

}
