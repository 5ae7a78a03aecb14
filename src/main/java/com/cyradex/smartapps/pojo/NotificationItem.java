/*
 * Holds one notification as three text fields, each with a getter and setter. The setters store
 * any value, null included, and nothing is derived from them.
 */
package com.cyradex.smartapps.pojo;

/**
 * One notification of the member communications.
 */
public class NotificationItem
{
	private String messageSubject;
	private String messageText;
	/**
	 * Kept as text; no parsing or date ordering happens here.
	 */
	private String messageDate;

	public String getMessageSubject() {
		return messageSubject;
	}

	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}
}
