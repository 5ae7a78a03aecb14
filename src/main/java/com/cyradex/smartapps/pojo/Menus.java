package com.cyradex.smartapps.pojo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menus the server sent (GetMenus), shared by every screen: root menus keyed by caption in
 * server order, the submenu ActionType-to-caption map, and the side-menu group last expanded.
 */
public class Menus {

	/**
	 * No method drops this instance. Menus and maps stay until a setter replaces them.
	 */
	private static Menus menusData = null;
	/**
	 * Iteration follows the order of insertion. Each lookup below returns its first match in that
	 * order, so a duplicate action type or caption resolves to the earliest root menu.
	 */
	private LinkedHashMap<String, RootMenu> menus = new LinkedHashMap<String, RootMenu>();
	private HashMap<String, String> subMenuMap = new HashMap<String, String>();
	/**
	 * Zero until set.
	 */
	private int groupPos = 0;

	private Menus() {
	}

	public static Menus getMenusData() {
		if (menusData == null)
			menusData = new Menus();
		return menusData;
	}

	public LinkedHashMap<String, RootMenu> getMenus() {
		return menus;
	}

	public void setMenus(LinkedHashMap<String, RootMenu> menus) {
		this.menus = menus;
	}

	public HashMap<String, String> getSubMenuMap() {
		return subMenuMap;
	}

	public void setSubMenuMap(HashMap<String, String> subMenuMap) {
		this.subMenuMap = subMenuMap;
	}

	public int getGroupPos() {
		return groupPos;
	}

	public void setGroupPos(int groupPos) {
		this.groupPos = groupPos;
	}

	/**
	 * True when the menu with this action type exists and is active: a root menu by its own flag, a
	 * submenu only while its root menu is active too. Unknown action types give false.
	 */
	public static boolean getActiveMenu(String actionType) {
		for (Map.Entry<String, RootMenu> entry : getMenusData().getMenus().entrySet()) {
			RootMenu rootMenu = entry.getValue();
			// Case-insensitive. A null argument throws here, while a menu whose action type is
			// null simply never matches.
			if (actionType.equalsIgnoreCase(rootMenu.getActionType()))
				return rootMenu.isActive();
			// Submenus are searched only after the root's own action type missed. A root therefore
			// wins over its own submenu with the same action type.
			SubMenu subMenu = findSubMenu(rootMenu, actionType);
			if (subMenu != null)
				return rootMenu.isActive() && subMenu.isActive();
		}
		return false;
	}

	/**
	 * The caption the server gave the menu with this action type, or null when there is none.
	 */
	public static String getMenuString(String actionType) {
		for (Map.Entry<String, RootMenu> entry : getMenusData().getMenus().entrySet()) {
			RootMenu rootMenu = entry.getValue();
			if (actionType.equalsIgnoreCase(rootMenu.getActionType()))
				return rootMenu.getCaption();
			SubMenu subMenu = findSubMenu(rootMenu, actionType);
			if (subMenu != null)
				return subMenu.getCaption();
		}
		return null;
	}

	/**
	 * The action type of the menu shown with this caption, or null when no menu has it.
	 */
	public static String getMenuAction(String caption) {
		for (Map.Entry<String, RootMenu> entry : getMenusData().getMenus().entrySet()) {
			RootMenu rootMenu = entry.getValue();
			// Submenus are checked before their root here, so a submenu sharing its root's caption
			// yields the submenu's action type.
			for (Map.Entry<String, SubMenu> sub : rootMenu.getSubmenus().entrySet()) {
				if (caption.equalsIgnoreCase(sub.getValue().getCaption()))
					return sub.getValue().getActionType();
			}
			if (caption.equalsIgnoreCase(rootMenu.getCaption()))
				return rootMenu.getActionType();
		}
		return null;
	}

	private static SubMenu findSubMenu(RootMenu rootMenu, String actionType) {
		for (Map.Entry<String, SubMenu> sub : rootMenu.getSubmenus().entrySet()) {
			if (actionType.equalsIgnoreCase(sub.getValue().getActionType()))
				return sub.getValue();
		}
		return null;
	}
}
