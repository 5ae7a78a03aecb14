/*
 * Parses a payment history XML string from the fragment arguments into a table with one row per
 * listItem element and one column per name in Titles, then shows the date, amount and card
 * authorization columns in a list. onCreateView also updates shared static state on Data.Account
 * and the AutoPay classes and stores the device's Android ID in intntValues. Views are looked up
 * through getView() before onCreateView returns, so the getView override falls back to the
 * just-inflated layout. A tag with no child text is stored as "EMPTY", and the adapter strips that
 * marker before display.
 */
package com.cyradex.smartapps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.util.AlertBoxes;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class parses the payment history XML passed in the arguments and displays it in the listview
 *
 */
public class PaymentHistory extends Fragment{
	SoapObject Request;
	HashMap<String,Object> intntValues;
	public View layout_view;
	Timer mTimerSeconds;
	Intent i;
	/**
	 * Rows follow listItem document order and columns follow the Titles indexes: 0 is the payment
	 * date, 1 the amount and 6 the card authorization code.
	 */
	String[][] PaymentData = null;
	public String setLocations;
	String viewL=null,payH=null,mbrsep = null;
	String[] listAll = null;
	int pos,buttonlength;
	protected Message listener;
	String errMessage;
	private AppSharedPreferences sharedPreferences;
	SharedPreferences app_Preferences;
	TextView text1,text2,text7;
	ListView myListView;
	boolean check = false,outage=false,acc=false,pay=false,alt=false,exit=false,version=false,usage=false;
	boolean bill=false,loc = false,info=false,show = false,errHandling = false;
	AlertBoxes alBoxes = new AlertBoxes();

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// osVersion is compared as a number, so the action bar is hidden only on versions
			// above 3.0; any exception here is ignored.
			if (Data.Account.osVersion>3.0) {
				getActivity().getActionBar().hide(); 
			}
		} 
		catch(Exception e){}
	}

	/**
	 * Until onCreateView has returned, the fragment has no view of its own, so this returns the
	 * layout inflated there and the findViewById calls inside onCreateView can succeed.
	 */
	@Override
	    public View getView() {
	        View v = super.getView();
	        if (v == null) return layout_view;
	        else return v;
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		// The arguments must carry the payment history XML string; a missing bundle throws here,
		// and a null string makes the parse below fail into the catch, which leaves an empty list.
		payH = bundle.getString("PaymentHistory");	
		
		layout_view = inflater.inflate(R.layout.paymenthist, container,false);
		sharedPreferences = AppSharedPreferences.getSharedPreferences(getActivity());
		
		
		Data.Account.currentActivity=13;
		String androidId;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		intntValues = new HashMap<String, Object>();
		// mbrsep and pos are not assigned in this class before this point, so they go into the map
		// as null and 0.
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",pos);
		intntValues.put("PaymentHistory",payH);
    	    
    	try {
    	    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
    	        @Override
    	        public void uncaughtException(Thread t, Throwable e){
    	            t.getThreadGroup().uncaughtException(t, e);
    	        }
    	    });
    	} catch (SecurityException e) {}
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		setLocations = sharedPreferences.getPrefLocations();
	    // When stored locations exist they are copied into Data.Account and callGetLocation keeps
	    // its current value; otherwise callGetLocation is set to true.
	    if (setLocations!=null)
		    {
		    	Data.Account.locationDetails = setLocations;
		    	if (Data.Account.callGetLocation)
		    		Data.Account.callGetLocation=true;
		    	else
		    		Data.Account.callGetLocation=false;
		    }
		else
			Data.Account.callGetLocation=true;
		
		androidId = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		intntValues.put("hrdwrId", androidId);
		
		TextView headerText = (TextView) getView().findViewById(R.id.accountname);
		headerText.setText("Payment History");
		TextView account_details = (TextView) getView().findViewById(R.id.accountno);
		account_details.setText(Data.Account.membersep);
		
		final String[] Titles={"paymentDate","amount","mbrFee","deposit","otherDeposit","checkNumber","ccAuthCode","batch","district"};
		 DocumentBuilder db;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed response where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {}
			db = factory.newDocumentBuilder();
		
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(payH));
			Document doc = db.parse(is);
		 
		
			doc.getDocumentElement().normalize();
			 NodeList nodeLst = doc.getElementsByTagName("data");
			 Node fstNode = nodeLst.item(0);
			 // getElementsByTagName searches all descendants in document order, and its count
			 // sizes the table before any row is filled.
			 NodeList h=doc.getElementsByTagName("listItem");
			 buttonlength=h.getLength();
			 PaymentData = new String[buttonlength][Titles.length];
			 for(int i=0; i<h.getLength();i++){
				 Node fstNodeNameList = h.item(i);
				 if(fstNodeNameList.getNodeType() == Node.ELEMENT_NODE){
					 Element fstElmntlnamelist = (Element) fstNodeNameList;
					 for(int l=0; l<Titles.length; l++){
						 // Each column takes the first descendant with that tag name; if the tag
						 // is absent, item(0) is null and the next call throws into the catch,
						 // leaving later rows null.
						 NodeList fstNmElmntList =  fstElmntlnamelist.getElementsByTagName(Titles[l]);
						 Element fstNmElmnt = (Element) fstNmElmntList.item(0);
						 NodeList ChildList = fstNmElmnt.getChildNodes();
						 // Only the first child node's value is kept, and an element with no
						 // children becomes the "EMPTY" marker.
						 if(ChildList.getLength()>0){
						 PaymentData[i][l]=((Node) ChildList.item(0)).getNodeValue();
						 } else
						 {
							 PaymentData[i][l]="EMPTY"; 
						 }
					 }
				 }
			 }
			
		 } 
		 catch(Exception e){
			 // When the failure happens after the table is allocated, the rows already filled are
			 // kept and the rest stay null.
			 if (PaymentData == null) PaymentData = new String[0][];
		  	}
	
		//Now the Data is Parsed from XML 

		myListView = (ListView) getView().findViewById(R.id.mybillView);
		myListView.setAdapter(new MyCustomAdapter());
		myListView.setCacheColorHint(0);
		return layout_view;
	}
	 class MyCustomAdapter extends BaseAdapter
	    {

		
		 
		public String getItem(int position)
			{
				return null;
			}

		
		
			@Override
			public int getCount() {
				// If parsing failed before PaymentData was allocated it is left empty and the list
				// shows no rows.
				return PaymentData.length;
			}

			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			
				LayoutInflater mInflater = getActivity().getLayoutInflater();
				// A new row is inflated on every call, and text1, text2 and text7 are fragment
				// fields overwritten for each row.
				convertView = mInflater.inflate(R.layout.paymenthis_list_item, parent, false);
				 text1 = (TextView) convertView.findViewById(R.id.paydate);
				 text2 = (TextView) convertView.findViewById(R.id.amount);
				 text7 = (TextView) convertView.findViewById(R.id.ccauth);
				 
				 try {    
				    
				    // The "EMPTY" marker becomes an empty string, so a missing amount shows as
				    // just "$"; a null row from a partial parse throws here and the row keeps its
				    // layout text.
				    text1.setText(PaymentData[position][0].replace("EMPTY", "").trim());
				    text2.setText("$"+PaymentData[position][1].replace("EMPTY", "").trim());
				    text7.setText(PaymentData[position][6].replace("EMPTY", "").trim());
				 }
				 catch(Exception e)
				 {
				 }
				 return convertView;
				
			}

	    }
}
