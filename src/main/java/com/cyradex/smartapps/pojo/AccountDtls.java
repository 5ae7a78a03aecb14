/*
 * Keeps the signed-in user's login details and account member list in one shared object.
 * getAccountDtls creates it on demand and clearAccountDtls drops it. AppSharedPreferences reads
 * the member number from here to build per-member preference keys, so the member number should be
 * set before those keys are used. The member list and its copy are stored by reference, and
 * setting one does not fill the other.
 */
package com.cyradex.smartapps.pojo;

import java.util.ArrayList;

public class AccountDtls 
{
	/**
	 * Public as well as lazily set, so other code can read or replace it directly without the
	 * getter.
	 */
	public static AccountDtls account=null;
	private String memberNumber;
	private String userName;
	private String loginremainmsg; // message prompting number time left to login before lockdown
	private String loginID;
	private String password;
	private ArrayList<AccountMember> memberList;
	private ArrayList<AccountMember> copyOfMemberList;
	/**
	 * Defaults to -1 until setPosition is called.
	 */
	private int position = -1;
	/**
	 * Starts as an empty string rather than null, so getTouchIdText returns an empty string before
	 * any set.
	 */
	private String touchIdText = "";
	private boolean showAll = false;
	
	private AccountDtls()
	{
		
	}

	public static AccountDtls getAccountDtls()
	{
		if(account==null)
			account=new AccountDtls();
		return account;
	}
	
	/**
	 * Only nulls the static reference. The next getAccountDtls call yields a fresh object with
	 * position -1, empty touch text and showAll false.
	 */
	public void clearAccountDtls()
	{
		account = null;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}
	
	public String getloginremainmsg() {
		return loginremainmsg;
	}

	public void setloginremainmsg(String loginremainmsg) {
		this.loginremainmsg = loginremainmsg;
	}
	
	public void setLoginID(String loginID)
	{
		this.loginID = loginID;
	}
	public String getLoginID()
	{
		return this.loginID;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	public String getPassword()
	{
		return this.password;
	}
	
	public void setShowAll(boolean showAll)
	{
		this.showAll = showAll;
	}
	public boolean getShowAll()
	{
		return this.showAll;
	}

	public void setMemberList(ArrayList<AccountMember> memberList)
	{
		this.memberList = memberList;
	}
	public ArrayList<AccountMember> getMemberList()
	{
		return this.memberList;
	}
	
	public void setCopyOfMemberList(ArrayList<AccountMember> copyOfMemberList) 
	{
		this.copyOfMemberList = copyOfMemberList;
	}
	public ArrayList<AccountMember> getCopyOfMemberList() 
	{
		return this.copyOfMemberList;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
	
	public String getTouchIdText() {
		return touchIdText;
	}

	public void setTouchIdText(String touchIdText) {
		this.touchIdText = touchIdText;
	}
}
