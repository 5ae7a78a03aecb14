/*
 * Pairs a type string with a nested Accounts object as two ksoap2 slots, 0 and 1, named type and
 * Accounts in getPropertyInfo and bound to fields in getProperty and setProperty.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class AccountsInfo implements KvmSerializable{
	
	// SOAP Input Parameters - Array indexing starts with 0
    public static final int TYPE = 0;
    public static final int ACCOUNTS = 1;
	public static final int PARAM_COUNT = 2;
 
    private String type;
    private Accounts accounts;

	public Object getProperty(int property) {
			
		switch (property) {
			case TYPE:
				return this.type;
			case ACCOUNTS:
				return this.accounts;
			default:
				break;
		}
		return null;
	}

	public void setProperty(int index, Object property) {
		switch (index) {
			case TYPE:
				this.type = property.toString();
				break;
			case ACCOUNTS:
				// Casts rather than converts, so the value must already be an Accounts; another
				// type throws ClassCastException.
				this.accounts = (Accounts) property;
				break;
		}

	}

	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {
		
		switch (propertyId) {
			case TYPE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "type";
				break;
				
			case ACCOUNTS:
				// An instance is built here only to read its Class.
				info.type = new Accounts().getClass();
				info.name = "Accounts";
				break;

		default:
			break;
		}

	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	
}
