/*
 * Runs at launch, in a fixed order. onCreate records the device facts and resets the session
 * singletons, then starts GetAppSettings. Its background step fetches and parses the settings
 * reply into AppSettingsPOJO and the quickLinks field. Its onPostExecute then starts the menu
 * load. The menu task's completion dismisses the single progress dialog, stores the quick links
 * and opens the login screen, so quick links are written only after the menus exist. The dialog
 * and quickLinks are shared across these steps and threads.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.services.GetMenus;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.xlarge.Login_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Launcher screen, also reached on sign-out and time-out. It records the device facts, clears the
 * previous session, loads the app settings (GetAppSettings) and the menus (GetMenus) from the host
 * in the settings, and then opens the login side: AcctListActvity on phones, Login_xlarge on
 * extra-large screens. A communication failure stops here with the communication alert.
 */
public class Splash extends Activity {

	/**
	 * Supplies the host that GetAppSettings connects to, so it must be set before that task
	 * starts.
	 */
	private AppSharedPreferences sharedPreferences;
	/**
	 * A single dialog covers both requests. It is shown in GetAppSettings.onPreExecute and closed
	 * only through dismissDialog, either on a failure or after the menus arrive.
	 */
	private ProgressDialog dialog;
	/** Quick links from the settings; they are filtered against the menus once those are loaded. */
	private ArrayList<String> quickLinks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());
		Data.Account.currentActivity = Data.Account.SCREEN_SPLASH;

		setDeviceDetails();
		// Runs before GetAppSettings, so the settings singleton is reset before the new reply is
		// written into it rather than after.
		clearSession();

		new GetAppSettings().execute();
	}

	/**
	 * Screen size class, Android version, device id and package name; host settings are offered
	 * in a build that is not a production build.
	 */
	private void setDeviceDetails() {
		Configuration config = getResources().getConfiguration();
		// Masks out the size class from screenLayout and compares it with the extra-large class.
		boolean xlarge = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		Data.Account.xlargeScreen = xlarge;

		DeviceConfig deviceConfig = DeviceConfig.getDeviceConfig();
		deviceConfig.setIsXlargeScreen(xlarge);
		// Extra-large screens of at most 1024x600 pixels get the narrower layouts.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Taking the longer and shorter sides makes the test independent of orientation. For
		// example, 600x1024 gives long 1024 and short 600, which matches; 1280x800 does not.
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		deviceConfig.setIsArchosRes(xlarge && longSide <= 1024 && shortSide <= 600);

		Data.Account.osVersion = parseOsVersion(Build.VERSION.RELEASE);
		Data.Account.hardware = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Data.Account.pkgName = getPackageName();
		AppConfig.getAppConfig().setHostSettingVisible(!Data.Account.PRODUCTION_BUILD);
	}

	/**
	 * Major and minor number of a release name as a number, e.g. "4.4.2" gives 4.4 and "15" gives
	 * 15.0; 0 when the name starts with no number.
	 */
	static double parseOsVersion(String release) {
		if (release == null)
			return 0;
		// The pattern is anchored at the start and keeps only the first two numbers. For example,
		// "8.1.0" yields "8.1" and 8.1. Because the minor number is read as a decimal fraction,
		// "4.10" gives 4.1, the same value as "4.1".
		Matcher matcher = Pattern.compile("^(\\d+)(\\.(\\d+))?").matcher(release.trim());
		if (!matcher.find())
			return 0;
		String version = matcher.group(1) + (matcher.group(3) != null ? "." + matcher.group(3) : "");
		return Double.parseDouble(version);
	}

	/**
	 * Forgets everything of the previous login, so the login screen starts signed out with fresh
	 * settings and menus.
	 */
	private void clearSession() {
		// The running countdown is cancelled only when the timeout flag is set and a counter
		// exists. The flag is cleared either way.
		if (Data.Account.usertimeout && Data.Account.counter != null) {
			Data.Account.counter.cancel();
		}
		Data.Account.usertimeout = false;

		AccountDtls.getAccountDtls().clearAccountDtls();
		AppSettingsPOJO.getAppSetings().clearAppSettings();
		PayMembersList.getPayMembersList().clearPayMembers();
		PayControlFlags.getPayControlFlags().clearPayControlFlags();
		Menus.getMenusData().setGroupPos(0);
		Login.chgStats = false;

		Data.Account.membersep = null;
		Data.Account.accstatus = null;
		Data.Account.position = 0;
		Data.Account.fromLogin = false;
		Data.Account.fromAcctList = false;
		Data.Account.inAccList = false;
		Data.Account.showAllChk = false;
		Data.Account.showAllChkRtn = false;
		Data.Account.checkedList = null;
		Data.Account.arrayBoolean = null;
		Data.Account.pwdFlag = false;
		Data.Account.forceChangePwd = false;
		Data.Account.QL_CLICK = false;
		Data.Account.usedUniqueId = "";

		// Drops the account selection that MainActivity keeps in static fields.
		MainActivity.mbrsep = null;
		MainActivity.pos = 0;
	}

	/**
	 * Settings and menus are loaded: phones go to the account list activity (login while signed
	 * out), extra-large screens to the tablet login.
	 */
	private void openLogin() {
		Intent intent;
		// Relies on xlargeScreen, which setDeviceDetails set at the start of onCreate.
		if (Data.Account.xlargeScreen) {
			intent = new Intent(Splash.this, Login_xlarge.class);
		} else {
			intent = new Intent(Splash.this, AcctListActvity.class);
		}
		// Screens of the previous session are dropped, so Back cannot return to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Can be called when no dialog exists or it is already closed. The field is nulled in every
	 * case.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Asks the host once for the app settings and fills AppSettingsPOJO from them, then loads the
	 * menus.
	 */
	class GetAppSettings extends AsyncTask<String, String, String> {

		ServiceConnection client;
		String SERVICENAME = "GetAppSettings";
		String TEMPURI = "http://tempuri.org/";
		/**
		 * Written on the background thread and read in onPostExecute once the task finishes.
		 */
		boolean commErr = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			commErr = false;
			dialog = new ProgressDialog(Splash.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The action passed is TEMPURI followed by SERVICENAME.
				client = new ServiceConnection(Splash.this, sharedPreferences.getHost(), SERVICENAME, TEMPURI + SERVICENAME);
				client.Execute();
				String xmlString = client.getResponse();
				if (client.getErrorStatus() || xmlString == null || xmlString.contains("<edit>")) {
					commErr = true;
				} else {
					// Runs on the background thread. It fills AppSettingsPOJO and may set
					// quickLinks, and both are read only after onPostExecute.
					parseAppSettings(xmlString);
				}
			} catch (Exception e) {
				e.printStackTrace();
				commErr = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure the menus are not requested and the Splash screen stays open under the
			// alert.
			if (commErr) {
				dismissDialog();
				new AlertBoxes().ntwrkFlrAlert(Splash.this);
				return;
			}
			// The dialog stays up until the menu load ends.
			loadMenus();
		}
	}

	/**
	 * Menus through the GetMenus service; the quick links of the settings are kept only for active
	 * menus, so they are set once the menus are in.
	 */
	private void loadMenus() {
		// The anonymous subclass extends the menu task's completion. super runs first, so GetMenus
		// finishes its own handling before the checks below. Here commErr resolves to the GetMenus
		// task's flag, not the one in GetAppSettings.
		new GetMenus(Splash.this) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissDialog();
				if (commErr) {
					new AlertBoxes().ntwrkFlrAlert(Splash.this);
					return;
				}
				// quickLinks stays null when the reply had no quickLinksList element. The setting
				// is then left untouched.
				if (quickLinks != null) {
					AppSettingsPOJO.getAppSetings().setQuickLinksList(quickLinks);
				}
				openLogin();
			}
		}.execute();
	}

	/**
	 * The answer holds one element per setting, named as the AppSettingsPOJO field, lists as
	 * string children. Elements with an unknown name or a value that does not parse leave the
	 * setting at its default. The licence flag is not a setting and is never taken from here.
	 */
	void parseAppSettings(String xmlString) throws Exception {
		// Unlike MenuInformation, a parser that lacks the feature is used with its defaults and no
		// fallback.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pce) {
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(xmlString));
		Document doc = dBuilder.parse(inputSource);
		doc.getDocumentElement().normalize();

		AppSettingsPOJO appSettings = AppSettingsPOJO.getAppSetings();
		// Only direct children of the root are read as settings.
		NodeList nodeList = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element element = (Element) node;
			// getTextContent joins all descendant text. For a list element this is every item run
			// together, so the scalar cases use it and the list cases use strings.
			String text = element.getTextContent().trim();
			ArrayList<String> strings = new ArrayList<String>();
			// Matches string elements at any depth. For a scalar setting the list is simply empty.
			NodeList items = element.getElementsByTagName("string");
			for (int j = 0; j < items.getLength(); j++) {
				strings.add(items.item(j).getTextContent().trim());
			}
			// Catching NumberFormatException per element means one bad number skips only that
			// setting. Any other exception propagates out and makes doInBackground report a
			// communication error.
			try {
				setAppSetting(appSettings, element.getNodeName(), text, strings);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches the element name exactly and case-sensitively. A name with no case falls through the
	 * switch and changes nothing. Each value is passed either as trimmed text, through toInt or
	 * toBoolean, or as the list of string children.
	 */
	private void setAppSetting(AppSettingsPOJO appSettings, String name, String text, ArrayList<String> strings) {
		switch (name) {
			case "convinienceFlag":
				appSettings.setConvinienceFlag(toInt(text));
				break;
			case "gateway_Url_Android":
				appSettings.setGateway_Url_Android(text);
				break;
			case "gateway_Url":
				appSettings.setGateway_Url(text);
				break;
			case "webify_port":
				appSettings.setWebify_port(text);
				break;
			case "webify_host":
				appSettings.setWebify_host(text);
				break;
			case "ca_schema":
				appSettings.setCa_schema(text);
				break;
			case "hpUserName":
				appSettings.sethpUserName(text);
				break;
			case "hpUserId":
				appSettings.sethpUserId(text);
				break;
			case "pastDueEnbld":
				appSettings.setPastDueEnbld(toInt(text));
				break;
			case "invoiceParam":
				appSettings.setInvoiceParam(toInt(text));
				break;
			case "pastDueMsg":
				appSettings.setPastDueMsg(text);
				break;
			case "accProfileEnabled":
				appSettings.setAccProfileEnabled(toInt(text));
				break;
			case "thirdParam_86":
				appSettings.setThirdParam_86(toInt(text));
				break;
			case "int_coopParm_35":
				appSettings.setInt_coopParm_35(toInt(text));
				break;
			case "int_coopParm_36":
				appSettings.setInt_coopParm_36(toInt(text));
				break;
			case "accLedgerEnabled":
				appSettings.setAccLedgerEnabled(toInt(text));
				break;
			case "maxAccLedgerPeriod":
				appSettings.setMaxAccLedgerPeriod(toInt(text));
				break;
			case "eNotificationFlag":
				appSettings.setENotificationFlag(toInt(text));
				break;
			case "eBillEnabled":
				appSettings.setEBillEnabled(toInt(text));
				break;
			case "eDelinquentEnabled":
				appSettings.setEDelinquentEnabled(toInt(text));
				break;
			case "secondParm_105":
				appSettings.setSecondParm_105(text);
				break;
			case "secondParm_108":
				appSettings.setSecondParm_108(text);
				break;
			case "COOP_NUMBER":
				appSettings.setCOOP_NUMBER(text);
				break;
			case "billingHistory":
				appSettings.setBillingHistory(toInt(text));
				break;
			case "cardTypes":
				// Takes the string children in document order.
				appSettings.setCardTypes(strings);
				break;
			case "disableCreditCard":
				// Unlike most flags here, this one goes through toBoolean, so "true" or "1" both
				// set it.
				appSettings.setDisableCreditCard(toBoolean(text));
				break;
			case "int_coopParm_26":
				appSettings.setInt_coopParm_26(toInt(text));
				break;
			case "param24":
				appSettings.setParam24(toInt(text));
				break;
			case "echeck":
				appSettings.setEcheck(toInt(text));
				break;
			case "paymentCCEnabled":
				appSettings.setPaymentCCEnabled(toInt(text));
				break;
			case "paymentECEnabled":
				appSettings.setPaymentECEnabled(toInt(text));
				break;
			case "param431":
				appSettings.setParam431(toInt(text));
				break;
			case "param403":
				appSettings.setParam403(toInt(text));
				break;
			case "autoPayFlag":
				appSettings.setAutoPayFlag(toInt(text));
				break;
			case "autoPayFlagMsg":
				appSettings.setAutoPayFlagMsg(text);
				break;
			case "autoPayCCEnabled":
				appSettings.setAutoPayCCEnabled(toInt(text));
				break;
			case "autoPayECEnabled":
				appSettings.setAutoPayECEnabled(toInt(text));
				break;
			case "oneTimePayFlag":
				appSettings.setOneTimePayFlag(toInt(text));
				break;
			case "oneTimePayCCEnabled":
				appSettings.setOneTimePayCCEnabled(toInt(text));
				break;
			case "oneTimePayECEnabled":
				appSettings.setOneTimePayECEnabled(toInt(text));
				break;
			case "maxOneTimePaymentDays":
				appSettings.setMaxOneTimePaymentDays(toInt(text));
				break;
			case "oneTimePayFlagMessage":
				appSettings.setOneTimeFlagMessage(text);
				break;
			case "payHistEnabled":
				appSettings.setPayHistEnabled(toInt(text));
				break;
			case "gwUsageEnabled":
				appSettings.setGWUsageEnabled(toInt(text));
				break;
			case "usageGraphsEnabled":
				appSettings.setUsageGraphsEnabled(toInt(text));
				break;
			case "maxDailyGraphPeriod":
				appSettings.setMaxDailyGraphPeriod(toInt(text));
				break;
			case "maxMonthlyGraphPeriod":
				appSettings.setMaxMonthlyGraphPeriod(toInt(text));
				break;
			case "weatherDataEnabled":
				appSettings.setWeatherDataEnabled(toInt(text));
				break;
			case "intervalUsageDataEnabled":
				appSettings.setIntervalUsageDataEnabled(toInt(text));
				break;
			case "usageAMIVerfEditMsg":
				appSettings.setUsageAMIVerfEditMsg(text);
				break;
			case "dailyCostEnabled":
				// Passed on as raw text rather than converted.
				appSettings.setDailyCostEnabled(text);
				break;
			case "showMonthlyUsage":
				appSettings.setShowMonthlyUsage(toInt(text));
				break;
			case "userGraphs":
				appSettings.setUserGraphs(toInt(text));
				break;
			case "ccDraftEnabled":
				appSettings.setCcDraftEnabled(toInt(text));
				break;
			case "bankDraftEnabled":
				appSettings.setBankDraftEnabled(toInt(text));
				break;
			case "gwOutageEnabled":
				appSettings.setGWOutageEnabled(toInt(text));
				break;
			case "eleOutageEnabled":
				appSettings.setEleOutageEnabled(toInt(text));
				break;
			case "outageCallBackFlag":
				appSettings.setOutageCallBackFlag(toInt(text));
				break;
			case "outageViewerURL":
				appSettings.setOutageViewerURL(text);
				break;
			case "outageViewerEnabled":
				appSettings.setOutageViewerEnabled(toInt(text));
				break;
			case "outageRequired":
				appSettings.setOutageRequired(toInt(text));
				break;
			case "outageContactEnabled":
				appSettings.setOutageContactEnabled(toBoolean(text));
				break;
			case "outageContact":
				appSettings.setOutageContact(text);
				break;
			case "alertsEnabled":
				appSettings.setAlertsEnabled(toInt(text));
				break;
			case "thirdParam_128":
				appSettings.setThirdParam_128(toInt(text));
				break;
			case "param498":
				appSettings.setParam498(toInt(text));
				break;
			case "alerts":
				appSettings.setAlerts(toInt(text));
				break;
			case "meterReadingEnabled":
				appSettings.setMeterReadingEnabled(toInt(text));
				break;
			case "int_coopParm_19":
				appSettings.setInt_coopParm_19(toInt(text));
				break;
			case "estimateBillEnabled":
				appSettings.setEstimateBillEnabled(toInt(text));
				break;
			case "levelBlngEnabled":
				appSettings.setLevelBlngEnabled(toInt(text));
				break;
			case "budgetBlngEnabled":
				appSettings.setBudgetBlngEnabled(toInt(text));
				break;
			case "coopParm_15":
				appSettings.setCoopParm_15(text);
				break;
			case "coopParm_150":
				appSettings.setCoopParm_150(text);
				break;
			case "coopParm_156":
				appSettings.setCoopParm_156(text);
				break;
			case "userIdEnabled":
				appSettings.setUserIdEnabled(toInt(text));
				break;
			case "customMenuName":
				appSettings.setCustomMenuName(text);
				break;
			case "customPageNavBar":
				appSettings.setCustomPageNavBar(toInt(text));
				break;
			case "customWebEnabled":
				appSettings.setCustomWebEnabled(toInt(text));
				break;
			case "customPageLoadEnabled":
				appSettings.setCustomPageLoadEnabled(toInt(text));
				break;
			case "customPageCloseEnabled":
				appSettings.setCustomPageCloseEnabled(toInt(text));
				break;
			case "customWebNavigation":
				appSettings.setCustomWebNavigation(toInt(text));
				break;
			case "customWebURL":
				appSettings.setCustomWebURL(text);
				break;
			case "postLoginURL":
				appSettings.setPostLoginURL(text);
				break;
			case "postLoginButton":
				appSettings.setPostLoginButton(text);
				break;
			case "postLoginMsg":
				appSettings.setPostLoginMsg(text);
				break;
			case "postLoginEnabled":
				appSettings.setPostLoginEnabled(toInt(text));
				break;
			case "preLoginURL":
				appSettings.setPreLoginURL(text);
				break;
			case "preLoginButton":
				appSettings.setPreLoginButton(text);
				break;
			case "preLoginMsg":
				appSettings.setPreLoginMsg(text);
				break;
			case "preLoginEnabled":
				appSettings.setPreLoginEnabled(toInt(text));
				break;
			case "paymentNotice":
				appSettings.setPaymentNotice(text);
				break;
			case "twitter":
				appSettings.setTwitter(text);
				break;
			case "facebook":
				appSettings.setFacebook(text);
				break;
			case "showForceMsg":
				appSettings.setShowForceMsg(toBoolean(text));
				break;
			case "forceBtnText":
				appSettings.setForceBtnText(text);
				break;
			case "forceMsg":
				appSettings.setForceMsg(text);
				break;
			case "underMaintaince":
				appSettings.setUnderMaintaince(toInt(text));
				break;
			case "locLastUpdate":
				appSettings.setLocLastUpdate(text);
				break;
			case "coopName":
				appSettings.setCoopName(text);
				break;
			case "param614":
				appSettings.setParam614(toInt(text));
				break;
			case "param619":
				appSettings.setParam619(toInt(text));
				break;
			case "int_COOPPARM_14":
				appSettings.setInt_COOPPARM_14(toInt(text));
				break;
			case "paymntArrngmnts":
				appSettings.setPaymntArrngmnts(toInt(text));
				break;
			case "viewArrngmnts":
				appSettings.setViewArrngmnts(toInt(text));
				break;
			case "INT_COOPPARM_1":
				appSettings.setINT_COOPPARM_1(toInt(text));
				break;
			case "CCProfileEnabled":
				appSettings.setCCProfileEnabled(toInt(text));
				break;
			case "ECProfileEnabled":
				appSettings.setECProfileEnabled(toInt(text));
				break;
			case "CCProfileParamConfg":
				appSettings.setCCProfileParamConfg(toInt(text));
				break;
			case "paramPPM22":
				appSettings.setParamPPM22(toInt(text));
				break;
			case "INT_COOPPARM_42":
				appSettings.setINT_COOPPARM_42(toInt(text));
				break;
			case "INT_COOPPARM_43":
				appSettings.setINT_COOPPARM_43(toInt(text));
				break;
			case "ShowCutoffDate":
				appSettings.setShowCutoffDate(toBoolean(text));
				break;
			case "ShowPastDuePayNow":
				appSettings.setShowPastDuePayNow(toBoolean(text));
				break;
			case "ShowDisconnectDate":
				appSettings.setShowDisconnectDate(toBoolean(text));
				break;
			case "LoginMenuEnabled":
				appSettings.setLoginMenuEnabled(toInt(text));
				break;
			case "cmMsg":
				appSettings.setCmMsg(text);
				break;
			case "cmMsgEnabled":
				appSettings.setCmMsgEnabled(toBoolean(text));
				break;
			case "quickLinksList":
				// Kept in the field for the GetMenus completion, rather than written to
				// AppSettingsPOJO now.
				quickLinks = strings;
				break;
		}
	}

	private static int toInt(String text) {
		// For example, " 12 " gives 12. "", "1.0" or "yes" throw NumberFormatException, which
		// parseAppSettings catches.
		return Integer.parseInt(text.trim());
	}

	private static boolean toBoolean(String text) {
		// For example, "TRUE" and "1" give true, while "yes" and "0" give false. It never throws
		// for non-null text.
		return text.trim().equalsIgnoreCase("true") || text.trim().equals("1");
	}
}
