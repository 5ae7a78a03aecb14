/*
 * Shares the detail items of one arrangement across the app through a singleton created on first
 * use, together with the number of the arrangement those items belong to. There is no clear method
 * and the static field is private, so the same instance stays in place for the life of the
 * process.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

public class ArrangementDetailsPojo 
{
	private static ArrangementDetailsPojo arrangementsDtlsPojo = null;
	private ArrayList<ArrangementDetailsItem> arrangementDtlsItems = null;
	private Context context = null;
	/**
	 * Defaults to 0 until set. It is the same int type as ArrangementItem.arrangeNbr.
	 */
	private int arrangeNbr;
	
	private ArrangementDetailsPojo(Context context) 
	{
		this.context = context;
	}
	
	public static ArrangementDetailsPojo getArrangementsDtlsPojo(Context context)
	{
		if(arrangementsDtlsPojo == null)
			arrangementsDtlsPojo = new ArrangementDetailsPojo(context);
		return arrangementsDtlsPojo;
	}
	
	public ArrayList<ArrangementDetailsItem> getArrangementDtlsItems() {
		return arrangementDtlsItems;
	}

	public void setArrangementDtlsItems(
			ArrayList<ArrangementDetailsItem> arrangementDtlsItems) {
		this.arrangementDtlsItems = arrangementDtlsItems;
	}
	
	public int getArrangeNbr() {
		return arrangeNbr;
	}
	
	public void setArrangeNbr(int arrangeNbr) {
		this.arrangeNbr = arrangeNbr;
	}
}
