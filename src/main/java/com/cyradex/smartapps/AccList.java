/*
 * Shows the signed-in user's member accounts as a swipeable list, with a "show all" checkbox that
 * switches between every account and a filtered view. onCreateView inflates the layout, binds
 * views, restores the checkbox and starts an AuthenticateService task. The task loads the accounts
 * in the background, keeps the full list as a backup copy and then applies the filter. Filtering
 * swaps accountDtls' member list with a subset and rebuilds the adapter, while the copy keeps
 * every account. Right after login it chains a configurable post-login alert and an outage dialog
 * that can open an outage map in a WebView.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.SwipeRecyclerViewAdapter;
import com.cyradex.smartapps.comnui.DividerItemDecoration;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.services.AuthenticateService;
import com.cyradex.smartapps.services.GetMenus;
import com.cyradex.smartapps.util.AlertBoxes;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class AccList extends AppFragmentManager {
	/**
	 * mainthread marks a pending first load: it makes the task run the service call and build the
	 * list, and onPostExecute clears it; errHandling with errMessage sends onPostExecute to the
	 * error alert instead.
	 */
	boolean check = false,exit = false,info = false,loc = false,acct=false,mainthread=false,errHandling=false;
	CountDownTimer timer;
	HashMap<String, Object> intntValues;
	int buttonlength;
	String[]mbrsep=null;
	private TextView acctno;
	static String[] listAll;
	Timer mTimerSeconds;
	public String setLocations;
	public boolean outgAftrPstLgn=false;
	private ProgressDialog outagPgrs = null;
	public Button closePop;
	private WebView mWebView;
	private Dialog outageDilog;
	String errMessage;
	ArrayList<String> outage;
	private AlertDialog.Builder postLoginAlert;
	public Handler handler;
	protected Message listener;
	SoapObject Request;
	public static CheckBox showAllChk;
	SwipeRecyclerViewAdapter customAdapter=null;
	boolean sameCatgry=false;
	private RecyclerView myListView = null;
	private View layout_view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
		// Recorded on shared state before super.onCreateView runs.
		currentFragment = this;
		currentPage= "ACCOUNT_LIST";
		Data.Account.currentActivity = 1;
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Any fragment arguments clear the member selection held in MainActivity.mbrsep.
		if (getArguments() != null) {
            try {
            	MainActivity.mbrsep=null;
            } catch (Exception e) {
            }
        }
		// Kept in a field because super.getView() is still null until onCreateView returns, and
		// the overridden getView falls back to it so initReferences can find child views.
		layout_view = inflater.inflate(R.layout.accountlist, container, false);
		
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
		Data.Account.currentActivity = 1;
		Data.Account.forceChangePwd=false;
		Data.Account.fromAcctList = true;
		// With saved locations, callGetLocation keeps its current value, since both branches
		// assign what it already holds; without them a location fetch is forced.
		setLocations =  sharedPreferences.getPrefLocations();
    	if (setLocations!=null) 
    	{
    		Data.Account.locationDetails=setLocations;
	    	if (Data.Account.callGetLocation)
	    		Data.Account.callGetLocation = true;
	    	else
	    		Data.Account.callGetLocation =false;
    	}
    	else
    		Data.Account.callGetLocation = true;
    			
		// Intent-style values handed to the AuthenticateService task below.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep",mbrsep);
		
		// Set before the task starts so its first run does the full load.
		mainthread= true;
		
		// References must come first because the later steps use showAllChk and myListView; the
		// listener is attached last so restoring the checked state in loadData does not trigger a
		// filter.
		initReferences();
		loadData();
		arrangeUI();
        setListeners();	
		
        try {
        	// A failure to start the task is only logged, which leaves the list empty.
        	new  taskDoSomething(getActivity(),intntValues).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return layout_view;
	}
	
	private void initReferences() {
		
			
			
			// Resolved through the overridden getView, which returns layout_view at this point.
			acctno = (TextView) getView().findViewById(R.id.accountno);
			myListView = (RecyclerView) getView().findViewById(R.id.myListView);
			showAllChk = (CheckBox) getView().findViewById(R.id.showAll);
		
	}
	
	private void loadData() {
		
			
		// Restores the choice that the row click handler saved into Data.Account.showAllChk.
		showAllChk.setChecked(Data.Account.showAllChk);
		
		
	}
	
	private void arrangeUI() {
		
		// getShowAll is set true by showTheAccountsOnUnChk once filtering is found to make no
		// difference, so the checkbox stays hidden on later visits.
		if (accountDtls.getShowAll())
			showAllChk.setVisibility(View.GONE);
		
		myListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		myListView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
		
	}
	private void setListeners() {
		
		showAllChk.setOnCheckedChangeListener(showAllListener);
		
	}	
	
		
	@Override
	public View getView() {
		// Falls back to the inflated layout while the fragment's view is not yet available
		View v = super.getView();
		return v == null ? layout_view : v;
	}
	
	
	/**
	 * super.doInBackground does the account load; this subclass adds the progress dialog, the
	 * backup list and the list rendering on the UI thread.
	 */
	private class taskDoSomething extends AuthenticateService {
			
		/**
		 * Built when the task is constructed, so the fragment must already be attached to an
		 * activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
			
		public taskDoSomething(Context mContext,HashMap<String,Object> intent) {
			super(mContext,intent);
			
		}
		
		@Override
		protected void onPreExecute() {
			// The title and message are set only on a first load; other runs show an untitled
			// non-cancelable spinner.
			if (mainthread){
				dialog.setTitle("Accounts");
				dialog.setMessage("Please wait...");
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
			
		@Override
		protected Integer doInBackground(Integer... params) {
			
			// When mainthread is false no service call is made and only the loc and info flags are
			// reset.
			if (mainthread) {
				try {
					super.doInBackground(params);
					// Records the freshly loaded list as the backup that showAllActs and
					// onPostExecute restore from, because showTheAccountsOnUnChk replaces the
					// member list with a filtered one.
					accountDtls.setCopyOfMemberList(accountDtls.getMemberList());				
					if(Data.Account.showOutage){
						Data.Account.checkedList = Data.Account.arrayBoolean;
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
            loc=false;
            info=false;
			return 0;
		}
		/**
		 * Shows errMessage once and resets errHandling; the OK button only closes the dialog.
		 */
		private void alertmessage(){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if(errHandling){
				builder.setMessage(errMessage);
				errHandling=false;
			}
			
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener(){
								
				@Override
				public void onClick(DialogInterface dialog, int which) {
							
				}
			});
							
			builder.show();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(errHandling){
				alertmessage();
			}
			else
			{
			// Starts from the full list so the filter chosen by the checkbox is applied to every
			// account.
			if (mainthread){
				
				accountDtls.setMemberList(accountDtls.getCopyOfMemberList());
				
				if(showAllChk.isChecked()){
					showAllActs(); 
				}
				else{
					showTheAccountsOnUnChk();		
				}
				// Set by the filter pass just above when showing or hiding makes no difference, so
				// the toggle is useless.
				if(sameCatgry)
					{
					showAllChk.setVisibility(View.GONE);
				}
				getAccountListData();
				mainthread=false;
					}
			}
			// Reached on both the error and success paths, so the spinner is always closed.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			
		}	
	}
	private CompoundButton.OnCheckedChangeListener showAllListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				showAllActs(); 
			}
			else{
				showTheAccountsOnUnChk();		
			}
		}
	};
	/**
	 * Passed to each adapter as its row click handler. It stores the selected account's member sep
	 * in MainActivity and Data.Account, then starts GetMenus.
	 */
	private AdapterView.OnItemClickListener accListItemListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			try{
				
				TextView balance = (TextView) view.findViewById(R.id.balancetext);
				Data.Account.position =position;
				accountDtls.setPosition(position);
				
				Intent intnt = new Intent(getActivity(), MainActivity.class);
				intnt.putExtra("mbrsep",accountDtls.getMemberList().get(position).getMemberSep());
				MainActivity.mbrsep = accountDtls.getMemberList().get(position).getMemberSep();
				Data.Account.membersep= accountDtls.getMemberList().get(position).getMemberSep();
				// The show-all choice is kept only when the box is checked and the clicked row
				// would be filtered out: "$0.00" and a status other than ACTIVE or ACTIVE PPM. For
				// example, checked, "$0.00" and "INACTIVE" keeps true, while the same row with
				// "ACTIVE" stores false.
				if (showAllChk.isChecked() && balance.getText().toString().equals("$0.00") && !(accountDtls.getMemberList().get(position).getAccStatus().equals("ACTIVE"))
						&& !(accountDtls.getMemberList().get(position).getAccStatus().equals("ACTIVE PPM")))
				{
					Data.Account.showAllChk = showAllChk.isChecked();
				}
				else{
					Data.Account.showAllChk = false;
				}
				// Holds the raw checkbox state regardless of the row clicked.
				Data.Account.showAllChkRtn = showAllChk.isChecked();
				
	    		intnt.putExtra("position",position);
				MainActivity.pos=position;
				new GetMenus(getActivity()).execute();
			}
			catch(Exception e){e.printStackTrace();}

			
		}
	};
	/**
	 * Caches one row's text views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView accTxt;
		TextView nameTxt;
		TextView statusTxt;
		TextView meterTxt;
		TextView duedateTxt;
		TextView balanceTxt;
		TextView outageTxt;
	}
	/**
	 * BaseAdapter that binds each AccountMember of the given AccountDtls to an accountlist_item
	 * row, one row per member.
	 */
	class MyCustomAdapter extends BaseAdapter {
		AccountDtls accDtls;
		MyCustomAdapter(AccountDtls actDtls) {
			this.accDtls = actDtls;
		}

		@Override
		public int getCount() {
			return accDtls.getMemberList().size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// A new row is inflated and tagged with its holder; a recycled row already carries
			// one.
			if (convertView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.accountlist_item, parent, false);
				holder = new ViewHolder();
				holder.accTxt = (TextView) convertView.findViewById(R.id.acctext);
				holder.nameTxt = (TextView) convertView.findViewById(R.id.nametext);
				holder.statusTxt = (TextView) convertView.findViewById(R.id.statustext);
				holder.meterTxt = (TextView) convertView.findViewById(R.id.metertext);
				holder.duedateTxt = (TextView) convertView.findViewById(R.id.duedatetext);
				holder.balanceTxt = (TextView) convertView.findViewById(R.id.balancetext);
				holder.outageTxt = (TextView) convertView.findViewById(R.id.outagetext);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
					
		// Any exception while binding is logged and the row is returned partly filled.
		try{
			holder.accTxt.setText(accDtls.getMemberList().get(position).getMemberSep());
			holder.nameTxt.setText(accDtls.getMemberList().get(position).getName());
			holder.statusTxt.setText(accDtls.getMemberList().get(position).getAccStatus());
			// A placeholder of dashes is shown as a blank due date.
			if(accDtls.getMemberList().get(position).getDueDate().equals("-------")){
				holder.duedateTxt.setText("");	
			}
			else{
				holder.duedateTxt.setText(accDtls.getMemberList().get(position).getDueDate());
			}
			holder.balanceTxt.setText("$"+accDtls.getMemberList().get(position).getBalance());
			if (accDtls.getMemberList().get(position).getOutage()){
				holder.outageTxt.setText("Outage has been reported.");
			}
			// After "EMPTY" is removed, a value of at most one character shows "0": "EMPTY"
			// becomes "" and shows "0", while "12345" is shown as is.
			if(accDtls.getMemberList().get(position).getMeter().replace("EMPTY","").length()<=1){
				holder.meterTxt.setText("0");
			}
			else{
				holder.meterTxt.setText(accDtls.getMemberList().get(position).getMeter());	
			}	
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			return convertView;
		}

	}
	/**
	 * Fills both account number headers. On the first arrival after login it shows either the
	 * post-login alert, which chains to the outage dialog, or the outage dialog directly.
	 */
	private void getAccountListData() {
		acctno.setText(accountDtls.getMemberNumber());
		AcctListActvity.acctNO.setText(accountDtls.getMemberNumber());
		
		if (Data.Account.fromLogin) {

			if (appSettings.getPostLoginEnabled() == 1)
				getPostLoginAlert();
			else
				getOutageDialog();

			// Cleared so returning to this screen does not repeat the login alerts.
			Data.Account.fromLogin = false;
		}

	}
	
	@Override
	public void onResume() {
		
		super.onResume();

		// Set when a post-login OK button was tapped. For "OkCancel" the OK opened the browser, so
		// the outage dialog appears on return; for "Ok" it was already tried, and the cleared
		// showOutage flag makes this call show nothing.
		if (outgAftrPstLgn) {
			getOutageDialog();

			outgAftrPstLgn = false;
		}
		
		if (customAdapter != null && myListView!= null){
			
			customAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Appends the comma-joined locations of accounts flagged with an outage to the viewer URL. It
	 * uses "&" when the URL already has a query and "?" otherwise, so a URL without "?" and two
	 * outage locations A and B ends in "?locations=A,B".
	 */
	public String getOutagUrl() {
		
		int i, k = 1;
		StringBuffer buffer = new StringBuffer();
		if(appSettings.getOutageViewerURL().toLowerCase().contains("?")){
			buffer.append(appSettings.getOutageViewerURL());		
			buffer.append("&locations=");
		}
		else{
			buffer.append(appSettings.getOutageViewerURL());
			buffer.append("?locations=");
		}

		for (i = 0; i < accountDtls.getMemberList().size(); i++) {
			if (accountDtls.getMemberList().get(i).getOutage()) {
				// k counts appended locations plus one, so the first needs no comma and k still 1
				// means none were found.
				if (k == 1) {
					buffer.append(accountDtls.getMemberList().get(i).getLocation());
				} else {
					buffer.append("," + accountDtls.getMemberList().get(i).getLocation() );

				}
				k++;
			}
		}
		// No account has an outage: use the plain viewer URL
		if (k == 1)
			return appSettings.getOutageViewerURL();

		return buffer.toString();

	}

	// Outage Dialog Box
	public void getOutageDialog() {
		// Does nothing unless showOutage is set, and clears the flag afterwards whether or not any
		// account had an outage, so the dialog appears at most once per setting of the flag.
		try {
			if (Data.Account.showOutage) {
				AlertDialog.Builder builder;
				StringBuffer buffer = new StringBuffer();
				int i, k = 0;
				String acctrep = "";
				builder = new AlertDialog.Builder(getActivity());
				for (i = 0; i < accountDtls.getMemberList().size(); i++) {
					if (accountDtls.getMemberList().get(i).getOutage()) {
						buffer.append(accountDtls.getMemberList().get(i).getMemberSep() + ", ");
						k = 1;
					}
				}
				// Each sep was followed by ", "; trim drops the trailing space and substring the
				// last comma, so "A1, B2, " becomes "A1, B2".
				acctrep = buffer.toString().trim();
				if (acctrep.length() > 0)
					acctrep = acctrep.substring(0, acctrep.length() - 1);
				if (k == 1) {
					builder.setTitle("Outage has been reported for these account(s):");
					builder.setCancelable(false);
					// The same enabled-and-URL test decides the message text, whether OK opens the
					// map and whether a Cancel button is added.
					if ((appSettings.getOutageViewerEnabled() == 1) && (appSettings.getOutageViewerURL() != null))
						builder.setMessage(acctrep + ".\nPlease click OK to view outage map.");
					else
						builder.setMessage(acctrep + ".");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
														
							if ((appSettings.getOutageViewerEnabled() == 1) && (appSettings.getOutageViewerURL() != null)) {
								
								// A title-less dialog holding the WebView; it can only be closed
								// with the closePop button.
								outageDilog = new Dialog(getActivity());
								outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								outageDilog.setContentView(R.layout.outage_popup);
								mWebView = (WebView) outageDilog.findViewById(R.id.webview);
								mWebView.getSettings().setJavaScriptEnabled(true);

								outageDilog.setCancelable(false);
								closePop = (Button) outageDilog.findViewById(R.id.closePop);
								closePop.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										outageDilog.dismiss();
										outagPgrs = null;

									}
								});

								try {
									mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
									mWebView.getSettings().setUseWideViewPort(true);
									mWebView.getSettings().setBuiltInZoomControls(true);
									mWebView.getSettings().setSupportZoom(true);
									
									mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
									mWebView.getSettings().setAllowFileAccess(true);
									mWebView.getSettings().setDomStorageEnabled(true);
									mWebView.getSettings().setJavaScriptEnabled(true);
									mWebView.getSettings().setAppCacheEnabled(true);
																		
										mWebView.loadUrl(getOutagUrl());
										mWebView.setWebViewClient(new WebViewClient() {
											int pageCount = 0;

											@Override
											public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
												// The load is cancelled on any certificate error,
												// and the progress dialog is closed before
												// AlertBoxes reports the error.
												handler.cancel(); 
												if (outagPgrs != null) {
													outagPgrs.dismiss();	
												}
												AlertBoxes alert = new AlertBoxes();
												alert.showSSLErrorAlert(getOutagUrl(), getActivity(), outageDilog);
											}

											public void onPageStarted(WebView view, String url, Bitmap favicon) {
												super.onPageStarted(view, url, favicon);

												// One progress dialog is reused across the redirects
												// of a page load; the 20-second post closes it if
												// the page never finishes.
												if (outagPgrs == null) {
													outagPgrs = new ProgressDialog(getActivity());
													outagPgrs.setMessage("Loading...");
													outagPgrs.show();
												}

												handler = new Handler();
												handler.postDelayed(new Runnable() {
													public void run() {
														if (outagPgrs != null) {
														outagPgrs.dismiss();
														}
													}
												}, 20000);
											}

											// Keeps followed links inside the WebView instead of
											// an external browser.
											public boolean shouldOverrideUrlLoading(WebView view, String url) {
												view.loadUrl(url);
												return true;
											}

											public void onPageFinished(WebView view, String url) {

												// Cleared so the next page start creates a fresh
												// progress dialog.
												if (outagPgrs != null) {
													outagPgrs.dismiss();
													outagPgrs = null;
												}
												handler = null;

												super.onPageFinished(view, url);
											}

										});

										mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

									} catch (Exception e) {
										e.printStackTrace();
									}

									outageDilog.show();
								

							}
						}
					});
					if ((appSettings.getOutageViewerEnabled() == 1) && (appSettings.getOutageViewerURL() != null))
						builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
					builder.show();
				}
				Data.Account.showOutage = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Post Login Alert
	public void getPostLoginAlert() {
		// The message, link and button style come from appSettings. With "OkCancel", OK opens the
		// post-login URL in an external viewer and defers the outage dialog to onResume, while
		// Cancel shows it now. With "Ok", the single button shows it now.
		try {
			if (appSettings.getPostLoginEnabled() == 1) {
				postLoginAlert = new AlertDialog.Builder(getActivity());

				postLoginAlert.setTitle(getString(R.string.app_name));
				postLoginAlert.setMessage(appSettings.getPostLoginMsg().toString());
				postLoginAlert.setCancelable(false);

				if (appSettings.getPostLoginButton().toString().equalsIgnoreCase("OkCancel")) {
					postLoginAlert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appSettings.getPostLoginURL()
									.toString()));
							outgAftrPstLgn = true;
							startActivity(intent);
						}

					});
					postLoginAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							getOutageDialog();
						}
					});
				} else if (appSettings.getPostLoginButton().toString().equalsIgnoreCase("Ok")) {
					postLoginAlert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							outgAftrPstLgn = true;
							getOutageDialog();
						}
					});
				}
				postLoginAlert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	///////////////////////////////////////////////////////////////////////////////////
	
	void showTheAccountsOnUnChk(){
		// A single account, or a list where filtering changes nothing, shows everything and hides
		// the checkbox. Otherwise it keeps ACTIVE and ACTIVE PPM accounts plus any other account
		// with a nonzero balance. For example, "INACTIVE" with "12.50" stays, and "INACTIVE" with
		// ".00" is dropped.
		ArrayList<AccountMember> memberList = new ArrayList<AccountMember>();
		sameCatgry=false;
		if(accountDtls.getMemberList().size()==1)
			sameCatgry=true;
		else
			isAcctsSameCatgry();
	
		if(sameCatgry){
			showAllActs();
			showAllChk.setVisibility(View.GONE);
			accountDtls.setShowAll(sameCatgry);
		}
		else if(!sameCatgry){
			
			for(AccountMember accMem : accountDtls.getMemberList()){
				
				if(accMem.getAccStatus().trim().equals("ACTIVE") || accMem.getAccStatus().trim().equals("ACTIVE PPM"))
				{
					memberList.add(accMem);	
				}
			
				else 
				{
					// The ".00" and "-.00" strings are treated as zero before parsing; other
					// balances have commas removed first, so "1,234.56" parses as 1234.56.
					if (!accMem.getBalance().trim().equals("-.00") && !accMem.getBalance().trim().equals(".00"))
					{
						if(Double.parseDouble(accMem.getBalance().replace(",", "")) != 0){
							memberList.add(accMem);
						}
					}
				}	
					
				}	
			// The filtered subset replaces the member list; the full list survives in the copy.
			accountDtls.setMemberList(memberList);
			setDataAdapter();		
		}
	}	
	
	/**
	 * Sets sameCatgry true when filtering would change nothing. The first loop checks that every
	 * account is kept (nonzero balance or active status); failing that, the second checks that
	 * every account is hidden (none active and all balances zero). With an empty list neither loop
	 * runs and the field keeps its previous value.
	 */
	void isAcctsSameCatgry(){
		
		for(int i=0;i<accountDtls.getMemberList().size();i++) {
			
			// [ACTIVE 0.00, INACTIVE 5.00] passes here for both rows, so it stays true; [ACTIVE,
			// INACTIVE 0.00] breaks at the second row.
			if((Double.parseDouble(accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim())>0) || (Double.parseDouble(accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim())<0) || 
					accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE") || accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE PPM"))
			{
				sameCatgry=true;
			}
			else{
				sameCatgry=false;
				break;
			}
		}
		
		if (!sameCatgry) {
			// For [INACTIVE 0.00, INACTIVE 0.00] each row sets true and none resets it; any active
			// row or nonzero balance ends the loop with false.
			for (int i = 0; i < accountDtls.getMemberList().size(); i++) {
				if (accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE") || accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE PPM"))
				{
					sameCatgry = false;
					break;
				}
				else {
					sameCatgry = true;
					if (Double.parseDouble(accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim()) != 0) {
						sameCatgry = false;
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Restores the full list from the copy, hides the checkbox if the filter would make no
	 * difference, and rebuilds the adapter.
	 */
	void showAllActs(){
		accountDtls.setMemberList(accountDtls.getCopyOfMemberList());
		isAcctsSameCatgry();
		if(sameCatgry){
			try
			{
			showAllChk.setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				
			}
		}
		setDataAdapter();
	}
	
	void setDataAdapter(){
		
		// A new adapter is built on each call over accountDtls' current member list; Single mode
		// lets only one row be swiped open at a time, and row taps go to accListItemListener.
		SwipeRecyclerViewAdapter adapter = new SwipeRecyclerViewAdapter(getActivity(), accountDtls);
		adapter.setMode(Attributes.Mode.Single);
		adapter.rowClickListener = accListItemListener;
		myListView.setAdapter(adapter);
	}
	
	

}
