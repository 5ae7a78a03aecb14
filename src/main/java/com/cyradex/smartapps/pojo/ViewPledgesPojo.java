package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shared list of the member's pledges, through a static instance.
 */
public class ViewPledgesPojo
{
	private static ViewPledgesPojo viewPledgesPojo = null;
	private Context context = null;
	/**
	 * Stays null until setViewPledgesItems is called. A reference to the instance taken before
	 * clearViewPledgesData still sees its old list.
	 */
	private ArrayList<ViewPledgesItem> viewPledgesItems = null;

	private ViewPledgesPojo(Context context)
	{
		this.context = context;
	}

	/**
	 * The context is kept only from the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ViewPledgesPojo getViewPledgesPojo(Context context)
	{
		if(viewPledgesPojo == null)
			viewPledgesPojo = new ViewPledgesPojo(context);
		return viewPledgesPojo;
	}

	/**
	 * Drops only the static reference, so the next get builds an empty instance whose list is
	 * null; the readers count a null list as no pledges.
	 */
	public void clearViewPledgesData()
	{
		viewPledgesPojo = null;
	}

	public ArrayList<ViewPledgesItem> getViewPledgesItems() {
		return viewPledgesItems;
	}

	public void setViewPledgesItems(ArrayList<ViewPledgesItem> viewPledgesItems) {
		// The list is stored as given, not copied, so later changes by the caller show here.
		this.viewPledgesItems = viewPledgesItems;
	}
}
