/*
 * Builds the account-profile screen: onCreate hides the title bar on older OS versions, inflates
 * the account_profile layout and looks up its text fields, buttons and labels into public fields.
 * No listeners or data are attached here, so whatever uses these fields must do so after onCreate
 * has run and the layout exists. The class extends CountTimer, which receives the same onCreate
 * call through super before any view work starts.
 */
package com.cyradex.smartapps.comnui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;

public class AccountProfileUIElemnts extends CountTimer {

	public EditText nameVal, incareofVal, blngAddrs1Val, blngAddrs2Val,
			blngAddrs3Val, blngAddrs4Val, blngAddrs5Val, telphn1Val,
			telphn2Val, telphn3Val, cel1Val, cel2Val, cel3Val, pgr1Val,
			pgr2Val, pgr3Val, bsnsPhn1Val, bsnsPhn2Val, bsnsPhn3Val,
			fax1Val, fax2Val, fax3Val, othrPhn1Val, othrPhn2Val, othrPhn3Val,
			firstVal, lastVal, zipVal, addrs2Val, cityVal, zipVal1,
			streetNoVal, streetVal, spouceVal,
			drvrLcnceVal, smalBsnsVal, acctVal;
	public Spinner stateVal, sufixVal, dirPrefixVal, dirSfxVal, stretSfxVal;
	public Button blngAddrsSubmit, blngAddrsReset, submit, BillingAdrsEdit,
			spouceEdit, spouceSubmit, spouceReset;
	public TextView infoTxt, spouce;
	public EditText email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val;
	public TextView email1, cnfmEmail1, email2, cnfmEmail2, driverLicnc,	smalBsns;
	public EditText middleVal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect, and is only allowed, before setContentView adds
		// content, which is why this check comes first; the title bar is removed only when the
		// recorded OS version is below 3.0.
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// The layout must be set before any findViewById call, because the lookups search this
		// content view and would return null without it.
		setContentView(R.layout.account_profile);

		// Each lookup casts to the widget type the field expects, so a layout id that names a
		// different widget type fails here with a ClassCastException rather than later.
		nameVal = (EditText) findViewById(R.id.nameVal);
		incareofVal = (EditText) findViewById(R.id.incaseofVl);

		blngAddrs1Val = (EditText) findViewById(R.id.bilngAdrsVal1);
		blngAddrs2Val = (EditText) findViewById(R.id.bilngAdrsVal2);
		blngAddrs3Val = (EditText) findViewById(R.id.bilngAdrsVal3);
		blngAddrs4Val = (EditText) findViewById(R.id.bilngAdrsVal4);
		blngAddrs5Val = (EditText) findViewById(R.id.bilngAdrsVal5);

		email1Val = (EditText) findViewById(R.id.emailVal);
		cnfmEmail1Val = (EditText) findViewById(R.id.cnfmEmail1Val);
		email2Val = (EditText) findViewById(R.id.email2Val);
		cnfmEmail2Val = (EditText) findViewById(R.id.cnfmEmail2Val);

		spouceVal = (EditText) findViewById(R.id.spouceVal);
		drvrLcnceVal = (EditText) findViewById(R.id.licenceVal);
		smalBsnsVal = (EditText) findViewById(R.id.smalBsnsVal);
		acctVal=(EditText) findViewById(R.id.acctVal);

		telphn1Val = (EditText) findViewById(R.id.telphnVal1);
		telphn2Val = (EditText) findViewById(R.id.telphnVal2);
		telphn3Val = (EditText) findViewById(R.id.telphnVal3);

		bsnsPhn1Val = (EditText) findViewById(R.id.busnsPhn1);
		bsnsPhn2Val = (EditText) findViewById(R.id.busnsPhn2);
		bsnsPhn3Val = (EditText) findViewById(R.id.busnsPhn3);

		othrPhn1Val = (EditText) findViewById(R.id.otherPhn1);
		othrPhn2Val = (EditText) findViewById(R.id.otherPhn2);
		othrPhn3Val = (EditText) findViewById(R.id.otherPhn3);

		cel1Val = (EditText) findViewById(R.id.cellular1);
		cel2Val = (EditText) findViewById(R.id.cellular2);
		cel3Val = (EditText) findViewById(R.id.cellular3);

		pgr1Val = (EditText) findViewById(R.id.pager1);
		pgr2Val = (EditText) findViewById(R.id.pager2);
		pgr3Val = (EditText) findViewById(R.id.pager3);

		fax1Val = (EditText) findViewById(R.id.fax1);
		fax2Val = (EditText) findViewById(R.id.fax2);
		fax3Val = (EditText) findViewById(R.id.fax3);

		BillingAdrsEdit = (Button) findViewById(R.id.BillingAdrsEdit);
		spouceEdit = (Button) findViewById(R.id.spouceEdit);

		email1 = (TextView) findViewById(R.id.email1);
		cnfmEmail1 = (TextView) findViewById(R.id.cnfmemail1);
		email2 = (TextView) findViewById(R.id.email2);
		cnfmEmail2 = (TextView) findViewById(R.id.cnfmemail2);

		infoTxt = (TextView) findViewById(R.id.infoTxt);
		spouce = (TextView) findViewById(R.id.spouce);
		driverLicnc = (TextView) findViewById(R.id.licence);
		smalBsns = (TextView) findViewById(R.id.smalBsns);
		submit = (Button) findViewById(R.id.EPSubmit);
		// Focus is placed explicitly on the in-care-of field so the screen opens there rather than
		// on whichever view the layout would focus first.
		incareofVal.requestFocus();
	}
}
