package com.cyradex.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.MenuExpandableAdapter;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.dialog.UserIdFragment;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.pojo.GroupInfo;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.RootMenu;
import com.cyradex.smartapps.pojo.SubMenu;
import com.cyradex.smartapps.services.AccLedgerServices;
import com.cyradex.smartapps.services.ArrangementsServices;
import com.cyradex.smartapps.services.BPPMaintainance;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.ENotificationsServices;
import com.cyradex.smartapps.services.LevelizedBillingServices;
import com.cyradex.smartapps.services.PaymentArrangementService;
import com.cyradex.smartapps.services.ViewPledgesService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Phone shell for one account, after an account is picked: the slide menu built from the server
 * menus on the left, and the content fragment swapped by the menu and by the services. It starts
 * with the screen whose quick-link flag is set (the flag is then cleared), else Account Info. The
 * member (mbrsep, position) comes in the intent extras and is kept in CountTimer's statics.
 */
public class MainActivity extends CountTimer {

	// Screen chosen before this activity was started (quick links and relaunches)
	public static boolean bills, outage, payArrangements, usage, payment, autoPay, oneTimePay,
			paybydraft, eNotificationsFlag, levelizedBillFlag, arrangementsFlag, payProfileFlag,
			alertsFlag, accProfileFlag, accLedgerFlag, estmtBillFlag, meterReadFlag, payHistFlag,
			createChangeUserId, memberCommunicationsFlag, viewPledgesFlag;

	/** Auto-Pay and one-time payment share their screens; this tells which one is meant. */
	public static boolean isOneTimePay = false;

	/** True while the slide menu is shown (MainLayout keeps it). */
	public static boolean isSlideMenuShowing = false;

	/** True when the left (account) menu is the one laid out; AcctListActvity sets it too. */
	public static boolean layot1 = true;

	// fragment
	public static Fragment fragment;
	public static FragmentTransaction ft;
	/**
	 * fm and mLayout are static and reassigned by each onCreate, so the static arrangeMenu,
	 * arrangeMenu2 and slideMenu act on the MainActivity created last.
	 */
	static FragmentManager fm;
	static MainLayout mLayout;

	private ExpandableListView lvMenu;
	private MenuExpandableAdapter menuExpandableAdapter;
	private LinkedHashMap<String, GroupInfo> menuItems = new LinkedHashMap<String, GroupInfo>();
	private ArrayList<GroupInfo> deptList = new ArrayList<GroupInfo>();
	private ImageView btMenu, btMenu1, banerIcon;
	private TextView acctNO;
	private boolean changePwd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curentInstance = this;

		// Each new MainActivity starts with the left menu as the one slideMenu toggles.
		layot1 = true;
		AcctListActvity.inAccListActvty = false;

		// The main layout of our app containing both menus
		mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(mLayout);
		fm = getSupportFragmentManager();

		RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
		bannerLayout.setVisibility(View.VISIBLE);
		acctNO = (TextView) findViewById(R.id.acctNO);
		acctNO.setText(mbrsep);
		banerIcon = (ImageView) findViewById(R.id.banerIcon);
		banerIcon.setVisibility(View.VISIBLE);

		lvMenu = (ExpandableListView) findViewById(R.id.menu_listview);
		// deptList is filled before the adapter is given it.
		loadData();
		menuExpandableAdapter = new MenuExpandableAdapter(MainActivity.this, deptList);
		lvMenu.setAdapter(menuExpandableAdapter);
		lvMenu.setOnGroupClickListener(groupClickListener);
		lvMenu.setOnChildClickListener(childClickListener);
		lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// The open group position lives in Menus and outlives this list, so it is checked
				// against the list's size before use.
				int open = Menus.getMenusData().getGroupPos();
				// Only one group stays open at a time.
				if (open != groupPosition && open >= 0 && open < deptList.size()) {
					deptList.get(open).setOpen(false);
					lvMenu.collapseGroup(open);
				}
				deptList.get(groupPosition).setOpen(true);
				Menus.getMenusData().setGroupPos(groupPosition);
				menuExpandableAdapter.notifyDataSetChanged();
			}
		});
		lvMenu.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				deptList.get(groupPosition).setOpen(false);
				menuExpandableAdapter.notifyDataSetChanged();
			}
		});

		// Signed in: only the left (account) menu button is shown.
		btMenu = (ImageView) findViewById(R.id.button_menu);
		btMenu1 = (ImageView) findViewById(R.id.button_menu1);
		btMenu.setVisibility(View.VISIBLE);
		btMenu1.setVisibility(View.GONE);
		btMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the left menu as the open one, so slideMenu later closes this one.
				layot1 = true;
				mLayout.toggleMenu();
			}
		});

		// Without this return a second start screen would be added over the one the fragment
		// manager restores.
		if (savedInstanceState != null) {
			// The fragment manager brings the shown screen back by itself.
			return;
		}

		Fragment f = getStartFragment();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.activity_main_content_fragment, f);
		transaction.commit();
		fragment = f;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// curentInstance is pointed at this activity again whenever it comes to the front.
		curentInstance = this;
	}

	/**
	 * The screen the set quick-link flag names, with the intent extras (member and the payload its
	 * starter passed) as its arguments; Account Info when no flag is set. The flags are cleared,
	 * so later menu choices swap the screen in this activity.
	 */
	private Fragment getStartFragment() {
		Bundle extras = getIntent().getExtras();
		// This is a copy, so the keys added below do not change the intent's extras.
		Bundle args = extras != null ? new Bundle(extras) : new Bundle();
		// Values in the extras win over the member held in the statics.
		if (!args.containsKey("mbrsep"))
			args.putString("mbrsep", mbrsep);
		if (!args.containsKey("position"))
			args.putInt("position", pos);

		Fragment f;
		// The first set flag in this order wins; with bills and usage both set, ViewMyBill is
		// shown.
		if (bills)
			f = new ViewMyBill();
		else if (payHistFlag)
			f = new PaymentHistory();
		else if (meterReadFlag)
			f = new MeterRead();
		else if (estmtBillFlag)
			f = new EstimateBill();
		else if (payment)
			f = new PaymentRedesign();
		else if (autoPay)
			f = new AutoPay();
		else if (oneTimePay)
			f = new OneTimePay();
		else if (paybydraft)
			f = new PayByDraft();
		else if (payArrangements)
			f = new CreateArrangements();
		else if (eNotificationsFlag)
			f = new ENotificationTab();
		else if (levelizedBillFlag)
			f = new LevelizedBillingTab();
		else if (arrangementsFlag)
			f = new Arrangements();
		else if (viewPledgesFlag) {
			f = new ViewPledges();
			// ViewPledges reads the position as text.
			args.putString("position", String.valueOf(pos));
		} else if (accProfileFlag)
			f = new AccountProfile();
		else if (accLedgerFlag)
			f = new AccountLedger();
		else if (payProfileFlag)
			f = new PaymentProfile();
		else if (usage)
			f = new UsageGraphs();
		else if (outage)
			f = new ReportOutage();
		else if (alertsFlag)
			f = new MyAlert();
		else if (createChangeUserId)
			f = new UserIdFragment();
		else if (memberCommunicationsFlag)
			f = new UtilityCommunications();
		else
			f = new AccountInfo();
		f.setArguments(args);

		// All flags are cleared, including set ones that lost to an earlier check.
		clearQuickLinkFlags();
		return f;
	}

	/**
	 * This must list every flag declared above; one left out would stay set once set and pick the
	 * start screen of a later MainActivity.
	 */
	private static void clearQuickLinkFlags() {
		bills = false;
		outage = false;
		payArrangements = false;
		usage = false;
		payment = false;
		autoPay = false;
		oneTimePay = false;
		paybydraft = false;
		eNotificationsFlag = false;
		levelizedBillFlag = false;
		arrangementsFlag = false;
		payProfileFlag = false;
		alertsFlag = false;
		accProfileFlag = false;
		accLedgerFlag = false;
		estmtBillFlag = false;
		meterReadFlag = false;
		payHistFlag = false;
		createChangeUserId = false;
		memberCommunicationsFlag = false;
		viewPledgesFlag = false;
	}

	/**
	 * Builds the menu groups from the server menus: each active root menu with its active submenus
	 * enabled for this account, and the active roots without submenus (links and sign-out), which
	 * act on a group click. Groups without a row to open are left out.
	 */
	private void loadData() {
		// Both are cleared first so a repeat call does not duplicate groups.
		menuItems.clear();
		deptList.clear();
		for (Map.Entry<String, RootMenu> entry : Menus.getMenusData().getMenus().entrySet()) {
			RootMenu rootMenu = entry.getValue();
			if (!rootMenu.isActive())
				continue;
			// A root without submenus becomes a childless group named by getLinkName, with its own
			// action type as both types.
			if (rootMenu.getSubmenus().size() == 0) {
				if (isLinkShown(MenuActionType.getMenuActionType(rootMenu.getActionType())))
					addMenu(getLinkName(rootMenu), "", rootMenu.getActionType(), rootMenu.getActionType());
				continue;
			}
			for (Map.Entry<String, SubMenu> subEntry : rootMenu.getSubmenus().entrySet()) {
				SubMenu subMenu = subEntry.getValue();
				boolean enabled = false;
				// A check that throws leaves the row out.
				try {
					// Each submenu is checked for this account's position.
					enabled = subMenu.isActive() && menuConfigsNavigations.isMenuEnable(subMenu.getActionType(), pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (enabled)
					addMenu(rootMenu.getCaption(), subMenu.getCaption(), subMenu.getActionType(), rootMenu.getActionType());
			}
		}
	}

	/**
	 * Links are offered only when the settings give them something to open, as on the account
	 * list screen.
	 */
	private boolean isLinkShown(MenuActionType type) {
		// Any other action type on a root without submenus is left out of the menu.
		switch (type) {
			case Facebook:
				return appSettings.getFacebook() != null;
			case Twitter:
				return appSettings.getTwitter() != null;
			case OutageMap:
				return appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null;
			case PrivacyPolicy:
				return appSettings.getCustomWebEnabled() == 1;
			case Settings:
				return appConfig.getHostSettingVisible();
			case SignOut:
				return true;
			default:
				return false;
		}
	}

	private String getLinkName(RootMenu rootMenu) {
		MenuActionType type = MenuActionType.getMenuActionType(rootMenu.getActionType());
		if (type == MenuActionType.PrivacyPolicy && appSettings.getCustomMenuName() != null)
			return appSettings.getCustomMenuName();
		if (type == MenuActionType.SignOut)
			return getString(R.string.signOut);
		return rootMenu.getCaption();
	}

	/**
	 * Groups are keyed by name; the first call fixes the group's action types, later calls only add
	 * children. An empty child name adds no child.
	 */
	private void addMenu(String grpName, String subMenu, String actionType, String rootActionType) {
		// Groups are keyed by the displayed name, so two roots with the same caption merge into
		// one group with the first root's action types.
		GroupInfo groupInfo = menuItems.get(grpName);
		if (groupInfo == null) {
			groupInfo = new GroupInfo();
			groupInfo.setName(grpName);
			groupInfo.setActionType(actionType);
			groupInfo.setRootActionType(rootActionType);
			menuItems.put(grpName, groupInfo);
			deptList.add(groupInfo);
		}
		ArrayList<ChildInfo> productList = groupInfo.getProductList();
		if (subMenu != null && subMenu.length() > 0) {
			ChildInfo childInfo = new ChildInfo();
			// Children are numbered from 1 in the order added, so the first gets "1".
			childInfo.setSequence(String.valueOf(productList.size() + 1));
			childInfo.setName(subMenu);
			childInfo.setActionType(actionType);
			productList.add(childInfo);
		}
		groupInfo.setProductList(productList);
	}

	/** Member of this screen for the services: mbrsep and position. */
	private HashMap<String, Object> getInputData() {
		// A fresh map on each call, so a "method" added by one caller does not reach other calls.
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("mbrsep", mbrsep);
		inputMap.put("position", pos);
		return inputMap;
	}

	private Bundle getBundleData() {
		Bundle bundle = new Bundle();
		bundle.putString("mbrsep", mbrsep);
		bundle.putInt("position", pos);
		return bundle;
	}

	/**
	 * Group rows without children: links and sign-out.
	 */
	private void onMenuItemClick(String selectValue) {
		MenuActionType menuActionType = MenuActionType.getMenuActionType(selectValue);
		switch (menuActionType) {
			case Facebook:
				// Link screens get the intent's extras as arguments, not getBundleData.
				fragment = new MenuFacebook();
				fragment.setArguments(getIntent().getExtras());
				arrangeMenu();
				break;
			case Twitter:
				fragment = new MenuTwitter();
				fragment.setArguments(getIntent().getExtras());
				arrangeMenu();
				break;
			case OutageMap:
				fragment = new OutageViewer();
				fragment.setArguments(getIntent().getExtras());
				arrangeMenu();
				break;
			case PrivacyPolicy:
				fragment = new CustomWebPage();
				fragment.setArguments(getIntent().getExtras());
				arrangeMenu();
				break;
			case Settings:
				startActivity(new Intent(MainActivity.this, MenuHostSettings.class));
				break;
			case SignOut:
				// The open group is reset to the first; the new-task flags clear the task so Back
				// cannot return to the account.
				Menus.getMenusData().setGroupPos(0);
				startActivity(new Intent(MainActivity.this, Splash.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;
			default:
				break;
		}
	}

	/**
	 * Child rows: the screens of the account. Screens that need data first go through their
	 * service, which swaps the screen in when the data is there.
	 */
	void onChildMenuClick(String selectValue) {
		MenuActionType menuActionType = MenuActionType.getMenuActionType(selectValue);
		HashMap<String, Object> params;
		switch (menuActionType) {
			case AccountList:
				// The menu is slid closed before the account list is started.
				slideMenu();
				startActivity(new Intent(MainActivity.this, AcctListActvity.class));
				break;
			case AccountInfo:
				fragment = new AccountInfo();
				fragment.setArguments(getBundleData());
				arrangeMenu();
				break;
			case AccountProfile:
				menuConfigsNavigations.navigateToScreen(MainActivity.this, getString(R.string.acctProf), pos);
				break;
			case AccountLedger:
				// Twelve months up to this one, months counted from 1.
				Calendar cal = Calendar.getInstance();
				int endYear = cal.get(Calendar.YEAR);
				int endMonth = cal.get(Calendar.MONTH) + 1;
				// Calendar months count from 0, hence the +1. With the current month June,
				// billMonthYear is "7/" plus the previous year and toMonthYear "6/" plus this
				// year.
				cal.add(Calendar.MONTH, -11);
				int startYear = cal.get(Calendar.YEAR);
				int startMonth = cal.get(Calendar.MONTH) + 1;
				params = getInputData();
				params.put("method", "GetLedgerDetails");
				params.put("withDate", false);
				params.put("billMonthYear", startMonth + "/" + startYear);
				params.put("toMonthYear", endMonth + "/" + endYear);
				new AccLedgerServices(MainActivity.this, params).execute();
				break;
			case BillHistory:
				OnProgrsBakgrndProcess.button = "bills";
				new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				break;
			case ENotification:
				int sedcPPM = 0;
				try {
					// A missing member or an unparsable value leaves sedcPPM at 0, so the service
					// is called.
					sedcPPM = Integer.parseInt(accountDtls.getMemberList().get(pos).getSEDCPPM());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sedcPPM == 1) {
					new AlertBoxes().alertUtil(MainActivity.this,
							"E-Bill/E-Delinquent is not available on this account.");
				} else {
					ENotificationsServices.serviceName = "GetEbilldetails";
					new ENotificationsServices(MainActivity.this, getInputData()).execute();
				}
				break;
			case ChangePwd:
				// bppMaintenanceListener reads this when the maintenance check completes, so it is
				// set before the service starts.
				changePwd = true;
				new BPPMaintenanceService(MainActivity.this, "Loading...", bppMaintenanceListener).execute();
				break;
			case CreateUserId:
				changePwd = false;
				new BPPMaintenanceService(MainActivity.this, "Loading...", bppMaintenanceListener).execute();
				break;
			case TouchID:
				fragment = new Fingerprint();
				fragment.setArguments(getBundleData());
				arrangeMenu();
				break;
			case MakePayment:
				menuConfigsNavigations.navigateToScreen(MainActivity.this, getString(R.string.make_payment), pos);
				break;
			case PaymentProfile:
				fragment = new PaymentProfile();
				fragment.setArguments(getBundleData());
				arrangeMenu();
				break;
			case AutoPay:
				// This is set before the shared service starts, to tell Auto-Pay from one-time
				// payment.
				isOneTimePay = false;
				new BPPMaintainance(MainActivity.this, getInputData()).execute();
				break;
			case OTP:
				isOneTimePay = true;
				new BPPMaintainance(MainActivity.this, getInputData()).execute();
				break;
			case PayByDraft:
				menuConfigsNavigations.navigateToScreen(MainActivity.this, getString(R.string.pay_by_draft), pos);
				break;
			case PaymentArr:
				new PaymentArrangementService(MainActivity.this, getInputData(), "GetPaymentArrangementContext").execute();
				break;
			case ViewArrangements:
				new ArrangementsServices(MainActivity.this, getInputData()).execute();
				break;
			case ViewPledges:
				new ViewPledgesService(MainActivity.this, getInputData()).execute();
				break;
			case PaymentHist:
				OnProgrsBakgrndProcess.button = "payhistory";
				new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				break;
			case UsageGraphs:
				showUsageGraphs();
				break;
			case MeterReading:
				OnProgrsBakgrndProcess.button = "mtrread";
				new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				break;
			case EstimateBill:
				OnProgrsBakgrndProcess.button = "estimatebill";
				new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				break;
			case LevelizedBilling:
				LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
				new LevelizedBillingServices(MainActivity.this, getInputData()).execute();
				break;
			case Alerts:
				slideMenu();
				OnProgrsBakgrndProcess.button = "alerts";
				new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				break;
			case UtilityCommunications:
				// The member is copied into Data.Account before navigating.
				Data.Account.position = pos;
				Data.Account.membersep = mbrsep;
				menuConfigsNavigations.navigateToScreen(MainActivity.this,
						getString(R.string.membercommunications_screen_title), pos);
				break;
			case Messages:
				fragment = new NotificationsFragment();
				fragment.setArguments(getBundleData());
				arrangeMenu();
				break;
			case ReportOutage:
				fragment = new ReportOutage();
				fragment.setArguments(getBundleData());
				arrangeMenu();
				break;
			case Locations:
				// Location data already loaded opens right away; otherwise it is fetched first.
				if (Data.Account.callGetLocation == false) {
					fragment = new MenuLocations();
					fragment.setArguments(getIntent().getExtras());
					arrangeMenu();
				} else {
					OnProgrsBakgrndProcess.button = "loc";
					new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				}
				break;
			case Information:
				// Information uses the same callGetLocation flag as Locations.
				if (Data.Account.callGetLocation == false) {
					fragment = new MenuInformation();
					fragment.setArguments(getIntent().getExtras());
					arrangeMenu();
				} else {
					OnProgrsBakgrndProcess.button = "info";
					new OnProgrsBakgrndProcess(MainActivity.this, getInputData()).execute(Long.valueOf(0));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Usage graphs need a meter: new applicants with no AMI meter are refused, and an account whose
	 * AMR ID is the empty (zero) one gets the AMI message instead of the graphs.
	 */
	private void showUsageGraphs() {
		AlertBoxes alert = new AlertBoxes();
		AccountMember member = accountDtls.getMemberList().get(pos);
		// noAmi is true when the AMR ID contains this run of zeros. The member's AMR ID and
		// account status must be non-null here.
		boolean noAmi = member.getAMRID().contains("0000000000000000000000");
		// The status is lower-cased with Locale.US so the match does not depend on the device
		// language.
		if (member.getAccStatus().toLowerCase(Locale.US).contains("new applicant") && noAmi) {
			alert.alertUtil(MainActivity.this, "Meter Usage graph is not allowed on New Applicant accounts.");
		} else if ((member.getMeter() != null && !member.getMeter().trim().equals("")
				&& !member.getMeter().toLowerCase(Locale.US).equals("empty")) || !noAmi) {
			// This branch is reached with a meter number (non-blank and not "empty" in any case)
			// or an AMI meter. Graphs are shown only with AMI; otherwise the settings message
			// appears, else the default text.
			if (!noAmi) {
				fragment = new UsageGraphs();
				fragment.setArguments(getBundleData());
				arrangeMenu();
			} else if (appSettings.getUsageAMIVerfEditMsg() != null) {
				alert.alertUtil(MainActivity.this, appSettings.getUsageAMIVerfEditMsg());
			} else {
				alert.alertUtil(MainActivity.this, "There is no AMI meter associated with this account.");
			}
		} else {
			alert.alertUtil(MainActivity.this, "Meter number doesn't exists.");
		}
	}

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// The menu action is carried in the heading view's tag; groups with children only
			// expand or collapse.
			try {
				if (menuExpandableAdapter.getChildrenCount(groupPosition) == 0) {
					TextView tv = (TextView) v.findViewById(R.id.heading);
					MainActivity.this.onMenuItemClick(tv.getTag().toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false lets the list do its own expand or collapse after the action.
			return false;
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			try {
				TextView tv = (TextView) v.findViewById(R.id.childItem);
				String activityName = tv.getTag().toString();
				MainActivity.this.onChildMenuClick(activityName);
				// The choice is saved only after its action ran without throwing.
				AppSharedPreferences.getSharedPreferences(getApplicationContext()).setSelectMenu(activityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Change password or create / change user id, once the server is not in maintenance.
	 */
	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {

		@Override
		public void parseBPPResponse(String response) {
		}

		@Override
		public void onBppMaintenanceComplete() {
			Bundle bundle = getBundleData();
			if (changePwd) {
				fragment = new ChangePasswordDialog();
			} else {
				// FromMain is set only when the user did not come from the account list.
				if (!Data.Account.fromAcctList)
					bundle.putBoolean("FromMain", true);
				fragment = new UserIdFragment();
			}
			fragment.setArguments(bundle);
			arrangeMenu();
		}
	};

	/**
	 * Replaces the shown screen with the one in fragment and slides the menu (it is open when a menu
	 * choice leads here).
	 */
	public static void arrangeMenu() {
		// With fragment null, only the menu is slid.
		if (fragment != null) {
			ft = fm.beginTransaction();
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}
		// slideMenu toggles, so with the menu closed this opens it.
		slideMenu();
	}

	/** Slides the menu that was opened (left or right): closes it when shown. */
	static void slideMenu() {
		// layot1 picks which menu toggles: the left one when true, the right one otherwise.
		if (layot1) mLayout.toggleMenu();
		else mLayout.toggleMenu1();
	}

	/**
	 * Replaces the shown screen with the one in fragment and leaves the menu as it is.
	 */
	public static void arrangeMenu2() {
		// This is the same swap as arrangeMenu, without the menu toggle.
		if (fragment != null) {
			ft = fm.beginTransaction();
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}
	}
}
