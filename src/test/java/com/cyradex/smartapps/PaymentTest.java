/*
 * Drives the payment flows end to end through the app's screens under Robolectric, on phone and
 * tablet layouts, against the server held by AppDriver. Each test builds its driver in openAccount
 * or openPayment, fills fields and clicks, and uses driver.follow to reach the activity a click
 * started. Some tests change the server's JSON data partway through to shape what the app sees.
 * Dialogs are read through ShadowDialog and dismissed between steps so that alert() sees only the
 * newest one. The last test calls PaymentValidator directly, with no screens.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.util.PaymentValidator;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P3: make a payment from the account summary, with a saved card, a saved or another bank account, or another card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class})
public class PaymentTest {
    // Set by openAccount; it stays null if a test fails before that, which stopServer checks.
    private AppDriver driver;

    @After
    public void stopServer() {
        // Stops the driver's server after every test so it does not outlive the test.
        if (driver != null) driver.server.stop();
    }

    /** Logs in, taps the account row, then its Pay Now: the payment screen. */
    private Activity openPayment(boolean tablet, String user, String password, int row) {
        return payNow(openAccount(tablet, user, password, row));
    }

    // Call this once per test: it replaces driver, and stopServer stops only the server of the
    // latest driver.
    private Activity openAccount(boolean tablet, String user, String password, int row) {
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        // Dialogs shown at launch are dismissed so they do not cover the login fields or get
        // picked up by alert().
        dismissDialogs();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismissDialogs();
        RecyclerView rows = list.findViewById(R.id.myListView);
        ((SwipeLayout) rows.getChildAt(row).findViewById(R.id.swipe)).getSurfaceView().performClick();
        return driver.follow(list);
    }

    private Activity payNow(Activity account) {
        // Clears any dialog left from the previous screen before tapping Pay Now.
        dismissDialogs();
        account.findViewById(R.id.singlePay).performClick();
        return driver.follow(account);
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // As the tests use it, follow returns the activity the click led to.
        return driver.follow(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        // Searches the whole window decor view, so the id may sit inside a fragment as well as in
        // the activity layout.
        type(a.getWindow().getDecorView(), id, value);
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static void select(View root, int id, String item) {
        Spinner spinner = root.findViewById(id);
        // Matches on each item's toString; the loop has no break, so the last match wins, and an
        // item not in the list leaves the selection unchanged.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
    }

    /** The alert on top (progress dialogs aside), or null. */
    private static AlertDialog alert() {
        // ProgressDialog is itself an AlertDialog subclass, hence the explicit exclusion below; of
        // the dialogs still showing, the last in shown order is kept.
        AlertDialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) top = (AlertDialog) d;
        }
        return top;
    }

    private static String alertText() {
        // Returns null when no alert is up, so tests can assert that nothing was raised.
        return alert() == null ? null : shadowOf(alert()).getMessage().toString();
    }

    private void dismissDialogs() {
        // Dismisses every dialog still showing, progress dialogs included.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
    }

    @Test
    public void phoneSavedCardPaysPartOfTheBalanceAndWarnsOfASecondPayment() {
        Activity pay = openPayment(false, "jdoe", "Passw0rd!", 0);
        assertEquals("VISA ending in 1111", text(pay, R.id.ccButton));
        type(pay, R.id.otherAmtVal, "25.00");
        type(pay, R.id.cvv, "123");
        Activity confirm = click(pay, R.id.pay);
        // A 25.00 payment with this card draws a 2.50 fee, so the confirm screen totals 25.00 +
        // 2.50 = 27.50.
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
        // Confirm is clicked and followed directly because the expected result is the alert, not a
        // receipt screen.
        again.findViewById(R.id.confirm).performClick();
        driver.follow(again);
        assertEquals("A payment for $27.50 has already been made within 24 hours, do you still want to make the payment?", alertText());
    }

    @Test
    public void tabletSavedECheckPaysTheWholeBalance() {
        Activity pay = openPayment(true, "jdoe", "Passw0rd!", 1);
        pay.findViewById(R.id.ecButton).performClick();
        // Tapping the bank button selects the saved account ending in 6789.
        assertEquals("Account ending in 6789", text(pay, R.id.ecButton));
        Activity confirm = click(pay, R.id.pay);
        // No amount is typed, so the full balance of row 1, 310.75, is paid and the balance then
        // reads 0.00.
        assertEquals("310.75", text(confirm, R.id.payAmountVal));
        Activity receipt = click(confirm, R.id.confirm);
        assertTrue(receipt instanceof PaymentReceiptActivity);
        Activity account = click(receipt, R.id.done);
        dismissDialogs();
        // On tablet, Done returns to the tablet account screen class.
        assertTrue(account instanceof AccountInfo_xlarge);
        assertTrue(text(account, R.id.balance).contains("0.00"));
    }

    /** A fee that can't be had leaves Confirm off, so no payment goes out without it. */
    @Test
    public void phoneConfirmIsOffWithoutTheFee() {
        Activity pay = openPayment(false, "jdoe", "Passw0rd!", 0);
        // The CC fee rule is removed from the server data after the payment screen has opened, so
        // the fee lookup made on Pay finds no entry.
        driver.server.data().getAsJsonObject("paymentRules").getAsJsonObject("convFee").remove("CC");
        type(pay, R.id.otherAmtVal, "25.00");
        type(pay, R.id.cvv, "123");
        Activity confirm = click(pay, R.id.pay);
        assertFalse(confirm.findViewById(R.id.confirm).isEnabled());
    }

    @Test
    public void phoneAnotherCardIsDeclined() {
        Activity pay = openPayment(false, "300400", "Secret#42", 0);
        // This user has no saved method, so Pay opens the new-card form rather than a confirm
        // screen.
        assertEquals("Choose a payment method", text(pay, R.id.profileButton));
        Activity card = click(pay, R.id.pay);
        type(card, R.id.nameoncredit1, "John Roe");
        type(card, R.id.cardno1, "4000000000000002");
        select(card.getWindow().getDecorView(), R.id.expiredate1, "06");
        // An expiry two years past the current year keeps the card unexpired whenever the test
        // runs.
        select(card.getWindow().getDecorView(), R.id.expiredate2, "" + (Calendar.getInstance().get(Calendar.YEAR) + 2));
        type(card, R.id.zipcode1, "65802");
        select(card.getWindow().getDecorView(), R.id.cardTypeSpinner, "VISA");
        type(card, R.id.security1, "123");
        driver.settle();
        Activity confirm = click(card, R.id.submit);
        // The card is named by its last four digits, 0002 of 4000000000000002.
        assertEquals("VISA ending in 0002", text(confirm, R.id.ccButton));
        click(confirm, R.id.confirm);
        // The decline comes back as an alert instead of a receipt.
        assertEquals("Transaction declined by the card issuer.", alertText());
    }

    @Test
    public void tabletAnotherBankAccountPaysAndIsKept() {
        Activity pay = openPayment(true, "300400", "Secret#42", 0);
        Activity bank = click(pay, R.id.pay);
        ((TabHost) bank.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        driver.settle();
        View ec = ((FragmentActivity) bank).getSupportFragmentManager().findFragmentByTag(PaymentProfile.EC_PROFILE).getView();
        type(ec, R.id.firstname1, "John");
        type(ec, R.id.lastname1, "Roe");
        type(ec, R.id.telephone1, "555");
        type(ec, R.id.telephone2, "555");
        type(ec, R.id.telephone3, "0202");
        type(ec, R.id.address1, "48 Elm Road");
        type(ec, R.id.city1, "Springfield");
        select(ec, R.id.state1, "MO");
        type(ec, R.id.zip1, "65802");
        select(ec, R.id.countrycode1, "USA");
        type(ec, R.id.bankrno1, "011000015");
        type(ec, R.id.bankaccno1, "98765432");
        // Create profile is tapped before Submit; the last assertion shows that the account was
        // kept.
        ec.findViewById(R.id.createprofile).performClick();
        ec.findViewById(R.id.submit).performClick();
        // Submit was clicked inside the fragment's view, so the next activity is followed from the
        // host activity bank.
        Activity confirm = driver.follow(bank);
        Activity receipt = click(confirm, R.id.confirm);
        assertTrue(receipt instanceof PaymentReceiptActivity);
        Activity again = payNow(click(receipt, R.id.done));
        // The next Pay Now preselects the new account, 5432 being the last four digits of
        // 98765432.
        assertEquals("Account ending in 5432", text(again, R.id.ecButton));
    }

    /** Pay's checks on a saved card, in order: amount, card limit, security code; a card valid through this month passes. */
    @Test
    public void amountLimitAndSecurityCodeRules() {
        Activity account = openAccount(false, "jdoe", "Passw0rd!", 0);
        Calendar now = Calendar.getInstance();
        JsonObject card = driver.server.data().getAsJsonObject("gateway").getAsJsonArray("cardProfiles").get(0).getAsJsonObject();
        // Calendar.MONTH is zero-based, hence + 1; with a two-digit year, the card is valid only
        // through the current month, the boundary the final Pay checks.
        card.addProperty("expiryMonth", now.get(Calendar.MONTH) + 1);
        card.addProperty("expiryYear", now.get(Calendar.YEAR) % 100);
        Activity pay = payNow(account);
        String[][] cases = {
                {"0.00", "123", "Payment Amount: The payment amount can not be zero."},
                {"500.01", "123", "The maximum credit card payment amount of $500.00 has been exceeded.\nPlease change the individual payment amounts to smaller values."},
                {"25.00", "", "Security Code: The required field is empty."},
                {"25.00", "12", "Security Code: Security Code must contain 3 digits."}};
        // Each case sets the amount and the code, taps Pay, expects exactly that alert and
        // dismisses it, so the next case cannot read an older alert.
        for (String[] c : cases) {
            type(pay, R.id.otherAmtVal, c[0]);
            type(pay, R.id.cvv, c[1]);
            pay.findViewById(R.id.pay).performClick();
            driver.settle();
            assertEquals(c[2], alertText());
            alert().dismiss();
        }
        // The amount field still holds 25.00 from the last case, so only the code needs resetting.
        type(pay, R.id.cvv, "123");
        Activity confirm = click(pay, R.id.pay);
        assertEquals(null, alertText());
        assertEquals("25.00", text(confirm, R.id.payAmountVal));
    }

    @Test
    public void uncollectableAccountsArePaidNoMoreThanTheirBalance() {
        PaymentValidator validator = new PaymentValidator();
        // Status U with a zero balance is refused, while status A with the same zero passes.
        assertEquals("No balance due on uncollectable account. Payment is not allowed.", validator.validatePayment("U", "0.00"));
        assertEquals(null, validator.validatePayment("A", "0.00"));
        // The four-argument form accepts an amount written with a thousands separator that equals
        // the balance: 1,200.00 against 1200.00.
        assertEquals(null, validator.validatePayment("100-1", "U", "1,200.00", "1200.00"));
        ArrayList<PayMember> members = new ArrayList<>();
        for (String sep : new String[]{"100-1", "100-2", "100-3", "100-4"}) {
            PayMember m = new PayMember();
            m.setPayMember(sep);
            // Members 100-1 to 100-3 get status U and 100-4 gets status A; each enters 10.01
            // against a balance of 10.
            m.setAccStatusCode(sep.endsWith("4") ? "A" : "U");
            m.setBalance(10);
            m.setEnteredAmount(10.01);
            members.add(m);
        }
        // Only the three U members are named, with the last joined by "and"; 100-4 is also over by
        // 0.01 but has status A, so it is not listed.
        assertEquals("Payment amount should not be greater than balance due amount on uncollectable account(s): 100-1, 100-2 and 100-3",
                validator.validateMulPayments(members));
    }
}
