/*
 * Covers payment profiles and recurring drafts by driving the app from login through an account's
 * side menu, on phone and tablet layouts, with AppDriver.RealTabHost and RealTabSpec registered as
 * shadows. open logs in, opens an account row and taps a menu action; tab switches the TabHost to
 * one tab and returns that tab's fragment view. click presses a button and returns the message of
 * the topmost showing alert; ok presses that alert's confirming button and returns where the app
 * goes. Each change is then checked in the server's JSON data, under gateway card profiles,
 * ecProfiles, drafts and scheduledPayments.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.PaymentProfile_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.cyradex.smartapps.LoginTest.closeDialogs;
import static com.cyradex.smartapps.LoginTest.logIn;
import static com.cyradex.smartapps.LoginTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P8-P11: card and e-check payment profiles, bank and card drafts, from the start through the account's menu, phone and tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class})
public class PaymentProfileTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** Logs in as jdoe, taps the account row (0 -001, 1 -002, 3 -004), then the side menu's row of that action. */
    private Activity open(boolean tablet, int row, String action) {
        // Reuses a driver a test already built, so server data seeded before open, as
        // profileInUseIsNotDeleted does, is what the app loads.
        if (driver == null) driver = new AppDriver(tablet);
        Activity list = logIn(driver, "jdoe", "Passw0rd!");
        closeDialogs();
        RecyclerView rows = list.findViewById(R.id.myListView);
        // measure(0, 0) passes UNSPECIFIED specs, then the list is laid out at 1080 by 1920; row
        // is a child index among the laid-out rows, so it must be one that fits in that height.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((SwipeLayout) rows.getChildAt(row).findViewById(R.id.swipe)).getSurfaceView().performClick();
        Activity account = driver.follow(list);
        closeDialogs();
        // The tablet menu lives in menu2layout, the phone's in menu_listview.
        tapMenu(account.findViewById(tablet ? R.id.menu2layout : R.id.menu_listview), action);
        return driver.follow(account);
    }

    /** The view of the tab's fragment (tag: the tab's name), after tapping the tab. */
    private View tab(int index, String tag) {
        ((TabHost) driver.current.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // Settles after the tab click so pending fragment work runs before the fragment is looked
        // up by tag; an unknown tag makes getView throw NullPointerException.
        driver.settle();
        return ((FragmentActivity) driver.current).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private void select(View root, int id, String item) {
        Spinner spinner = root.findViewById(id);
        // Every matching item is selected in turn, so the last match wins, and no match leaves the
        // selection as it was; settle then runs pending work.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        driver.settle();
    }

    /** Clicks the view and answers the message of the alert it shows (null for none), leaving the alert open. */
    private String click(View root, int id) {
        root.findViewById(id).performClick();
        // follow runs from the current screen before the alert is read; the alert is left open for
        // ok or closeDialogs.
        driver.follow(driver.current);
        return shown();
    }

    private static String shown() {
        // Keeps the last showing AlertDialog in show order, skipping ProgressDialog, which is
        // itself an AlertDialog, so a busy indicator never counts as the answer; null when no
        // alert is showing.
        AlertDialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) top = (AlertDialog) d;
        }
        return top == null ? null : shadowOf(top).getMessage().toString();
    }

    /** Presses the alert's OK / confirming button and follows where the app goes. */
    private Activity ok() {
        // Takes the latest dialog as an AlertDialog; a confirm dialog's positive button is pressed
        // when visible, otherwise the neutral button of a plain message.
        AlertDialog a = (AlertDialog) ShadowDialog.getLatestDialog();
        (a.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE ? a.getButton(AlertDialog.BUTTON_POSITIVE)
                : a.getButton(AlertDialog.BUTTON_NEUTRAL)).performClick();
        return driver.follow(driver.current);
    }

    private JsonObject data() {
        return driver.server.data();
    }

    private JsonObject find(JsonArray list, String key, String value) {
        // First entry whose key matches as a string, or null, which the delete tests rely on.
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject card(String customer) {
        // Card profiles in the gateway are keyed by customer account number: 00100200 for the
        // account's profile, longer numbers such as 00100200001 for a draft's card.
        return find(data().getAsJsonObject("gateway").getAsJsonArray("cardProfiles"), "customerAccountNumber", customer);
    }

    private JsonObject draft(String kind, String memberSep) {
        return find(data().getAsJsonObject("drafts").getAsJsonArray(kind), "memberSep", memberSep);
    }

    private static String nextYear() {
        // Next calendar year as a string, so the expiry chosen is always in the future whatever
        // year the test runs.
        return "" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
    }

    // The stored card is shown masked to its last four digits; the new number and Mastercard are
    // saved to the gateway with cardType 2, and OK returns MainActivity with AccountInfo in its
    // content frame.
    @Test
    public void phoneCardProfileShowsTheStoredCardAndKeepsANewOne() {
        open(false, 0, "PaymentProfile");
        View cc = tab(0, PaymentProfile.CC_PROFILE);
        assertEquals("Jane Doe", text(cc, R.id.nameoncredit1));
        assertEquals("************1111", text(cc, R.id.cardno1));
        type(cc, R.id.cardno1, "5555555555554444");
        select(cc, R.id.cardTypeSpinner, "Mastercard");
        type(cc, R.id.security1, "123");
        assertEquals("Credit Card Profile updated successfully.", click(cc, R.id.submit));
        assertEquals("5555555555554444", card("00100200").get("cardNumber").getAsString());
        assertEquals(2, card("00100200").get("cardType").getAsInt());
        assertTrue(((MainActivity) ok()).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof AccountInfo);
    }

    @Test
    public void tabletCardProfileIsDeleted() {
        assertTrue(open(true, 0, "PaymentProfile") instanceof PaymentProfile_xlarge);
        View cc = tab(0, PaymentProfile.CC_PROFILE);
        TabHost tabs = driver.current.findViewById(android.R.id.tabhost);
        assertEquals(0xFFE1E4E2, ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        // Deleting asks for confirmation first; ok confirms, the success message follows, the
        // profile is gone from the gateway, and the next ok returns AccountInfo_xlarge.
        assertEquals("You are about to delete your Credit Card Profile. Do you want to do this?", click(cc, R.id.delete));
        ok();
        assertEquals("Credit Card Profile deleted successfully.", shown());
        assertNull(card("00100200"));
        assertTrue(ok() instanceof AccountInfo_xlarge);
    }

    @Test
    public void phoneECheckProfileShowsTheBankAccountAndKeepsAChange() {
        open(false, 0, "PaymentProfile");
        View ec = tab(1, PaymentProfile.EC_PROFILE);
        // The e-check tab shows the stored bank account with checking selected; after the change
        // the server's record has the new city and routing number while the account number stays
        // as it was.
        assertEquals("Jane", text(ec, R.id.firstname1));
        assertEquals("000123456789", text(ec, R.id.bankaccno1));
        assertTrue(((Checkable) ec.findViewById(R.id.checking)).isChecked());
        type(ec, R.id.city1, "Branson");
        type(ec, R.id.bankrno1, "081000126");
        assertEquals("E-Check Profile updated successfully.", click(ec, R.id.submit));
        JsonObject stored = find(data().getAsJsonArray("ecProfiles"), "memberNumber", "100200");
        assertEquals("Branson", stored.get("City").getAsString());
        assertEquals("081000126", stored.get("TransitNumber").getAsString());
        assertEquals("000123456789", stored.get("BankAcctNumber").getAsString());
    }

    @Test
    public void tabletECheckProfileIsDeleted() {
        open(true, 0, "PaymentProfile");
        View ec = tab(1, PaymentProfile.EC_PROFILE);
        // Confirming the delete removes the member's ecProfiles record.
        assertEquals("You are about to delete your E-Check Profile. Do you want to do this?", click(ec, R.id.delete));
        ok();
        assertNull(find(data().getAsJsonArray("ecProfiles"), "memberNumber", "100200"));
    }

    /** A profile auto pay or a one-time payment uses is not deleted: the app refuses on what it loaded, the server on what it holds now. */
    @Test
    public void profileInUseIsNotDeleted() {
        // The driver is built before open so the autoPay record for 100200-002 is in place when
        // the app loads, and the app refuses the card delete itself. The one-time record is added
        // after the tab has loaded, so only the server knows of it and refuses after the
        // confirmation.
        driver = new AppDriver(false);
        data().getAsJsonObject("scheduledPayments").getAsJsonArray("autoPay").add(JsonParser.parseString("{\"memberSep\": \"100200-002\", \"type\": \"CC\"}"));
        open(false, 0, "PaymentProfile");
        assertEquals("The account has a Credit Card Auto-pay record. Please select Auto-pay, Credit Card to delete the profile and remove the Accounts from Auto-pay.",
                click(tab(0, PaymentProfile.CC_PROFILE), R.id.delete));
        closeDialogs();
        View ec = tab(1, PaymentProfile.EC_PROFILE);
        data().getAsJsonObject("scheduledPayments").getAsJsonArray("oneTime").add(JsonParser.parseString("{\"memberSep\": \"100200-001\", \"type\": \"EC\"}"));
        click(ec, R.id.delete);
        ok();
        assertEquals("The E-Check Profile is used by One-time payment. Please remove the Accounts from it first.", shown());
        // Both profiles are still on the server after the two refusals.
        assertTrue(card("00100200") != null && find(data().getAsJsonArray("ecProfiles"), "memberNumber", "100200") != null);
    }

    /** Types the routing number and presses the keyboard's Done: the bank name lookup. */
    private void lookUp(View bank, String routing) {
        type(bank, R.id.bankrno1, routing);
        ((EditText) bank.findViewById(R.id.bankrno1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.follow(driver.current);
    }

    @Test
    public void phoneBankDraftLooksUpTheBankAndIsCreated() {
        // The bank draft's update button is disabled until a bank is looked up; a routing number
        // the server rejects gives its message, a valid one fills in the bank name.
        open(false, 0, "PayByDraft");
        View bank = tab(1, PayByDraft.BANK_DRAFT);
        assertFalse(bank.findViewById(R.id.update).isEnabled());
        lookUp(bank, "123456780");
        assertEquals("Routing Number: Invalid bank routing number.", shown());
        closeDialogs();
        lookUp(bank, "011000015");
        assertEquals("First Springfield Bank", text(bank, R.id.bankNameVal1));
        type(bank, R.id.acctNumVal, "12345678");
        type(bank, R.id.bankAcctVal, "Jane Doe");
        bank.findViewById(R.id.checking).performClick();
        select(bank, R.id.draftDateVal, "05");
        assertEquals("Bank Draft created successfully.", click(bank, R.id.update));
        JsonObject d = draft("bank", "100200-001");
        // The stored fields joined with spaces: routing number, account number, acctType 0 for the
        // checking choice, and draft day 05.
        assertEquals("011000015 12345678 0 05", d.get("transitNumber").getAsString() + " " + d.get("acctNumber").getAsString()
                + " " + d.get("acctType").getAsString() + " " + d.get("draftDate").getAsString());
        assertTrue(((MainActivity) ok()).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof AccountInfo);
    }

    @Test
    public void tabletBankDraftIsUpdatedAndRemoved() {
        // Row 3 is account -004, which already has a bank draft, so opening the drafts screen
        // shows a message against a credit card draft. The masked account number must be retyped
        // in full before an update is accepted; removing the draft deletes it from the server, and
        // OK returns AccountInfo_xlarge.
        open(true, 3, "PayByDraft");
        assertEquals("The account has a Bank Draft. Please remove it to set up a Credit Card Draft.", shown());
        closeDialogs();
        View bank = tab(1, PayByDraft.BANK_DRAFT);
        assertEquals("Ozark Valley Credit Union", text(bank, R.id.bankNameVal1));
        assertEquals("**********6677", text(bank, R.id.acctNumVal));
        assertTrue(((Checkable) bank.findViewById(R.id.savings)).isChecked());
        assertEquals("Account Number: Please enter full Account Number.", click(bank, R.id.update));
        closeDialogs();
        type(bank, R.id.acctNumVal, "44556688");
        assertEquals("Bank Draft updated successfully.", click(bank, R.id.update));
        assertEquals("44556688", draft("bank", "100200-004").get("acctNumber").getAsString());
        closeDialogs();
        assertEquals("Bank Draft removed successfully.", click(bank, R.id.delete));
        assertNull(draft("bank", "100200-004"));
        assertTrue(ok() instanceof AccountInfo_xlarge);
    }

    @Test
    public void phoneCardDraftIsCreated() {
        open(false, 0, "PayByDraft");
        View cc = tab(0, PayByDraft.CC_DRAFT);
        type(cc, R.id.nameoncredit1, "Jane Doe");
        type(cc, R.id.cardno1, "4111111111111111");
        Spinner types = cc.findViewById(R.id.cardTypeSpinner);
        // Walks from the last item down so the lowest index matching Visa, in any case, is
        // selected last and wins.
        for (int i = types.getCount() - 1; i >= 0; i--) if (types.getItemAtPosition(i).toString().equalsIgnoreCase("Visa")) types.setSelection(i);
        select(cc, R.id.expiredate1, "06");
        select(cc, R.id.expiredate2, nextYear());
        type(cc, R.id.security1, "123");
        type(cc, R.id.zipcode1, "65801");
        // Without a draft date the update is refused; once 05 is chosen the draft is stored and
        // its card is saved in the gateway under 00100200001.
        assertEquals("Draft Date: Please select the draft date.", click(cc, R.id.update));
        closeDialogs();
        select(cc, R.id.draftDateVal, "05");
        assertEquals("Credit Card Draft created successfully.", click(cc, R.id.update));
        assertEquals("05", draft("card", "100200-001").get("draftDate").getAsString());
        assertEquals("4111111111111111", card("00100200001").get("cardNumber").getAsString());
    }

    /** The stored card is shown masked; unchanged, it is kept without typing the number again. */
    @Test
    public void tabletCardDraftKeepsTheMaskedCardAndIsRemoved() {
        // Row 1 is account -002, whose card draft exists: the number is masked, the button reads
        // Update, and changing only the security code keeps the full stored number on the server.
        open(true, 1, "PayByDraft");
        View cc = tab(0, PayByDraft.CC_DRAFT);
        assertEquals("********4444", text(cc, R.id.cardno1));
        assertEquals("Update", text(cc, R.id.update));
        type(cc, R.id.security1, "321");
        assertEquals("Credit Card Draft updated successfully.", click(cc, R.id.update));
        assertEquals("5555555555554444", card("00100200002").get("cardNumber").getAsString());
        closeDialogs();
        assertEquals("Credit Card Draft removed successfully.", click(cc, R.id.delete));
        assertNull(draft("card", "100200-002"));
    }

    /** The card and e-check profile's field checks, in the screens' order; the server refuses a declined card and a bad routing number. */
    @Test
    public void cardAndECheckFieldChecks() {
        open(false, 0, "PaymentProfile");
        View cc = tab(0, PaymentProfile.CC_PROFILE);
        // Each row holds card number, billing zip, zip extension, security code and the expected
        // message, in the order the screen checks them; the last row passes the app's checks and
        // is declined by the server.
        String[][] cards = {
                {"************1111", "65801", "", "123", "Card Number: Please enter the full credit card number."},
                {"4111111111111112", "65801", "", "123", "Card Type: Invalid credit card type."},
                {"5555555555554444", "65801", "", "123", "Card Type: Invalid credit card type."},
                {"4111111111111111", "6580", "", "123", "Billing Zip: Invalid zip format."},
                {"4111111111111111", "00012", "", "123", "Billing Zip: Invalid zip format."},
                {"4111111111111111", "65801", "12", "123", "Billing Zip: Invalid zip format."},
                {"4111111111111111", "65801", "", "12", "Security Code: Security Code must contain 3 digits."},
                {"4000000000000002", "65801", "1234", "123", "Transaction declined by the card issuer."}};
        for (String[] c : cards) {
            type(cc, R.id.cardno1, c[0]);
            type(cc, R.id.zipcode1, c[1]);
            type(cc, R.id.zipcode2, c[2]);
            type(cc, R.id.security1, c[3]);
            // The card number is the assertion message, so a failure names its row; closeDialogs
            // clears the alert before the next row.
            assertEquals(c[0], c[4], click(cc, R.id.submit));
            closeDialogs();
        }
        View ec = tab(1, PaymentProfile.EC_PROFILE);
        // Each row holds zip, zip extension, routing number and the expected message; the last is
        // refused by the server's routing check.
        String[][] checks = {
                {"", "", "011000015", "Zip: The required field is empty."},
                {"00012", "", "011000015", "Zip: Invalid zip format."},
                {"65801", "12", "011000015", "Zip: Invalid zip format."},
                {"65801", "1234", "011000016", "Routing Number: Invalid bank routing number."}};
        for (String[] c : checks) {
            type(ec, R.id.zip1, c[0]);
            type(ec, R.id.zip2, c[1]);
            type(ec, R.id.bankrno1, c[2]);
            assertEquals(c[0] + "-" + c[1], c[3], click(ec, R.id.submit));
            closeDialogs();
        }
        // After all the refused submits the gateway still holds the same profile card number, so
        // none of them was saved.
        assertEquals("4111111111111111", card("00100200").get("cardNumber").getAsString());
    }
}
