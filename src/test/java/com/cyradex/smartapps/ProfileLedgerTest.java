/*
 * Runs the account profile and account ledger screens under Robolectric on phone and tablet,
 * against the server owned by AppDriver. open logs in, taps an account row and picks the side-menu
 * child whose ChildInfo action type matches. The text, type and click helpers then act on the
 * views of driver.current. Profile tests edit fields, submit, and check both the success alert and
 * the values in the server's profiles data. Ledger tests choose a month range through the date
 * picker or by typing, then open a ledger row's pop-up and check its fields. The server is stopped
 * after each test.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.xlarge.AccountProfile_xlarge;
import com.cyradex.smartapps.xlarge.Account_Ledger_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8 account profile and A9 account ledger, from the start through the account's menu, phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLedgerTest {
    /**
     * Set by open in each test and null before it, which is why the teardown checks it.
     */
    private AppDriver driver;

    /**
     * Runs after every test so no server outlives it.
     */
    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** Logs in, taps the account row, then the menu entry of that action type. */
    private Activity open(boolean tablet, String user, String password, int row, String action) {
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        // A notice shown at launch is closed so it does not cover the login fields.
        if (notice != null && notice.isShowing()) notice.dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        RecyclerView rows = list.findViewById(R.id.myListView);
        // Laid out by hand at 1080 by 1920 so getChildAt has row views. Only rows that fit in that
        // height can be picked, and child index equals row index because the first row sits at the
        // top after this layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((SwipeLayout) rows.getChildAt(row).findViewById(R.id.swipe)).getSurfaceView().performClick();
        // follow gives the account screen, whose menu is then used.
        return menu(driver.follow(list), action);
    }

    /** Clicks the side menu's row of that action type (phone slide menu or tablet menu). */
    private Activity menu(Activity shown, String action) {
        // MainActivity is the phone screen with the slide menu. Any other screen is taken as the
        // tablet layout with menu2layout.
        ExpandableListView lv = shown.findViewById(shown instanceof MainActivity ? R.id.menu_listview : R.id.menu2layout);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Matches on the adapter's ChildInfo action type, so only children are chosen,
                // never group rows, and the first match wins.
                if (!((ChildInfo) a.getChild(g, c)).getActionType().equals(action)) continue;
                // The group is expanded first so the child has a flat list position for
                // performItemClick.
                lv.expandGroup(g);
                lv.performItemClick(a.getChildView(g, c, false, null, lv),
                        lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                return driver.follow(shown);
            }
        }
        // Reached only when no child has that action type.
        throw new AssertionError("no menu " + action);
    }

    /**
     * Looks the id up on driver.current, the screen in front.
     */
    private String text(int id) {
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    /**
     * settle lets the work the click starts, such as a server call, finish before the test reads
     * the outcome.
     */
    private void click(int id) {
        driver.current.findViewById(id).performClick();
        driver.settle();
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Sets the text directly, with no key events. Month fields that open a picker on click can be
     * typed into this way.
     */
    private void type(int id, String text) {
        ((TextView) driver.current.findViewById(id)).setText(text);
    }

    /** The account's profile value the stand-in keeps. */
    private String onServer(String memberSep, String name) {
        // Scans the server's profiles for the one whose memberSep matches, for example 100200-001,
        // and returns that field as a string. Returns null when no profile matches.
        for (JsonElement e : driver.server.data().getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("memberSep").getAsString().equals(memberSep)) return p.get(name).getAsString();
        }
        return null;
    }

    @Test
    public void phoneProfileShowsTheProfileAndKeepsAChange() {
        Activity shown = open(false, "jdoe", "Passw0rd!", 0, "AccountProfile");
        assertTrue(((MainActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof AccountProfile);
        assertEquals("Jane Doe", text(R.id.nameVal));
        assertEquals("100200-001", text(R.id.acctVal));
        assertEquals("jane.doe@example.com", text(R.id.cnfmEmail1Val));
        assertEquals("555" + "0111", text(R.id.cellular2) + text(R.id.cellular3));
        // The billing address stays disabled until its edit button is tapped.
        assertFalse(driver.current.findViewById(R.id.bilngAdrsVal1).isEnabled());

        click(R.id.BillingAdrsEdit);
        type(R.id.bilngAdrsVal1, "99 Elm Street");
        click(R.id.EPSubmit);
        assertEquals("Account Profile updated successfully.", alert());
        // Reopening the profile from the menu shows the saved address, with other fields such as
        // the licence number still in place.
        menu(shown, "AccountProfile");
        assertEquals("99 Elm Street", text(R.id.bilngAdrsVal1));
        assertEquals("D1002001", text(R.id.licenceVal));
    }

    @Test
    public void tabletProfileSendsAChange() {
        // The tablet login uses a member number, and the profile is its own activity here.
        Activity shown = open(true, "300400", "Secret#42", 0, "AccountProfile");
        assertTrue(shown instanceof AccountProfile_xlarge);
        assertEquals("John Roe", text(R.id.nameVal));
        // The business phone is split over three fields: 555, 555 and 0222.
        assertEquals("555" + "555" + "0222", text(R.id.busnsPhn1) + text(R.id.busnsPhn2) + text(R.id.busnsPhn3));

        type(R.id.emailVal, "jroe@example.com");
        type(R.id.cnfmEmail1Val, "jroe@example.com");
        click(R.id.EPSubmit);
        assertEquals("Account Profile updated successfully.", alert());
        // The new e-mail is on the server, and the small business number sent with it is
        // unchanged.
        assertEquals("jroe@example.com", onServer("300400-001", "EmailAddress"));
        assertEquals("SB4001", onServer("300400-001", "SmallBusinessNo"));
    }

    @Test
    public void profileChecksStopAWrongChange() {
        open(false, "jdoe", "Passw0rd!", 0, "AccountProfile");
        type(R.id.cnfmEmail1Val, "jane@example.com");
        click(R.id.EPSubmit);
        assertEquals("Confirm Email: The e-mail addresses do not match.", alert());

        type(R.id.cnfmEmail1Val, "jane.doe@example.com");
        // With the e-mails now matching, a cellular part of 012 is refused next.
        type(R.id.cellular2, "012");
        click(R.id.EPSubmit);
        assertEquals("Cellular: Invalid number.", alert());
        // The failed submits left the server's cell number as it was.
        assertEquals("5555550111", onServer("100200-001", "CellPhoneNumber"));
    }

    /** Picks a month in the date picker the month field opens. */
    private void pickMonth(int field, int year, int month) {
        // Clicking the month field opens the date picker dialog, which is the newest dialog after
        // settle.
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month and year only: the day spinner is hidden
        View day = picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        assertEquals(View.GONE, day.getVisibility());
        // month is 1-based here and is turned into the picker's 0-based month. The day is fixed at
        // 1.
        picker.updateDate(year, month - 1, 1);
        // The positive button applies the choice, and settle lets the field update.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    /** Taps the Type of the ledger row; returns the detail pop-up. */
    private Dialog tapRow(int row) {
        ListView list = driver.current.findViewById(R.id.accountLedgerList);
        // Clicks the Type cell of a row built from the adapter, which opens that row's pop-up.
        list.getAdapter().getView(row, null, list).findViewById(R.id.typeval).performClick();
        driver.settle();
        // The pop-up is the newest dialog once settle has run.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a field of a pop-up dialog rather than of the screen.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLedgerShowsAMonthRangeAndItsItems() {
        open(false, "jdoe", "Passw0rd!", 0, "AccountLedger");
        Calendar now = Calendar.getInstance();
        // The end month starts at the current month, written as month/year with no leading zero,
        // for example 3/2024. The list is empty until a submit.
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR), text(R.id.endMnthVal));
        assertEquals(0, ((ListView) driver.current.findViewById(R.id.accountLedgerList)).getAdapter().getCount());

        // December 2023 to January 2024 gives three ledger items.
        pickMonth(R.id.startMnthVal, 2023, 12);
        pickMonth(R.id.endMnthVal, 2024, 1);
        assertEquals("12/2023", text(R.id.startMnthVal));
        click(R.id.submit);
        assertEquals(3, ((ListView) driver.current.findViewById(R.id.accountLedgerList)).getAdapter().getCount());

        // Row 1 is a bill, and its pop-up shows its due date and balance.
        Dialog bill = tapRow(1);
        assertEquals("02/15/2024", text(bill, R.id.dueval));
        assertEquals("$263.62", text(bill, R.id.balval));
        Map<String, String> pdf = new HashMap<>();
        // Registers a handler for GetPdfInByteFormat that records the request parameters and
        // replies No PDF File, so the test can see what the app sent.
        driver.server.op("GetPdfInByteFormat", r -> {
            pdf.putAll(r.params);
            return "<data><edit>No PDF File</edit></data>";
        });
        bill.findViewById(R.id.pdfLink).performClick();
        driver.settle();
        // The member separator is sent without its dash, so 100200-001 becomes 100200001. The
        // billing date must start with 2024-01-05, and the assertion prints the date actually sent
        // when it does not.
        assertEquals("100200001", pdf.get("mbrsep"));
        assertTrue(pdf.get("BillingDate"), pdf.get("BillingDate").startsWith("2024-01-05"));

        // Row 2 is a payment.
        Dialog payment = tapRow(2);
        assertEquals("01/12/2024", text(payment, R.id.paymentval));
        assertEquals("P0001", text(payment, R.id.appval));
    }

    @Test
    public void tabletLedgerShowsAPrepaidBill() {
        // Tablet, third account row at index 2. Its January 2024 ledger holds a prepaid bill in
        // row 0.
        Activity shown = open(true, "jdoe", "Passw0rd!", 2, "AccountLedger");
        assertTrue(shown instanceof Account_Ledger_xlarge);
        // The months are typed straight into the fields instead of using the picker.
        type(R.id.startMnthVal, "1/2024");
        type(R.id.endMnthVal, "1/2024");
        click(R.id.submit);
        Dialog ppm = tapRow(0);
        assertEquals("PPM Bill Details", text(ppm, R.id.billinginfo));
        // The prepaid balance is shown with the minus sign after the dollar sign.
        assertEquals("$-42.10", text(ppm, R.id.ppmbalval));
    }

    @Test
    public void ledgerMonthChecksShowTheirMessages() {
        open(false, "jdoe", "Passw0rd!", 0, "AccountLedger");
        Calendar c = Calendar.getInstance();
        String thisMonth = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        // Moves forward 1 month, then back 12 to eleven months ago, then back 1 more to twelve
        // months ago. In 3/2024 these are 3/2024, 4/2024, 4/2023 and 3/2023.
        c.add(Calendar.MONTH, 1);
        String nextMonth = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        c.add(Calendar.MONTH, -12);
        String elevenBack = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        c.add(Calendar.MONTH, -1);
        String twelveBack = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        // Each case is start month, end month and expected alert, and null means every check
        // passes. elevenBack to thisMonth spans 12 months counted inclusively and is allowed.
        // twelveBack to thisMonth spans 13 and is refused.
        String[][] cases = {
                {"", thisMonth, "Start Month: The required field is empty."},
                {nextMonth, nextMonth, "Start Month: Future date is not allowed."},
                {thisMonth, "", "End Month: The required field is empty."},
                {thisMonth, nextMonth, "End Month: Future date is not allowed."},
                {thisMonth, elevenBack, "Start Month: Start Month must be less than End Month."},
                {twelveBack, thisMonth, "You can view Account Ledger items for a maximum period of 12 months only."},
                {elevenBack, thisMonth, null},
        };
        for (String[] k : cases) {
            // Reset so the newest alert is the one this submit raises, not one left from the case
            // before.
            ShadowAlertDialog.reset();
            type(R.id.startMnthVal, k[0]);
            type(R.id.endMnthVal, k[1]);
            click(R.id.submit);
            // ProgressDialog extends AlertDialog, so a passing range leaves the loading dialog as
            // the newest alert. The failure message names the range that was typed.
            if (k[2] == null) assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            else assertEquals(k[0] + " - " + k[1], k[2], alert());
        }
    }
}
