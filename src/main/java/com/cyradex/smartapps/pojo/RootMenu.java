package com.cyradex.smartapps.pojo;

import java.util.LinkedHashMap;

/**
 * A top-level menu as GetMenus reads it, with its submenus keyed by their ActionType in server
 * order.
 */
public class RootMenu {

	private String actionType;
	private String caption;
	private boolean active;
	/**
	 * Insertion order is kept, so submenus iterate in the order they were put. A repeated
	 * ActionType replaces the earlier SubMenu but keeps its first position.
	 */
	private LinkedHashMap<String, SubMenu> submenus = new LinkedHashMap<String, SubMenu>();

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

	public LinkedHashMap<String, SubMenu> getSubmenus() {
		return submenus;
	}

	/**
	 * The map is stored as given, so the caller's later changes show here. The default is an empty
	 * map, never null.
	 */
	public void setSubmenus(LinkedHashMap<String, SubMenu> submenus) {
		this.submenus = submenus;
	}
}
