/*
 * Carries a user's profile, including login credentials, to and from a SOAP service through the
 * ksoap2 KvmSerializable contract. Eleven index constants key the getProperty, setProperty and
 * getPropertyInfo switches, and getPropertyCount limits positions to 0 through 10. A new field
 * therefore needs a constant, a case in each switch and a larger count.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class UserInfo implements KvmSerializable {

	public static final int MBR_NUMBER = 0;
	public static final int TELEPHONE = 1;
	public static final int SSN = 2 ;
	public static final int USER_ID = 3;
	public static final int FIRST_NAME = 4;
	public static final int LAST_NAME = 5;
	public static final int MIDDLE_NAME  = 6;
	public static final int PASSWORD = 7 ;
	public static final int PASSWORD_HINT = 8;
	public static final int EMAIL1 = 9;
	public static final int EMAIL2 = 10;
	
	/**
	 * Matches the eleven slots; every index from 0 to PARAM_COUNT - 1 needs a case in each switch.
	 */
	public static final int PARAM_COUNT = 11 ;
	

	/**
	 * Member number and SSN are held as int, so values beyond 2147483647 cannot be parsed into
	 * them; the telephone is kept as typed.
	 */
	private int mbrNumber;
	private String telephone ;
	private int ssn;
	private String userId;
	private String firstName;
	private String lastname;
	private String middleName;
	private String password;
	private String passwordHint;
	private String email1;
	private String email2;
	
	/**
	 * mbrNumber and ssn come back as boxed Integer and all other slots as String; an unmatched
	 * index gives null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case MBR_NUMBER:
			return mbrNumber;
		case TELEPHONE:
			return telephone;
		case SSN:
			return ssn;
		case USER_ID:
			return userId;
		case FIRST_NAME:
			return firstName;
		case LAST_NAME:
			return lastname;
		case MIDDLE_NAME:
			return middleName ;
		case PASSWORD:
			return password;
		case PASSWORD_HINT:
			return passwordHint;
		case EMAIL1:
			return email1;
		case EMAIL2:
			return  email2;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	/**
	 * mbrNumber and ssn are parsed from text, which drops leading zeros: "0123456789" is stored,
	 * and later returned, as 123456789. Text with dashes or spaces throws NumberFormatException.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case MBR_NUMBER:
			mbrNumber = Integer.parseInt(value.toString());
			break;
		case TELEPHONE:
			telephone = value.toString();
			break;
		case SSN:
			ssn = Integer.parseInt(value.toString());
			break;
		case USER_ID:
			// The user id is kept as text here, while SubscriptionDetails parses its UserId into a
			// long.
			userId = (value.toString());
			break;
		case FIRST_NAME:
			firstName = value.toString();
			break;
		case LAST_NAME:
			lastname = value.toString();
			break;
		case MIDDLE_NAME:
			middleName = value.toString();
			break;
		case PASSWORD:
			password = value.toString();
			break;
		case PASSWORD_HINT:
			passwordHint = value.toString();
			break;
		case EMAIL1:
			email1 = value.toString();
			break;
		case EMAIL2:
			email2 = value.toString();
			break;
		}		
	}
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Wire names mostly follow the field names, except slot 0, which is sent as "MbrNo"; an
		// unknown index leaves info unchanged.
		switch (index) {
		case MBR_NUMBER:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MbrNo";
			break;
		case TELEPHONE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Telephone";
			break;
		case SSN:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Ssn";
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
		case PASSWORD:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Password";
			break;
		case PASSWORD_HINT:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PasswordHint";
			break;
		case EMAIL1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email1";
			break;
		case EMAIL2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email2";
			break;	
		}
	}
}
