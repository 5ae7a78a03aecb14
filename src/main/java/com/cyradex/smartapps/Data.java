/*
 * Holds app-wide constants and mutable static state, all inside the nested Account class. The
 * constants cover service types, screen identifiers and fixed settings. The mutable fields hold
 * session values that any screen can read or write; CreateArrangements, for example, writes
 * currentActivity. BASE_URL is computed once, when Account is first initialized, from
 * AppSettingsPOJO's gateway URL plus "/payments/", so the settings must be available before
 * Account is first used.
 */
package com.cyradex.smartapps;

import com.cyradex.smartapps.actvtmangngservs.MyCount;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;

public class Data {

    public static final String APP_TAG = "AppTag";

    /**
     * Every member is static, so values last for the life of the process and every reader sees the
     * same values.
     */
    public static class Account {

        // Enable to force ssl req
        public static final boolean SSL_FLAG_ENABLED = true;

        // Type of service (electric/water/gas)
        public static final int SERV_ELECTRIC = 0;
        public static final int SERV_WATER = 1;
        public static final int SERV_GAS = 2;

        // Tab button height
        public static final int TAB_HEIGHT = 25;

        /**
         * Screen identifiers stored in currentActivity. Each value is distinct, but the numbers
         * skip some values and are not declared in order (TOUCH_ID is 36 and SPLASH is -1), so
         * treat them as labels rather than a range.
         */
        public static final int SCREEN_LOGIN = 0;
        public static final int SCREEN_ACCT_LIST = 1;
        public static final int SCREEN_ACCT_INFO = 2;
        public static final int SCREEN_ACCT_PROFILE = 3;
        public static final int SCREEN_ENOTIFICATIONS = 4;
        public static final int SCREEN_CREATE_CHANGE_USER_ID = 6;
        public static final int SCREEN_PAYMENT = 7;
        public static final int SCREEN_AUTO_PAY = 8;
        public static final int SCREEN_ONE_TIME_PAY = 9;
        public static final int SCREEN_PAY_DRAFT = 10;
        public static final int SCREEN_CREATE_ARRANGEMENTS = 11;
        public static final int SCREEN_VIEW_BILL = 12;
        public static final int SCREEN_PAY_HIST = 13;
        public static final int SCREEN_USAGE_GRAPHS = 14;
        public static final int SCREEN_ACCT_LEDGER = 15;
        public static final int SCREEN_MY_ALERTS = 17;
        public static final int SCREEN_REPORT_OUTAGE = 18;
        public static final int SCREEN_METER_READ = 19;
        public static final int SCREEN_ESTIMATE_BILL = 20;
        public static final int SCREEN_LEVELIZED_BILL = 21;
        public static final int SCREEN_PAY_ARRANGMENTS = 24;
        public static final int SCREEN_TOUCH_ID = 36;
        public static final int SCREEN_ARRANGMENTS = 25;
        public static final int SCREEN_PAY_PROFILE = 26;
        public static final int SCREEN_PAY_CONFIRMATION = 29;
        public static final int SCREEN_INVOICE = 30;
        public static final int SCREEN_NOTIFICATIONS = 33;
        public static final int SCREEN_VIEW_PLEDGES = 34;
        public static final int SCREEN_CHANGE_PASSWORD = 32;
        public static final int SCREEN_MEMBER_COMMUNICATIONS = 35;


            public static final String CALLBACKHEADER = "69";

        /**
         * Stays 0 until some code assigns it.
         */
        public static double osVersion = 0;

        /**
         * Both arrays are null until assigned and have no fixed size here.
         */
        public static String mbrsep[][] = null;
        public static int balance[][] = null;
        public static String accstatus;
        public static String membersep;
        public static boolean showPermission = true;
        public static boolean fromLogin1;


        public static String NAMESPACE = "http://tempuri.org/";
        public static String URL = "http://192.168.20.235/SmartApps/Service.asmx";
        public static String appVersion = "1.136.0034";

        public static String File = "/SmartApps2.0/Service.asmx";


        public static String locationDetails = null;


        public static String ECheckProfile = null;


        public static final String KEY_NAME = "apps@sedata";
        public static boolean PRODUCTION_BUILD;

        public static final int SCREEN_SPLASH = -1;

        // Directory for shared files
        public static final String FILE_SHARE_DIR = "pdf";

        public static int position;

        /**
         * Holds one of the SCREEN_ constants. CreateArrangements sets it to
         * SCREEN_CREATE_ARRANGEMENTS in onCreateView.
         */
        public static int currentActivity;
        public static String getSubscription = null;

        public static boolean showOutage = true;

        public static boolean usertimeout = false;
        public static int execute=0;
        public static boolean ccprofile=false;
        public static boolean echeckprofile=false;


        public static boolean callGetLocation ;


        /**
         * Null until assigned.
         */
        public static boolean[] arrayBoolean = null;

        public static String hardware = null;

        public static boolean calloutageback=false;

        public static boolean pwdFlag = false;

        public static boolean forceChangePwd = false;

        public static boolean xlargeScreen = false;

        public static boolean orientation = false;

        public static boolean cilckSingle = false;
        public static boolean fromAcctList = false;

        public static boolean fromLogin = false;

        public static String acctNo = null;

        public static String pkgName = null;

        public static boolean showAllChk = false;

        public static boolean showAllChkRtn = false;
        public static MyCount counter = null;
        public static int actsLength = 0;
        /**
         * Null until assigned; actsLength starts at 0.
         */
        public static boolean[] checkedList = null;
        public static int QUICK_LINK_COUNT = 6;

        public static boolean potrait = false;

        public static String fcmToken = null;

        public static String PUSH_NOTIFY_TYPE = "FCM";
        public static String fcmMsgKey = "FCM_message";

        public static int PAYMENT_GROUP_POSITION = 0;

        public static boolean inAccList = false;

        public static boolean QL_CLICK = false;

        // Base url of payments api
		public static String BASE_URL = AppSettingsPOJO.getAppSetings().getGateway_Url() + "/payments/";

        /**
         * Starts as an empty string rather than null.
         */
        public static String usedUniqueId = "";


    }
}
