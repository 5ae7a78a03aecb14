/*
 * Translates integer screen codes into activity classes, with one table for standard screens and
 * one for the xlarge package. Each method returns null for a code it has no case for, so callers
 * must handle null. The two tables cover different codes: both map -1 to Splash, only the standard
 * table has 33, and only the xlarge table has 9, 15 and 35. Code 6, which CountTimer tests against
 * Data.Account.currentActivity, appears in neither table.
 */
package com.cyradex.smartapps.actvtmangngservs;

public class FindCurrentActivity {
	
	@SuppressWarnings("rawtypes")
	public static Class findcurrentActivity(int value){
		
		Class newClass = null;
		
		// Case order does not matter; each code appears once, and every break stops fall-through
		// into the next assignment.
		switch(value){
		
		case -1 : newClass = com.cyradex.smartapps.Splash.class;
	              break;
		case 0 : newClass = com.cyradex.smartapps.Login.class;
	              break;
		case 1 : newClass = com.cyradex.smartapps.AccList.class;
	              break;
		case 2 : newClass = com.cyradex.smartapps.AccountInfo.class;
                  break;
		case 3 : newClass = com.cyradex.smartapps.AccountProfile.class;
	              break;
		case 7 : newClass = com.cyradex.smartapps.PaymentRedesign.class;
	             break;
		case 8 : newClass = com.cyradex.smartapps.AutoPay.class;
	             break;
		case 25 : newClass = com.cyradex.smartapps.Arrangements.class;
				 break;
		case 10 : newClass = com.cyradex.smartapps.PayByDraft.class;
	             break;
		case 26 : newClass = com.cyradex.smartapps.PaymentProfile.class;
	             break;
		case 4 : newClass = com.cyradex.smartapps.ENotificationTab.class;
		         break;     
		case 12 : newClass = com.cyradex.smartapps.ViewMyBill.class;
		          break;
		case 13 : newClass = com.cyradex.smartapps.PaymentHistory.class;
		          break;
		case 14 : newClass = com.cyradex.smartapps.UsageGraphs.class;
		           break;
		case 18 : newClass = com.cyradex.smartapps.ReportOutage.class;
		           break;  
		case 17 : newClass = com.cyradex.smartapps.MyAlert.class;
		            break;
		case 19 : newClass = com.cyradex.smartapps.MeterRead.class;
		            break;
		case 20 : newClass = com.cyradex.smartapps.EstimateBill.class;
		            break;
		case 21 : newClass = com.cyradex.smartapps.LevelizedBillingTab.class;
		            break;
		case 33 : newClass = com.cyradex.smartapps.Notifications.class;
		            break;
		}
		
		return newClass;
	}
	
	@SuppressWarnings("rawtypes")
	public static Class findcurrentActivity_xlarge(int value){
		
		Class newClass = null;
                
		switch(value){
		   
		    case -1 : newClass = com.cyradex.smartapps.Splash.class;
	                  break;
			case 0 : newClass = com.cyradex.smartapps.xlarge.Login_xlarge.class;
		          break;
		    case 1 : newClass = com.cyradex.smartapps.xlarge.AccList_xlarge.class;
		              break;
		    case 2 : newClass = com.cyradex.smartapps.xlarge.AccountInfo_xlarge.class;
	                  break;
		    case 3 : newClass = com.cyradex.smartapps.xlarge.AccountProfile_xlarge.class;
		              break;
		    case 7 : newClass = com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge.class;
		             break;
		    case 8 : newClass = com.cyradex.smartapps.xlarge.AutoPay_xlarge.class;
		             break;
					case 9 : newClass = com.cyradex.smartapps.xlarge.OneTimePay_xlarge.class;
					break;
		    case 25 : newClass = com.cyradex.smartapps.xlarge.Arrangements_xlarge.class;
					 break;
		    case 10 : newClass = com.cyradex.smartapps.xlarge.PayByDraft_xlarge.class;
		             break;
		    case 26 : newClass = com.cyradex.smartapps.xlarge.PaymentProfile_xlarge.class;
		             break;
		    case 4 : newClass = com.cyradex.smartapps.xlarge.ENotificationTab_xlarge.class;
			         break;     
			case 12 : newClass = com.cyradex.smartapps.xlarge.ViewMyBill_xlarge.class;
							  break;
			case 13 : newClass = com.cyradex.smartapps.xlarge.PaymentHistory_xlarge.class;
							  break;
			case 14 : newClass = com.cyradex.smartapps.xlarge.UsageGraphs_xlarge.class;
			           break;
			case 18 : newClass = com.cyradex.smartapps.xlarge.ReportOutage_xlarge.class;
			           break;  
			case 17 : newClass = com.cyradex.smartapps.xlarge.MyAlert_xlarge.class;
			            break;
			case 19 : newClass = com.cyradex.smartapps.xlarge.MeterRead_xlarge.class;
			            break;
			case 20 : newClass = com.cyradex.smartapps.xlarge.EstimateBill_xlarge.class;
			            break;
			case 21 : newClass = com.cyradex.smartapps.xlarge.LevelizedBillingTab_xlarge.class;
			            break;
					case 15 : newClass = com.cyradex.smartapps.xlarge.Account_Ledger_xlarge.class;
					break;        
					case 35 : newClass = com.cyradex.smartapps.xlarge.UtilityCommunications_xlarge.class;
						            break; 
			}
		    
		return newClass;
	}

}
