/*
 * Runs the main screen, which has a sliding menu on each side and one content fragment area.
 * onCreate picks a state from whether AccountDtls has a member number. With no number it shows the
 * Login fragment and the right menu button. With a number it shows the account list, or the
 * change-password fragment once, plus the left button and the banner. loadData rebuilds the left
 * and right menu entries through addMenu, and group and child clicks turn a view tag into a
 * MenuActionType, build a fragment and hand it to arrangeMenu. Static fields carry the views,
 * fragment and transaction to the static helpers, so onCreate must run before them.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.MenuExpandableAdapter;
import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.dialog.UserIdFragment;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.GroupInfo;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.OnProgrsBakgrndProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Many fields are static so that arrangeMenu, arrangeMenu2 and checkBtnToShow can reach the views,
 * fragment manager and pending transaction set up by the latest onCreate.
 */
public class AcctListActvity extends CountTimer {

	private AppSharedPreferences sharedPreferences;
	/**
	 * Singletons captured in onCreate; checkBtnToShow and loadData read them without null checks,
	 * so onCreate must run first.
	 */
	private static AppSettingsPOJO appSettings;

	/**
	 * Plain labels read only by RightMenuList and LeftMenuList; getRightMenuList overwrites it as
	 * a side effect.
	 */
	private String[] lvMenuItems;
	private ExpandableListView lvMenu;
	static MainLayout mLayout;

	/**
	 * True when the account has no member number; it chooses the Login fragment, the button set
	 * and the back-press behaviour.
	 */
	private static boolean visibleLogin =true;
	private static AppConfig appConfig;
	Bundle bundle;

	/**
	 * Keyed by display name and cleared at the start of each loadData pass, it holds the entries
	 * of both sides so addMenu can skip a name already added.
	 */
	private LinkedHashMap<String, GroupInfo> menuItems = new LinkedHashMap<String, GroupInfo>();
	/**
	 * Left-menu entries; loadData may replace this reference with a filtered copy.
	 */
	private ArrayList<GroupInfo> deptList = new ArrayList<GroupInfo>();
	private LinkedHashMap<String, GroupInfo> right_subjects = new LinkedHashMap<String, GroupInfo>();
	/**
	 * Right-menu entries, built only by addMenu calls with s true.
	 */
	private ArrayList<GroupInfo> right_deptList = new ArrayList<GroupInfo>();
	RelativeLayout bannerLayout;

	static TextView acctNO;
	private String username;
	public static String viewBills ;


	private AccountDtls accountDtls;

	ImageView banerIcon,bannerImg;

	// Menu Button
	static ImageView btMenu;
	static ImageView btMenu1;
	// fragment
	public static Fragment fragment;
	/**
	 * Each menu click begins a new transaction here, and arrangeMenu commits it.
	 */
	static FragmentTransaction ft;
	static FragmentManager fm;
	/**
	 * Counts back presses made while the login state is shown; at two, onBackPressed leaves the
	 * app.
	 */
	int backClick = 0;
	static String selectedItem;
	MenuExpandableAdapter menuExpandableAdapter;
	public static boolean inAccListActvty = true;

	SharedPreferences app_Preferences;
	public String setLocations;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appSettings=AppSettingsPOJO.getAppSetings();
		appConfig=AppConfig.getAppConfig();
		accountDtls=AccountDtls.getAccountDtls();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getApplicationContext());

		inAccListActvty = true;

		if(accountDtls.getMemberNumber()==null)
			visibleLogin=true;
		else
			visibleLogin=false;

		// MainActivity.layot1 is the inverse of visibleLogin here; true means the left menu is the
		// active side, which arrangeMenu and the expand listener rely on.
		if(visibleLogin)
			MainActivity.layot1= false;
		else
			MainActivity.layot1 = true;


		// The main layout of our app containing both menus
		mLayout = (MainLayout) getLayoutInflater().inflate(
				R.layout.activity_main, null);
		// The MainLayout cast gives toggleMenu and toggleMenu1, which open or close the left and
		// right menus.
		setContentView(mLayout);

		bannerLayout=(RelativeLayout)findViewById(R.id.bannerLayout);
		acctNO = (TextView)findViewById(R.id.acctNO);
		banerIcon=(ImageView) findViewById(R.id.banerIcon);

		lvMenuItems = new String[]{MenuActionType.AccountList.name(),"Settings"};

		// Getting reference to the ListView in left menu
		lvMenu = (ExpandableListView)findViewById(R.id.menu_listview);
		if(visibleLogin){
			MainActivity.layot1=false;
			bannerLayout.setVisibility(View.GONE);
			lvMenuItems = getRightMenuList();
		}else{
			MainActivity.layot1 = true;
			bannerLayout.setVisibility(View.VISIBLE);
			lvMenuItems = new String[]{MenuActionType.AccountList.name(),"Settings"};
		}

		// The adapter is set only when a member number is present; in the login state the list
		// gets one when btMenu1 is touched.
		if(MainActivity.layot1){
			menuExpandableAdapter = new MenuExpandableAdapter(AcctListActvity.this, deptList);
			lvMenu.setAdapter(menuExpandableAdapter);
			// Any failure here is ignored, which leaves username null, so loadData then labels
			// that entry with createUserId.
			try {
				acctNO.setText(accountDtls.getMemberNumber());
				username = accountDtls.getUserName();
			}catch (Exception e){
			}
		}
		lvMenu.setOnGroupClickListener(groupClickListener);
		lvMenu.setOnChildClickListener(childClickListener);
		// The reminder is cleared after it is shown, so later creations of this activity do not
		// show it again.
		showLoginRemainderMessage();

		fm	= getSupportFragmentManager();
		// Catch the uncaught thread's exception
		try {
			// The handler prints the stack trace and then passes the exception to the thread
			// group, so the usual crash handling still happens.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
													  Throwable ex) {
							// The following code prints the uncaught exception and passes it on
							ex.printStackTrace();
							thread.getThreadGroup().uncaughtException(thread, ex);
						}
					});
		} catch (SecurityException e) {
		}

		btMenu = (ImageView) findViewById(R.id.button_menu);
		btMenu1 = (ImageView) findViewById(R.id.button_menu1);
		// Must come after both buttons are found, because checkBtnToShow sets their visibility
		// through the static fields.
		checkBtnToShow();

		// Putting listeners on menu items
		/*
		 * Listening to Left menu button Listening to
		 * right menu button
		 */
		btMenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each press reloads the menus and installs a fresh adapter over the rebuilt left
				// list. The listener returns false, so the touch is not consumed.
				if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
					return false;
				// Marks the left side as active, so arrangeMenu closes the left menu and the
				// expand listener records the group.
				MainActivity.layot1=true;
				loadData();
				menuExpandableAdapter.notifyDataSetChanged();
				menuExpandableAdapter = new MenuExpandableAdapter(AcctListActvity.this, deptList);
				lvMenu.setAdapter(menuExpandableAdapter);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lvMenu.setLayoutParams(params);
				toggleMenu(v);
				// Reopens the group last stored by the expand listener, which onCreate sets to 0
				// in the member state.
				lvMenu.expandGroup(Menus.getMenusData().getGroupPos());
				return false;
			}
		});

		btMenu1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_DOWN rebuilds the menu once per tap, not for every move or
				// up event.
				if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
					return false;
				try {
					MainActivity.layot1=false;
					loadData();
					menuExpandableAdapter = new MenuExpandableAdapter(AcctListActvity.this, right_deptList);
					lvMenu.setAdapter(menuExpandableAdapter);
					// lvMenuItems feeds only the BaseAdapter classes, not the expandable list
					// shown here.
					if (appSettings.getLoginMenuEnabled() == 0 && appConfig.getHostSettingVisible())
						lvMenuItems = new String[]{"Settings"};
					else
						lvMenuItems = getRightMenuList();

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lvMenu.setLayoutParams(params);

					toggleMenu1(v);
				}catch (Exception e){
					e.printStackTrace();
				}
				return false;
			}
		});

		// Setting a click listener makes the view clickable, so it keeps receiving the touch
		// sequence even though the touch listener returns false.
		btMenu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {}
		});

		AppSettingsPOJO appSetings = AppSettingsPOJO.getAppSetings();
		if (appSetings != null){
			try {
				if(appSetings.getCOOP_NUMBER()!=null && appSetings.getCOOP_NUMBER().length()>0){
					// For these three listed numbers the right button gets the plain drawer
					// drawable; any exception in this check is ignored.
					if(appSetings.getCOOP_NUMBER().equals("998") || appSetings.getCOOP_NUMBER().equals("161") || appSetings.getCOOP_NUMBER().equals("171")){
							btMenu1.setBackground(getResources().getDrawable(R.drawable.ic_drawer_plain));
					}
				}
			}catch (Exception e){

			}
		}

		// checkBtnToShow runs on every menu click and can make this button visible again when host
		// settings are visible.
		if (appSetings.getLoginMenuEnabled() == 0) {
			btMenu1.setVisibility(View.GONE);
		}

		// The group position is stored only for the left menu, so a later btMenu touch reopens
		// that group.
		lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				Menus.getMenusData().getGroupPos();
				menuExpandableAdapter.notifyDataSetChanged();
				if(MainActivity.layot1){
					Menus.getMenusData().setGroupPos(groupPosition);
				}
			}
		});

		lvMenu.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {

				menuExpandableAdapter.notifyDataSetChanged();

			}
		});



		// get extras from intent object
		bundle = getIntent().getExtras();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment f = null;
		// Chooses the first fragment: Login with no member number, ChangePasswordDialog once while
		// Login.chgStats is set, otherwise AccList.
		if(visibleLogin){
			banerIcon.setVisibility(View.INVISIBLE);
			f = new Login();
		}
		else{
			if(Login.chgStats){
				banerIcon.setVisibility(View.INVISIBLE);
				f = new ChangePasswordDialog();
				// The flag is reset, so the next creation in the member state shows AccList.
				Login.chgStats=false;
			}else{
				banerIcon.setVisibility(View.VISIBLE);
				f = new AccList();
				AppSharedPreferences
						.getSharedPreferences(getApplicationContext())
						.setSelectMenu(MenuActionType.AccountList.name());
				// Builds the menu lists and marks group 0 as the one btMenu reopens.
				loadData();
				Menus.getMenusData().setGroupPos(0);
				lvMenu.setItemChecked(0,true);
			}
		}

		f.setArguments(bundle);
		ft.add(R.id.activity_main_content_fragment, f);
		ft.commit();


		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When stored locations exist they are copied into Data.Account and callGetLocation keeps
		// its value. Otherwise callGetLocation is set true, so Locations and Information start the
		// background task instead of opening a fragment directly.
		setLocations = sharedPreferences.getPrefLocations();
		if (setLocations != null){
			Data.Account.locationDetails=setLocations;
			if(Data.Account.callGetLocation){
				Data.Account.callGetLocation = true;
			}else{
				Data.Account.callGetLocation = false;
			}
		}else{
			Data.Account.callGetLocation = true;
		}


	}

	/**
	 * Shows any pending login reminder in a dialog that the back key and outside touches cannot
	 * close, then clears it.
	 */
	private void showLoginRemainderMessage() {

		String msg=accountDtls.getloginremainmsg();
		if(msg!=null && msg.length()>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setCancelable(false);
			builder.setMessage(accountDtls.getloginremainmsg());

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}

					});

			// Creating AlertDialog from builder
			final AlertDialog alert = builder.create();
			// Don't dismiss the dialog on outside click and on back press
			alert.setCanceledOnTouchOutside(false);
			// Show the AlertDialog
			alert.show();

			accountDtls.setloginremainmsg(null);
		}
	}

	/**
	 * Rebuilds both menus. The left always gets account list, change password, create or change
	 * user id and sign out, plus fingerprint when that menu is active. The right gets Login and
	 * optional social, outage and custom entries when the login menu flag is 1, and Settings when
	 * host settings are visible. For example, with currentActivity 32 the change-password entry is
	 * dropped, leaving four or five left entries.
	 */
	private void loadData() {

		Menus.getMenusData().getMenus();
		try {

			menuItems.clear();
			deptList.clear();
			right_deptList.clear();
			addMenu(false,getString(R.string.accList),"",MenuActionType.AccountList.toString(),MenuActionType.AccountList.toString());

			addMenu(false,getString(R.string.change_pwd),"",MenuActionType.ChangePwd.toString(),MenuActionType.ChangePwd.toString());

			// The label depends on the username read in onCreate: null or empty gives
			// createUserId, otherwise changeUserId.
			addMenu(false,(username == null || username.length() == 0) ?
							getString(R.string.createUserId) : getString(R.string.changeUserId),"",MenuActionType.CreateUserId.toString(),
					MenuActionType.CreateUserId.toString());

			if(Menus.getActiveMenu(MenuActionType.TouchID.toString())){
				addMenu(false,getString(R.string.fingerprint),"",MenuActionType.TouchID.toString(),MenuActionType.TouchID.toString());
			}

			addMenu(false,getString(R.string.signOut),"",MenuActionType.SignOut.toString(),
					MenuActionType.SignOut.toString());

			// Removal works on a copy of deptList; each branch breaks, so at most one entry is
			// hidden per pass.
			LinkedHashMap<String, GroupInfo>  linkedHashMap=new LinkedHashMap<String, GroupInfo>();
			linkedHashMap.putAll(menuItems);
			ArrayList<GroupInfo> arrayList=new ArrayList<GroupInfo>();
			arrayList.addAll(deptList);

			// Hide the menu entry of the screen that is currently shown
			for (Map.Entry<String, GroupInfo> entry : linkedHashMap.entrySet()) {
				if(entry!=null){
					if(Data.Account.currentActivity==1
							&& entry.getValue().getActionType().equalsIgnoreCase(MenuActionType.AccountList.toString())){
						arrayList.remove(entry.getValue());
						break;
					}else if(Data.Account.currentActivity==32
							&& entry.getValue().getActionType().equalsIgnoreCase(MenuActionType.ChangePwd.toString()))
					{
						arrayList.remove(entry.getValue());
						break;
					}
					else if(Data.Account.currentActivity==36
							&& entry.getValue().getActionType().equalsIgnoreCase(MenuActionType.TouchID.toString()))
					{
						arrayList.remove(entry.getValue());
						break;
					}else if(Data.Account.currentActivity==6
							&& entry.getValue().getActionType().equalsIgnoreCase(MenuActionType.CreateUserId.toString()))
					{
						arrayList.remove(entry.getValue());
						break;
					}
				}
			}
			// deptList now refers to the filtered copy; the touch handlers build their adapter
			// after loadData, so they pick up this list.
			deptList = arrayList;
		}catch (Exception e){
			e.printStackTrace();
		}

		// Runs outside the try, so a failure while building the left entries does not stop the
		// right ones.
		if(appSettings.getLoginMenuEnabled()==1){
			addMenu(true,"Login","",MenuActionType.Login.name(), MenuActionType.Login.name());

			if(appSettings.getFacebook()!=null)
				addMenu(true,"Facebook","",MenuActionType.Facebook.name(), MenuActionType.Facebook.name());

			if(appSettings.getTwitter()!=null)
				addMenu(true,"Twitter","",MenuActionType.Twitter.name(), MenuActionType.Twitter.name());

			if(appSettings.getOutageViewerEnabled()==1 && appSettings.getOutageViewerURL()!=null)
				addMenu(true,"Outage Map","",MenuActionType.OutageMap.name(), MenuActionType.OutageMap.name());

			// The custom web entry uses the PrivacyPolicy action under the configured menu name.
			if(appSettings.getCustomWebEnabled()==1)
				addMenu(true,appSettings.getCustomMenuName(),"",MenuActionType.PrivacyPolicy.name(), MenuActionType.PrivacyPolicy.name());

		}

		if(appConfig.getHostSettingVisible()){
			addMenu(true,"Settings","",MenuActionType.Settings.name(), MenuActionType.Settings.name());
		}

	}

	/**
	 * Adds an entry to the right list when s is true, else to the left, and returns its index
	 * there. A name already in menuItems adds nothing and returns 0; for example, a second
	 * "Settings" call returns 0.
	 */
	private int addMenu(boolean s,String name,String subName,String type,String rootType){
		GroupInfo group=null;
		int pos = 0;
		if((group=menuItems.get(name))==null){
			GroupInfo gInf= new GroupInfo();
			gInf.setName(name);
			gInf.setActionType(type);
			gInf.setRootActionType(rootType);
			menuItems.put(name, gInf);
			if(s){
				right_deptList.add(gInf);
				pos = right_deptList.indexOf(gInf);
			}else{
				deptList.add(gInf);
				pos = deptList.indexOf(gInf);
			}
		}
		return pos;
	}

	/**
	 * Handles a group tap. Fragment cases build the fragment and call arrangeMenu, which commits
	 * the transaction begun here and closes the menu. SignOut and Settings start activities
	 * instead, leaving the transaction uncommitted and the menu open.
	 */
	private void onMenuItemClick(String selectValue) {
		banerIcon.setVisibility(View.VISIBLE);
		MenuActionType menuActionType = MenuActionType.getMenuActionType(selectValue);
		selectedItem = selectValue;
		// Called before the switch so that button visibility matches visibleLogin after any click.
		checkBtnToShow();
		ft = getSupportFragmentManager().beginTransaction();
		switch (menuActionType) {
			case Facebook:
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
			case SignOut:
				Intent startIntent = new Intent(AcctListActvity.this, Splash.class);
				// NEW_TASK with CLEAR_TASK clears the current task before Splash starts.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(startIntent);
				break;
			case Login:
				fragment = new Login();
				fragment.setArguments(getIntent().getExtras());
				arrangeMenu();
				break;
			case Settings:
				Intent intent = new Intent(AcctListActvity.this, MenuHostSettings.class);
				startActivity(intent);
				break;
			case AccountList:
				fragment = new AccList();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case ChangePwd:
				fragment = new ChangePasswordDialog();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case CreateUserId:
				fragment = new UserIdFragment();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case TouchID:
				fragment = new Fingerprint();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;

		}
	}

	/**
	 * Handles a child-row tap and adds Locations and Information to the group actions. Those two
	 * open their fragment directly only when callGetLocation is false; otherwise they start an
	 * OnProgrsBakgrndProcess with the current position and member separator.
	 */
	void onChildMenuClick(String selectValue) {
		banerIcon.setVisibility(View.VISIBLE);
		MenuActionType menuActionType = MenuActionType.getMenuActionType(selectValue);
		selectedItem = selectValue;
		checkBtnToShow();
		ft = getSupportFragmentManager().beginTransaction();
		switch (menuActionType) {

			case AccountList:
				fragment = new AccList();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case ChangePwd:
				fragment = new ChangePasswordDialog();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case CreateUserId:
				fragment = new UserIdFragment();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case TouchID:
				fragment = new Fingerprint();
				fragment.setArguments(bundle);
				arrangeMenu();
				break;
			case Locations:
				if (Data.Account.callGetLocation == false) {
					fragment = new MenuLocations();
					fragment.setArguments(getIntent().getExtras());
					arrangeMenu();
				} else {
					// The static button field is set before the task is built and run, one value
					// for each of the two menu items.
					OnProgrsBakgrndProcess.button = "loc";
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("position", MainActivity.pos);
					params.put("mbrsep", Data.Account.membersep);
					OnProgrsBakgrndProcess async1 = new OnProgrsBakgrndProcess(AcctListActvity.this, params);
					async1.execute();
				}
				break;
			case Information:
				if (Data.Account.callGetLocation == false) {
					fragment = new MenuInformation();
					fragment.setArguments(getIntent().getExtras());
					arrangeMenu();
				} else {
					OnProgrsBakgrndProcess.button = "info";
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("position", MainActivity.pos);
					params.put("mbrsep", Data.Account.membersep);
					OnProgrsBakgrndProcess async1 = new OnProgrsBakgrndProcess(AcctListActvity.this, params);
					async1.execute();
				}
				break;

		}
	}

	/**
	 * Reads the action name from the tag of the heading TextView. It returns false, so the list
	 * still does its own expand or collapse; any exception is only printed.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
									int groupPosition, long id) {

			try {
				TextView tv = (TextView)v.findViewById(R.id.heading);
				String activityName =  tv.getTag().toString();
				AcctListActvity.this.onMenuItemClick(activityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};


	/**
	 * After the click is handled, the same tag is stored as the selected menu in the app
	 * preferences.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {

			try {
				TextView tv = (TextView)v.findViewById(R.id.childItem);
				String activityName =  tv.getTag().toString();
				AcctListActvity.this.onChildMenuClick(activityName);
				AppSharedPreferences
						.getSharedPreferences(getApplicationContext())
						.setSelectMenu(tv.getTag().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};



	public void toggleMenu(View v) {
		mLayout.toggleMenu();
	}

	public void toggleMenu1(View v) {
		mLayout.toggleMenu1();
	}

	/**
	 * Replaces current fragment with the newly selected one
	 */
	public static void arrangeMenu() {
		// Uses the static transaction begun by the caller; a transaction can be committed only
		// once, so each call needs a new beginTransaction first.
		if (fragment != null) {
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}
		// Closes whichever side is active: the left menu when layot1 is true, the right otherwise.
		if (MainActivity.layot1)mLayout.toggleMenu();
		else mLayout.toggleMenu1();
	}

	/**
	 * In the login state the left button is hidden, and the right button shows unless the login
	 * menu is off and host settings are hidden. With a member number only the left button shows.
	 */
	public static void checkBtnToShow() {


		if (visibleLogin) {
			if(appSettings.getLoginMenuEnabled()==0 && !appConfig.getHostSettingVisible()){
				btMenu1.setVisibility(View.GONE);
			}else
				btMenu1.setVisibility(View.VISIBLE);
			btMenu.setVisibility(View.GONE);
		} else {
			btMenu1.setVisibility(View.GONE);
			btMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Simple list adapter over lvMenuItems: it inflates a new slidemenu_item row on every call and
	 * ignores the recycled view. getItem returns null.
	 */
	class RightMenuList extends BaseAdapter {

		@Override
		public int getCount() {
			return lvMenuItems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View vw, ViewGroup parent) {

			View view = AcctListActvity.this.getLayoutInflater().inflate(
					R.layout.slidemenu_item, parent, false);
			TextView lblListText = (TextView) view.findViewById(R.id.menuTitle);
			lblListText.setText(lvMenuItems[position]);
			return view;
		}
	}

	/**
	 * Same behaviour as RightMenuList, over the same lvMenuItems array.
	 */
	class LeftMenuList extends BaseAdapter {

		@Override
		public int getCount() {
			return lvMenuItems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View vw, ViewGroup parent) {

			View view = AcctListActvity.this.getLayoutInflater().inflate(
					R.layout.slidemenu_item, parent, false);
			TextView lblListText = (TextView) view.findViewById(R.id.menuTitle);
			lblListText.setText(lvMenuItems[position]);
			return view;
		}
	}

	/**
	 * Builds the right-menu labels. Each optional entry has its own try, so a failure skips only
	 * that entry. Locations is left out while MenuLocations.inMenuLocations is true, and the
	 * result is also stored in lvMenuItems.
	 */
	String[] getRightMenuList(){

		List<String> mList = new ArrayList<String>();
		try {

			mList.add("Login");

			if(!MenuLocations.inMenuLocations) {
				mList.add("Locations");
			}
			mList.add("Information");

			try {

				if(appSettings.getFacebook()!=null)
					mList.add("Facebook");
			}catch (Exception e){}

			try {

				if(appSettings.getTwitter()!=null)
					mList.add("Twitter");
			}catch (Exception e){}


			try {

				if(appSettings.getOutageViewerEnabled()==1 && appSettings.getOutageViewerURL()!=null)
					mList.add("Outage Map");
			}catch (Exception e){}


			try {

				if(appSettings.getCustomWebEnabled()==1)
					mList.add(appSettings.getCustomMenuName());
			}catch (Exception e){}

			if(appConfig.getHostSettingVisible()){
				mList.add("Settings");
			}
		} catch (Exception localException) {

		}

		lvMenuItems =  mList.toArray(new String[mList.size()]);
		return lvMenuItems;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so with a member number the back key does nothing. In the login
		// state the first press shows a toast, and the second opens the home screen and kills the
		// process.
		if (visibleLogin) {
			backClick=backClick + 1;
			if(backClick < 2){
				Toast.makeText(this, "Press Back once more to exit.",
						Toast.LENGTH_SHORT).show();
			}
			if(backClick >= 2){
				Intent backIntent = new Intent(Intent.ACTION_MAIN);
				backIntent.addCategory(Intent.CATEGORY_HOME);
				backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(backIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * Unlike arrangeMenu, it begins its own transaction from fm and does not toggle any menu, so
	 * it needs no pending ft.
	 */
	public static void arrangeMenu2() {
		if (fragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}

	}

	/**
	 * Passes the result to the superclass only, so fragments of this activity still receive their
	 * results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
