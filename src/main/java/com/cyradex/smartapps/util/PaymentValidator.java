/*
 * Checks payment amounts and ZIP codes, returning an error message or null when the input passes.
 * An account counts as uncollectable when its status code has "U" at index 0 or 5, and the
 * single-account checks apply only then. The multi-account checks run the amount check on each
 * account and gather the failing member separators into one message.
 */
package com.cyradex.smartapps.util;

import com.cyradex.smartapps.pojo.PayMember;

import java.util.ArrayList;

public class PaymentValidator {

    private ArrayList<Integer> status;

    public PaymentValidator() {

        // Holds the indexes of "U" in the status code that mark an uncollectable account. A code
        // without "U" gives -1 and never matches.
        status = new ArrayList<Integer>();
        status.add(0);
        status.add(5);
    }

    public String validatePayment(String accStatusCode, String balance) {

        // For example, status "U" with balance "0.00" is refused, while the same balance with
        // status "AU" (index 1) passes.
        if (status.contains(accStatusCode.indexOf("U"))) {
            if (Double.parseDouble(balance.replace(",", "")) == 0.0) {
                return "No balance due on uncollectable account. Payment is not allowed.";
            }
        }
        return null;
    }


    public String validatePayment(String memberSep, String accStatusCode,
                                String balance, String enteredAmount) {

        // Commas and surrounding spaces are removed first, so " 1,200.00" parses as 1200.0. A
        // non-numeric string throws NumberFormatException to the caller.
        double bal = Double.parseDouble(balance.trim().replace(",", ""));
        double amount = Double.parseDouble(enteredAmount.trim().replace(",", ""));
        if (status.contains(accStatusCode.indexOf("U"))) {
            if (amount > bal) {
                return "Payment amount should not be greater than balance due amount on uncollectable account: " + memberSep;
            }
        }
        return null;
    }


    public String validateMulPayments(ArrayList<PayMember> payList) {

        ArrayList<String> reList = new ArrayList<String>();
        for (int i = 0; i < payList.size(); i++) {
            // A null member ends the scan, so entries after it are not checked.
            if (payList.get(i).getPayMember() == null) {
                break;
            }
            String res = validatePayment(payList.get(i).getPayMember(), payList.get(i).getAccStatusCode(), "" + payList.get(i).getBalance(), "" + payList.get(i).getEnteredAmount());
            if (res != null) {
                reList.add(payList.get(i).getPayMember());
            }
        }
        String actTxt = "";
        if (reList.size() == 1) {
            actTxt = reList.get(0);

        } else if (reList.size() > 1) {
            // Joins failing accounts as "A, B and C"; with two accounts it gives "A and B".
            for (int i = 0; i < reList.size(); i++) {
                if (i == 0) {
                    actTxt = reList.get(i);
                } else if (i == reList.size() - 1) {

                    actTxt += " and " + reList.get(i);
                } else {
                    actTxt += ", " + reList.get(i);
                }
            }
        }
        if (reList.size() > 0) {
            return "Payment amount should not be greater than balance due amount on uncollectable account(s): " + actTxt;
        }
        return null;


    }

    public String validateMulPayments(String[] payList, String[] accStatusCode,
                                    String[] balance, String[] enteredAmount) {

        ArrayList<String> reList = new ArrayList<String>();
        // The four arrays are read at the same index and must be at least as long as payList up to
        // its first null.
        for (int i = 0; i < payList.length; i++) {
            if (payList[i] == null) {
                break;
            }
            String res = validatePayment(payList[i], accStatusCode[i], balance[i], enteredAmount[i]);
            if (res != null) {
                reList.add(payList[i]);
            }

        }
        String actTxt = "";
        if (reList.size() == 1) {
            actTxt = reList.get(0);

        } else if (reList.size() > 1) {

            for (int i = 0; i < reList.size(); i++) {
                if (i == 0) {
                    actTxt = reList.get(i);
                } else if (i == reList.size() - 1) {

                    actTxt += " and " + reList.get(i);
                } else {
                    actTxt += ", " + reList.get(i);
                }
            }
        }
        if (reList.size() > 0) {
            return "Payment amount should not be greater than balance due amount on uncollectable account(s): " + actTxt;
        }
        return null;
    }

    protected String validateZIP(String etookZIPCode_Main, String etookZIPCode_Four) {
        String errMsg = null;

        // A null or empty main part is reported as an empty field before any format check.
        if (etookZIPCode_Main != null) {
            if (etookZIPCode_Main.length() > 0) {
                // The main part must be exactly five characters and may not be "00000" or start
                // with "000", and a non-empty plus-four part must have length 4. For example,
                // "00123" fails, as does "12345" with "678".
                if (etookZIPCode_Main.length() > 0
                        && (etookZIPCode_Main.length() != 5
                        || etookZIPCode_Main.equals("00000")
                        || (etookZIPCode_Main.length() > 3 && etookZIPCode_Main.charAt(0) == '0'
                        && etookZIPCode_Main.charAt(1) == '0' && etookZIPCode_Main
                        .charAt(2) == '0'))
                        || ((etookZIPCode_Four.length() > 0) && etookZIPCode_Four
                        .length() != 4)) {
                    errMsg = "Invalid Zip code format.";

                }
            } else {
                errMsg = "The required field is empty.";
            }
        } else {
            errMsg = "The required field is empty.";
        }
        return errMsg;
    }


}
