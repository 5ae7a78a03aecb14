package com.cyradex.smartapps.util;

/**
 * The menu actions the app knows: the ActionType names the server sends in GetMenus, the root
 * categories, and the local entries (Settings, Login...). Each also lists the titles the screens
 * show for it (src/main/res/values/strings.xml and the quick-link names), so a title resolves to
 * the same action as its name.
 */
public enum MenuActionType {

	// Root categories
	MyAccountCategory,
	PaymentsCategory,
	MyUsageCategory,
	MyAlertsCategory,
	ServicesCategory,
	ContactUsCategory,

	// My account
	AccountList("Account List"),
	AccountInfo("Account Info"),
	AccountProfile("Account Profile"),
	AccountLedger("Account Ledger"),
	BillHistory("Bill History"),
	ENotification("E-Notifications", "ENotifications"),
	ChangePwd("Change Password"),
	CreateUserId("Create Or Change User Id", "Create User ID", "Change User ID"),
	TouchID("Fingerprint", "Touch ID"),

	// Payments
	MakePayment("Payments"),
	PaymentProfile("Payment Profile"),
	AutoPay("Auto-Pay"),
	OTP("One-time Scheduled Payment"),
	PayByDraft("Pay by Draft"),
	PaymentArr("Payment Arrangement"),
	ViewArrangements("View Arrangements"),
	ViewPledges("View Pledges"),
	PaymentHist("Payment History"),

	// Usage
	UsageGraphs("Usage Graphs"),
	MeterReading("Meter Reading", "Submit Meter Reading"),
	EstimateBill("Estimate a Bill"),
	LevelizedBilling("Levelized Billing"),

	// Alerts and messages
	Alerts,
	UtilityCommunications("Utility Communications", "Member Communications"),
	Messages,

	// Services
	ReportOutage("Report an Outage"),

	// Contact us
	Locations,
	Information,

	// Menus without submenus and local entries
	OutageMap("Outage Map"),
	Facebook,
	Twitter,
	PrivacyPolicy,
	Settings,
	Login,
	SignOut("Sign Out"),

	// Anything not known
	None;

	private final String[] titles;

	/**
	 * Entries declared without titles get an empty array, so they match by name only.
	 */
	MenuActionType(String... titles) {
		this.titles = titles;
	}

	/**
	 * The action for an ActionType name or a menu title, ignoring case and surrounding blanks.
	 * Null and unknown names give None.
	 */
	public static MenuActionType getMenuActionType(String name) {
		if (name == null)
			return None;
		// Trimmed, so " Payments " resolves like "Payments".
		String value = name.trim();
		// The search follows declaration order and stops at the first match. A title equal to
		// another action's name or title resolves to whichever is declared first, so a new title
		// must not repeat an existing one.
		for (MenuActionType type : values()) {
			if (type.name().equalsIgnoreCase(value))
				return type;
			for (String title : type.titles) {
				if (title.equalsIgnoreCase(value))
					return type;
			}
		}
		// Never null, so callers can compare the result without a null check.
		return None;
	}
}
