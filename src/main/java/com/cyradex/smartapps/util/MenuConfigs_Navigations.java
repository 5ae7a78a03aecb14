/*
 * Routes a menu label chosen for one member account to its screen, and decides whether each menu
 * should be shown from app settings and that account's data. getMenuId turns the label into a
 * numeric id, isMenuEnable answers visibility, and navigateToScreen stores the target account
 * position and id, then opens a fragment or activity or starts a background service. For Make
 * Payment, navigateToScreen first validates status and balance and runs the maintenance service;
 * only when its listener reports completion does navigateToPayment check payment rules, build one
 * PayMember and hand off to the card profile call. Account data, settings and payment flags come
 * from shared singletons, and the selected position is written back into several static holders
 * before screens open.
 */
package com.cyradex.smartapps.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.PayByDraft;
import com.cyradex.smartapps.PaymentRedesign;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.UtilityCommunications;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.pojo.BPPMaintenancePojo;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.pojo.PaymentPojo;
import com.cyradex.smartapps.services.AccountProfileServices;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.ViewPledgesService;
import com.cyradex.smartapps.xlarge.PayByDraft_xlarge;
import com.cyradex.smartapps.xlarge.PaymentRedesign_xlarge;
import com.cyradex.smartapps.xlarge.UtilityCommunications_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MenuConfigs_Navigations {
	/**
	 * Replaced on each navigateToScreen call, so later dialogs, intents and listener callbacks use
	 * the most recent caller's context.
	 */
	private Context context;
	private AppSharedPreferences sharedPreferences;
	private AccountDtls accountDtls;
	private AppSettingsPOJO appSettings;
	/**
	 * Set by navigateToScreen and read by the maintenance listener on completion, so it reflects
	 * whichever navigation ran last.
	 */
	private int menuId;
	private PaymentValidator payValidator;
	/**
	 * Index into accountDtls' member list for the account being navigated; every helper below
	 * indexes with it, so it must be in range before they run.
	 */
	private int mbrsepPos;
	/**
	 * Only assigned inside parseBPPResponse; navigateToPayment builds its progress dialog from
	 * that instance.
	 */
	UtilMethods utilMethods;
	private BPPMaintenancePojo bppmaintenancePojo;
	PaymentPojo paymentPojo;
	/**
	 * Only the context comes from the caller; account details, settings and shared preferences are
	 * fetched from their singletons at construction time.
	 */
	public MenuConfigs_Navigations(Context passedContext) {
		this.context = passedContext;
		sharedPreferences = AppSharedPreferences.getSharedPreferences(this.context);
		accountDtls = AccountDtls.getAccountDtls();
		appSettings = AppSettingsPOJO.getAppSetings();
		payValidator = new PaymentValidator();
	}

	/**
	 * Compares against localized string resources, except "View Pledges", which is matched as a
	 * literal; id 19 and id 35 each accept two different labels.
	 */
	public int getMenuId(String menuName) {
		if (menuName.equals(context.getString(R.string.acctInfo)))
			return 2;
		else if (menuName.equals(context.getString(R.string.acctProf))) // Account Profile
			return 3;
		else if (menuName.equals(context.getString(R.string.acctLedger))) // Account Ledger
			return 15;
		else if (menuName.equals(context.getString(R.string.e_noti))) // ENotification
			return 4;
		else if (menuName.equals(context.getString(R.string.bill_hist))) // Bill History
			return 12;
		else if (menuName.equals(context.getString(R.string.make_payment))) // Make Payment
			return 7;
		else if (menuName.equals(context.getString(R.string.auto_pay))) // AutoPay
			return 8;
		else if (menuName.equals(context.getString(R.string.oneTimePayment))) // one time payment
			return 9;
		else if (menuName.equals(context.getString(R.string.pay_by_draft))) // pay by draft
			return 10;
		else if (menuName.equals(context.getString(R.string.paymentArrangements))) // paymentArr
			return 24;
		else if (menuName.equals(context.getString(R.string.paymentProfile))) // paymentProfile
			return 26;
		else if (menuName.equals(context.getString(R.string.payment_hist))) // Payment history
			return 13;
		else if (menuName.equals(context.getString(R.string.arrangemntsList))) // Payment arrangements list
			return 25;
		else if (menuName.equals("View Pledges"))
			return 34;
		else if (menuName.equals(context.getString(R.string.ug_graphs))) // Usage graphs
			return 14;
		else if (menuName.equals(context.getString(R.string.reprtOutage))) // Report Outage
			return 18;
		else if (menuName.equals(context.getString(R.string.alerts)))
			return 17;
		else if (menuName.equals(context.getString(R.string.reading)) || menuName.equals(context.getString(R.string.reading_mobile)))
			return 19;
		else if (menuName.equals(context.getString(R.string.estmt_bill)))
			return 20;
		else if (menuName.equals(context.getString(R.string.lvlzedbillng)))
			return 21;
		else if (menuName.equals(context.getString(R.string.createChangeUserID)))
			return 6;
		else if (menuName.equals(context.getString(R.string.membercommunications_screen_title)) || menuName.equals(context.getString(R.string.utilitycommunications_screen_title))) {
			return 35;
		}

		// Any unlisted label gives -1, which navigateToScreen's switch has no case for, so nothing
		// happens.
		return -1;
	}

	/**
	 * pos indexes accountDtls' member list and is read only for usage graphs, outage, meter
	 * reading and estimate bill; action types without a case are always enabled.
	 */
	public boolean isMenuEnable(String menuName, int pos) {
		MenuActionType menuActionType = MenuActionType.getMenuActionType(menuName);
		switch (menuActionType) {
			case ENotification:
				// The nested checks together require (105 is "E" or 108 is "E"), (e-bill or
				// e-delinquent enabled), (105 is "E" or e-delinquent enabled) and (108 is "E" or
				// e-bill enabled); for example 105 "E" with e-bill enabled passes all four, while
				// 105 "E" with only e-delinquent enabled fails the innermost one.
				if (appSettings.getSecondParm_105().trim().equals("E") || appSettings.getSecondParm_108().equals("E")) {
					if (appSettings.getEBillEnabled() == 1 || appSettings.getEDelinquentEnabled() == 1) {
						if (appSettings.getSecondParm_105().trim().equals("E") || appSettings.getEDelinquentEnabled() == 1) {
							if (appSettings.getSecondParm_108().trim().equals("E") || appSettings.getEBillEnabled() == 1) {
								return true;
							}
						}
					}
				}
				return false;
			case Messages:
				// The Messages screen (NotificationsFragment) is the phone's only.
				return !Data.Account.xlargeScreen;
			case MakePayment:
				// Shown when either card or e-check payment is enabled.
				if (appSettings.getPaymentCCEnabled() == 0 && appSettings.getPaymentECEnabled() == 0)
					return false;
				return true;
			case PayByDraft:
				// With credit cards disabled only bank draft counts; otherwise card draft or bank
				// draft is enough.
				if (!appSettings.getDisableCreditCard()) {
					if (appSettings.getCcDraftEnabled() == 0 && appSettings.getBankDraftEnabled() == 0)
						return false;
				} else {
					if (appSettings.getBankDraftEnabled() == 0)
						return false;
				}
				return true;
			case AutoPay:
				if (appSettings.getAutoPayCCEnabled() == 0 && appSettings.getAutoPayECEnabled() == 0)
					return false;
				return true;
			case OTP:
				if (appSettings.getOneTimePayCCEnabled() == 0 && appSettings.getOneTimePayECEnabled() == 0)
					return false;
				return true;
			case PaymentArr:
				// All three must hold: parameter 14 equals 1, parameter 619 equals 1 and the
				// license check passes.
				if (appSettings.getInt_COOPPARM_14() != 1 || appSettings.getParam619() != 1 || !appSettings.getCheckLicense())
					return false;
				return true;
			case PaymentProfile:
				// Shown if the card profile is both configured and enabled, or the e-check setting
				// and e-check profile are both on.
				if ((appSettings.getCCProfileParamConfg() == 0 || appSettings.getCCProfileEnabled() == 0) && (appSettings.getEcheck() == 0 || appSettings.getECProfileEnabled() == 0)) // check if CC or EC profiles are enabled
					return false;
				return true;
			case ViewArrangements:
				if (appSettings.getInt_COOPPARM_14() != 1)
					return false;
				return true;
			case UsageGraphs:
				// Service type 0 is hidden when usage graphs are off; service types 1 and 2 are
				// hidden unless the GW usage flag equals 1; any other service type is shown.
				if ((appSettings.getUsageGraphsEnabled() == 0 && accountDtls.getMemberList().get(pos).getServType() == 0) || ((accountDtls.getMemberList().get(pos).getServType() == 2 || accountDtls.getMemberList().get(pos).getServType() == 1) && appSettings.getGWUsageEnable() != 1)) {
					return false;
				}
				return true;
			case ReportOutage:
				// Hidden when outages are not required, when the outage flag for the account's
				// service type (0 versus 1 or 2) is off, or when the account status contains
				// INACTIVE, NEW APPLICANT or PREVIOUS ACCOUNT.
				if (appSettings.getOutageRequired() == 0 || (accountDtls.getMemberList().get(pos).getServType() == 0 && appSettings.getEleOutageEnable() != 1) || ((accountDtls.getMemberList().get(pos).getServType() == 2 || accountDtls.getMemberList().get(pos).getServType() == 1) && appSettings.getGWOutageEnable() != 1) ||
						accountDtls.getMemberList().get(pos).getAccStatus().contains("INACTIVE") || accountDtls.getMemberList().get(pos).getAccStatus().contains("NEW APPLICANT") || accountDtls.getMemberList().get(pos).getAccStatus().contains("PREVIOUS ACCOUNT")) {
					return false;
				}
				return true;
			case MeterReading:
				// Requires parameter 19 to be non-zero and a status code whose first letter is 'a'
				// in either case; an empty status code throws StringIndexOutOfBoundsException
				// here.
				if (appSettings.getInt_coopParm_19() == 0 || accountDtls.getMemberList().get(pos).getStatusCode().toLowerCase().charAt(0) != 'a') {
					return false;
				} else {
					return true;
				}
			case EstimateBill:
				// Same rule as meter reading.
				if (appSettings.getInt_coopParm_19() == 0 || accountDtls.getMemberList().get(pos).getStatusCode().toLowerCase().charAt(0) != 'a') {
					return false;
				} else {
					return true;
				}
			case LevelizedBilling:
				// Shown if either levelized or budget billing is enabled.
				if (appSettings.getLevelBlngEnabled() == 0 && appSettings.getBudgetBlngEnabled() == 0) {
					return false;
				}
				return true;
			default:
				return true;
		}
	}

	/**
	 * Overwrites context, mbrsepPos and menuId before dispatching, so the helpers and the
	 * maintenance listener act on this call's account; only ids 7, 3, 10, 34 and 35 have a case,
	 * and every other id, including -1, does nothing.
	 */
	public void navigateToScreen(Context context, String menuName, int mbrsepPos) {
		this.context = context;
		this.mbrsepPos = mbrsepPos;
		this.menuId = getMenuId(menuName);
		switch (menuId) {
			case 7:
				AlertBoxes alertBoxes = new AlertBoxes();
				String error;
				// A non-null result is an error message, shown in an alert, and stops the flow.
				error = payValidator.validatePayment(accountDtls.getMemberList().get(mbrsepPos).getStatusCode(), accountDtls.getMemberList().get(mbrsepPos).getBalance());
				if (error != null) {
					alertBoxes.alertUtil(context, error);
				} else {
					// The payment screen is not opened here; bppMaintenanceListener calls
					// navigateToPayment once the service reports completion, provided menuId is
					// still 7.
					new BPPMaintenanceService(context, "Please wait...", bppMaintenanceListener).execute();
				}
				break;
			case 3:
				// The map already carries position and mbrsep; the method key names the profile
				// request.
				HashMap<String, Object> inputMap = getInputData();
				inputMap.put("method", "GetAccountProfile");
				AccountProfileServices accInfoServices = new AccountProfileServices(context, inputMap, null);
				accInfoServices.execute();
				break;
			case 10:
				// On phones the screen is swapped as a fragment inside MainActivity; on large
				// screens a separate activity starts with the same position and mbrsep extras.
				if (!Data.Account.xlargeScreen) {
					// When this static flag is set, MainActivity is relaunched for the selected
					// account instead of the fragment being swapped.
					if (MainActivity.paybydraft) {
						launchQuickLinkMainActivity();
					} else {
						MainActivity.fragment = new PayByDraft();
						MainActivity.fragment.setArguments(getBundleData());
						MainActivity.arrangeMenu();
					}
				} else {
					Intent intent = new Intent(context, PayByDraft_xlarge.class);
					Bundle bundle = getBundleData();
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;
			case 34:
				new ViewPledgesService(context, getInputData()).execute();
				break;
			case 35:
				if (!Data.Account.xlargeScreen) {
					if (MainActivity.memberCommunicationsFlag) {
						launchQuickLinkMainActivity();
					} else {
						MainActivity.fragment = new UtilityCommunications();
						MainActivity.fragment.setArguments(getBundleData());
						MainActivity.arrangeMenu();
					}
				} else {
					Intent intent = new Intent(context, UtilityCommunications_xlarge.class);
					Bundle bundle = getBundleData();
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
		}
	}

	/**
	 * Copies the position and its member separator into Data.Account, accountDtls and
	 * MainActivity's statics before starting, so the relaunched activity and other screens agree
	 * on the selected account; the same values also travel as extras.
	 */
	private void launchQuickLinkMainActivity() {
		Data.Account.position = mbrsepPos;
		accountDtls.setPosition(mbrsepPos);
		MainActivity.pos = mbrsepPos;
		MainActivity.mbrsep = accountDtls.getMemberList().get(mbrsepPos).getMemberSep();
		Data.Account.membersep = accountDtls.getMemberList().get(mbrsepPos).getMemberSep();

		Intent intent = new Intent(this.context, MainActivity.class);
		intent.putExtra("mbrsep", accountDtls.getMemberList().get(mbrsepPos).getMemberSep());
		intent.putExtra("position", mbrsepPos);
		this.context.startActivity(intent);
	}

	/**
	 * This and getInputData both use the keys "position" and "mbrsep", which executeNavigation
	 * reads back.
	 */
	private Bundle getBundleData() {
		Bundle bundle = new Bundle();
		bundle.putInt("position", mbrsepPos);
		bundle.putString("mbrsep", accountDtls.getMemberList().get(mbrsepPos).getMemberSep());
		return bundle;
	}

	private HashMap<String, Object> getInputData() {
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("position", mbrsepPos);
		inputMap.put("mbrsep", accountDtls.getMemberList().get(mbrsepPos).getMemberSep());
		return inputMap;
	}

	/**
	 * Called from the maintenance listener. After validatePayProcess passes it resets the shared
	 * pay flags and pay member list, marks the payment as single-account, fills one PayMember
	 * whose entered amount is the starting payment value, then asks PaymentCalls for the card
	 * profile with this account's input data.
	 */
	private void navigateToPayment() {
		ProgressDialog progressdialog = utilMethods.getDialog(context, "Payment", "Please wait...", false);
		AlertBoxes alertBoxes = new AlertBoxes();
		String error;
		error = validatePayProcess();
		if (error != null) {
			alertBoxes.alertUtil(context, error);
		} else {
			progressdialog.show();
			PayControlFlags.getPayControlFlags().clearPayControlFlags();
			PayControlFlags payFlags = PayControlFlags.getPayControlFlags();
			payFlags.setFromSinglePay(true);

			PayMembersList.getPayMembersList().clearPayMembers();
			PayMembersList payMembers = PayMembersList.getPayMembersList();
			// Stays 0.0 when the source string is null, empty or fails to parse, since the catch
			// below leaves it untouched.
			double amount = 0.0;
			try {
				// Prepaid (PPM) accounts start from the PPM amount paid, others from the balance;
				// commas are stripped first, so "1,234.50" parses as 1234.5.
				if (accountDtls.getMemberList().get(mbrsepPos).getAccStatus().contains("PPM")) {
					if (accountDtls.getMemberList().get(mbrsepPos).getPPMAmtPaid() != null && !accountDtls.getMemberList().get(mbrsepPos).getPPMAmtPaid().equals("")) {
						amount = Double.parseDouble(accountDtls.getMemberList().get(mbrsepPos).getPPMAmtPaid().replace(",", ""));
					}
				} else {
					if (!accountDtls.getMemberList().get(mbrsepPos).getBalance().isEmpty()) {
						amount = Double.parseDouble(accountDtls.getMemberList().get(mbrsepPos).getBalance().replace(",", ""));
					}
				}
				// A credit balance such as -20.00 becomes 0.0.
				if (amount <= 0)
					amount = 0.0;
			} catch (Exception e) {
			}
			PayMember pay = new PayMember();
			pay.setPayMember(accountDtls.getMemberList().get(mbrsepPos).getMemberSep());
			pay.setAccStatus(accountDtls.getMemberList().get(mbrsepPos).getAccStatus());
			pay.setAccStatusCode(accountDtls.getMemberList().get(mbrsepPos).getStatusCode());
			pay.setBalance(accountDtls.getMemberList().get(mbrsepPos).getBalance().isEmpty() ? 0.0 : Double.parseDouble(accountDtls.getMemberList().get(mbrsepPos).getBalance().replace(",", "")));
			pay.setDm_Balance(accountDtls.getMemberList().get(mbrsepPos).getDm_Balance());
			pay.setDmStatus(accountDtls.getMemberList().get(mbrsepPos).getDmStatus());
			pay.setPPMAmtPaid(accountDtls.getMemberList().get(mbrsepPos).getPPMAmtPaid());
			pay.setCheckCode(accountDtls.getMemberList().get(mbrsepPos).getCheckCode());
			pay.setCcallow(accountDtls.getMemberList().get(mbrsepPos).getCcallow());
			double shareamount = accountDtls.getMemberList().get(mbrsepPos).getShareAmount();
			// The share amount is added only for non-PPM accounts with a positive amount: balance
			// 100.00 with share 5.00 gives 105.00; with a zero balance the share is ignored and
			// the share flag stays off.
			if (shareamount > 0.0 && amount > 0) {
				payFlags.setShareEnable(true);
				pay.setShareAmount(shareamount);
				if (!accountDtls.getMemberList().get(mbrsepPos).getAccStatus().contains("PPM"))
					amount += shareamount;
			}
			// PPM accounts always start with an entered amount of 0, even though amount may hold
			// the PPM paid value.
			if (!accountDtls.getMemberList().get(mbrsepPos).getAccStatus().contains("PPM"))
				pay.setEnteredAmount(amount);
			else
				pay.setEnteredAmount(0);
			ArrayList<PayMember> list = new ArrayList<PayMember>();
			list.add(pay);
			payMembers.setPayMembers(list);
			accountDtls.setPosition(mbrsepPos);
			progressdialog.dismiss();
			// The position was stored on accountDtls just before, so the next screen sees the
			// selected account.
			new PaymentCalls().getCCProfile(context, true, getInputData(), null, false);
		}
	}

	/**
	 * Returns null when payment may proceed, otherwise the message to show; secondary accounts are
	 * refused first, with the member separator prefixed to the message.
	 */
	private String validatePayProcess() {

		if (accountDtls.getMemberList().get(mbrsepPos).getSecondaryAccount()) {
			return accountDtls.getMemberList().get(mbrsepPos).getMemberSep() + ": Transaction not allowed on secondary account.";
		}

		// True when at least one method is usable for this account: e-check is on and the check
		// code is not 1, or cards are not disabled and the card-allow code is not 1.
		if ((appSettings.getEcheck() != 0 && accountDtls.getMemberList().get(mbrsepPos).getCheckCode() != 1) || (!appSettings.getDisableCreditCard() && accountDtls.getMemberList().get(mbrsepPos).getCcallow() != 1)) {
			if (appSettings.getPaymentCCEnabled() == 0 && appSettings.getPaymentECEnabled() == 0) {
				return "Payments are currently not accepted. Please try again later.";
			}
			if (appSettings.getDisableCreditCard() && appSettings.getPaymentECEnabled() == 0) {
				return "Payments are currently not accepted. Please try again later.";
			}
			// E-check is unusable here, so card payments must be enabled.
			if ((appSettings.getEcheck() == 0 || accountDtls.getMemberList().get(mbrsepPos).getCheckCode() == 1) && appSettings.getPaymentCCEnabled() == 0) {
				return "Payments are currently not accepted. Please try again later.";
			}
		} else {
			// Reached when neither method is usable for the account; a globally disabled method
			// gives the general message, otherwise the account's own codes block it.
			if (appSettings.getEcheck() == 0 || appSettings.getDisableCreditCard()) {
				return "Payments are currently not accepted. Please try again later.";
			}
			if (accountDtls.getMemberList().get(mbrsepPos).getCheckCode() == 1 || accountDtls.getMemberList().get(mbrsepPos).getCcallow() == 1) {
				return "Payment cannot be accepted from this account.";
			}
		}
		return null;
	}

	/**
	 * Opens the payment screen for the current mbrsepPos: a separate activity on large screens,
	 * otherwise a relaunch of MainActivity when MainActivity.payment is set, or a PaymentRedesign
	 * fragment.
	 */
	void executeNavigation() {
		HashMap inputMap = getInputData();
		if (Data.Account.xlargeScreen)
		{
			Bundle bundle = new Bundle();
			// Values are read back from the map built by getInputData; position is stored there as
			// an Integer and round-trips through toString and parseInt.
			bundle.putString("mbrsep", inputMap.get("mbrsep").toString());
			bundle.putInt("position", Integer.parseInt(inputMap.get("position").toString()));

			Intent intent = new Intent(context, PaymentRedesign_xlarge.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("mbrsep", inputMap.get("mbrsep").toString());
			bundle.putInt("position", Integer.parseInt(inputMap.get("position").toString()));

			if (MainActivity.payment) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtras(bundle);
				launchQuickLinkActivity(intent);
			} else {
				MainActivity.fragment = new PaymentRedesign();
				MainActivity.fragment.setArguments(bundle);

				// Coming from account info or an invoice payment uses arrangeMenu2, and the
				// account-info flag is then cleared so the next payment uses arrangeMenu.
				if (!AppSettingsPOJO.getAppSetings().isFromAccInfo() && !PayControlFlags.getPayControlFlags().isInvoicePayment()) {
					MainActivity.arrangeMenu();
				} else {
					MainActivity.arrangeMenu2();
					AppSettingsPOJO.getAppSetings().setFromAccInfo(false);
				}
			}
		}
	}

	/**
	 * Does the same syncing as launchQuickLinkMainActivity, but takes the intent from the caller
	 * and reads the position from getInputData, which holds mbrsepPos.
	 */
	private void launchQuickLinkActivity(Intent intent) {
		int position = Integer.parseInt(getInputData().get("position").toString());

		Data.Account.position = position;
		accountDtls.setPosition(position);
		MainActivity.pos = position;
		MainActivity.mbrsep = accountDtls.getMemberList().get(position).getMemberSep();
		Data.Account.membersep = accountDtls.getMemberList().get(position).getMemberSep();

		intent.putExtra("mbrsep", accountDtls.getMemberList().get(position).getMemberSep());
		intent.putExtra("position", position);
		this.context.startActivity(intent);
	}

	/**
	 * parseBPPResponse copies a setting from the service's response into the shared
	 * BPPMaintenancePojo; onBppMaintenanceComplete continues the payment flow.
	 */
	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {
		@Override
		public void parseBPPResponse(String response) {
			try {
				utilMethods = new UtilMethods(context);
				Document doc = null;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Entity references are not expanded while parsing.
				factory.setExpandEntityReferences(false);
				DocumentBuilder db = factory.newDocumentBuilder();
				InputSource inputSource = new InputSource();
				inputSource.setCharacterStream(new StringReader(response));
				// A response that is not well-formed XML throws here and is caught by the outer
				// handler, leaving the SSL flag unchanged.
				doc = db.parse(inputSource);
				doc.getDocumentElement().normalize();
				bppmaintenancePojo = BPPMaintenancePojo.getBPPMaintenancePojo(context);
				try {
					// Boolean.parseBoolean is true only for "true" in any case, and the flag is
					// set only then; any exception while reading the node sets it to false.
					boolean booleanVal = Boolean.parseBoolean(utilMethods.getTheNodeValue(response, "SSLEnabled").trim());
					if (booleanVal) {
						bppmaintenancePojo.setisSSLEnabled(booleanVal);
					}
				} catch (Exception ex) {
					bppmaintenancePojo.setisSSLEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBppMaintenanceComplete() {
			// menuId is read at completion time, so navigateToPayment runs only when the latest
			// navigation was Make Payment.
			if (menuId == 7)
				navigateToPayment();
		}
	};

}
