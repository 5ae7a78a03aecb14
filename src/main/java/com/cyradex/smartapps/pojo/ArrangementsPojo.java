/*
 * Keeps the current list of arrangement summaries in a singleton created on first use. The list
 * starts null and setArrangementItems replaces it as a whole. There is no clear method to reset
 * the instance.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

public class ArrangementsPojo 
{

	private static ArrangementsPojo arrangementsPojo = null;
	private ArrayList<ArrangementItem> arrangementItems = null;
	private Context context = null;
	
	private ArrangementsPojo(Context context) 
	{
		this.context = context;
	}
	
	public static ArrangementsPojo getArrangementsPojo(Context context)
	{
		if(arrangementsPojo == null)
			arrangementsPojo = new ArrangementsPojo(context);
		return arrangementsPojo;
	}
	
	public ArrayList<ArrangementItem> getArrangementItems() 
	{
		return arrangementItems;
	}

	public void setArrangementItems(ArrayList<ArrangementItem> arrangementItems) 
	{
		this.arrangementItems = arrangementItems;
	}

}
