/*
 * Runs the password recovery, password change and user ID screens under Robolectric on phone and
 * tablet, against the server owned by AppDriver. Each test starts the app through start or
 * forgotPassword, then fills fields and taps through the view, type and click helpers. Those
 * helpers look first in the dialog fragment tagged dialog and otherwise in driver.current, so the
 * same steps work whether a form is a dialog or a screen. Results are checked through the newest
 * alert, the class of driver.current, and the server's logins and sentEmails data. restart
 * launches again on the same server, so a later login sees earlier changes.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.ChangePassword_xlarge;
import com.cyradex.smartapps.xlarge.CreateUserId_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1–U4: forgot password, e-mail password, change password, create or change user ID. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * The alert text both reset-mail tests expect.
     */
    private static final String EMAIL_SENT = "An email will be sent to the email address on file to reset your password.";
    /**
     * Replaced by start, and by restart, which keeps the same server.
     */
    private AppDriver driver;

    /**
     * Runs after every test so no server outlives it.
     */
    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    @Test
    public void phoneForgotPasswordSendsTheResetEmail() {
        // Phone: user ID jdoe with 0101, the end of the phone number the tablet test gives in
        // full.
        forgotPassword(false, "jdoe", "0101");
        assertEquals(EMAIL_SENT, alert());
        ok();
        // On the phone, closing the alert leads to the account list.
        assertTrue(driver.current instanceof AcctListActvity);
        // The reset mail went to the address on file, the first entry of the server's sentEmails.
        assertEquals("jane.doe@example.com", sentEmail());
    }

    @Test
    public void tabletForgotPasswordSendsTheResetEmail() {
        // Tablet: member number 100200 and the whole phone number with dashes.
        forgotPassword(true, "100200", "555-555-0101");
        ok();
        assertTrue(driver.current instanceof Login_xlarge);
        // The forgot-password dialog fragment is gone once the alert is closed.
        assertNull(dialogFragment());
        assertEquals("jane.doe@example.com", sentEmail());
    }

    @Test
    public void phoneOlderForgotPasswordScreenFromEmailPassword() {
        // 900100 has no e-mail on file, so closing the alert leads to the e-mail password screen.
        forgotPassword(false, "900100", "1234");
        ok();
        // That screen's back button leads to the ForgotPassword screen.
        click(R.id.ePwdBack);
        assertTrue(driver.current instanceof ForgotPassword);
        ((CheckBox) view(R.id.mailcheckBox)).setChecked(false);
        type(R.id.fgtActNoVal, "900100");
        type(R.id.fgtTelVal, "1234");
        click(R.id.fgtSubmit);
        assertEquals("No Password Hint exists for this account.", alert());
        ((CheckBox) view(R.id.mailcheckBox)).setChecked(true);
        // Ticked again, jdoe with the matching phone ending gets the reset mail.
        type(R.id.fgtActNoVal, "jdoe");
        type(R.id.fgtTelVal, "0101");
        click(R.id.fgtSubmit);
        assertEquals(EMAIL_SENT, alert());
        assertEquals("jane.doe@example.com", sentEmail());
        // no reply at all is a communication failure, not an unknown account
        driver.server.stop();
        click(R.id.fgtSubmit);
        // The stopped server gives a communication failure alert.
        assertEquals("Communication failure with Server.", alert());
    }

    @Test
    public void phoneEmailPasswordSetsUpTheLogin() {
        // The phone written with dashes still matches. The alert begins with the no-email message
        // and may go on after it.
        forgotPassword(false, "900100", "555-555-1234");
        assertTrue(alert(), alert().startsWith("There is no email address associated with this account."));
        ok();
        assertTrue(driver.current instanceof EmailPassword);
        // emailPassword sets user ID amoe and password Mail#2024, which then log in.
        emailPassword();
        logIn("amoe", "Mail#2024");
        assertTrue(accountListShown());
    }

    @Test
    public void tabletEmailPasswordSetsUpTheLogin() {
        // The phone without dashes is accepted as well.
        forgotPassword(true, "900100", "5555551234");
        ok();
        emailPassword();
        assertNull(dialogFragment());
        assertTrue(logIn("amoe", "Mail#2024") instanceof AccList_xlarge);
        // The typed hint, Maple, is now on the login record of 900100.
        assertEquals("Maple", login("900100").get("passwordHint").getAsString());
    }

    @Test
    public void phoneForcedPasswordChangeIsWhatTheNextLoginNeeds() {
        start(false);
        // snoe logs in with a temporary password and goes straight to the change-password form.
        logIn("snoe", "Temp#2024");
        changePassword("Temp#2024", "Fresh#2025");
        assertTrue(accountListShown());
        restart(false);
        // After a restart on the same server, the old password is refused and the new one works.
        logIn("snoe", "Temp#2024");
        assertEquals("Invalid Account Number and/or Password.", alert());
        logIn("snoe", "Fresh#2025");
        assertTrue(accountListShown());
    }

    @Test
    public void tabletForcedPasswordChange() {
        start(true);
        logIn("snoe", "Temp#2024");
        changePassword("Temp#2024", "Fresh#2025");
        assertTrue(driver.current instanceof AccList_xlarge);
        // The new password is on the login record of 700800.
        assertEquals("Fresh#2025", login("700800").get("password").getAsString());
    }

    @Test
    public void phoneMenuPasswordChange() {
        start(false);
        logIn("jdoe", "Passw0rd!");
        // On the phone the menu is reached from the account list with no account opened. The
        // tablet test opens one before using menu2layout.
        menu(R.id.menu_listview, "ChangePwd");
        changePassword("Passw0rd!", "Newer#1");
        assertTrue(accountListShown());
        assertEquals("Newer#1", login("100200").get("password").getAsString());
        // changePassword always types Dog as the hint, which is now on the record.
        assertEquals("Dog", login("100200").get("passwordHint").getAsString());
    }

    @Test
    public void tabletMenuPasswordChange() {
        start(true);
        logIn("jdoe", "Passw0rd!");
        openAccount();
        menu(R.id.menu2layout, "ChangePwd");
        assertTrue(driver.current instanceof ChangePassword_xlarge);
        changePassword("Passw0rd!", "Newer#1");
        assertTrue(driver.current instanceof AccList_xlarge);
        assertEquals("Newer#1", login("100200").get("password").getAsString());
    }

    @Test
    public void phoneCreatedUserIdLogsIn() {
        start(false);
        // 300400 logs in by member number and has no user ID yet, as userIdChecks shows.
        logIn("300400", "Secret#42");
        menu(R.id.menu_listview, "CreateUserId");
        type(R.id.con_first_name_val, "John");
        type(R.id.con_last_name_val, "Roe");
        userId("jroe");
        assertEquals("Your user ID has been created.", alert());
        ok();
        assertTrue(accountListShown());
        restart(false);
        // The ID was created as jroe, yet JRoe logs in, so the match ignores case.
        logIn("JRoe", "Secret#42");
        assertTrue(accountListShown());
    }

    @Test
    public void tabletChangedUserIdLogsIn() {
        start(true);
        logIn("jdoe", "Passw0rd!");
        openAccount();
        menu(R.id.menu2layout, "CreateUserId");
        assertTrue(driver.current instanceof CreateUserId_xlarge);
        // jdoe already has a user ID, so the same form changes it and reports a change.
        userId("janed");
        assertEquals("Your user ID has been changed.", alert());
        ok();
        restart(true);
        assertTrue(logIn("janed", "Passw0rd!") instanceof AccList_xlarge);
    }

    @Test
    public void forgotPasswordChecksThePhoneAndTheEmailBox() {
        // A phone ending that does not match keeps the user on FgtPasswordActivity and sends no
        // mail.
        forgotPassword(false, "jdoe", "9999");
        assertTrue(alert(), alert().startsWith("This information does not match our records"));
        ok();
        assertTrue(driver.current instanceof FgtPasswordActivity);
        assertFalse(driver.server.data().has("sentEmails"));
        ((CheckBox) view(R.id.mailcheckBox)).setChecked(false);
        type(R.id.fgtTelVal, "0101");
        click(R.id.fgtSubmit);
        assertEquals("First pet", alert());
        assertFalse(driver.server.data().has("sentEmails"));
    }

    @Test
    public void passwordChecks() {
        start(false);
        logIn("jdoe", "Passw0rd!");
        menu(R.id.menu_listview, "ChangePwd");
        // Each change below fails at a different check. changePassword closes the alert only on
        // success, so the form stays open for the next try.
        changePassword("Wrong#1", "Newer#1");
        assertEquals("Current Password: Password is incorrect.", alert());
        changePassword("Passw0rd!", "Passw0rd!");
        assertEquals("The current and new passwords cannot be the same", alert());
        // Typed by hand so the confirm field can differ from the new password.
        type(R.id.crntPwdVal, "Passw0rd!");
        type(R.id.newPwdVal, "Newer#1");
        type(R.id.cnfrmPwdVal, "Newer#2");
        click(R.id.chgPwdSubmit);
        assertEquals("Confirm New Password:  The new and confirm passwords do not match.", alert());
        // The stored password is changed on the server directly, so a change sent with Passw0rd!
        // as the current password fails there and the stored value stays.
        login("100200").addProperty("password", "Elsewhere#1");
        changePassword("Passw0rd!", "Newer#1");
        assertEquals("Password change failed.", alert());
        assertEquals("Elsewhere#1", login("100200").get("password").getAsString());
    }

    @Test
    public void userIdChecks() {
        start(false);
        logIn("300400", "Secret#42");
        menu(R.id.menu_listview, "CreateUserId");
        // An all-digit ID is refused before the name fields are checked. A valid ID then fails on
        // the empty first name.
        userId("12345");
        assertEquals("User ID: Cannot contain all numeric characters.  At least one non-numeric character is required.", alert());
        userId("jroe");
        assertEquals("First Name:  The required field is empty.", alert());
        type(R.id.con_first_name_val, "John");
        type(R.id.con_last_name_val, "Roe");
        // JDOE matches jdoe's ID despite the case. After the alert is closed, the stored ID stays
        // empty and the form is still shown.
        userId("JDOE");
        assertEquals("User ID: This user ID is already in use. Please choose another.", alert());
        ok();
        assertEquals("", login("300400").get("userId").getAsString());
        assertNotNull(view(R.id.con_user_id_val));
    }

    private Activity start(boolean tablet) {
        // New driver and server, launched at the splash screen, with any launch notice closed.
        // Returns that first activity.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) notice.dismiss();
        return login;
    }

    private void forgotPassword(boolean tablet, String id, String phone) {
        // Starts the app, then goes to the login screen's forgot-password link. id may be a user
        // ID or a member number, and phone may be a full number or its end.
        start(tablet);
        click(R.id.fgtPwd);
        type(R.id.fgtActNoVal, id);
        type(R.id.fgtTelVal, phone);
        click(R.id.fgtSubmit);
    }

    /** A fresh start on the same server (its state kept). */
    private void restart(boolean tablet) {
        // Reuses the old driver's server, so logins, passwords and user IDs changed earlier are
        // kept.
        driver = new AppDriver(driver.server, tablet);
        driver.launch(Splash.class);
    }

    /**
     * Returns driver.current after click has followed the login.
     */
    private Activity logIn(String user, String password) {
        type(R.id.userid, user);
        type(R.id.password, password);
        click(R.id.login);
        return driver.current;
    }

    private boolean accountListShown() {
        // True only when the phone's account list activity shows the AccList fragment in its
        // content container.
        return driver.current instanceof AcctListActvity && ((AcctListActvity) driver.current)
                .getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof AccList;
    }

    private void emailPassword() {
        // Fills every field of the e-mail password form with matching pairs, expects the success
        // alert and closes it.
        type(R.id.ePwdUIDVal, "amoe");
        type(R.id.ePwdEmail1Val, "ann.moe@example.com");
        type(R.id.ePwdCnfmEmail1Val, "ann.moe@example.com");
        type(R.id.ePwdPasswordVal, "Mail#2024");
        type(R.id.ePwdCnfmPasswordVal, "Mail#2024");
        type(R.id.ePwdHintVal, "Maple");
        type(R.id.ePwdSSNVal, "6789");
        click(R.id.ePwdSubmit);
        assertEquals("Data updated Successfully.", alert());
        ok();
    }

    private void changePassword(String current, String fresh) {
        // Types the current password, the new one twice and the hint Dog. The alert is closed only
        // when it reports success, so a failure alert stays for the caller to read.
        type(R.id.crntPwdVal, current);
        type(R.id.newPwdVal, fresh);
        type(R.id.cnfrmPwdVal, fresh);
        type(R.id.hintVal, "Dog");
        click(R.id.chgPwdSubmit);
        if (alert().equals("Your password has been changed.")) ok();
    }

    private void userId(String id) {
        // Types the ID and taps continue. Name fields are left as they are.
        type(R.id.con_user_id_val, id);
        click(R.id.newUsercontinue);
    }

    /** Taps the account list's first account (tablet). */
    private void openAccount() {
        // Used on the tablet after login, where the first account row is tapped.
        RecyclerView list = driver.current.findViewById(R.id.myListView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ((SwipeLayout) row.findViewById(R.id.swipe)).getSurfaceView().performClick();
        // The result of follow is not kept, and later steps read driver.current.
        driver.follow(driver.current);
    }

    /** Taps the menu entry (a group or a child) whose tag is the action. */
    private void menu(int listId, String action) {
        // Where the screen has a menu button, a touch-down on it opens the side menu first.
        // Screens without one skip this.
        View opener = driver.current.findViewById(R.id.button_menu);
        if (opener != null) opener.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ExpandableListView menu = driver.current.findViewById(listId);
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // A group whose heading tag equals the action is clicked as it is. Otherwise that
            // group's children are searched before moving to the next group.
            View group = a.getGroupView(g, false, null, menu);
            if (action.equals(group.findViewById(R.id.heading).getTag())) {
                menu.performItemClick(group, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
                driver.follow(driver.current);
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View child = a.getChildView(g, c, false, null, menu);
                if (!action.equals(child.findViewById(R.id.childItem).getTag())) continue;
                // The group is expanded so the child has a flat list position for
                // performItemClick.
                menu.expandGroup(g);
                menu.performItemClick(child, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                driver.follow(driver.current);
                return;
            }
        }
        // Reached only when neither a group nor a child carries the action tag.
        throw new AssertionError("no menu entry " + action);
    }

    private JsonObject login(String member) {
        // Returns the logins record whose memberNumber equals member, and fails the test when none
        // does.
        for (JsonElement e : driver.server.data().getAsJsonArray("logins")) {
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(member)) return e.getAsJsonObject();
        }
        throw new AssertionError(member);
    }

    private Fragment dialogFragment() {
        // The dialog fragment tagged dialog, or null when none is attached.
        return ((FragmentActivity) driver.current).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private String sentEmail() {
        // Reads only the first recorded mail's to address.
        return driver.server.data().getAsJsonArray("sentEmails").get(0).getAsJsonObject().get("to").getAsString();
    }

    /** A view of the shown dialog fragment, else of the current screen. */
    private View view(int id) {
        // A dialog fragment with a view is searched first. When it lacks the id, or there is none,
        // the activity is searched.
        Fragment dialog = driver.current instanceof FragmentActivity ? dialogFragment() : null;
        View v = dialog != null && dialog.getView() != null ? dialog.getView().findViewById(id) : null;
        return v != null ? v : driver.current.findViewById(id);
    }

    /**
     * Every typed field must be an EditText.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        // Every click is followed, so driver.current moves to any screen the click opens.
        view(id).performClick();
        driver.follow(driver.current);
    }

    /**
     * Reads the newest alert whether or not it is still showing.
     */
    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void ok() {
        // Closes the newest alert through its negative button, then follows wherever that leads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.follow(driver.current);
    }
}
