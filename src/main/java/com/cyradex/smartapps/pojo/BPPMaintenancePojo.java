/*
 * Keeps a single isSSLEnabled flag in a singleton created on first use. The flag starts false and
 * lives only in memory, so it is false again in each new process.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;

public class BPPMaintenancePojo 
{

	/**
	 * The field has the same name as the class. In expressions such as the null test, the name
	 * refers to the field; after new, it refers to the class.
	 */
	private static BPPMaintenancePojo BPPMaintenancePojo = null;
	private Context context = null;
	private boolean isSSLEnabled = false;
	
	
	private BPPMaintenancePojo(Context context) 
	{
		this.context = context;
	}
	
	
	public static BPPMaintenancePojo getBPPMaintenancePojo(Context context)
	{
		if(BPPMaintenancePojo == null)
			BPPMaintenancePojo = new BPPMaintenancePojo(context);
		return BPPMaintenancePojo;
	}
	
	public boolean getisSSLEnabled() {
		return isSSLEnabled;
	}

	public void setisSSLEnabled(boolean isSSLEnabled) {
		this.isSSLEnabled = isSSLEnabled;
	}


}
