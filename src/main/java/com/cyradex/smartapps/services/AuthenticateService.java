/*
 * Runs a SOAP login call off the UI thread, rebuilds the shared list of account members from the
 * XML reply, and then opens the account info screen. onPreExecute records the member separator ids
 * held in the AccountDtls singleton and may show a progress dialog. doInBackground sends either a
 * credential or a touch-ID authentication request, turns failure replies into an error message,
 * and parses each listitem into an AccountMember. onPostExecute keeps only members whose ids were
 * recorded before the call, recomputes the selected index and starts the next screen. The phases
 * share state through the comErr, errMsg, position and oldMbrsepList fields, and the raw reply
 * sits in the static strRes.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.cyradex.smartapps.AccountInfo;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.params.NativeLoginUser;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.util.UtilMethods;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Integer result and progress types carry nothing: doInBackground returns null on every path,
 * and the outcome reaches onPostExecute only through comErr and errMsg.
 */
public class AuthenticateService extends AsyncTask<Integer, Integer, Integer>
{
	/**
	 * Alert text shown by onPostExecute when comErr is set; every failure path in doInBackground
	 * assigns its own text here before setting comErr.
	 */
	String errMsg="Communication failure with Server.";
	/**
	 * Set by any failed step in doInBackground; onPostExecute uses it to choose between showing an
	 * alert and navigating.
	 */
	boolean comErr=false;
	Context cntxt;
	HashMap<String, Object> intntValues;
	ProgressDialog dialog;
	/**
	 * Static, so it is shared by all instances; the constructor resets it to false, and
	 * showTheAccountsOnUnChk and isAcctsSameCatgry overwrite it.
	 */
	public static boolean sameCatgry;
	/**
	 * Number of listitem elements in the last parsed reply, used as the initial capacity of the
	 * new member list.
	 */
	int buttonlength;
	/**
	 * Raw reply text of the most recent call, kept in a static so the last value stays readable
	 * after the task ends.
	 */
	public static String strRes;
	/**
	 * Index of the selected member; it is -1 when the map has no usable "position", and
	 * onPostExecute remaps it to the filtered list.
	 */
	private int position;
	/**
	 * Separator id of the selected member, used after the reply to find that member's new index;
	 * it stays null when position is negative.
	 */
	private String currentMbrSep;
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	private AppSharedPreferences sharedPreferences;
	/**
	 * Member separator ids taken before the call; only members whose ids are in this list survive
	 * into the final list.
	 */
	private ArrayList<String> oldMbrsepList;
	
	/**
	 * Reads the selected index and its separator id from the intent map. For example, position 2
	 * with mbrsep "X" stores currentMbrSep "X", while a negative position leaves currentMbrSep
	 * null and skips the mbrsep lookup.
	 */
	public AuthenticateService(Context cntxt, 
			HashMap<String, Object> intntValues)
	{
		this.intntValues=intntValues;
		comErr=false;
		this.cntxt=cntxt;
		dialog=new ProgressDialog(cntxt);
		sameCatgry=false;
		this.accountDtls = AccountDtls.getAccountDtls();
		this.appSettings =  AppSettingsPOJO.getAppSetings();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
		try
		{
			// Unboxing a missing entry throws NullPointerException and a value that is not an
			// Integer throws ClassCastException; both are caught and leave position at -1.
			this.position = (Integer)intntValues.get("position");
		}
		catch(Exception e)
		{
			this.position = -1;
		}
		if(this.position>=0)
		{
			// Read only for a non-negative position; a missing "mbrsep" entry here throws
			// NullPointerException out of the constructor.
			this.currentMbrSep = intntValues.get("mbrsep").toString();
		}
	}
	
	/**
	 * Records the current member ids before doInBackground replaces the list, so onPostExecute can
	 * drop members the user did not have before. The dialog is shown under the same
	 * navigateAcctInfo-or-ReportOutage test that onPostExecute uses to dismiss it, and a missing
	 * "navigateAcctInfo" entry throws on the boolean cast.
	 */
	@Override
	protected void onPreExecute() 
	{
		this.oldMbrsepList = new ArrayList<String>();
		for(int i=0;i<this.accountDtls.getMemberList().size();i++)
		{
			this.oldMbrsepList.add(this.accountDtls.getMemberList().get(i).getMemberSep());
		}
		if((boolean)intntValues.get("navigateAcctInfo") || 
			intntValues.get("screen").toString().equals("ReportOutage"))
		{
			dialog.setTitle("Account Info");
			dialog.setMessage("Please wait...");
			dialog.show();
		}
	}

	/**
	 * Builds the login parameters, sends one of two SOAP methods, and either records an error
	 * message or replaces the shared member list with parsed members. The return value is always
	 * null.
	 */
	@Override
	protected Integer doInBackground(Integer... params) 
	{
		// strRes is static; a failed call must not leave the previous reply in it.
		strRes = null;
		try
		{
			NativeLoginUser login = null;
			String methodName, namespace;
			ServiceConnection request = null;
			PropertyInfo propertyInfo = null;
			ArrayList<PropertyInfo> propertyList;
			try
			{
				login = new NativeLoginUser();
				try
				{
					// Slot 0 gets the member number and slot 1 the decrypted stored password; if
					// either step throws, the empty catch leaves the slots unset and the request
					// is still sent.
					login.setProperty(0, this.accountDtls.getMemberNumber());
					login.setProperty(1, CryptingUtil.decrypt(this.accountDtls.getPassword()));
				}
				catch(Exception e){}
				try
				{
					// Slot 2 gets the push token, with an empty string if reading it throws.
					login.setProperty(2, Data.Account.fcmToken);
				}
				catch(Exception e)
				{
					login.setProperty(2, "");
					e.printStackTrace();
				}
				try
				{
					// Slot 3 gets the Android release string of the device.
					login.setProperty(3, Build.VERSION.RELEASE);
				}
				catch(Exception e)
				{
					login.setProperty(3, "");
					e.printStackTrace();
				}
				try
				{
					// Slot 4 gets the push notification type only when a token exists, otherwise
					// an empty string.
					if(Data.Account.fcmToken != null)
						login.setProperty(4, Data.Account.PUSH_NOTIFY_TYPE);
					else
						login.setProperty(4, "");
				}
				catch(Exception e){}
				
				// Without a stored touch ID text, authenticate with the member credentials
				String loginText = AccountDtls.getAccountDtls().getTouchIdText();
				// A null or empty touch ID text selects the credential method, which sends the
				// whole login object as the "loginUser" parameter.
				if(loginText == null || loginText.length() <= 0)
				{
					methodName = "AuthenticateNew";
					namespace = "http://tempuri.org/AuthenticateNew";
					propertyInfo = new PropertyInfo();
					try
					{
						propertyInfo.setName("loginUser");
						propertyInfo.setValue(login);
						propertyInfo.setType(login.getClass());
					}
					catch(Exception e){}
					propertyList=new ArrayList<PropertyInfo>();
					propertyList.add(propertyInfo);
					request=new ServiceConnection(cntxt,sharedPreferences.getHost(), methodName, namespace);
					// Both branches map the reply onto NativeLoginUser under the "NativeLoginUser"
					// name.
					request.executeComplexRequest(propertyList,"NativeLoginUser",new NativeLoginUser().getClass());
				}
				else
				{
					// The touch ID method sends only the stored text as "loginText"; the login
					// object built above supplies just its class as the declared type.
					methodName = "AuthenticateTouchID";
					namespace = "http://tempuri.org/AuthenticateTouchID";
					propertyInfo = new PropertyInfo();
					try
					{
						propertyInfo.setName("loginText");
						propertyInfo.setValue(loginText);
						propertyInfo.setType(login.getClass());
					}
					catch(Exception e){}
					propertyList=new ArrayList<PropertyInfo>();
					propertyList.add(propertyInfo);
					request=new ServiceConnection(cntxt,sharedPreferences.getHost(), methodName, namespace);
					request.executeComplexRequest(propertyList,"NativeLoginUser",new NativeLoginUser().getClass());
				}
				// Any exception from the call or from reading the reply lands in the catch below,
				// which sets comErr and a generic message.
				strRes=request.getResponse().toString();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				this.comErr=true;
				this.errMsg="Communication failure with Server. Please try later.";
			}			
			// Failure replies are matched against known fault texts in order and the first match
			// wins; text that matches none becomes the message itself. If strRes is still null
			// because the call threw before the reply was read, contains throws and the outer
			// catch sets the generic message.
			if(comErr || request.getErrorStatus())
			{
				
				if(strRes.contains("Server encountered an internal error"))
				{
					this.errMsg="Server encountered an internal error!";
					comErr=true;
					return null;
				}
				else if (strRes.contains("Communication Failure with server"))
				{
					this.errMsg="Communication Failure with server!";
					comErr=true;
					return null;
				}
				else if(strRes.contains("<![CDATA[Invalid Account Number and/or Password.]]>"))
				{
					this.errMsg="Invalid Account Number or/and Password.";
					comErr=true;
					return null;
				}
				else if(strRes.contains("No connection could be made because"))
				{
					this.errMsg="There is an exception in running transaction on remote server! We are sorry for the inconvenience";
					comErr=true;
					return null;
				}
				else if(strRes.contains("<isAuthenticated>false</isAuthenticated>"))
				{
					this.errMsg="Authentication Failed";
					comErr=true;
					return null;
				}
				else
				{
					this.errMsg = strRes;
					comErr=true;
					return null;
				}
			}
			else
			{
				// Success path: application-level errors are checked before parsing so that an
				// error reply is never read as member data.
				strRes=request.getResponse();
				UtilMethods method= new UtilMethods(cntxt);
				// An <error> element supplies its text as the message; if reading it throws, the
				// generic message is used instead.
				if(strRes.contains("<error>"))
				{
					try
					{
						this.errMsg=method.getTheNodeValue(strRes, "error");
						comErr=true;
						return null;
					}
					catch(Exception e)
					{
						try
						{
							comErr=true;
							this.errMsg="Communication failure with Server. Please try later.";
						}
						catch(Exception ex)
						{
							comErr=true;
							this.errMsg="Communication failure with Server. Please try later.";
						}
						return null;
					}
				}
				else if(strRes.contains("<edit>"))
				{
					try
					{
						this.errMsg=method.getTheNodeValue(strRes, "edit");
						comErr=true;
						return null;
					}
					catch(Exception e)
					{
						try
						{
							this.errMsg=method.getTheNodeValue(strRes, "message");
							comErr=true;
							return null;
						}
						catch(Exception ex)
						{
							comErr=true;
							this.errMsg="Communication failure with Server. Please try later.";
							return null;
						}
					}
				}
				else if(strRes.contains("<isAuthenticated>false</isAuthenticated>"))
				{
					this.errMsg="Authentication Failed";
					comErr=true;
					return null;
				}
				// Any exception during parsing or mapping below is turned into the generic
				// communication failure by the catch at the end.
				try
				{		
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						// Doctype declarations are disallowed when the parser supports that
						// feature; a parser that rejects the feature keeps its default behavior.
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
					}
				    DocumentBuilder db = dbf.newDocumentBuilder();
				    InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(strRes));
				    Document doc=db.parse(is);
				    doc.getDocumentElement().normalize();
				    try
				    {
				    	// The member number is taken from the raw reply; a blank value or a failed
				    	// lookup stores null.
				    	String name = method.getTheNodeValue(strRes, "mbrnbr").trim();
				    	
						if(name.isEmpty())
						{
							this.accountDtls.setMemberNumber(null);
						}
						else
						{
							this.accountDtls.setMemberNumber(name);
						}
				    }
				    catch(Exception e)
				    {
				    	this.accountDtls.setMemberNumber(null);
				    }
					// Each listitem becomes one AccountMember. Each field is read in its own try,
					// so a missing or malformed field gets a default without dropping the member.
					NodeList nodeList = doc.getElementsByTagName("listitem");
					buttonlength = nodeList.getLength();
			    	ArrayList<AccountMember>tempMemberList = new ArrayList<AccountMember>(buttonlength);
					for (int outerLoop = 0; outerLoop < nodeList.getLength(); outerLoop++) 
					{
						Node node = nodeList.item(outerLoop);
						if (node.getNodeType() == Node.ELEMENT_NODE) 
						{
							AccountMember accountMember = new AccountMember();
							Element element = (Element)node;
							try
							{
								accountMember.setMemberSep(getNodeValue(element, "mbrsep"));
							}
							catch(Exception e)
							{
								accountMember.setMemberSep("");
							}
							try
							{
								accountMember.setName(getNodeValue(element, "name"));
							}
							catch(Exception e)
							{
								accountMember.setName("");
							}
							try
							{
								accountMember.setAccStatus(getNodeValue(element, "Acctstatus"));
							}
							catch(Exception e)
							{
								accountMember.setAccStatus("");
							}
							try
							{
								accountMember.setDueDate(getNodeValue(element, "duedate"));
							}
							catch(Exception e)
							{
								accountMember.setDueDate("");
							}
							try
							{
								new UtilMethods(cntxt);
								// Commas are removed before parsing, so "1,234.5" is parsed as
								// 1234.5 and then formatted by the shared formatter; a missing or
								// non-numeric value gives "0.00".
								accountMember.setBalance(UtilMethods.getFormatter().format(Double.parseDouble(getNodeValue(element, "balance").replace(",", ""))));
							}
							catch(Exception e)
							{
								accountMember.setBalance("0.00");
							}
							try
							{
								accountMember.setDm_Balance(Double.parseDouble(getNodeValue(element, "DmBalance").replace(",", "")));
							}
							catch(Exception e)
							{
								accountMember.setDm_Balance(0.00);
							}
							try
							{
								// A missing or non-numeric DmStatus becomes -1, which sets it
								// apart from any real status value parsed from the reply.
								accountMember.setDmStatus(Integer.parseInt(getNodeValue(element, "DmStatus").replace(",", "")));
							}
							catch(Exception e)
							{
								accountMember.setDmStatus(-1);
							}
							try
							{
								accountMember.setServiceAddr(getNodeValue(element, "svcaddr"));
							}
							catch(Exception e)
							{
								accountMember.setServiceAddr("");
							}
							try
							{
								accountMember.setShareAmount(Double.parseDouble(getNodeValue(element, "shareamt").replace(",", "")));
							}
							catch(Exception e)
							{
								accountMember.setShareAmount(0.00);
							}
							try
							{
								accountMember.setMeter(getNodeValue(element, "meter"));
							}
							catch(Exception e)
							{
								accountMember.setMeter("");
							}	
							try
							{
								// Boolean.parseBoolean returns true only for "true" in any letter
								// case, so any other text or a null gives false.
								accountMember.setOutage(Boolean.parseBoolean(getNodeValue(element, "Outage")));
							}
							catch(Exception e)
							{
								accountMember.setOutage(false);
							}							
							try
							{
								accountMember.setLocation(getNodeValue(element, "location"));
							}
							catch(Exception e)
							{
								accountMember.setLocation("");
							}	
							try
							{
								accountMember.setAMRID(getNodeValue(element, "AMRID"));
							}
							catch(Exception e)
							{
								accountMember.setAMRID("");
							}	
							try
							{
								// getNodeValue returns "" for a missing tag and null for an empty
								// one, and both make parseInt throw, which gives the default 0.
								accountMember.setCheckCode(Integer.parseInt(getNodeValue(element, "checkcode")));
							}
							catch(Exception e)
							{
								accountMember.setCheckCode(0);
							}
							try
							{
								accountMember.setSecondaryAccount(Boolean.parseBoolean(getNodeValue(element, "SecondaryAccount")));
							}
							catch(Exception e)
							{
								accountMember.setSecondaryAccount(false);
							}
							try
							{
								accountMember.setStatusCode(getNodeValue(element, "ACCTSTATUS1"));
							}
							catch(Exception e)
							{
								accountMember.setStatusCode("");
							}
							try
							{
								accountMember.setEmailAddr(getNodeValue(element, "EmailAddr"));
							}
							catch(Exception e)
							{
								accountMember.setEmailAddr("");
							}
							try
							{
								accountMember.setPPMAmtPaid(getNodeValue(element, "PPMAmtPaid"));
							}
							catch(Exception e)
							{
								accountMember.setPPMAmtPaid("");
							}
							try
							{
								accountMember.setPPMPaymentLabel(getNodeValue(element, "PPMPaymentLabel"));
							}
							catch(Exception e)
							{
								accountMember.setPPMPaymentLabel("");
							}
							try
							{
								accountMember.setSEDCPPM(getNodeValue(element, "SEDCPPM"));
							}
							catch(Exception e)
							{
								accountMember.setSEDCPPM("");
							}
							try
							{
								// A value containing a minus sign has its commas and minus signs
								// removed, is parsed, and gets one minus put back, for example
								// "-1,250.00" becomes 1250.0 and then "-1250.0". Positive values
								// are kept as the raw text.
								String pastDueTemp=getNodeValue(element, "pastdue");
								if(pastDueTemp!=null && !pastDueTemp.isEmpty())
								{
									if(pastDueTemp.contains("-"))
									{
										pastDueTemp="-"+String.valueOf(Double.parseDouble(pastDueTemp.replace(",", "").replace("-", "")));
									}
								}
								accountMember.setPastDue(pastDueTemp);
							}
							catch(Exception e)
							{
								accountMember.setPastDue("0.00");
							}
							try
							{
								accountMember.setServType(Integer.parseInt(getNodeValue(element, "ServType")));
							}
							catch(Exception e)
							{
								accountMember.setServType(0);
							}
							try
							{
								int invoiceExist = Integer.parseInt(getNodeValue(element, "invoiceexist"));
								accountMember.setInvoiceExist(invoiceExist);
							}
							catch(Exception e)
							{
								accountMember.setInvoiceExist(0);
							}
							try
							{
								int ccallow = Integer.parseInt(getNodeValue(element, "ccallow"));
								accountMember.setCcallow(ccallow);
							}
							catch(Exception e)
							{
								accountMember.setCcallow(0);
							}
							try
							{
								String cutoffdate = getNodeValue(element, "cutoffdate");
								accountMember.setCutoffdate(cutoffdate);
							}
							catch(Exception e)
							{
								accountMember.setCutoffdate("");
							}
							try
							{
								String disconnectdate = getNodeValue(element, "disconnectdate");
								accountMember.setDisconnectdate(disconnectdate);
							}
							catch(Exception e)
							{
								accountMember.setDisconnectdate("");
							}
							tempMemberList.add(accountMember);
						}
						// getElementsByTagName returns only elements, so every pass adds a member
						// and outerLoop indexes the member just added. Empty due dates get a dash
						// placeholder, and ".00", empty or null paid and past-due amounts become
						// "0.00".
						try 
						{
						 	if(tempMemberList.get(outerLoop).getDueDate() == null || tempMemberList.get(outerLoop).getDueDate().equals(""))
							{
								tempMemberList.get(outerLoop).setDueDate("-------");
							}
						 	
							if(tempMemberList.get(outerLoop).getPPMAmtPaid() == null || tempMemberList.get(outerLoop).getPPMAmtPaid().equals(".00") || tempMemberList.get(outerLoop).getPPMAmtPaid().equals(""))
							{
								tempMemberList.get(outerLoop).setPPMAmtPaid("0.00");
							}
							if(tempMemberList.get(outerLoop).getPastDue() == null || tempMemberList.get(outerLoop).getPastDue().equals(".00") || tempMemberList.get(outerLoop).getPastDue().equals(""))
							{
								tempMemberList.get(outerLoop).setPastDue("0.00");
							}
						} 
						catch (NullPointerException eex) 
						{
						}
						try
						{
							// Normalizes a blank or ".00" balance to "0.00" so the sign handling
							// below sees a plain zero.
							if(tempMemberList.get(outerLoop).getBalance() == null || tempMemberList.get(outerLoop).getBalance().equals(".00") || tempMemberList.get(outerLoop).getBalance().equals(""))
							{
								tempMemberList.get(outerLoop).setBalance("0.00");
							}
						}
						catch(Exception eee)
						{
							tempMemberList.get(outerLoop).setBalance("0.00");
						}						
						// PPM accounts show the balance with its sign inverted
						try 
						{
							// The sign flip applies only to PPM statuses when PPM22 equals 1 and
							// the balance is non-zero, for example "-12.50" becomes "12.50" and
							// "12.50" becomes "-12.50". A null account status throws
							// NullPointerException, which resets the balance to "0.00".
							if(tempMemberList.get(outerLoop).getAccStatus().contains("PPM"))
							{
								if(this.appSettings.getParamPPM22() == 1)
								{
									if(tempMemberList.get(outerLoop).getBalance() != null && !tempMemberList.get(outerLoop).getBalance().equals(".00") && 
											!tempMemberList.get(outerLoop).getBalance().equals("0.00") && 
											Double.parseDouble(tempMemberList.get(outerLoop).getBalance().replace(",", "").replace("-", "")) != 0.0)
									{
										if(Double.parseDouble(tempMemberList.get(outerLoop).getBalance().replace(",", "")) < 0.00)
										{
											String balance = tempMemberList.get(outerLoop).getBalance().replace("-", "");
											tempMemberList.get(outerLoop).setBalance(balance);
										}
										else
										{
											String balance="-"+tempMemberList.get(outerLoop).getBalance();
											tempMemberList.get(outerLoop).setBalance(balance);
										}						
									}
								}
							}
						} 
						catch (NullPointerException e) 
						{
							tempMemberList.get(outerLoop).setBalance("0.00");
						}						
						try
						{
							int servType = tempMemberList.get(outerLoop).getServType();
							// Service types outside 0 to 2 are clamped to 0.
							if(servType < 0 || servType > 2)
							{
								tempMemberList.get(outerLoop).setServType(0);
							}
						}
						catch(Exception e)
						{
							tempMemberList.get(outerLoop).setServType(0);
							e.printStackTrace();
						}
					}
					// The shared list is replaced here, before the user name is read; if parsing
					// fails earlier, the previous list stays in place.
					this.accountDtls.setMemberList(tempMemberList);
					try
					{
						// A blank or missing UserName stores null.
						String name = method.getTheNodeValue(strRes, "UserName").trim();
						
						if(name.isEmpty())
						{
							this.accountDtls.setUserName(null);
						}
						else
						{
							this.accountDtls.setUserName(name);
						}
					}
					catch(Exception e)
					{
						this.accountDtls.setUserName(null);
					}
				}
				catch (Exception e) 
				{
					try
					{
						comErr=true;
						this.errMsg="Communication failure with Server. Please try later.";
					}
					catch(Exception ex)
					{
						comErr=true;
						this.errMsg="Communication failure with Server. Please try later.";
					}
				}
			}
		
			// This runs after a successful parse and also after a parse failure caught above, but
			// not after the early returns in the error branches.
			if(Data.Account.fromLogin)
			{
				this.accountDtls.setCopyOfMemberList(this.accountDtls.getMemberList());
			}
		}
		catch(Exception e)
		{
			comErr=true;
			this.errMsg="Communication failure with Server. Please try later.";
		}
		return null;
	}
	
	/**
	 * Returns the trimmed text of the first child of the first descendant element named childName.
	 * For example, an element containing " 12.5 " gives "12.5", an empty element gives null, and a
	 * missing tag gives "" because the null item makes getChildNodes throw inside the empty catch.
	 */
	private String getNodeValue(Element element, String childName)
	{
		String value = "";
		try
		{
			Element innerElement = (Element)element.getElementsByTagName(childName).item(0);
			NodeList nodeValues = innerElement.getChildNodes();
			if(nodeValues.getLength()>0)
			{
				value = nodeValues.item(0).getNodeValue().trim();
			}
			else
			{
				value = null;
			}
		}
		catch(Exception e){}
		return value;
	}
	/**
	 * Dismisses the dialog under the same condition that showed it, then either alerts with errMsg
	 * or filters the list and navigates.
	 */
	@Override
	protected void onPostExecute(Integer result) 
	{
		if((boolean)intntValues.get("navigateAcctInfo") ||
			intntValues.get("screen").toString().equals("ReportOutage"))
		{
			if(dialog.isShowing())
				dialog.dismiss();
		}
		if(comErr)
		{
			new AlertBoxes().alertUtil(cntxt, this.errMsg);
		}
		else
		{
			// Keeps members whose ids were present before the call, in the reply's order, and
			// counts the kept members in i so that position becomes the index within the filtered
			// list. For example, with old ids [A,B], reply [C,A,B] and current id B, the result is
			// [A,B] with position 1. If the current id is not found, position keeps its
			// constructor value.
			int i = 0;
			ArrayList<AccountMember> newMemberList = new ArrayList<AccountMember>();
			for(int k=0;k<this.accountDtls.getMemberList().size();k++)
			{
				if(this.oldMbrsepList.contains(this.accountDtls.getMemberList().get(k).getMemberSep()))
				{
					newMemberList.add(this.accountDtls.getMemberList().get(k));
					if(this.currentMbrSep != null && this.currentMbrSep.equalsIgnoreCase(this.accountDtls.getMemberList().get(k).getMemberSep()))
					{
						this.position = i;
					}
					i++;
				}
			}
			this.accountDtls.setMemberList(newMemberList);
			if((boolean)intntValues.get("navigateAcctInfo") ||
				intntValues.get("screen").toString().equals("ReportOutage"))
			{
				// Payment selections and control flags are cleared only on account-info
				// navigation, not for ReportOutage alone.
				if((boolean)intntValues.get("navigateAcctInfo"))
				{
					PayMembersList.getPayMembersList().clearPayMembers();
					PayControlFlags.getPayControlFlags().clearPayControlFlags();
				}
				// Large screens get the original mbrsep and the remapped position; otherwise the
				// MainActivity statics are set from the filtered list, which needs position to be
				// a valid index into it.
				if(Data.Account.xlargeScreen)
				{
					Intent intent = new Intent(cntxt, AccountInfo_xlarge.class);
					intent.putExtra("mbrsep", intntValues.get("mbrsep").toString());
					intent.putExtra("position", this.position);
					cntxt.startActivity(intent);
				}
				else
				{
					MainActivity.mbrsep = this.accountDtls.getMemberList().get(this.position).getMemberSep();
					Data.Account.membersep = this.accountDtls.getMemberList().get(this.position).getMemberSep();
					MainActivity.pos = this.position;
					// A payment receipt restarts MainActivity with the selected member; any other
					// screen installs an AccountInfo fragment with the arguments and lets
					// arrangeMenu2 show it.
					if(intntValues.get("screen").toString().equals("PaymentReceipt"))
					{
						Intent intent = new Intent(cntxt, MainActivity.class);
						intent.putExtra("mbrsep", this.accountDtls.getMemberList().get(this.position).getMemberSep());
						intent.putExtra("position", this.position);
						cntxt.startActivity(intent);
					}
					else
					{
						MainActivity.fragment = new AccountInfo();
						Bundle extras = new Bundle();
						extras.putString("mbrsep", intntValues.get("mbrsep").toString());
						extras.putInt("position", this.position);
						MainActivity.fragment.setArguments(extras);
						MainActivity.arrangeMenu2();
					}
				}
			}
		}
	}
	
	/**
	 * A single member counts as one category; otherwise isAcctsSameCatgry decides. When the
	 * members do not share a category, the list is cut down to members with an ACTIVE or ACTIVE
	 * PPM status or a non-zero balance, and "-.00" and ".00" are rejected as text before any
	 * parsing.
	 */
	void showTheAccountsOnUnChk()
	{
		ArrayList<AccountMember> list = new ArrayList<AccountMember>();
		
		
		if(this.accountDtls.getMemberList().size() == 1)
		{
			sameCatgry = true;
		}
		else
		{
			isAcctsSameCatgry();
		}
		if(!sameCatgry)
		{
			for(AccountMember member:this.accountDtls.getMemberList())
			{
				if(member.getAccStatus().trim().equals("ACTIVE") ||
						member.getAccStatus().trim().equals("ACTIVE PPM"))
				{
					list.add(member);
				}
				else if((!(member.getBalance().trim().equals("-.00")
						|| member.getBalance().trim().equals(".00"))) && (Double.parseDouble(member.getBalance().replace(",", ""))!=0.00))
				{
					list.add(member);
				}
			}
			this.accountDtls.setMemberList(list);
		}
	}
	
	/**
	 * Runs three passes over the shared list. The first sets sameCatgry to true when all adjacent
	 * statuses match, comparing the trimmed left status with the untrimmed right one. The second
	 * sets it to true only if every member is active or has a non-zero balance. The third sets it
	 * to false at the first such member. For example, statuses [ACTIVE, INACTIVE] with zero
	 * balances fail the first two passes, and the third stops at the first member with false. With
	 * fewer than two members the first loop does not run, and a non-numeric balance throws
	 * NumberFormatException to the caller.
	 */
	void isAcctsSameCatgry()
	{
		for(int i=0; i<this.accountDtls.getMemberList().size()-1; i++)
		{
			if(this.accountDtls.getMemberList().get(i).getAccStatus().trim().equals(this.accountDtls.getMemberList().get(i+1).getAccStatus()))
			{
				sameCatgry = true;
			}
			else
			{
				sameCatgry = false;
				break;
			}
		}
		if(!sameCatgry)
		{
			for(int i=0; i<this.accountDtls.getMemberList().size(); i++)
			{
				if((Double.parseDouble(this.accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim()) > 0.00) || 
						(Double.parseDouble(this.accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim()) < 0.00) || 
						(this.accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE")) || 
						(this.accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE PPM")))
				{
					sameCatgry = true;
				}
				else
				{
					sameCatgry = false;
					break;
				}
			}
		}
		if(!sameCatgry)
		{
			for(int i=0;i<this.accountDtls.getMemberList().size();i++)
			{
				if(this.accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE") || 
						this.accountDtls.getMemberList().get(i).getAccStatus().equals("ACTIVE PPM") || 
						((Double.parseDouble(this.accountDtls.getMemberList().get(i).getBalance().replace(",", "").trim()) != 0.00)))
				{
					sameCatgry = false;
					return;
				}
				else
				{
					sameCatgry = true;
				}
			}
		}
	}

	private Context getApplicationContext()
	{
		return null;
	}

	private void startActivity(Intent intent)
	{
	}

}
