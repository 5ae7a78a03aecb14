/*
 * Holds the data for an arrangement email as seven indexed fields for KvmSerializable: installment
 * count, first and final due dates, the membersep number, two email addresses and the arrangement
 * amount. getPropertyCount reports seven, getPropertyInfo gives each index its wire name and type,
 * getProperty returns the field, and setProperty fills it from an incoming value by index.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class SendMailInfo implements KvmSerializable {
	
	public static final int TOTAL_INSTALLMENTS = 0;
	public static final int FIRST_INSTALLMENT_DUEDT = 1;
	public static final int FINAL_INSTALLMENT_DUEDT = 2;
	public static final int MBRSEP = 3;
	public static final int EMAIL1 = 4;
	public static final int EMAIL2 = 5;
	public static final int ARRANGEMENT_AMOUNT = 6;
	
	/**
	 * Seven indices, 0 to 6, matching the seven cases in each switch.
	 */
	public static final int PARAM_COUNT = 7;
	
	private int totalInstallments;
	private String firstInstllmntDueDt;
	private String finalInstallmntDueDt;
	private long membersep;
	private String email1;
	private String email2;
	private String arrangmntAmount;
	
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case TOTAL_INSTALLMENTS:
			return this.totalInstallments;
		case FIRST_INSTALLMENT_DUEDT:
			return this.firstInstllmntDueDt;
		case  FINAL_INSTALLMENT_DUEDT:
			return this.finalInstallmntDueDt;
		case  MBRSEP:
			return this.membersep;
		case  EMAIL1:
			return this.email1;
		case  EMAIL2:
			return this.email2;
		case  ARRANGEMENT_AMOUNT:
			return this.arrangmntAmount;
		default:
			break;
		}
		// Any index outside 0 to 6 yields null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case TOTAL_INSTALLMENTS:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "TotalInstallments";
			break;
		case  FIRST_INSTALLMENT_DUEDT:
			// Both due dates are advertised as OBJECT_CLASS while being stored as Strings.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "FirstInstallmentDueDate";
			break;
		case  FINAL_INSTALLMENT_DUEDT:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "FinalInstallmentDueDate";
			break;
		case  MBRSEP:
			info.type = PropertyInfo.LONG_CLASS;
			// The membersep field is sent under the name "MbrSep".
			info.name = "MbrSep";
			break;
		case  EMAIL1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email1";
			break;
		case  EMAIL2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email2";
			break;
			
		case  ARRANGEMENT_AMOUNT:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ArrangementAmount";
			break;
		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case TOTAL_INSTALLMENTS:
			// Two fields are parsed from text: "12" gives the int 12 here, and the MBRSEP case
			// parses a long. A value like "12.0", or one beyond the int range, throws
			// NumberFormatException.
			this.totalInstallments = Integer.parseInt(value.toString());
			break;
		case FIRST_INSTALLMENT_DUEDT:
			this.firstInstllmntDueDt = value.toString();
			break;

		case FINAL_INSTALLMENT_DUEDT:
			this.finalInstallmntDueDt = value.toString();
			break;

		case MBRSEP:
			this.membersep =  Long.parseLong(value.toString());
			break;
		case EMAIL1:
			this.email1 = value.toString();
			break;
		case EMAIL2:
			this.email2 = value.toString();
			break;
			
		case ARRANGEMENT_AMOUNT:
			// The amount stays text, so "250.00" keeps its two decimals.
			this.arrangmntAmount = value.toString();
			break;
		default:
			break;
		}


	}

}
