/*
 * Checks user ID and name values, returning a message prefixed with the field label when a value
 * fails, or null when it passes. The name checks run only while the account details fetched when
 * this object is built report no user name.
 */
package com.cyradex.smartapps.util;

import com.cyradex.smartapps.pojo.AccountDtls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {
	private AccountDtls accountDtls = AccountDtls.getAccountDtls();
	
	/**
	 * Validate User Id
	 * @return Error String
	 */
	public String validateUserID(String userId){
		// matches() needs the whole string to be digits, so "12345" gets the numeric message and
		// "ab12" passes; the empty string also matches, which is why the emptiness test comes
		// first.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = null; 
		if(userId!=null)
			matcher= pattern.matcher(userId);
		if(userId==null || userId.trim().length()<=0){
			return "User ID: The required field is empty.";
		}else if(matcher.matches()){
			return "User ID: Cannot contain all numeric characters.  At least one non-numeric character is required.";
		}
		return null;
	}
	
	/**
	 * Validate First Name
	 */
	public String validateFirstName(String firstName){
		if(accountDtls.getUserName()==null){
			if(firstName==null || firstName.trim().length()<=0)
				return "First Name:  The required field is empty.";
		}
		return null;
	}
	
	/**
	 * Validate Last Name
	 */
	public String validateLastName(String lastName){
		if(accountDtls.getUserName()==null){
			if(lastName==null || lastName.trim().length()<=0)
				return "Last Name:  The required field is empty.";
		}
		return null;
	}
	
}
