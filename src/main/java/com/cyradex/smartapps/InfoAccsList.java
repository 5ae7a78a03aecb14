/*
 * Shows the accounts in accountDtls as a checkable list with a running balance total and, when
 * enabled and non-zero, a past-due total, and starts either a full payment or a past-due-only
 * payment. Every per-account flag list here uses the same index as accountDtls.getMemberList(),
 * and pos selects the account whose secondary status and check code gate the whole payment. A pay
 * button sets pastDueFlag and starts BPPMaintenanceService with bppMaintenanceListener. Its
 * completion callback rejects secondary accounts and disabled payment methods, may ask for
 * confirmation, and then calls makePayment. makePayment fills the shared PayControlFlags and
 * PayMembersList singletons and hands off to PaymentCalls.getCCProfile.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.InfoAccsListAdapter;
import com.cyradex.smartapps.dialog.PPMInfoDialog;
import com.cyradex.smartapps.pamentapicalls.PaymentCalls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.MenuActionType;
import com.cyradex.smartapps.util.PayControlFlags;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on fields inherited from AppFragmentManager (accountDtls, appSettings, pos, formatter,
 * currentFragment, currentPage), which must hold usable values before onCreateView runs.
 */
public class InfoAccsList extends AppFragmentManager {

	private View layout_view;
	private ListView accountsList;
	private Button mulPayment, ppmInfo, pastDueInfo;
	private TextView totalbal, toatlPastDueBal;
	private RelativeLayout pastDueLay;
	/**
	 * One flag per member account, at the same index as accountDtls.getMemberList(). loadData
	 * builds it all true and the adapter callback updates it, so every account starts selected.
	 */
	private ArrayList<Boolean> mbrsepCheckList;
	/**
	 * Set by the two pay buttons and read later by the maintenance callback and by makePayment.
	 * makePayment may run from a dialog click after that, so nothing may change this flag in
	 * between.
	 */
	private boolean pastDueFlag = false;
	private Button btnMulPastDuePayment;
	private ArrayList<Boolean> mbrsepPastDueList;

	/**
	 * True only when past due is enabled in settings and calTotalPastdueAmt is non-zero. loadData
	 * decides it, and arrangeUI, initDataUI and the adapter read it.
	 */
	boolean enablePastdue = false;

	private View.OnClickListener mulPaymentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Full-payment mode: the callback then uses the user's checks exactly as they are.
			pastDueFlag = false;
			AppSettingsPOJO.getAppSetings().setFromAccInfo(true);
			// Passes bppMaintenanceListener, whose onBppMaintenanceComplete holds all the payment
			// checks.
			new BPPMaintenanceService(getActivity(), "Please wait...",
					bppMaintenanceListener).execute(new String[0]);
		}
	};

	private View.OnClickListener pastDueMulPaymentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Past-due mode: the callback and makePayment then rebuild the selection from each
			// account's past due and due date.
			pastDueFlag = true;
			AppSettingsPOJO.getAppSetings().setFromAccInfo(true);
			new BPPMaintenanceService(getActivity(), "Please wait...",
					bppMaintenanceListener).execute(new String[0]);
		}
	};

	private View.OnClickListener ppmInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Hands over the check list field itself, not a copy made here, so the dialog gets the
			// current selection.
			DialogFragment newFragment = PPMInfoDialog.newInstance(
					mbrsepCheckList, -1);
			newFragment.setCancelable(false);
			newFragment.show(getActivity().getSupportFragmentManager(),
					"dialog");

		}
	};

	private View.OnClickListener pastDueInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertBoxes alertBoxes = new AlertBoxes();
			alertBoxes.showPastDueMesage(getActivity());
		}
	};

	private InfoAccsListAdapter.AccListCheckChangeListener accListCheckChangeListener = new InfoAccsListAdapter.AccListCheckChangeListener() {

		@Override
		public void onAccListCheckChange(int position, boolean isChecked) {
			// The adapter was built with this same list object, so position indexes both the row
			// and the member. After the update, the total and the PPM button are recomputed so
			// they follow the selection.
			mbrsepCheckList.set(position, isChecked);
			totalbal.setText(formatter.format(calTotalBalanceAmt()));
			ppmInfo.setVisibility(getPPMInfoVisibility());
		}
	};

	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {

		@Override
		public void parseBPPResponse(String result) {
		}

		@Override
		public void onBppMaintenanceComplete() {
			final AlertBoxes alert = new AlertBoxes();
			StringBuffer ccs = new StringBuffer();
			ArrayList<Boolean> mbrsepCheckListClone = new ArrayList<Boolean>();

			// In past-due mode a copy is made so the user's flags stay untouched. Every entry is
			// then overwritten from the account data, so an unchecked account can be included and
			// a checked one dropped. Example: past due "1,250.00" with a non-empty due date gives
			// true. Past due "-12.00" or "0.00", or due date "-------", gives false.
			if (pastDueFlag) {
				mbrsepCheckListClone = (ArrayList<Boolean>) mbrsepCheckList
						.clone();
				for (int i = 0; i < mbrsepCheckListClone.size(); i++) {
					double pastDuees = 0;
					// A value containing "-" counts as nothing due and is never parsed, because of
					// the short-circuit. Otherwise commas are stripped before parsing, and a
					// non-numeric value throws NumberFormatException.
					if ((accountDtls.getMemberList().get(i).getPastDue()
							.contains("-"))
							|| Double.parseDouble(accountDtls.getMemberList()
									.get(i).getPastDue().replace(",", "")) <= 0) {
						pastDuees = pastDuees + 0;
					} else {
						pastDuees = pastDuees
								+ Double.parseDouble(accountDtls
										.getMemberList().get(i).getPastDue()
										.replace(",", ""));
					}

					if (pastDuees <= 0) {
						mbrsepCheckListClone.set(i, false);
					} 
					else {
						if (accountDtls.getMemberList().get(i).getDueDate() != null
								&& !accountDtls.getMemberList().get(i)
										.getDueDate().isEmpty()
								&& !accountDtls.getMemberList().get(i)
										.getDueDate()
										.equalsIgnoreCase("-------"))
							mbrsepCheckListClone.set(i, true);
						else
							mbrsepCheckListClone.set(i, false);
					}
				}
			} else
				mbrsepCheckListClone = mbrsepCheckList;

			// Numbers the selected secondary accounts 1, 2, ... for the alert text. Each line ends
			// in a newline so the closing sentence follows directly.
			int k = 0;
			for (int i = 0; i < mbrsepCheckListClone.size(); i++) {
				if (mbrsepCheckListClone.get(i)) {
					if (accountDtls.getMemberList().get(i).getSecondaryAccount()) {
						k++;
						ccs.append(k
								+ ". "
								+ accountDtls.getMemberList().get(i)
										.getMemberSep().trim() + "\n");
					}
				}
			}
			// The account at pos is checked first and blocks payment even when it is not selected.
			// Only after that are other selected secondary accounts reported.
			if (accountDtls.getMemberList().get(pos).getSecondaryAccount()) {
				alert.alertUtil(
						getActivity(),
						accountDtls.getMemberList().get(pos)
								.getMemberSep()
								+ ": Transaction not allowed on secondary account.");
				return;
			} else if (!ccs.toString().isEmpty()) {
				alert.alertUtil(
						getActivity(),
						"Transaction not allowed on secondary account(s) :\n"
								+ ccs.toString()
								+ "Please click OK and uncheck the above listed account(s).");
				return;
			} else if (appSettings.getEcheck() == 0
					&& appSettings.getDisableCreditCard()) // To disable both CC and echeck payments
			{
				alert.alertUtil(getActivity(), "Payments are currently not accepted. Please try again later.");
				return;
			} else if (accountDtls.getMemberList().get(pos)
					.getCheckCode() == 1
					&& appSettings.getDisableCreditCard()) // E-check not allowed for this member and cards disabled
			{
				alert.alertUtil(getActivity(), "Payments are currently not accepted from this account.");
				return;
			}

			// No usable payment gateway left for this payment
			if((appSettings.getPaymentCCEnabled() == 0 && appSettings.getPaymentECEnabled() == 0) ||
					(appSettings.getDisableCreditCard() && appSettings.getPaymentECEnabled() == 0) ||
						(((appSettings.getEcheck() == 0 || accountDtls.getMemberList().get(pos).getCheckCode() == 1) && appSettings.getPaymentCCEnabled() == 0))) 
			{
       		// Example: PaymentCCEnabled 0, PaymentECEnabled 1 and getEcheck() 0 match the third
       		// clause, so no method remains to pay with.
       		alert.alertUtil(getActivity(), "Payments are currently not accepted. Please try again later.");
       		return;
			}
			
			else {

				// Lists selected accounts with check code 1, but only when both the e-check
				// gateway and e-check are on. These accounts appear under the message that checks
				// are not allowed.
				StringBuffer echks = new StringBuffer();
				if (appSettings.getPaymentECEnabled() == 1
						&& appSettings.getEcheck() == 1) {
					int i, j = 0;
					for (i = 0, j = 0; i < mbrsepCheckListClone.size(); i++) {
						if (mbrsepCheckListClone.get(i)) {
							if (accountDtls.getMemberList().get(i)
									.getCheckCode() == 1) {
								j++;
								echks.append(j
										+ ". "
										+ accountDtls.getMemberList().get(i)
												.getMemberSep() + "\n");
							}
						}
					}
				}

				// ccs held the secondary accounts, which must be empty to reach this point. It now
				// lists selected accounts whose getCcallow() is 1, but only when cards are usable.
				// These accounts appear under the message that cards are not allowed.
				ccs = new StringBuffer();
				if (appSettings.getPaymentCCEnabled() == 1
						&& !appSettings.getDisableCreditCard()) {
					int i, j = 0;
					for (i = 0, j = 0; i < mbrsepCheckListClone.size(); i++) {
						if (mbrsepCheckListClone.get(i)) {
							if (accountDtls.getMemberList().get(i).getCcallow() == 1) {
								j++;
								ccs.append(j
										+ ". "
										+ accountDtls.getMemberList().get(i)
												.getMemberSep() + "\n");
							}
						}
					}
				}

				// With entries in both lists, no method remains, so only an alert is shown. With
				// one list, the other method is offered in a non-cancelable dialog, unless that
				// method is switched off. Its OK button calls makePayment and Cancel does nothing.
				// Example: three accounts selected, the second with check code 1, no card limits:
				// echks is "1. <member>\n", ccs is empty, and the e-check dialog offers card
				// payment.
				if (!ccs.toString().trim().isEmpty()
						&& !echks.toString().trim().isEmpty()) {
					alert.alertUtil(
							getActivity(),
							"Payments are currently not accepted from this account(s).");
				} else if (!ccs.toString().trim().isEmpty()) {
					// With e-check off there is no fallback, so the user can only uncheck the
					// listed accounts.
					if (appSettings.getEcheck() == 0) {
						alert.alertUtil(
								getActivity(),
								"Credit-Card: Cards are not allowed for account(s) :\n"
										+ ccs.toString()
										+ "Please click OK and uncheck the above listed account(s).");
					} else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Credit-Card: Cards are not allowed for account(s):\n"
								+ ccs.toString()+ "Please click Cancel and uncheck the above listed account(s) or click OK to proceed with E-check payment.");
						alertDialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) 
									{
									 makePayment();
									}
								});
						alertDialog.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) 
									{}
								});
						alertDialog.show();
					}
				} else if (!echks.toString().trim().isEmpty()) {
					// With cards disabled there is no fallback to cards either.
					if (appSettings.getDisableCreditCard()) {
						alert.alertUtil(
								getActivity(),
								"E-check: Checks are not allowed for account(s) :\n"
										+ echks.toString()
										+ "Please click OK and uncheck the above listed account(s).");
					} 
					else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setCancelable(false);
						alertDialog.setMessage("E-Check: Checks are not allowed for account(s):\n"
										+echks.toString()+ "Please click Cancel and uncheck the above listed account(s) or click OK to proceed with Credit Card payment.");
						alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() 
								{
							    public void onClick(DialogInterface dialog, int which)
							    {
							     makePayment();
							    }
						        });
						alertDialog.setNeutralButton("Cancel",new DialogInterface.OnClickListener() 
							{
							   public void onClick(DialogInterface dialog,	int which) {
							   }
							});
						alertDialog.show();
					}
				} else {
					// No selected account is restricted, so payment starts at once.
					makePayment();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		currentFragment = this;
		currentPage = "Account Info";
		Data.Account.currentActivity = 2;
		super.onCreateView(inflater, container, savedInstanceState);
		// layout_view is stored before initReferences because getView() falls back to it while the
		// fragment's own view is still null.
		layout_view = inflater.inflate(R.layout.info_accs_list, container,
				false);
		// Order matters. Views come first because calTotalBalanceAmt sets mulPayment's visibility.
		// loadData comes before arrangeUI and initDataUI, which read mbrsepCheckList and
		// enablePastdue.
		initReferences();
		loadData();
		arrangeUI();
		initDataUI();
		setListeners();
		setData();

		return layout_view;
	}

	private void initReferences() {
		accountsList = (ListView) getView().findViewById(R.id.accountsList);
		mulPayment = (Button) getView().findViewById(R.id.mulPayment);
		ppmInfo = (Button) getView().findViewById(R.id.ppmInfo);
		pastDueInfo = (Button) getView().findViewById(R.id.pastDueInfo);
		totalbal = (TextView) getView().findViewById(R.id.totalbal);
		toatlPastDueBal = (TextView) getView().findViewById(R.id.toatlPastDueBal);
		pastDueLay = (RelativeLayout) getView().findViewById(R.id.pastDueLay);
		btnMulPastDuePayment = (Button) getView().findViewById(R.id.mulPastDuePayment);
		
	}

	private void arrangeUI() {
		
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if(!appSettings.isShowPastDuePayNow())
			btnMulPastDuePayment.setVisibility(View.INVISIBLE);
		
		
		if (appSettings.getPastDueEnbld() == 0) {
			pastDueLay.setVisibility(View.GONE);
		}

		// A secondary account at pos cannot start a full payment. The past-due button is not
		// disabled here, but the callback rejects this case anyway.
		if (accountDtls.getMemberList().get(pos).getSecondaryAccount()) {
			mulPayment.setEnabled(false);
		}

		if (enablePastdue && Data.Account.xlargeScreen) {
			TextView pastduelbl = (TextView) getView().findViewById(R.id.pastdue_bal);
			pastduelbl.setVisibility(TextView.VISIBLE);
		}

		// Later visibility changes in calTotalBalanceAmt touch only visibility, so buttons
		// disabled here stay disabled.
		if (!Menus.getActiveMenu(MenuActionType.MakePayment.toString())) {
			mulPayment.setEnabled(false);
			btnMulPastDuePayment.setEnabled(false);
		}

		// Runs after loadData, so at this point every account counts as checked.
		ppmInfo.setVisibility(getPPMInfoVisibility());
	}

	private void initDataUI() {
		// The adapter receives the same list object that accListCheckChangeListener updates.
		accountsList.setAdapter(new InfoAccsListAdapter(getActivity(),
				enablePastdue, accListCheckChangeListener, mbrsepCheckList));
		accountsList.setCacheColorHint(Color.TRANSPARENT);
		totalbal.setText(formatter.format(calTotalBalanceAmt()));

		// When past due is off, the whole past-due area is hidden, whatever arrangeUI did to it.
		if (enablePastdue == true) {
			toatlPastDueBal.setText(formatter.format(calTotalPastdueAmt()));
		} else {
			pastDueLay.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		
		// All accounts start checked, so the first total covers every account.
		int accCount = accountDtls.getMemberList().size();
		mbrsepCheckList = new ArrayList<Boolean>(accCount);
		for (int i = 0; i < accCount; i++)
			mbrsepCheckList.add(true);

		// enable pastdue only if enabled in app settings and some amount is past due
		if (appSettings.getPastDueEnbld() != 0 && calTotalPastdueAmt() != 0) {
			enablePastdue = true;
		} else {
			enablePastdue = false;
		}
	}

	private void setListeners() {
		mulPayment.setOnClickListener(mulPaymentListener);
		ppmInfo.setOnClickListener(ppmInfoListener);
		pastDueInfo.setOnClickListener(pastDueInfoListener);
		btnMulPastDuePayment.setOnClickListener(pastDueMulPaymentListener);
	}

	@Override
	public View getView() {
		View v = super.getView();
		if (v == null)
			return layout_view;
		else
			return v;
	}

	/**
	 * Counts checked accounts whose SEDCPPM is 1, whose PPM label is non-empty and whose PPM
	 * amount paid is above zero. A single such account shows the PPM button. When present, SEDCPPM
	 * and the amount must be numeric or parsing throws. Example: one checked account with SEDCPPM
	 * "1", amount "45.00" and a label gives VISIBLE, and unchecking it gives GONE.
	 */
	private int getPPMInfoVisibility() {
		int c = 0;
		for (int i = 0; i < accountDtls.getMemberList().size(); i++) {
			if (accountDtls.getMemberList().get(i).getSEDCPPM() != null
					&& Integer.parseInt(accountDtls.getMemberList().get(i)
							.getSEDCPPM()) == 1
					&& accountDtls.getMemberList().get(i).getPPMAmtPaid() != null
					&& !accountDtls.getMemberList().get(i).getPPMAmtPaid()
							.equals("")
					&& accountDtls.getMemberList().get(i).getPPMPaymentLabel() != null
					&& !accountDtls.getMemberList().get(i)
							.getPPMPaymentLabel().equals("")
					&& Double.parseDouble(accountDtls.getMemberList().get(i)
							.getPPMAmtPaid().replace(",", "")) > 0) {
				if (mbrsepCheckList.get(i)) {
					c++;
				}
			}
		}
		if (c == 0) {
			return View.GONE;
		} else if (c > 0) {
			return View.VISIBLE;
		} else {
			return View.VISIBLE;
		}
	}

	/**
	 * Sums past due over all accounts, whatever their checks. It skips values containing "-",
	 * values at or below zero and accounts whose status contains "PPM". Example: "1,250.50" and
	 * "-20.00" give 1250.50.
	 */
	private double calTotalPastdueAmt() {
		int accListCount = accountDtls.getMemberList().size();
		double pastDues = 0;
		for (int i = 0; i < accListCount; i++) {

			if (((accountDtls.getMemberList().get(i).getPastDue()
					.contains("-")) || Double.parseDouble(accountDtls
					.getMemberList().get(i).getPastDue().replace(",", "")) <= 0)
					|| accountDtls.getMemberList().get(i).getAccStatus()
							.contains("PPM"))
				pastDues = pastDues + 0;
			else
				pastDues = pastDues
						+ Double.parseDouble(accountDtls.getMemberList()
								.get(i).getPastDue().replace(",", ""));
		}
		return pastDues;
	}

	/**
	 * Sums only checked accounts. PPM accounts count their PPM amount paid, falling back to the
	 * balance when that is empty, and other accounts count their balance. Example: "100.00" and
	 * "-30.00" give 70.00, while "-50.00" alone gives 0 after clamping.
	 */
	private double calTotalBalanceAmt() {
		double acctBalance = 0;
		double totalBalance = 0;
		int accListCount = accountDtls.getMemberList().size();
		for (int i = 0; i < accListCount; i++) {
			if (mbrsepCheckList.get(i)) {

				// An empty or non-numeric balance counts as 0, as in makePayment.
				try {
					if (!accountDtls.getMemberList().get(i).getAccStatus()
							.contains("PPM")) {
						acctBalance = Double.parseDouble(accountDtls
								.getMemberList().get(i).getBalance()
								.replace(",", ""));
					} else {
						if (accountDtls.getMemberList().get(i).getPPMAmtPaid() != null
								&& !accountDtls.getMemberList().get(i)
										.getPPMAmtPaid().equals("")) {
							acctBalance = Double.parseDouble(accountDtls
									.getMemberList().get(i).getPPMAmtPaid()
									.replace(",", ""));
						} else {
							acctBalance = Double.parseDouble(accountDtls
									.getMemberList().get(i).getBalance()
									.replace(",", ""));
						}
					}
				} catch (Exception e) {
					acctBalance = 0;
				}
				totalBalance += acctBalance;
			}
		}

		if (totalBalance < 0) {
			totalBalance = 0;
		}

		// Side effect: the full-payment button is shown only while at least one account is
		// checked, so every recompute of the total also updates it.
		if (mbrsepCheckList.contains(true)) {
			mulPayment.setVisibility(View.VISIBLE);
		} else
			mulPayment.setVisibility(View.GONE);
		return totalBalance;
	}

	/**
	 * Builds a PayMember for each account to be paid and stores them in the shared singletons,
	 * with the mode and share flags, before requesting the card profile.
	 */
	private void makePayment() {
		// Clearing both singletons first keeps members from an earlier attempt out of this
		// payment.
		PayControlFlags.getPayControlFlags().clearPayControlFlags();
		PayControlFlags payFlags = PayControlFlags.getPayControlFlags();
		PayMembersList.getPayMembersList().clearPayMembers();
		PayMembersList payList = PayMembersList.getPayMembersList();
		ArrayList<PayMember> payMembers = new ArrayList<PayMember>();

		ArrayList<Boolean> mbrsepCheckListClone = new ArrayList<Boolean>();

		// The past-due selection is rebuilt here with the same rules as the maintenance callback,
		// so this method does not depend on the callback's local copy.
		if (pastDueFlag) {
			mbrsepCheckListClone = (ArrayList<Boolean>) mbrsepCheckList.clone();
			for (int i = 0; i < mbrsepCheckListClone.size(); i++) {
				double pastDuees = 0;
				if ((accountDtls.getMemberList().get(i).getPastDue()
						.contains("-"))
						|| Double.parseDouble(accountDtls.getMemberList()
								.get(i).getPastDue().replace(",", "")) <= 0) {
					pastDuees = pastDuees + 0;
				} else {
					pastDuees = pastDuees
							+ Double.parseDouble(accountDtls.getMemberList()
									.get(i).getPastDue().replace(",", ""));
				}

				if (pastDuees <= 0) {
					mbrsepCheckListClone.set(i, false);
				} 
				else {
					if (accountDtls.getMemberList().get(i).getDueDate() != null
							&& !accountDtls.getMemberList().get(i).getDueDate().isEmpty()
							&& !accountDtls.getMemberList().get(i).getDueDate().equalsIgnoreCase("-------"))
						mbrsepCheckListClone.set(i, true);
					else
						mbrsepCheckListClone.set(i, false);
				}
			}
		} else
			mbrsepCheckListClone = mbrsepCheckList;

		// The amount to pay: PPM accounts use their PPM amount paid and other accounts their
		// balance. Empty, negative or unparsable values become 0.
		double balance = 0;
		boolean shareEnable = false;

		for (int i = 0; i < mbrsepCheckListClone.size(); i++) {
			if (mbrsepCheckListClone.get(i)) {

				try {
					if (accountDtls.getMemberList().get(i).getAccStatus()
							.contains("PPM")) {
						if (accountDtls.getMemberList().get(i).getPPMAmtPaid() != null
								&& !accountDtls.getMemberList().get(i)
										.getPPMAmtPaid().equals("")) {
							balance = Double.parseDouble(accountDtls
									.getMemberList().get(i).getPPMAmtPaid()
									.replace(",", ""));
						} else
							balance = 0;

					} else {
						if (!accountDtls.getMemberList().get(i).getBalance()
								.isEmpty()) {
							balance = Double.parseDouble(accountDtls
									.getMemberList().get(i).getBalance()
									.replace(",", ""));
						} else
							balance = 0;
					}
					if (balance <= 0)
						balance = 0;
				} catch (Exception e) {
					balance = 0;
				}

				PayMember pm = new PayMember();
				pm.setPayMember(accountDtls.getMemberList().get(i)
						.getMemberSep());

				pm.setAccStatus(accountDtls.getMemberList().get(i)
						.getAccStatus());
				pm.setAccStatusCode(accountDtls.getMemberList().get(i)
						.getStatusCode());
				// An empty or non-numeric balance is recorded as 0, as the block above does.
				try {
					// Unlike the payable balance above, the recorded balance keeps a negative
					// value as parsed.
					pm.setBalance(Double.parseDouble(accountDtls
							.getMemberList().get(i).getBalance()
							.replace(",", "")));
				} catch (Exception e) {
					pm.setBalance(0.0);
				}
				pm.setDm_Balance(accountDtls.getMemberList().get(i)
						.getDm_Balance());
				pm.setDmStatus(accountDtls.getMemberList().get(i).getDmStatus());
				pm.setPPMAmtPaid(accountDtls.getMemberList().get(i)
						.getPPMAmtPaid());
				pm.setCheckCode(accountDtls.getMemberList().get(i)
						.getCheckCode());
				pm.setCcallow(accountDtls.getMemberList().get(i).getCcallow());

				// The share is added only for non-PPM accounts with something to pay. Example:
				// balance "1,200.00" and share 25.0 give an entered amount of 1225.0. With balance
				// "0.00" the share is ignored, and this account does not set shareEnable.
				double share = accountDtls.getMemberList().get(i)
						.getShareAmount();
				if (share > 0 && balance > 0
						&& !accountDtls.getMemberList().get(i).getAccStatus().contains("PPM")) {
					balance = balance + share;
					pm.setShareAmount(share);
					shareEnable = true;
				}
				// PPM accounts start with an entered amount of 0.
				if (!accountDtls.getMemberList().get(i).getAccStatus()
						.contains("PPM")) {
					pm.setEnteredAmount(balance);
				} else
					pm.setEnteredAmount(0);

				// In past-due mode the entered amount is replaced by the past due, and accounts
				// with nothing past due are left out of payMembers. Example: 1225.0 from the share
				// step with past due "300.00" and a valid due date gives 300.0 as both the entered
				// amount and the past due.
				if (pastDueFlag) {
					double pastDueAmt = 0;
					if ((accountDtls.getMemberList().get(i).getPastDue()
							.contains("-"))
							|| Double.parseDouble(accountDtls.getMemberList()
									.get(i).getPastDue().replace(",", "")) <= 0) {
						pastDueAmt = pastDueAmt + 0;
					} else
						pastDueAmt = pastDueAmt
								+ Double.parseDouble(accountDtls
										.getMemberList().get(i).getPastDue()
										.replace(",", ""));

					if (pastDueAmt > 0) {
						if (accountDtls.getMemberList().get(i).getDueDate() != null
								&& !accountDtls.getMemberList().get(i)
										.getDueDate().isEmpty()
								&& !accountDtls.getMemberList().get(i)
										.getDueDate()
										.equalsIgnoreCase("-------"))
							pm.setEnteredAmount(pastDueAmt);
						else
							pm.setEnteredAmount(0);
						
						pm.setPastDue(pastDueAmt);
						payMembers.add(pm);
					}
				} else
					payMembers.add(pm);
			}
		}

		payFlags.setShareEnable(shareEnable);
		payFlags.setPastDueFlg(pastDueFlag);
		payList.setPayMembers(payMembers);
		HashMap<String, Object> responseMap = new HashMap<String, Object>();
		// The map holds the position and getMemberSep() value of the account at pos, not of the
		// paid accounts.
		responseMap.put("position", pos);
		responseMap.put("mbrsep",
				accountDtls.getMemberList().get(pos).getMemberSep());

		// The flags and member list must already be stored, as they are above, when this hand-off
		// runs.
		new PaymentCalls().getCCProfile(getActivity(), true, responseMap, null,
				false);
	}

	private void setData() {
	}

}
