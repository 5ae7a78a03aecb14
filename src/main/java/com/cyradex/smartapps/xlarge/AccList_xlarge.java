/*
 * Shows the signed-in member's accounts as a list and handles the first prompts after login.
 * onCreate wires the views and starts taskDoSomething, a background load whose onPostExecute
 * restores the full member list from its saved copy, filters it by the show-all checkbox and then
 * calls getAccountListData. That method shows the post-login alert or the outage dialog once per
 * login, and the post-login choices can lead on to the outage dialog. State is shared through the
 * static Data.Account flags and through accountDtls, where getCopyOfMemberList holds the full list
 * and getMemberList holds the list being shown. The copy must be saved before any filtering so
 * that showAllActs can bring back the accounts that were hidden.
 */
package com.cyradex.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.Splash;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.adapters.SwipeRecyclerViewAdapter;
import com.cyradex.smartapps.comnui.DividerItemDecoration;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.DeviceConfig;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.NavigationListener;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class AccList_xlarge extends CountTimer {
	/**
	 * Static so the nested task can read the checkbox through the class name; its state decides
	 * whether onPostExecute calls showAllActs or showTheAccountsOnUnChk.
	 */
	public static CheckBox showAllChk;
	SoapObject Request;
	Timer mTimerSeconds;
	CountDownTimer timer;
	ProgressDialog dialog;
	protected Message listener;
	/**
	 * Set when the user leaves for the post-login URL, so that onResume shows the outage dialog on
	 * return and then clears the flag.
	 */
	public boolean outgAftrPstLgn = false;
	String[] mbrsep = null;
	HashMap<String, Object> intntValues;
	/**
	 * mainthread is true only for the first load started in onCreate; the task does its full work
	 * and fills the list only while it is set, and onPostExecute clears it afterwards.
	 */
	boolean check = false, info = false, loc = false, mainthread = false;
	RecyclerView myListView = null;
	/**
	 * When true, onPostExecute shows errMessage in an alert instead of filling the list, and
	 * alertmessage resets it.
	 */
	boolean errHandling = false;
	/**
	 * Set by isAcctsSameCatgry; true means the active/non-zero filter would change nothing, so the
	 * show-all checkbox is hidden.
	 */
	boolean sameCatgry=false;
	String errMessage;
	Dialog outageDilog;
	public Button closePop;
	WebView mWebView;
	/**
	 * Progress dialog for the outage map page; null means none is showing, so the next page start
	 * may create a new one.
	 */
	public ProgressDialog outagPgrs = null;
	/**
	 * Holds the 20-second timeout posted in onPageStarted; onPageFinished drops the reference.
	 */
	public Handler handler = null;
	int buttonlength;
	public String setLocations;
	public AlertDialog.Builder postLoginAlert;
	SharedPreferences app_Preferences;
    TextView acctno;

	/**
	 * Sets the Data.Account flags that mark this screen as current, then wires the views and
	 * starts the first load. Every step runs inside a try block that prints any exception, so a
	 * failure leaves the screen partly set up instead of closing it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Data.Account.inAccList = true;
		setContentView(R.layout.accountlist);
		curentInstance = this;
		Data.Account.currentActivity = 1;
		Data.Account.fromAcctList = true;
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//record the selected menu
		AppSharedPreferences prefs = AppSharedPreferences.getSharedPreferences(getApplicationContext());
		// Stores the AccountList menu choice so that later screens know which menu entry is
		// selected.
		prefs.setSelectMenu(MenuActionType.AccountList.name());
		try {

			try {
				// The wrapper prints the stack trace and then passes the crash on to the previous
				// default handler, so the normal crash behaviour stays the same; a
				// SecurityException while installing it is ignored.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread
						.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							public void uncaughtException(Thread thread,
									Throwable ex) {
								ex.printStackTrace();
								if (defaultHandler != null) {
									defaultHandler.uncaughtException(thread, ex);
								}
							}
						});
			} catch (SecurityException e) {

			}

			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			acctno = (TextView) findViewById(R.id.accountno);
			myListView = (RecyclerView) findViewById(R.id.myListView);
			myListView.setLayoutManager(new LinearLayoutManager(this));
			myListView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
			showAllChk = (CheckBox) findViewById(R.id.showAll);
			// The checkbox starts from the state kept in Data.Account, and it stays hidden once
			// accountDtls records that filtering has no effect.
			showAllChk.setChecked(Data.Account.showAllChk);
			if (accountDtls.getShowAll()) {
				showAllChk.setVisibility(View.GONE);
			}

			// Click event for showAll CheckBox..
			showAllChk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (showAllChk.isChecked()) {
						showAllActs();
					} else {
						showTheAccountsOnUnChk();
					}
				}
			});

			/* location from preference settings */
			setLocations = sharedPreferences.getPrefLocations();
			// Saved locations are copied into Data.Account.locationDetails and callGetLocation
			// keeps its value; with no saved locations, callGetLocation is forced to true.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation) {
					Data.Account.callGetLocation = true;
				} else {
					Data.Account.callGetLocation = false;
				}
			} else {
				Data.Account.callGetLocation = true;
			}

			// Shown before the load starts, so the reminder appears over the progress dialog that
			// the task opens.
			showLoginRemainderMessage();
			intntValues = new HashMap<String, Object>();
			intntValues.put("mbrsepArr", mbrsep);
			// Must be set before execute so that taskDoSomething does the full first load; mbrsep
			// is still null at this point, so the map carries a null array under "mbrsepArr".
			mainthread = true;
			new taskDoSomething(AccList_xlarge.this, intntValues).execute();
			new NavigationListener(AccList_xlarge.this, intntValues);
			initUI();

			setExpandMenu();
			Menus.getMenusData().setGroupPos(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the login reminder only when it is non-empty, then sets it to null so that a later
	 * onCreate does not show it again.
	 */
	private void showLoginRemainderMessage() {
		if (accountDtls.getloginremainmsg() != null
				&& accountDtls.getloginremainmsg().length() > 0) {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setTitle(this.getString(R.string.app_name));
			alertBox.setCancelable(false);
			alertBox.setMessage(accountDtls.getloginremainmsg());
			alertBox.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// do nothing
						}
					});
			AlertDialog dialog = alertBox.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			accountDtls.setloginremainmsg(null);
		}
	}

	/**
	 * Rebuilds the adapter, stores the new orientation in Data.Account.potrait and re-applies the
	 * matching layout; orientations other than landscape or portrait only rebuild the adapter.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setDataAdapter();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscapeAcc();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortraitAcc();
		}
	}

	/**
	 * Builds the outage map URL from the locations of the members that have an outage. For
	 * example, if the viewer URL has no '?' and the members at L1 and L3 have outages, the result
	 * is the URL plus "?locations=L1,L3". If the URL already holds '?', "&locations=" is used
	 * instead.
	 */
	public String getOutagUrl(){
		StringBuffer locstr = new StringBuffer();
		if(appSettings.getOutageViewerURL().toLowerCase().contains("?")){
			locstr.append(appSettings.getOutageViewerURL()+"&locations=");
		} else{
			locstr.append(appSettings.getOutageViewerURL()+"?locations=");
		}
		// count puts a comma before every location except the first.
		int count = 0;
		for(int i=0;i<accountDtls.getMemberList().size();i++){
			if(accountDtls.getMemberList().get(i).getOutage()){
				if(count == 0){
					locstr.append(accountDtls.getMemberList().get(i).getLocation());
				} else{
					locstr.append(","+accountDtls.getMemberList().get(i).getLocation());
				}
				count++;
			}
		}
		// When no member has an outage, the plain viewer URL is returned without the locations
		// part.
		if(count==0){
			return appSettings.getOutageViewerURL();
		} else{
			return locstr.toString();
		}
	}

    /** Get Account data */
    private void getAccountListData() {
        // account number
        acctno.setText(accountDtls.getMemberNumber());

        // fromLogin is cleared after the check, so the post-login alert or the outage dialog
        // appears only on the first list load after signing in. The post-login path reaches the
        // outage dialog through its buttons or through onResume.
        if (Data.Account.fromLogin) {
            if(appSettings.getPostLoginEnabled() == 1){
                getPostLoginAlert();
            } else{
                getOutageDialog();
            }
            Data.Account.fromLogin = false;
        }
        // Hands this screen's values to CountTimer; app_Preferences is assigned through super
        // because this class declares its own field of the same name, which hides the inherited
        // one.
        CountTimer.intntValues = intntValues;
        super.app_Preferences = app_Preferences;
        CountTimer.setLocations = setLocations;
    }

    /**
     * Re-registers this instance as curentInstance each time it returns to the front. If the user
     * went to the post-login URL, it then shows the outage dialog that was put off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        curentInstance = this;
        if(outgAftrPstLgn){
            getOutageDialog();
            outgAftrPstLgn = false;
        }
    }

    /**
     * Lists the members with an outage in an alert and, when the outage viewer is enabled and has
     * a URL, lets OK open the map in a WebView popup. showOutage is cleared at the end even when
     * no member has an outage, so the dialog is offered at most once until the flag is set again.
     */
    public void getOutageDialog() {
        try {
            if (Data.Account.showOutage) {
                AlertDialog.Builder alertOutage = new AlertDialog.Builder(this);
                alertOutage.setCancelable(false);
                StringBuffer outageBuff = new StringBuffer();
                boolean check = false;
                for (int i = 0; i < accountDtls.getMemberList().size(); i++) {
                    if (accountDtls.getMemberList().get(i).getOutage()) {
                        outageBuff.append(accountDtls.getMemberList().get(i)
                                .getMemberSep()
                                + ", ");
                        check = true;
                    }
                }
                // Each separator is followed by ", ". Trimming removes the last space and
                // substring removes the last comma, so "100-1, 200-2, " becomes "100-1, 200-2".
                String msg = outageBuff.toString().trim();
                if (msg.length() > 0) {
                    msg = msg.substring(0, msg.length() - 1);
                }

                if (check) {
                    alertOutage.setTitle("Outage has been reported for these account(s):");
                    alertOutage.setCancelable(false);
                    if(appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null){
                        alertOutage.setMessage(msg + ".\nPlease click OK to view outage map.");
                    } else{
                        alertOutage.setMessage(msg + ".");
                    }

                    // OK builds the popup only when the viewer is enabled; otherwise it just
                    // closes the alert.
                    alertOutage.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            if(appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null){
                                outageDilog = new Dialog(AccList_xlarge.this);
                                outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                outageDilog.setContentView(R.layout.outage_popup);
                                mWebView = (WebView) outageDilog.findViewById(R.id.webview);
                                mWebView.getSettings().setJavaScriptEnabled(true);
                                closePop = (Button) outageDilog.findViewById(R.id.closePop);
                                outageDilog.setCancelable(false);
                                closePop.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        outageDilog.dismiss();
                                        outagPgrs = null;
                                    }
                                });

                                try {
                                    mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                                    mWebView.getSettings().setUseWideViewPort(true);
                                    mWebView.getSettings().setBuiltInZoomControls (true);
                                    mWebView.getSettings().setSupportZoom (true);
                                    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                    mWebView.getSettings().setAllowFileAccess(true);
                                    mWebView.getSettings().setDomStorageEnabled(true);
                                    mWebView.getSettings().setJavaScriptEnabled(true);
                                    mWebView.getSettings().setAppCacheEnabled(true);
                                    mWebView.loadUrl(getOutagUrl());
                                    // The client is set right after loadUrl on the main thread, so
                                    // it is already in place when the first callbacks arrive.
                                    mWebView.setWebViewClient(new WebViewClient() {
                                        int i = 0;
                                        @Override
                                        public void onReceivedSslError(WebView view,
                                                                       SslErrorHandler handler, SslError error) {
                                            // Cancels the load on a certificate error, closes any
                                            // progress dialog and hands the URL and the popup to
                                            // AlertBoxes to show the error.
                                            handler.cancel();
                                            if(outagPgrs != null){
                                                outagPgrs.dismiss();
                                            }
                                            new AlertBoxes().showSSLErrorAlert(getOutagUrl(), AccList_xlarge.this, outageDilog);
                                        }

                                        @Override
                                        public void onPageStarted(WebView view,String url,Bitmap favicon) {

                                            // A progress dialog is created only when none is
                                            // showing, so redirects that start several pages in a
                                            // row share one dialog.
                                            if(outagPgrs == null){
                                                outagPgrs = new ProgressDialog(AccList_xlarge.this);
                                                outagPgrs.setMessage("Loading...");
                                                outagPgrs.show();
                                            }
                                            // After 20000 ms the dialog is dismissed even if the
                                            // page has not finished. The field is not set to null
                                            // here, so onPageStarted will not create a new dialog
                                            // until onPageFinished or the close button clears it.
                                            handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(outagPgrs != null){
                                                        outagPgrs.dismiss();
                                                    }
                                                }
                                            }, 20000);

                                            super.onPageStarted(view, url, favicon);
                                        }

                                        // Returning true after loading the URL in the same view
                                        // keeps every followed link inside the popup instead of
                                        // handing it to another app.
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            view.loadUrl(url);
                                            return true;
                                        }

                                        public void onPageFinished(WebView view, String url) {
                                            if(outagPgrs != null){
                                                outagPgrs.dismiss();
                                                outagPgrs = null;
                                            }
                                            handler = null;
                                            super.onPageFinished(view, url);
                                        }
                                    });
                                    mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                                }
                                catch (Exception e) {

                                }
                                outageDilog.show();
                            }
                        }// onClick
                    });

                    // Cancel is offered only when OK has a map to open; otherwise the single OK
                    // button is enough.
                    if(appSettings.getOutageViewerEnabled() == 1 && appSettings.getOutageViewerURL() != null){
                        alertOutage.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                    }
                    alertOutage.show();
                }
                Data.Account.showOutage = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds a non-cancelable alert from the app settings. For "OkCancel", OK opens the post-login
	 * URL outside the app and Cancel goes straight to the outage dialog. For "OK", the single
	 * button goes straight to the outage dialog. Any other button value gives an alert with no
	 * buttons.
	 */
	public void getPostLoginAlert() {

		try {
			if (appSettings.getPostLoginEnabled() == 1) {
				postLoginAlert = new AlertDialog.Builder(this);
				postLoginAlert.setTitle(this.getString(R.string.app_name));
				postLoginAlert.setMessage(appSettings.getPostLoginMsg()
						.toString());
				postLoginAlert.setCancelable(false);

				// setting button
				if (appSettings.getPostLoginButton().toString()
						.equalsIgnoreCase("OkCancel")) {
					postLoginAlert.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intentPostLoginApp = new Intent(
											Intent.ACTION_VIEW, Uri.parse(appSettings.getPostLoginURL().toString()));
									// Set before leaving the app, so that onResume shows the
									// outage dialog when the user comes back.
									outgAftrPstLgn = true;
									startActivity(intentPostLoginApp);
								}
							});
					postLoginAlert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									getOutageDialog();
								}
							});
				} else if (appSettings.getPostLoginButton().toString().equalsIgnoreCase("OK")) {
					postLoginAlert.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The outage dialog is shown at once and clears showOutage, so
                                    // the call made later from onResume through this flag finds
                                    // nothing to show.
                                    outgAftrPstLgn = true;
                                    getOutageDialog();
                                }
                            });
				}
				postLoginAlert.show();
			}
		} catch (Exception e) {

		}

	}


	/** hide accounts when unchecks the show all checkbox */
	void showTheAccountsOnUnChk() {
		ArrayList<AccountMember> tempList = new ArrayList<AccountMember>();
		sameCatgry = false;

		// A single account can never be filtered down, so it counts as one category.
		if (accountDtls.getMemberList().size() == 1) {
			sameCatgry = true;
		} else {
			isAcctsSameCatgry();
		}

		// When filtering would change nothing, the full list is shown and the checkbox is hidden;
		// setShowAll keeps the checkbox hidden on the next onCreate.
		if (sameCatgry) {
            showAllActs();
			showAllChk.setVisibility(View.GONE);
			accountDtls.setShowAll(sameCatgry);
		} else {
			// Keeps members whose status is ACTIVE or ACTIVE PPM, and other members only when
			// their balance is not zero. The balance strings "-.00" and ".00" are rejected before
			// parsing, and commas are removed so that "1,234.50" parses as 1234.5.
			for (AccountMember member : accountDtls.getMemberList()) {
				if (member.getAccStatus().trim().equals("ACTIVE")
						|| member.getAccStatus().trim().equals("ACTIVE PPM")) {
					tempList.add(member);
				} else {
					if (!member.getBalance().trim().equals("-.00")
							&& !member.getBalance().trim().equals(".00")) {
						if (Double.parseDouble(member.getBalance().replace(",", "")) != 0) {
							tempList.add(member);
						}
					}
				}
			}
			// Replaces only the shown list; the full list stays in getCopyOfMemberList for
			// showAllActs.
			accountDtls.setMemberList(tempList);
			setDataAdapter();
		}
	}

	/** check if all the account belongs to same category */
	void isAcctsSameCatgry() {
		// The first pass sets sameCatgry true unless some member is neither active nor has a
		// non-zero balance, meaning no member would be filtered out. For example, [ACTIVE 0.00,
		// CLOSED 12.00] gives true. With an empty list neither pass runs and sameCatgry keeps its
		// earlier value.
		for (int i = 0; i < accountDtls.getMemberList().size(); i++) {

			if (!(Double.parseDouble(accountDtls.getMemberList().get(i).
					getBalance().replace(",", "").trim()) > 0)
					&& !(Double.parseDouble(accountDtls.getMemberList().get(i).
							getBalance().replace(",", "").trim()) < 0)
					&& !accountDtls.getMemberList().get(i).getAccStatus()
							.equals("ACTIVE")
					&& !accountDtls.getMemberList().get(i).getAccStatus()
							.equals("ACTIVE PPM")) {
				 sameCatgry = false;
				break;
			} else {
				 sameCatgry = true;
			}
		}
		// The second pass gives true only when every member is inactive with a zero balance. For
		// example, [ACTIVE 5.00, CLOSED 0.00] gives false at the first member, so the checkbox
		// stays visible.
		if (!sameCatgry) {
			for (int i = 0; i < accountDtls.getMemberList().size(); i++) {
				if (!(accountDtls.getMemberList().get(i).getAccStatus()
						.equals("ACTIVE"))
						&& !(accountDtls.getMemberList().get(i).getAccStatus()
								.equals("ACTIVE PPM"))) {
					if (Double.parseDouble(accountDtls.getMemberList().get(i).
							getBalance().replace(",", "").trim()) == 0) {
						 sameCatgry = true;
					} else {
						sameCatgry = false;
						break;
					}
				} else {
					sameCatgry = false;
					break;
				}
			}
		}
	}

	/** restore the list view to show all accounts */
	void showAllActs() {
		// Restores the full list from the copy saved by the task, rebinds the list, and then
		// checks whether the checkbox is needed at all.
		accountDtls.setMemberList(accountDtls.getCopyOfMemberList());
		setDataAdapter();
		isAcctsSameCatgry();
		if(sameCatgry){
        	try {
                showAllChk.setVisibility(View.GONE);
                }catch (Exception e){

                }
		}
	}

	/** custom adapter */
	class MyCustomAdapter extends BaseAdapter {
		AccountDtls accDtls;

		MyCustomAdapter(AccountDtls accDtls) {
			this.accDtls = accDtls;
		}

		public int getCount() {
			return accDtls.getMemberList().size();
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through ViewHolder and fills each one from the member at position. Any
		 * exception while filling a row is caught, and the row is returned as it is.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolder viewholder = null;
			if (rowView == null) {
				LayoutInflater inflater = getLayoutInflater();
				// Archos-resolution devices get their own row layout.
				if (AccList_xlarge.this.deviceConfig.getIsArchosRes()) {
					rowView = inflater.inflate(
							R.layout.archos_accountlist_item, parent, false);
				} else {
					rowView = inflater.inflate(R.layout.accountlist_item,
							parent, false);
				}
				viewholder = new ViewHolder();
				viewholder.accTxt = (TextView) rowView
						.findViewById(R.id.acctext);
				viewholder.nameTxt = (TextView) rowView
						.findViewById(R.id.nametext);
				viewholder.statusTxt = (TextView) rowView
						.findViewById(R.id.statustext);
				viewholder.meterTxt = (TextView) rowView
						.findViewById(R.id.metertext);
				viewholder.duedateTxt = (TextView) rowView
						.findViewById(R.id.duedatetext);
				viewholder.balanceTxt = (TextView) rowView
						.findViewById(R.id.balancetext);
				viewholder.outageTxt = (TextView) rowView
						.findViewById(R.id.outagetext);
				rowView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) rowView.getTag();
			}

			try {
				viewholder.accTxt.setText(accDtls.getMemberList().get(position)
						.getMemberSep());
				viewholder.nameTxt.setText(accDtls.getMemberList()
						.get(position).getName());
				viewholder.statusTxt.setText(accDtls.getMemberList().get(
						position).getAccStatus());

				// A due date of "-------" is shown as blank.
				if (accDtls.getMemberList().get(position).getDueDate()
						.equals("-------")) {
					viewholder.duedateTxt.setText("");
				} else {
					viewholder.duedateTxt.setText(accDtls.getMemberList().get(
							position).getDueDate());
				}
				viewholder.balanceTxt.setText("$"
						+ accDtls.getMemberList().get(position).getBalance());
				if (accDtls.getMemberList().get(position).getOutage()) {
					viewholder.outageTxt.setText("Outage has been reported.");
				}
				// Removes "EMPTY" from the meter value and shows "0" when one character or fewer
				// is left; for example, "EMPTY" becomes "" and is shown as "0".
				if (accDtls.getMemberList().get(position).getMeter()
						.replace("EMPTY", "").length() <= 1) {
					viewholder.meterTxt.setText("0");
				} else {
				viewholder.meterTxt.setText(accDtls.getMemberList().get(
						position).getMeter());
				}
			} catch (Exception e) {

			}

			return rowView;
		}

	}

	/**
	 * Caches the row's text views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView accTxt, nameTxt, statusTxt, meterTxt, duedateTxt, balanceTxt,
				outageTxt;
	}

	/** asyncTask, to authenticate member service */
	private class taskDoSomething extends AuthenticateService {
		/**
		 * Creates the shared progress dialog before execute, so onPreExecute can show it and
		 * onPostExecute can dismiss it. The dialog cannot be cancelled by the user.
		 */
		public taskDoSomething(Context context, HashMap<String, Object> values) {
			super(context, values);
			AccList_xlarge.this.dialog = new ProgressDialog(AccList_xlarge.this);
			AccList_xlarge.this.dialog.setCanceledOnTouchOutside(false);
			AccList_xlarge.this.dialog.setCancelable(false);
		}

		/**
		 * The title and message are set only for the first load; otherwise the dialog is shown
		 * without them.
		 */
		protected void onPreExecute() {
			if (AccList_xlarge.this.mainthread) {
				AccList_xlarge.this.dialog.setTitle("Accounts");
				AccList_xlarge.this.dialog.setMessage("Please wait...");
			}
			AccList_xlarge.this.dialog.show();
		}

		/**
		 * On the first load it runs the inherited background work and then saves the resulting
		 * member list as the full copy that later filtering restores from. Exceptions are printed
		 * and the task still returns 0.
		 */
		protected Integer doInBackground(final Integer... args) {
			// this is for authenticateservice called first time
			if (AccList_xlarge.this.mainthread) {
				try {
					super.doInBackground(args);
					AccList_xlarge.this.accountDtls.setCopyOfMemberList(AccList_xlarge.this.accountDtls.getMemberList());
					// When an outage prompt is pending, Data.Account.checkedList is pointed at the
					// same array as arrayBoolean.
					if (Data.Account.showOutage) {
						Data.Account.checkedList = Data.Account.arrayBoolean;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AccList_xlarge.this.loc = false;
			AccList_xlarge.this.info = false;
			return 0;
		}

		private void alertmessage() {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					AccList_xlarge.this);
			alert.setCancelable(false);
			if (AccList_xlarge.this.errHandling) {
				alert.setMessage(AccList_xlarge.this.errMessage);
				AccList_xlarge.this.errHandling = false;
			}
			alert.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alert.show();
		}

		/**
		 * Shows the error alert when errHandling is set. Otherwise, on the first load, it rebuilds
		 * and filters the list and finishes setup. The progress dialog is dismissed in either
		 * case.
		 */
		protected void onPostExecute(final Integer result) {

			if (AccList_xlarge.this.errHandling) {
				alertmessage();
			} else {
				if (AccList_xlarge.this.mainthread) {
                    // Restoring from the copy first means the checkbox filter always starts from
                    // every account.
                    AccList_xlarge.this.accountDtls.setMemberList(AccList_xlarge.this.accountDtls.getCopyOfMemberList());
                    if(AccList_xlarge.showAllChk.isChecked()){
                        AccList_xlarge.this.showAllActs();
                    }else{
                        AccList_xlarge.this.showTheAccountsOnUnChk();
                    }
					
					// Reads the static sameCatgry held by AuthenticateService, not this activity's
					// field, and hides the checkbox when it is set.
					if(AuthenticateService.sameCatgry){
                    	
                    	AccList_xlarge.showAllChk.setVisibility(View.GONE);
                    }
					// Runs only after the list is filled, so the post-login and outage prompts
					// appear over a populated screen.
					AccList_xlarge.this.getAccountListData();
					AccList_xlarge.this.mainthread = false;
				}
			}
			if (AccList_xlarge.this.dialog != null) {
				AccList_xlarge.this.dialog.dismiss();
			}
		}
	}
	
	/*********************************************************
	 * Recycler view data adapter change
	 *********************************************************/
	void setDataAdapter() {

		// A new adapter is built on every call, so any change to accountDtls' member list shows
		// only after this runs.
		SwipeRecyclerViewAdapter adapter = new SwipeRecyclerViewAdapter(this,
				accountDtls);
		// Single mode lets only one swiped row stay open at a time.
		adapter.setMode(Attributes.Mode.Single);
		myListView.setAdapter(adapter);
	}

	/*****************************************************************
	 * change the layout to landscape mode
	 ******************************************************************/
	void changeOrientationLayoutLandscapeAcc() {

		RelativeLayout.LayoutParams layoutparamsRv = (RelativeLayout.LayoutParams) myListView.getLayoutParams();

		// Re-applying the current params asks for a new layout pass.
		myListView.setLayoutParams(layoutparamsRv);


		if (DeviceConfig.getDeviceConfig().getIsArchosRes()) {
			setArchosUi();
		}

	}

	/*****************************************************************
	 * change the layout to portrait mode
	 ******************************************************************/
	void changeOrientationLayoutPortraitAcc() {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myListView.getLayoutParams();
		// An anchor of 0 clears the RIGHT_OF rule, so the list is no longer placed to the right of
		// another view.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
		myListView.setLayoutParams(layoutParams);

		if (DeviceConfig.getDeviceConfig().getIsArchosRes()) {
			setArchosUi();
		}
	}

	/** UI handling */
	void initUI() {
		// Sign out opens Splash with NEW_TASK and CLEAR_TASK, which removes this screen and the
		// rest of the task from the back stack.
		Button signoutBtn = (Button) findViewById(R.id.signout);
		signoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccList_xlarge.this, Splash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		// get the width and height of the device.. don't use static value for
		// diff devices
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int w = display.getWidth();
		@SuppressWarnings("deprecation")
		int h = display.getHeight();

		// Stores the display size in the inherited width and height, then picks the starting
		// layout by which side is longer.
		width = w;
		height = h;
		if (AccList_xlarge.this.width > AccList_xlarge.this.height) {
			changeOrientationLayoutLandscapeAcc();
		} else {
			changeOrientationLayoutPortraitAcc();
		}

	}

	/**
	 * On Archos devices this only stores the display density in the inherited scale.
	 */
	@Override
	public void setArchosUi() {
		scale = AccList_xlarge.this.curentInstance.getResources().getDisplayMetrics().density;

	}
	
	// back navigation is disabled on this screen
	@Override
 	public void onBackPressed() {
		// Returns without calling super, so the back key leaves this screen open; the sign-out
		// button is the way out.
		return;
	}

}
