package com.cyradex.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

/**
 * One account of a GetConvFee request: the member separator and the amount to pay on it, written
 * as MbrSep and PaymentAmount.
 */
public class Accountdetails implements KvmSerializable{

	// SOAP Input Parameters - Array indexing starts with 0
	public static final int MBRSEP = 0;
	/**
	 * The indexes set the order in which properties are written. PARAM_COUNT must equal the number
	 * of cases handled below.
	 */
	public static final int PAYMENT_AMOUNT = 1;
	public static final int PARAM_COUNT = 2;

	private String mbrSep;
	private double paymentAmount;

	public Object getProperty(int property) {

		switch (property) {
			case MBRSEP:
				return this.mbrSep;
			case PAYMENT_AMOUNT:
				// The double is autoboxed; the envelope writes its text form, e.g. 25.5.
				return this.paymentAmount;
			default:
				break;
		}
		// Any other index yields null.
		return null;
	}

	/**
	 * An unknown index is ignored. A null property throws NullPointerException from toString(),
	 * and a non-numeric amount throws NumberFormatException.
	 */
	public void setProperty(int index, Object property) {
		switch (index) {
			case MBRSEP:
				this.mbrSep = property.toString();
				break;
			case PAYMENT_AMOUNT:
				// The value is parsed from its text form, so a Double or a numeric String works.
				this.paymentAmount = Double.parseDouble(property.toString());
				break;
		}

	}

	/**
	 * These names become the XML element names, so renaming one changes the request.
	 */
	public void getPropertyInfo(int propertyId, Hashtable arg1, PropertyInfo info) {

		switch (propertyId) {
			case MBRSEP:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "MbrSep";
				break;

			case PAYMENT_AMOUNT:
				info.type = Double.class;
				info.name = "PaymentAmount";
				break;

		default:
			break;
		}

	}

	public int getPropertyCount() {
		return PARAM_COUNT;
	}

}
