/*
 * Holds one category as three String fields, each null until set and returned as stored; the
 * status text is not interpreted here.
 */
package com.cyradex.smartapps.pojo;

/**
 * One customer support case category: its id, title and display flag.
 */
public class CSCategory
{
	private String cat_id;
	private String cat_title;
	private String cat_status;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_title() {
		return cat_title;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public String getCat_status() {
		return cat_status;
	}

	public void setCat_status(String cat_status) {
		this.cat_status = cat_status;
	}
}
