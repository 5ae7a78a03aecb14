/*
 * Holds an account profile as fifty-two string fields and exposes them to the ksoap2 serialization
 * layer by slot number rather than by name. Each public constant is a slot that ties three switch
 * statements together: getPropertyInfo gives the slot its element name and string type,
 * getProperty reads the matching field, and setProperty writes it. getPropertyCount reports
 * PARAM_COUNT, which bounds the slots that get enumerated, so the constants must stay a gap-free
 * run from 0 to PARAM_COUNT minus one. Every field starts as an empty string, so a slot never
 * written reads as "" rather than null.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * Implements KvmSerializable so an envelope can read or fill the object one slot at a time; it has
 * no static state and no logic beyond the slot-to-field mapping.
 */
public class AccountProfileInfo implements KvmSerializable{
	
	// SOAP Input Parameters - Array indexing starts with 0
    public static final int ACC_PROFILE_SSN = 0;
    /**
     * These values are case labels in all three switches, so two constants sharing a value would
     * not compile, and a skipped value would leave a slot below PARAM_COUNT that every switch
     * sends to its default.
     */
    public static final int ACC_NAME = 1;
    public static final int ACC_NUMBER = 2;
    /**
     * Slots 3 to 17 form the OLD-prefixed group, with the same members in the same order as slots
     * 18 to 33, except that the later group adds EMAIL_ADDR2 at 27. Partners therefore sit 15
     * apart up to the email slot and 16 apart after it, e.g. OLD_HOME_PHONE at 12 and HOME_PHONE
     * at 28.
     */
    public static final int OLD_INCARE_OF = 3;
    public static final int OLD_ADDR1 = 4;
    public static final int OLD_ADDR2 = 5;
    public static final int OLD_ADDR3 = 6;
    public static final int OLD_ZIP_CODE = 7;
    public static final int OLD_SMALL_BUSINESS_NO = 8;
    public static final int OLD_DLNO = 9;
    public static final int OLD_SPOUSE_NAME = 10;
    public static final int OLD_EMAIL_ADDR = 11;
    public static final int OLD_HOME_PHONE = 12;
    public static final int OLD_BUSINESS_PHONE = 13;
    public static final int OLD_OTHER_PHONE = 14;
    public static final int OLD_CELL_PHONE = 15;
    public static final int OLD_PAGER_NUMBER = 16;
    public static final int OLD_FAX_NUMBER = 17;
    public static final int IN_CARE_OF = 18;
    public static final int ADDRESS1 = 19;
    public static final int ADDRESS2 = 20;
    public static final int ADDRESS3 = 21;
    public static final int ZIP_CODE = 22;
    public static final int SMALL_BUSINESS_NO = 23;
    public static final int DDL_NO = 24;
    public static final int SPOUSE_NAME = 25;
    public static final int EMAIL_ADDR = 26;
    public static final int EMAIL_ADDR2 = 27;
    public static final int HOME_PHONE = 28;
    public static final int BUSINESS_PHONE = 29;
    public static final int OTHER_PHONE_NUMBER = 30;
    public static final int CELL_PHONE_NUMBER = 31;
    public static final int PAGER_NUMBER = 32;
    public static final int FAX_NUMBER = 33;
    /**
     * Slots 34 to 37 carry separate name parts and 38 carries PARSED_FLAG, which, like every slot
     * here, is typed and stored as a string rather than a boolean.
     */
    public static final int LAST_NAME = 34;
    public static final int FIRST_NAME = 35;
    public static final int MIDDLE_NAME = 36;
    public static final int NAME_SUFFIX = 37;
    public static final int PARSED_FLAG = 38; 
    /**
     * The billing group runs from zip at 39 up to street number at 47, and the spouse group from
     * suffix at 48 to first name at 51. When slots are enumerated from 0 upward, these numbers,
     * not the order the fields are declared in, decide where each element falls.
     */
    public static final int BILL_ZIP = 39;
    public static final int BILL_STATE = 40;
    public static final int BILL_CITY = 41;
    public static final int BILL_ADDR2 = 42;
    public static final int BILL_DIR_SUFFIX = 43;
    public static final int BILL_DIR_PREFIX = 44;
    public static final int BILL_STREET_SUFFIX = 45;
    public static final int BILL_STREET = 46;
    public static final int BILL_STREET_NO = 47;
    public static final int SPOUSE_SUFFIX = 48;
    public static final int SPOUSE_MID_NAME = 49;
    public static final int SPOUSE_LAST_NAME = 50;
    public static final int SPOUSE_FIRST_NAME = 51;
    /**
     * Must be one more than the highest slot: slots run 0 to 51, so 52. Adding a slot means a new
     * constant, a higher count here and a case in each of the three switches; a slot missing from
     * a switch yields null, an ignored write or an unfilled PropertyInfo instead of an error.
     */
    public static final int PARAM_COUNT = 52;
    
    
 
    /**
     * Each field defaults to an empty string, so getProperty returns "" for a slot never set, and
     * setProperty replaces it only with the toString of a non-null value.
     */
    private String accProfileSSN = "";
    private String accName = "";
    private String accNumber = "";
    private String oldIncareOf = "";
    private String oldAddress1 = "";
    private String oldAddress2 = "";
    private String oldAddress3 = "";
    private String oldZipCode = "";
    private String oldSmallBusinessNo = "";
    private String oldDLNo = "";
    private String oldSpouseName = "";
    private String oldEmailAddress = "";
    private String oldHomePhone = "";
    private String oldBusinessPhone = "";
    private String oldOtherPhoneNumber = ""; 
    private String oldCellPhoneNumber = "";
    private String oldPagerNumber = "";
    private String oldFaxNumber = "";
    private String inCareOf = "";
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    private String zipCode = "";
    private String smallBusinessNo = "";
    /**
     * Bound to slot DDL_NO (24) and sent as element DDLNO; its OLD partner at 9 is sent as
     * OLDDLNo, so the two element names differ by more than the prefix.
     */
    private String DDLNO = "";
    private String spouseName = "";
    private String emailAddress = "";
    private String emailAddress2 = "";
    private String homePhone = "";
    private String businessPhone = "";
    private String otherPhoneNumber = "";
    private String cellPhoneNumber = "";
    private String pagerNumber = "";
    private String faxNumber = "";
    private String lastName = "";
    private String firstName = "";
    private String middleName = "";
    private String nameSuffix = "";
    private String parsedFlag = "";
    private String billingZip = "";
    private String billingState = "";
    private String billingCity = "";
    private String billingAddr2 = "";
    private String billingDirSuffix = "";
    private String billingDirPrefix = "";
    private String billingStreetSuffix = "";
    private String billingStreet = "";
    private String billingStreetNo = "";
    /**
     * The four spouse fields at 48 to 51 take their wire names from getPropertyInfo, not from
     * these identifiers, so renaming a field leaves the element name unchanged while editing a
     * name string changes what is sent.
     */
    private String spouceSuffix = "";
    private String spouceMiddleName = "";
    private String spouceLastName = "";
    private String spoueFirstName = "";

	/**
	 * Returns the field bound to the given slot with no copying or conversion. Example:
	 * getProperty(22) returns zipCode, which stays "" until setProperty(22, value) runs.
	 */
	public Object getProperty(int property) {
			
		// One case per constant; the order of cases is free, but each constant must appear exactly
		// once and return the same field that setProperty writes for that slot.
		switch (property) {
			case ACC_PROFILE_SSN:
				return this.accProfileSSN;
			case ACC_NAME:
				return this.accName;
			case ACC_NUMBER:
				return this.accNumber;
			case OLD_INCARE_OF:
				return this.oldIncareOf;
			case OLD_ADDR1:
				return this.oldAddress1;
			case OLD_ADDR2:
				return this.oldAddress2;
			case OLD_ADDR3:
				return this.oldAddress3;
			case OLD_ZIP_CODE:
				return this.oldZipCode;
			case OLD_SMALL_BUSINESS_NO:
				return this.oldSmallBusinessNo;
			case OLD_DLNO:
				return this.oldDLNo;
			case OLD_SPOUSE_NAME:
				return this.oldSpouseName;
			case OLD_EMAIL_ADDR:
				return this.oldEmailAddress;
			case OLD_HOME_PHONE:
				return this.oldHomePhone;
			case OLD_BUSINESS_PHONE:
				return this.oldBusinessPhone;
			case OLD_OTHER_PHONE:
				return this.oldOtherPhoneNumber;
			case OLD_CELL_PHONE:
				return this.oldCellPhoneNumber;
			case OLD_PAGER_NUMBER:
				return this.oldPagerNumber;
			case OLD_FAX_NUMBER:
				return this.oldFaxNumber;
			case IN_CARE_OF:
				return this.inCareOf;
			case ADDRESS1:
				return this.address1;
			case ADDRESS2:
				return this.address2;
			case ADDRESS3:
				return this.address3;
			case ZIP_CODE:
				return this.zipCode;
			case SMALL_BUSINESS_NO:
				return this.smallBusinessNo;
			case DDL_NO:
				return this.DDLNO;
			case SPOUSE_NAME:
				return this.spouseName;
			case EMAIL_ADDR:
				return this.emailAddress;
			case EMAIL_ADDR2:
				return this.emailAddress2;
			case HOME_PHONE:
				return this.homePhone;
			case BUSINESS_PHONE:
				return this.businessPhone;
			case OTHER_PHONE_NUMBER:
				return this.otherPhoneNumber;
			case CELL_PHONE_NUMBER:
				return this.cellPhoneNumber;
			case PAGER_NUMBER:
				return this.pagerNumber;
			case FAX_NUMBER:
				return this.faxNumber;
			case LAST_NAME:
				return this.lastName;
			case FIRST_NAME:
				return this.firstName;
			case MIDDLE_NAME:
				return this.middleName;
			case NAME_SUFFIX:
				return this.nameSuffix;
			case PARSED_FLAG:
				return this.parsedFlag;
			case BILL_ZIP:
				return this.billingZip;
			case BILL_STATE:
				return this.billingState;
			case BILL_CITY:
				return this.billingCity;
			case BILL_ADDR2:
				return this.billingAddr2;
			case BILL_DIR_SUFFIX:
				return this.billingDirSuffix;
			case BILL_DIR_PREFIX:
				return this.billingDirPrefix;
			case BILL_STREET_SUFFIX:
				return this.billingStreetSuffix;
			case BILL_STREET:
				return this.billingStreet;
			case BILL_STREET_NO:
				return this.billingStreetNo;
			case SPOUSE_SUFFIX:
				return this.spouceSuffix;
			case SPOUSE_MID_NAME:
				return this.spouceMiddleName;
			case SPOUSE_LAST_NAME:
				return this.spouceLastName;
			case SPOUSE_FIRST_NAME:
				return this.spoueFirstName;
			
			// Reached for a negative index or one of 52 or more, which then returns null below.
			default:
				break;
		}
		return null;
	}

	/**
	 * Stores property.toString() in the slot's field, so any object is flattened to text:
	 * setProperty(ZIP_CODE, Integer 12345) stores "12345". Values are neither trimmed nor checked,
	 * a null property throws NullPointerException at toString for every listed slot, and an index
	 * with no case changes nothing.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case ACC_PROFILE_SSN:
				this.accProfileSSN = property.toString();
				break;
			case ACC_NAME:
				this.accName = property.toString();
				break;
			case ACC_NUMBER:
				this.accNumber = property.toString();
				break;
			case OLD_INCARE_OF:
				this.oldIncareOf = property.toString();
				break;
			case OLD_ADDR1:
				this.oldAddress1 = property.toString();
				break;
			case OLD_ADDR2:
				this.oldAddress2 = property.toString();
				break;
			case OLD_ADDR3:
				this.oldAddress3 = property.toString();
				break;
			case OLD_ZIP_CODE:
				this.oldZipCode = property.toString();
				break;
			case OLD_SMALL_BUSINESS_NO:
				this.oldSmallBusinessNo = property.toString();
				break;
			case OLD_DLNO:
				this.oldDLNo = property.toString();
				break;
			case OLD_SPOUSE_NAME:
				this.oldSpouseName = property.toString();
				break;
			case OLD_EMAIL_ADDR:
				this.oldEmailAddress = property.toString();
				break;
			case OLD_HOME_PHONE:
				this.oldHomePhone = property.toString();
				break;
			case OLD_BUSINESS_PHONE:
				this.oldBusinessPhone = property.toString();
				break;
			case OLD_OTHER_PHONE:
				this.oldOtherPhoneNumber = property.toString();
				break;
			case OLD_CELL_PHONE:
				this.oldCellPhoneNumber = property.toString();
				break;
			case OLD_PAGER_NUMBER:
				this.oldPagerNumber = property.toString();
				break;
			case OLD_FAX_NUMBER:
				this.oldFaxNumber = property.toString();
				break;
			case IN_CARE_OF:
				this.inCareOf = property.toString();
				break;
			case ADDRESS1:
				this.address1 = property.toString();
				break;
			case ADDRESS2:
				this.address2 = property.toString();
				break;
			case ADDRESS3:
				this.address3 = property.toString();
				break;
			case ZIP_CODE:
				this.zipCode = property.toString();
				break;
			case SMALL_BUSINESS_NO:
				this.smallBusinessNo = property.toString();
				break;
			case DDL_NO:
				this.DDLNO = property.toString();
				break;
			case SPOUSE_NAME:
				this.spouseName = property.toString();
				break;
			case EMAIL_ADDR:
				this.emailAddress = property.toString();
				break;
			case EMAIL_ADDR2:
				this.emailAddress2 = property.toString();
				break;
			case HOME_PHONE:
				this.homePhone = property.toString();
				break;
			case BUSINESS_PHONE:
				this.businessPhone = property.toString();
				break;
			case OTHER_PHONE_NUMBER:
				this.otherPhoneNumber = property.toString();
				break;
			case CELL_PHONE_NUMBER:
				this.cellPhoneNumber = property.toString();
				break;
			case PAGER_NUMBER:
				this.pagerNumber = property.toString();
				break;
			case FAX_NUMBER:
				this.faxNumber = property.toString();
				break;
			case LAST_NAME:
				this.lastName = property.toString();
				break;
			case FIRST_NAME:
				this.firstName = property.toString();
				break;
			case MIDDLE_NAME:
				this.middleName = property.toString();
				break;
			case NAME_SUFFIX:
				this.nameSuffix = property.toString();
				break;
			case PARSED_FLAG:
				// PARSED_FLAG keeps the text exactly as given, with no parsing to a boolean and no
				// case normalising, so readers compare against the caller's own spelling.
				this.parsedFlag = property.toString();
				break;
			case BILL_ZIP:
				this.billingZip = property.toString();
				break;
			case BILL_STATE:
				this.billingState = property.toString();
				break;
			case BILL_CITY:
				this.billingCity = property.toString();
				break;
			case BILL_ADDR2:
				this.billingAddr2 = property.toString();
				break;
			case BILL_DIR_SUFFIX:
				this.billingDirSuffix = property.toString();
				break;
			case BILL_DIR_PREFIX:
				this.billingDirPrefix = property.toString();
				break;
			case BILL_STREET_SUFFIX:
				this.billingStreetSuffix = property.toString();
				break;
			case BILL_STREET:
				this.billingStreet = property.toString();
				break;
			case BILL_STREET_NO:
				this.billingStreetNo = property.toString();
				break;
			case SPOUSE_SUFFIX:
				this.spouceSuffix = property.toString();
				break;
			case SPOUSE_MID_NAME:
				this.spouceMiddleName = property.toString();
				break;
			case SPOUSE_LAST_NAME:
				this.spouceLastName = property.toString();
				break;
			case SPOUSE_FIRST_NAME:
				// Writes spoueFirstName, the same field getProperty reads for slot 51; both
				// switches must name the same field for a value set here to read back.
				this.spoueFirstName = property.toString();
				break;
		}

	}

	/**
	 * Fills the caller's PropertyInfo for one slot instead of returning a value, setting the
	 * element name and PropertyInfo.STRING_CLASS for every listed slot, which matches the String
	 * fields. Example: slot 22 yields type STRING_CLASS and name ZipCode.
	 */
	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {
		
		switch (propertyId) {
			case ACC_PROFILE_SSN:
				info.type = PropertyInfo.STRING_CLASS;
				// These strings are the element names exchanged with the service, so they must
				// match its schema character for character, including case; constant and field
				// names play no part on the wire.
				info.name = "AccountProfileSSN";
				break;
			case ACC_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AccountName";
				break;
			case ACC_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "AccountNumber";
				break;
			case OLD_INCARE_OF:
				info.type = PropertyInfo.STRING_CLASS;
				// OLD names are mostly the plain name with OLD in front, as OLDAddress1 beside
				// Address1, but OLDIncareOf beside InCareOf differs in case, so do not build one
				// name from the other.
				info.name = "OLDIncareOf";
				break;
			case OLD_ADDR1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDAddress1";
				break;
			case OLD_ADDR2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDAddress2";
				break;
			case OLD_ADDR3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDAddress3";
				break;
			case OLD_ZIP_CODE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDZipCode";
				break;
			case OLD_SMALL_BUSINESS_NO:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDSmallBusinessNo";
				break;
			case OLD_DLNO:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDDLNo";
				break;
			case OLD_SPOUSE_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDSpouseName";
				break;
			case OLD_EMAIL_ADDR:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDEmailAddress";
				break;
			case OLD_HOME_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDHomePhone";
				break;
			case OLD_BUSINESS_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDBusinessPhone";
				break;
			case OLD_OTHER_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDOtherPhoneNumber";
				break;
			case OLD_CELL_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDCellPhoneNumber";
				break;
			case OLD_PAGER_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDPagerNumber";
				break;
			case OLD_FAX_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OLDFaxNumber";
				break;
			case IN_CARE_OF:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "InCareOf";
				break;
			case ADDRESS1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address1";
				break;
			case ADDRESS2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address2";
				break;
			case ADDRESS3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Address3";
				break;
			case ZIP_CODE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ZipCode";
				break;
			case SMALL_BUSINESS_NO:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SmallBusinessNo";
				break;
			case DDL_NO:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "DDLNO";
				break;
			case SPOUSE_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SpouseName";
				break;
			case EMAIL_ADDR:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EmailAddress";
				break;
			case EMAIL_ADDR2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EmailAddress2";
				break;
			case HOME_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "HomePhone";
				break;
			case BUSINESS_PHONE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BusinessPhone";
				break;
			case OTHER_PHONE_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "OtherPhoneNumber";
				break;
			case CELL_PHONE_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "CellPhoneNumber";
				break;
			case PAGER_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "PagerNumber";
				break;
			case FAX_NUMBER:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FaxNumber";
				break;
			
			case LAST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "LastName";
				break;
			case FIRST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "FirstName";
				break;
			case MIDDLE_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MiddleName";
				break;
				
			case NAME_SUFFIX:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "NameSuffix";
				break;
			// ParsedFlag is sent as a string element, matching the String field and the toString
			// write in setProperty.
			case PARSED_FLAG:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ParsedFlag";
				break;
			case BILL_ZIP:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingZip";
				break;
			case BILL_STATE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingState";
				break;
			case BILL_CITY:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingCity";
				break;
			case BILL_ADDR2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingAddr2";
				break;
			case BILL_DIR_SUFFIX:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingDirSuffix";
				break;
			case BILL_DIR_PREFIX:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingDirPrefix";
				break;
			case BILL_STREET_SUFFIX:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingStreetSuffix";
				break;
			case BILL_STREET:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingStreet";
				break;
			case BILL_STREET_NO:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "BillingStreetNo";
				break;
				
			case SPOUSE_SUFFIX:
				info.type = PropertyInfo.STRING_CLASS;
				// Slots 48 to 51 go out as SpouceSuffix, SpouceMiddleName, SpouceLastName and
				// SpoueFirstName exactly as written here; any code matching elements by name must
				// use these strings.
				info.name = "SpouceSuffix";
				break;
			case SPOUSE_MID_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SpouceMiddleName";
				break;
			case SPOUSE_LAST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SpouceLastName";
				break;
			case SPOUSE_FIRST_NAME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "SpoueFirstName";
				break;
		// An unlisted slot sets neither type nor name, so info keeps whatever the caller put in
		// it.
		default:
			break;
		}

	}

	/**
	 * Returns the fixed 52 rather than counting fields that were set, so every slot is reported
	 * each time, including ones still holding the empty-string default.
	 */
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	
}
