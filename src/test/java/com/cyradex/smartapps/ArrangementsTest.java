/*
 * Drives the app from its splash and login screens through one account's side menu to the
 * payment-arrangement and pledge screens, on both the phone and tablet layouts, and checks the
 * texts shown and what the server recorded. Each step clicks a view and then calls driver.follow,
 * so the next activity becomes driver.current before anything is read from it. The helpers screen
 * and root resolve the phone's content fragment or the tablet activity, so one assertion reads the
 * same views on either layout. The server is stopped after every test, and some tests stop it
 * partway to check the communication-failure alert.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.dialog.ViewArrangementDetails;
import com.cyradex.smartapps.pojo.ChildInfo;
import com.cyradex.smartapps.services.PaymentArrangementService;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.Arrangements_xlarge;
import com.cyradex.smartapps.xlarge.CreateArrangements_xlarge;
import com.cyradex.smartapps.xlarge.PaymentArrangements_xlarge;
import com.cyradex.smartapps.xlarge.ViewPledges_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1–R4 arrangements and R9 pledges, from the start (log in as jdoe, tap an account row), phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class ArrangementsTest {
    /**
     * Shared by every helper within one test; it stays null until open or pledgesQuickLink creates
     * it, so a test can edit server data first and later open calls reuse the same server.
     */
    private AppDriver driver;

    @After
    public void stopServer() {
        // The null check covers a test that fails before any driver exists.
        if (driver != null) driver.server.stop();
    }

    /** Logs in and taps the list's row (0 -001, 1 -002 past due, 2 -003 PPM, 3 -004 gas), or its first quick link. */
    private Activity open(boolean tablet, int row, boolean quickLink) {
        // Reusing an existing driver keeps settings changed before open and lets arrangementRules
        // open several accounts against one server.
        if (driver == null) driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        // Closes whatever dialog the splash screen left showing before the credentials are typed.
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText("jdoe");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismiss();
        RecyclerView rv = list.findViewById(R.id.myListView);
        // An exact 1000 by 20000 measure and layout make the RecyclerView bind a holder for every
        // row used here (indexes 0 to 3); without a layout, findViewHolderForAdapterPosition
        // returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        // A quick link and the swipe layout's surface both open the account, but they lead to
        // different screens.
        if (quickLink) item.findViewById(R.id.quickLink1).performClick();
        else ((SwipeLayout) item.findViewById(R.id.swipe)).getSurfaceView().performClick();
        Activity shown = driver.follow(list);
        dismiss();
        return shown;
    }

    /** Clicks the side menu's row of that action type (phone slide menu or tablet menu). */
    private Activity menu(Activity shown, String action) {
        // MainActivity, the phone host, carries the slide menu; any other activity is taken to be
        // the tablet screen with menu2layout.
        ExpandableListView lv = shown.findViewById(shown instanceof MainActivity ? R.id.menu_listview : R.id.menu2layout);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Rows are matched on their action type, and a group is expanded only once a match
                // is found in it.
                if (!((ChildInfo) a.getChild(g, c)).getActionType().equals(action)) continue;
                lv.expandGroup(g);
                // performItemClick needs the flat position, which is valid only after expandGroup,
                // so the group must be expanded first; the packed child position is converted into
                // that flat index.
                lv.performItemClick(a.getChildView(g, c, false, null, lv),
                        lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                return driver.follow(shown);
            }
        }
        // A null result means no menu child has that action; create relies on this to assert that
        // the licence check hides the create entry.
        return null;
    }

    /** Where the create-arrangement menu entry leads, once the licence check lets it: the job's own service. */
    private Activity createArrangement(Activity shown) {
        // The member map is filled from CountTimer's static mbrsep and pos, so it carries whatever
        // those fields hold when the call is made.
        HashMap<String, Object> member = new HashMap<>();
        member.put("mbrsep", CountTimer.mbrsep);
        member.put("position", CountTimer.pos);
        // Runs the service that the hidden menu entry would run; driver.follow then picks up any
        // screen it opens, while in arrangementRules it only shows an alert.
        new PaymentArrangementService(shown, member, "GetPaymentArrangementContext").execute();
        return driver.follow(shown);
    }

    private static void dismiss() {
        // getLatestDialog may be null when nothing has been shown, hence the check.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    private static String alert() {
        // Fails with a NullPointerException if no alert was shown; the reset that follows stops a
        // later call from reading this same message again.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    /** The phone's shown screen, or the tablet's activity. */
    private Object screen() {
        // On the phone the screen is the fragment in activity_main_content_fragment; on the tablet
        // it is the activity itself.
        return driver.current instanceof MainActivity ? ((FragmentActivity) driver.current).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) : driver.current;
    }

    private View root() {
        Object s = screen();
        return s instanceof Fragment ? ((Fragment) s).getView() : driver.current.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(root(), id);
    }

    private View row(int list, int i) {
        ListView lv = root().findViewById(list);
        // Builds a fresh row from the adapter with no recycled view, so rows past the visible area
        // can be read without laying out the list.
        return lv.getAdapter().getView(i, null, lv);
    }

    private int rows(int list) {
        return ((ListView) root().findViewById(list)).getAdapter().getCount();
    }

    private void click(View v) {
        v.performClick();
        // Following after the click makes any activity the click started become driver.current.
        driver.follow(driver.current);
    }

    // R1, R2: the account's arrangements; the open one's number opens its installment history
    private void listAndDetails(boolean tablet) {
        menu(open(tablet, 0, false), "ViewArrangements");
        assertTrue(tablet ? screen() instanceof Arrangements_xlarge : screen() instanceof Arrangements);
        assertEquals(2, rows(R.id.arrangementsList));
        View open = row(R.id.arrangementsList, 0);
        assertEquals("5001", text(open, R.id.numberVal));
        assertEquals("100.00", text(open, R.id.paymentAmtVal));
        assertEquals("50.00", text(open, R.id.balanceVal));
        assertEquals("02/15/2024", text(open, R.id.dueDateVal));
        // The second arrangement's number has no click listener, so only the open arrangement
        // leads to its history.
        assertFalse(row(R.id.arrangementsList, 1).findViewById(R.id.numberVal).hasOnClickListeners());

        click(open.findViewById(R.id.numberVal));
        // The tablet shows the installment history in a dialog; the phone swaps in the
        // ViewArrangementDetails fragment.
        View details = tablet ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : root();
        assertTrue(tablet || screen() instanceof ViewArrangementDetails);
        assertEquals("5001", text(details, R.id.detailsVal));
        ListView history = details.findViewById(R.id.arrangementsDetailsList);
        assertEquals(3, history.getAdapter().getCount());
        // Index 2 is the third and last installment, which has nothing paid yet.
        View last = history.getAdapter().getView(2, null, history);
        assertEquals("50.00", text(last, R.id.amountDueVal));
        assertEquals("0.00", text(last, R.id.amountPaidVal));
        assertEquals("50.00", text(last, R.id.balanceVal));
        click(details.findViewById(R.id.returnButton));
        // On return, the tablet's dialog is closed and the phone goes back to the Arrangements
        // fragment.
        assertTrue(tablet ? !ShadowDialog.getLatestDialog().isShowing() : screen() instanceof Arrangements);
    }

    @Test
    public void phoneArrangementsAndDetails() {
        listAndDetails(false);
    }

    @Test
    public void tabletArrangementsAndDetails() {
        listAndDetails(true);
    }

    private static String due(int months) {
        // Adds 15 days first and then the months; due(0) is the first installment's date and
        // due(2) the third's.
        return LocalDate.now().plusDays(15).plusMonths(months).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    // R3, R4: -002's past due in three installments; created, confirmed, e-mailed, and then in its list
    private void create(boolean tablet) {
        Activity info = open(tablet, 1, false);
        // menu returning null shows the entry is absent for this account.
        assertNull("the licence check hides the menu", menu(info, "PaymentArr"));
        createArrangement(info);
        assertTrue(tablet ? screen() instanceof CreateArrangements_xlarge : screen() instanceof CreateArrangements);
        // The options panel is visible on the tablet layout and gone on the phone.
        assertEquals(tablet ? View.VISIBLE : View.GONE, root().findViewById(R.id.options).getVisibility());
        assertEquals("Total Arrangement Amount: ", text(R.id.totamountDue));
        assertEquals("95.20", text(R.id.arrangemntAmountVal));
        assertEquals("10.00", text(R.id.arrgmntFeeVal));
        assertEquals("3", text(R.id.noOfInstallmntsVal));
        assertEquals(3, rows(R.id.createArrangementsList));
        View last = row(R.id.createArrangementsList, 2);
        assertEquals("Final", text(last, R.id.installmentTxt));
        assertEquals(due(2), text(last, R.id.instllmntDueDt));
        // 31.74 is what remains of 95.20 after two installments of 31.73, so the final installment
        // is expected to carry the rounding remainder.
        assertEquals("31.74", text(last, R.id.amountDueText));

        // Confirming creates the arrangement, and the server is expected to give it number 5002.
        click(root().findViewById(R.id.okay));
        assertTrue(tablet ? screen() instanceof PaymentArrangements_xlarge : screen() instanceof PaymentArrangements);
        assertEquals("5002", text(R.id.confNumberVal));
        assertEquals("95.20", text(R.id.arrngmntAmountVal));
        assertEquals(due(0), text(row(R.id.paymentArrangementsList, 0), R.id.dueDateValue));
        assertEquals("jane.doe@example.com", text(R.id.email1Val));
        click(root().findViewById(R.id.sendEmail));
        // Keeps a reference to the alert before alert() resets the shadow, so its button can still
        // be clicked afterwards.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The payment arrangement details have been e-mailed.", alert());
        // The server records each e-mail request in its arrangementEmails array.
        JsonObject mail = driver.server.data().getAsJsonArray("arrangementEmails").get(0).getAsJsonObject();
        assertEquals("jane.doe@example.com", mail.get("Email1").getAsString());
        assertEquals("3", mail.get("TotalInstallments").getAsString());

        // The negative button returns to the account summary, whose balance is then checked.
        click(sent.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(tablet ? driver.current instanceof AccountInfo_xlarge : screen() instanceof AccountInfo);
        assertEquals("310.75", text(R.id.balance));
        menu(driver.current, "ViewArrangements");
        // The new arrangement is expected to be listed first.
        assertEquals("5002", text(row(R.id.arrangementsList, 0), R.id.numberVal));
    }

    @Test
    public void phoneCreateArrangement() {
        create(false);
    }

    @Test
    public void tabletCreateArrangement() {
        create(true);
    }

    // R9: -002's pledges; a pledge number opens its details
    @Test
    public void phonePledges() {
        menu(open(false, 1, false), "ViewPledges");
        assertTrue(screen() instanceof ViewPledges);
        assertEquals(2, rows(R.id.viewpledgesList));
        View first = row(R.id.viewpledgesList, 0);
        // On the phone the due amount's container is hidden; the tablet quick-link test reads that
        // amount from the second row.
        assertEquals(View.GONE, ((View) first.findViewById(R.id.pledgeDueAmount).getParent()).getVisibility());
        // The expected name is cut to ten characters followed by an ellipsis.
        assertEquals("Springfiel...", text(first, R.id.pledgeAgencyName));
        first.findViewById(R.id.pledgeNbr).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("SCA-2024-118", text(details.getWindow().getDecorView(), R.id.viewpledgeAgencyRefNbrVal));
        assertEquals("88412", text(details.getWindow().getDecorView(), R.id.viewpledgeCheckNbrVal));
    }

    /** Puts View Pledges first among the settings' quick links. */
    private void pledgesQuickLink(boolean tablet) {
        // Creating the driver here, before open, lets the settings be changed first; open then
        // reuses this driver.
        driver = new AppDriver(tablet);
        JsonArray links = driver.server.data().getAsJsonObject("appSettings").getAsJsonArray("quickLinksList");
        // Replacing the first entry makes quickLink1 on the account row lead to pledges.
        links.set(0, new JsonPrimitive("ViewPledges"));
    }

    @Test
    public void tabletPledgesFromTheQuickLink() {
        pledgesQuickLink(true);
        open(true, 1, true);
        assertTrue(screen() instanceof ViewPledges_xlarge);
        assertEquals("40.00", text(row(R.id.viewpledgesList, 1), R.id.pledgeDueAmount));
    }

    @Test
    public void phonePledgesFromTheQuickLink() {
        pledgesQuickLink(false);
        open(false, 1, true);
        assertTrue(screen() instanceof ViewPledges);
        assertEquals(2, rows(R.id.viewpledgesList));
    }

    @Test
    public void anAccountWithoutPledgesSaysSo() {
        Activity info = open(true, 0, false);
        menu(info, "ViewPledges");
        assertTrue(screen() instanceof ViewPledges_xlarge);
        // An account with no pledges shows a not-found view on the screen instead of an alert.
        assertEquals(View.VISIBLE, root().findViewById(R.id.viewpledges_not_found).getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // no reply at all is a communication failure
        driver.server.stop();
        // The same account screen is reused after the server stops, so only the pledge request
        // goes unanswered.
        menu(info, "ViewPledges");
        assertEquals("Communication failure with Server. Please try later.", alert());
    }

    // The rules: one arrangement open at a time; nothing owed, nothing to arrange; no past due, the balance
    @Test
    public void arrangementRules() {
        // Row 0 already holds open arrangement 5001, so creating another is refused.
        createArrangement(open(false, 0, false));
        assertEquals("An arrangement is already open on this account.", alert());
        // Row 2 is the PPM account, which has nothing owed.
        createArrangement(open(false, 2, false));
        assertEquals("There is no amount due to arrange on this account.", alert());
        // Row 3 has no past-due amount, so the balance of 48.60 becomes a single installment
        // labelled Final.
        createArrangement(open(false, 3, false));
        assertEquals("48.60", text(R.id.arrangemntAmountVal));
        assertEquals("Final", text(row(R.id.createArrangementsList, 0), R.id.installmentTxt));
        assertEquals(1, rows(R.id.createArrangementsList));
        // no reply at all is a communication failure
        Activity info = open(false, 1, false);
        // The server is stopped after the account is opened, so login succeeds and only the
        // arrangement request fails.
        driver.server.stop();
        createArrangement(info);
        assertEquals("Communication failure with Server. Please try later.", alert());
    }

    /** The e-mail checks of the confirmation screen, in the order it makes them. */
    @Test
    public void emailChecks() {
        createArrangement(open(false, 1, false));
        click(root().findViewById(R.id.okay));
        // Each case holds e-mail 1, e-mail 2 and the expected alert; the last case shows that an
        // empty e-mail 1 is accepted when e-mail 2 is given, since the error then falls on e-mail
        // 2.
        String[][] cases = {
                {"", "", "E-mail Address1: The required field is empty."},
                {"jane.doe", "", "E-mail Address1: Invalid e-mail address format."},
                {"jane@example.com", "jd@example", "E-mail Address2: Invalid e-mail address format."},
                {"", "jd@example", "E-mail Address2: Invalid e-mail address format."},
        };
        for (String[] k : cases) {
            ((EditText) root().findViewById(R.id.email1Val)).setText(k[0]);
            ((EditText) root().findViewById(R.id.email2Val)).setText(k[1]);
            click(root().findViewById(R.id.sendEmail));
            assertEquals(k[2], alert());
        }
        // None of the refused cases reached the server.
        assertFalse(driver.server.data().has("arrangementEmails"));
        ((EditText) root().findViewById(R.id.email2Val)).setText(" jd@example.com ");
        click(root().findViewById(R.id.sendEmail));
        JsonObject mail = driver.server.data().getAsJsonArray("arrangementEmails").get(0).getAsJsonObject();
        assertEquals("", mail.get("Email1").getAsString());
        assertEquals("jd@example.com", mail.get("Email2").getAsString());
        // no reply at all is a communication failure
        driver.server.stop();
        // Clears the unread confirmation alert from the successful send, so alert() then reads the
        // failure message.
        ShadowAlertDialog.reset();
        click(root().findViewById(R.id.sendEmail));
        assertEquals("Communication failure with Server. Please try later.", alert());
    }
}
