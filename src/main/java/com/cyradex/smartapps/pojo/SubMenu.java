package com.cyradex.smartapps.pojo;

/**
 * One entry of a root menu as GetMenus reads it: its ActionType, Caption and IsActive attributes.
 */
public class SubMenu {

	private String actionType;
	private String caption;
	/**
	 * A submenu counts as inactive until setActive(true) is called.
	 */
	private boolean active;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
