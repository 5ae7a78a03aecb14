/*
 * Carries a case number, three integer codes, a subject, a message and a report time as seven
 * ksoap2 slots: four integers at 0 to 3 and three strings at 4 to 6. setProperty parses the
 * integers from text and wraps Subject and Message in CDATA markers, so getProperty returns the
 * wrapped text rather than what was passed in.
 */
package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class CSCase_ReplyUpdate  implements KvmSerializable {
	
	// SOAP Input Parameters - Array indexing starts with 0
	public static final int CASENBR = 0;
	public static final int CATEGORY = 1;
	public static final int PRIORITY = 2;
	public static final int STATUS = 3;
	public static final int SUBJECT = 4;
	public static final int MESSAGE = 5;
	public static final int REPORTDATETIME = 6;
	public static final int PARAM_COUNT = 7;
	 
	private int CaseNbr;
	private int Category;
	private int Priority;
	private int Status;
	private String Subject;
	private String Message;
	private String ReportDateTime;

	public Object getProperty(int property) {
				
		switch (property) {
			case CASENBR:
				return this.CaseNbr;
			case CATEGORY:
				return this.Category;
			case PRIORITY:
				return this.Priority;
			case STATUS:
				return this.Status;
			case SUBJECT:
				return this.Subject;
			case MESSAGE:
				return this.Message;
			case REPORTDATETIME:
				return this.ReportDateTime;
			default:
				break;
		}
		return null;
	}

	public void setProperty(int index, Object property) {
		switch (index) {
			case CASENBR:
				// Integer slots go through Integer.parseInt on toString, so non-numeric or padded
				// text throws NumberFormatException and null throws NullPointerException; an unset
				// slot reads as 0.
				this.CaseNbr = Integer.parseInt(property.toString());
				break;
			case CATEGORY:
				this.Category = Integer.parseInt(property.toString());
				break;
			case PRIORITY:
				this.Priority = Integer.parseInt(property.toString());
				break;
			case STATUS:
				this.Status = Integer.parseInt(property.toString());
				break;
			case SUBJECT:
				// Subject and Message are the only slots that accept null, storing an empty
				// string. Otherwise the text is trimmed and wrapped: "  Late bill " becomes
				// "<![CDATA[Late bill]]>". Calling setProperty again with the stored value wraps
				// it a second time.
				if (property != null) {
					this.Subject = "<![CDATA[" + property.toString().trim() + "]]>";
				} else {
					this.Subject = "";
				}
				break;
			case MESSAGE:
				if (property != null) {
					this.Message = "<![CDATA[" + property.toString().trim() + "]]>";
				} else {
					this.Message = "";
				}
				break;
			case REPORTDATETIME:
				// ReportDateTime is stored as given, with no trim, parsing or format check.
				this.ReportDateTime = property.toString();
				break;
		}

	}

	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {
		
		switch (propertyId) {
			case CASENBR:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "CaseNbr";
				break;
				
			case CATEGORY:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Category";
				break;
			case PRIORITY:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Priority";
				break;
			case STATUS:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Status";
				break;
			case SUBJECT:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Subject";
				break;
			case MESSAGE:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Message";
				break;
			case REPORTDATETIME:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ReportDateTime";
				break;
		default:
			break;
		}

	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

}
