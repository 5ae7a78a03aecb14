/*
 * Logs in through the real screens from Splash on phone and tablet layouts, checks the branches of
 * the login rules, and holds the static helpers the other session tests import. The login helpers
 * dismiss showing dialogs, type a user ID and password, press login and return the screen that
 * AppDriver.follow reports. The others find an alert by its message, list or tap side-menu rows by
 * their tags, and send a touch-down to drawer buttons. Each test creates its own AppDriver, and
 * the @After method stops that driver's server.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3: log in from the start with a user ID and password, phone and tablet, and the branches of the
 * login rules. Its static helpers serve the other tests of the session jobs too.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** From Splash: closes the start notices and logs in as a person would. */
    static Activity logIn(AppDriver driver, String user, String password) {
        // The activity that launch returns for Splash is the one whose login fields are filled;
        // the start notices are closed inside submit.
        return submit(driver, driver.launch(Splash.class), user, password);
    }

    /**
     * Reusable on a login screen already open: the inactive-user test submits three times on one
     * activity, and each call first clears the dialog the previous attempt left.
     */
    static Activity submit(AppDriver driver, Activity login, String user, String password) {
        closeDialogs();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return driver.follow(login);
    }

    /** A finger put down on the view (the drawer buttons act on touch). */
    static void touch(View view) {
        // MotionEvent.obtain with down time, event time, position and meta state all 0; only the
        // down event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void closeDialogs() {
        // getShownDialogs lists every dialog shown so far, including closed ones, so only those
        // still showing are dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
    }

    /** The alert on screen with this message, else null. */
    static AlertDialog alert(String message) {
        // Matches the alert's message text exactly; the first showing match in show order is
        // returned, and the null for no match lets tests assert that a message is absent.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) return (AlertDialog) d;
        }
        return null;
    }

    /** The action of each row of a side menu (groups without children, and children). */
    static List<String> menuRows(ExpandableListView menu) {
        // Row order follows the adapter: a group with no children gives its heading tag, a group
        // with children gives only its children's tags, so group A with none and group B with b1,
        // b2 give A, b1, b2. Each row is a fresh view from the adapter, read only for its tag.
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (a.getChildrenCount(g) == 0) rows.add((String) a.getGroupView(g, false, null, menu).findViewById(R.id.heading).getTag());
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                rows.add((String) a.getChildView(g, c, false, null, menu).findViewById(R.id.childItem).getTag());
            }
        }
        return rows;
    }

    /** Taps the side-menu row of this action, opening its group first. */
    static void tapMenu(ExpandableListView menu, String action) {
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            View row = a.getGroupView(g, false, null, menu);
            // Uses the same matching as menuRows, so a heading counts only when its group is
            // childless; the id passed to performItemClick is the group index for groups and the
            // child index for children.
            if (a.getChildrenCount(g) == 0 && action.equals(row.findViewById(R.id.heading).getTag())) {
                menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                row = a.getChildView(g, c, false, null, menu);
                if (action.equals(row.findViewById(R.id.childItem).getTag())) {
                    // The group is opened first so getFlatListPosition finds the child in the
                    // visible list.
                    menu.expandGroup(g);
                    // a pending quick-link tap closes the first group once: tap it again
                    if (!menu.isGroupExpanded(g)) menu.expandGroup(g);
                    menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    return;
                }
            }
        }
        // Reached only when no row carries that action tag.
        throw new AssertionError("no menu row " + action);
    }

    @Test
    public void phoneLoginShowsTheAccounts() {
        driver = new AppDriver(false);
        Activity shown = logIn(driver, "jdoe", "Passw0rd!");
        assertTrue(shown instanceof AcctListActvity);
        assertTrue(((AcctListActvity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof AccList);
        // six accounts; without "show all" the inactive one with no balance is left out
        assertEquals(5, AccountDtls.getAccountDtls().getMemberList().size());
    }

    @Test
    public void tabletLoginShowsTheAccounts() {
        driver = new AppDriver(true);
        assertTrue(logIn(driver, "300400", "Secret#42") instanceof AccList_xlarge);
        assertEquals(1, AccountDtls.getAccountDtls().getMemberList().size());
    }

    @Test
    public void tabletForcedUpdateMessageComesBeforeThePreLoginNotice() {
        driver = new AppDriver(true);
        // The flag goes into the server data before launch, so it is in place when Splash starts.
        driver.server.data().getAsJsonObject("appSettings").addProperty("showForceMsg", true);
        driver.launch(Splash.class);
        String notice = driver.server.data().getAsJsonObject("appSettings").get("preLoginMsg").getAsString();
        AlertDialog update = alert(driver.server.data().getAsJsonObject("appSettings").get("forceMsg").getAsString());
        // While the forced update alert is showing, the pre-login notice must not be; pressing the
        // update alert's negative button and settling must bring the notice up.
        assertNull(alert(notice));
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertNotNull(alert(notice));
    }

    @Test
    public void wrongPasswordIsRefused() {
        driver = new AppDriver(false);
        Activity shown = logIn(driver, "jdoe", "wrong");
        assertTrue(shown instanceof AcctListActvity);
        assertEquals("Invalid Account Number and/or Password.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void inactiveUserOldVersionAndForcedPasswordChangeTakeTheirBranches() {
        driver = new AppDriver(false);
        Activity login = driver.launch(Splash.class);

        submit(driver, login, "mpoe", "Closed#77");
        Dialog inactive = ShadowDialog.getLatestDialog();
        assertTrue(inactive.isShowing());
        // The inactive-user dialog must close from its retunLogin view.
        inactive.findViewById(R.id.retunLogin).performClick();
        assertFalse(inactive.isShowing());

        // With oldestSupported at 9.0 the login stops at the incompatible version alert, and no
        // member number is stored in AccountDtls.
        driver.server.data().getAsJsonObject("appVersions").addProperty("oldestSupported", "9.0");
        submit(driver, login, "jdoe", "Passw0rd!");
        assertNotNull(alert("The version is not compatible. Please click OK to get the latest version."));
        assertNull(AccountDtls.getAccountDtls().getMemberNumber());

        driver.server.data().getAsJsonObject("appVersions").addProperty("oldestSupported", "1.0");
        // Back at 1.0, a forced password change keeps the same login activity, puts
        // ChangePasswordDialog in the content frame and sets Data.Account.forceChangePwd.
        assertTrue(submit(driver, login, "snoe", "Temp#2024") == login);
        assertTrue(((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof ChangePasswordDialog);
        assertTrue(Data.Account.forceChangePwd);
    }

    @Test
    public void tabletForcedPasswordChangeOpensTheDialog() {
        driver = new AppDriver(true);
        Activity shown = logIn(driver, "snoe", "Temp#2024");
        // On the tablet the change dialog is found by the tag dialog over Login_xlarge rather than
        // in a content frame.
        assertTrue(shown instanceof Login_xlarge);
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("dialog") instanceof ChangePasswordDialog);
    }
}
