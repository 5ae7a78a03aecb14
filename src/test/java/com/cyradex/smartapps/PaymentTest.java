package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P3: make a payment from the account summary, with a saved card, a saved or another bank account, or another card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** Logs in, taps the account row, then its Pay Now: the payment screen. */
    private Activity openPayment(boolean tablet, String user, String password, int row) {
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        dismissDialogs();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismissDialogs();
        RecyclerView rows = list.findViewById(R.id.myListView);
        ((SwipeLayout) rows.getChildAt(row).findViewById(R.id.swipe)).getSurfaceView().performClick();
        return payNow(driver.follow(list));
    }

    private Activity payNow(Activity account) {
        dismissDialogs();
        account.findViewById(R.id.singlePay).performClick();
        return driver.follow(account);
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return driver.follow(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The message of the alert on top (progress dialogs aside), or null. */
    private static AlertDialog alert() {
        AlertDialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) top = (AlertDialog) d;
        }
        return top;
    }

    private static String alertText() {
        return alert() == null ? null : shadowOf(alert()).getMessage().toString();
    }

    private void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
    }

    @Test
    public void phoneSavedCardPaysPartOfTheBalanceAndWarnsOfASecondPayment() {
        Activity pay = openPayment(false, "jdoe", "Passw0rd!", 0);
        assertEquals("VISA ending in 1111", text(pay, R.id.ccButton));
        type(pay, R.id.otherAmtVal, "25.00");
        type(pay, R.id.cvv, "123");
        Activity confirm = click(pay, R.id.pay);
        assertEquals("2.50", text(confirm, R.id.conviFeeVal));
        assertEquals("27.50", text(confirm, R.id.totAmountVal));
        Activity receipt = click(confirm, R.id.confirm);
        assertTrue(receipt instanceof PaymentReceiptActivity);
        assertEquals("Approved", text(receipt, R.id.statusVal));
        Activity account = click(receipt, R.id.done);
        dismissDialogs();
        assertTrue(text(account, R.id.balance).contains("100.40"));

        // a second payment within 24 hours is asked about first
        Activity again = payNow(account);
        type(again, R.id.cvv, "123");
        again = click(again, R.id.pay);
        again.findViewById(R.id.confirm).performClick();
        driver.follow(again);
        assertEquals("A payment for $27.50 has already been made within 24 hours, do you still want to make the payment?", alertText());
    }

    @Test
    public void tabletSavedECheckPaysTheWholeBalance() {
        Activity pay = openPayment(true, "jdoe", "Passw0rd!", 1);
        pay.findViewById(R.id.ecButton).performClick();
        assertEquals("Account ending in 6789", text(pay, R.id.ecButton));
        Activity confirm = click(pay, R.id.pay);
        assertEquals("310.75", text(confirm, R.id.payAmountVal));
        Activity receipt = click(confirm, R.id.confirm);
        assertTrue(receipt instanceof PaymentReceiptActivity);
        Activity account = click(receipt, R.id.done);
        dismissDialogs();
        assertTrue(account instanceof AccountInfo_xlarge);
        assertTrue(text(account, R.id.balance).contains("0.00"));
    }
}
