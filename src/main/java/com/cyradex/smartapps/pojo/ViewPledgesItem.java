/*
 * Holds one pledge as twenty-six text fields, built with the default constructor and filled field
 * by field through setters, while getters read back those fields that have one. No value is
 * converted or checked here, so each keeps exactly what was set.
 */
package com.cyradex.smartapps.pojo;

/**
 * One pledge of the view pledges list. Every value is kept as text as received.
 */
public class ViewPledgesItem
{
	/**
	 * Each field stays null until its setter is called, so an entry whose source lacked a value
	 * reads back null rather than an empty string.
	 */
	private String agencyid;
	private String agencyname;
	private String pledgenbr;
	private String mbrsep;
	private String name;
	private String pledgetypeid;
	private String pledgetype;
	private String agencyrefnbr;
	/**
	 * The date fields are plain text with no parsing, so comparing or sorting them as strings
	 * follows character order, which matches calendar order only for formats that put the year
	 * first.
	 */
	private String createddate;
	private String billdate;
	private String duedate;
	/**
	 * Pledge, paid and due amounts are text as well; any sum or comparison needs parsing first,
	 * and nothing here keeps the three amounts consistent with one another.
	 */
	private String pledgeamount;
	private String paidamount;
	private String dueamount;
	private String status;
	private String comments;
	private String hpuserid;
	private String username;
	private String systemdate;
	private String pledgetypemode;
	private String note_exist;
	private String checknbr;
	private String paymentamt;
	private String balancetype;
	private String action;
	private String paiddate;

	/**
	 * Setters overwrite without any check, so a later call with null or an empty string replaces
	 * an earlier value.
	 */
	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}

	public String getAgencyname() {
		return agencyname;
	}

	public void setAgencyname(String agencyname) {
		this.agencyname = agencyname;
	}

	public String getPledgenbr() {
		return pledgenbr;
	}

	public void setPledgenbr(String pledgenbr) {
		this.pledgenbr = pledgenbr;
	}

	public void setMbrsep(String mbrsep) {
		this.mbrsep = mbrsep;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPledgetypeid(String pledgetypeid) {
		this.pledgetypeid = pledgetypeid;
	}

	public void setPledgetype(String pledgetype) {
		this.pledgetype = pledgetype;
	}

	public String getAgencyrefnbr() {
		return agencyrefnbr;
	}

	public void setAgencyrefnbr(String agencyrefnbr) {
		this.agencyrefnbr = agencyrefnbr;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}

	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getPledgeamount() {
		return pledgeamount;
	}

	public void setPledgeamount(String pledgeamount) {
		this.pledgeamount = pledgeamount;
	}

	public String getPaidamount() {
		return paidamount;
	}

	public void setPaidamount(String paidamount) {
		this.paidamount = paidamount;
	}

	public String getDueamount() {
		return dueamount;
	}

	public void setDueamount(String dueamount) {
		this.dueamount = dueamount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setHpuserid(String hpuserid) {
		this.hpuserid = hpuserid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSystemdate() {
		return systemdate;
	}

	public void setSystemdate(String systemdate) {
		this.systemdate = systemdate;
	}

	public void setPledgetypemode(String pledgetypemode) {
		this.pledgetypemode = pledgetypemode;
	}

	public void setNote_exist(String note_exist) {
		this.note_exist = note_exist;
	}

	public String getChecknbr() {
		return checknbr;
	}

	public void setChecknbr(String checknbr) {
		this.checknbr = checknbr;
	}

	public void setPaymentamt(String paymentamt) {
		this.paymentamt = paymentamt;
	}

	public void setBalancetype(String balancetype) {
		this.balancetype = balancetype;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPaiddate() {
		return paiddate;
	}

	public void setPaiddate(String paiddate) {
		this.paiddate = paiddate;
	}
}
