package com.cyradex.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Shared member communications through a static instance: general announcements, notifications,
 * support cases, the messages of the open case and the case categories, with the code-to-text maps
 * for case status and priority.
 */
public class MessagePojo
{
	private static MessagePojo messagePojo = null;
	private Context context = null;

	private ArrayList<GeneralAnnItem> generalAnnItems = new ArrayList<GeneralAnnItem>();
	private ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
	private ArrayList<CSMsg> csMsgs = new ArrayList<CSMsg>();
	private ArrayList<CSCommunication> communications = new ArrayList<CSCommunication>();
	private ArrayList<CSCategory> categories = new ArrayList<CSCategory>();

	/**
	 * Case status codes as the server sends them, in the order of the statusVals array; "3"
	 * (closed) is the status that disables replies.
	 */
	private HashMap<String, String> statusMap = new LinkedHashMap<String, String>();
	/**
	 * Case priority codes as sent to and read from the server, with the text the screens show.
	 */
	private HashMap<String, String> priorityMap = new LinkedHashMap<String, String>();

	private MessagePojo(Context context)
	{
		this.context = context;
		// The constructor fills both maps, so every new instance holds these three entries.
		statusMap.put("1", "Open");
		statusMap.put("2", "In Progress");
		statusMap.put("3", "Closed");
		priorityMap.put("1", "Low");
		priorityMap.put("2", "Medium");
		priorityMap.put("3", "High");
	}

	/**
	 * The context is kept only from the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static MessagePojo getMessagePojo(Context context)
	{
		if(messagePojo == null)
			messagePojo = new MessagePojo(context);
		return messagePojo;
	}

	/**
	 * Drops only the static reference, so the next get builds an empty instance.
	 */
	public void clearMessagePojo()
	{
		// A reference fetched earlier keeps its lists. Only later gets see the new, empty
		// instance, which has its status and priority maps filled again.
		messagePojo = null;
	}

	public ArrayList<GeneralAnnItem> getGeneralAnnItems() {
		return generalAnnItems;
	}

	public void setGeneralAnnItems(ArrayList<GeneralAnnItem> generalAnnItems) {
		this.generalAnnItems = generalAnnItems;
	}

	public ArrayList<NotificationItem> getNotificationItems() {
		return notificationItems;
	}

	public void setNotificationItems(ArrayList<NotificationItem> notificationItems) {
		this.notificationItems = notificationItems;
	}

	public ArrayList<CSMsg> getCsMsgs() {
		return csMsgs;
	}

	public void setCsMsgs(ArrayList<CSMsg> csMsgs) {
		this.csMsgs = csMsgs;
	}

	public ArrayList<CSCommunication> getCommunications() {
		return communications;
	}

	public void setCommunications(ArrayList<CSCommunication> communications) {
		this.communications = communications;
	}

	public ArrayList<CSCategory> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<CSCategory> categories) {
		this.categories = categories;
	}

	/**
	 * Titles of the categories to offer for a new case, in server order. A category whose display
	 * flag is "N", "0" or "false" is left out.
	 */
	public ArrayList<String> getCategoriesDisplayedString()
	{
		ArrayList<String> titles = new ArrayList<String>();
		for (CSCategory category : categories) {
			// A null flag keeps the category. Only the three listed values hide it, compared after
			// trimming; "N" and "false" also ignore case.
			String display = category.getCat_status();
			if (display != null && (display.trim().equalsIgnoreCase("N")
					|| display.trim().equals("0") || display.trim().equalsIgnoreCase("false")))
				continue;
			// A category with a null title adds null to the list.
			titles.add(category.getCat_title());
		}
		return titles;
	}

	/**
	 * The category with this id, or null when there is none.
	 */
	public CSCategory getCategoryById(String id)
	{
		for (CSCategory category : categories) {
			// The stored id is trimmed and the argument is compared as given. The first match in
			// list order wins, and a null argument finds nothing.
			if (category.getCat_id() != null && category.getCat_id().trim().equals(id))
				return category;
		}
		return null;
	}

	/**
	 * Returns the map itself, so a change made by one caller is seen by every screen.
	 */
	public HashMap<String, String> getStatusMap() {
		return statusMap;
	}

	public HashMap<String, String> getPriorityMap() {
		return priorityMap;
	}
}
