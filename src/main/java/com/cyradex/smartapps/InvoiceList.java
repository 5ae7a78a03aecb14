/*
 * Shows the invoices of the account member at pos as a checkable list, keeps a total of the
 * checked amounts and starts a payment for them. onCreateView requests the GetInvoices service.
 * When that finishes, the loaded InvoiceListData and a Boolean list, every entry true, feed the
 * adapter and the total. Toggling a row updates that Boolean list and the total. The pay button
 * runs BPPMaintenanceService, and its completion checks the checked invoices against the e-check
 * and credit-card settings. It then shows an alert, asks for confirmation, or fills the
 * PayControlFlags and PayMembersList singletons and fetches payment profiles.
 */
package com.cyradex.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyradex.smartapps.ServiceListeners.InvoiceListServiceListener;
import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.adapters.InvoiceListAdapter;
import com.cyradex.smartapps.pojo.InvoiceListData;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.services.BPPMaintenanceService;
import com.cyradex.smartapps.services.GetPaymentProfiles;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.util.PayControlFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceList extends AppFragmentManager {

	private InvoiceListData invoiceListData;

	private View layout_view;

	private ListView invoiceList;
	private TextView totalInvoiceAmt;
	private Button mulInvoicePayment;

	/**
	 * Selection state, index-aligned with invoiceListData.getInvoiceList(): entry i tells whether
	 * invoice i is checked. It is built only in onGetInvoiceComplete, so its size matches the list
	 * loaded there.
	 */
	private ArrayList<Boolean> invoiceCheckList;

	private View.OnClickListener mulInvoicePayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The payment checks run only after this service reports completion through
			// bppMaintenanceListener.
			new BPPMaintenanceService(getActivity(), "Please wait...",
					bppMaintenanceListener).execute();
		}

	};

	private InvoiceListAdapter.InvoiceCheckListChangeListener invoiceCheckListChangeListener = new InvoiceListAdapter.InvoiceCheckListChangeListener() {

		@Override
		public void onInvoiceCheckListChange(int itemIndex,
				boolean myIsSelected) {
			invoiceCheckList.set(itemIndex, myIsSelected);
			// The total is recomputed over all rows, not adjusted by one amount, so it always
			// matches the current selection.
			totalInvoiceAmt.setText(formatter.format(calTotalInvoiceAmt()));
		}

	};

	private InvoiceListServiceListener.InvoiceDataCompleteListener invoiceDataListener = new InvoiceListServiceListener.InvoiceDataCompleteListener() {
		public void onGetInvoiceComplete() {

			// Reads the invoice data the service just stored, so the check list below is sized to
			// exactly the loaded invoices.
			invoiceListData = InvoiceListData.getInvoiceListData(getActivity());
			final int invoiceListSize = invoiceListData.getInvoiceList().size();

			// making all list item checked by default
			invoiceCheckList = new ArrayList<Boolean>(invoiceListSize);
			for (int i = 0; i < invoiceListSize; i++) {
				invoiceCheckList.add(true);
			}

			// setData runs only after invoiceCheckList exists, because calTotalInvoiceAmt indexes
			// into it.
			setData();
		};
	};

	private BPPMaintenanceService.BPPMaintenanceListener bppMaintenanceListener = new BPPMaintenanceService.BPPMaintenanceListener() {

		@Override
		public void parseBPPResponse(String result) {
			// do nothing...
		}

		@Override
		public void onBppMaintenanceComplete() {
			final AlertBoxes alertBoxes = new AlertBoxes();
			// one running count numbers both lists
			int eCheckErrorCount = 0;
			// E-check and credit-card problems are collected separately, so the branches below can
			// tell which payment method each listed invoice blocks.
			final StringBuffer eCheckErrorMsg = new StringBuffer();
			final StringBuffer ccErrorMsg = new StringBuffer();

			/**
			 * to allow e-check payment
			 * */
			if ((appSettings.getPaymentECEnabled() == 1)
					&& (appSettings.getEcheck() == 1)) {
				for (int i = 0; i < invoiceCheckList.size(); i++) {
					// Only checked invoices whose check code is 1 are listed. Unchecked invoices
					// are ignored even if they are flagged.
					if ((invoiceCheckList.get(i) == true)
							&& invoiceListData.getInvoiceList().get(i)
									.getCheckCode() == 1) {
						eCheckErrorMsg.append((eCheckErrorCount + 1) + ". "
								+ invoiceListData.getInvoiceList().get(i)
										.getInvoiceNumber()
								+ "\n");
						eCheckErrorCount++;
					}
				}
			}

			// Invoices whose ccAllow is 1 go into the credit-card list, numbered after any e-check
			// entries. With e-checks A and B listed, card invoice C reads "3. C".
			if (appSettings.getPaymentCCEnabled() == 1 && appSettings.getDisableCreditCard() != true) {
				for (int i = 0; i < invoiceCheckList.size(); i++) {
					if ((invoiceCheckList.get(i) == true)
							&& invoiceListData.getInvoiceList().get(i)
									.getCcAllow() == 1) {
						ccErrorMsg.append((eCheckErrorCount + 1) + ". "
								+ invoiceListData.getInvoiceList().get(i)
										.getInvoiceNumber()
								+ "\n");
						eCheckErrorCount++;
					}
				}
			}

			// No payment method is available when e-check is off by either flag and credit card is
			// off by either flag. Nothing else is checked in that case.
			if ((appSettings.getEcheck() == 0 || appSettings
					.getPaymentECEnabled() == 0)
					&& (appSettings.getDisableCreditCard() == true || (appSettings
							.getPaymentCCEnabled() == 0))) {
				alertBoxes
						.alertUtil(getActivity(),
								"Payments are currently not accepted. Please try again later.");

			} else if (!eCheckErrorMsg.toString().isEmpty()
					&& eCheckErrorCount == invoiceListData.getInvoiceList()
							.size()
					&& (appSettings.getDisableCreditCard() == true || appSettings
							.getPaymentCCEnabled() == 0)
					&& appSettings.getEcheck() != 0
					&& appSettings.getPaymentECEnabled() != 0) {
				// Reached when the count of flagged invoices equals the size of the whole invoice
				// list and only e-check is available. Since only checked rows are counted, every
				// invoice must be both checked and flagged.
				alertBoxes
						.alertUtil(getActivity(),
								"Payments are currently not accepted for selected Invoice(s).");
			} else if (!eCheckErrorMsg.toString().trim().isEmpty()
					&& !ccErrorMsg.toString().trim().isEmpty()) {
				// When both lists have entries, no single method can cover the selection, so
				// payment is refused.
				alertBoxes
						.alertUtil(getActivity(),
								"Payments are currently not accepted from this invoice(s).");
			} else if (!eCheckErrorMsg.toString().trim().isEmpty()) {
				// Only e-check problems exist here. If cards are unavailable, the user must
				// uncheck the listed invoices. If cards are available, OK goes on to payment,
				// meant as credit card.
				if (!eCheckErrorMsg.toString().isEmpty()
						&& (appSettings.getDisableCreditCard() == true || appSettings
								.getPaymentCCEnabled() == 0)
						&& appSettings.getEcheck() != 0
						&& appSettings.getPaymentECEnabled() != 0) {
					alertBoxes
							.alertUtil(
									getActivity(),
									"E-check: Checks are not allowed for Invoice(s) :" + "\n" + eCheckErrorMsg.toString() + "Please click OK and uncheck the above listed Invoice(s).");
				} else if (!eCheckErrorMsg.toString().isEmpty() && appSettings.getDisableCreditCard() != true
						&& appSettings.getPaymentCCEnabled() != 0
						&& appSettings.getEcheck() != 0
						&& appSettings.getPaymentECEnabled() != 0) {
					// The dialog cannot be cancelled by tapping outside it. Cancel does nothing,
					// so the user stays on the list to uncheck invoices.
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setCancelable(false);
					alert.setMessage("E-Check: Checks are not allowed for Invoice(s):"+"\n"+eCheckErrorMsg.toString()+
							"Please click Cancel and uncheck the above listed Invoice(s) or click OK to proceed with Credit Card payment.");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							makePayment();
						}
					});
					alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.show();
				} else{
					makePayment();
				}
			} else if (!ccErrorMsg.toString().trim().isEmpty()) {				
				// Only card problems exist here. Without e-check, the user must uncheck the listed
				// invoices. Otherwise OK goes on to payment, meant as e-check.
				if(appSettings.getEcheck()==0 || appSettings.getPaymentECEnabled()==0){
					alertBoxes
					.alertUtil(
							getActivity(),
							"Credit-Card: Cards are not allowed for Invoice(s) :"+ "\n"+ ccErrorMsg.toString()+ 
							"Please click OK and uncheck the above listed Invoice(s).");
				} else if (!ccErrorMsg.toString().trim().isEmpty()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setCancelable(false);
					alert.setMessage("Credit-Card: Cards are not allowed for Invoice(s):"+"\n"+ccErrorMsg.toString()+
							"Please click Cancel and uncheck the above listed Invoice(s) or click OK to proceed with E-check payment.");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							makePayment();
						}
					});
					alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.show();
				} else {
					makePayment();
				}

			} else {
				// No checked invoice is flagged for any enabled method, so payment starts at once.
				makePayment();
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentFragment = this;
		currentPage = "Account Info";
		Data.Account.currentActivity = 2;
		// currentFragment, currentPage and the activity code are set before super.onCreateView
		// runs.
		super.onCreateView(inflater, container, savedInstanceState);

		layout_view = inflater.inflate(R.layout.invoice_list, container, false);
		// Runs before onCreateView returns, when super.getView() is still null. The getView
		// override therefore hands back layout_view.
		initReferences();
		arrangeUI();
		initDataUI();
		loadData();
		setListeners();
		return layout_view;
	}

	private void initReferences() {
		invoiceList = (ListView) getView().findViewById(R.id.invoiceList);
		totalInvoiceAmt = (TextView) getView()
				.findViewById(R.id.totalInvoiceAmt);
		mulInvoicePayment = (Button) getView().findViewById(
				R.id.mulInvoicePayment);
	}

	private void loadData() {
		String strMbrSep = accountDtls.getMemberList().get(pos).getMemberSep();

		Map<String, String> params = new HashMap<String, String>();
		// Dashes are stripped from the member separator for the request. Example: "12-34" is sent
		// as "1234".
		params.put("memberSep", strMbrSep.replace("-", ""));
		params.put("includeInvDetails", "" + false);

		// The service listener wraps invoiceDataListener, which is how the fetched invoices reach
		// onGetInvoiceComplete.
		InvoiceListServiceListener invoiceListService = new InvoiceListServiceListener(getActivity(), invoiceDataListener);
		new RequestService(getActivity(), invoiceListService, "GetInvoices", params, null, "Please wait...", true).execute();

	}

	private void setListeners() {
		mulInvoicePayment.setOnClickListener(mulInvoicePayListener);
	}

	private void setData() {
		invoiceListData = InvoiceListData.getInvoiceListData(getActivity());

		totalInvoiceAmt.setText(formatter.format(calTotalInvoiceAmt()));
		// The adapter gets only the activity and the change listener. Row toggles come back
		// through onInvoiceCheckListChange with their index.
		invoiceList.setAdapter(new InvoiceListAdapter(getActivity(),
				invoiceCheckListChangeListener));
	}

	private void arrangeUI() {

	}

	private void initDataUI() {

	}

	public View getView() {
		View v = super.getView();

		if (v == null) {
			return layout_view;
		} else {
			return v;
		}
	}

	private double calTotalInvoiceAmt() {
		double totalInvoiceAmt = 0;

		// Sums only checked amounts. For amounts 10, 20 and 30 with the second unchecked, the
		// total is 40.
		for (int i = 0; i < invoiceListData.getInvoiceList().size(); i++) {
			if (invoiceCheckList.get(i)) {
				totalInvoiceAmt += invoiceListData.getInvoiceList().get(i)
						.getInvoiceAmt();
			}
		}
		// Also hides the pay button when nothing is checked, including an empty invoice list, so
		// payment cannot start with no selection.
		if (invoiceCheckList.contains(true)) {
			mulInvoicePayment.setVisibility(View.VISIBLE);
		} else {
			mulInvoicePayment.setVisibility(View.GONE);
		}

		return totalInvoiceAmt;
	}

	private void makePayment() {
		// Both singletons are cleared first, so nothing from an earlier payment carries into this
		// one.
		PayControlFlags.getPayControlFlags().clearPayControlFlags();
		final PayControlFlags payControlFlags = PayControlFlags
				.getPayControlFlags();
		payControlFlags.setInvoicePayment(true); // payment started from an
													// invoice related screen

		PayMembersList.getPayMembersList().clearPayMembers();
		final PayMembersList payMembersList = PayMembersList
				.getPayMembersList();
		ArrayList<PayMember> payMembers = new ArrayList<PayMember>();
		boolean isShareEnable = false;
		for (int i = 0; i < invoiceCheckList.size(); i++) {
			if (invoiceCheckList.get(i) == true) {
				// make entered amount zero if invoice amount is <= 0
				double invAmt = invoiceListData.getInvoiceList().get(i).getInvoiceAmt();
				
				// A zero or negative invoice amount gives an entered amount of 0.00, while
				// setBalance below keeps the raw value. An amount of -5.00 gives balance -5.00 and
				// entered 0.00.
				if(invAmt <= 0){
					invAmt = 0.00;
				}
				
				PayMember payMember = new PayMember();
				payMember.setPayMember("" + invoiceListData.getInvoiceList().get(i).getInvoiceNumber());
				payMember.setBalance(invoiceListData.getInvoiceList().get(i).getInvoiceAmt());
				payMember.setCheckCode(invoiceListData.getInvoiceList().get(i).getCheckCode());
				payMember.setAccStatusCode("");
				payMember.setAccStatus("");
				payMember.setPPMAmtPaid("0.00");
				payMember.setEnteredAmount((double) invAmt);
				payMember.setCcallow(invoiceListData.getInvoiceList().get(i).getCcAllow());
				double shareAmount = invoiceListData.getInvoiceList().get(i).getShareAmount();
				// A share amount is attached only when the invoice has both a positive share and a
				// positive amount. Any such invoice turns on share mode for the whole payment.
				if(shareAmount > 0 && invAmt > 0){
					payMember.setShareAmount(invoiceListData.getInvoiceList().get(i).getShareAmount());								isShareEnable = true;							}

				payMembers.add(payMember);
			}
		}
		payControlFlags.setShareEnable(isShareEnable);
		payMembersList.setPayMembers(payMembers);

		final HashMap<String, Object> intentValues = new HashMap<String, Object>();

		intentValues.put("position", pos);
		// The member separator is passed here with its dashes, unlike the GetInvoices request.
		intentValues.put("mbrsep", accountDtls.getMemberList().get(pos)
				.getMemberSep());

		// Fetching payment profiles is the last step, after both singletons have been filled.
		new GetPaymentProfiles(getActivity(), intentValues).execute();
	}
}
