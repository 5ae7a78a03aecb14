/*
 * Fetches a member's communications from the GetCommunications web service on a background thread
 * and loads them into the shared MessagePojo. The constructor reads the member separator and the
 * singletons, and onPreExecute shows a blocking progress dialog. doInBackground calls the service,
 * sorts the reply into error, edit or data, and parses a data reply into general announcement,
 * notification and case lists. onPostExecute dismisses the dialog and then either shows an alert
 * or calls the handler's onSuccess. The static strRes and serviceName are shared by every
 * instance, so each run overwrites what the previous run left.
 */
package com.cyradex.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyradex.smartapps.network.ServiceConnection;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.CSMsg;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.pojo.NotificationItem;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The task's result is the raw reply text, the same value that is held in the static strRes.
 */
public class GetCommunicationsService extends AsyncTask<String, String, String>{
	
	HashMap<String, Object> inputData;
	private GetCommunicationsHandler getCommunicationsHandler;
	ProgressDialog dialog;
	ServiceConnection client;
	private String mbrsep;
	private AccountDtls accountDtls;
	private AppSharedPreferences sharedPreferences;
	/**
	 * comErr and errMsg are written in doInBackground and read in onPostExecute; AsyncTask runs
	 * these in that order, so the alert sees the final values.
	 */
	boolean comErr;
	Context cntxt;
	boolean editShn= false;
	String errMsg = "Communication failure with Server.";
	/**
	 * strRes is static and is read directly by onPostExecute instead of through the result
	 * parameter.
	 */
	public static String strRes;
	public static String serviceName;
	
	
	
	public GetCommunicationsService(Context context,
			HashMap<String, Object> inputData, GetCommunicationsHandler getCommunicationsHandler) {
		this.getCommunicationsHandler=getCommunicationsHandler;
		this.inputData=inputData;
		this.cntxt = context;
		comErr = false;
		dialog = new ProgressDialog(cntxt);
		editShn= false;
		// inputData must hold a "mbrsep" entry; a missing key returns null and toString then
		// throws inside the constructor.
		this.mbrsep=inputData.get("mbrsep").toString();
		accountDtls = AccountDtls.getAccountDtls();
		sharedPreferences = AppSharedPreferences.getSharedPreferences(cntxt);
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		String temp = "";
		try {
			// If the menu caption lookup throws, a fixed title is used so the dialog still opens.
			temp = Menus.getMenuString("UtilityCommunications");
		} catch (Exception e) {
			e.printStackTrace();
			temp = "Member Communications";
		}
		dialog.setTitle(temp);
		dialog.setMessage("Please wait...");
		// The dialog cannot be dismissed by the user, so it stays up until onPostExecute closes
		// it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		// strRes is static; a failed call must not leave the previous reply in it.
		strRes = null;
		try {
			String str_url = sharedPreferences.getHost();
			serviceName = "GetCommunications";
			String str_namespace = "http://tempuri.org/" + serviceName;
			client = new ServiceConnection(cntxt, str_url, serviceName,
					str_namespace);
			String mbrSep=inputData.get("mbrsep").toString();
			// Hyphens are stripped before sending, so a separator like "12-345" goes out as
			// "12345".
			mbrSep=mbrSep.replace("-", "");
			client.AddParam("memberSep", mbrSep);
			client.Execute();
		} catch (Exception e) {
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		
		// The shared MessagePojo is cleared on every run, failures included, so lists from an
		// earlier member are not left behind.
		MessagePojo.getMessagePojo(cntxt).clearMessagePojo();
	
		MessagePojo  messagePojo= MessagePojo.getMessagePojo(cntxt);
		// The comErr test comes first so that client is never dereferenced when the constructor
		// threw before client was assigned.
		if (!comErr && !client.getErrorStatus()) {
		    	strRes = client.getResponse();
		    	boolean flag=true;

	            UtilMethods utilMethods = new UtilMethods(cntxt);
	            // An error element is checked before an edit element, so a reply holding both is
	            // treated as an error.
	            if(strRes.contains("<error>")){
	            	try {
	            		errMsg = utilMethods.getTheNodeValue (strRes, "error");
	            		comErr = true;
					} catch (Exception e1) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}
	            	flag = false;
	            }
	            
	            else if(strRes.contains("<edit>")){
	            	try {
	            		// An edit that is exactly the no-records text leaves comErr false but
	            		// still sets flag false. Nothing is parsed, and onPostExecute then reaches
	            		// onSuccess with an emptied MessagePojo.
	            		if(!strRes.contains("<data><edit>No records exist for the Member Separator</edit></data>")) {
		            		errMsg = utilMethods.getTheNodeValue (strRes, "edit");
		            		comErr = true;
	            		}
					} catch (Exception e1) {
						// If no edit value can be read, the message element is used as the alert
						// text instead.
						try {
							errMsg = utilMethods.getTheNodeValue (strRes, "message");
							comErr = true;
						} catch (Exception e2) {
							comErr = true;
							errMsg = "Communication failure with Server. Please try later.";
						}
						
					}
	            	flag = false;
	            }
	            
	            
	            if(flag){
				    try{
				      // parsing XML response
		              DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		              try {
		                  // DOCTYPE declarations are refused; if the parser does not support this
		                  // feature, the exception is ignored and parsing proceeds without it.
		                  dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		              } catch (ParserConfigurationException pce) {
		              }
		              DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		              InputSource inputSource= new InputSource();
		              inputSource.setCharacterStream(new StringReader(strRes));
		              Document doc = dBuilder.parse(inputSource);
		              doc.getDocumentElement().normalize();
		
		             //Extracting the node values and storing it in model
		             NodeList nodeLstGen = doc.getElementsByTagName("GeneralAnnouncement");
		             int genLength=nodeLstGen.getLength();
		             ArrayList<GeneralAnnItem> generalAnnItems=new ArrayList<GeneralAnnItem>();
		             for (int s = 0; s < nodeLstGen.getLength(); s++) {
		
		                 Node fstNode = nodeLstGen.item(s);
		
		                 if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		
		                     Element fstElmnt = (Element) fstNode;
		                     GeneralAnnItem generalAnnItem=new GeneralAnnItem();
		
		                     // A missing Subject child makes getNodeValue throw, which stores an
		                     // empty string; a Subject present but empty stores null instead.
		                     try{
		                         String elementSubject=getNodeValue(fstElmnt,"Subject");
		                         generalAnnItem.setMessageSubject(elementSubject);
		                     }catch (Exception e){
		                         try {
		                        	 generalAnnItem.setMessageSubject("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     try{
		                         String elementText=getNodeValue(fstElmnt,"Text");
		                         generalAnnItem.setMessageText(elementText);
		                     }catch (Exception e){
		                         try {
		                        	 generalAnnItem.setMessageText("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     try{
		                         String msgdate=getNodeValue(fstElmnt,"Timestamp");
		                         generalAnnItem.setMessageDate(msgdate);
		                     }catch (Exception e){
		                         try {
		                        	 generalAnnItem.setMessageDate("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     try{
		                         String url = getNodeValue(fstElmnt,"URL");
		                         generalAnnItem.setMessageUrl(url);
		                     }catch (Exception e){
		                         try {
		                        	 generalAnnItem.setMessageUrl("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     generalAnnItems.add(generalAnnItem);
		                 }
		             }
		
		                 //Extracting the node values and storing it in model
		             messagePojo.setGeneralAnnItems(generalAnnItems);
		
		              // Notifications are read the same way as announcements, except that they
		              // have no URL field.
		              NodeList nodeLstNoti = doc.getElementsByTagName("Notification");
		              int notiLength=nodeLstNoti.getLength();
		              ArrayList<NotificationItem> notificationItems=new ArrayList<NotificationItem>();
		              for (int s = 0; s < nodeLstNoti.getLength(); s++) {
		
		                 Node fstNode = nodeLstNoti.item(s);
		
		                 if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		
		                     Element fstElmnt = (Element) fstNode;
		                     NotificationItem notificationItem=new NotificationItem();
		
		
		                     try{
		                         String elementSubject=getNodeValue(fstElmnt,"Subject");
		                         notificationItem.setMessageSubject(elementSubject);
		                     }catch (Exception e){
		                         try {
		                        	 notificationItem.setMessageSubject("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     try{
		                         String elementText=getNodeValue(fstElmnt,"Text");
		                         notificationItem.setMessageText(elementText);
		                     }catch (Exception e){
		                         try {
		                        	 notificationItem.setMessageText("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                     try{
		                         String msgdate=getNodeValue(fstElmnt,"Timestamp");
		                         notificationItem.setMessageDate(msgdate);
		                     }catch (Exception e){
		                         try {
		                        	 notificationItem.setMessageDate("");
		                         } catch (Exception e1) {
		                        	 throw e1;
		                         }
		                     }
		
		                    notificationItems.add(notificationItem);
		                 }
		
		              }
		              messagePojo.setNotificationItems(notificationItems);
		             //Extracting the node values and storing it in model
		
		            NodeList nodeLstCase = doc.getElementsByTagName("Case");
		            int caseLength=nodeLstCase.getLength();
		            ArrayList<CSMsg> csMsgs=new ArrayList<CSMsg>();
		            for (int s = 0; s < caseLength; s++) {
		
		              Node fstNode = nodeLstCase.item(s);
		
		              if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		
		                Element fstElmnt = (Element) fstNode;
		                CSMsg csMsg=new CSMsg();
		                // A new helper is built for each case element; CaseNbr and Category use
		                // its getNodeValue, and the other fields use this class's.
		                UtilMethods util=new UtilMethods();
		
		                //getting the nodeValue
		                try{
		                    // A missing or non-numeric CaseNbr is swallowed, so setRef_no is
		                    // skipped and the CSMsg keeps whatever reference value it was created
		                    // with.
		                    String refNo=util.getNodeValue(fstElmnt, "CaseNbr");
		                    int refNumber=Integer.parseInt(refNo);
		                    csMsg.setRef_no(refNumber);
		                }
		                catch (Exception e) {}
		
		                //getting the nodeValue
		                try{
		                    String category=util.getNodeValue(fstElmnt, "Category");
		                    csMsg.setCategory(category);
		                }
		                catch (Exception e)
		                {
		                	try {
		                		csMsg.setCategory("");
		                	} catch (Exception e1) {
		                		throw e1;
		                	}
		                }
		
		                //getting the priority
		                try{
		                    String priority=getNodeValue(fstElmnt, "Priority");
		                    csMsg.setPriority(priority);
		                }catch (Exception e){
		                	try {
		                		csMsg.setPriority("");
		                	} catch (Exception e1) {
		                		throw e1;
		                	}
		                }
	                    try{
		                    String subject=getNodeValue(fstElmnt, "Subject");
		                    csMsg.setSubject(subject);
		                }catch (Exception e){
		                	try {
		                		csMsg.setSubject("");
		                	} catch (Exception e1) {
		                		throw e1;
		                	}
		                }
		
		                //getting the status
		                try{
		                	String status=getNodeValue(fstElmnt, "Status");
		                	csMsg.setStatus(status);
		                }catch (Exception e){
		                	try {
		                		csMsg.setStatus("");
		                	} catch (Exception e1) {
		                		throw e1;
		                	}
		                }
		
		                //getting the timestamp
		                try{
		                    // Cases take their timestamp from ReportDateTime, not from the
		                    // Timestamp element used by the other two lists.
		                    String timestamp=getNodeValue(fstElmnt, "ReportDateTime");
		                    csMsg.setTimeStamp(timestamp);
		                }catch (Exception e){
		                	try {
		                		csMsg.setTimeStamp("");
		                	} catch (Exception e1) {
		                		throw e1;
		                	}
		                }

		                csMsgs.add(csMsg);
		              }
		            }

		            // The three lists are stored one at a time, so a failure partway through
		            // leaves the earlier lists in MessagePojo even though an error is reported.
		            messagePojo.setCsMsgs(csMsgs);
		            
				    }
				    catch (Exception e) {
				    	// Any parse failure is reported with the generic message, whatever detail
				    	// the exception held.
				    	comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
				    
				    }
	           }
		} else {
			// Execute reports a network failure through the error status, not an exception.
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		return strRes;
	}
	
	@Override
	protected void onPostExecute(String result) {
	    AlertBoxes alertBoxes = new AlertBoxes();
		if (dialog.isShowing())   dialog.dismiss();
		try
		{
			// An error or edit reply, other than the exact no-records texts, is shown through
			// handleEditMsgs. This branch is tested before comErr, so its text wins over errMsg.
			if (strRes != null && ((strRes.contains("<error>") && !strRes.contains("<data><edit>No records exist for this Member Separator</edit></data>")) || 
				(strRes.contains("<edit>") && !strRes.contains("<data><edit>No records exist for the Member Separator</edit></data>")))){
			    UtilMethods utilMethods = new UtilMethods(cntxt);
			    alertBoxes.alertUtil(cntxt, utilMethods.handleEditMsgs (strRes));
			    editShn= true;
		    } else if (comErr) {
		    		alertBoxes.alertUtil(cntxt, errMsg);
					editShn= true;
		    } else{
		    	
		    	// With no handler, a successful run only dismisses the dialog.
		    	if(getCommunicationsHandler!=null){
		    		getCommunicationsHandler.onSuccess();
		    	}
		    }

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	public interface GetCommunicationsHandler{
		public void onSuccess();
	   
	}

	/**
	 * Returns the trimmed text of the first descendant with the given tag; for example, a child "
	 * Hi " gives "Hi". A missing tag throws NullPointerException, and an empty element returns
	 * null.
	 */
	private String getNodeValue(Element fstElmnt,String type)throws NullPointerException{

		Element notificationElement = (Element) fstElmnt.getElementsByTagName(type).item(0);
		NodeList nodes = notificationElement.getChildNodes();

		if (nodes.getLength() > 0){
			return nodes.item(0).getNodeValue().trim();
		}
		else return null;
	}

}
