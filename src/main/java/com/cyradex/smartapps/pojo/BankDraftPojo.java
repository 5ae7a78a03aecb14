/*
 * Holds bank draft details in a singleton created on first use: transit number, account number,
 * bank name, account type, name of account, draft code, cycle and the draftDateEnable flag. The
 * context is captured only when the instance is first created. Every field starts null, 0 or
 * false, and there is no clear method, so values set once stay visible to later readers in the
 * same process.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;

public class BankDraftPojo 
{
	private static BankDraftPojo bankDraftPojo=null;
	private Context context=null;
	private String bankTansitNumber;
	private String bankAccountNumber;
	private String bankName;
	/**
	 * Defaults to 0 until setAccountType is called.
	 */
	private int accountType;
	private String nameOfAccount;
	private String draftCode;
	private String cycle;
	private boolean draftDateEnable;
	
	
	
	
	public static BankDraftPojo getBankDraftPojo(Context context)
	{
		if(bankDraftPojo==null)
			bankDraftPojo=new BankDraftPojo(context);
		return bankDraftPojo;
	}
	private BankDraftPojo(Context context) 
	{
		this.context=context;
	}
	
	public String getBankTansitNumber() {
		return bankTansitNumber;
	}
	
	/**
	 * The field and its accessors are spelled Tansit, and callers must use that spelling.
	 */
	public void setBankTansitNumber(String bankTansitNumber) 
	{
		this.bankTansitNumber = bankTansitNumber;
	}
	
	public String getBankAccountNumber(){
		return bankAccountNumber;
	}
	public void setBankAccountNumber(String accountNumber){
		this.bankAccountNumber = accountNumber;
	}
	
	public String getBankName(){
		return bankName;
	}
	
	public void setBankName(String bankName)
	{
		this.bankName=bankName;
	}
	
	public int getAccountType(){
		return accountType;
	}
	
	public void setAccountType(int accountType){
		this.accountType = accountType;
	}
	
	public String getNameOfAccount(){
		return nameOfAccount;
	}
	
	public void setNameOfAccount(String nameOfAccount){
		this.nameOfAccount = nameOfAccount;
	}
		
	public boolean isDraftDateEnable(){
		return draftDateEnable;
	}
	public void setDraftDateEnable(boolean draftDateEnable){
		this.draftDateEnable = draftDateEnable;
	}
	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	
	public String getDraftCode(){
		return draftCode;
	}
	
	public void setDraftCode(String draftCode){
		this.draftCode = draftCode;
	}
}
