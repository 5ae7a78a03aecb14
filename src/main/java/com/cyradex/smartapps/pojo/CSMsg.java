package com.cyradex.smartapps.pojo;

import java.io.Serializable;

/**
 * One customer support case of the member communications. Serializable, so it travels in bundles
 * between the case list, the case details and the reply dialog.
 */
public class CSMsg implements Serializable
{
	/**
	 * A fixed id, so a case written into a bundle and read back by the same build always matches.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The case number; 0 until set.
	 */
	private int ref_no;
	/**
	 * The text fields are null until set and pass through the bundle as they are.
	 */
	private String category;
	private String priority;
	private String subject;
	private String status;
	private String timeStamp;

	public int getRef_no() {
		return ref_no;
	}

	public void setRef_no(int ref_no) {
		this.ref_no = ref_no;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
