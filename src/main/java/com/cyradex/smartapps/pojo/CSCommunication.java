/*
 * Holds one message as five String fields. casnbr and userName have setters only, so code outside
 * can write them but never read them back.
 */
package com.cyradex.smartapps.pojo;

/**
 * One message of a customer support case's conversation.
 */
public class CSCommunication
{
	private String casnbr;
	private String userName;
	private String type;
	private String msgDate;
	private String msg;

	public void setCasnbr(String casnbr) {
		this.casnbr = casnbr;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The date is kept as text as received; no date parsing happens here.
	 */
	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
