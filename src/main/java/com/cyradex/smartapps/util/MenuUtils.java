/*
 * Maps quick-link display labels to the names of MenuActionType constants, so a label shown to the
 * user can be turned into the action key used elsewhere; labels with spaces or hyphens become the
 * constant's name, and any label not listed passes through unchanged.
 */
package com.cyradex.smartapps.util;

import android.text.TextUtils;

import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.pojo.GroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MenuUtils {

    private ArrayList<GroupInfo> addProduct(String group,
                                            String product, String actionType) {
        final LinkedHashMap<String, GroupInfo> groupInfo = new LinkedHashMap<>();

        GroupInfo dept = groupInfo.get(group);
        if (dept == null) {
            dept = new GroupInfo();
            dept.setName(group);
            groupInfo.put(group, dept);
        }
        ArrayList<ChildInfo> productList = dept.getProductList();
        int listSize = productList.size();
        listSize++;
        // to get product id
        String productId = String.valueOf(listSize);
        if (!TextUtils.isEmpty(product)) {
            final ChildInfo detailInfo = new ChildInfo();
            detailInfo.setSequence(productId);
            detailInfo.setName(product);
            detailInfo.setActionType(actionType);
            productList.add(detailInfo);
        }
        dept.setProductList(productList);
        return null;
    }

    /**
     * Returns the constant's name() text, so "Payments" gives "MakePayment" and both
     * "E-Notifications" and "ENotifications" give "ENotification"; matching is exact and
     * case-sensitive, "UtilitCommunications" must be passed spelled that way, an unlisted label is
     * returned as passed, and a null label throws NullPointerException from the string switch.
     */
    public static String getQuickLinkDisplayName(String menuName) {
        switch (menuName) {
            case "Bill History":
                return MenuActionType.BillHistory.name();
            case "Payment Arrangement":
                return MenuActionType.PaymentArr.name();
            case "Account Profile":
                return MenuActionType.AccountProfile.name();
            case "Account Ledger":
                return MenuActionType.AccountLedger.name();
            case "UtilitCommunications":
                return MenuActionType.UtilityCommunications.name();
            case "Estimate a Bill":
                return MenuActionType.EstimateBill.name();
            case "Meter Reading":
                return MenuActionType.MeterReading.name();
            case "Payments":
                return MenuActionType.MakePayment.name();
            case "Pay by Draft":
                return MenuActionType.PayByDraft.name();
            case "E-Notifications":
                return MenuActionType.ENotification.name();
            case "View Arrangements":
                return MenuActionType.ViewArrangements.name();
            case "One-time Scheduled Payment":
                return MenuActionType.OTP.name();
            case "Payment History":
                return MenuActionType.PaymentHist.name();
            case "Auto-Pay":
                return MenuActionType.AutoPay.name();
            case "Alerts":
                return MenuActionType.Alerts.name();
            case "Account Info":
                return MenuActionType.AccountInfo.name();
            case "Levelized Billing":
                return MenuActionType.LevelizedBilling.name();
            case "Usage Graphs":
                return MenuActionType.UsageGraphs.name();
            case "ENotifications":
                return MenuActionType.ENotification.name();
            case "Create Or Change User Id":
                return MenuActionType.CreateUserId.name();
        }

        return menuName;
    }
}
