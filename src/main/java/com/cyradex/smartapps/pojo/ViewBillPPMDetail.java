package com.cyradex.smartapps.pojo;

/**
 * One charge line of a PPM bill: its amount and description, kept as text as received.
 */
public class ViewBillPPMDetail
{
	private String amount;
	private String description;

	/**
	 * Both values are stored as passed, null included. Nothing is parsed.
	 */
	public ViewBillPPMDetail(String amount, String description)
	{
		this.amount = amount;
		this.description = description;
	}

	public String getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}
}
