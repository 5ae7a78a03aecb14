/*
 * Holds one entry fixed at construction: the constructor takes all seven values at once and only
 * getters follow, so changing an entry means building a new object.
 */
package com.cyradex.smartapps.pojo;

import java.util.List;

/**
 * One PPM history entry of the bill history, with its charge lines. Values are kept as text as
 * received.
 */
public class ViewBillPPM
{
	private String ppmDate;
	private String ppmReadDate;
	private String ppmKwh;
	private String chargeTotal;
	private String ppmBalance;
	private String amount;
	private List<ViewBillPPMDetail> chargeList;

	public ViewBillPPM(String ppmDate, String ppmReadDate, String ppmKwh, String chargeTotal,
			String ppmBalance, String amount, List<ViewBillPPMDetail> chargeList)
	{
		this.ppmDate = ppmDate;
		this.ppmReadDate = ppmReadDate;
		this.ppmKwh = ppmKwh;
		this.chargeTotal = chargeTotal;
		this.ppmBalance = ppmBalance;
		this.amount = amount;
		// The list is kept as the same reference the caller passed, so later changes to that list
		// show through getChargeList.
		this.chargeList = chargeList;
	}

	public String getPpmDate() {
		return ppmDate;
	}

	public String getPpmReadDate() {
		return ppmReadDate;
	}

	public String getPpmKwh() {
		return ppmKwh;
	}

	public String getChargeTotal() {
		return chargeTotal;
	}

	public String getPpmBalance() {
		return ppmBalance;
	}

	public List<ViewBillPPMDetail> getChargeList() {
		return chargeList;
	}
}
