/*
 * Runs the inherited authentication request behind a "Please wait..." dialog, then redisplays the
 * accounts if no communication error was flagged; isLoading stays true from the pre-execute step
 * until the post-execute step.
 */
package com.cyradex.smartapps.services;

import android.content.Context;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.pojo.AccountDtls;

import java.util.HashMap;

public class ReloadAccInfoService extends AuthenticateService
{
    boolean isLoading = false;
    private AccountDtls accountDtls;

    public ReloadAccInfoService(Context cntxt, HashMap<String, Object> data)
    {
        super(cntxt, data);
        // Keeps the account details returned by AccountDtls.getAccountDtls when the service is
        // built.
        this.accountDtls = AccountDtls.getAccountDtls();
    }

    protected void onPreExecute()
    {
        this.isLoading = true;
        this.dialog.setMessage("Please wait...");
        this.dialog.show();
    }


    protected Integer doInBackground(Integer... params)
    {
        return super.doInBackground(params);

    }

    protected void onPostExecute(Integer i)
    {
        this.isLoading = false;
        // The dialog is dismissed only if it is still showing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (!this.comErr)
        {
            // Display failures are printed, not rethrown.
            try {
                // Shows unchecked accounts when showAllChkRtn is false, otherwise compares account
                // categories.
                if (!Data.Account.showAllChkRtn) {
                    showTheAccountsOnUnChk();
                } else {
                    isAcctsSameCatgry();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
