/*
 * Keeps a single shared account profile that getInstance creates on first call.
 * clearAccProfileData discards it, after which getInstance returns a new object with every field
 * null. Of the many profile fields declared, only the SSN has a getter and setter in this class.
 */
package com.cyradex.smartapps.pojo;

public class AccProfile
{
	private static AccProfile accProfile = null;
	private String AcctProfileSSN;
	private String firstname, midname, lastname, namesuf, spefirstname, spemidname, spelastname, spenamesuf;
	private String street, streetnbr, streetsuf, city, state;
	private String zipCode;
	private String DLNO;
	private String accountNumber;
	private String address1;
	private String address2;
	private String address3;
	private String cellPhoneNumber;
	private String EMailAddress;
	private String EMailAddress2;
	private String faxNumber, coaddr, addr2, pagerNumber, dirpref, dirsuf, parsedflag, zip, accountName, spouseName, inCareOf;
	private String smallBusinessNo;
	private String otherPhoneNumber;
	private String homePhone;
	private String businessPhone;
	
	private AccProfile()
	{
		
	}
	
	/**
	 * The first caller creates the instance. Every later caller gets that same object until
	 * clearAccProfileData runs.
	 */
	public static AccProfile getInstance()
	{
		if(accProfile == null)
		{
			accProfile = new AccProfile();
		}		
		return accProfile;
	}
	
	/**
	 * Only the static reference is nulled. Any caller still holding the old object keeps seeing
	 * its data.
	 */
	public void clearAccProfileData()
	{
		accProfile = null;
	}

	public void setAcctProfileSSN(String acctProfileSSN) {
		AcctProfileSSN = acctProfileSSN;
	}

	public String getAcctProfileSSN() {
		return AcctProfileSSN;
	}

	
}
