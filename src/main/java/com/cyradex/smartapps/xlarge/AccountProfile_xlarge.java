/*
 * Gets the member sep, list position and profile reply from the intent extras, falling back to the
 * copies kept in CountTimer. It then writes these back to CountTimer so that a later start without
 * extras uses the same values. A ProfileForm is built over the bound fields, fills them from the
 * reply and then listens to the edit and submit views. Orientation changes switch between the two
 * tablet layouts.
 */
package com.cyradex.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;

import com.cyradex.smartapps.AccountProfile;
import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.comnui.AccountProfileUIElemnts;

import java.util.HashMap;

/**
 * Tablet account profile on the views AccountProfileUIElemnts binds: shows the GetAccountProfile
 * reply (extra "actPrflData") and sends the changes with UpdateAccountProfile.
 */
public class AccountProfile_xlarge extends AccountProfileUIElemnts {

	String mbrsep = null;
	String acctPrflData;
	HashMap<String, Object> intntValues;
	AccountProfile.ProfileForm form;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curentInstance = this;
		Data.Account.currentActivity = 3;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			acctPrflData = extras.getString("actPrflData");
		}
		// Each value falls back to CountTimer on its own, so a partial set of extras still works.
		if (mbrsep == null) {
			mbrsep = CountTimer.mbrsep;
		}
		if (acctPrflData == null) {
			acctPrflData = CountTimer.acctPrflData;
		}
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.acctPrflData = acctPrflData;

		// The same map goes to init2 and is stored in CountTimer.intntValues.
		intntValues = new HashMap<String, Object>();
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("actPrflData", acctPrflData);
		init2("Account Profile", intntValues);
		CountTimer.intntValues = intntValues;

		// Each telephone number is passed as its three split fields, in order.
		form = new AccountProfile.ProfileForm(acctVal, nameVal, incareofVal,
				new EditText[] { blngAddrs1Val, blngAddrs2Val, blngAddrs3Val,
						blngAddrs4Val, blngAddrs5Val },
				email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val, spouceVal, drvrLcnceVal,
				smalBsnsVal,
				new EditText[] { telphn1Val, telphn2Val, telphn3Val },
				new EditText[] { bsnsPhn1Val, bsnsPhn2Val, bsnsPhn3Val },
				new EditText[] { othrPhn1Val, othrPhn2Val, othrPhn3Val },
				new EditText[] { cel1Val, cel2Val, cel3Val },
				new EditText[] { pgr1Val, pgr2Val, pgr3Val },
				new EditText[] { fax1Val, fax2Val, fax3Val });
		// The fields are filled before listen attaches the handlers.
		form.show(acctPrflData, mbrsep);
		infoTxt.setText(AccountProfile.ProfileForm.INFO_TEXT);

		form.listen(BillingAdrsEdit, spouceEdit, submit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curentInstance = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape or portrait leaves the layout and
		// Data.Account.potrait unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Data.Account.potrait = false;
			changeOrientationLayoutLandscape2();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Data.Account.potrait = true;
			changeOrientationLayoutPortrait2();
		}
	}
}
