/*
 * Builds an expandable side menu inside a LinearLayout from the shared menu tree in Menus, and
 * turns child taps into background service calls, screen starts or alerts. initView inflates the
 * layout and builds one of two menus. The short account-list menu comes from loadDataForAccList;
 * the full menu comes from loadData and is then pruned by filterData. Both paths go through
 * addMenu, which groups entries by root caption. The group listeners keep one group open and
 * record its index as Menus' group position. Child taps resolve a MenuActionType from the item's
 * tag and dispatch in onMenuItemClick, which reads and writes the shared CountTimer.intntValues
 * and Data.Account state.
 */
package com.cyradex.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.MenuExpandableAdapter;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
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
import com.cyradex.smartapps.util.MenuConfigs_Navigations;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map.Entry;

public class TabTemplateView extends LinearLayout {

	MenuExpandableAdapter menuExpandableAdapter;
	ExpandableListView menu;
	View view;

	/**
	 * Every group addMenu creates, in creation order; the account-list path binds the adapter to
	 * this list directly.
	 */
	private ArrayList<GroupInfo> menusList = new ArrayList<GroupInfo>();
	/**
	 * Groups that filterData keeps from menusList; only filled on the full-menu path.
	 */
	private ArrayList<GroupInfo> menusList_ = new ArrayList<GroupInfo>();
	/**
	 * The list the adapter is bound to, so the expand and collapse listeners can index it by group
	 * position; initView points it at menusList_ on the full-menu path.
	 */
	private ArrayList<GroupInfo> menusShown = menusList;
	/**
	 * Maps a root caption to its group so repeated addMenu calls for the same caption add children
	 * to one group instead of making a new one.
	 */
	LinkedHashMap<String, GroupInfo> menuItems;
	MenuConfigs_Navigations menuConfigsNavigations;
	/**
	 * Read from CountTimer.pos in initView; passed to isMenuEnable and navigateToScreen and put
	 * into the PaymentProfile intent.
	 */
	int pos;
	/**
	 * Set just before BPPMaintenanceService runs, so the completion listener knows whether to open
	 * the change-password or create-user-id screen.
	 */
	boolean changePwd = false;
	Context context;
	
	public TabTemplateView(Context context, int layoutResID, Bundle b) {
		super(context);
		this.context = context;
		initView();
	}

	public TabTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TabTemplateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		try {
			try {
				// Replaces the current thread's uncaught-exception handler. An uncaught exception
				// on that thread is printed, then passed on to the thread group.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread,
									Throwable ex) {
								ex.printStackTrace();
								thread.getThreadGroup().uncaughtException(thread, ex);
							}
						});
			} catch (SecurityException e) {
			}
			
			pos = pos;
			this.menuConfigsNavigations = new MenuConfigs_Navigations(context);
			// Must exist before either load method runs, since addMenu looks up and stores groups
			// here.
			menuItems = new LinkedHashMap<String, GroupInfo>();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaches the inflated layout to this view, so findViewById on this view finds the
			// list.
			inflater.inflate(R.layout.expand_list, this, true);

			menu = (ExpandableListView) findViewById(R.id.menu2layout);
			
			// Must be read before loadData, which passes pos to isMenuEnable.
			pos = CountTimer.pos;
			// In the account-list case the adapter shows menusList unfiltered, so a group created
			// without children still appears.
			if (Data.Account.inAccList) {
				loadDataForAccList();
				menuExpandableAdapter = new MenuExpandableAdapter(context,
						menusList);
			} else {
				loadData();
				filterData(menusList);
				menuExpandableAdapter = new MenuExpandableAdapter(context,
						menusList_);
				// Keeps the group listeners indexing the same list the adapter shows.
				menusShown = menusList_;
			}
			menu.setAdapter(menuExpandableAdapter);
			menu.setOnChildClickListener(childClickListener);
			menu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {

					// The group listeners below index menusShown, the list the adapter is bound
					// to, by groupPosition.
					boolean isSignOut = false;
					// Any exception here, such as a null action type, leaves isSignOut false, so
					// the group is handled as a normal group.
					try {
						isSignOut = menusShown.get(groupPosition)
								.getActionType()
								.equalsIgnoreCase("SignOut");
					} catch (Exception e) {
					}
					
					if(!isSignOut){
						menusShown.get(groupPosition).setOpen(false);
						menuExpandableAdapter.notifyDataSetChanged();
						// The stored position is the last opened group. Suppose group 2 is open
						// and group 4 is expanded: group 2 is marked closed and collapsed, group 4
						// is marked open, and 4 is stored. A stored index past the end of the list
						// counts as no open group.
						int pos = Menus.getMenusData().getGroupPos();
						if (pos >= menusShown.size())
							pos = -1;
						if (pos >= 0)
							menusShown.get(pos).setOpen(false);

						if (pos != groupPosition) {
							if (pos >= 0)
								menu.collapseGroup(pos);
						}	
						
						menusShown.get(groupPosition).setOpen(true);
						Menus.getMenusData().setGroupPos(groupPosition);
						menuExpandableAdapter.notifyDataSetChanged();
						
						// When the flag is set, group 0 is collapsed after this expand, and the
						// flag is cleared so this happens only once.
						if (Data.Account.QL_CLICK) {
							menu.collapseGroup(0);
							Data.Account.QL_CLICK = false;
						}
					}
				}
			});
			
			menu.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				
				@Override
				public void onGroupCollapse(int groupPosition) {
					menusShown.get(groupPosition).setOpen(false);
					menuExpandableAdapter.notifyDataSetChanged();					
				}
			});
			
			menu.setOnGroupClickListener(groupClickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to menusList_ without clearing it, so it must run only once per view. A group is
	 * kept if it has children, or if it has none but its root action type is "signout" in any
	 * case. Example: for A with 2 children, B with none, and Sign Out with none, it keeps A and
	 * Sign Out.
	 */
	private void filterData(ArrayList<GroupInfo> menusList) {

		for (int i = 0; i < menusList.size(); i++) {
			GroupInfo groupInfo = menusList.get(i);
			if (groupInfo.getProductList().size() == 0) {
				if (groupInfo.getRootActionType().equalsIgnoreCase("signout"))
					menusList_.add(groupInfo);
			} else {
				menusList_.add(groupInfo);
			}
		}
	}

	/**
	 * Walks root menus and their submenus in map order, skipping inactive roots. An active submenu
	 * that isMenuEnable allows for pos becomes a child. Otherwise an enabled root adds its group
	 * with no child.
	 */
	private void loadData() {

		this.menuConfigsNavigations = new MenuConfigs_Navigations(context);
		LinkedHashMap<String, RootMenu> rootMenus = Menus.getMenusData()
				.getMenus();
		Iterator<Entry<String, RootMenu>> iterator = rootMenus.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, RootMenu> entry = iterator.next();
			RootMenu rootMenu = rootMenus.get(entry.getKey());

			LinkedHashMap<String, SubMenu> subMenus = rootMenu.getSubmenus();
			Iterator<Entry<String, SubMenu>> subMenusIterator = subMenus
					.entrySet().iterator();
			while (subMenusIterator.hasNext()) {
				Entry<String, SubMenu> subMenuEntry = subMenusIterator.next();
				SubMenu subMenu = subMenus.get(subMenuEntry.getKey());

				if (rootMenu.isActive()) {
					if (subMenu.isActive()
							&& this.menuConfigsNavigations.isMenuEnable(
									subMenu.getActionType(), pos)) {
						addMenu(rootMenu.getCaption(), subMenu.getCaption(),
								subMenu.getActionType(),
								rootMenu.getActionType());
					} else {
						if (this.menuConfigsNavigations.isMenuEnable(
								rootMenu.getActionType(), pos)) {
							addMenu(rootMenu.getCaption(), "", "",
									rootMenu.getActionType());
						}
					}
				}
			}

			// A sign-out root, or any active root with no submenus, becomes a leaf group whose own
			// action type is the root's. The group click listener and filterData test that action
			// type.
			if (rootMenu.getActionType().equalsIgnoreCase("SignOut")
					&& rootMenu.isActive()) {
				addMenu(rootMenu.getCaption(), "", rootMenu.getActionType(),
						rootMenu.getActionType());
			} else if (rootMenu.isActive() && rootMenu.getSubmenus().size() == 0) {
				addMenu(rootMenu.getCaption(), "", rootMenu.getActionType(),
						rootMenu.getActionType());
			}
		}
	}

	/**
	 * Only the first call for a caption creates the group, and that call's action types are the
	 * ones kept. Example: addMenu("Billing","","","Bill") then
	 * addMenu("Billing","Pay","Pay","Bill") gives one group with action type "" and one child,
	 * "Pay".
	 */
	private void addMenu(String grpName, String subMenu, String actionType,
			String rootActionType) {

		GroupInfo groupInfo = menuItems.get(grpName);
		if (groupInfo == null) {
			groupInfo = new GroupInfo();
			groupInfo.setName(grpName);
			groupInfo.setActionType(actionType);
			groupInfo.setRootActionType(rootActionType);
			menuItems.put(grpName, groupInfo);
			menusList.add(groupInfo);
		}

		ArrayList<ChildInfo> productList = groupInfo.getProductList();
		// The 1-based position the new child will take; a group with two children gives its third
		// child sequence "3".
		int sequence = productList.size() + 1;
		if (!TextUtils.isEmpty(subMenu)) {
			ChildInfo childInfo = new ChildInfo();
			childInfo.setSequence(String.valueOf(sequence));
			childInfo.setName(subMenu);
			childInfo.setActionType(actionType);
			productList.add(childInfo);
		}

		groupInfo.setProductList(productList);
	}

	/**
	 * Each case starts a background task with the shared CountTimer.intntValues, navigates to a
	 * screen, or shows an alert. After the switch, the action's enum name is saved in shared
	 * preferences and groupPos is stored as the menu's group position. An exception thrown inside
	 * a case skips both saves.
	 */
	private void onMenuItemClick(MenuActionType actionType, int groupPos) {
		switch (actionType) {
		case AccountList:
			// In each OnProgrsBakgrndProcess case, the static button value is set just before
			// execute; it is the only thing that differs between those cases.
			OnProgrsBakgrndProcess.button = "home";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case AccountInfo:
			OnProgrsBakgrndProcess.button = "AccountInfo";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case AccountProfile:
			menuConfigsNavigations.navigateToScreen(context,
					context.getString(R.string.acctProf), pos);
			break;
		case ENotification:
			
			// Parses the SEDCPPM value of the selected account member; a value of 1 blocks
			// e-notifications with an alert. A non-numeric value throws, and the exception is
			// caught and printed in the child click listener.
			int sebtPPMId = Integer.parseInt(AccountDtls.getAccountDtls()
					.getMemberList().get(Data.Account.position).getSEDCPPM());
			if (sebtPPMId == 1) {
				new AlertBoxes()
						.alertUtil(context,
								"E-Bill/E-Delinquent is not available on this account.");
			} else {
				ENotificationsServices.serviceName = "GetEbilldetails";
				new ENotificationsServices(context, CountTimer.intntValues).execute();
			}

			break;
		case ChangePwd:
			changePwd = true;
			new BPPMaintenanceService(context,"Loading...", bppMaintenanceListener)
					.execute();	
			break;
		case CreateUserId:
			changePwd = false;
			new BPPMaintenanceService(context,"Loading...", bppMaintenanceListener)
					.execute();
			break;
		case MakePayment:
			menuConfigsNavigations.navigateToScreen(context,
					context.getString(R.string.make_payment), pos);
			break;
		case AutoPay:
			// AutoPay and OTP run the same BPPMaintainance task; this static flag is the only
			// difference between them.
			MainActivity.isOneTimePay = false;
			new BPPMaintainance(context,CountTimer.intntValues).execute();
			break;
		case OTP:
			MainActivity.isOneTimePay = true;
			new BPPMaintainance(context,CountTimer.intntValues).execute();
			break;
		case PayByDraft:
			this.menuConfigsNavigations.navigateToScreen(context,
					context.getString(R.string.pay_by_draft), pos);
			break;
		case PaymentProfile:
			Intent profileIntent = new Intent(context, PaymentProfile_xlarge.class);
			profileIntent.putExtra("mbrsep", (String) CountTimer.intntValues.get("mbrsep"));
			profileIntent.putExtra("position", pos);
			context.startActivity(profileIntent);
			break;
		case PaymentArr:
			new PaymentArrangementService(context, CountTimer.intntValues,
					"GetPaymentArrangementContext").execute();
			break;
		case BillHistory:
			OnProgrsBakgrndProcess.button = "bills";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case PaymentHist:
			OnProgrsBakgrndProcess.button = "payHistory";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case UsageGraphs:
			AlertBoxes alert = new AlertBoxes();
			AccountDtls acctDtl = AccountDtls.getAccountDtls();
			AppSettingsPOJO appSetings = AppSettingsPOJO.getAppSetings();
			// Three outcomes. A "new applicant" status together with an AMR id containing the long
			// zero string is refused. Otherwise, if a meter value is present (not null, not empty,
			// not "empty") or the AMR id lacks that string, the usage task runs only when the AMR
			// id lacks it. If the id has it, the app-settings message is shown, or a default
			// message if none is set. Anything else reports a missing meter.
			if ((acctDtl.getMemberList().get(Data.Account.position).getAccStatus()
					.toLowerCase(Locale.US).contains("new applicant") && acctDtl
					.getMemberList().get(Data.Account.position).getAMRID()
					.contains("0000000000000000000000"))) {
				alert.alertUtil(context,
						"Meter Usage graph is not allowed on New Applicant accounts.");
			} else if ((acctDtl.getMemberList().get(Data.Account.position)
					.getMeter() != null
					&& !acctDtl.getMemberList().get(Data.Account.position)
							.getMeter().equals("") && !acctDtl.getMemberList()
					.get(Data.Account.position).getMeter().toLowerCase(Locale.US)
					.equals("empty"))
					|| !acctDtl.getMemberList().get(Data.Account.position)
							.getAMRID()
							.contains("0000000000000000000000")) {
				if (!acctDtl.getMemberList().get(Data.Account.position).getAMRID()
						.contains("0000000000000000000000")) {
					OnProgrsBakgrndProcess.button = "usage";
					new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
							.execute(Long.valueOf(0));
				} else {
					if (appSetings.getUsageAMIVerfEditMsg() != null) {
						alert.alertUtil(
								context,
								appSetings.getUsageAMIVerfEditMsg());
					} else {
						alert.alertUtil(context,
								"There is no AMI meter associated with this account.");
					}
				}
			} else {
				alert.alertUtil(context, "Meter number doesn't exists.");
			}

			break;
		case AccountLedger:
			// Builds a 12-month window ending in the current month. Calendar.MONTH is 0-based, so
			// each month is incremented. If the current month is March of year Y, the end is "3/Y"
			// and the start, 11 months back, is "4/(Y-1)".
			Calendar cal = Calendar.getInstance();
			int endYear = cal.get(Calendar.YEAR);
			int endMonth = cal.get(Calendar.MONTH);
			endMonth++;
			cal.add(Calendar.MONTH, -11);
			int startYear = cal.get(Calendar.YEAR);
			int startMonth = cal.get(Calendar.MONTH);
			startMonth++;
			// These keys are written into the shared intntValues map before the ledger task
			// receives it.
			CountTimer.intntValues.put("method", "GetLedgerDetails");
			CountTimer.intntValues.put("withDate", false);
			CountTimer.intntValues.put("billMonthYear", startMonth + "/" + startYear);
			CountTimer.intntValues.put("toMonthYear", endMonth + "/" + endYear);
			new AccLedgerServices(context, CountTimer.intntValues).execute();
			break;
		case ViewArrangements:
			new ArrangementsServices(context, CountTimer.intntValues).execute();
			break;
		case ViewPledges:
			new ViewPledgesService(context, CountTimer.intntValues).execute();
			break;
		case Alerts:
			OnProgrsBakgrndProcess.button = "alerts";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case ReportOutage:
			OnProgrsBakgrndProcess.button = "outage";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case MeterReading:
			OnProgrsBakgrndProcess.button = "mtrread";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case EstimateBill:
			OnProgrsBakgrndProcess.button = "estimatebill";
			new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
					.execute(Long.valueOf(0));
			break;
		case LevelizedBilling:
			LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
			new LevelizedBillingServices(context, CountTimer.intntValues).execute();
			break;
		case SignOut:
			// The clear-task flags make Splash the root of a fresh task and remove the activities
			// already on the back stack.
			context.startActivity(new Intent(context, Splash.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			break;
		case UtilityCommunications:
			Intent utilCommIntent = null;
			utilCommIntent = new Intent(context,
					UtilityCommunications_xlarge.class);
			context.startActivity(utilCommIntent);
			break;
		case Locations:
			// With callGetLocation set, the data is first loaded through the background task;
			// otherwise the screen is opened directly.
			if (Data.Account.callGetLocation) {
				OnProgrsBakgrndProcess.button = "loc";
				new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
						.execute(Long.valueOf(0));
			} else {
				Data.Account.callGetLocation = false;
				Intent locationIntent = new Intent(context, MenuLocations_xlarge.class);
				context.startActivity(locationIntent);
			}
			break;
		case Information:
			if (Data.Account.callGetLocation) {
				OnProgrsBakgrndProcess.button = "info";
				new OnProgrsBakgrndProcess(context, CountTimer.intntValues)
						.execute(Long.valueOf(0));
			} else {
				Data.Account.callGetLocation = false;
				Intent intent = new Intent(context, MenuInformation_xlarge.class);
				context.startActivity(intent);
			}
			break;
		case TouchID:
			Intent biometricIntent = new Intent(context,Fingerprint_xlarge.class);
			biometricIntent.putExtra("mbrsep", (String) CountTimer.intntValues.get("mbrsep"));
			context.startActivity(biometricIntent);
			break;
		}

		// Runs after every case that returns normally, including SignOut.
		AppSharedPreferences.getSharedPreferences(context
				.getApplicationContext()).setSelectMenu(actionType.name());
		Menus.getMenusData().setGroupPos(groupPos);

	}

	
	/**
	 * Reads the action tag from the group's heading view. A sign-out group resets the stored group
	 * position to 0 and restarts at Splash. Returning false lets the list carry out its normal
	 * expand or collapse. A missing tag throws, and the exception is caught and printed.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			try {
				TextView actnTyp = (TextView) v.findViewById(R.id.heading);
				if (actnTyp.getTag().toString().equalsIgnoreCase("SignOut")) {
					Menus.getMenusData().setGroupPos(0);
					context.startActivity(new Intent(context,
							Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};

	/**
	 * The tag on the child's text view names the action and is mapped to a MenuActionType.
	 * Returning false leaves the click to the list's default handling.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			try {
				TextView actnTyp = (TextView) v.findViewById(R.id.childItem);
				onMenuItemClick(
						MenuActionType.getMenuActionType(actnTyp.getTag()
								.toString()), groupPosition);
				menuExpandableAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};
	
	/**
	 * Receives the end of BPPMaintenanceService and opens the screen that changePwd selected when
	 * the service was started.
	 */
	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {

		@Override
		public void onBppMaintenanceComplete() {
			try {
				if (changePwd) {
					context.startActivity(new Intent(context,
							ChangePassword_xlarge.class));
				} else {
					context.startActivity(new Intent(context,
							CreateUserId_xlarge.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void parseBPPResponse(String response) {
			

		}
	};
	
	/**
	 * Reads three fixed root keys, and skips any that are missing. Under "MyAccountCategory",
	 * without checking whether the root is active, only AccountList, ChangePwd, CreateUserId and
	 * TouchID entries are used. AccountList is always added; the other three become children only
	 * when active, and otherwise just ensure the group exists. Under an active
	 * "ContactUsCategory", each active submenu becomes a child. An active "SignOut" root is added
	 * as a leaf group.
	 */
	private void loadDataForAccList() {
		LinkedHashMap<String, RootMenu> rootMenus = Menus.getMenusData()
				.getMenus();

		RootMenu accList = rootMenus.get("MyAccountCategory");
		if (accList != null) {
			Iterator<Entry<String, SubMenu>> itr = accList.getSubmenus()
					.entrySet().iterator();
			while (itr.hasNext()) {
				Entry<String, SubMenu> submenuEntry = itr.next();
				SubMenu subMenu = accList.getSubmenus().get(
						submenuEntry.getKey());
				MenuActionType menuActionType = MenuActionType
						.getMenuActionType(subMenu.getActionType());
				if (menuActionType == MenuActionType.AccountList
						|| menuActionType == MenuActionType.ChangePwd
						|| menuActionType == MenuActionType.CreateUserId
						|| menuActionType == MenuActionType.TouchID) {

					if (menuActionType == MenuActionType.AccountList) {
						addMenu(accList.getCaption(), subMenu.getCaption(),
								subMenu.getActionType(),
								accList.getActionType());
					} else {
						if (subMenu.isActive()) {
							addMenu(accList.getCaption(), subMenu.getCaption(),
									subMenu.getActionType(),
									accList.getActionType());
						} else {
							addMenu(accList.getCaption(), "", "",
									accList.getActionType());
						}
					}
				}
			}
		}

		RootMenu contactUsList = rootMenus.get("ContactUsCategory");
		if (contactUsList != null && contactUsList.isActive()) {
			Iterator<Entry<String, SubMenu>> itr = contactUsList.getSubmenus()
					.entrySet().iterator();
			while (itr.hasNext()) {
				Entry<String, SubMenu> submenuEntry = itr.next();
				SubMenu subMenu = contactUsList.getSubmenus().get(
						submenuEntry.getKey());
				if (subMenu.isActive()) {
					addMenu(contactUsList.getCaption(), subMenu.getCaption(),
							subMenu.getActionType(),
							contactUsList.getActionType());
				}
			}
		}

		RootMenu rootMenu = rootMenus.get("SignOut");
		if (rootMenu != null && rootMenu.isActive()) {
			addMenu(rootMenu.getCaption(), "", rootMenu.getActionType(),
					rootMenu.getActionType());
		}

	}

}
