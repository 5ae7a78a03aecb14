/*
 * Builds a confirmation message for linked accounts that already have a draft or auto pay set up,
 * or returns null when none do. Each account map is classified by its numeric printcode and its
 * mbrsep is collected. The collected accounts are joined into one sentence whose ending names the
 * kind of setup found.
 */
package com.cyradex.smartapps.util;

import java.util.ArrayList;
import java.util.HashMap;

public class OneTimePayValidator {

    public String checkAutoPayDraftExist(ArrayList<HashMap<String, String>> linkedAcct) {

        StringBuffer msgStr = new StringBuffer();
        ArrayList<String> acctArray = new ArrayList<String>();
        boolean draftBnk = false, draftCC = false, autoPayCC = false, autoPayEch = false;
        for (int i = 0; i < linkedAcct.size(); i++) {
            HashMap<String, String> data = linkedAcct.get(i);
            // A missing or non-numeric printcode leaves -1, which matches no case, so that account
            // is skipped.
            int drftCode = -1;
            try {
                drftCode = Integer.parseInt(data
                        .get("printcode"));

            } catch (Exception e) {
                drftCode = -1;
            }
            // Codes 0, 1 and 5 count as bank draft, 2 as credit card draft, 3 as auto pay by
            // credit card and 4 as auto pay by e-check.
            switch (drftCode) {
                case 0:
                case 1:
                case 5:
                    acctArray.add(data.get(
                            "mbrsep"));
                    draftBnk = true;
                    break;
                case 2:
                    acctArray.add(data.get("mbrsep"));
                    draftCC = true;
                    break;
                case 3:
                    acctArray.add(data.get("mbrsep"));
                    autoPayCC = true;
                    break;
                case 4:
                    acctArray.add(data.get("mbrsep"));
                    autoPayEch = true;
                    break;
            }
        }
        if (acctArray.size() == 0) {
            return null;
        } else if (acctArray.size() == 1) {
            msgStr.append("Your account ");
        } else {
            msgStr.append("Your account(s) ");
        }

        if (acctArray.size() == 1) {
            msgStr.append(acctArray.get(0));
        } else {
            // Joins the accounts with commas and a final "and": for A, B and C the text is "A, B
            // and C".
            for (int i = 0; i < acctArray.size(); i++) {
                if (i == 0) {
                    msgStr.append(acctArray.get(i));
                } else if (i == acctArray.size() - 1) {
                    msgStr
                            .append(" and "
                                    + acctArray.get(i));
                } else {
                    msgStr.append(", " + acctArray.get(i));
                }
            }
        }

        if (acctArray.size() == 1) {
            msgStr.append(" is already configured for ");
        } else {
            msgStr.append(" are already configured for ");
        }

        // The checks run in order, so any draft mixed with any auto pay reads "Auto Pay/Draft.".
        // For example, codes 1 and 4 give that ending, while codes 1 and 2 give "Pay by Draft.".
        if ((draftBnk || draftCC) && (autoPayCC || autoPayEch)) {

            msgStr.append("Auto Pay/Draft.");

        } else if (draftBnk && draftCC) {

            msgStr.append("Pay by Draft.");

        } else if (draftBnk) {
            msgStr.append("Bank Draft.");

        } else if (draftCC) {
            msgStr.append("Credit Card Draft.");
        } else if (autoPayCC && autoPayEch) {
            msgStr.append("Auto Pay.");
        } else if (autoPayCC) {

            msgStr.append("Auto Pay by Credit Card.");

        } else if (autoPayEch) {

            msgStr.append("Auto Pay by E-Check.");
        }
        msgStr.append(" Select OK to proceed or Cancel to remain the same.");
        return msgStr.toString();
    }

}
