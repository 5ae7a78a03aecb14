/*
 * Holds one shared set of app configuration values behind a lazily created instance returned by
 * getAppSetings: feature flags, server connection strings, user-facing messages and numeric
 * limits. Callers fetch the instance, fill it through setters and read values back through
 * getters. Because the instance is kept in a static field, every caller sees the same values until
 * clearAppSettings drops it; the next getAppSetings call then starts again from the field
 * defaults. Among the accessors, only setQuickLinksList does more than store or return a field. It
 * filters the incoming quick-link names against the menu tree from Menus.getMenusData(), so the
 * stored list depends on the menu data present when it is called.
 */
package com.cyradex.smartapps.pojo;

import com.cyradex.smartapps.util.MenuUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Most flags here are plain ints that start at 0, and callers compare the returned value
 * themselves. The instance is reached through getAppSetings because the constructor is private.
 */
public class AppSettingsPOJO {

	/**
	 * Read through isConvinienceFlag, which returns this int unchanged rather than a boolean.
	 */
	private int convinienceFlag;
	private String gateway_Url_Android;
	private String gateway_Url;
	private String webify_port;
	private String webify_host;
	private String ca_schema;
	private String hpUserName;
	private String hpUserId;
	/**
	 * Flag fields with an explicit 0 default read as 0 until a setter runs, so a getter called
	 * before the settings are loaded returns the disabled-looking value.
	 */
	private int pastDueEnbld = 0;
	private int invoiceParam = 0;
	/**
	 * Starts with a communication-failure text instead of null, so a read before the server value
	 * arrives yields that text. autoPayFlagMsg and oneTimePayFlagMessage use the same default.
	 */
	private String pastDueMsg = "Communication failure with Server.";
	private int accProfileEnabled = 0;
	private int thirdParam_86 = 0;
	private int int_coopParm_35 = 0;
	private int int_coopParm_36 = 0;
	private int accLedgerEnabled = 0;
	private int maxAccLedgerPeriod = 0;
	private int eNotificationFlag = 0;
	private int eBillEnabled = 0;
	private int eDelinquentEnabled = 0;
	/**
	 * Both start as the string NOT rather than null, so their getters never return null before a
	 * setter runs. This holds unless null is later passed in.
	 */
	private String secondParm_105 = "NOT";
	private String secondParm_108 = "NOT";
	private String COOP_NUMBER;
	private int billingHistory = 0;
	/**
	 * Stays null until setCardTypes is called, so readers must handle null as well as an empty
	 * list.
	 */
	private ArrayList<String> cardTypes = null;
	private boolean disableCreditCard = false;
	private int int_coopParm_26 = 0;
	private int param24 = 0;
	private int echeck = 0;
	private int paymentCCEnabled = 0;
	private int paymentECEnabled = 0;
	private int param431 = 0;
	private int param403 = 0;
	private int autoPayFlag = 0;
	private String autoPayFlagMsg = "Communication failure with Server.";
	private int autoPayCCEnabled = 0;
	private int autoPayECEnabled = 0;
	/**
	 * Unlike the neighbouring payment flags, this one defaults to 1, so it reads as set even when
	 * no value has been loaded.
	 */
	private int oneTimePayFlag = 1;
	private int oneTimePayCCEnabled = 0;
	private int oneTimePayECEnabled = 0;
	/**
	 * Default limit of 90, kept until setMaxOneTimePaymentDays replaces it.
	 */
	private int maxOneTimePaymentDays = 90;
	private String oneTimePayFlagMessage = "Communication failure with Server.";
	private int payHistEnabled = 0;
	private int gwUsageEnabled = 0;
	private int usageGraphsEnabled = 0;
	/**
	 * Both graph period limits default to 60 rather than 0.
	 */
	private int maxDailyGraphPeriod = 60;
	private int maxMonthlyGraphPeriod = 60;
	private int weatherDataEnabled = 0;
	private int intervalUsageDataEnabled = 0;
	private String usageAMIVerfEditMsg = null;
	/**
	 * Held as a String, not an int like the other enabled flags. Its default is the text "0", and
	 * callers must compare it as a string.
	 */
	private String dailyCostEnabled = "0";
	private int showMonthlyUsage = 0;
	private int userGraphs = 0;
	private int ccDraftEnabled = 0;
	private int bankDraftEnabled = 0;
	private int gwOutageEnabled = 0;
	private int eleOutageEnabled = 0;
	private int outageCallBackFlag = 0;
	private String outageViewerURL = null;
	private int outageViewerEnabled = 0;
	private int outageRequired = 0;
	private boolean outageContactEnabled = false;
	/**
	 * Defaults to an empty string rather than null, unlike the other text fields that start as
	 * null.
	 */
	private String outageContact = "";
	private int alertsEnabled = 0;
	private int thirdParam_128 = 0;
	private int param498 = 0;
	private int alerts = 0;
	private int meterReadingEnabled = 0;
	private int int_coopParm_19 = 0;
	private int estimateBillEnabled = 0;
	private int levelBlngEnabled = 0;
	private int budgetBlngEnabled = 0;
	private String coopParm_15 = null;
	private String coopParm_150 = null;
	private String coopParm_156 = null;
	private int userIdEnabled = 0;
	private String customMenuName = null;
	private int customPageNavBar = 0;
	private int customWebEnabled = 0;
	private int customPageLoadEnabled = 0;
	private int customPageCloseEnabled = 0;
	private int customWebNavigation = 0;
	private String customWebURL = null;
	private String postLoginURL = null;
	private String postLoginButton = null;
	private String postLoginMsg = null;
	private int postLoginEnabled = 0;
	private String preLoginURL = null;
	private String preLoginButton = null;
	private String preLoginMsg = null;
	private int preLoginEnabled = 0;
	private String paymentNotice = null;
	private String twitter = null;
	private String facebook = null;
	private boolean showForceMsg = false;
	private String forceBtnText = null;
	private String forceMsg = null;
	private int underMaintaince = 0;
	private String locLastUpdate = null;
	private String coopName = null;
	private int param614 = 0;
	private int param619 = 0;
	private boolean checkLicense = false;
	private int int_COOPPARM_14 = 0;
	private int paymntArrngmnts = 0;
	private int viewArrngmnts = 0;
	private int INT_COOPPARM_1 = 0;
	private int CCProfileEnabled=0;
	private int ECProfileEnabled=0;
	private int CCProfileParamConfg=0;
	private int paramPPM22=0;
	private int INT_COOPPARM_42=0;
	private int INT_COOPPARM_43=0;

	/**
	 * Three booleans declared in one statement; each defaults to false until its setter runs.
	 */
	private boolean ShowCutoffDate,ShowPastDuePayNow,ShowDisconnectDate;

	/**
	 * Defaults to 1, unlike most flags in this class.
	 */
	private int LoginMenuEnabled = 1;
	private String arrContext;
	/**
	 * Returns fromAccInfo, which is declared further down and starts as false.
	 */
	public boolean isFromAccInfo() {
		return fromAccInfo;
	}

	public void setFromAccInfo(boolean fromAccInfo) {
		this.fromAccInfo = fromAccInfo;
	}

	private boolean fromAccInfo = false;
	/**
	 * Null until setQuickLinksList runs. It also becomes null if the filtering in
	 * checkQuickLinksTobShown throws.
	 */
	private ArrayList<String> quickLinksList;
	public int getLoginMenuEnabled() {
		return LoginMenuEnabled;
	}

	public void setLoginMenuEnabled(int loginMenuEnabled) {
		LoginMenuEnabled = loginMenuEnabled;
	}

    /**
     * The shared instance. It is created on the first getAppSetings call and reset to null by
     * clearAppSettings.
     */
    public static AppSettingsPOJO appSetings;
    private String cmMsg;
    private boolean cmMsgEnabled;

    /**
     * Private, so getAppSetings is the only way to obtain an instance.
     */
    private AppSettingsPOJO(){
    }

    /**
     * Creates the instance only when the static field is null; otherwise it returns the existing
     * one. A fresh instance carries only the field defaults, so every value must be set again
     * after a clear.
     */
    public static AppSettingsPOJO getAppSetings(){
        if (appSetings==null){
            appSetings = new AppSettingsPOJO();
        }
        return appSetings;
    }
    /**
     * Only drops the static reference and resets no field. Code still holding the old object keeps
     * reading its old values, while the next getAppSetings call builds a new instance with
     * defaults.
     */
    public void clearAppSettings(){
        appSetings = null;
    }

	public String getGateway_Url_Android() {
		return gateway_Url_Android;
	}

	public void setGateway_Url_Android(String gateway_Url_Android) {
		this.gateway_Url_Android = gateway_Url_Android;
	}

	public String getGateway_Url() {
		return gateway_Url;
	}

	public void setGateway_Url(String gateway_Url) {
		this.gateway_Url = gateway_Url;
	}

	public String getWebify_port() {
		return webify_port;
	}

	public void setWebify_port(String webify_port) {
		this.webify_port = webify_port;
	}

	public String getWebify_host() {
		return webify_host;
	}

	public void setWebify_host(String webify_host) {
		this.webify_host = webify_host;
	}

	public String getCa_schema() {
		return ca_schema;
	}

	public void setCa_schema(String ca_schema) {
		this.ca_schema = ca_schema;
	}

	public String gethpUserName() {
		return hpUserName;
	}

	public void sethpUserName(String hpUserName) {
		this.hpUserName = hpUserName;
	}

	public String gethpUserId() {
		return hpUserId;
	}

	public void sethpUserId(String hpUserId) {
		this.hpUserId = hpUserId;
	}

	/**
	 * Despite the is prefix, this returns the raw int stored by setConvinienceFlag.
	 */
	public int isConvinienceFlag() {
		return convinienceFlag;
	}

	public void setConvinienceFlag(int convinienceFlag) {
		this.convinienceFlag = convinienceFlag;
	}

	public String getCOOP_NUMBER() {
		return COOP_NUMBER;
	}

	/**
	 * The parameter is spelled cOOP_NUMBER and is copied into the upper-case COOP_NUMBER field.
	 */
	public void setCOOP_NUMBER(String cOOP_NUMBER) {
		this.COOP_NUMBER = cOOP_NUMBER;
	}

    public boolean isCmMsgEnabled() {
        return cmMsgEnabled;
    }

    public void setCmMsgEnabled(boolean cmMsgEnabled) {
        this.cmMsgEnabled = cmMsgEnabled;
    }

    public String getCmMsg() {
        return cmMsg;
    }

    public void setCmMsg(String cmMsg) {
        this.cmMsg = cmMsg;
    }
    /**
     * Returns the int stored by setPastDueEnbld, 0 until set.
     */
    public int getPastDueEnbld() {
        return pastDueEnbld;
    }

    public void setPastDueEnbld(int pastDueEnbld) {
        this.pastDueEnbld = pastDueEnbld;
    }

    /**
     * Returns the communication-failure default until setPastDueMsg stores another text.
     */
    public String getPastDueMsg() {
        return pastDueMsg;
    }

    public void setPastDueMsg(String pastDueMsg) {
        this.pastDueMsg = pastDueMsg;
    }

    public void setInvoiceParam(int invoiceParam) {
        this.invoiceParam = invoiceParam;
    }

    public int getInvoiceParam() {

        return invoiceParam;
    }

    public int getAccProfileEnabled() {
        return accProfileEnabled;
    }

    public void setAccProfileEnabled(int accProfileEnabled) {
        this.accProfileEnabled = accProfileEnabled;
    }

    public int getThirdParam_86() {
        return thirdParam_86;
    }

    public void setThirdParam_86(int thirdParam_86) {
        this.thirdParam_86 = thirdParam_86;
    }

    public int getInt_coopParm_35() {
        return int_coopParm_35;
    }

    public void setInt_coopParm_35(int int_coopParm_35) {
        this.int_coopParm_35 = int_coopParm_35;
    }

    public int getInt_coopParm_36() {
        return int_coopParm_36;
    }

    public void setInt_coopParm_36(int int_coopParm_36) {
        this.int_coopParm_36 = int_coopParm_36;
    }

    public int getAccLedgerEnabled() {
        return accLedgerEnabled;
    }

    public void setAccLedgerEnabled(int accLedgerEnabled) {
        this.accLedgerEnabled = accLedgerEnabled;
    }

    public int getMaxAccLedgerPeriod() {
        return maxAccLedgerPeriod;
    }

    public void setMaxAccLedgerPeriod(int maxAccLedgerPeriod) {
        this.maxAccLedgerPeriod = maxAccLedgerPeriod;
    }

    public int getENotificationFlag() {
        return eNotificationFlag;
    }

    public void setENotificationFlag(int eNotificationFlag) {
        this.eNotificationFlag = eNotificationFlag;
    }

    public int getEBillEnabled() {
        return eBillEnabled;
    }

    public void setEBillEnabled(int eBillEnabled) {
        this.eBillEnabled = eBillEnabled;
    }

    public int getEDelinquentEnabled() {
        return eDelinquentEnabled;
    }

    public void setEDelinquentEnabled(int eDelinquentEnabled) {
        this.eDelinquentEnabled = eDelinquentEnabled;
    }

    /**
     * Returns NOT until setSecondParm_105 stores another value.
     */
    public String getSecondParm_105() {
        return secondParm_105;
    }

    public void setSecondParm_105(String secondParm_105) {
        this.secondParm_105 = secondParm_105;
    }

    public String getSecondParm_108() {
        return secondParm_108;
    }

    public void setSecondParm_108(String secondParm_108) {
        this.secondParm_108 = secondParm_108;
    }


    public int getBillingHistory() {
        return billingHistory;
    }

    public void setBillingHistory(int billingHistory) {
        this.billingHistory = billingHistory;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<String> getCardTypes() {
        return cardTypes;
    }

    /**
     * Stores the caller's list reference as given, without a copy. Later changes through either
     * reference are seen by both, and passing null makes getCardTypes return null.
     */
    public void setCardTypes(ArrayList<String> cardTypes) {
        this.cardTypes = cardTypes;
    }

    /**
     * Uses a get prefix on a boolean; it returns false until setDisableCreditCard(true) is called.
     */
    public boolean getDisableCreditCard() {
        return disableCreditCard;
    }

    public void setDisableCreditCard(boolean disableCreditCard) {
        this.disableCreditCard = disableCreditCard;
    }

    public int getInt_coopParm_26() {
        return int_coopParm_26;
    }

    public void setInt_coopParm_26(int int_coopParm_26) {
        this.int_coopParm_26 = int_coopParm_26;
    }

    public int getParam24() {
        return param24;
    }

    public void setParam24(int param24) {
        this.param24 = param24;
    }

    public int getEcheck() {
        return echeck;
    }

    public void setEcheck(int echeck) {
        this.echeck = echeck;
    }

    public int getPaymentCCEnabled() {
        return paymentCCEnabled;
    }

    public void setPaymentCCEnabled(int paymentCCEnabled) {
        this.paymentCCEnabled = paymentCCEnabled;
    }

    public int getPaymentECEnabled() {
        return paymentECEnabled;
    }

    public void setPaymentECEnabled(int paymentECEnabled) {
        this.paymentECEnabled = paymentECEnabled;
    }

    public int getParam431() {
        return param431;
    }

    public void setParam431(int param431) {
        this.param431 = param431;
    }

    public int getParam403() {
        return param403;
    }

    public void setParam403(int param403) {
        this.param403 = param403;
    }

    public int getAutoPayFlag() {
        return autoPayFlag;
    }

    public void setAutoPayFlag(int autoPayFlag) {
        this.autoPayFlag = autoPayFlag;
    }

    public String getAutoPayFlagMsg() {
        return autoPayFlagMsg;
    }

    public void setAutoPayFlagMsg(String autoPayFlagMsg) {
        this.autoPayFlagMsg = autoPayFlagMsg;
    }

    public int getAutoPayCCEnabled() {
        return autoPayCCEnabled;
    }

    public void setAutoPayCCEnabled(int autoPayCCEnabled) {
        this.autoPayCCEnabled = autoPayCCEnabled;
    }

    public int getAutoPayECEnabled() {
        return autoPayECEnabled;
    }

    public void setAutoPayECEnabled(int autoPayECEnabled) {
        this.autoPayECEnabled = autoPayECEnabled;
    }

    /**
     * Returns 1 until set, because of the field default.
     */
    public int getOneTimePayFlag() {
        return oneTimePayFlag;
    }

    public void setOneTimePayFlag(int oneTimePayFlag) {
        this.oneTimePayFlag = oneTimePayFlag;
    }

    public int getOneTimePayECEnabled() {
        return oneTimePayECEnabled;
    }

    public void setOneTimePayECEnabled(int oneTimePayECEnabled) {
        this.oneTimePayECEnabled = oneTimePayECEnabled;
    }

    public int getOneTimePayCCEnabled() {
        return oneTimePayCCEnabled;
    }

    public void setOneTimePayCCEnabled(int oneTimePayCCEnabled) {
        this.oneTimePayCCEnabled = oneTimePayCCEnabled;
    }

    /**
     * Returns 90 until setMaxOneTimePaymentDays is called.
     */
    public int getMaxOneTimePaymentDays() {
        return maxOneTimePaymentDays;
    }

    public void setMaxOneTimePaymentDays(int maxOneTimePaymentDays) {
        this.maxOneTimePaymentDays = maxOneTimePaymentDays;
    }

    /**
     * The getter and setter for oneTimePayFlagMessage are named OneTimeFlagMessage, without Pay.
     * This getter returns the communication-failure default until a setter runs.
     */
    public String getOneTimeFlagMessage() {
        return oneTimePayFlagMessage;
    }

    /**
     * Writes oneTimePayFlagMessage, the field read by getOneTimeFlagMessage.
     */
    public void setOneTimeFlagMessage(String oneTimePayFlagMessage) {
        this.oneTimePayFlagMessage = oneTimePayFlagMessage;
    }

    public int getPayHistEnabled() {
        return payHistEnabled;
    }

    public void setPayHistEnabled(int payHistEnabled) {
        this.payHistEnabled = payHistEnabled;
    }

    /**
     * The getter is spelled GWUsageEnable while its setter is setGWUsageEnabled; both work on
     * gwUsageEnabled.
     */
    public int getGWUsageEnable() {
        return gwUsageEnabled;
    }

    public void setGWUsageEnabled(int gwUsageEnabled) {
        this.gwUsageEnabled = gwUsageEnabled;
    }

    public int getUsageGraphsEnabled() {
        return usageGraphsEnabled;
    }

    public void setUsageGraphsEnabled(int usageGraphsEnabled) {
        this.usageGraphsEnabled = usageGraphsEnabled;
    }

    /**
     * Returns 60 until setMaxDailyGraphPeriod is called.
     */
    public int getMaxDailyGraphPeriod() {
        return maxDailyGraphPeriod;
    }

    public void setMaxDailyGraphPeriod(int maxDailyGraphPeriod) {
        this.maxDailyGraphPeriod = maxDailyGraphPeriod;
    }

    /**
     * Returns 60 until setMaxMonthlyGraphPeriod is called.
     */
    public int getMaxMonthlyGraphPeriod() {
        return maxMonthlyGraphPeriod;
    }

    public void setMaxMonthlyGraphPeriod(int maxMonthlyGraphPeriod) {
        this.maxMonthlyGraphPeriod = maxMonthlyGraphPeriod;
    }

    public int getWeatherDataEnabled() {
        return weatherDataEnabled;
    }

    public void setWeatherDataEnabled(int weatherDataEnabled) {
        this.weatherDataEnabled = weatherDataEnabled;
    }

    public int getIntervalUsageDataEnabled() {
        return intervalUsageDataEnabled;
    }

    public void setIntervalUsageDataEnabled(int intervalUsageDataEnabled) {
        this.intervalUsageDataEnabled = intervalUsageDataEnabled;
    }

    public String getUsageAMIVerfEditMsg() {
        return usageAMIVerfEditMsg;
    }

    public void setUsageAMIVerfEditMsg(String usageAMIVerfEditMsg) {
        this.usageAMIVerfEditMsg = usageAMIVerfEditMsg;
    }

    /**
     * Returns a String, the text "0" by default, not an int.
     */
    public String getDailyCostEnabled() {
        return dailyCostEnabled;
    }

    public void setDailyCostEnabled(String dailyCostEnabled) {
        this.dailyCostEnabled = dailyCostEnabled;
    }

    public int getShowMonthlyUsage() {
        return showMonthlyUsage;
    }

    public void setShowMonthlyUsage(int showMonthlyUsage) {
        this.showMonthlyUsage = showMonthlyUsage;
    }

    public int getUserGraphs() {
        return userGraphs;
    }

    public void setUserGraphs(int userGraphs) {
        this.userGraphs = userGraphs;
    }

    /**
     * The getter is named GWOutageEnable and the setter GWOutageEnabled; both use gwOutageEnabled.
     */
    public int getGWOutageEnable() {
        return gwOutageEnabled;
    }

    public void setGWOutageEnabled(int gwOutageEnabled) {
        this.gwOutageEnabled = gwOutageEnabled;
    }

    /**
     * The getter is named EleOutageEnable and the setter EleOutageEnabled; both use
     * eleOutageEnabled.
     */
    public int getEleOutageEnable() {
        return eleOutageEnabled;
    }

    public void setEleOutageEnabled(int eleOutageEnabled) {
        this.eleOutageEnabled = eleOutageEnabled;
    }

    public int getOutageCallBackFlag() {
        return outageCallBackFlag;
    }

    public void setOutageCallBackFlag(int outageCallBackFlag) {
        this.outageCallBackFlag = outageCallBackFlag;
    }

    public String getOutageViewerURL() {
        return outageViewerURL;
    }

    public void setOutageViewerURL(String outageViewerURL) {
        this.outageViewerURL = outageViewerURL;
    }

    public int getOutageViewerEnabled() {
        return outageViewerEnabled;
    }

    public void setOutageViewerEnabled(int outageViewerEnabled) {
        this.outageViewerEnabled = outageViewerEnabled;
    }

    public int getOutageRequired() {
        return outageRequired;
    }

    public void setOutageRequired(int outageRequired) {
        this.outageRequired = outageRequired;
    }

    /**
     * Returns false until setOutageContactEnabled(true). It is independent of outageContact, which
     * may be set while this stays false.
     */
    public boolean isOutageContactEnabled() {
        return outageContactEnabled;
    }

    public void setOutageContactEnabled(boolean outageContactEnabled) {
        this.outageContactEnabled = outageContactEnabled;
    }

    /**
     * Returns an empty string rather than null until a setter runs.
     */
    public String getOutageContact() {
        return outageContact;
    }

    public void setOutageContact(String outageContact) {
        this.outageContact = outageContact;
    }

    public int getAlertsEnabled() {
        return alertsEnabled;
    }

    public void setAlertsEnabled(int alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public int getThirdParam_128() {
        return thirdParam_128;
    }

    public void setThirdParam_128(int thirdParam_128) {
        this.thirdParam_128 = thirdParam_128;
    }

    public int getParam498() {
        return param498;
    }

    public void setParam498(int param498) {
        this.param498 = param498;
    }

    public int getAlerts() {
        return alerts;
    }

    public void setAlerts(int alerts) {
        this.alerts = alerts;
    }

    public int getMeterReadingEnabled() {
        return meterReadingEnabled;
    }

    public void setMeterReadingEnabled(int meterReadingEnabled) {
        this.meterReadingEnabled = meterReadingEnabled;
    }

    public int getInt_coopParm_19() {
        return int_coopParm_19;
    }

    public void setInt_coopParm_19(int int_coopParm_19) {
        this.int_coopParm_19 = int_coopParm_19;
    }

    public int getEstimateBillEnabled() {
        return estimateBillEnabled;
    }

    public void setEstimateBillEnabled(int estimateBillEnabled) {
        this.estimateBillEnabled = estimateBillEnabled;
    }

    public int getLevelBlngEnabled() {
        return levelBlngEnabled;
    }

    public void setLevelBlngEnabled(int levelBlngEnabled) {
        this.levelBlngEnabled = levelBlngEnabled;
    }

    public int getBudgetBlngEnabled() {
        return budgetBlngEnabled;
    }

    public void setBudgetBlngEnabled(int budgetBlngEnabled) {
        this.budgetBlngEnabled = budgetBlngEnabled;
    }

    public String getCoopParm_15() {
        return coopParm_15;
    }

    public void setCoopParm_15(String coopParm_15) {
        this.coopParm_15 = coopParm_15;
    }

    public String getCoopParm_150() {
        return coopParm_150;
    }

    public void setCoopParm_150(String coopParm_150) {
        this.coopParm_150 = coopParm_150;
    }

    public String getCoopParm_156() {
        return coopParm_156;
    }

    public void setCoopParm_156(String coopParm_156) {
        this.coopParm_156 = coopParm_156;
    }

    public int getUserIdEnabled() {
        return userIdEnabled;
    }

    public void setUserIdEnabled(int userIdEnabled) {
        this.userIdEnabled = userIdEnabled;
    }

    public String getCustomMenuName() {
        return customMenuName;
    }

    public void setCustomMenuName(String customMenuName) {
        this.customMenuName = customMenuName;
    }

    public int getCustomPageNavBar() {
        return customPageNavBar;
    }

    public void setCustomPageNavBar(int customPageNavBar) {
        this.customPageNavBar = customPageNavBar;
    }

    public int getCustomWebEnabled() {
        return customWebEnabled;
    }

    public void setCustomWebEnabled(int customWebEnabled) {
        this.customWebEnabled = customWebEnabled;
    }

    public int getCustomPageLoadEnabled() {
        return customPageLoadEnabled;
    }

    public void setCustomPageLoadEnabled(int customPageLoadEnabled) {
        this.customPageLoadEnabled = customPageLoadEnabled;
    }

    public int getCustomPageCloseEnabled() {
        return customPageCloseEnabled;
    }

    public void setCustomPageCloseEnabled(int customPageCloseEnabled) {
        this.customPageCloseEnabled = customPageCloseEnabled;
    }

    public int getCustomWebNavigation() {
        return customWebNavigation;
    }

    public void setCustomWebNavigation(int customWebNavigation) {
        this.customWebNavigation = customWebNavigation;
    }

    public String getCustomWebURL() {
        return customWebURL;
    }

    public void setCustomWebURL(String customWebURL) {
        this.customWebURL = customWebURL;
    }

    public String getPostLoginURL() {
        return postLoginURL;
    }

    public void setPostLoginURL(String postLoginURL) {
        this.postLoginURL = postLoginURL;
    }

    public String getPostLoginButton() {
        return postLoginButton;
    }

    public void setPostLoginButton(String postLoginButton) {
        this.postLoginButton = postLoginButton;
    }

    public String getPostLoginMsg() {
        return postLoginMsg;
    }

    public void setPostLoginMsg(String postLoginMsg) {
        this.postLoginMsg = postLoginMsg;
    }

    public int getPostLoginEnabled() {
        return postLoginEnabled;
    }

    public void setPostLoginEnabled(int postLoginEnabled) {
        this.postLoginEnabled = postLoginEnabled;
    }

    public String getPreLoginURL() {
        return preLoginURL;
    }

    public void setPreLoginURL(String preLoginURL) {
        this.preLoginURL = preLoginURL;
    }

    public String getPreLoginButton() {
        return preLoginButton;
    }

    public void setPreLoginButton(String preLoginButton) {
        this.preLoginButton = preLoginButton;
    }

    public String getPreLoginMsg() {
        return preLoginMsg;
    }

    public void setPreLoginMsg(String preLoginMsg) {
        this.preLoginMsg = preLoginMsg;
    }

    public int getPreLoginEnabled() {
        return preLoginEnabled;
    }

    public void setPreLoginEnabled(int preLoginEnabled) {
        this.preLoginEnabled = preLoginEnabled;
    }

    public String getPaymentNotice() {
        return paymentNotice;
    }

    public void setPaymentNotice(String paymentNotice) {
        this.paymentNotice = paymentNotice;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Uses a get prefix on a boolean; it returns false until set.
     */
    public boolean getShowForceMsg() {
        return showForceMsg;
    }

    public void setShowForceMsg(boolean showForceMsg) {
        this.showForceMsg = showForceMsg;
    }

    public String getForceBtnText() {
        return forceBtnText;
    }

    public void setForceBtnText(String forceBtnText) {
        this.forceBtnText = forceBtnText;
    }

    public String getForceMsg() {
        return forceMsg;
    }

    public void setForceMsg(String forceMsg) {
        this.forceMsg = forceMsg;
    }

    public int getUnderMaintaince() {
        return underMaintaince;
    }

    public void setUnderMaintaince(int underMaintaince) {
        this.underMaintaince = underMaintaince;
    }

    public String getLocLastUpdate() {
        return locLastUpdate;
    }

    public void setLocLastUpdate(String locLastUpdate) {
        this.locLastUpdate = locLastUpdate;
    }

    public String getCoopName() {
        return coopName;
    }

    public void setCoopName(String coopName) {
        this.coopName = coopName;
    }

    /**
     * Returns false until setCheckLicense(true) is called.
     */
    public boolean getCheckLicense() {
        return checkLicense;
    }

    public void setCheckLicense(boolean checkLicense) {
        this.checkLicense = checkLicense;
    }

    public int getParam619() {
        return param619;
    }

    public void setParam619(int param619) {
        this.param619 = param619;
    }

    public int getParam614() {
        return param614;
    }

    public void setParam614(int param614) {
        this.param614 = param614;
    }

    public int getInt_COOPPARM_14() {
        return int_COOPPARM_14;
    }

    public void setInt_COOPPARM_14(int int_COOPPARM_14) {
        this.int_COOPPARM_14 = int_COOPPARM_14;
    }

    public int getPaymntArrngmnts() {
        return paymntArrngmnts;
    }

    public void setPaymntArrngmnts(int paymntArrngmnts) {

        this.paymntArrngmnts = paymntArrngmnts;
    }

    public int getViewArrngmnts() {
        return viewArrngmnts;
    }

    public void setViewArrngmnts(int viewArrngmnts) {
        this.viewArrngmnts = viewArrngmnts;
    }

    public int getINT_COOPPARM_1() {
        return INT_COOPPARM_1;
    }

    /**
     * Assigns without this because the parameter name differs in case from the INT_COOPPARM_1
     * field. The same pattern is used by the capitalised fields below.
     */
    public void setINT_COOPPARM_1(int iNT_COOPPARM_1) {
        INT_COOPPARM_1 = iNT_COOPPARM_1;
    }

    public int getCCProfileEnabled() {
        return CCProfileEnabled;
    }

    public void setCCProfileEnabled(int cCProfileEnabled) {
        CCProfileEnabled = cCProfileEnabled;
    }

    public int getECProfileEnabled() {
        return ECProfileEnabled;
    }

    public void setECProfileEnabled(int eCProfileEnabled) {
        ECProfileEnabled = eCProfileEnabled;
    }

    public int getCCProfileParamConfg() {
        return CCProfileParamConfg;
    }

    public void setCCProfileParamConfg(int cCProfileParamConfg) {
        CCProfileParamConfg = cCProfileParamConfg;
    }

    /**
     * The setter comes before its getter here. Both read and write paramPPM22, which defaults to
     * 0.
     */
    public void setParamPPM22(int paramPPM22) {
        this.paramPPM22 = paramPPM22;
    }

    public int getParamPPM22() {
        return paramPPM22;
    }

    public int getCcDraftEnabled() {
        return ccDraftEnabled;
    }

    public void setCcDraftEnabled(int ccDraftEnabled) {
        this.ccDraftEnabled = ccDraftEnabled;
    }

    public int getBankDraftEnabled() {
        return bankDraftEnabled;
    }

    public void setBankDraftEnabled(int bankDraftEnabled) {
        this.bankDraftEnabled = bankDraftEnabled;
    }

    public int getINT_COOPPARM_42() {
        return INT_COOPPARM_42;
    }

    public void setINT_COOPPARM_42(int iNT_COOPPARM_42) {
        INT_COOPPARM_42 = iNT_COOPPARM_42;
    }

    public int getINT_COOPPARM_43() {
        return INT_COOPPARM_43;
    }

    public void setINT_COOPPARM_43(int iNT_COOPPARM_43) {
        INT_COOPPARM_43 = iNT_COOPPARM_43;
    }

    /**
     * Reads the capitalised ShowCutoffDate field declared in the shared boolean statement; it is
     * false until set.
     */
    public boolean isShowCutoffDate() {
        return ShowCutoffDate;
    }

    public void setShowCutoffDate(boolean showCutoffDate) {
        ShowCutoffDate = showCutoffDate;
    }

    public boolean isShowPastDuePayNow() {
        return ShowPastDuePayNow;
    }

    public void setShowPastDuePayNow(boolean showPastDuePayNow) {
        ShowPastDuePayNow = showPastDuePayNow;
    }

    public boolean isShowDisconnectDate() {
        return ShowDisconnectDate;
    }

    public void setShowDisconnectDate(boolean showDisconnectDate) {
        ShowDisconnectDate = showDisconnectDate;
    }



    /**
     * Stores a filtered copy of the argument, not the argument itself, so getQuickLinksList can
     * return fewer entries than were passed in. The filtered list is computed once here, and a
     * later change to the menu data does not refilter it. If filtering throws, the stored list
     * becomes null.
     */
    public void setQuickLinksList(ArrayList<String> quickLinksList) {
        this.quickLinksList = checkQuickLinksTobShown(quickLinksList);
    }

    /**
     * Keeps each quick-link name that matches an active submenu. Matching compares
     * MenuUtils.getQuickLinkDisplayName(name) with the submenu's action type, ignoring case. Input
     * order is kept, and a name given twice is checked and kept twice. Example: given [A, B],
     * where A matches an active submenu under the second root and B matches only an inactive one,
     * the result is [A].
     */
    ArrayList<String>  checkQuickLinksTobShown(ArrayList<String> quickLinksList) {

        // add on the basis of submenu having actiontype added and submenu active.
        try {
            // A new list, so the caller's argument is never modified.
            ArrayList<String> displyQuicklinks = new ArrayList<>();
            // Reads the menu tree at call time. The root and submenu maps are LinkedHashMaps, so
            // the search visits them in insertion order.
            Menus mm = Menus.getMenusData();
            LinkedHashMap<String, RootMenu> menus = mm.getMenus();
            // A null argument throws here, is caught below, and leads to a null return.
            for (String quickmenu : quickLinksList) {

                for (Map.Entry<String, RootMenu> rootMenuDetails : menus.entrySet()) {
                    // Reset for each root menu. It tells the root loop that the current quick link
                    // has already been added, so the search for that link can stop.
                    boolean add = false;

                    String rootMenuId = rootMenuDetails.getKey();
                    LinkedHashMap<String, SubMenu> subMenus = rootMenuDetails.getValue().getSubmenus();

                    // Scans every submenu of this root until one both matches the quick link and
                    // is active.
                    for (Map.Entry<String, SubMenu> sub : subMenus.entrySet()) {
                        String smid = sub.getKey();
                        SubMenu smu = sub.getValue();
                        // Called for each submenu, so the display name is recomputed per
                        // comparison. A null action type compares as not equal under
                        // equalsIgnoreCase.
                        if (MenuUtils.getQuickLinkDisplayName(quickmenu).equalsIgnoreCase(smu.getActionType())) {
                            // A match on an inactive submenu does not stop the scan. A later
                            // active submenu with the same action type, in this root or another,
                            // can still admit the link.
                            if (smu.isActive()) {
                                displyQuicklinks.add(quickmenu);
                                add = true;
                                // Leaves the submenu loop after the first active match, so one
                                // root adds the link at most once.
                                break;
                            }
                        }
                    }
                    // Stops checking further root menus once the link is added. Without this
                    // break, a link matching active submenus in two roots would appear twice in
                    // the result.
                    if (add) {
                        break;
                    }
                }

            }
            // Reached only when every step succeeded. An empty input or no active matches gives an
            // empty list, not null.
            return  displyQuicklinks;
        }catch (Exception e){
            // Any exception during filtering is printed and swallowed, and the method falls
            // through to return null.
            e.printStackTrace();
        }
        // Returned only after an exception, and setQuickLinksList stores this null as the list.
        return null;
    }

    /**
     * Returns the filtered list stored by setQuickLinksList. It is null if the setter was never
     * called or its filtering failed.
     */
    public ArrayList<String> getQuickLinksList() {
        return quickLinksList;
    }
	/**
	 * Returns the string stored by setArrContext, null until set.
	 */
	public String getArrContext() {
		return arrContext;
	}


	public void setArrContext(String arrContext) {
		this.arrContext = arrContext;
	}

}
