/*
 * Fetches a member's payment profile data from a remote service in the background, stores it in
 * the shared PaymentPojo singleton, then either opens the payment screen or shows an alert. The
 * constructor reads the member separator from the input map. onPreExecute shows a blocking
 * progress dialog. doInBackground calls the service, decrypts the reply and sorts it into an
 * error, an edit message or data; data is parsed as XML into an e-check profile, additional
 * settings and a unique id. onPostExecute dismisses the dialog and acts on the strRes, comErr and
 * errMsg fields that doInBackground left behind.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.PaymentRedesign;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CreditCardProfile;
import com.cyradex.smartapps.pojo.ECheckProfile;
import com.cyradex.smartapps.pojo.PaymentAdditionalSettings;
import com.cyradex.smartapps.pojo.PaymentPojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 ** This Class is to get the payment profiles
 **/
public class GetPaymentProfiles extends AsyncTask<String, String, String> {
	/**
	 * Assigned in doInBackground; it stays null if the ServiceConnection constructor throws.
	 */
	ServiceConnection client;
	/**
	 * Decrypted service reply, written on the background thread and read again in onPostExecute to
	 * choose between alert and navigation.
	 */
	public String strRes;
	public String serviceName = null;
	public boolean editShn = false;
	UtilMethods utilMethods;
	/**
	 * Default alert text, replaced with the server's own message when the reply carries an error
	 * or edit node.
	 */
	String errMsg = "Communication failure with Server.";
	/**
	 * Set when the call fails or the reply is an error or edit message; onPostExecute shows errMsg
	 * in that case instead of navigating.
	 */
	boolean comErr = false;
	Context cntxt;
	ProgressDialog dialog;
	/**
	 * Must hold "mbrsep", and "position" as a numeric string; both are read with toString(), so a
	 * missing key throws.
	 */
	private HashMap<String, Object> inputData;
	private String mbrsep;
	private AccountDtls accountDtls;
	private AppSharedPreferences sharedPreferences;
	/**
	 * The context builds the progress dialog and later starts activities, so it has to be one that
	 * can show dialogs. The mbrsep lookup throws NullPointerException right here if the key is
	 * absent.
	 */
	public GetPaymentProfiles(Context cntxt, HashMap<String, Object> inData){
		this.cntxt = cntxt;
		dialog = new ProgressDialog(this.cntxt);
		this.editShn = false;
		this.inputData = inData;
		this.utilMethods = new UtilMethods(cntxt);
		mbrsep = inputData.get("mbrsep")
				.toString();
		accountDtls = AccountDtls.getAccountDtls();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
	}
	
	/**
	 * Not cancelable and not closed by outside taps, so the user waits until onPostExecute
	 * dismisses it.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("Payments");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Results are returned through fields, not the return value, which is always null.
	 */
	@Override
	protected String doInBackground(String... params) {
		try{
            client = new ServiceConnection(cntxt,
                    sharedPreferences.getHost(),"GetPaymentProfiles","http://tempuri.org/GetPaymentProfiles");
			// Hyphens are removed only for the request; for example "12-345" is sent as "12345".
			// The stored mbrsep keeps its hyphens, and the bundle in onPostExecute passes that
			// original form on.
			client.AddParam("membersep",this.mbrsep.replace("-", ""));
			client.Execute();
			strRes =client.getResponse();
			strRes =CryptingUtil.decrypt(strRes);

		}catch(Exception e){
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		// Checking comErr first short-circuits the test. That avoids calling getErrorStatus on a
		// null client when the constructor itself threw.
		if (comErr == false && !client.getErrorStatus()) {
			// An error node wins over an edit node when both are present.
			if (strRes.contains("<error>")) {
				try {
					errMsg = utilMethods.getTheNodeValue(strRes,
							"error");
					comErr = true;
				} catch (Exception e) {
					comErr = true;
					errMsg = "Communication failure with Server. Please try later.";
				}
			} else if (strRes.contains("<edit>")) {
				try {
					errMsg = utilMethods.getTheNodeValue(strRes,
							"edit");
					comErr = true;
				} catch (Exception e) {
					// When the "edit" node cannot be read, the "message" node is tried before
					// falling back to the generic text.
					try {
						errMsg = utilMethods.getTheNodeValue(
								strRes, "message");
						comErr = true;
					} catch (Exception e2) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}
				}
			} else {
				PaymentPojo.getPaymentPojo(cntxt);
				PaymentPojo paymentPojo = PaymentPojo.getPaymentPojo(cntxt);
				Document doc;
				try {
					DocumentBuilderFactory builderFactory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = builderFactory
							.newDocumentBuilder();

					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(strRes));
					doc = builder.parse(is);
					// Normalizing merges adjacent text nodes, so each node value comes back as one
					// string.
					doc.getDocumentElement().normalize();
					// Order matters: the e-check profile is stored first. If reading the settings
					// or the unique id throws, the catch below leaves that profile set and the
					// later fields unchanged. comErr also stays false, so onPostExecute still
					// navigates.
					paymentPojo.setECheckProfile(retrieveECProfileDatanew(doc));
					paymentPojo.setPaymentAdditionalSettings(retrieveAdditionalSettings(doc));
					paymentPojo.setUniqueId(new UtilMethods().getTheNodeValue(strRes, "UniqueID"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		AlertBoxes alert = new AlertBoxes();
		// Dismissed before any alert or navigation so the modal dialog does not stay over the next
		// screen.
		if(dialog.isShowing())
			dialog.dismiss();
		try {
			// Tested again on strRes instead of comErr, so the message is built by handleEditMsgs
			// from the whole reply, not from errMsg.
			if (strRes != null && ((strRes.contains("<error>"))
					|| (strRes.contains("<edit>")))) {
				alert.alertUtil(cntxt, utilMethods
						.handleEditMsgs(strRes));
				editShn = true;
			} else if(comErr){
				alert.alertUtil(cntxt, errMsg);	
				editShn = true;
			} else{
				// Large screens get a separate activity. Both paths pass the original mbrsep and
				// the parsed position; a non-numeric position throws, and the outer catch only
				// prints it, so nothing opens.
				if(Data.Account.xlargeScreen){
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep",inputData.get("mbrsep")
							.toString());
					bundle.putInt("position",
							Integer.parseInt(inputData.get("position")
									.toString()));
					Intent intent = new Intent(cntxt,PaymentRedesign_xlarge.class);
					intent.putExtras(bundle);
					cntxt.startActivity(intent);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep", inputData.get("mbrsep")
							.toString());
					bundle.putInt("position",
							Integer.parseInt(inputData.get("position")
									.toString()));
					// While MainActivity.payment is set, MainActivity is started again through
					// launchQuickLinkActivity. Otherwise the payment fragment is put into the
					// static MainActivity.fragment slot and the menu is rebuilt.
					if (MainActivity.payment) {

						Intent intent = new Intent(cntxt, MainActivity.class);
						intent.putExtras(bundle);
						launchQuickLinkActivity(intent);

					} else {
						MainActivity.fragment = new PaymentRedesign();
						MainActivity.fragment.setArguments(bundle);
						// Entry from account info or an invoice payment uses arrangeMenu2. The
						// fromAccInfo flag is then cleared, so the next normal entry falls through
						// to arrangeMenu.
						if (AppSettingsPOJO.getAppSetings().isFromAccInfo()
								|| PayControlFlags.getPayControlFlags().isInvoicePayment()) {
							MainActivity.arrangeMenu2();
							AppSettingsPOJO.getAppSetings().setFromAccInfo(false);

						} else {
							MainActivity.arrangeMenu();
						}

					}
				}
		}
			
		}catch (Exception e) {
		e.printStackTrace();
}
	}
	
	/**
	 * Reads the first "data" element. It returns null when there is none, or when its
	 * ProfileExists count is 0. ProfileExists is parsed without a catch, so a missing or
	 * non-numeric value throws to the caller. Each other field falls back on its own when its
	 * lookup throws: names, contact, address lines, zip, routing and license number fall back to
	 * "", while city, state, country, account number, license state, birth date, SSN, account type
	 * and CoopParamMD24 fall back to null.
	 */
	private ECheckProfile retrieveECProfileData(Document doc){
		NodeList nodeList = doc.getElementsByTagName("data");
		ECheckProfile eCheckProfile = new ECheckProfile();
		if (nodeList.getLength() == 0)
			 return null;	
		// Only the first matching element is read; any later ones are ignored.
		Node node = nodeList.item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) node;
			int count = Integer.parseInt(utilMethods.getNodeValue(element, "ProfileExists"));
			if(count == 0){
				return null;				
			}else{				
				try{
					eCheckProfile.setFirstName(utilMethods.getNodeValue(element, "Name"));				
				}catch(Exception e){
					eCheckProfile.setFirstName("");
				}
				try{
					eCheckProfile.setLastName(utilMethods.getNodeValue(element, "lastName"));				
				}catch(Exception e){
					eCheckProfile.setLastName("");
				}
				try{
					eCheckProfile.setMiddleName(utilMethods.getNodeValue(element, "middleName"));				
				}catch(Exception e){
					eCheckProfile.setMiddleName("");
				}
				try{
					eCheckProfile.setSuffix(utilMethods.getNodeValue(element, "Suffix"));				
				}catch(Exception e){
					eCheckProfile.setSuffix("");
				}			
				try{
					eCheckProfile.setCompanyName(utilMethods.getNodeValue(element, "companyName"));				
				}catch(Exception e){
					eCheckProfile.setCompanyName("");
				}
				try{
					eCheckProfile.setTelephone(utilMethods.getNodeValue(element, "Phone"));				
				}catch(Exception e){
					eCheckProfile.setTelephone("");
				}
				try{
					eCheckProfile.setEmailAddress(utilMethods.getNodeValue(element, "Email"));				
				}catch(Exception e){
					eCheckProfile.setEmailAddress("");
				}
				try{
					eCheckProfile.setAddress1(utilMethods.getNodeValue(element, "Address1"));				
				}catch(Exception e){
					eCheckProfile.setAddress1("");
				}
				try{
					eCheckProfile.setAddress2(utilMethods.getNodeValue(element, "Address2"));				
				}catch(Exception e){
					eCheckProfile.setAddress2("");
				}
				try{
					eCheckProfile.setCity(utilMethods.getNodeValue(element, "City"));				
				}catch(Exception e){
					eCheckProfile.setCity(null);
				}
				try{
					eCheckProfile.setState(utilMethods.getNodeValue(element, "State"));				
				}catch(Exception e){
					eCheckProfile.setState(null);
				}
				try{
					eCheckProfile.setZip(utilMethods.getNodeValue(element, "Zip"));				
				}catch(Exception e){
					eCheckProfile.setZip("");
				}
				try{
					eCheckProfile.setCountryCode(utilMethods.getNodeValue(element, "CountryCode"));				
				}catch(Exception e){
					eCheckProfile.setCountryCode(null);
				}
				try{
					eCheckProfile.setBankRouting(utilMethods.getNodeValue(element, "TransitNumber"));				
				}catch(Exception e){
					eCheckProfile.setBankRouting("");
				}	
				try{
					eCheckProfile.setBankAcctNumber(utilMethods.getNodeValue(element, "BankAcctNumber"));				
				}catch(Exception e){
					eCheckProfile.setBankAcctNumber(null);
				}	
				try{
					eCheckProfile.setDriverLicNumber(utilMethods.getNodeValue(element, "DriverLicenceNumber"));				
				}catch(Exception e){
					eCheckProfile.setDriverLicNumber("");
				}	
				try{
					eCheckProfile.setDriverLicState(utilMethods.getNodeValue(element, "DriverLicenceState"));				
				}catch(Exception e){
					eCheckProfile.setDriverLicState(null);
				}	
				try{
					eCheckProfile.setBirthDate(utilMethods.getNodeValue(element, "BirthDate"));				
				}catch(Exception e){
					eCheckProfile.setBirthDate(null);
				}	
				try{
					eCheckProfile.setProfileSSN(utilMethods.getNodeValue(element, "ProfileSSN"));				
				}catch(Exception e){
					eCheckProfile.setProfileSSN(null);
				}	
				try{
					eCheckProfile.setAccountType(utilMethods.getNodeValue(element, "AccountType"));				
				}catch(Exception e){
					eCheckProfile.setAccountType(null);
				}	
				try{
					eCheckProfile.setCoopParamMD24(utilMethods.getNodeValue(element, "CoopParamMD24"));				
				}catch(Exception e){
					eCheckProfile.setCoopParamMD24(null);
				}			
			}
		}
		
		return eCheckProfile;
	}
    /**
     * Same field mapping and fallbacks as retrieveECProfileData, but it reads the first
     * "ECProfile" element and has no ProfileExists gate. A present element always yields a
     * profile, even if every field fell back; null means the element is absent.
     */
    private ECheckProfile retrieveECProfileDatanew(Document doc){
        NodeList nodeList = doc.getElementsByTagName("ECProfile");
        ECheckProfile eCheckProfile = new ECheckProfile();
        if (nodeList.getLength() == 0)
            return null;
        Node node = nodeList.item(0);
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element) node;

                try{
                    eCheckProfile.setFirstName(utilMethods.getNodeValue(element, "Name"));
                }catch(Exception e){
                    eCheckProfile.setFirstName("");
                }
                try{
                    eCheckProfile.setLastName(utilMethods.getNodeValue(element, "lastName"));
                }catch(Exception e){
                    eCheckProfile.setLastName("");
                }
                try{
                    eCheckProfile.setMiddleName(utilMethods.getNodeValue(element, "middleName"));
                }catch(Exception e){
                    eCheckProfile.setMiddleName("");
                }
                try{
                    eCheckProfile.setSuffix(utilMethods.getNodeValue(element, "Suffix"));
                }catch(Exception e){
                    eCheckProfile.setSuffix("");
                }
                try{
                    eCheckProfile.setCompanyName(utilMethods.getNodeValue(element, "companyName"));
                }catch(Exception e){
                    eCheckProfile.setCompanyName("");
                }
                try{
                    eCheckProfile.setTelephone(utilMethods.getNodeValue(element, "Phone"));
                }catch(Exception e){
                    eCheckProfile.setTelephone("");
                }
                try{
                    eCheckProfile.setEmailAddress(utilMethods.getNodeValue(element, "Email"));
                }catch(Exception e){
                    eCheckProfile.setEmailAddress("");
                }
                try{
                    eCheckProfile.setAddress1(utilMethods.getNodeValue(element, "Address1"));
                }catch(Exception e){
                    eCheckProfile.setAddress1("");
                }
                try{
                    eCheckProfile.setAddress2(utilMethods.getNodeValue(element, "Address2"));
                }catch(Exception e){
                    eCheckProfile.setAddress2("");
                }
                try{
                    eCheckProfile.setCity(utilMethods.getNodeValue(element, "City"));
                }catch(Exception e){
                    eCheckProfile.setCity(null);
                }
                try{
                    eCheckProfile.setState(utilMethods.getNodeValue(element, "State"));
                }catch(Exception e){
                    eCheckProfile.setState(null);
                }
                try{
                    eCheckProfile.setZip(utilMethods.getNodeValue(element, "Zip"));
                }catch(Exception e){
                    eCheckProfile.setZip("");
                }
                try{
                    eCheckProfile.setCountryCode(utilMethods.getNodeValue(element, "CountryCode"));
                }catch(Exception e){
                    eCheckProfile.setCountryCode(null);
                }
                try{
                    eCheckProfile.setBankRouting(utilMethods.getNodeValue(element, "TransitNumber"));
                }catch(Exception e){
                    eCheckProfile.setBankRouting("");
                }
                try{
                    eCheckProfile.setBankAcctNumber(utilMethods.getNodeValue(element, "BankAcctNumber"));
                }catch(Exception e){
                    eCheckProfile.setBankAcctNumber(null);
                }
                try{
                    eCheckProfile.setDriverLicNumber(utilMethods.getNodeValue(element, "DriverLicenceNumber"));
                }catch(Exception e){
                    eCheckProfile.setDriverLicNumber("");
                }
                try{
                    eCheckProfile.setDriverLicState(utilMethods.getNodeValue(element, "DriverLicenceState"));
                }catch(Exception e){
                    eCheckProfile.setDriverLicState(null);
                }
                try{
                    eCheckProfile.setBirthDate(utilMethods.getNodeValue(element, "BirthDate"));
                }catch(Exception e){
                    eCheckProfile.setBirthDate(null);
                }
                try{
                    eCheckProfile.setProfileSSN(utilMethods.getNodeValue(element, "ProfileSSN"));
                }catch(Exception e){
                    eCheckProfile.setProfileSSN(null);
                }
                try{
                    eCheckProfile.setAccountType(utilMethods.getNodeValue(element, "AccountType"));
                }catch(Exception e){
                    eCheckProfile.setAccountType(null);
                }
                try{
                    eCheckProfile.setCoopParamMD24(utilMethods.getNodeValue(element, "CoopParamMD24"));
                }catch(Exception e){
                    eCheckProfile.setCoopParamMD24(null);
                }
            }

        return eCheckProfile;
    }

	/**
	 * Maps the first "CCProfile" element and returns null when it is absent. Card type, expiry
	 * month and expiry year are parsed as integers, and any missing or non-numeric value becomes
	 * 0; for example an ExpYear of "" gives 0. The text fields fall back to "".
	 */
	private CreditCardProfile retrieveCCProfileData(Document doc){
		NodeList nodeList = doc.getElementsByTagName("CCProfile");

		CreditCardProfile creditCardProfile = new CreditCardProfile();
		if (nodeList.getLength() == 0)
			 return null;	
		
		Node node = nodeList.item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) node;
			
			try{
				creditCardProfile.setCardNumber(utilMethods.getNodeValue(element, "MaskedCCNumber"));				
			}catch(Exception e){
				creditCardProfile.setCardNumber("");
			}
			try{
				creditCardProfile.setCardName(utilMethods.getNodeValue(element, "nameOnCard"));				
			}catch(Exception e){
				creditCardProfile.setCardName("");
			}
			try{
				creditCardProfile.setCardType(Integer.parseInt(utilMethods.getNodeValue(element, "CardType")));				
			}catch(Exception e){
				creditCardProfile.setCardType(0);
			}
			try{
				creditCardProfile.setCardExpMonth(Integer.parseInt(utilMethods.getNodeValue(element, "ExpMonth")));				
			}catch(Exception e){
				creditCardProfile.setCardExpMonth(0);
			}
			try{
				creditCardProfile.setCardExpYear(Integer.parseInt(utilMethods.getNodeValue(element, "ExpYear")));				
			}catch(Exception e){
				creditCardProfile.setCardExpYear(0);
			}
			try{
				creditCardProfile.setCVV(utilMethods.getNodeValue(element, "CvvCode"));				
			}catch(Exception e){
				creditCardProfile.setCVV("");
			}
			
			try{
				creditCardProfile.setCardZIP(utilMethods.getNodeValue(element, "billingAddrZip"));				
			}catch(Exception e){
				creditCardProfile.setCardZIP("");
			}
			
		}
		
		return creditCardProfile;
	} 
	
	/**
	 * There is no length check here, unlike the profile readers. Without an "AdditionalSettings"
	 * element, item(0) returns null and getNodeType throws NullPointerException. In doInBackground
	 * that exception is caught after the e-check profile has already been stored.
	 */
	private PaymentAdditionalSettings retrieveAdditionalSettings(Document doc){			
		NodeList nodeList = doc.getElementsByTagName("AdditionalSettings");	
		PaymentAdditionalSettings settings = new PaymentAdditionalSettings();
		Node node = nodeList.item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) node;
			
			// All settings stay strings, and each one falls back to null on its own, so a caller
			// can tell a missing limit from a present one.
			try{
				settings.setMaxCreditCardPayment(utilMethods.getNodeValue(element, "MaxCreditCardPayment"));				
			}catch(Exception e){
				settings.setMaxCreditCardPayment(null);
			}
			try{
				settings.setMaxECheckPayment(utilMethods.getNodeValue(element, "MaxECheckPayment"));				
			}catch(Exception e){
				settings.setMaxECheckPayment(null);
			}
			try{
				settings.setMaxDebitCardPayment(utilMethods.getNodeValue(element, "MaxDebitCardPayment"));				
			}catch(Exception e){
				settings.setMaxDebitCardPayment(null);
			}
			try{
				settings.setECheckMerchantId(utilMethods.getNodeValue(element, "ECheckMerchantId"));				
			}catch(Exception e){
				settings.setECheckMerchantId(null);
			}	
			try{
				settings.setECheckTxCodePrefix(utilMethods.getNodeValue(element, "ECheckTxCodePrefix"));				
			}catch(Exception e){
				settings.setECheckTxCodePrefix(null);
			}			
			try{
				settings.setCCMerchantId(utilMethods.getNodeValue(element, "CCMerchantId"));				
			}catch(Exception e){
				settings.setCCMerchantId(null);
			}	
			try{
				settings.setBankNumber(utilMethods.getNodeValue(element, "BankNumber"));				
			}catch(Exception e){
				settings.setBankNumber(null);
			}	
			try{
				settings.setNumberOfTerminals(utilMethods.getNodeValue(element, "NumberOfTerminals"));				
			}catch(Exception e){
				settings.setNumberOfTerminals(null);
			}						
			try{
				settings.setCoopNumber(utilMethods.getNodeValue(element, "CoopNumber"));				
			}catch(Exception e){
				settings.setCoopNumber(null);
			}						
		}
		return settings;
	}
	/**
	 * Uses the position from the input map as an index into the account's member list. An
	 * out-of-range value throws, which onPostExecute's catch absorbs. The same position is written
	 * to Data.Account, AccountDtls and MainActivity's static fields before the activity starts, so
	 * every reader sees one selected member.
	 */
	private void launchQuickLinkActivity(Intent intent) {
		int position = Integer.parseInt(inputData.get("position")
			.toString());
		Data.Account.position =position;
		accountDtls.setPosition(position);
		MainActivity.pos =position;
		// The member separator placed in the intent comes from the member list at that position,
		// not from the input map.
		MainActivity.mbrsep = ((AccountMember) accountDtls.getMemberList().get(position)).getMemberSep();
		Data.Account.membersep = ((AccountMember) accountDtls.getMemberList().get(position)).getMemberSep();
		intent.putExtra("mbrsep",((AccountMember) accountDtls.getMemberList().get(position)).getMemberSep());
		intent.putExtra("position",position);
		cntxt.startActivity(intent);
	}
}
