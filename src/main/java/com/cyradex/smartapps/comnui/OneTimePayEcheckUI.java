/*
 * Shows and edits a member's one-time e-check payment profile, which covers name, contact, ID,
 * address and bank data, along with the accounts, dates and amounts to pay. onCreate puts the
 * request values into intntValues and starts setUI. setUI's onPostExecute decrypts the reply into
 * oneTimePayData and then, in order, looks up the views, parses the reply into oneTimePayMap and
 * oneTimePayListParsedVals, fills the fields, selects spinner items and hides the param24 rows.
 * Submit and Delete both run ECValidations. It checks the fields one at a time, builds an XML body
 * in input through genrtInputForUpdtAndDel and getAutoPayListData, then hands intntValues to
 * OneTimePayServices. Loaded values kept in oneTimePayMap, bnkActNo, bankRtngNo and ssnVal are
 * compared with the current fields to decide when masked SSN or account data must be typed in
 * full.
 */
package com.cyradex.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.services.OneTimePayServices;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.DecimalDigitsInputFilter;
import com.cyradex.smartapps.util.OneTimePayValidator;
import com.cyradex.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Uses mbrsep, pos, intntValues, app_Preferences, setLocations and appSettings, all inherited from
 * CountTimer. onCreate and createPrefObj copy the values into CountTimer's static fields so they
 * are shared.
 */
public class OneTimePayEcheckUI extends CountTimer
{
	
        EditText m_firstName;
        EditText m_lastName;
        EditText m_middleName;
        Spinner m_suffix;
        /**
         * Disabled after lookup, so it is only written by the date picker, in MM/dd/yyyy form.
         */
        EditText m_dateOfBirth;
        EditText m_telephone1;
        EditText m_telephone2;
        EditText m_telephone3;
        EditText m_companyName;
        EditText m_email;
        EditText m__driverLic;
        /**
         * The SSN is split across three fields of 3, 2 and 4 characters. After loading, the first
         * two may hold the masks "***" and "**".
         */
        EditText m_ss1;
        EditText m_ss2;
        EditText m_ss3;
        EditText m_Address1;
        EditText m_Address2;
        EditText m_City;
        Spinner m_driverLicstate;
        Spinner m__state;
        /**
         * The first field holds the 5-digit zip and the second holds the optional extension.
         */
        EditText m_zip1;
        EditText m_zip2;
        Spinner m_countrycode;
        /**
         * May show a masked value (asterisks plus the last four digits). genrtInputForUpdtAndDel
         * then sends the stored full number instead.
         */
        EditText m_bankaccno;
        EditText m_bnkRoutingNo;
        EditText m_confirmBnkRoutingNo;
        /**
         * Exactly one of these radio buttons decides the account type sent: checking gives "C" and
         * savings gives "S".
         */
        RadioButton m_chk;
        RadioButton m_save;
        Button m_submit;
        Button m_datepicker;
        Button m_delete;
        ListView payList;
        EditText m_confirmBankAcctNo;
        
        TableLayout m_headings;
        TableLayout m_headingsForParam36;
        RelativeLayout m_headingsXlarge;
        RelativeLayout m_headingsForParam36Xlarge;
        /**
         * Starts as the intent extra and is replaced by the decrypted reply on each load. Every
         * profile value and list row is parsed out of it.
         */
        public String oneTimePayData;
        ArrayList<String[]> oneTimePayListItmes;
        
        /**
         * One map per "listitem" row. Row index here equals the list adapter position and the
         * index into orignlChecks and checkedBals, and getAutoPayListData relies on that
         * alignment.
         */
        ArrayList <HashMap<String, String>> oneTimePayListParsedVals;
        /**
         * XML request body. genrtInputForUpdtAndDel rebuilds it from an empty buffer on every
         * call.
         */
        StringBuffer input;
        /**
         * Copies of the code arrays, used only for indexOf lookups that turn stored codes into
         * spinner positions.
         */
        ArrayList suffixList;
        ArrayList countyCodeList;
        ArrayList drivLicStatesList;
        
        // Saving oneTimePayMap list values.......
     	HashMap<String, String> oneTimePayMap;
     	/**
     	 * Rows that were checked and passed validation in the current submit. They are passed to
     	 * checkAutoPayDraftExist and cleared before each rebuild.
     	 */
     	private  ArrayList<HashMap<String, String>> otp_autoPayExistListItems; 
     	UtilMethods utils;	
     	AlertBoxes alertUtil;
     	
     	/**
     	 * Feeds both the driver's license state spinner and the address state spinner. Index 0 is
     	 * blank, so a selected position of 0 means nothing was chosen, which the validations test
     	 * with <= 0.
     	 */
     	String[] state_codes={" ", "AA", "AB", "AE", "AK", "AL", "AP", "AR", "AS", "AZ",
    			"BC", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "GU", "HI",
    			"IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB", "MD",
    			"ME", "MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND", "NE",
    			"NF", "NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK",
    			"ON", "OR", "PA", "PE", "PQ", "PR", "RI", "SC", "SD", "SK",
    			"TN", "TX", "UT", "VA", "VI", "VT", "WA", "WI", "WV","WY"};
    			/**
    			 * Display names for the country spinner. Index i matches shortCountry_codes[i], so
    			 * position 1 shows "USA" and maps to "US".
    			 */
    			String[] country_codes = {" ","USA", "Canada", "Mexico"};
     	String[] shortCountry_codes = {" ","US", "CN", "MX"};
     	/**
     	 * Suffix choices, with a blank first entry meaning no suffix.
     	 */
     	String[] array_spinner = { " ","Jr", "Sr", "I", "II","III","IV","V","VI","VII","VIII","IX"}; 
     	/**
     	 * Day numbers 01 to 28 with a blank first entry, used to build the date adapter passed to
     	 * the list adapter.
     	 */
     	String[] autopaydate = { "","01", "02", "03", "04","05","06","07","08","09","10",
     			"11", "12", "13", "14","15","16","17","18","19","20",
     			"21", "22", "23", "24","25","26","27","28"};
		
		private static final int SHOW_DATE_PICK = 1;
		/**
		 * Date that showPicker seeded the dialog with. The month is zero-based, as Calendar
		 * returns it.
		 */
		int day;
		int month;
		int year;
     	TableRow ssn_lay;
     	TableRow driverlic_lay;   // Driver's license elements
     	TextView dobLbl;
     	LinearLayout dob_val_lay; 
     	/**
     	 * Set true only after the first successful load. onResume reloads only when it is true, so
     	 * the load started in onCreate is not repeated on the first resume.
     	 */
     	boolean onCreateCalledECh=false;
     	/**
     	 * Tells the shared dateListener which field receives the picked date. Each flag is set
     	 * right before showPicker and cleared by the listener.
     	 */
     	boolean endDate = false;
     	boolean dobDate = false;
     	/**
     	 * Pay date field of the row whose date was last clicked. The adapter's click listener
     	 * assigns it before opening the picker.
     	 */
     	public EditText finalPayDate;
     	/**
     	 * True when coop parameters 42 and 43 equal 1. They control whether the confirm routing
     	 * number and confirm account number fields are shown and checked.
     	 */
     	boolean param42 = false;
		boolean parama43 = false;
		/**
		 * Set by getAutoPayListData when a checked row fails a check. ECValidations then sends
		 * nothing.
		 */
		boolean dontUPdate = false;
		/**
		 * Reused by isValidAge, which sets year, month and day on both calendars for each call.
		 */
		Calendar  calendar1= Calendar.getInstance();
		Calendar  calendar2 = Calendar.getInstance();
		
     	/**
     	 * Checkbox state of each row from the latest getAutoPayListData run. Comparing it with
     	 * orignlChecks gives the added and removed accounts.
     	 */
     	boolean[] checkedBals;
     	/**
     	 * Routing number as shown after loading, compared with the field to detect edits.
     	 */
     	String bankRtngNo = "";
     	/**
     	 * Either the last four digits shown behind the mask, or the full stored number when
     	 * masking is off.
     	 */
     	String bnkActNo;
     	/**
     	 * Per-row "already selected" state as loaded, true where autochargecd is 2.
     	 */
     	public boolean[] orignlChecks; 
     	private OneTimePayValidator oneTimePayValidator;
     	private String setProfile;
     	/**
     	 * Full SSN in dashed form, kept while the first two SSN fields show asterisks and sent in
     	 * their place.
     	 */
     	String ssnVal="";
     	/**
     	 * "C" or "S" from the radio buttons, set at the start of ECValidations before
     	 * isNeedBankNoReEntr compares it.
     	 */
     	String actType="";
     	/**
     	 * Makes sure the paid-by-draft alert in checkAndShowEdit appears only once.
     	 */
     	boolean singleEditShown =false;
     	
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState); 
			
			// The title bar is removed only when the stored OS version is below 3.0.
			if(Data.Account.osVersion <3.0)
			{
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			
			oneTimePayValidator = new OneTimePayValidator();
			
			try
			{
				// Forwards uncaught exceptions on this thread to its ThreadGroup. A
				// SecurityException thrown while installing the handler is ignored.
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
	                @Override
	                public void uncaughtException(Thread arg0, Throwable arg1) {
	                	arg0.getThreadGroup().uncaughtException(arg0, arg1);
	                }
	            });
			}
			catch(SecurityException ex) { }
			   
    		// Get Account Information Passed
		   
			 Bundle extras = getIntent().getExtras();
		     // Without extras, mbrsep, pos and oneTimePayData keep whatever values they already
		     // held.
		     if (extras != null) 
		     {
		        mbrsep = extras.getString("mbrsep");
		        pos = extras.getInt("position");
		        oneTimePayData = extras.getString("oneTimePayData");
		     }
    		
			// Storing the HashMap for common data....
		     CountTimer.mbrsep = mbrsep;
		     CountTimer.pos = pos;
		     
		     // A new request map for each creation. payType, transType and method tell the service
		     // what to fetch.
		     intntValues = new HashMap<String, Object>();
			 intntValues.put("mbrsep", mbrsep);
			 intntValues.put("position", pos);
			
			 //Get the otp Payment Type.......
			 intntValues.put("payType", "EC");
			 
			 
			  //Store map
			 oneTimePayMap = new HashMap<String, String> ();
			 oneTimePayListItmes = new ArrayList<String[]>();
			 oneTimePayListParsedVals = new ArrayList <HashMap<String, String>>();
			 
			 otp_autoPayExistListItems = new ArrayList <HashMap<String, String>>();
			 
				
			 // Initialize the util class
		     utils =  new UtilMethods(this.getApplicationContext());
			 alertUtil = new AlertBoxes();	
		     
			
		     // GetOneTimePaymentDetails fetches the profile and account list.
		     // genrtInputForUpdtAndDel later replaces method with the update or delete call.
		     intntValues.put("transType","Echeck");
			 intntValues.put("method", "GetOneTimePaymentDetails");
			 input = new StringBuffer();
				
			// Reads location and device preferences and publishes this intntValues to CountTimer
			// before the load starts.
			createPrefObj();	
			
			// The load runs as a background task. Views are looked up and filled only in
			// setUI.onPostExecute, so no field is usable before then.
			new setUI(this,intntValues).execute();
		
			
		} //END OF ON CREATE...
		
		
		/////// ALL REQUIRED INITIALIZATIONS
		
		public void initalizeUIComponants()
		{
			// Intitalize all ui elements...
			 // Profile Elements
	        m_firstName = (EditText)findViewById(R.id.firstname1);
	        
	        m_lastName = (EditText)findViewById(R.id.lastname1);
	        
	        m_middleName = (EditText)findViewById(R.id.middlename1);
	        
	        m_suffix = (Spinner)findViewById(R.id.suffix1);
	        
	        m_dateOfBirth = (EditText)findViewById(R.id.dob1);
	        
	        m_telephone1 = (EditText)findViewById(R.id.telephone1);
	        m_telephone2 = (EditText)findViewById(R.id.telephone2);	
	        m_telephone3 = (EditText)findViewById(R.id.telephone3);
	        
	        m_companyName = (EditText)findViewById(R.id.comapanyname1);
	        
	        m_email = (EditText)findViewById(R.id.email1);
	        
	        m__driverLic = (EditText)findViewById(R.id.driverlic1);
	     
	        // Profile Bank Elements
	        m_ss1 = (EditText)findViewById(R.id.ssn1);
	        m_ss2 = (EditText)findViewById(R.id.ssn2);
	        m_ss3 = (EditText)findViewById(R.id.ssn3);
	        
	        m_Address1 = (EditText)findViewById(R.id.address1);
	        m_City = (EditText)findViewById(R.id.city1);
	        
	        m_zip1 = (EditText)findViewById(R.id.zip1);
	        m_zip2 = (EditText)findViewById(R.id.zip2);
	        
	        m_bankaccno = (EditText)findViewById(R.id.bankaccno1);
	        m_confirmBankAcctNo = (EditText)findViewById(R.id.bankaccnoconfirm1);   
	        m_bnkRoutingNo = (EditText)findViewById(R.id.bankrno1);
	        m_confirmBnkRoutingNo = (EditText)findViewById(R.id.bankrnoconfirm1);  
	        
	        
	        m_Address2 = (EditText)findViewById(R.id.address2Val);
	        
	        // Date picker
	        m_datepicker = (Button)findViewById(R.id.datepicker);
	        
	        // Delete Button
	        m_delete = (Button)findViewById(R.id.delete);
	        
	        
	        //////// Driver's license layout ////////////
	        dobLbl = (TextView)findViewById(R.id.dob);
	        ssn_lay = (TableRow)findViewById(R.id.ssn_lay);
	        driverlic_lay =(TableRow)findViewById(R.id.driverlic_lay);
	        
	        dob_val_lay =(LinearLayout)findViewById(R.id.dob_val_lay);
	        
	        //////// State and country Code ////////
	        
	        m_driverLicstate = (Spinner)findViewById(R.id.driverlicstate1);
	        m_countrycode = (Spinner)findViewById(R.id.countrycode1);
	        m__state = (Spinner)findViewById(R.id.state1);
	        
	        ////////////// Bank Account Type ////////////////
	        m_chk = (RadioButton)findViewById(R.id.checking);
	        m_save = (RadioButton)findViewById(R.id.savings);
	        
	        // Submit to process
	        m_submit =(Button)findViewById(R.id.submit);
		   	
	        
	     // Data fields formattings....
	     try
	     {
			// Links the phone parts: typing in part one advances to part two, and part two to part
			// three. Any exception while attaching the watchers is ignored.
			m_telephone1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(m_telephone1,m_telephone2));
			
			m_telephone2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(m_telephone2,m_telephone3));
			
	     }
	     catch(Exception ex) { }
			
	        // List view to display one time payment info
		    payList = (ListView)findViewById(R.id.accountinfoview);
		    
		    // List view heading.......
		    if(Data.Account.xlargeScreen)
	   		{
		    	 // The same ids resolve to RelativeLayout on extra-large screens and to
		    	 // TableLayout otherwise, so each cast must match the screen's layout.
		    	 m_headingsXlarge = (RelativeLayout)findViewById(R.id.headings);
				 m_headingsForParam36Xlarge = (RelativeLayout)findViewById(R.id.headingsForParam36);
	   		}
		    else
		    {
		    	 m_headings =(TableLayout)findViewById(R.id.headings);
		    	 m_headingsForParam36 =(TableLayout)findViewById(R.id.headingsForParam36);
		    }
		    
	        // Disabled so the birth date can be changed only through the date picker, which
	        // enables it briefly to write the text.
	        m_dateOfBirth.setEnabled(false);
	    	
	    	// On extra-large screens the ordinary headings are shown and the param36 headings are
	    	// hidden.
	    	if(Data.Account.xlargeScreen) 			
	   		{ 
		    	 m_headingsXlarge = (RelativeLayout)findViewById(R.id.headings);
				 m_headingsForParam36Xlarge = (RelativeLayout)findViewById(R.id.headingsForParam36);
				 m_headingsXlarge.setVisibility(View.VISIBLE);
		    	 m_headingsForParam36Xlarge.setVisibility(View.GONE);  		
	   		}
		    
	      //Submit Button Action
	        
	        m_submit.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
									
										// Submit runs the full validation and the update request
										// (val true, delete false).
										ECValidations(true,false);
									}
								});
			
	        
	        // datepicker action
	        m_datepicker.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Routes the picked date to the birth date field instead of a row's
							// pay date.
							dobDate= true;
							endDate= false;
							showPicker(m_dateOfBirth.getText().toString());
							
						}
					});
	     
			// Delete Action
	        m_delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
					        // Delete runs the short path: only the e-mail is checked before
					        // confirmation.
					        ECValidations(false,true);
							
						}
					});
	      
	        
	     // Basic Layout arrangements.......
	      arrangeUI();   
			
		}
		

		
		//This method fixes the Bank Routing and Account no confirmation systems.....
		public void arrangeUI()
		{
			// The flags are only ever set to true here and nothing in this class resets them. Each
			// call reads the current settings again.
			if (appSettings.getINT_COOPPARM_42() == 1) 
		    	 param42 = true;
		       
		       if (appSettings.getINT_COOPPARM_43() == 1) 
		    	 parama43 = true;
		       
		       
			// The confirm routing fields are hidden when param42 is off. Every confirm check in
			// ECValidations is ANDed with the same flag, so hidden fields are never validated.
			if(!param42)
			{
				TextView param42F = (TextView)findViewById(R.id.bankrnoconfirm);
				EditText param42F1 = (EditText)findViewById(R.id.bankrnoconfirm1);
				
				param42F.setVisibility(View.GONE);
				param42F1.setVisibility(View.GONE);
			}
			
			if(!parama43)
			{
				TextView param43F = (TextView)findViewById(R.id.bankaccnoconfirm);
				EditText param43F1 = (EditText)findViewById(R.id.bankaccnoconfirm1);
				
				param43F.setVisibility(View.GONE);
				param43F1.setVisibility(View.GONE);
			}
		}
		
		
		/**
		 * Shows the message from checkAutoPayDraftExist. OK sends the update already prepared in
		 * intntValues and Cancel sends nothing. Back and outside taps cannot dismiss it.
		 */
		private void showAutoPayDraftExistAlert(String autoPayDraftMbrsManue)
		  {
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage(autoPayDraftMbrsManue);
			
				// add a neutral button to the alert box and assign a click listener
		      alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

		              // click listener on the alert box
		          public void onClick(DialogInterface arg0, int arg1) {
		             
		        	  new OneTimePayServices(OneTimePayEcheckUI.this,intntValues).execute();
		        	  
		              
		          }
		      });
		      
		       // add a negative button to the alert box and assign a click listener
		      alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		              // click listener on the alert box
		          public void onClick(DialogInterface arg0, int arg1) {
		          }
		      });

		      // show alert box
		      AlertDialog adg =alertbox.create(); 
		      adg.setCanceledOnTouchOutside(false);
		      adg.show();
			  
		  }

		
		///// ALL DATA POPULATION METHODS
		public void setTelePhnNO()
		{
			// Stored phone numbers of seven characters or fewer are ignored and the fields stay
			// empty.
			String phNo = oneTimePayMap.get("telephone");
			
			if(phNo!=null)
			{
				if(!phNo.trim().equals("") && phNo.length()>7)
	    		{
	    			try
	    			{
	    				 
	    			 // A 12-character dashed number such as "123-456-7890" is cut at 0-3, 4-7 and
	    			 // 8-12 to skip the dashes. An area code of "000" leaves the first field
	    			 // empty.
	    			 if(phNo.trim().length()==12)
	    			 {
	    				  if(!phNo.substring(0,3).equals("000"))
	    						 m_telephone1.setText(phNo.substring(0,3));
	    					
	    					  m_telephone2.setText(phNo.substring(4,7));
	    					  m_telephone3.setText(phNo.substring(8,12));
	    			 }
	    			 
	    			 else if(phNo.trim().length()==10)
	    			 {
	    				  // A 10-digit number such as "1234567890" is split 3/3/4 into "123",
	    				  // "456" and "7890".
	    				  if(!phNo.substring(0,3).equals("000"))
	    						 m_telephone1.setText(phNo.substring(0,3));
	    					
	    					  m_telephone2.setText(phNo.substring(3,6));
	    					  m_telephone3.setText(phNo.substring(6,10));
	    			 }
	    			 
	    			 else
	    			 {
	    				 // Other forms are split on "-", or else on a space. Three parts fill all
	    				 // fields, and two parts fill only the exchange and line fields. Any
	    				 // exception ends the method quietly.
	    				 String[] phNumbers = null;
	    				 
	    				 if(phNo.contains("-"))
	    				 phNumbers = phNo.split("-");
	    				 else if(phNo.contains(" "))
	    				 phNumbers = phNo.split(" ");
	    				 
	    				 if(phNumbers.length>2)
	    				 {
	    					 if(phNumbers[0].trim().equals("000"))
	    						 m_telephone1.setText("");
	    					 else
	    					 m_telephone1.setText(phNumbers[0]);
	    					 
	    					 m_telephone2.setText(phNumbers[1]);
	    					 m_telephone3.setText(phNumbers[2]);
	    				 }
	    				 else if(phNumbers.length>1 )
	    				 {
	    					 m_telephone2.setText(phNumbers[0]);
	    					 m_telephone3.setText(phNumbers[1]);
	    				 }
	    			  }
	    			 
	    			}
	    			catch(Exception ex) {}
	    		}
			}
			
			
		}
		
		public void setZipVal()
		{
			  try
			  {
					// Zip values shorter than five characters are ignored.
					String zipcd =  oneTimePayMap.get("zip");
					
					
		    		if(zipcd!=null)
		    		{
		    			
		    			if( !zipcd.trim().equals("") && zipcd.length()>=5)
		    			{
		    				  // Spaces and hyphens are removed first, so "12345-6789" becomes
		    				  // "123456789" (9 characters) and is split into "12345" and "6789".
		    				  String tempZip = zipcd.replace(" ", "");
		    				  String tempZip1 = tempZip.replace("-","");
		    					
		    						
		    						if(tempZip1.trim().length()==10)
		    		    			 {
		    		    					m_zip1.setText(tempZip1.substring(0,5));
		    		    					m_zip2.setText(tempZip1.substring(6,10));
		    		    			 }
		    					    else if(tempZip1.trim().length()<=9 && tempZip1.trim().length()>5)
		    					    {
		    					    	 m_zip1.setText(tempZip1.substring(0,5));
		    		    					m_zip2.setText(tempZip1.substring(5,tempZip1.trim().length()));
		    					    }		    					
		    					    else
		    					    {
		    					    	 // A 5-character zip, or one longer than 10 characters,
		    					    	 // goes whole into the first field.
		    					    	 m_zip1.setText(tempZip1);
		    		    			}
		    			}
		    		}  
			  
			  } 
			  catch(Exception ex) {}
		}
		
		public void setSSN()
		{

            try
            {
            	  // SetSSN
                String profileSsn =  oneTimePayMap.get("ProfileSSN");
                // A stored SSN made up only of zeros leaves all three SSN fields empty.
                if(profileSsn!=null && (!profileSsn.replace(" ", "").trim().equals("")) && profileSsn.replaceAll("[0\\s-]", "").equals(""))
                {
                	m_ss1.setText("");
                	m_ss2.setText("");
                	m_ss3.setText("");
                }
                else if(profileSsn!=null && !profileSsn.replace(" ", "").trim().equals("") &&  profileSsn.length()==9)
                {
                   // A 9-digit value such as "123456789" fills the fields as "123", "45" and
                   // "6789". ssnVal keeps "123-45-6789", and the first two fields are then
                   // overwritten with masks so only the last four show.
                   m_ss1.setText(profileSsn.substring(0,3));
                   m_ss2.setText(profileSsn.substring(3,5));
                   m_ss3.setText(profileSsn.substring(5,9));
                  
                   ssnVal = profileSsn.substring(0,3);
				   ssnVal = ssnVal+ "-" +   ( profileSsn.substring(3,5));
				   ssnVal = ssnVal+ "-" +   ( profileSsn.substring(5,9));
                   
                   m_ss1.setText("***");
                   m_ss2.setText("**");
                }
                
                else if(profileSsn!=null && !profileSsn.trim().equals("") && profileSsn.length()>=10 )
                {
                	// Values of ten or more characters are treated as dashed and split on "-" into
                	// the three parts, then masked the same way.
                	String[] ssnvals = profileSsn.split("-");
                	 m_ss1.setText(ssnvals[0]);
                     m_ss2.setText(ssnvals[1]);
                     m_ss3.setText(ssnvals[2]);
                     
                     ssnVal = ssnvals[0];
     				 ssnVal = ssnVal+ "-" +   ( ssnvals[1]);
     				 ssnVal = ssnVal+ "-" +   ( ssnvals[2]);
                     
                     m_ss1.setText("***");
                     m_ss2.setText("**");
                }
            	
            	else
                {
                	// Empty or short values are kept unchanged in ssnVal and the fields stay
                	// blank.
                	ssnVal = oneTimePayMap.get("ProfileSSN");
                }
            }
            catch (Exception ne)                      
            {
                          
            }
		}
		
		public void setSpinnerVals()
		{
			
			try
			{
			   

				// Spinners setup .....
				  countyCodeList = new ArrayList();
			      suffixList = new ArrayList();
			      drivLicStatesList = new ArrayList();
			      
			      Collections.addAll(drivLicStatesList,state_codes);
	    		  Collections.addAll(countyCodeList,shortCountry_codes);
			      Collections.addAll(suffixList,array_spinner);  
			      
			      // Country Code Related Data populated
			      ArrayAdapter<String> adapter = null;
		    
		    	 
			      if(Data.Account.xlargeScreen)
					{
			    	  // The country spinner shows long names, but countyCodeList holds short codes
			    	  // at the same indexes. A stored "US" therefore selects position 1, which
			    	  // shows "USA".
			    	  adapter = utils.creatSpinAdapterXlarge(country_codes,this);
					}
	    		   else
	    		   {
	    			   adapter = utils.creatSpinAdapter(country_codes,this);
	    		   }
	    		  
		    	 m_countrycode.setAdapter(adapter);
		    	    // Suffix Related Data populated
		    	
		    	 ArrayAdapter<String> adapter1 = null;
			    	 
			      if(Data.Account.xlargeScreen)
				 			adapter1 = utils.creatSpinAdapterXlarge(array_spinner,this);
		    		   else
		    			adapter1 = utils.creatSpinAdapter(array_spinner,this);
		    		  
			      
			      m_suffix.setAdapter(adapter1);
			      
		    		// State and Driver's Lic State related.......
			      ArrayAdapter<String> adapter2 = null;
				    	 
				      if(Data.Account.xlargeScreen)
							adapter2 = utils.creatSpinAdapterXlarge(state_codes,this);
			    		   else
			    			adapter2 = utils.creatSpinAdapter(state_codes,this);
			    		  	      
			      // One adapter is shared by both state spinners because both use state_codes.
			      m_driverLicstate.setAdapter(adapter2);
			      m__state.setAdapter(adapter2);
			      
			      
		       // Setting the values for spinners......
			      
			      // Setting the driver Lic state......
			      m_driverLicstate.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("DriverLicenceState").trim()));
			 	 
				  m_suffix.setSelection(suffixList.indexOf(oneTimePayMap.get("suffix").trim()));				  	
			      
				  m_countrycode.setSelection(countyCodeList.indexOf(oneTimePayMap.get("countryCode").trim()));
				  
				  m__state.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("state").trim()));
				  
				  
			}
			catch(Exception e) {}
		       
		}
		
		public void setTheDatainArrayListsForEasyAccsng()
		{
			 // Stores the profile tags and the one-time pay list data, and remembers which accounts
			 // were already selected (autochargecd 2)
			   
				 try
				 {
					// Each tag is read from oneTimePayData. A failed read stores "", so later
					// trim() calls on these keys still find a value.
					String[] keyStoredTags = {"haveAutoPayCC","haveAutoPayEC","firstName","lastName","middleName","suffix","companyName","telephone","emailAddress","address1","address2","city","state","zip","countryCode","bankRouting","bankAcctNumber","bankAcctNumber","DriverLicenceNumber","DriverLicenceState","BirthDate","ProfileSSN","AccountType"};
					
					for (String str : keyStoredTags) {

					
					try
					{
						oneTimePayMap.put(str, utils.getTheNodeValue(oneTimePayData,str).trim());
					}
					catch(Exception e) 
					{
						oneTimePayMap.put(str, "");
					}
					
					}
					
					try
					{
					  // Each "listitem" inside "listitems" becomes one row map.
					  oneTimePayListParsedVals  =  utils.parseListofTagsToArryLst("listitem", "listitems",oneTimePayData);		
					}
					catch(Exception ex)
					{
						oneTimePayListParsedVals = null;
					}
					
					 // Sized to the row count and true where autochargecd is 2. getAutoPayListData
					 // compares it with the new checkbox states.
					 orignlChecks = new boolean[oneTimePayListParsedVals.size()];
					 
						for(int i = 0;i<oneTimePayListParsedVals.size();i++)
						{					
									if(Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd")) == 2)
										orignlChecks[i] = true;
									else
										orignlChecks[i] = false;
						}
					
				     
				}
				catch(Exception e) {}
			
		}
		
		
		// This method is used to set the values for all UI elements...
		 void setDataForUIComps()
	      {
			 try
			 {
			     // Profile Data
		      m_firstName.setText(oneTimePayMap.get("firstName"));
		      m_lastName.setText(oneTimePayMap.get("lastName"));
		      m_middleName.setText(oneTimePayMap.get("middleName"));
		      
		      // Setting date of birth
		     
		      
		      try
		      {
			     // The placeholder "00/00/0000" leaves the birth date field empty.
			     if(oneTimePayMap.get("BirthDate")!=null && !oneTimePayMap.get("BirthDate").trim().equals("00/00/0000"))
			      m_dateOfBirth.setText(oneTimePayMap.get("BirthDate"));
		      }
		      catch(Exception ex) { }
		      
		      // Profile Data Populated finished...
		      
		      // Profile USR data 
		      
		      try
		      {
			      // Phone, zip and SSN parsing each catch their own errors. This outer try keeps a
			      // failure in the remaining text fields from stopping the rest of the method.
			      setTelePhnNO();
			      
			      setZipVal();
			      
			      // Set Social Security Number
			      setSSN();

			      m_companyName.setText(oneTimePayMap.get("companyName"));
			      m_email.setText(oneTimePayMap.get("emailAddress"));
			      m__driverLic.setText(oneTimePayMap.get("DriverLicenceNumber"));
		      }
		      catch(Exception ex) { }
		      
		      m_Address1.setText(oneTimePayMap.get("address1"));
		      m_Address2.setText(oneTimePayMap.get("address2"));
		      
		      
		      
		      m_City.setText(oneTimePayMap.get("city"));
		      
		      // bank Account number
		      if(appSettings.getInt_coopParm_26() == 1)
		      {
		      // When coop parameter 26 is 1, only the last four digits are shown behind ten
		      // asterisks. For example, "12345678" shows as "**********5678" and bnkActNo becomes
		      // "5678".
		      if(oneTimePayMap.get("bankAcctNumber")!=null && !oneTimePayMap.get("bankAcctNumber").trim().equals(""))
		      {
		    	  bnkActNo =  oneTimePayMap.get("bankAcctNumber").trim().substring(oneTimePayMap.get("bankAcctNumber").trim().length()-4,oneTimePayMap.get("bankAcctNumber").trim().length());
		    	  
		    	  m_bankaccno.setText("**********"+ bnkActNo);
		    	  
		      }
		      else
		      {
		    	  m_bankaccno.setText("");
		    	  bnkActNo = "";
		      }
		      }
		      else
		      {
		    	  // Otherwise the full number is shown and kept in bnkActNo. A blank stored number
		    	  // leaves both unchanged.
		    	  if(oneTimePayMap.get("bankAcctNumber")!=null && !oneTimePayMap.get("bankAcctNumber").trim().equals(""))
			      {
		    		  m_bankaccno.setText(oneTimePayMap.get("bankAcctNumber"));
		    		  
		    		  bnkActNo = oneTimePayMap.get("bankAcctNumber").trim();	  
			      }

		      }
		      
		      try
		      {
		    	  
		    	  // A 10-character routing value drops its first character, so "0123456789"
		    	  // becomes "123456789". Any other value is used trimmed as is.
		    	  if(oneTimePayMap.get("bankRouting")!=null && !oneTimePayMap.get("bankRouting").trim().equals("") && oneTimePayMap.get("bankRouting").trim().length() == 10 )
		    	  {
		    		  bankRtngNo = oneTimePayMap.get("bankRouting").trim().substring(1,10);
		    	  }
		    	  else			    	  
		    		 bankRtngNo =  oneTimePayMap.get("bankRouting").trim();
		    	  
		    	  
		      }
		      catch(Exception ex)
		      {
		      }
		     
			   // The shown routing number equals bankRtngNo, which lets isNeedBankNoReEntr detect
			   // edits by comparing the two.
			   m_bnkRoutingNo.setText(bankRtngNo);
		      
		      
		      
		      
		      // Bank akount type values........
		      if(oneTimePayMap.get("AccountType").contains("S"))
		    	  m_save.setChecked(true);
		      else
		    	  m_chk.setChecked(true);
		      
		      //////////// AutoPay related data population happens here ///////////////////
		      appSettings.getInt_coopParm_26();
		      
		    	  // Populate autopay date field
		    	  ArrayAdapter<String> adapter = null;
				    	 
			      // The date adapter is built per screen size and handed to the list adapter along
			      // with the parsed rows and the pay type "EC".
			      if(Data.Account.xlargeScreen)
						adapter = utils.creatSpinAdapterXlarge(autopaydate,this);
			      else
	    			    adapter = utils.creatSpinAdapterAutoPay(autopaydate,this);
			      
			      // After the adapter is set, the list height is recomputed from its children.
			      LayoutInflater inflater =(LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	  payList.setAdapter(new OneTimePayListAdapter_xlarge(oneTimePayListParsedVals, this,"EC",adapter,inflater));	
		    	  UtilMethods.setListViewHeightBasedOnChildren(payList);
		      
		      // Delete is hidden unless at least one row has autochargecd 2, meaning it is already
		      // selected.
		      m_delete.setVisibility(View.GONE);
		      
		      
		      for(HashMap<String, String> h : oneTimePayListParsedVals)
			  {
				  if(Integer.parseInt(h.get("autochargecd"))==2)
				  {
					  m_delete.setVisibility(View.VISIBLE);
				  }
			  }
		      
			 }
			 catch(Exception e) {}
		      
		      
		}

		 
		 void setFieldsOnParam24()
		 {
			 // When param24 is 0, the SSN, license and birth date rows are hidden. The matching
			 // checks in ECValidations and isNeedBankNoReEntr are skipped, and the stored license
			 // state is sent instead of the spinner value.
			 if(appSettings.getParam24() == 0)
		     {
				 
				  // If param 24 is zero then hide dob, dl and ssn fields
				  ssn_lay.setVisibility(View.GONE);
				  driverlic_lay.setVisibility(View.GONE);
				  dobLbl.setVisibility(View.GONE);
				  dob_val_lay.setVisibility(View.GONE);
				 
		     }
		 }
		 
		 
		 ///// AND ALL UI COMPS ARE INTIALIZES NOW THE VALIDATION PART......		
		 
		boolean shouldReEntrSSN()
		{
			// Reads the two possibly masked SSN parts and the visible last four.
			String ssndata1 = m_ss1.getText().toString();
			String ssndata2 = m_ss2.getText().toString();
			
			String temp = oneTimePayMap.get("ProfileSSN");
			
			String userSSn = m_ss3.getText().toString();
			
			// Applies only when the stored SSN is longer than 10 characters, which is the dashed
			// form. Otherwise the method returns false.
			if(temp!=null	&& 	!temp.trim().equals("") && temp.length()>10 )
			{
				String tempSplts[] = temp.split("-");
				String mainSSnVal1 = tempSplts[0];
				String mainSSnVal2 = tempSplts[1];
				String mainSSnVal3 = tempSplts[2];
				
				// True when a mask remains but the last four were changed, when only one of the
				// first two fields is masked, or when a mask was edited away from exactly "***" or
				// "**". Fully retyped digits, or untouched masks with the same last four, give
				// false.
				if((ssndata1.contains("*") || ssndata2.contains("*") || !userSSn.equals(mainSSnVal3))
					&& ((!userSSn.equals(mainSSnVal3) && (ssndata1.contains("*")||ssndata2.contains("*")))
					||(!userSSn.equals(mainSSnVal3)&& ssndata1.contains("*"))
					||(!userSSn.equals(mainSSnVal3)&& ssndata2.contains("*"))
					||(!ssndata1.contains("*")&&ssndata2.contains("*"))
					||(ssndata1.contains("*")&&!ssndata2.contains("*"))
					||(ssndata1.contains("*")&&!ssndata1.equals("***"))
					||(ssndata2.contains("*")&& !ssndata2.equals("**"))
					||(ssndata1.contains("*") && !(ssndata2.contains("*")) ) 
					)
					)
						return true;
						
			}
			return false;

		}
		
		/////REQUIRED VALIDATION FLOW FOR ONETIME PAY USING ECHECK..........
		
		void ECValidations(boolean val,boolean delete)
		{
			try
			{
				
				// actType is set before any check because isNeedBankNoReEntr compares it with the
				// stored account type.
				if(m_chk.isChecked())
				{
					actType = "C";
				}
				else
				{
					actType = "S";
				}
				
				
				// The checks run in a fixed order. The first failure shows its alert, focuses the
				// field and ends the run without sending.
				if(val)
				  {
					  // Profile mandatory field data later update the logic for each element
					  if(m_firstName.getText().toString().trim().equals("")){						   
						    alertUtil.alertUtil(OneTimePayEcheckUI.this,"First Name: The required field is empty.");
							m_firstName.requestFocus();
					  }
					  else if(m_lastName.getText().toString().trim().equals(""))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Last Name: The required field is empty.");
							m_lastName.requestFocus();
					  }
					  else if(appSettings.getParam24() != 0 && m_dateOfBirth.getText().toString().trim().equals(""))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Date of Birth: The required field is empty.");
							m_dateOfBirth.requestFocus();
					  }
					  else if(appSettings.getParam24() != 0 && !isValidAge())
					  {
							  // The age check parses the birth date text, which the previous check
							  // has already confirmed is not empty.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Date of Birth: The customer must be at least 16 years of age.");
								m_dateOfBirth.requestFocus(); 
					  }
					  else if((m_telephone1.getText().toString() +m_telephone2.getText().toString() + m_telephone3.getText().toString()).toString().trim().length() <=0){
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Telephone: The required field is empty.");
							m_telephone1.requestFocus();
					  }
					  else if(!utils.validateNo(m_telephone1.getText().toString(),m_telephone2.getText().toString(),m_telephone3.getText().toString()))
					  {
						    alertUtil.alertUtil(OneTimePayEcheckUI.this,"Telephone: Invalid Telephone Number.");
							m_telephone1.requestFocus();
					  }
					  else if(m_email.getText().toString().trim().equals(""))
					  {
						    alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: The required field is empty.");
							m_email.requestFocus();
					  }
					  else if(!utils.isValidEmail(m_email.getText().toString().trim()))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: Invalid e-mail address format.");
							m_email.requestFocus();
					  }
					  else if(appSettings.getParam24() != 0 && m__driverLic.getText().toString().trim().equals(""))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Driver's License: The required field is empty.");
							m__driverLic.requestFocus();
					  }
					  else if(appSettings.getParam24() != 0 && m_driverLicstate.getSelectedItemPosition()<=0)
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Driver's License State: The required field is empty.");
							m_driverLicstate.requestFocus();
					  }
					  else if((m_ss1.getText().toString() + m_ss2.getText().toString() + m_ss3.getText().toString()).length() > 0 && (m_ss1.getText().toString() + m_ss2.getText().toString() + m_ss3.getText().toString()).trim().length() != 9)
					  {
						  // The SSN is optional. If any part is filled, the three parts together
						  // must be 9 characters; "***" + "**" + "6789" also counts as 9.
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"SSN: Invalid SSN format, a nine digit number is required.");
							m_ss1.requestFocus();
					  }
					  else if(shouldReEntrSSN())
					  {
						  // Masked SSN parts that were partly edited must be typed in full. See
						  // shouldReEntrSSN.
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"SSN: Re-enter complete SSN.");
							m_ss1.requestFocus(); 
					  }
					  else if(m_Address1.getText().toString().trim().equals(""))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Address: The required field is empty.");
							m_Address1.requestFocus();
					  }
					  else if(m_City.getText().toString().trim().equals(""))
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"City: The required field is empty.");
							m_City.requestFocus();
					  }
					  else if(m__state.getSelectedItemPosition()<= 0)
					  {
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"State: The required field is empty.");
							m__state.requestFocus();
					  }
					  else if( (m_zip1.getText().toString()!= null && !m_zip1.getText().toString().trim().equals("")) || (m_zip2.getText().toString()!= null && !m_zip2.getText().toString().trim().equals("")))
					  {	  
						  // Either zip field being filled opens this branch, and every remaining
						  // check lives inside it. The zip is rejected when the first part is not
						  // 5 characters, is "00000" or starts with "000", or when an extension is
						  // present and both parts together are not 9 characters. For example,
						  // "12345" + "678" gives 8 and is rejected.
						  if( (m_zip1.getText().toString()!=null && !m_zip1.getText().equals("")) &&
						  ( ((m_zip1.getText().toString().length()>0) && (m_zip1.getText().toString().length()!=5))  ||(m_zip1.getText().toString().trim().equals("00000")) || (m_zip1.getText().toString().length()>0 && m_zip1.getText().toString().trim().charAt(0)=='0' && m_zip1.getText().toString().trim().charAt(1)=='0' && m_zip1.getText().toString().trim().charAt(2)=='0')||  ( (m_zip2.getText().toString().length()>0) && (m_zip1.getText().toString()+ m_zip2.getText().toString()).length()!=9))
						)
						  {
						      alertUtil.alertUtil(OneTimePayEcheckUI.this,"Zip: Invalid zip format.");
							  m_zip1.requestFocus();
						  }
						  else if(m_countrycode.getSelectedItemPosition()<=0){
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Country Code: The required field is empty.");
								m_countrycode.requestFocus();
						  }
						  // Bank data starts here....
						   else if(m_bnkRoutingNo.getText().toString().trim().equals(""))
						  {
							  // Bank checks start here. The routing number must be present and at
							  // least 9 characters.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Routing Number: The required field is empty.");
								m_bnkRoutingNo .requestFocus();
						  }
						  else if(m_bnkRoutingNo.getText().toString().trim().length() < 9)
						  {
							  // Fewer than 9 characters is rejected, so "12345678" fails.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Routing Number: You must enter a 9 digit numeric value.");
								m_bnkRoutingNo .requestFocus();
						  }
						  else if(m_confirmBnkRoutingNo.getText().toString().trim().equals("") && param42)
						  {
							  // The confirm routing checks apply only when param42 showed those
							  // fields.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Confirm Routing Number: The required field is empty.");
								m_confirmBnkRoutingNo .requestFocus();
						  }
						  else if(m_confirmBnkRoutingNo.getText().toString().trim().length() < 9 && param42)
						  {
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Confirm Routing Number: You must enter a 9 digit numeric value.");
								m_confirmBnkRoutingNo .requestFocus();
						  }
						  else if(!(m_confirmBnkRoutingNo.getText().toString().trim().equals(m_bnkRoutingNo.getText().toString().trim())) && param42)
						  {
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Confirm Routing Number: Bank routing numbers must match.");
								m_confirmBnkRoutingNo .requestFocus();
						  }
						  else if(m_bankaccno.getText().toString().trim().equals(""))
						  {
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account Number: The required field is empty.");
								m_bankaccno.requestFocus();
						  }
						  else if( m_bankaccno.getText().toString().trim().contains("*") && isNeedBankNoReEntr())
						  {
							  // A masked account number can stay only if no stored value it
							  // depends on was changed. See isNeedBankNoReEntr.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account Number: Please enter full Account Number.");
								m_bankaccno.requestFocus();
						  }
						  else if(m_confirmBankAcctNo.getText().toString().trim().equals("") && parama43)
						  {
							  // The confirm account checks apply only when parama43 showed those
							  // fields.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Confirm Account Number: The required field is empty.");
								m_confirmBankAcctNo .requestFocus();
						  }
						  else if(!(m_confirmBankAcctNo.getText().toString().trim().equals(m_bankaccno.getText().toString().trim())) && parama43)
						  {
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Confirm Account Number: Bank account numbers must match.");
								m_confirmBankAcctNo .requestFocus();
						  }
						  // Values now set to transaction......
						  else  
						  {   
						      // Cleared so it holds only the rows added by this submit's
						      // getAutoPayListData run.
						      otp_autoPayExistListItems.clear();
							  
							  // Builds the request and validates each checked row. Returns false
							  // when no row is selected.
							  boolean vald = genrtInputForUpdtAndDel(val,delete);
							  
							 // dontUPdate is set when a checked row failed a check, and in that
							 // case nothing is sent.
							 if(vald && !dontUPdate)
							 {						 
							//Draft check...
								  String autopayDraftMsg = oneTimePayValidator.checkAutoPayDraftExist(otp_autoPayExistListItems);
								 
								   
								   // A non-null message means an autopay draft conflict was found,
								   // so the user must confirm before sending.
								   if(autopayDraftMsg!=null)
								   {
										  showAutoPayDraftExistAlert(autopayDraftMsg);
								   }
								   
								   else
								   {
									   new OneTimePayServices(OneTimePayEcheckUI.this,intntValues).execute();
								   }
							 }
						  }
					  }
					  else
					  {
						  // With both zip fields empty, this alert ends the chain and none of the
						  // later checks run.
						  alertUtil.alertUtil(OneTimePayEcheckUI.this,"Zip: The required field is empty.");
							m_zip1.requestFocus();
					  }
				  }
				  else
				  {
					  // Delete button only perform for E-check.....
							 if(m_email.getText().toString().trim().equals(""))
							  {
								    // Delete checks only the e-mail before building its request.
								    alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: The required field is empty.");
									m_email.requestFocus();
							  }
							  else if(!utils.isValidEmail(m_email.getText().toString().trim()))
							  {
								  alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: Invalid e-mail address format.");
									m_email.requestFocus();
							  }
							  else if(genrtInputForUpdtAndDel(val,delete))
							  {
								  // Delete panel.......
								  	// prepare the alert box
								      AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
								      // Only the buttons can close the dialog, not the back key.
								      alertbox.setCancelable(false);
								      alertbox.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");
	
								      // add a neutral button to the alert box and assign a click listener
								      alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
	
								              // click listener on the alert box
								          public void onClick(DialogInterface arg0, int arg1) 
								          {
								        	  
								        	  new OneTimePayServices(OneTimePayEcheckUI.this,intntValues).execute();
	
								            	
								          }
								      });
								      
								       // add a negative button to the alert box and assign a click listener
								      alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
								              // click listener on the alert box
								          public void onClick(DialogInterface arg0, int arg1) {
								          }
								      });
	
								      // show alert box
								      alertbox.show();
							  }
				  	  // Delete panel ends.....
				  }
			}
			catch(Exception ex)
			{
				
			}
		}
		
		public boolean isValidAge()
		{
			// Holds the computed age in whole years.
			long year1 =0;
			
			GregorianCalendar today = new GregorianCalendar();  
			int currentMonth = today.get (Calendar.MONTH);  
			int currentYear = today.get (Calendar.YEAR);  
			int currentDay = today.get (Calendar.DAY_OF_MONTH);
			
			// Expects the birth date as MM/dd/yyyy, so index 0 is the month, 1 the day and 2 the
			// year.
			String[] selectedDatepickData = m_dateOfBirth.getText().toString().split("/");
			int month = Integer.parseInt(selectedDatepickData[0]);
			int day  = Integer.parseInt(selectedDatepickData[1]);
			int year  = Integer.parseInt(selectedDatepickData[2]);
			
			// Both calendars receive one-based months in Calendar's zero-based field, which keeps
			// the month comparison lined up.
			calendar1.set(year, month, day);
            calendar2.set(currentYear,currentMonth+1,currentDay); 
            
            
            // a birth date after today counts as age zero
           
            if(calendar1.after(calendar2))
            {
            	year1 = 0;
            }
            else
            {
			  
            	 // Subtracts the years, then takes one off when the birth month comes later in the
            	 // year than the current month, or the same month with a later day. For example, a
            	 // 20-year difference with a later birth month gives 19.
            	 year1 = calendar2.get(Calendar.YEAR)-calendar1.get(Calendar.YEAR);  
				  int moth2 = calendar2.get(Calendar.MONTH);  
				  int mont1 = calendar1.get(Calendar.MONTH);  
				  if (mont1>moth2)
				  {  
				      year1 = year1-1;  
				  }  
				  else if(moth2==mont1)
				  {  
				      int day2 = calendar2.get(Calendar.DATE);  
				      int day1 = calendar1.get(Calendar.DATE);  
				      if (day1>day2)
				      {   
				    	  year1 = year1-1;  
				      }  
				  } 
  
            }
			  
			  // Returns true only when the computed age is greater than 16.
			  if(year1>16)
				  return true;
			  else 
				  return false;
		 
		}
		
		boolean isNeedBankNoReEntr()
		{
			
			// When the confirm account field is shown, a masked account number always has to be
			// typed in full.
			if(parama43)
				return true;
			
			// With param24 not 0, every non-blank stored value is compared with its field, and any
			// difference returns true; blank stored values never trigger. With param24 0, the
			// hidden birth date and license fields are left out. For the account, a masked field's
			// digits are compared with bnkActNo, and an unmasked field with the full stored
			// number.
			if(appSettings.getParam24() != 0 && 
					( (!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(m_firstName.getText().toString()))
							||(!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(m_lastName.getText().toString()))
							||(!oneTimePayMap.get("BirthDate").trim().equals("") && !oneTimePayMap.get("BirthDate").replace("/", "").trim().equals(m_dateOfBirth.getText().toString().replace("/", "")))
							||(!oneTimePayMap.get("DriverLicenceNumber").trim().equals("") && !oneTimePayMap.get("DriverLicenceNumber").trim().equals(m__driverLic.getText().toString()))
							||(!oneTimePayMap.get("DriverLicenceState").trim().equals("") && !(oneTimePayMap.get("DriverLicenceState").trim().replace("-","").equals(m_driverLicstate.getSelectedItem().toString())))
							||(!oneTimePayMap.get("address1").trim().equals("") && !oneTimePayMap.get("address1").trim().equals(m_Address1.getText().toString()))
							||(!oneTimePayMap.get("city").trim().equals("") && !oneTimePayMap.get("city").trim().equals(m_City.getText().toString()))
							||(!oneTimePayMap.get("state").trim().equals("") && !oneTimePayMap.get("state").trim().equals(m__state.getSelectedItem().toString()))
							||(!oneTimePayMap.get("zip").trim().equals("") && !oneTimePayMap.get("zip").replace("-", "").trim().equals((m_zip1.getText().toString()+m_zip2.getText().toString())))
							||(!oneTimePayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(m_countrycode.getSelectedItem().toString())>=0 && !oneTimePayMap.get("countryCode").trim().equals(shortCountry_codes[m_countrycode.getSelectedItemPosition()]))
							||(!oneTimePayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(m_bnkRoutingNo.getText().toString()))
							||(!oneTimePayMap.get("bankAcctNumber").trim().equals("") && (((m_bankaccno.getText().toString()).contains("*") && !bnkActNo.equals(m_bankaccno.getText().toString().replace("*", "")))
									|| (!m_bankaccno.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(m_bankaccno.getText().toString().replace("*", ""))))) 	
							||(!oneTimePayMap.get("telephone").trim().equals("") && !oneTimePayMap.get("telephone").replace("-", "").trim().equals((m_telephone1.getText().toString()+m_telephone2.getText().toString()+m_telephone3.getText().toString())))
							||(!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType))
					)
						
						
					)
						return true;
			 else if( appSettings.getParam24() == 0 && 
					    (
								(!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(m_firstName.getText().toString()))
								||(!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(m_lastName.getText().toString()))
								||(!oneTimePayMap.get("address1").trim().equals("") && !oneTimePayMap.get("address1").trim().equals(m_Address1.getText().toString()))
								||(!oneTimePayMap.get("city").trim().equals("") && !oneTimePayMap.get("city").trim().equals(m_City.getText().toString()))
								||(!oneTimePayMap.get("state").trim().equals("") && !oneTimePayMap.get("state").trim().equals(m__state.getSelectedItem().toString()))
								||(!oneTimePayMap.get("zip").trim().equals("") && !oneTimePayMap.get("zip").replace("-", "").trim().equals((m_zip1.getText().toString()+m_zip2.getText().toString())))
								||(!oneTimePayMap.get("countryCode").trim().equals("") && countyCodeList.indexOf(m_countrycode.getSelectedItem().toString())>=0 && !oneTimePayMap.get("countryCode").trim().equals(shortCountry_codes[m_countrycode.getSelectedItemPosition()]))
								||(!oneTimePayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(m_bnkRoutingNo.getText().toString()))
								||(!oneTimePayMap.get("bankAcctNumber").trim().equals("") && (((m_bankaccno.getText().toString()).contains("*") && !bnkActNo.equals(m_bankaccno.getText().toString().replace("*", "")))
										|| (!m_bankaccno.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(m_bankaccno.getText().toString().replace("*", ""))))) 	
								||(!oneTimePayMap.get("telephone").trim().equals("") && !oneTimePayMap.get("telephone").replace("-", "").trim().equals((m_telephone1.getText().toString()+m_telephone2.getText().toString()+m_telephone3.getText().toString())))
								||(!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType)) 
						)
						)
						
						
					return true;
			 else
				 return false;
		}
		
		
		boolean genrtInputForUpdtAndDel(boolean update,boolean delete)
		{
		
			// The member number is the part of mbrsep before the first "-".
			String[] mbrNos  = mbrsep.split("-");
			
	        // Starts a fresh body on every call, so earlier failed attempts leave nothing behind.
	        input = new StringBuffer();
	        input.append("<data>");
	        input.append("<mbrno>" + mbrNos[0]+ "</mbrno>");
	        
	        if(update)
	        {
	        // Free-text fields are wrapped in CDATA so markup characters in names and addresses
	        // stay inside their tags. The e-mail and the codes are written unwrapped.
	        input.append("<fname><![CDATA[" + m_firstName.getText().toString() + "]]></fname>");
	        input.append("<lname><![CDATA[" + m_lastName.getText().toString() + "]]></lname>");
	        
	        input.append("<mname><![CDATA[" + m_middleName.getText().toString() + "]]></mname>");
	        input.append("<suffix>" + m_suffix.getSelectedItem().toString() + "</suffix>");
	        input.append("<companyname><![CDATA[" + m_companyName.getText().toString() + "]]></companyname>");
            
	        if(m_telephone1.getText().toString().equals(""))
	        {
	        	// An empty area code is sent as 000

                input.append("<profilephone>" + "000" + "-" + m_telephone2.getText().toString() + "-" + m_telephone3.getText().toString()
                        + "</profilephone>");
	        }
	        else
	        input.append("<profilephone>" + m_telephone1.getText().toString() + "-" + m_telephone2.getText().toString() + "-" + m_telephone3.getText().toString()
	                    + "</profilephone>");

            input.append("<profileemail>" + m_email.getText().toString() + "</profileemail>");
            input.append("<profileaddr1><![CDATA[" + m_Address1.getText().toString() + "]]></profileaddr1>");
            input.append("<profileaddr2><![CDATA[" + m_Address2.getText().toString() + "]]></profileaddr2>");
            input.append("<profilecity><![CDATA[" + m_City.getText().toString() + "]]></profilecity>");
            input.append("<profilestate>" + m__state.getSelectedItem().toString() + "</profilestate>");
           
             // With no extension, "0000" is appended, so "12345" is sent as "123450000".
             if(m_zip2.getText().toString()!= null && !m_zip2.getText().toString().equals(""))
            	 input.append("<profilezip>" + m_zip1.getText().toString()+m_zip2.getText().toString() + "</profilezip>");
             else
            	 input.append("<profilezip>" + m_zip1.getText().toString() + "0000"+ "</profilezip>");
            
            
            // The country's display name is mapped to the short code at the same index in
            // shortCountry_codes. A selection with no match adds no countrycode tag.
            if(m_countrycode.getSelectedItem().toString().equals(""))
            	input.append("<countrycode>" + " " + "</countrycode>");
            if(m_countrycode.getSelectedItem().toString().equals("USA"))
            	input.append("<countrycode>" + "US" + "</countrycode>");
            if(m_countrycode.getSelectedItem().toString().equals("Canada"))
            	input.append("<countrycode>" + "CN" + "</countrycode>");
            if(m_countrycode.getSelectedItem().toString().equals("Mexico"))
            	input.append("<countrycode>" + "MX" + "</countrycode>");
            
            
            input.append("<banktransit>" + m_bnkRoutingNo.getText().toString() + "</banktransit>");
                              
              // While the field shows a mask, the full stored account number is sent instead.
              if(m_bankaccno.getText().toString().contains("*"))
              {
            	  input.append("<bankacctnbr>" + oneTimePayMap.get("bankAcctNumber").toString() + "</bankacctnbr>");
              }
              else
            	  input.append("<bankacctnbr>" + m_bankaccno.getText().toString() + "</bankacctnbr>");
              
              input.append("<idnumber><![CDATA[" + m__driverLic.getText().toString() + "]]></idnumber>");
              
              // When param24 is 0 the license spinner is hidden, so the stored state is sent
              // instead.
              if(appSettings.getParam24() == 0)
              input.append("<idstate>" + oneTimePayMap.get("DriverLicenceState")+ "</idstate>");
              else
              input.append("<idstate>" + m_driverLicstate.getSelectedItem().toString() + "</idstate>");

			String birthDate= "";
				      
			try
			{
				// Converts the MM/dd/yyyy text into yyyyMMdd digits. An empty or unparsable date
				// sends an empty birthdate tag.
				String dt= m_dateOfBirth.getText().toString();  
			      
				  // Create a DateFormat to define a format and parse the string
				  SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
				  Date date = dateFormat.parse(dt);

				  // Create a date format with your chose pattern
				  dateFormat.applyPattern("yyyy/MM/dd");
				  
				  // format your date with the new pattern
				  birthDate= dateFormat.format(date);
				  
				  birthDate = birthDate.replaceAll("/","");
			}
			catch(Exception ex){ }
			        
			// formating
				   	input.append("<birthdate>" + birthDate + "</birthdate>");
				   	
					  if(delete)
					  {
						  input.append("<profilessn>" + "" + "</profilessn>"); 
					  }
					  else
					  {
						  // A masked SSN sends the dashed ssnVal. Otherwise the three fields are
						  // joined, or an empty tag is sent when the first field is blank.
						  if(m_ss1.getText().toString().contains("*") || m_ss2.getText().toString().contains("*"))
						  {
							  input.append("<profilessn>" + ssnVal+ "</profilessn>");
						  }
						  else
						  {
							  if(!m_ss1.getText().toString().equals(""))
							   input.append("<profilessn>" + m_ss1.getText().toString() + m_ss2.getText().toString() + m_ss3.getText().toString() + "</profilessn>"); 
							  else 
								  input.append("<profilessn>" + "" + "</profilessn>");     
						 }
					  }
					  
					   if(m_chk.isChecked())
					   {
						   input.append("<accttype>" + "C" + "</accttype>");
					   }
					   else
						   input.append("<accttype>" + "S" + "</accttype>");
					  
			  }
				
			// Appends one mbrseps block per relevant row before the closing tag.
			getAutoPayListData(update);
	        input.append("</data>");
	        
	        // Chooses the service method. Delete also carries the loaded autopay flags for credit
	        // card and e-check.
	        if(update)
	        	intntValues.put("method", "UpdateOneTimePaymentDetails");
	        else if(delete)
	        {
	        	intntValues.put("method", "DeleteOneTimePayment");
	        	intntValues.put("isAutoPayCC",oneTimePayMap.get("haveAutoPayCC"));
	        	intntValues.put("isAutoPayEC",oneTimePayMap.get("haveAutoPayEC"));
	        }
	        
	        intntValues.put("transType","Echeck");
	        
			// The whole XML body goes into intntValues for OneTimePayServices to send.
			intntValues.put("inputData", input.toString());
			
			// true when at least one account is selected
			boolean checkVal = false;
			// The loop ends true when any entry is true and false otherwise, and an empty array
			// leaves it false. For example, [false, false, true] gives false at f 0 and true at f
			// 1.
			if(checkedBals.length==1)
			{
				checkVal = checkedBals[0];
			}
			else
			{
				for(int f=0;f<checkedBals.length-1;f++)
				{
					if( f==0 ? (!checkedBals[f] && !checkedBals[f+1]) : (!checkVal && !checkedBals[f+1]) )
						checkVal = false;
					else
						checkVal = true;
					
					
				}
			}
			
			
			// Only an update needs a selected account. Delete always returns true here.
			if(!checkVal && update)
			{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"You must select at least one account for One-time Payment.");
				return false;
			}
			else
				return true;
		}
		
		public void getAutoPayListData(boolean update)
		{
			 // The shared added and removed lists start empty on every call and are filled only in
			 // update mode.
			 OneTimePayServices.addedActs =new ArrayList<String>();
			 OneTimePayServices.rmvdActs = new ArrayList<String>();
			 // Reset first, so a value left over from a previous submit cannot block this one.
			 dontUPdate = false;
			 
			// One entry per adapter row. The row views are read by position from the list's
			// children.
			checkedBals = new boolean[payList.getAdapter().getCount()];
				
				for(int f=0;f<payList.getAdapter().getCount();f++)
				{
					View v1 = payList.getChildAt(f);
					
					EditText maxamounttopay = (EditText)v1.findViewById(R.id.maxamounttopay) ;
					CheckBox checkBx = (CheckBox)v1.findViewById(R.id.bcheck);
					EditText edtTxtDate = (EditText)v1.findViewById(R.id.onetimedateval);
					HashMap<String, String> dDetails =  oneTimePayListParsedVals.get(f);
					
					if(checkBx.isChecked())
					{
						checkedBals[f] = true;
						if(update)
						{

							int currentYear;
							int currentMonth;
							int currentDay;
							int year = 0;
							int month = 0;
							int day = 0;
							
							// Perform date validations
							Calendar cal = Calendar.getInstance();

								// Today's date with a one-based month, matching the MM/dd/yyyy
								// text typed in the rows.
								currentYear = cal.get(Calendar.YEAR);
								currentMonth = cal.get(Calendar.MONTH) + 1;
								currentDay = cal.get(Calendar.DAY_OF_MONTH);

								// The latest allowed pay date is today plus
								// getMaxOneTimePaymentDays days.
								cal.add(Calendar.DATE,appSettings.getMaxOneTimePaymentDays());
								
								int rangeYear = cal.get(Calendar.YEAR);
								int rangeMonth = cal.get(Calendar.MONTH) + 1;
							
								int rangeDay = cal.get(Calendar.DAY_OF_MONTH);
								
							

							try
							{
								// Splits the pay date text. An empty or unparsable date leaves
								// year, month and day at 0.
								String otpymntDate = edtTxtDate.getText().toString().trim();

								if(otpymntDate.length()>0)

								{
									String datGot[] = otpymntDate.split("/");

									year = Integer.parseInt(datGot[2]);
									month = Integer.parseInt(datGot[0]);
									day  =  Integer.parseInt(datGot[1]);
								}

							}
							catch(Exception ex)
							{

							}
							
							
							///// Started....
							
				if(  ( (String) dDetails.get("status") ).toLowerCase(Locale.US).contains("active ppm") )
				{
							  
							  // Rows whose status contains "active ppm" cannot be paid. The run
							  // stops at the first such row.
							  alertUtil.alertUtil(OneTimePayEcheckUI.this,"One-time payment is not allowed on this account. ");	  
							 	dontUPdate = true;
							 	return;
							  
							  }
							  
							  else if( Integer.parseInt((String) dDetails.get("checkcd")) ==1)
				              {
				            	  // Rows with checkcd 1 do not accept e-check payments.
				            	  alertUtil.alertUtil(OneTimePayEcheckUI.this,"You cannot make E-Check payment for account "+ (String) dDetails.get("mbrsep") + "." );
				            	  dontUPdate = true;
				            	  return;
				              }
							  
							  else if (checkBx.isChecked() && edtTxtDate.getText().toString().trim().equals(""))
								{   
								    alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: The payment date cannot be empty.");   
								    dontUPdate = true;
								    return;
								}
							  
							  else if (checkBx.isChecked() && year <= currentYear
									  && (year != currentYear || month <= currentMonth)
									  && (year != currentYear || currentMonth != month || day <= currentDay))
								{
										// Rejects any date on or before today. With today as month
										// 6, day 10, "06/10" is rejected and "06/11" passes.
										alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: Please select future payment date.");
										dontUPdate = true;
								        return;
								    
								}
							  
							  else if (checkBx.isChecked() && ( year  >rangeYear ||
							                             (   (year == rangeYear &&  month>rangeMonth ) ||
							                            		 (year == rangeYear && rangeMonth == month && day>rangeDay  ))                                             
							                                )        )
								{
								    // Rejects dates later than the range date computed above.
								    alertUtil.alertUtil(OneTimePayEcheckUI.this,  "Pay Date: The payment date cannot be more then "+ appSettings.getMaxOneTimePaymentDays()+" days from today.");
								    dontUPdate = true;
								    return;
								}
								
							  
								// Amount field check content 
								
								else if(checkBx.isChecked() && maxamounttopay.getText().toString().trim().equals(""))
								{
									      alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be empty. "); 
									      dontUPdate = true;
									      return;
								 }
								else if(checkBx.isChecked() && maxamounttopay.getText().toString().trim().equals("0.00"))
								{
									       // Only the exact text "0.00" counts as a zero amount
									       // here.
									       alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be equal to zero.");
									       dontUPdate = true;
									       return;

								}
								
								  
								else if(checkBx.isChecked() &&  !(maxamounttopay.getText().toString().trim().equals("")) &&  Double.parseDouble((maxamounttopay.getText().toString().replaceAll(",", "")).trim())> 9.9999999999E8)
			 					 {
								   // Amounts above 999,999,999.99 are rejected after commas are
								   // removed.
								   alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
								   dontUPdate = true;
								   return;

			 					 }
								
								  // A row is added only after passing every check, so
								  // checkAutoPayDraftExist sees only valid selected rows.
								  otp_autoPayExistListItems.add(dDetails);
								
								
							input.append("<mbrseps><mbrsep>" + (String) dDetails.get("mbrsep") + "</mbrsep>");
						    // Commas are stripped, so "1,250.00" is sent as "1250.00".
						    input.append("<otpaymentamt>" + maxamounttopay.getText().toString().replace(",", "") + "</otpaymentamt>"); 
						    
						    if(edtTxtDate.getText().toString().trim().equals(""))
						    {
						    	 input.append("<otpaymentdate>" + ""+ "</otpaymentdate>"); 
						    
						    }
						    else
						    {
						    	// The pay date is converted from MM/dd/yyyy into MMddyy digits.
						    	String chngDate= "";
						    	 try
							      {
						    		  String dt= edtTxtDate.getText().toString();  
								      
								        // Create a DateFormat to define a format and parse the string
								        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
								        Date date;
								        try
								        {
								        	date = dateFormat.parse(dt);
								        }
								        catch(ParseException pe)
								        {
								        	pe.printStackTrace();
								        	date = null;
								        }

								        // format your date with the short pattern
								        chngDate= new SimpleDateFormat("MM/dd/yy",Locale.US).format(date);
								        	
							         if(chngDate!="")
								        	chngDate = chngDate.replaceAll("/","");
							      }
							      catch(Exception ex)
							      {
							    	  
							      }
						     
						    	 input.append("<otpaymentdate>" + chngDate+ "</otpaymentdate>"); 
						    	 // checkcode 1 marks the row as selected for payment.
						    	 input.append("<checkcode>" + "1"+ "</checkcode>"); 
						      
						    
						    }
						    input.append("</mbrseps>");
						}
						  else
						  {
							  	// In delete mode a checked row is sent with an empty amount and
							  	// date and checkcode 0.
							  	input.append("<mbrseps><mbrsep>" + (String) dDetails.get("mbrsep") + "</mbrsep>");
								input.append("<otpaymentamt>" +  "" + "</otpaymentamt>"); 
								input.append("<otpaymentdate>" + ""+ "</otpaymentdate>");
								input.append("<checkcode>" + "0"+ "</checkcode>");
								input.append("</mbrseps>");
						  }
					}   
					else
					{
						// An unchecked row is sent, with checkcode 0, only if it was selected when
						// loaded. Rows that were never selected are left out.
						if(orignlChecks[f])
						{
							input.append("<mbrseps><mbrsep>" + (String) dDetails.get("mbrsep") + "</mbrsep>");
							input.append("<otpaymentamt>" +  "" + "</otpaymentamt>"); 
							input.append("<otpaymentdate>" + ""+ "</otpaymentdate>");
							input.append("<checkcode>" + "0"+ "</checkcode>");
							input.append("</mbrseps>");
						}
						checkedBals[f] = false;
					}
					
					if(update)
					{
					 // A row that was selected when loaded and is now unchecked goes to rmvdActs,
					 // and the reverse goes to addedActs.
					 if(orignlChecks[f] != checkedBals[f] && orignlChecks[f] && !checkedBals[f])
					 {
						 OneTimePayServices.rmvdActs.add(((String)dDetails.get("mbrsep")).toString());
					 }
					 
					 if( orignlChecks[f] != checkedBals[f] && !orignlChecks[f] && checkedBals[f])
					 {
						 OneTimePayServices.addedActs.add(((String)dDetails.get("mbrsep")).toString());
					 }				 					
					}
					
			}
		}
		
		//// Setting and creating PREFS object
		
		/*
		 * This method is used to create the preference object;
		 * this pref object is referred for retrieving location details.
		 */
				
		 void createPrefObj()
		{
				try
				{
					
					// Default shared preferences are kept in app_Preferences and later published
					// to CountTimer.
					app_Preferences  = PreferenceManager.getDefaultSharedPreferences(this);
					
					// Getting the user setLocations details....!
					setLocations = sharedPreferences.getPrefLocations();
					
					setProfile = sharedPreferences.getDeviceName();
					
					// Stored locations are copied into Data.Account.locationDetails. When there
					// are none, callGetLocation is set to true.
					if(setLocations!=null)
					{
						   Data.Account.locationDetails = setLocations;
					       
							if(Data.Account.callGetLocation)
							{
								Data.Account.callGetLocation = true;
							}
							else
							{
								Data.Account.callGetLocation = false;
							}
					}
					
					else
					{
						 Data.Account.callGetLocation = true;
					}
					
				    // Publishes the request map, preferences and locations through CountTimer's
				    // static fields.
				    CountTimer.intntValues= intntValues;   
					CountTimer.app_Preferences = app_Preferences;
					CountTimer.setLocations = setLocations;
					
				}
				catch(Exception ex)
				{
					
				}
			
		}
		 
		 // Shows a one-time alert when the only account is paid by draft and hides the action buttons
		 void checkAndShowEdit()
		 {
			 try
			 {
				 // Applies only when the list has exactly one account, and that account has
				 // autochargecd 3.
				 if(oneTimePayListParsedVals.size() == 1)
				 {
					 HashMap<String, String> singleAcct = oneTimePayListParsedVals.get(0);
					 
					 if(Integer.parseInt((String) singleAcct.get("autochargecd")) == 3 && !singleEditShown)
					 {
						 // Hides Submit and Delete after the alert, and singleEditShown keeps the
						 // alert from showing again.
						 alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account "+ (String) singleAcct.get("account") + " is paid by draft. AutoPay is not allowed.");
						 m_submit.setVisibility(View.GONE);
						 m_delete.setVisibility(View.GONE);
						 singleEditShown = true;
					 }
				 }
			 }
			 catch(Exception ex)
			 {
				 
			 }
		 }
		
		 
		// component initialization ends here.........
		@Override
	    public void onResume()  
	    {  
	      super.onResume();  
	        
	      // Reloads only after the first load has completed. The request is reset to
	      // GetOneTimePaymentDetails because a submit may have changed method.
	      if(onCreateCalledECh)
	      { 
	       intntValues.put("transType","Echeck");
	       intntValues.put("method", "GetOneTimePaymentDetails");
	       
	       // Starts with an empty row list so the reload parses the rows again.
	       oneTimePayListParsedVals =  new ArrayList <HashMap<String, String>>();
	       
	       new setUI(this,intntValues).execute(0);
	      
	      }
	    } 
		
		
		
		//============================================DATE CUSTOM METHODS STARTS HERE==========================
		
		/**
		 * One time creation
		 */
		private DatePickerDialog pickerDialog = null;

		/**
		 * Shows the date Picker dialog.
		 */
		@SuppressWarnings("deprecation")
		private void showPicker(String strDate) {
			try {
				Calendar cal = Calendar.getInstance();

				// The dialog opens on the date already in the field when it parses as MM/dd/yyyy.
				// An empty or unparsable value opens on today.
				if (strDate != null) {
					if (strDate.length() > 0) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM/dd/yyyy");
						try {
							Date date = formatter.parse(strDate);
							cal.setTime(date);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);

				// Dismisses any earlier dialog so only one picker is shown at a time.
				if (pickerDialog != null)
					pickerDialog.dismiss();

				// API level 24 gets an explicit Material light alert theme. Other levels use the
				// default constructor.
				if(Build.VERSION.SDK_INT==24)
				{
					pickerDialog = new DatePickerDialog(this,android.R.style.Theme_Material_Light_Dialog_Alert,dateListener, year, month, day);
				}
				else
				{
				   pickerDialog = new DatePickerDialog(this, dateListener, year, month, day);
				}     
				pickerDialog.show();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * One listener serves both the birth date and the row pay dates. endDate and dobDate
		 * choose the target.
		 */
		private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int yearx, int monthx, int dayx) 
			{
				
				 // Today's month is zero-based here, like the picker's monthx, so the two compare
				 // directly.
				 Calendar cal = new GregorianCalendar();  
		            int currentYear = cal.get(Calendar.YEAR);
		            int currentMonth = cal.get(Calendar.MONTH);
		            int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		            
		            int rangeYear;
			        int rangeMonth;
			        int rangeDay;
			        
			        Calendar curCal = Calendar.getInstance();
					// The range date is today plus the allowed number of days, also with a
					// zero-based month.
					curCal.add(Calendar.DATE,appSettings.getMaxOneTimePaymentDays());
					
					rangeYear = curCal.get(Calendar.YEAR);
					rangeMonth = curCal.get(Calendar.MONTH);
					rangeDay = curCal.get(Calendar.DAY_OF_MONTH);
					
					
					if(endDate)
					{
		            
		            // The pay date must be strictly after today. Picking today itself is rejected.
		            if (!(yearx > currentYear || (   (yearx == currentYear &&  monthx > currentMonth ) || ( yearx == currentYear && currentMonth == monthx && dayx > currentDay  )) 
		                    	            )     )
		            {
		            	alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: Please select future payment date.");
		            	finalPayDate.requestFocus();
		            }
		            
		            
		            else if (yearx > rangeYear || (   (yearx == rangeYear &&  monthx > rangeMonth ) || ( yearx == rangeYear && rangeMonth == monthx && dayx > rangeDay  )) 
		            	            )
		            {
		            	alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: The payment date cannot be more then "+appSettings.getMaxOneTimePaymentDays()+" days from today.");
		            	finalPayDate.requestFocus();
		            	
		            }
		            
					else
					{
						// The month is made one-based and month and day are padded to two digits.
						// Picker month 2 and day 5 become "03/05/" followed by the year.
						monthx++;
						String mthtxtval = "" +monthx;
						String dayval =""+ dayx;
						
						if(monthx<=9)
							mthtxtval ="0" +monthx;			
						
						if(dayx<=9)
							dayval="0" +dayx;
						
						finalPayDate.setText(new StringBuilder(mthtxtval).append("/")
								.append(dayval).append("/")
								.append(yearx));
						
						// The field stays non-focusable so it can only be changed through the
						// picker.
						finalPayDate.setFocusableInTouchMode(false);
					}
					
					// endDate is cleared whether or not the picked date was accepted.
					endDate = false;
					}
					
					
					else if(dobDate)
					{
						// The birth date field is enabled only while its text is written, then
						// disabled again. No range check applies to birth dates.
						m_dateOfBirth.setEnabled(true);
						
						monthx++;
						String mthtxtval = "" +monthx;
						String dayval =""+ dayx;
						
						if(monthx<=9)
							mthtxtval ="0" +monthx;			
						
						if(dayx<=9)
							dayval="0" +dayx;
						
						m_dateOfBirth.setText(new StringBuilder(mthtxtval).append("/")
								.append(dayval).append("/")
								.append(yearx));
						
						
						m_dateOfBirth.setEnabled(false);
					
							dobDate= false;
					}

			}
		};
		
//===========================================DATE CUSTOM METHODS ENDS HERE========================//
		
		
		//---------------------------------ListView ADAPTER class--------------------------------------
		public class OneTimePayListAdapter_xlarge extends BaseAdapter { 
		               
		    
		        /*
		         *  Needed to Display the List
		         */
		       HashMap<String, String> autoPayValsChng = null;
		       /**
		        * Rows shown by the list, shared with the activity's oneTimePayListParsedVals.
		        */
		       ArrayList<HashMap<String, String>> oneTimePayListItems;
		       
		       Context cntxt;
		       
		       //AutoPay date list
				String[] autopaydate ;
				ArrayList oneTimePayDtList;
				ArrayAdapter<?> dateAdapter; 
				LayoutInflater inflater ;
				
				String payType;
		       // Needed for Flexible Sytem
		       DecimalFormat formatter;
		       
		       AlertBoxes alertUtil;
		                    
		       private static final int SHOW_DATE_PICK = 1;
				int day;
				int month;
				int year;
		    
		       
		        /**
		         * Stores the rows, context, pay type ("EC" here), date adapter and inflater. It
		         * also creates its own formatter and alert helper.
		         */
		        public OneTimePayListAdapter_xlarge(ArrayList<HashMap<String, String>> oneTimePayListItems, Context cntxt,String payType,ArrayAdapter<String> dateAdapter,LayoutInflater inflater)
				{
		        	this.oneTimePayListItems = oneTimePayListItems;
		            this.cntxt = cntxt;
		            this.payType = payType;
		            autopaydate = new String[] { "","01", "02", "03", "04","05","06","07","08","09","10",
			     			"11", "12", "13", "14","15","16","17","18","19","20",
			     			"21", "22", "23", "24","25","26","27","28"};
					
					oneTimePayDtList = new ArrayList();
					this.dateAdapter = dateAdapter;
					this.inflater = inflater;
					formatter = UtilMethods.getFormatter();
					alertUtil = new AlertBoxes();
				}
		        
		        
		        
		         public int getCount() 
		        {
		            // The row count equals the parsed list size, which getAutoPayListData also
		            // uses for its array sizes.
		            return oneTimePayListItems.size();
		        }
		         
		         public Object getItem(int position) {
		             // Returns null for every position. Code in this class reads rows from
		             // oneTimePayListItems by position instead.
		             return null;
		         }
		         
		         public long getItemId(int position) {
		             return position;
		         }
		         
		        
		         
		         public class DDes implements InputFilter
				    {

						     @Override
							 public CharSequence filter(CharSequence source, int start,
								            int end, Spanned dest, int dstart, int dend) {
									
									Double newVal = null;
									
									if(source!=null && source.equals("") && !source.toString().contains("."))
									{	
							        	newVal = Double.parseDouble(source.toString()) / 100 ;
									}
								
									return String.valueOf(newVal);
							
								}
				    }
					
				
				    /**
				     * Inflates a new row on every call without reusing convertView. Any exception
				     * returns whatever row was built so far, or null.
				     */
				    public View getView(final int position, View convertView, ViewGroup parent) 
		         {  
		           View rowView = null;
		           try
		           {
		        	   rowView = inflater.inflate(R.layout.onetimepayment_list_item, parent, false);
			           
		        	   
			            CheckBox chckBox = (CheckBox)rowView.findViewById(R.id.bcheck);
			            
			            TextView accountNo =(TextView)rowView.findViewById(R.id.accountno); 
			            final EditText finalPayDate=(EditText)rowView.findViewById(R.id.onetimedateval);
		        
			            finalPayDate.setFocusableInTouchMode(false);
			            finalPayDate.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
								
									// Registers this row's date field as the picker's target
									// before opening the picker.
									OneTimePayEcheckUI.this.finalPayDate = finalPayDate;
									
									endDate = true;
									dobDate = false;
									showPicker(finalPayDate.getText().toString());
									
								}
							});
			            
			            UtilMethods  utils =  new UtilMethods(getApplicationContext());
			            
	
			            HashMap<String, String> autoPayValsChng = oneTimePayListItems.get(position);
	
			            accountNo.setText((String)autoPayValsChng.get("mbrsep"));
			             
			            
			            Collections.addAll(oneTimePayDtList, autopaydate);
			            
			            try
			            {
			            	// Server dates with dashes are shown with slashes. A missing date
			            	// leaves the field empty.
			            	finalPayDate.setText((String)autoPayValsChng.get("otpaymentdate").replaceAll("-", "/"));
			            }
			            catch(Exception e) {}
			            
			            final EditText maxAmounttoPay =(EditText)rowView.findViewById(R.id.maxamounttopay);
			    		
			    		maxAmounttoPay.setFocusableInTouchMode(false);
					    

					    // No keyboard and no focus, so the amount can only be set through the
					    // popup.
					    maxAmounttoPay.setInputType(InputType.TYPE_NULL);
					    
					    try
			            {
					    	
					    	// The stored amount is shown formatted. A missing or unparsable value
					    	// shows "0.00".
					    	maxAmounttoPay.setText ((formatter.format(Double.parseDouble((String)(autoPayValsChng.get("otpaymentamt"))))));
			            }
			            catch(Exception e)
			            {
			            	maxAmounttoPay.setText("0.00");
			            }

			    		// Creating threshold popup
					    final Dialog amtPopup = new Dialog(cntxt);
					    
			  			amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  			amtPopup.setContentView(R.layout.thresholdpopup);
			  			amtPopup.setCancelable(true);
			  			
			  			Button ok = (Button)amtPopup.findViewById(R.id.Btn1);
			  			Button cancel = (Button)amtPopup.findViewById(R.id.Btn2);
			  			
			  			
			  			if(Data.Account.xlargeScreen)
						{
			  				Button threshHead = (Button)amtPopup.findViewById(R.id.tresholdHeading);
			  				
			  				threshHead.setText("Amt to Pay");
						}
			  			
			  			
			  			final EditText amtToPay =(EditText)amtPopup.findViewById(R.id.thresholdedit);
			  			
			  			// Input is limited to two decimal places.
			  			amtToPay.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
			  			
			  			AlertBoxes alertUtil = new AlertBoxes();
			    		
			  			cancel.setOnClickListener(new OnClickListener() 
			  			{											
									@Override
									public void onClick(View v) 
									{									
										amtPopup.dismiss();												
									}
								});
			  			
			  			
			  			ok.setOnClickListener(new OnClickListener() 
			  			{											
									@Override
									public void onClick(View v) 
									{										
									try
							  		{	
										// Commas are removed before parsing.
										String data = amtToPay.getText().toString().replace(",", "");
										
										if(data.length()>0)
										{
													// A lone "." sets the amount to "0.00".
													if(data.equals(".") && data.length() == 1)
													{
														maxAmounttoPay.setText("0.00");
														
														return;
													}
													else if(!data.contains("."))
													{
														// A value without a decimal point is taken as cents
														double newVal = Double.parseDouble(data);
									        			// Typed digits without a point become cents, so
									        			// "1250" shows as 12.50.
									        			newVal = newVal / 100 ;
														maxAmounttoPay.setText(formatter.format(newVal));
													}
													else
													{
														// A value with a decimal point is used as typed, so
														// "12.5" shows as 12.50.
														double newVal = Double.parseDouble(data);
														
														maxAmounttoPay.setText(formatter.format(newVal));
													}
										}
									}
											catch(Exception e ){ }
										
											// Closes the popup after a successful or failed parse.
											// The lone "." case returns earlier and leaves it
											// open.
											amtPopup.dismiss();
									}
								});
			  			
			  			
			  			
				    	// popup threshold code ends
			            
	    		   maxAmounttoPay.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							// Display the popup 
							amtToPay.setText(maxAmounttoPay.getText().toString());
							// The popup opens pre-filled with the row's current amount.
							amtPopup.show();
							
							
						}
					});
			             
			             // An autochargecd of 3 or more disables the whole row and clears its date
			             // and amount.
			             if(autoPayValsChng.get("autochargecd")!=null &&  Integer.parseInt(autoPayValsChng.get("autochargecd")) >= 3)
			             {
		            		 chckBox.setChecked(false);
			            	 chckBox.setEnabled(false);
			            	 
			            	 finalPayDate.setText("");
			            	 maxAmounttoPay.setText("0.00");
			            	 
			            	 finalPayDate.setEnabled(false);
			            	 maxAmounttoPay.setEnabled(false);
			             }
		            	 else if(payType.equals("CC") && autoPayValsChng.get("autochargecd")!=null && (Integer.parseInt(autoPayValsChng.get("autochargecd")) == 1))
			             {
			            	 chckBox.setChecked(true);
			             }
			             else if(payType.equals("CC") && autoPayValsChng.get("autochargecd")!=null &&  (Integer.parseInt(autoPayValsChng.get("autochargecd")) == 2 || Integer.parseInt(autoPayValsChng.get("autochargecd")) == 0))
			             {
			            	    finalPayDate.setText("");
				            	maxAmounttoPay.setText("0.00");
				            	chckBox.setChecked(false);
			             }
			             else if(payType.equals("EC") && autoPayValsChng.get("autochargecd")!=null &&  (Integer.parseInt(autoPayValsChng.get("autochargecd")) == 1 || Integer.parseInt(autoPayValsChng.get("autochargecd")) == 0))
			             {
		            		   finalPayDate.setText("");
			            	   maxAmounttoPay.setText("0.00");
			            	   chckBox.setChecked(false);
			            	
			             }
		            	 else if(payType.equals("EC") && autoPayValsChng.get("autochargecd")!=null && (Integer.parseInt(autoPayValsChng.get("autochargecd")) == 2))
			             {
			            	 // For "EC", code 2 (already selected) starts checked, matching
			            	 // orignlChecks.
			            	 chckBox.setChecked(true);
			             }
			             
			            
			             // Setting background color for alternative elements
						 
						if(Data.Account.xlargeScreen)
						{
							// Every second row (positions 1, 3, ...) is tinted. On extra-large
							// screens the color also gets alpha 30.
							if((position+1)%2==0)
							  {
		       				   rowView.setBackgroundColor(Color.parseColor("#1A5884"));
		    				   rowView.getBackground().setAlpha(30);
							  }				    			   
					    }
				       
		           else
		           {
		        		   if((position+1)%2==0)
						   {
							  rowView.setBackgroundColor(Color.parseColor("#DBE5F1"));
						   }	
		           }
		           
		           
		           }
		        catch(Exception ex)
		        {
		        	
		        }
	        return rowView;
		    
		         }
	
		}
		  
		
		
		//---------------------------------List Adapter class ends---------------------------------------
		//////////////////////////////////////////////////// ASYNTASK STARTED HERE ///////////////////////////////

		   class setUI extends OneTimePayServices
		   {
				  ProgressDialog dialog;     
		       
				  
				  public setUI(Context c, HashMap<String, Object> intentValues) {
					super(c, intentValues);
				}
		           
		           
		            @Override
		            protected void onPreExecute() {
		                super.onPreExecute();  
		              
		                   // A progress dialog blocks the screen until the load finishes. It
		                   // cannot be cancelled by back or by an outside tap.
		                   dialog = new ProgressDialog(OneTimePayEcheckUI.this);
						   dialog.setTitle(getString(R.string.oneTimePayment));
						   dialog.setMessage("Please wait...");
						   dialog.setCancelable(false);
						   dialog.setCanceledOnTouchOutside(false);
						   dialog.show();
		            }
		           
		            @Override
		            protected String doInBackground(Integer... value) {
		              
		            	// The request itself is made by the parent task using intntValues.
		            	return super.doInBackground(value);
		            }
		           
		            @Override
		            protected void onPostExecute(String result) {
		          
		            	   try
						   {
		                 super.onPostExecute(result);
		                 
		                 try
		                 {
		                	 // The reply is decrypted into oneTimePayData. If decryption fails,
		                	 // the earlier value stays in place.
		                	 oneTimePayData = CryptingUtil.decrypt(result);
		                 }
		                 catch(Exception e)
		                 {
		                	 e.printStackTrace();
		                 }
		                
		           					  // An <edit> tag hides all the action buttons
		           					  if(oneTimePayData.contains("<edit>"))
		           					  {
		           						  
		           						  // The layout holding all action buttons is hidden.
		           						  LinearLayout layout =(LinearLayout)findViewById(R.id.allbuttons);
		           						  layout.setVisibility(View.GONE);
		           					  }
		           					    
		           					    // The order matters: views first, then parsing, then
		           					    // filling the fields, which reads oneTimePayMap and the
		           					    // rows, then spinner selections and finally the param24
		           					    // hiding.
		           					    initalizeUIComponants();
		           				
			           					setTheDatainArrayListsForEasyAccsng();
			           					   
			           							setDataForUIComps();
			           							
			           							setSpinnerVals();

					           				setFieldsOnParam24();
					           					
					           			 
		           				// From now on, onResume reloads the screen.
		           				onCreateCalledECh = true; 
										
											  if (dialog!=null && dialog.isShowing()) 
											  {  
												  dialog.dismiss();
											  }
		           
            }
            catch(Exception ex)
            {
            	// On any failure the progress dialog is still dismissed, so the screen is not left
            	// blocked.
            	if (dialog!=null && dialog.isShowing())
            		dialog.dismiss();
            	
            }
		           
		            }
		    }

}
