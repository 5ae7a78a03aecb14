/*
 * Holds one list entry as three unchecked text fields (title, body and date), each null until its
 * setter runs.
 */
package com.cyradex.smartapps.pojo;

/**
 * One entry of the notification and offline message lists.
 */
public class NotificationModel
{
	private String title;
	private String notification;
	/**
	 * Stored as text, so this class neither parses nor compares dates.
	 */
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
