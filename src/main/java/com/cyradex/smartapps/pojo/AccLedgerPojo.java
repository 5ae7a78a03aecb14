/*
 * Holds one process-wide ledger item list in a singleton that is created on first use. Callers
 * fetch the instance and then set or read the list. clearLedgerData drops the static reference, so
 * the next getAccLedgerPojo call builds a new holder whose list is null.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

public class AccLedgerPojo
{
	private static AccLedgerPojo accLedgerPojo = null;
	private Context context = null;
	private ArrayList<AccLedgerListItem> ledgerItems = null;
	
	private AccLedgerPojo(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * The context only matters on the first call, when the instance is built. Later calls return
	 * the existing holder and ignore their argument.
	 */
	public static AccLedgerPojo getAccLedgerPojo(Context context)
	{
		if(accLedgerPojo == null)
			accLedgerPojo = new AccLedgerPojo(context);
		return accLedgerPojo;
	}
	
	public void clearLedgerData()
	{
		accLedgerPojo = null;
	}

	public ArrayList<AccLedgerListItem> getLedgerItems() {
		return ledgerItems;
	}

	public void setLedgerItems(ArrayList<AccLedgerListItem> ledgerItems) {
		this.ledgerItems = ledgerItems;
	}
}
