/*
 * Logs in, opens an account and one side-menu entry, then works the levelized and budget billing
 * tabs and the e-bill and e-delinquent tabs on phone and tablet, checking each alert and the entry
 * the server keeps for the account. The tablet screens are TabActivity hosts whose tabs are
 * started through LocalActivityManager, so two shadows make that run under Robolectric:
 * RealTabActivity lets the platform's TabActivity code run, and TabChildren builds each tab's
 * activity once and keeps it by tab id. Each test gets its own server, whose settings can be
 * edited before open, and tab then returns the phone fragment or the tablet tab activity with that
 * name. Every action is followed by driver.settle or driver.follow before any view is read.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.ChildInfo;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R5-R8 levelized and budget billing, e-bill and e-delinquent preferences, phone and tablet from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class, BillingPrefsTest.RealTabActivity.class,
        BillingPrefsTest.TabChildren.class})
public class BillingPrefsTest {
    /** Robolectric's stock TabActivity shadow gives the screen a TabHost of its own; this lets the platform's code run. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /** Starts a tab's activity as the device's LocalActivityManager would (its own cannot run under Robolectric). */
    @Implements(LocalActivityManager.class)
    public static class TabChildren {
        /**
         * Keyed by tab id and held by the shadow of one LocalActivityManager, so both
         * startActivity and getActivity see the same instances.
         */
        private final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // Building a tab's activity only once means that switching back to a tab reuses it,
            // and tab reads the same instance the screen shows.
            if (!started.containsKey(id)) {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Takes the activity through create, start, postCreate and resume, so it is
                // resumed when its window is handed over.
                started.put(id, Robolectric.buildActivity(c, intent)
                        .create().start().postCreate(null).resume().get());
            }
            // TabHost puts the returned window's decor view into the tab's content area.
            return started.get(id).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for an id that was never started.
            return started.get(id);
        }
    }

    // JUnit builds a new test instance for each test method, so every test starts its own server
    // with fresh data.
    private final StandInServer server = StandInServer.start(0);
    private AppDriver driver;

    @After
    public void stopServer() {
        // Stopping here also covers the tests that stopped the server earlier through
        // driver.server.
        server.stop();
    }

    /** Logs in, taps the account row, then the menu entry of that action type. */
    private void open(boolean tablet, String user, String password, int row, String action) {
        // The driver wraps this test's server, so data edited before open is what the app reads.
        driver = new AppDriver(server, tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        // A notice left showing by the splash screen is dismissed before typing.
        if (notice != null && notice.isShowing()) notice.dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        RecyclerView rows = list.findViewById(R.id.myListView);
        // A measure spec of 0 is UNSPECIFIED with no size; the layout to 1080 by 1920 then creates
        // the child views, and getChildAt takes a visible child's index, so the row must be on
        // screen.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((SwipeLayout) rows.getChildAt(row).findViewById(R.id.swipe)).getSurfaceView().performClick();
        Activity shown = driver.follow(list);
        // MainActivity hosts the phone's slide menu; any other activity is taken to be the tablet
        // screen with menu2layout.
        ExpandableListView lv = shown.findViewById(shown instanceof MainActivity ? R.id.menu_listview : R.id.menu2layout);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (!((ChildInfo) a.getChild(g, c)).getActionType().equals(action)) continue;
                lv.expandGroup(g);
                // The group is expanded first, so the flat position computed from the packed child
                // position is valid.
                lv.performItemClick(a.getChildView(g, c, false, null, lv),
                        lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                driver.follow(shown);
                return;
            }
        }
        // Throwing instead of returning null makes a missing menu entry fail the test at this
        // point.
        throw new AssertionError("no menu " + action);
    }

    /** The root view of that tab's screen: the phone fragment of that tag, or the tablet tab's activity. */
    private View tab(String name) {
        if (driver.current instanceof MainActivity) {
            // On the phone the tab name is the fragment's tag.
            return ((MainActivity) driver.current).getSupportFragmentManager().findFragmentByTag(name).getView();
        }
        // On the tablet the tab name is the LocalActivityManager id, answered by TabChildren's
        // map.
        return ((TabActivity) driver.current).getLocalActivityManager().getActivity(name).getWindow().getDecorView();
    }

    /** Taps the tab indicator at that index. */
    private void pickTab(int index) {
        ((TabHost) driver.current.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // Settling lets the tab switch finish before its screen is read.
        driver.settle();
    }

    private String clickForAlert(View root, int id) {
        // Resetting first makes the message returned come from this click; a click that shows no
        // alert fails here.
        ShadowAlertDialog.reset();
        root.findViewById(id).performClick();
        driver.settle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static Spinner spinner(View root, int id) {
        return root.findViewById(id);
    }

    /** The stand-in's entry of that list for the account. */
    private JsonObject kept(String list, String memberSep) {
        // A linear scan by memberSep; it returns null when the account has no entry, and the
        // callers' get calls then fail.
        for (JsonElement e : driver.server.data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(memberSep)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void phoneLevelizedBillingRemoves() {
        // Row 3 already has levelized billing, so Submit is hidden and only Remove is offered.
        open(false, "jdoe", "Passw0rd!", 3, "LevelizedBilling");
        View screen = tab("Levelized Billing");
        assertEquals(View.GONE, screen.findViewById(R.id.submit).getVisibility());
        assertEquals("Levelized Billing has been removed from your account.", clickForAlert(screen, R.id.remove));
        // Removal leaves code 0 in the server's budget-bill entry.
        assertEquals(0, kept("budgetBills", "100200-004").get("code").getAsInt());
    }

    @Test
    public void tabletLevelizedBillingSignsUp() {
        open(true, "300400", "Secret#42", 0, "LevelizedBilling");
        View screen = tab("Levelized Billing");
        assertEquals(View.GONE, screen.findViewById(R.id.remove).getVisibility());
        assertEquals("You have been signed up for Levelized Billing.", clickForAlert(screen, R.id.submit));
        // Signing up for levelized billing stores code 2.
        assertEquals(2, kept("budgetBills", "300400-001").get("code").getAsInt());
    }

    @Test
    public void phoneBudgetBillingChangesAndRemoves() {
        open(false, "jdoe", "Passw0rd!", 0, "LevelizedBilling");
        pickTab(1);
        View screen = tab("Budget Billing");
        assertEquals("130.00", text(screen, R.id.amountval));
        // An existing plan shows review month position 6 and keeps that spinner disabled.
        assertEquals(6, spinner(screen, R.id.reviewmonthval).getSelectedItemPosition());
        assertFalse(screen.findViewById(R.id.reviewmonthval).isEnabled());

        type(screen, R.id.amountval, "140.00");
        assertEquals("Your Budget Billing details have been saved.", clickForAlert(screen, R.id.submit));
        // The typed amount is stored as the number 140.
        assertEquals(140.0, kept("budgetBills", "100200-001").get("amount").getAsDouble(), 0.001);
        assertEquals("Budget Billing has been removed from your account.", clickForAlert(screen, R.id.remove));
        assertEquals(0, kept("budgetBills", "100200-001").get("code").getAsInt());
    }

    @Test
    public void tabletBudgetBillingSetsUp() {
        open(true, "300400", "Secret#42", 0, "LevelizedBilling");
        pickTab(1);
        View screen = tab("Budget Billing");
        assertEquals("87.90", text(screen, R.id.amountval));
        assertEquals(View.GONE, screen.findViewById(R.id.remove).getVisibility());
        spinner(screen, R.id.reviewmonthval).setSelection(3);
        assertEquals("Your Budget Billing details have been saved.", clickForAlert(screen, R.id.submit));
        JsonObject plan = kept("budgetBills", "300400-001");
        // Setting up budget billing stores code 1, and reviewMonth matches spinner position 3.
        assertEquals(1, plan.get("code").getAsInt());
        assertEquals(3, plan.get("reviewMonth").getAsInt());
    }

    @Test
    public void budgetAmountChecksShowTheirMessages() {
        open(false, "jdoe", "Passw0rd!", 1, "LevelizedBilling");
        pickTab(1);
        View screen = tab("Budget Billing");
        // Each case holds the typed amount, the review-month spinner position and the expected
        // alert; position 0 counts as empty, and "." is refused as a zero amount.
        String[][] cases = {
                {"", "3", "Amount: The required field is empty."},
                {"50", "0", "Review Month: The required field is empty."},
                {"0", "3", "Amount: The amount cannot be zero."},
                {".", "3", "Amount: The amount cannot be zero."},
                {"10000000", "3", "Amount: Amount cannot be greater than 99,999.99."},
                {"12345", "3", "Your Budget Billing details have been saved."},
        };
        // The saved case types 12345, and the server is then expected to hold 123.45.
        for (String[] k : cases) {
            type(screen, R.id.amountval, k[0]);
            spinner(screen, R.id.reviewmonthval).setSelection(Integer.parseInt(k[1]));
            // The typed amount is the assertion's message, so a failure names its case.
            assertEquals(k[0], k[2], clickForAlert(screen, R.id.submit));
        }
        assertEquals(123.45, kept("budgetBills", "100200-002").get("amount").getAsDouble(), 0.001);
        // no reply at all is a communication failure
        driver.server.stop();
        assertEquals("Communication failure with Server. Please try later.", clickForAlert(screen, R.id.submit));
    }

    @Test
    public void phoneEBillChangesTheMethod() {
        open(false, "jdoe", "Passw0rd!", 0, "ENotification");
        View screen = tab("E-Bill");
        assertEquals("jane.doe@example.com", text(screen, R.id.cnfrmemailval));
        assertEquals("E-Bill", spinner(screen, R.id.suffix1).getSelectedItem());
        spinner(screen, R.id.suffix1).setSelection(2);
        assertEquals("E-Bill details updated successfully.", clickForAlert(screen, R.id.submit));
        // The spinner position chosen, 2, is the eBillCode stored; the tablet test stores 1 after
        // choosing position 1.
        assertEquals("2", kept("eNotifications", "100200-001").get("eBillCode").getAsString());
    }

    @Test
    public void tabletEBillSetsUp() {
        open(true, "300400", "Secret#42", 0, "ENotification");
        View screen = tab("E-Bill");
        type(screen, R.id.email1val, "john.roe@example.com");
        // The confirm field must repeat e-mail 1 exactly, or the e-mail checks refuse the submit.
        type(screen, R.id.cnfrmemailval, "john.roe@example.com");
        spinner(screen, R.id.suffix1).setSelection(1);
        assertEquals("E-Bill details updated successfully.", clickForAlert(screen, R.id.submit));
        JsonObject kept = kept("eNotifications", "300400-001");
        assertEquals("1", kept.get("eBillCode").getAsString());
        assertEquals("john.roe@example.com", kept.get("email1").getAsString());
    }

    @Test
    public void phoneEDelinquentChangesTheMethod() {
        open(false, "jdoe", "Passw0rd!", 0, "ENotification");
        pickTab(1);
        View screen = tab("E-Delinquent");
        assertEquals("Paper", spinner(screen, R.id.suffix1).getSelectedItem());
        spinner(screen, R.id.suffix1).setSelection(1);
        assertEquals("E-Delinquent details updated successfully.", clickForAlert(screen, R.id.submit));
        assertEquals("1", kept("eNotifications", "100200-001").get("eDelinquentCode").getAsString());
    }

    @Test
    public void tabletEDelinquentSetsUp() {
        open(true, "300400", "Secret#42", 0, "ENotification");
        pickTab(1);
        View screen = tab("E-Delinquent");
        type(screen, R.id.email1val, "john.roe@example.com");
        type(screen, R.id.cnfrmemailval, "john.roe@example.com");
        spinner(screen, R.id.suffix1).setSelection(2);
        assertEquals("E-Delinquent details updated successfully.", clickForAlert(screen, R.id.submit));
        assertEquals("2", kept("eNotifications", "300400-001").get("eDelinquentCode").getAsString());
    }

    @Test
    public void phoneENotificationsWithEBillOffShowEDelinquentOnly() {
        // The setting is changed before open, so the settings the app reads after login already
        // carry it.
        server.data().getAsJsonObject("appSettings").addProperty("eBillEnabled", 0);
        open(false, "jdoe", "Passw0rd!", 0, "ENotification");
        TabHost host = driver.current.findViewById(android.R.id.tabhost);
        assertEquals(View.GONE, host.getTabWidget().getChildAt(0).getVisibility());
        // With the e-bill tab hidden, the tab1 container is expected to hold the EDelinquent
        // fragment.
        assertTrue(((MainActivity) driver.current).getSupportFragmentManager()
                .findFragmentById(R.id.tab1) instanceof EDelinquent);
    }

    @Test
    public void tabletLevelizedBillingOffShowsBudgetBillingOnly() {
        server.data().getAsJsonObject("appSettings").addProperty("levelBlngEnabled", 0);
        open(true, "300400", "Secret#42", 0, "LevelizedBilling");
        TabHost host = driver.current.findViewById(android.R.id.tabhost);
        assertEquals(View.GONE, host.getTabWidget().getChildAt(0).getVisibility());
        // With levelized billing off, its tab indicator is gone and Budget Billing is the current
        // tab.
        assertEquals("Budget Billing", host.getCurrentTabTag());
    }

    @Test
    public void eMailChecksShowTheirMessages() {
        open(false, "jdoe", "Passw0rd!", 0, "ENotification");
        String ok = "jane.doe@example.com";
        // Columns are e-mail 1, its confirmation, e-mail 2, its confirmation and the expected
        // alert; e-mail 1 and its confirmation are checked first, and then giving either e-mail 2
        // field makes the other required.
        String[][] cases = {
                {"", "", "", "", "E-Mail 1: The required field is empty."},
                {"jane.doe@example", ok, "", "", "E-Mail 1: Invalid e-mail address format."},
                {ok, "", "", "", "Confirm E-Mail 1: The required field is empty."},
                {ok, "jane@example.com", "", "", "Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same."},
                {ok, ok, "jd@example.com", "", "Confirm E-Mail 2: The required field is empty."},
                {ok, ok, "", "jd@example.com", "E-Mail 2: The required field is empty."},
                {ok, ok, "jd@example.com", "jdoe@example.com", "Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same."},
        };
        for (String name : new String[] {"E-Bill", "E-Delinquent"}) {
            // The same cases run on both tabs; the E-Delinquent tab is picked before its screen is
            // read.
            if (name.equals("E-Delinquent")) pickTab(1);
            View screen = tab(name);
            for (String[] k : cases) {
                type(screen, R.id.email1val, k[0]);
                type(screen, R.id.cnfrmemailval, k[1]);
                type(screen, R.id.email2val, k[2]);
                type(screen, R.id.cnfrmemail2val, k[3]);
                // The message names the tab and the expected alert, so a failure shows which case
                // broke.
                assertEquals(name + " " + k[4], k[4], clickForAlert(screen, R.id.submit));
            }
        }
        // e-mail 2 is still empty on the server because every case was refused.
        assertEquals("", kept("eNotifications", "100200-001").get("email2").getAsString());
    }
}
