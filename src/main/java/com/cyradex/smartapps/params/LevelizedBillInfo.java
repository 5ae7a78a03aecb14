/*
 * Packs one levelized-bill entry into eight indexed fields for KvmSerializable: location, edit
 * type, review month, amount, bill date, bill type, code and memberSep. The serializer learns the
 * count from getPropertyCount, the element name and type of each index from getPropertyInfo, and
 * the value from getProperty. setProperty stores incoming values by the same index, so the
 * constants must stay in step across all three switches.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class LevelizedBillInfo implements KvmSerializable {
	
	/*Location
	EditType
	BillReviewMonth 
	BillAmount
	BillDate
	BillType
	Code
	MemberSep*/
	
	public static final int LOCATION = 0;
	public static final int EDIT_TYPE = 1;
	public static final int BILL_REVIEWMONTH = 2;
	public static final int BILL_AMOUNT = 3;
	public static final int BILL_DATE = 4;
	public static final int BILL_TYPE = 5;
	public static final int CODE = 6;
	public static final int MBR_SEP = 7;
	/**
	 * Eight indices, 0 to 7; each switch must keep a case per index for this count to hold.
	 */
	public static final int PARAM_COUNT = 8;
	
	
	private String location;
	private String editType;
	private String billReviewMonth;
	/**
	 * The amount is kept as text, so no rounding or number parsing happens here, and "125.50" goes
	 * out exactly as given.
	 */
	private String billAmount;
	private String billDate;
	private String billType;
	private String code;
	private long memberSep;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case LOCATION:
			return this.location;
		case  EDIT_TYPE:
			return this.editType;
		case  BILL_REVIEWMONTH:
			return this.billReviewMonth;
		case  BILL_AMOUNT:
			return this.billAmount;
		case  BILL_DATE:
			return this.billDate;
		case  BILL_TYPE:
			return this.billType;
		case  CODE:
			return this.code;
		case  MBR_SEP:
			return this.memberSep;
		default:
			break;
		}
		// Indices outside 0 to 7 fall through to null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case LOCATION:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Location";
			break;
		case  EDIT_TYPE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EditType";
			break;
		case  BILL_REVIEWMONTH:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillReviewMonth";
			break;
		case  BILL_AMOUNT:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillAmount";
			break;
		case  BILL_DATE:
			// BillDate is advertised as OBJECT_CLASS although the stored value is the String
			// written by setProperty.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "BillDate";
			break;
		case  BILL_TYPE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BillType";
			break;
		case  CODE:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Code";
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
		case LOCATION:
			this.location = value.toString();
			break;
		case EDIT_TYPE:
			this.editType = value.toString();
			break;

		case BILL_REVIEWMONTH:
			this.billReviewMonth = value.toString();
			break;

		case BILL_AMOUNT:
			this.billAmount = value.toString();
			break;
		case BILL_DATE:
			this.billDate = value.toString();
			break;
		case BILL_TYPE:
			this.billType = value.toString();
			break;
		case CODE:
			this.code = value.toString();
			break;
		case MBR_SEP:
			// Only this case parses: "77" becomes 77, while empty or non-numeric text throws
			// NumberFormatException before memberSep is assigned.
			this.memberSep = Long.parseLong(value.toString());
			break;
		default:
			break;
		}


	}

}
