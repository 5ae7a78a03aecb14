/*
 * Robolectric tests that drive the real app from Splash through login and a tap on an account row
 * to Account Info, then check screens, alerts, the pay-member list and the server's JSON data.
 * Each scenario is a private helper taking a tablet flag, run once as a phone test and once as a
 * tablet test, so both layouts keep the same behaviour. open stores the AppDriver it uses, and the
 * @After method stops that driver's server. Some tests edit the server data before or after
 * opening to reach refusal and formatting branches.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.PayMember;
import com.cyradex.smartapps.pojo.PayMembersList;
import com.cyradex.smartapps.util.PayControlFlags;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1–A7: Account Info reached from the start (log in, tap an account row), phone and tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class})
public class AccountInfoTest {
    // deviceName seeds a server device record with this value as its hardwareId, so it must equal
    // the ID written into the settings in open.
    private static final String DEVICE_ID = "a1b2c3d4e5f60708";
    // Set by each open call; it stays null only when a test fails before opening, which is why
    // stopServer checks it.
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** Logs in as jdoe and taps the account list's row (0 -001, 1 -002 past due, 2 -003 PPM, 3 -004 gas, 4 -006 secondary). */
    private Activity open(boolean tablet, int row) {
        return open(new AppDriver(tablet), row);
    }

    private Activity open(AppDriver appDriver, int row) {
        // Stored before any launch, so stopServer still stops this server if a later step throws.
        driver = appDriver;
        // The device's ID and push token: a device answers System reads of ANDROID_ID from Secure
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, DEVICE_ID);
        Settings.System.putString(cr, Settings.Secure.ANDROID_ID, DEVICE_ID);
        // The token is in place before Splash starts, so the login path can read it.
        Data.Account.fcmToken = "fcm-token-1";
        Activity login = driver.launch(Splash.class);
        // A dialog still open after launch is closed before the login fields are filled.
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText("jdoe");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        // The Activity that follow returns after the login click is used as the account list.
        Activity list = driver.follow(login);
        dismiss();
        RecyclerView rv = list.findViewById(R.id.myListView);
        // The RecyclerView is measured and laid out by hand because
        // findViewHolderForAdapterPosition returns null for rows with no bound view; 20000 pixels
        // of height leaves room for all five rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        ((SwipeLayout) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        // The screen reached from the account row is what every test inspects as Account Info.
        return driver.follow(list);
    }

    private void dismiss() {
        // No dialog may have been shown yet, so null is allowed.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    private Activity click(View v) {
        v.performClick();
        // Callers that stay on the same screen ignore the returned Activity.
        return driver.follow(driver.current);
    }

    /** The message of the alert shown last; forgotten once read. */
    private static String alert() {
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Resetting means the next alert call reads a newly shown alert and not this one again.
        ShadowAlertDialog.reset();
        return message;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View tab(Activity a, String tag) {
        // Tabs are fragments found by tag; a missing tag fails the test with a null pointer.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static View row(ListView list, int i) {
        // Robolectric does not create ListView children by itself; populateItems makes them so
        // getChildAt works.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static ArrayList<PayMember> payMembers() {
        // The pay buttons fill this shared singleton, which the tests read back.
        return PayMembersList.getPayMembersList().getPayMembers();
    }

    // A1: summary with cut-off date, past-due reminder, outage map, pay button
    private void summary(boolean tablet) {
        // Row 1 is the past-due account, so the reminder alert must appear first.
        Activity a = open(tablet, 1);
        assertTrue(tablet ? a instanceof AccountInfo_xlarge : a instanceof MainActivity);
        // The expected text is read from the server's appSettings and not written out here.
        assertEquals(driver.server.data().getAsJsonObject("appSettings").get("pastDueMsg").getAsString(), alert());
        dismiss();
        View info = a.getWindow().getDecorView();
        assertEquals("ACTIVE", text(info, R.id.status));
        assertEquals("01/20/2024", text(info, R.id.duedate));
        assertEquals("95.20", text(info, R.id.pastdue));
        assertEquals("310.75", text(info, R.id.balance));
        assertEquals("Cutoff Date: 02/05/24", text(info, R.id.pastduemessage));

        click(a.findViewById(R.id.outageMap));
        WebView map = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // The map URL is built from the server's base URL plus the account's location.
        assertEquals(driver.server.baseUrl() + "/pages/outagemap?locations=1002", shadowOf(map).getLastLoadedUrl());
        dismiss();

        click(a.findViewById(R.id.singlePay));
        assertTrue(PayControlFlags.getPayControlFlags().isFromSinglePay());
        assertEquals("100200-002", payMembers().get(0).getPayMember());
        // A single payment proposes the whole balance, the same 310.75 shown above.
        assertEquals(310.75, payMembers().get(0).getEnteredAmount(), 0.001);
    }

    @Test
    public void phoneSummary() {
        summary(false);
    }

    @Test
    public void tabletSummary() {
        summary(true);
    }

    // A2: push notifications registered with a name, then disabled
    private void push(boolean tablet) {
        Activity a = open(tablet, 0);
        CheckBox box = a.findViewById(R.id.enableNotify);
        // The first account starts without push notifications.
        assertFalse(box.isChecked());
        click(box);
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.device_id_val)).setText("Kitchen tablet");
        click(named.findViewById(R.id.devOk));
        assertEquals("Successfully Registered.", alert());
        assertTrue(box.isChecked() && a.findViewById(R.id.customizeAlerts).isEnabled());
        // Only the profile name is checked; the record is the first entry in the server's devices
        // array.
        JsonObject device = driver.server.data().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("Kitchen tablet", device.get("profileName").getAsString());

        click(box);
        assertEquals("Disabled Successfully.", alert());
        click(a.findViewById(R.id.notifyHelp));
        assertEquals("Push Notifications", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(box.isChecked());
        // The JsonObject fetched before disabling is read again, so this relies on the server
        // editing that record in place.
        assertEquals(0, device.get("isEnabled").getAsInt());
    }

    @Test
    public void phonePushNotifications() {
        push(false);
    }

    @Test
    public void tabletPushNotifications() {
        push(true);
    }

    // A3: settings' device-name row renames this device
    private void deviceName(boolean tablet) {
        // The record is added after open, so login and Account Info run without it and only the
        // settings screen finds it.
        JsonObject device = new JsonObject();
        device.addProperty("memberSep", "100200001");
        device.addProperty("hardwareId", DEVICE_ID);
        device.addProperty("profileName", "Old name");
        device.addProperty("isEnabled", 1);
        Activity a = open(tablet, 0);
        driver.server.data().getAsJsonArray("devices").add(device);
        shadowOf(a).clickMenuItem(R.id.settings);
        Activity settings = driver.follow(a);
        ListView rows = settings.findViewById(R.id.setsList);
        rows.performItemClick(row(rows, 0), 0, 0);
        driver.settle();
        // On a tablet the rename form is a dialog, on a phone a fragment inside the settings
        // screen.
        View update = tablet ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : settings.findViewById(R.id.activity_main_content_fragment);
        ((EditText) update.findViewById(R.id.device_id_val)).setText("Den phone");
        click(update.findViewById(R.id.update));
        assertEquals("Device name updated successfully.", alert());
        assertEquals("Den phone", device.get("profileName").getAsString());
    }

    @Test
    public void phoneDeviceName() {
        deviceName(false);
    }

    @Test
    public void tabletDeviceName() {
        deviceName(true);
    }

    // A4: accounts tab, pay the checked accounts
    private void accountsTab(boolean tablet) {
        Activity a = open(tablet, 0);
        View accounts = tab(a, "Accounts");
        assertEquals("573.90", text(accounts, R.id.totalbal));
        assertEquals("95.20", text(accounts, R.id.toatlPastDueBal));
        ((CheckBox) row(accounts.findViewById(R.id.accountsList), 4).findViewById(R.id.payCheck)).setChecked(false);
        assertEquals("509.75", text(accounts, R.id.totalbal));
        click(accounts.findViewById(R.id.mulPayment));
        // Five rows less the unchecked one leave four pay members.
        assertEquals(4, payMembers().size());
        assertEquals("100200-004", payMembers().get(3).getPayMember());
        assertEquals(310.75, payMembers().get(1).getEnteredAmount(), 0.001);
    }

    @Test
    public void phoneAccountsTab() {
        accountsTab(false);
    }

    @Test
    public void tabletAccountsTab() {
        accountsTab(true);
    }

    /** Opens -004's invoices tab. */
    private View invoices(boolean tablet) {
        Activity a = open(tablet, 3);
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        driver.follow(a);
        return tab(a, "Invoices");
    }

    // A5: invoices tab, pay the checked invoices
    private void invoicesTab(boolean tablet) {
        View invoices = invoices(tablet);
        assertEquals("48.60", text(invoices, R.id.totalInvoiceAmt));
        click(invoices.findViewById(R.id.mulInvoicePayment));
        assertTrue(PayControlFlags.getPayControlFlags().isInvoicePayment());
        assertEquals("7100401", payMembers().get(0).getPayMember());
        // With two invoices totalling 48.60, the second is 30.00 and the first 18.60.
        assertEquals(30.00, payMembers().get(1).getEnteredAmount(), 0.001);
        assertEquals(1.00, payMembers().get(1).getShareAmount(), 0.001);
    }

    @Test
    public void phoneInvoicesTab() {
        invoicesTab(false);
    }

    @Test
    public void tabletInvoicesTab() {
        invoicesTab(true);
    }

    // A6: an invoice's details
    private void invoiceDetails(boolean tablet) {
        View invoices = invoices(tablet);
        click(row(invoices.findViewById(R.id.invoiceList), 1).findViewById(R.id.invoiceNumber));
        // The details dialog lists each account line of the chosen invoice; this one has a single
        // line.
        ListView lines = ShadowDialog.getLatestDialog().findViewById(R.id.mbrsepList);
        View line = row(lines, 0);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("100200-004", text(line, android.R.id.text1));
        assertEquals("30.00", text(line, android.R.id.text2));
    }

    @Test
    public void phoneInvoiceDetails() {
        invoiceDetails(false);
    }

    @Test
    public void tabletInvoiceDetails() {
        invoiceDetails(true);
    }

    // A7: PPM info of a prepaid account
    private void ppmInfo(boolean tablet) {
        Activity a = open(tablet, 2);
        click(a.findViewById(R.id.ppmInfo));
        View line = row(ShadowDialog.getLatestDialog().findViewById(R.id.ppmInfoList), 0);
        assertEquals("100200-003", text(line, R.id.actNo));
        assertEquals("Prepay balance", text(line, R.id.ppmLabel));
        assertEquals("$25.00", text(line, R.id.amtVal));
    }

    @Test
    public void phonePPMInfo() {
        ppmInfo(false);
    }

    @Test
    public void tabletPPMInfo() {
        ppmInfo(true);
    }

    // An inactive account shows its disconnect date while past due, and offers no push notifications
    @Test
    public void inactiveAccountShowsItsDisconnectDate() {
        AppDriver appDriver = new AppDriver(false);
        // Row 4 of the account list is the fifth server account, edited before open so the screen
        // loads the new values.
        JsonObject inactive = appDriver.server.data().getAsJsonArray("accounts").get(4).getAsJsonObject();
        inactive.addProperty("balance", "20.00");
        inactive.addProperty("pastDue", "1250.5");
        View info = open(appDriver, 4).getWindow().getDecorView();
        assertEquals("INACTIVE", text(info, R.id.status));
        // The raw past-due text 1250.5 is shown with digit grouping and two decimals.
        assertEquals("1,250.50", text(info, R.id.pastdue));
        assertEquals("Disc. Date: 11/30/23", text(info, R.id.pastduemessage));
        // An inactive account hides the whole notification area.
        assertEquals(View.GONE, info.findViewById(R.id.notification_lay).getVisibility());
    }

    // AccountInfo's pay button: refused when no payment method the settings offer is open to the account
    @Test
    public void payButtonRules() {
        Activity a = open(false, 0);
        dismiss();
        AccountMember account = AccountDtls.getAccountDtls().getMemberList().get(0);
        AppSettingsPOJO settings = AppSettingsPOJO.getAppSetings();
        // E-check disabled plus the ccallow flag on the account leaves no method, so payment is
        // refused.
        settings.setPaymentECEnabled(0);
        account.setCcallow(1);
        click(a.findViewById(R.id.singlePay));
        assertEquals("Payment cannot be accepted from this account.", alert());

        settings.setPaymentECEnabled(1);
        // With E-check enabled, a check code on the account still refuses payment; clearing it
        // lets the payment through.
        account.setCheckCode(1);
        click(a.findViewById(R.id.singlePay));
        assertEquals("Payment cannot be accepted from this account.", alert());

        account.setCheckCode(0);
        click(a.findViewById(R.id.singlePay));
        assertEquals("100200-001", payMembers().get(0).getPayMember());
    }

    // Accounts tab: secondary accounts are refused; "pay past due" pays only past-due amounts
    @Test
    public void accountsTabRules() {
        View accounts = tab(open(false, 0), "Accounts");
        click(accounts.findViewById(R.id.mulPayment));
        // All rows start checked, so the secondary account -006 is named in the refusal.
        assertEquals("Transaction not allowed on secondary account(s) :\n1. 100200-006\n"
                + "Please click OK and uncheck the above listed account(s).", alert());
        click(accounts.findViewById(R.id.mulPastDuePayment));
        assertTrue(PayControlFlags.getPayControlFlags().isPastDueFlg());
        // Only one account is past due, so one pay member gets exactly its 95.20.
        assertEquals(1, payMembers().size());
        assertEquals(95.20, payMembers().get(0).getEnteredAmount(), 0.001);
    }

    // Invoices tab: the checked invoices make the total; a method an invoice refuses is named
    @Test
    public void invoiceSelectionRules() {
        Activity a = open(false, 3);
        // The check code is set on the server before the tab loads, so the first invoice refuses
        // E-check.
        invoice(0).addProperty("checkCode", 1);
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        View invoices = tab(driver.follow(a), "Invoices");
        ListView list = invoices.findViewById(R.id.invoiceList);
        CheckBox first = row(list, 0).findViewById(R.id.invoiceCheck), second = row(list, 1).findViewById(R.id.invoiceCheck);
        first.setChecked(false);
        assertEquals("30.00", text(invoices, R.id.totalInvoiceAmt));
        second.setChecked(false);
        // With no invoice checked, the pay button is hidden instead of showing a zero total.
        assertEquals(View.GONE, invoices.findViewById(R.id.mulInvoicePayment).getVisibility());
        first.setChecked(true);
        second.setChecked(true);
        click(invoices.findViewById(R.id.mulInvoicePayment));
        assertEquals("E-Check: Checks are not allowed for Invoice(s):\n1. 7100401\nPlease click Cancel and uncheck the above "
                + "listed Invoice(s) or click OK to proceed with Credit Card payment.", alert());
        // Without the first invoice, the payment holds only the second.
        first.setChecked(false);
        click(invoices.findViewById(R.id.mulInvoicePayment));
        assertEquals("7100402", payMembers().get(0).getPayMember());

        // the payment screen has replaced the account: open it again on the same server
        invoice(1).addProperty("ccAllow", 1);
        // A new AppDriver on the same server replaces the driver field, so the @After method still
        // stops that one server.
        a = open(new AppDriver(driver.server, false), 3);
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        invoices = tab(driver.follow(a), "Invoices");
        click(invoices.findViewById(R.id.mulInvoicePayment));
        assertEquals("Payments are currently not accepted from this invoice(s).", alert());
    }

    /** -004's invoices in the stand-in's state. */
    private JsonObject invoice(int i) {
        // The server's invoices array holds two other invoices first; those of -004 start at index
        // 2.
        return driver.server.data().getAsJsonArray("invoices").get(2 + i).getAsJsonObject();
    }
}
