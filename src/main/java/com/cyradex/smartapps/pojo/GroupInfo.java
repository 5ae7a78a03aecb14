package com.cyradex.smartapps.pojo;

import java.util.ArrayList;

/**
 * A group row of the side menu: its shown name, its own action type, the action type of the root
 * menu it came from, its child rows and whether it is drawn open.
 */
public class GroupInfo {

	private String name;
	private String actionType;
	private String rootActionType;
	/**
	 * Every group starts closed.
	 */
	private boolean open = false;
	/**
	 * The list starts empty rather than null, so a group without children can be looped over and
	 * counted without a null check. The getter returns the list itself, so callers that add rows
	 * change this group.
	 */
	private ArrayList<ChildInfo> productList = new ArrayList<ChildInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getRootActionType() {
		return rootActionType;
	}

	public void setRootActionType(String rootActionType) {
		this.rootActionType = rootActionType;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public ArrayList<ChildInfo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ChildInfo> productList) {
		this.productList = productList;
	}
}
