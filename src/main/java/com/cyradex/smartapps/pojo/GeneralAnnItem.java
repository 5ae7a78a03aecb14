/*
 * Holds one announcement as four text fields. Each has a plain getter and setter with no checks,
 * so every field stays null until its setter runs.
 */
package com.cyradex.smartapps.pojo;

/**
 * One general announcement of the member communications.
 */
public class GeneralAnnItem
{
	private String messageSubject;
	private String messageText;
	/**
	 * Kept as text exactly as given; nothing here parses or checks the date.
	 */
	private String messageDate;
	/**
	 * Stored as plain text; this class does not check that it forms a valid link.
	 */
	private String messageUrl;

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

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}
}
