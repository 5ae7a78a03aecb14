package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shared details of the last invoice asked for: its member separators and their amounts, through a
 * static instance.
 */
public class InvoiceDtlsData
{
	private static InvoiceDtlsData invoiceDtlsData = null;
	private Context context = null;
	/**
	 * Starts empty, so the details dialog shows no rows when nothing was parsed.
	 */
	private ArrayList<InvoiceMbrsep> invoiceMbrseps = new ArrayList<InvoiceMbrsep>();

	private InvoiceDtlsData(Context context)
	{
		this.context = context;
	}

	/**
	 * The context is kept only from the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static InvoiceDtlsData getInvoiceDtlsData(Context context)
	{
		// Not synchronized, so two threads making the first call together may each build an
		// instance.
		if(invoiceDtlsData == null)
			invoiceDtlsData = new InvoiceDtlsData(context);
		return invoiceDtlsData;
	}

	/**
	 * Drops only the static reference, so the next get builds an empty instance.
	 */
	public void clearInvoiceDtlsData()
	{
		// A reference fetched earlier still holds the old list. Only later gets see the new, empty
		// instance.
		invoiceDtlsData = null;
	}

	public ArrayList<InvoiceMbrsep> getInvoiceMbrseps() {
		return invoiceMbrseps;
	}

	public void setInvoiceMbrseps(ArrayList<InvoiceMbrsep> invoiceMbrseps) {
		// This replaces the list reference. A list taken from the getter before the call no longer
		// belongs to this instance.
		this.invoiceMbrseps = invoiceMbrseps;
	}
}
