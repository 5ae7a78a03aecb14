/*
 * Carries a member number, a user id and three name parts as five ksoap2 slots: an integer
 * MemberNumber at 0 and four strings at 1 to 4. Each slot is named and typed in getPropertyInfo
 * and bound to one field in getProperty and setProperty.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class CreateUserLogin  implements KvmSerializable  {
	
	// SOAP Input Parameters - Array indexing starts with 0
    public static final int MBR_NUMBER = 0;
    public static final int USER_ID = 1;
    public static final int FIRST_NAME = 2;
    public static final int LAST_NAME = 3;
    
    public static final int MIDDLE_NAME = 4;
  
	/**
	 * Must equal the highest slot plus one; MIDDLE_NAME at 4 makes it 5, and a new slot needs a
	 * case in all three switches.
	 */
	public static final int PARAM_COUNT = 5;
 
    private int memberNumber;
    private String userId;
    private String firstName;
    private String lastName;
    private String middleName;
   

	public Object getProperty(int property) {
			
		switch (property) {
			case MBR_NUMBER:
				return this.memberNumber;
			case USER_ID:
				return this.userId;
			case FIRST_NAME:
				return this.firstName;
			case LAST_NAME:
				return this.lastName;
			case MIDDLE_NAME:
				return this.middleName;
			
			default:
				break;
		}
		return null;
	}

	public void setProperty(int index, Object property) {
		switch (index) {
			case MBR_NUMBER:
				// Parsed from the value's text: "1042" or Integer 1042 gives 1042, while
				// non-numeric text throws NumberFormatException and null throws
				// NullPointerException; never set, it reads as 0.
				this.memberNumber = Integer.parseInt(property.toString());
				break;
			case USER_ID:
				// String slots store toString as given, without trimming, and stay null until set.
				this.userId = property.toString();
				break;
			
			case FIRST_NAME:
				this.firstName = property.toString();
				break;
			case LAST_NAME:
				this.lastName = property.toString();
				break;
			case MIDDLE_NAME:
				this.middleName = property.toString();				
				break;
			
		}

	}

	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {
		
		switch (propertyId) {
			case MBR_NUMBER:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "MemberNumber";
				break;
			case USER_ID:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "UserId";
				break;
			
			
			case FIRST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FirstName";
				break;
			case LAST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastName";
				break;
			case MIDDLE_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MiddleName";
				break;
			
		default:
			break;
		}

	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	
}
