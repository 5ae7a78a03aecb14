/*
 * Carries the values for one account member entry as plain fields with matching getters and
 * setters and no logic between them. Amounts come in two forms: balance, past due and PPM amount
 * paid are strings, while dm_Balance and shareAmount are doubles, and no conversion between the
 * two forms happens here. Several fields start with explicit defaults, so readers can tell whether
 * they were ever set.
 */
package com.cyradex.smartapps.pojo;

public class AccountMember 
{
	private String name;
	private String accStatus;
	private boolean secondaryAccount;
	private String dueDate;
	private String balance;
	private double dm_Balance;
	/**
	 * Starts at -1, which sets it apart from the default of 0 that checkCode and ccallow get.
	 */
	private int dmStatus = -1;
	private double shareAmount;
	private String memberSep;
	/**
	 * These text fields start as null, so callers must null-check them before use.
	 */
	private String serviceAddr = null;
	private String disconnectdate = null;
	private String cutoffdate = null;
	private String meter = null;
	private boolean outage = false;
	private String location = null;
	private String amrID = null;
	private String emailAddr = null;
	private String statusCode = null;
	/**
	 * invoiceExist and servType start at 0. An explicit set of 0 gives the same value, so "unset"
	 * and "zero" cannot be told apart.
	 */
	private int invoiceExist = 0;
	private int servType = 0;
	private String pastDue = null;
	private String ppmPaymentLabel = null;
	/**
	 * ppmAmtPaid and sedcPPM start as empty strings rather than null, unlike the text fields
	 * above.
	 */
	private String ppmAmtPaid = "";
	private String sedcPPM = "";
	/**
	 * With no initializer, checkCode and ccallow default to 0.
	 */
	private int checkCode;
	private int ccallow;
	
	public void setMemberSep(String memberSep)
	{
		this.memberSep = memberSep;
	}
	public String getMemberSep()
	{
		return this.memberSep;
		
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
		
	}
	public void setAccStatus(String accStatus)
	{
		this.accStatus = accStatus;
	}
	public String getAccStatus()
	{
		return this.accStatus;
		
	}
	
	public void setDueDate(String dueDate)
	{
		this.dueDate = dueDate;
	}
	public String getDueDate()
	{
		return this.dueDate;		
	}
	
	public void setBalance(String balance)
	{
		this.balance = balance;
	}
	public String getBalance()
	{
		return this.balance;		
	}
	
	public void setDm_Balance(double dm_Balance)
	{
		this.dm_Balance = dm_Balance;
	}
	public double getDm_Balance()
	{
		return this.dm_Balance;		
	}
	
	public void setDmStatus(int dmStatus)
	{
		this.dmStatus = dmStatus;
	}
	public int getDmStatus()
	{
		return this.dmStatus;		
	}
	
	public void setServiceAddr(String serviceAddr)
	{
		this.serviceAddr = serviceAddr;
	}
	public String getServiceAddr()
	{
		return this.serviceAddr;		
	}
	
	public void setShareAmount(double shareAmount)
	{
		this.shareAmount = shareAmount;
	}
	public double getShareAmount()
	{
		return this.shareAmount;
		
	}
	
	public void setMeter(String meter)
	{
		this.meter = meter;
	}
	public String getMeter()
	{
		return this.meter;
		
	}
	
	public void setOutage(boolean outage)
	{
		this.outage = outage;
	}
	/**
	 * The boolean getter is named getOutage rather than isOutage, and callers must use that name.
	 */
	public boolean getOutage()
	{
		return this.outage;
		
	}
	
	public void setLocation(String location)
	{
		this.location = location;
	}
	public String getLocation()
	{
		return this.location;
		
	}
	
	/**
	 * The accessor names use AMRID while the field is amrID, so callers use the capitalized
	 * spelling.
	 */
	public void setAMRID(String amrID)
	{
		this.amrID = amrID;
	}
	public String getAMRID()
	{
		return this.amrID;
		
	}
	
	public void setCheckCode(int checkCode)
	{
		this.checkCode = checkCode;
	}
	public int getCheckCode()
	{
		return this.checkCode;
		
	}
	
	public void setSecondaryAccount(boolean secondaryAccount)
	{
		this.secondaryAccount = secondaryAccount;
	}
	public boolean getSecondaryAccount()
	{
		return this.secondaryAccount;
		
	}
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}
	public String getStatusCode()
	{
		return this.statusCode;		
	}
	
	public void setEmailAddr(String emailAddr)
	{
		this.emailAddr = emailAddr;
	}
	public String getEmailAddr()
	{
		return this.emailAddr;		
	}
	
	/**
	 * The accessors spell the name PPMAmtPaid and the field is ppmAmtPaid. The getter returns an
	 * empty string until a value is set.
	 */
	public void setPPMAmtPaid(String ppmAmtPaid)
	{
		this.ppmAmtPaid = ppmAmtPaid;
	}
	public String getPPMAmtPaid()
	{
		return this.ppmAmtPaid;		
	}
	
	public void setPPMPaymentLabel(String ppmPaymentLabel)
	{
		this.ppmPaymentLabel = ppmPaymentLabel;
	}
	public String getPPMPaymentLabel()
	{
		return this.ppmPaymentLabel;		
	}
	
	public void setSEDCPPM(String sedcPPM)
	{
		this.sedcPPM = sedcPPM;
	}
	public String getSEDCPPM()
	{
		return this.sedcPPM;		
	}
	
	public void setPastDue(String pastDue)
	{
		this.pastDue = pastDue;
	}
	public String getPastDue()
	{
		return this.pastDue;		
	}
	
	public void setServType(int servType)
	{
		this.servType = servType;
	}
	public int getServType()
	{
		return this.servType;		
	}
	
	public void setInvoiceExist(int invoiceExist)
	{
		this.invoiceExist = invoiceExist;
	}
	public int getInvoiceExist()
	{
		return this.invoiceExist;		
	}
	public int getCcallow() {
		return ccallow;
	}
	public void setCcallow(int ccallow) {
		this.ccallow = ccallow;
	}
	/**
	 * The cutoff and disconnect dates are stored as plain strings and stay null until set.
	 */
	public String getCutoffdate() {
		return cutoffdate;
	}
	public void setCutoffdate(String cutoffdate) {
		this.cutoffdate = cutoffdate;
	}
	
	public String getDisconnectdate() {
		return disconnectdate;
	}
	public void setDisconnectdate(String disconnectdate) {
		this.disconnectdate = disconnectdate;
	}
	
	
}
