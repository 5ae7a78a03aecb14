/*
 * Shows a credit card payment profile form in a fragment and checks what the user types before
 * sending it on. It works in two modes, chosen by the "payment" argument. In payment mode, it
 * fills the form from the card held in the PayInputCC singleton, saves the edited card back there
 * and moves on to payment confirmation. In the other mode, it loads the saved profile from the
 * server and then submits an encrypted update or a delete request. onCreateView sets the order of
 * calls: widgets first, then spinner adapters, then data, then listeners. The spinner listeners
 * store the chosen month and year in fields, and the submit handler reads them. Server replies go
 * through two ResponseListener objects, and those set the fields that setData, the delete handler
 * and alertMessage read later.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.PayInputCC;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.pojo.ProfileCC;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.services.RequestService.ResponseListener;
import com.cyradex.smartapps.util.CreditCardValidator;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.PaymentConfirmation_xlarge;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CCProfile extends AppFragmentManager{

   private Button submit,reset,delete,back;
   private EditText secode,cardnumber,nameoncard,billzip,billzip1;
   private Spinner s,s1,cardtypeSpinner;
   /**
    * Card type codes 1 to 4 match the rbutton values the submit handler builds from the spinner
    * label and the switch in validate.
    */
   public final static int VISA=1;
   public final static int MASTER=2;
   public final static int DISCOVER=3;
   public final static int AMERICAN=4;
   /**
    * rbutton holds the selected card type code as text ("1" to "4"), and the other strings hold
    * the trimmed form values that the submit handler reads.
    */
   private String rbutton=null,cardno,nameonString,exp1,exp2,scode,bzip1,bzip2;
   private String sbill1,sbill2;
   private ArrayAdapter<?> cardsAdapter=null; 
   /**
    * yearfrmServ is the stored two-digit expiry year, crrntYear is the four-digit current year,
    * and the two selections are spinner indexes that setData works out.
    */
   private int yearfrmServ=0,crrntYear,monthSelection=0,yearSelection=0;
   private CheckBox createProfile;
   private boolean fromPayment,navigateAccInfo,frmExpDate;
   /**
    * ss and ss1 hold the raw month and year spinner labels, set by monthListener and yearListener.
    */
   private String ss=null,ss1=null;
   private View layout_view;
   /**
    * Index 0 is blank, so a stored month number can be used directly as the spinner position: 5
    * selects "05", and 0 selects the blank entry.
    */
   private String[] month={"","01","02","03","04","05","06","07","08","09","10","11","12"};
   private CreditCardValidator ccValidator;
   /**
    * The builder is static and shared by every validation message; each caller sets the message
    * before chargealert shows it.
    */
   protected static Builder alertbox;
   /**
    * Kept as a field so the OK and Cancel handlers in showDeleteAlert can dismiss the dialog they
    * belong to.
    */
   private AlertDialog alertDialog;
   private ProfileCC profileCC;
   private CreditCardProfile creditCardProfile;
   private UtilMethods utilMethods;
   private String yeara[];
   /**
    * When false, the ZIP fields are hidden, and the submit handler neither validates the ZIP nor
    * compares it with the stored profile.
    */
   private boolean showUPZIP=true;
   
   /**
    * Makes the soft keyboard pan the window instead of resizing it, and hides the action bar when
    * Data.Account.osVersion is above 3.0; any exception from that, such as a missing action bar,
    * is ignored.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      try {
         /*
          * If action bar can be hidden then hide action bar 
          */
         if (Data.Account.osVersion > 3.0) {
            getActivity().getActionBar().hide();
         }
      } catch (Exception e) {}
   }
   /**
    * super.getView() returns null until onCreateView has returned, so this fallback lets the setup
    * methods called from onCreateView find widgets in the layout that was just inflated.
    */
   @Override
   public View getView() {
      View v = super.getView();
      if (v != null)
         return v;
      return layout_view;
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      // layout_view must be assigned before the init calls below, because they all find widgets
      // through getView().
      layout_view=inflater.inflate(R.layout.payment_profile_cc, container, false);
      Bundle bundle = this.getArguments();
      if(bundle!=null){
         // mbrsep and pos are inherited fields; they are passed on unchanged whenever this screen
         // moves to another one.
         mbrsep = bundle.getString("mbrsep");
         pos = bundle.getInt("position");
         fromPayment=bundle.getBoolean("payment");
         frmExpDate=bundle.getBoolean("frmExpDate");
      }
      // The order matters: widget references must exist before arrangeUI, and adapters must be set
      // by initData before loadData can select entries in them through setData.
      initReferences();
      arrangeUI();
      initData();
      loadData();
      setListeners();
      return layout_view;
   }
   /**
    * Initialize the references of widgets
    */
   private void initReferences(){
      // Builds the card validator, finds every form widget, prepares the shared non-cancelable
      // alert builder and the utility helper used for adapters and XML parsing.
      ccValidator=new CreditCardValidator();
      cardnumber=(EditText)getView().findViewById(R.id.cardno1);
      nameoncard=(EditText)getView().findViewById(R.id.nameoncredit1);
      secode=(EditText)getView().findViewById(R.id.security1);
      billzip=(EditText)getView().findViewById(R.id.zipcode1);
      billzip1=(EditText)getView().findViewById(R.id.zipcode2);
      s=(Spinner)getView().findViewById(R.id.expiredate1);
      s1=(Spinner)getView().findViewById(R.id.expiredate2);
      cardtypeSpinner=(Spinner)getView().findViewById(R.id.cardTypeSpinner);
      alertbox=new Builder(getActivity());
      alertbox.setCancelable(false);
      submit=(Button)getView().findViewById(R.id.submit);
      reset=(Button)getView().findViewById(R.id.reset);
      delete=(Button)getView().findViewById(R.id.delete);
      back=(Button)getView().findViewById(R.id.back);
      createProfile=(CheckBox)getView().findViewById(R.id.createprofile);
      utilMethods=new UtilMethods(getActivity());
   }
   /**
    * Arrange UI widgets depending on from where it has been called
    */
   private void arrangeUI(){
      // In payment mode, submit reads "Continue", Back and the create-profile check box appear,
      // and Reset and Delete are hidden; otherwise the reverse.
      if (fromPayment){
         submit.setText(getString(R.string.str_continue));
         back.setVisibility(View.VISIBLE);
         createProfile.setVisibility(View.VISIBLE);
         // hide the delete/reset button if it came from payment
         reset.setVisibility(View.GONE);
         delete.setVisibility(View.GONE);
         if (appSettings.getParam403()==0)//check param 403 if it is 1 then user can create a profile
            createProfile.setVisibility(View.GONE);
      }
      else{
         submit.setText(getString(R.string.submit));
         // Delete/reset button visibility is set to visible
         reset.setVisibility(View.VISIBLE);
         delete.setVisibility(View.VISIBLE);
         back.setVisibility(View.GONE);
         createProfile.setVisibility(View.GONE);
      }
   }
   /**
    * Initialize the date and card type spinners. 
    */
   private void initData(){
      // Year list: blank at index 0, then the current year, then each following year, 12 entries
      // in all; if the current year is Y, index 1 is Y and index 11 is Y+10.
      String a[]=new String[12];
      yeara = a;
      try{
         Calendar calendar = new GregorianCalendar();
         int crntMonth=calendar.get(Calendar.MONTH);
         crrntYear=calendar.get(Calendar.YEAR);
         int year=crrntYear;
         int crntDay=calendar.get(Calendar.DATE);
         for(int i=0;i<12;i++)
         {
            if(i==0)
               a[i]="";
            else if(i==1)
               a[i]=Integer.toString(year);
            else
            {
               year=year+1;
               a[i]=Integer.toString(year);
            }
         }
      }catch(Exception e){}

      String[] creaditCardTypes=null;
      try{
         // The array is sized from getCardTypes() before the null check, so a null list throws
         // here and the catch block below supplies the fallback list.
         creaditCardTypes=new String[appSettings.getCardTypes().size()];
         if(appSettings.getCardTypes()!=null)
         {
            creaditCardTypes=(String[])appSettings.getCardTypes().toArray(creaditCardTypes);
            for(int i=0;i<creaditCardTypes.length;i++)
            {
               // Server labels are renamed to the spellings that the submit handler and setData
               // compare against ("AMEX", "VISA", "Mastercard").
               if(creaditCardTypes[i].equals("American Express"))
                  creaditCardTypes[i]="AMEX";
               if(creaditCardTypes[i].equals("Visa"))
                  creaditCardTypes[i]="VISA";
               if(creaditCardTypes[i].equals("Master"))
                  creaditCardTypes[i]="Mastercard";
            }
         }
         else
            creaditCardTypes=new String[]{"Select","VISA","Mastercard","Discover","AMEX"};//contingency
      }catch(Exception e)
      {
         creaditCardTypes=new String[]{"Select","VISA","Mastercard","Discover","AMEX"};//contingency
      }
      ArrayAdapter<String> adapter;
      ArrayAdapter<String> adapter1;
      // Extra-large screens get adapters from creatSpinAdapterXlarge, other screens from
      // creatSpinAdapter; both receive the same month, year and card-type arrays.
      if(deviceConfig.getIsXlargeScreen()){
         adapter = utilMethods.creatSpinAdapterXlarge(month, getActivity());
         adapter1 = utilMethods.creatSpinAdapterXlarge(yeara, getActivity());
         cardsAdapter=utilMethods.creatSpinAdapterXlarge(creaditCardTypes, getActivity()); 
      }else{
         adapter = utilMethods.creatSpinAdapter(month, getActivity());
         adapter1 = utilMethods.creatSpinAdapter(yeara, getActivity());
         cardsAdapter=utilMethods.creatSpinAdapter(creaditCardTypes, getActivity()); 
      }
      s.setAdapter(adapter);
      s1.setAdapter(adapter1);
      cardtypeSpinner.setAdapter(cardsAdapter);

   }
   /**
    * Load the Credit Card data. It makes the call to server to get information
    * It takes the information from payment and show the information in UI widgets. 
    */
   private void loadData(){
      // Outside payment mode, the profile is fetched from the server and payProfileListener fills
      // the form once the reply arrives; in payment mode the form is filled at once from memory.
      if(!fromPayment){
         Map<String, String> params = new HashMap<String, String>();
         params.put("memberNumber", accountDtls.getMemberNumber());
         params.put("paymentType", "CC");
         new RequestService(getActivity(),payProfileListener,"GetPaymentProfile",params,"Credit Card Profile","Please wait...",true).execute();		
      }
      else{
    	  
    	  // Falls back to an empty CreditCardProfile so setData and the submit handler can read
    	  // fields without a null profile.
    	  creditCardProfile = PayInputCC.getPayInputCC().getCreditCardProfile();
    	 if(creditCardProfile==null)
    	 {
    		 creditCardProfile = new CreditCardProfile();
    	 }
    	  setData();
      }
   }	
   /**
    * Set Listeners of UI widget
    */
   private void setListeners(){
      // Attached last, after the data has been loaded into the widgets.
      submit.setOnClickListener(submitListener);

      reset.setOnClickListener(resetListener);

      delete.setOnClickListener(deleteListener);

      back.setOnClickListener(backListener);

      s.setOnItemSelectedListener(monthListener);

      s1.setOnItemSelectedListener(yearListener);
   }
   /**
    * Reads the form, marks the profile as changed when any value differs from the loaded one, then
    * runs the checks in order and stops at the first failure with an alert. Only a card that
    * passes every check is saved for payment or sent to the server.
    */
   private OnClickListener submitListener=new OnClickListener() {

      @Override
      public void onClick(View v) {
         boolean creditCardVal = false;
         nameonString=nameoncard.getText().toString().trim();
         cardno=cardnumber.getText().toString().trim();
         exp1=ss;
         // A four-digit year label is cut to its last two digits (index 2 to 4); the blank entry
         // stays blank, which the empty-year check below catches.
         if(ss1.length()>1)
            exp2=ss1.substring(2, 4);
         else
            exp2=ss1;
         scode=secode.getText().toString();
         bzip1=billzip.getText().toString().trim();
         bzip2=billzip1.getText().toString().trim();
         String zipMsg=null;
         if(showUPZIP)
            zipMsg=ccValidator.validateZip(bzip1, bzip2);
         int rbutton2=0;
         // Maps the spinner label to the type code; a label that matches none of the four, such as
         // "Select", leaves rbutton unchanged and rbutton2 at 0.
         if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA"))
         {
            rbutton="1";
            rbutton2=1;
         }
         else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard"))
         {
            rbutton="2";
            rbutton2=2;
         }
         else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover"))
         {
            rbutton="3";
            rbutton2=3;
         }
         else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX"))
         {
            rbutton="4";
            rbutton2=4;
         }
         // param431Value is 0 when param 431 is 0 and 1 for any other value; only a value of 1
         // makes an empty security code fail.
         int  param431Value=0;
         if(appSettings.getParam431()==0)//security code is mandatory when param 431 is set
            param431Value=0;
         else param431Value=1;
         // A card counts as expired only when its month is earlier than the current month of the
         // current year; a later year is never expired.
         boolean isCardExpired=false;
         try{
            Calendar calendar = new GregorianCalendar();
            int currentMonth=calendar.get(Calendar.MONTH)+1;
            int currentYear=calendar.get(Calendar.YEAR);

            // With a blank month or year, parseInt throws, the catch logs it, and isCardExpired
            // stays false; the empty-field checks below then report the problem.
            int cardExpMonth=Integer.parseInt(exp1);
            int cardExpYear=Integer.parseInt(ss1);
            if( cardExpMonth<currentMonth &&  cardExpYear==currentYear)
               isCardExpired=true;
            else isCardExpired =false;


            // token becomes the last four characters of the stored token, so a masked number
            // entered as "********1234" still matches after its asterisks are removed.
            String token="";
            if(creditCardProfile.getToken()!=null&&creditCardProfile.getToken().length()>0){
            token=creditCardProfile.getToken();
            token=token.substring(token.length()-4, token.length());
            }  
            // Any difference in name, expiry, ZIP (only when ZIP is shown), type, stored number or
            // token last four digits sets the changed flag; the payment-mode save below reads that
            // flag.
            if(!nameonString.equals(creditCardProfile.getCardName()) ||
            Integer.parseInt(exp1)  != creditCardProfile.getCardExpMonth()  ||
            Integer.parseInt(exp2) != creditCardProfile.getCardExpYear() ||
            (!(bzip1 + bzip2).trim().equals(creditCardProfile.getCardZIP().trim()) && showUPZIP)  ||
            Integer.parseInt(rbutton) != creditCardProfile.getCardType()
            || (creditCardProfile.getCardNumber() != null && !cardno.equals(creditCardProfile.getCardNumber()))
            || (creditCardProfile.getToken() != null &&  !cardno.replace("*","").equals(token)))
            creditCardProfile.setPfofleChanged(true);
         }catch(Exception e){
            e.printStackTrace();
         }

         // The checks run in a fixed order and only the first one that fails raises an alert and
         // moves focus to its field.
         if(nameonString.length()<=0){//validates name on card

            alertbox.setMessage("Name on Card: Please enter the name as shown on the card.");
            chargealert();
            nameoncard.requestFocus();
         }
         else if (UtilMethods.validateNameOnCC(nameonString))
         {
            alertbox.setMessage("Name on Card: Invalid credit card name.");
            chargealert();
            nameoncard.requestFocus();
         }
         else if(cardno.length()<=0)//validates card no
         {	
            alertbox.setMessage("Card Number: Please enter a valid credit card number.");
            chargealert();
            cardnumber.requestFocus();

         }

         else if(exp1.length()<=0){//validates expiry month
            alertbox.setMessage("Expiration Date: Please select the expiration month.");
            chargealert();
            s.requestFocus();
         }
         else if(exp2.length()<=0){//validates expiry year
            alertbox.setMessage("Expiration Date:Please select the expiration year.");
            chargealert();
            s1.requestFocus();
         }
         else if(isCardExpired){//validates expiry date
            alertbox.setMessage("Expiration Date: Invalid expiration date.");
            chargealert();
            s1.requestFocus();
         }

         else if (zipMsg != null) {
            alertbox.setMessage(zipMsg);
            chargealert();
            billzip.requestFocus();
         }
         else if(rbutton==null){

            alertbox.setMessage("Card Type: Select Card Type.");
            chargealert();
         }


         else if(scode.length()<=0&&param431Value!=0){//validates security code
            // Only reached when param 431 made the security code mandatory.
            alertbox.setMessage("Security Code: The required field is empty.");
            chargealert();
            secode.requestFocus();
         }
         else if(((rbutton.contains("1")||rbutton.contains("2")||rbutton.contains("3")))&&(scode.length()>0&&scode.length()<3||scode.length()>3)){
            alertbox.setMessage("Security Code: Security Code must contain 3 digits.");
            chargealert();
            secode.requestFocus();
         }	
         else if(rbutton.contains("4")&&(scode.length()>0&&scode.length()<4)){
            // For AMEX, a non-empty code shorter than four characters fails, so "123" is rejected.
            alertbox.setMessage("Security Code: Security Code must contain 4 digits.");
            chargealert();
            secode.requestFocus();
         }
         else if(cardno.contains("*")){
            // A masked number shown from a stored token contains asterisks, so the user has to
            // type the full number before it can be submitted.
            alertbox.setMessage("Card Number: Please enter the full credit card number.");
            chargealert();
            cardnumber.requestFocus();
         }



         else {
            try{
               // Any exception from the validator leaves creditCardVal false, which is reported as
               // an invalid card type.
               creditCardVal =ccValidator.validateCreditCard(cardno,rbutton2);
            }catch(Exception e){}
            if(!creditCardVal && !cardno.contains("*")){
               alertbox.setMessage("Card Type: Invalid credit card type.");
               chargealert();
            }
            else{
               // A null second ZIP part becomes "" so the concatenated ZIP below never contains
               // the text "null".
               if(bzip2==null)
                  bzip2="";
               if(fromPayment){
                  // The shared PayInputCC is cleared before the new card and the update-profile
                  // flag are stored in it.
                  PayInputCC.getPayInputCC().clear();
                  PayInputCC payCC =PayInputCC.getPayInputCC();
                  // This local profile shadows the field; CCProfile.this.creditCardProfile still
                  // refers to the card that was loaded into the form.
                  CreditCardProfile creditCardProfile=new CreditCardProfile();
               
            	   // The entry is stored as a full number when the loaded card had a number or any
            	   // field changed, and as a token only when an unchanged card was loaded from a
            	   // token.
            	   if(CCProfile.this.creditCardProfile!=null && (CCProfile.this.creditCardProfile.getCardNumber()!=null ||CCProfile.this.creditCardProfile.isPfofleChanged()))
                	   creditCardProfile.setCardNumber(cardno);
                  else if(CCProfile.this.creditCardProfile!=null)
                	   creditCardProfile.setToken(cardno);
                  else
                	  creditCardProfile.setCardNumber(cardno);
                   
                  creditCardProfile.setCardName(nameonString);
                  creditCardProfile.setCardType(Integer.parseInt(rbutton));
                  creditCardProfile.setCardExpMonth(Integer.parseInt(exp1));
                  creditCardProfile.setCardExpYear(Integer.parseInt(exp2));
                  creditCardProfile.setCardZIP(bzip1+bzip2);
                  try{
                     creditCardProfile.setCVV(scode);
                  }catch(Exception e){}
                  // Update-profile flag 1 asks for the card to be saved as the profile; 0 uses it
                  // for this payment only.
                  if(createProfile.isChecked())
                     payCC.setUpdateProfile(1);
                  else payCC.setUpdateProfile(0);
                  payCC.setCreditCardProfile(creditCardProfile);
                  // Marks the pending payment as credit card before moving on to the confirmation
                  // screen.
                  PayMembersList.getPayMembersList().setPaymentType("CC");
                  Bundle bundle = new Bundle();
                  bundle.putInt("position", pos);
                  bundle.putString("mbrsep", mbrsep);
                  bundle.putBoolean("profile", true);
                  bundle.putBoolean("frmExpDate",frmExpDate);
                  // Extra-large screens start a separate activity; other screens swap the fragment
                  // held by MainActivity and rebuild the menu.
                  if(deviceConfig.getIsXlargeScreen()){
                     Intent intent = new Intent(getActivity(), PaymentConfirmation_xlarge.class);
                     intent.putExtras(bundle);
                     startActivity(intent);
                  }else{
                     MainActivity.fragment = new PaymentConfirmation();
                     MainActivity.fragment.setArguments(bundle);
                     MainActivity.arrangeMenu2();
                  }
               }
               else{
                  // The expiry is sent as year then month, so exp2 "27" and exp1 "05" become
                  // "2705"; only the holder name is wrapped in CDATA. profileCC comes from
                  // payProfileListener, which runs in this mode.
                  String inputData = "<data><mbrno>" + accountDtls.getMemberNumber()
                        + "</mbrno><ccardtype>" + rbutton + "</ccardtype><ccardnum>"
                        + cardno + "</ccardnum><ccholdername><![CDATA[" + nameonString
                        + "]]></ccholdername><ccardexpdte>" + exp2 + exp1 + "</ccardexpdte><zip>"
                        + bzip1 + bzip2
                        + "</zip><cvv2code>" + scode + "</cvv2code><emailaddr>"
                        + profileCC.getEMailAddress() + "</emailaddr></data>";
                  // If encryption fails, the user gets a communication alert and no request is
                  // sent.
                  try{
                     inputData=CryptingUtil.encrypt(inputData);
                  }catch(Exception e){
                     alertMessage("Communication failure with Server. Please try later.");
                     return;
                  }
                  // The reply is handled by deleteUpdateCCProfileListener, the same listener that
                  // handles deletes.
                  Map<String, String> params = new HashMap<String, String>();
                  params.put("inputData", inputData);
                  params.put("paymentType", "CC");
                  new RequestService(getActivity(),deleteUpdateCCProfileListener,"UpdatePaymentProfile",params,"Credit Card Profile","Updating please wait...").execute();
               }//end of else
               
             
            }
         
         }
      }//end of submit
   };
   /**
    * Clears every text field and returns all three spinners to index 0; the month and year
    * spinners show their blank entry.
    */
   private OnClickListener resetListener=new OnClickListener() {

      @Override
      public void onClick(View v) {
         nameoncard.setText("");
         cardnumber.setText("");
         secode.setText("");
         billzip.setText("");
         billzip1.setText("");
         s.setSelection(0);
         s1.setSelection(0);
         cardtypeSpinner.setSelection(0);
      }
   };
   private OnClickListener deleteListener=new OnClickListener() {

      @Override
      public void onClick(View v) {
         // profileCC is null until a profile load has succeeded, so nothing happens before that.
         if(profileCC==null)
            return;
         // A profile still used by auto-pay or one-time payment cannot be deleted here; the user
         // is told where to remove it first, and only a free profile gets the confirmation dialog.
         if(profileCC.isHaveAutoPay()&&profileCC.isHaveOnetimePay())
            alertMessage("The account has Auto-pay and One-time payment by Credit Card. Please select Auto-pay & One-time payment, Credit Card to delete the profile and remove the Accounts from Auto-pay and One-time payment respectively.");

         else if(profileCC.isHaveAutoPay())
            alertMessage("The account has a Credit Card Auto-pay record. Please select Auto-pay, Credit Card to delete the profile and remove the Accounts from Auto-pay.");

         else if(profileCC.isHaveOnetimePay())
            alertMessage("The account has a One-time payment by Credit Card. Please select One-time payment, Credit Card to delete the profile and remove the Accounts from One-time payment.");		  
         else
            showDeleteAlert();
      }

   };
   /**
    * Returns to the payment screen and sets the payment type back to "CC" when this screen was
    * opened from the expiry-date flow, and to "Other" otherwise.
    */
   private OnClickListener backListener=new OnClickListener() {

      @Override
      public void onClick(View v) {
         Bundle bundle = new Bundle();
         bundle.putInt("position", pos);
         bundle.putString("mbrsep", mbrsep);
         bundle.putBoolean("profile", true);
         if(frmExpDate)
            PayMembersList.getPayMembersList().setPaymentType("CC");
         else PayMembersList.getPayMembersList().setPaymentType("Other");
         if(deviceConfig.getIsXlargeScreen()){
            Intent intent = new Intent(getActivity(), PaymentRedesign_xlarge.class);
            intent.putExtras(bundle);
            startActivity(intent);
         }else{
            MainActivity.fragment = new PaymentRedesign();
            MainActivity.fragment.setArguments(bundle);
            MainActivity.arrangeMenu2();
         }



      }
   };

   private OnItemSelectedListener monthListener=new OnItemSelectedListener(){

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
         // Stores the label ("" or "01" to "12") that the submit handler uses as exp1.
         ss=parent.getItemAtPosition(position).toString();

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }

   };
   private OnItemSelectedListener yearListener=new OnItemSelectedListener(){

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
         // Stores the label ("" or a four-digit year) that the submit handler cuts to exp2.
         ss1=parent.getItemAtPosition(position).toString();

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }

   };
   /*---------------------- Alert Box for validation messages ------------------ */
   private void chargealert(){
      // Uses the message the caller has just set on the shared builder; the OK button only closes
      // the dialog.
      alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int which){}
      });
      alertbox.show();   
   }
   /**
    * Show the alert for deleting the profile
    */
   public void showDeleteAlert(){
      // The OK button sends a DeletePaymentProfile request with the member number; the reply goes
      // to deleteUpdateCCProfileListener.
      Builder alertDialogBuilder = new Builder(getActivity());
      alertDialogBuilder.setMessage("You are about to delete your Credit Card Profile. Do you want to do this?");
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int id) {
            alertDialog.dismiss();
            //post delete profile request to server
            Map<String, String> params = new HashMap<String, String>();
            params.put("memberNumber", accountDtls.getMemberNumber());
            params.put("paymentType", "CC");
            new RequestService(getActivity(),deleteUpdateCCProfileListener,"DeletePaymentProfile",params,"Credit Card Profile","Deleting please wait...").execute();
         }
      });

      alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog,int id) {
            alertDialog.dismiss();
         }
      });
      // The dialog is created before the buttons can be pressed, so alertDialog is set by the time
      // either handler calls dismiss.
      alertDialog = alertDialogBuilder.create();
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.show();
   } 
   private ResponseListener deleteUpdateCCProfileListener=new ResponseListener() {
      String succesMsg,alertMsg;
      @Override
      public void parseResponse(String repsonse) {
         // alertMsg is reset for each reply so an earlier error is not shown again.
         alertMsg=null;
         try {
            if (repsonse.contains("<edit>"))
               alertMsg = utilMethods.getTheNodeValue(repsonse,
                     "edit");
            else if (repsonse.contains("<result>"))
               succesMsg = utilMethods.getTheNodeValue(repsonse,
                     "result");


         } catch (Exception e) {}

      }

      @Override
      public void onCommunicationFailure() {
         alertMessage("Communication failure with Server. Please try later.");
      }

      @Override
      public void onRequestComplete() {
         // On success, navigateAccInfo is set right after the alert is built; it is read only when
         // OK is pressed, so that press opens account info.
         if (alertMsg != null)
            alertMessage(alertMsg);
         else if(succesMsg!=null){
            alertMessage(succesMsg);
            navigateAccInfo=true;
         }
      }
   };
   private ResponseListener payProfileListener=new ResponseListener() {
      String alertMsg;
      @Override
      public void parseResponse(String repsonse) {
         try{
            // If decryption fails, the raw reply is parsed as it is.
            repsonse=CryptingUtil.decrypt(repsonse);//decrypts the response
         }catch(Exception e){}
         alertMsg=null;
         try {
            if (!repsonse.contains("<edit>")){				
               profileCC = ProfileCC.getProfileCC();
               creditCardProfile=new CreditCardProfile();
               try {
                  // Each node is read in its own try block, so a missing or malformed node sets
                  // only that field to its default (false, "" or 0).
                  profileCC.setHaveAutoPay(Boolean.parseBoolean(utilMethods.getTheNodeValue(
                        repsonse, "HaveAutoPay").trim()));
               } catch (Exception e) {profileCC.setHaveAutoPay(false);}

               try {
                  profileCC.setHaveOnetimePay(Boolean.parseBoolean(utilMethods
                        .getTheNodeValue(repsonse, "HaveOnetimePay").trim()));
               } catch (Exception e) {profileCC.setHaveOnetimePay(false);}

               try {
                  profileCC.setEMailAddress(utilMethods.getTheNodeValue(repsonse,
                        "EMailAddress").trim());
               } catch (Exception e) {profileCC.setEMailAddress("");}
               //ccard
               try {
                  creditCardProfile.setCardType(Integer.parseInt(utilMethods.getTheNodeValue(repsonse, "CreditCardType").trim()));
               } catch (Exception e) {creditCardProfile.setCardType(0);}
               try {
                  creditCardProfile.setCardNumber(utilMethods.getTheNodeValue(repsonse, "CreditCardNumber").trim());
               } catch (Exception e) {creditCardProfile.setCardNumber("");}
               try {
                  creditCardProfile.setCardName(utilMethods.getTheNodeValue(repsonse, "CreditCardName").trim());
               } catch (Exception e) {creditCardProfile.setCardName("");}

               try {
                  creditCardProfile.setCardExpYear(Integer.parseInt(utilMethods.getTheNodeValue(repsonse, "CreditCardExpYear").trim()));
               } catch (Exception e) {creditCardProfile.setCardExpYear(0);}

               try {
                  creditCardProfile.setCardExpMonth(Integer.parseInt(utilMethods.getTheNodeValue(repsonse, "CreditCardExpMonth").trim()));
               } catch (Exception e) {creditCardProfile.setCardExpMonth(0);}

               try {
                  creditCardProfile.setCardZIP(utilMethods.getTheNodeValue(repsonse, "CreditCardZip"));
               } catch (Exception e) {creditCardProfile.setCardZIP("");}


               try {
                  creditCardProfile.setCVV(utilMethods.getTheNodeValue(repsonse, "CreditCardCVV2").trim());
               } catch (Exception e) {creditCardProfile.setCVV("");}


               
               // The new card is attached to the singleton; the field creditCardProfile also
               // refers to it for setData and submit.
               profileCC.setCreditCardProfile(creditCardProfile);
            }else {
               //When input root node gives error
               try {
                  alertMsg = utilMethods.getTheNodeValue(repsonse,
                        "edit");
               } catch (Exception e) {}
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Any other failure while parsing is shown as a communication failure.
            alertMsg="Communication failure with Server. Please try later.";
         }	
      }

      @Override
      public void onCommunicationFailure() {
         alertMessage("Communication failure with Server. Please try later.");
      }

      @Override
      public void onRequestComplete() {
         // The form is filled only when no error message was found.
         if (alertMsg != null)
            alertMessage(alertMsg);
         else setData();
      }
   };
   /**
    * Set the data to widgets
    */
   private void setData(){
      // Hides the ZIP row when param 403 is 0, marks the security code as required when param 431
      // is 1 or more, then copies the loaded card into every widget and selects the matching
      // spinner entries.
      try{
         if(appSettings.getParam403()==0){//param 403 of 0 hides the zip fields
            showUPZIP=false;
            if(deviceConfig.getIsXlargeScreen()){
               TextView zipcode=(TextView)getView().findViewById(R.id.zipcode);
               LinearLayout linearLay=(LinearLayout)getView().findViewById(R.id.zip_val_lay);
               zipcode.setVisibility(View.GONE);
               linearLay.setVisibility(View.GONE);
            }else{
               TableRow tableRow=(TableRow)getView().findViewById(R.id.zip_lay);
               tableRow.setVisibility(View.GONE);
            }
         }
         // The asterisk label matches the submit check, which makes an empty code fail when param
         // 431 is not 0.
         if(appSettings.getParam431()>=1){
            TextView security =(TextView)getView().findViewById(R.id.security);
            security.setText("*Security Code:");
         }

         // An empty card name means no profile is saved, so Delete is hidden and the form stays
         // blank; a null name does not stop here.
         if(creditCardProfile.getCardName()!=null && creditCardProfile.getCardName().isEmpty()){
            delete.setVisibility(View.GONE);
            return;
         }

         nameoncard.setText(creditCardProfile.getCardName());
        
         // With no card number, the stored token is shown masked unless it already contains
         // asterisks.
         if(creditCardProfile.getCardNumber()==null){
        	String cardNumber= creditCardProfile.getToken();
           if (!cardNumber.contains("*")){
               String astLen = "";
               // The format width is the token length minus four, so a 16-character token becomes
               // 8 asterisks followed by its last four characters, 12 in total.
               int offs = cardNumber.length() - 4;
               String temToken = cardNumber.substring(offs,
                     cardNumber.length());
               // mask all but the last four digits
               astLen = String
                     .format("%" + (cardNumber.length() - 4) + "s",
                           temToken);
               cardNumber = astLen.replace(' ', '*');
               cardnumber.setText(cardNumber);
               // The unmasked token is kept as old_token before the field shows the masked form.
               creditCardProfile.setOld_token(creditCardProfile.getToken());
               }
               else{
               cardnumber.setText(cardNumber);
              
               }
         		
         }
         else
         	cardnumber.setText(creditCardProfile.getCardNumber());

         // The security code is never refilled in payment mode, and the literal text "null" counts
         // as empty.
         if(fromPayment || creditCardProfile.getCVV().isEmpty()||creditCardProfile.getCVV().equals("null"))
            secode.setText("");
         else secode.setText(creditCardProfile.getCVV());

         // The year list is rebuilt so it can reach back to a stored expiry year that is already
         // in the past.
         monthSelection=creditCardProfile.getCardExpMonth();
         yearfrmServ= creditCardProfile.getCardExpYear();
         String a[]=new String[12];
         yeara = a;
         try{
            Calendar calendar = new GregorianCalendar();
            int crntMonth=calendar.get(Calendar.MONTH);
            crrntYear=calendar.get(Calendar.YEAR);
            int year=crrntYear;
            int crntDay=calendar.get(Calendar.DATE);
            int len=12;
            // The stored year is two digits; if it is earlier than the current two-digit year, the
            // list grows so it starts there. A stored 20 against a current 24 gives len 16, with
            // index 1 at 2000+20.
            if(yearfrmServ!=0 &&yearfrmServ<crrntYear%100)
            {
               len=12+crrntYear%100-yearfrmServ;
               a=new String[len];
               yeara=a;
               year=2000+yearfrmServ;
            }
            // Same layout as in initData: blank at index 0, then one year per index counting up
            // from the first year.
            for(int i=0;i<len;i++)
            {
               if(i==0)
                  a[i]="";
               else if(i==1)
                  a[i]=Integer.toString(year);
               else
               {
                  year=year+1;
                  a[i]=Integer.toString(year);
               }
            }
            // The new adapter replaces the one set in initData, so yearSelection below indexes
            // this list.
            s1.setAdapter(deviceConfig.getIsXlargeScreen() ? utilMethods.creatSpinAdapterXlarge(yeara, getActivity())
                  : utilMethods.creatSpinAdapter(yeara, getActivity()));
         }catch(Exception e){}

         try{
            // Finds the index whose last two digits equal the stored year, checking indexes 1 to
            // 11 only; with no match, yearSelection ends at 0, the blank entry.
            for(int i=1;i<12;i++)
            {
               if(yearfrmServ==Integer.parseInt(a[i].substring(2, 4))){
                  yearSelection=i;
                  break;
               }
               if(i==11)
                  yearSelection=0;
            }
         }catch(Exception e){}
         // A stored month of 0 selects the blank month entry.
         s.setSelection(monthSelection);
         s1.setSelection(yearSelection);
         // The card type code is turned back into the adapter label, and the spinner moves to
         // whichever position holds that label.
         try {
            if (creditCardProfile.getCardType() == 1) {
               for (int j = 0; j < cardsAdapter.getCount(); j++) {
                  if ("VISA".equalsIgnoreCase(cardsAdapter.getItem(j).toString())) {
                     cardtypeSpinner.setSelection(j);
                  }
               }
            } else if (creditCardProfile.getCardType() == 2) {
               for (int j = 0; j < cardsAdapter.getCount(); j++) {
                  if ("Mastercard".equalsIgnoreCase(cardsAdapter.getItem(j).toString())) {
                     cardtypeSpinner.setSelection(j);
                  }
               }
            } else if (creditCardProfile.getCardType() == 3) {
               for (int j = 0; j < cardsAdapter.getCount(); j++) {
                  if ("Discover".equalsIgnoreCase(cardsAdapter.getItem(j).toString())) {
                     cardtypeSpinner.setSelection(j);
                  }
               }
            } else if (creditCardProfile.getCardType() == 4) {
               for (int j = 0; j < cardsAdapter.getCount(); j++) {
                  if ("AMEX".equalsIgnoreCase(cardsAdapter.getItem(j).toString())) {
                     cardtypeSpinner.setSelection(j);
                  }
               }
            }
         } catch (Exception e) {}

         //Zip will be split into two parts depending on length of zip
         try {
            // Prefixing "" turns a null ZIP into "null" (4 characters), which matches neither
            // length; a 9-character ZIP fills both fields, a 5-character ZIP fills only the first,
            // and other lengths leave both fields unchanged.
            String zip = "" + creditCardProfile.getCardZIP();
            if (zip.length() == 9) {
               billzip.setText(zip.substring(0, 5));
               billzip1.setText(zip.substring(5, 9));
               sbill1=zip.substring(0, 5);
               sbill2=zip.substring(5, 9);
            } else if (zip.length() == 5) {
               billzip.setText(zip.substring(0, 5));
               sbill1=zip.substring(0, 5);
               sbill2="";
            }

         } catch (Exception e) {}
         // In payment mode, the create-profile box shows the update-profile flag already held in
         // PayInputCC.
         if(fromPayment){
            if(PayInputCC.getPayInputCC().getUpdateProfile()==1)
               createProfile.setChecked(true);
            else
               createProfile.setChecked(false);
         }
      }catch(NullPointerException e)
      {
         e.printStackTrace();
      }
   }
   /*----------- validates length and prefix of credit card against the type of credit card-- */
   private boolean validate(String cardNo, int cardType)
   {
      // Checks length and leading digits for each type: VISA needs 13 to 16 digits starting with
      // 4, Mastercard 16 digits starting with 51 to 55, Discover 16 digits starting with 6011, and
      // AMEX 15 digits starting with 34 or 37. Any other type returns false, and a prefix that is
      // not a number throws NumberFormatException.
      switch(cardType)
      {	
      case VISA:
         if(cardNo.length()>=13 && cardNo.length()<=16)
         {
            if(Integer.parseInt(cardNo.substring(0, 1))==4)
               return true;
         }
         break;
      case MASTER:
         if(cardNo.length()==16)
         {
            if(Integer.parseInt(cardNo.substring(0, 2))>=51 && Integer.parseInt(cardNo.substring(0, 2))<=55)
               return true;
         }
         break;
      case DISCOVER:
         if(cardNo.length()==16)
         {
            if(Integer.parseInt(cardNo.substring(0, 4))==6011)
               return true;
         }
         break;
      case AMERICAN:
         if(cardNo.length()==15)
         {
            if(Integer.parseInt(cardNo.substring(0, 2))==34 || Integer.parseInt(cardNo.substring(0, 2))==37)
               return true;
         }
         break;
      }
      return false;
   }
   /**
    * Shows a non-cancelable message whose OK button moves to account info only when
    * navigateAccInfo was set by a successful update or delete; otherwise OK just closes the
    * dialog.
    */
   private void alertMessage(String alertMsg){
      Builder builder = new Builder(getActivity());
      builder.setCancelable(false);
      builder.setMessage(alertMsg);
      builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

         @Override
         public void onClick(DialogInterface dialog, int which) {
            // Extra-large screens start AccountInfo_xlarge with mbrsep and position as extras;
            // other screens put the same values in the AccountInfo fragment's arguments.
            if (navigateAccInfo) {
               if (deviceConfig.getIsXlargeScreen()) {
                  Intent intent = new Intent(getActivity(), AccountInfo_xlarge.class);
                  intent.putExtra("mbrsep", mbrsep);
                  intent.putExtra("position", pos);
                  startActivity(intent);
               } else {
                  MainActivity.fragment = new AccountInfo();
                  Bundle bundle = new Bundle();
                  bundle.putString("mbrsep", mbrsep);
                  bundle.putInt("position", pos);
                  MainActivity.fragment.setArguments(bundle);
                  MainActivity.arrangeMenu2();
               }
            }					
         }
      });
      builder.show();
   }
}
