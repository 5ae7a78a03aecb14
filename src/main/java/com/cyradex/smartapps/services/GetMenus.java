/*
 * Downloads the app's menu definition from the GetMenus web service and stores it in the shared
 * Menus object. doInBackground fetches the XML and, unless it holds an edit element, parses it
 * into root menus keyed by caption, each with submenus keyed by action type. onPostExecute then
 * flattens every submenu into an action-type-to-caption map and records where "PaymentsCategory"
 * sits among the root menus. Any failure leaves the stored submenu map unchanged.
 */
package com.cyradex.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.RootMenu;
import com.cyradex.smartapps.pojo.SubMenu;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GetMenus extends AsyncTask<String, String, String>{

	ServiceConnection client;
	String SERVICENAME = "GetMenus";
	String TEMPURI = "http://tempuri.org/";
	protected String xmlString = null;
	protected boolean commErr = false;
	Context context;
	AppSharedPreferences sharedPreferences;
	ProgressDialog dialog;

	public GetMenus(Context context) {
		this.context = context;
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		commErr = false;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			
			client = new ServiceConnection(context, sharedPreferences.getHost(), SERVICENAME, TEMPURI+SERVICENAME);
			client.Execute();
			xmlString = client.getResponse();
			// A null reply throws here and is caught below, so it counts as a failure just like an
			// edit reply.
			commErr = xmlString.contains("<edit>");
			// An error reply keeps the stored menus, as onPostExecute keeps the submenu map.
			if (!commErr) parseGetMenusData(xmlString);
		} catch (Exception e) {
			e.printStackTrace();
			commErr = true;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		// On failure the previous submenu map and payment position stay as they were.
		if(commErr) return;

		Menus menus =  Menus.getMenusData();

		LinkedHashMap<String,RootMenu> menu = menus.getMenus();
		HashMap<String,String> subMenu = new HashMap<>();

		// The submenus of all root menus are merged into one map; a later root menu's submenu with
		// the same action type overwrites the caption of an earlier one.
		for(Map.Entry<String,RootMenu> entry : menu.entrySet()) {
			LinkedHashMap<String,SubMenu> mapOfSubmenu = menu.get(entry.getKey()).getSubmenus();
			for(Map.Entry<String,SubMenu> subEntry : mapOfSubmenu.entrySet()){
				SubMenu sub = mapOfSubmenu.get(subEntry.getKey());
				subMenu.put(sub.getActionType(), sub.getCaption());
			}
		}

		try {
			ArrayList<String> menuArrayList = new ArrayList<>(menu.keySet());
			// The position follows the insertion order of the root menus and is -1 when no root
			// menu has that caption.
			int indexOfProductTypeLabel = menuArrayList.indexOf("PaymentsCategory");
			Data.Account.PAYMENT_GROUP_POSITION = indexOfProductTypeLabel;
		} catch (NullPointerException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		menus.setSubMenuMap(subMenu);
	}

	void parseGetMenusData(String linkedHashStr) {
		try {
			// parsing XML linkedHashStr
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			try {
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputSource inputSource= new InputSource();
			inputSource.setCharacterStream(new StringReader(linkedHashStr));
			Document doc = dBuilder.parse(inputSource);
			doc.getDocumentElement().normalize();

			// Every Menu element at any depth is visited, but only those whose first child is
			// named Menus become root menus. An element with no children throws on getFirstChild
			// and is skipped.
			NodeList nodeLst = doc.getElementsByTagName("Menu");
			int length = nodeLst.getLength();

			UtilMethods utilMethods = new UtilMethods(context);

			Menus menus =  Menus.getMenusData();
			LinkedHashMap<String,RootMenu> menu = new LinkedHashMap<>(length);
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Node menuNode = nodeLst.item(s);
				boolean subMenuCheck;
				try {
					subMenuCheck = menuNode.getFirstChild().getNodeName().equals("Menus");	
				}catch (Exception e) {
					continue;
				}
				if (menuNode != null && subMenuCheck ) {
					if (menuNode.getNodeType() == Node.ELEMENT_NODE) {
						Element menuElement = (Element) menuNode;
						RootMenu rootMenu = new RootMenu();
						rootMenu.setActionType(menuElement.getAttribute("ActionType"));
						rootMenu.setCaption(menuElement.getAttribute("Caption"));
						rootMenu.setActive(Boolean.valueOf(menuElement.getAttribute("IsActive")));
						// Submenus are read from the Menus child, and non-element children such as
						// whitespace text are skipped.
						NodeList subMenuList = menuNode.getChildNodes().item(0).getChildNodes();
						int subMenuLength=subMenuList.getLength();
						LinkedHashMap<String,SubMenu> hMSubMenu = new LinkedHashMap<>(subMenuLength);
						for (int t = 0; t < subMenuList.getLength(); t++) {
							Node subMenuNode = subMenuList.item(t);
							if (subMenuNode.getNodeType() == Node.ELEMENT_NODE) {
								Element subMenuElement = (Element) subMenuNode;
								SubMenu subMenu = new SubMenu();
								// get Caption value for Fingerprint
								if(subMenuElement.getAttribute("ActionType").toLowerCase().equals("touchid")){
									subMenu.setActionType(subMenuElement.getAttribute("ActionType"));
									subMenu.setCaption("Fingerprint");

								}
								else{
									subMenu.setActionType(subMenuElement.getAttribute("ActionType"));
									subMenu.setCaption(subMenuElement.getAttribute("Caption"));
								}
								// Boolean.valueOf gives true only for "true" in any case, so a
								// missing IsActive attribute, read as an empty string, means
								// inactive.
								subMenu.setActive(Boolean.valueOf(subMenuElement.getAttribute("IsActive")));
								// A repeated action type replaces the earlier submenu but keeps
								// that entry's original position in the map.
								hMSubMenu.put(subMenu.getActionType(), subMenu);
							}
						}
						rootMenu.setSubmenus(hMSubMenu);
						// Root menus are keyed by caption, so two root menus with the same caption
						// leave only the last one.
						menu.put(rootMenu.getCaption(), rootMenu);
					}
				} else{
					continue;
				}
			}
			// The stored menus are replaced only after the whole document parses; a parse
			// exception leaves the previous menus in place.
			menus.setMenus(menu);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal alert whose OK button only closes it.
	 */
	void showMessage(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setCancelable(false);
		alert.setMessage(message);
		alert.setNeutralButton("OK",null);
		alert.show();
	}

}
