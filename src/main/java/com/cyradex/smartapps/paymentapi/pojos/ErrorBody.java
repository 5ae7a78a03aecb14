/*
 * Maps an error reply's JSON onto four fields, keyed by the SerializedName values rather than the
 * Java names. The fields are package-private, so other classes in this package can read them
 * without the getters. An absent ErrorCode leaves errCode at 0.
 */
package com.cyradex.smartapps.paymentapi.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorBody {

	@Expose()
	@SerializedName("CustomerAccountNumber")
	String acctNmbr;
	
	@Expose()
	@SerializedName("CardAccountNumber")
	String cardNo;
	
	@Expose()
	@SerializedName("ErrorMessage")
	String errMsg;
	
	@Expose()
	@SerializedName("ErrorCode")
	long errCode;

	public String getAcctNmbr() {
		return acctNmbr;
	}

	public void setAcctNmbr(String acctNmbr) {
		this.acctNmbr = acctNmbr;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public long getErrCode() {
		return errCode;
	}

	public void setErrCode(long errCode) {
		this.errCode = errCode;
	}
	
}
