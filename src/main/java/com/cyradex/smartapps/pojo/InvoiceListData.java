package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds one shared invoice list for the whole app through a static instance.
 */
public class InvoiceListData
{
	private static InvoiceListData invoiceListData = null;
	private Context context = null;
	/**
	 * Starts empty, so a screen reading the list before any invoices were parsed sees no rows.
	 */
	private ArrayList<InvoiceItem> invoiceList = new ArrayList<InvoiceItem>();

	private InvoiceListData(Context context)
	{
		this.context = context;
	}

	/**
	 * The context is kept only from the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static InvoiceListData getInvoiceListData(Context context)
	{
		// Not synchronized, so two threads making the first call together may each build an
		// instance.
		if(invoiceListData == null)
			invoiceListData = new InvoiceListData(context);
		return invoiceListData;
	}

	/**
	 * Drops only the static reference, so the next get builds an empty instance.
	 */
	public void clearInvoiceListData()
	{
		// A reference fetched earlier still holds the old list. Only later gets see the new, empty
		// instance.
		invoiceListData = null;
	}

	public ArrayList<InvoiceItem> getInvoiceList() {
		return invoiceList;
	}

	public void setInvoiceList(ArrayList<InvoiceItem> invoiceList) {
		// This replaces the list reference. A list taken from the getter before the call no longer
		// belongs to this instance.
		this.invoiceList = invoiceList;
	}
}
