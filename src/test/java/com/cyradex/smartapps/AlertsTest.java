/*
 * Robolectric tests of the alerts and reminders screen. Each test logs in from Splash, opens the
 * first account, and taps Alerts in the side menu. They check the contact, channel, day and
 * threshold values loaded from the server's first subscription, then edit and save, and compare
 * the server's JSON with the screen shown when Alerts is opened again. The phone shows the screen
 * as a fragment inside MainActivity, and the tablet as its own activity; shown() hides that
 * difference. Other tests check each validation message that Save produces and the case of an
 * account with no alerts.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.MyAlert_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1: alerts and reminders loaded, edited, saved and loaded again; the checks made before saving. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * Each test builds it once through openAlerts; it is null until then, which the cleanup
     * checks.
     */
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    private Activity openAlerts(boolean tablet) {
        return openAlerts(tablet, "jdoe", "Passw0rd!");
    }

    /** From Splash: log in, tap the first account, then the side menu's Alerts. */
    private Activity openAlerts(boolean tablet, String user, String password) {
        // Creates a fresh driver and server, so each test should call openAlerts only once.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        // Closes a pop-up left from startup that would otherwise cover the login screen.
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismiss();
        // The list is laid out by hand so its rows get view holders; 4000 pixels of height leaves
        // room for more rows than a phone screen shows.
        RecyclerView rows = list.findViewById(R.id.myListView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        ((SwipeLayout) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        return alerts(driver.follow(list));
    }

    /** Taps the side-menu entry Alerts (phone MainActivity menu or tablet TabTemplateView). */
    private Activity alerts(Activity shell) {
        // The app's own screen-size flag chooses the tablet or the phone menu view.
        ExpandableListView menu = shell.findViewById(Data.Account.xlargeScreen ? R.id.menu2layout : R.id.menu_listview);
        if (!Data.Account.xlargeScreen) {
            // On the phone, the drawer must be opened and its slide finished before an entry can
            // be tapped.
            shell.findViewById(R.id.button_menu).performClick();
            driver.slide();
        }
        ExpandableListAdapter items = menu.getExpandableListAdapter();
        for (int g = 0; g < items.getGroupCount(); g++) {
            for (int c = 0; c < items.getChildrenCount(g); c++) {
                // Builds each child view from the adapter with no recycled view, and matches the
                // entry by its tag rather than its shown text.
                View row = items.getChildView(g, c, false, null, menu);
                if (!"Alerts".equals(((TextView) row.findViewById(R.id.childItem)).getTag())) continue;
                // The group is expanded so that the flat list position passed to the click refers
                // to this child.
                menu.expandGroup(g);
                menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                Activity shown = driver.follow(shell);
                driver.slide();
                // On the phone, choosing an entry must also close the drawer.
                if (!Data.Account.xlargeScreen) assertFalse(MainActivity.mLayout.isMenuShown());
                dismiss();
                return shown;
            }
        }
        // Reached when no child row is tagged Alerts, for example when the account's menus lack
        // it.
        throw new AssertionError("no menu entry Alerts");
    }

    /** The phone shell's content fragment's view, or the tablet screen. */
    private static View shown(Activity a) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
        // Tablet screens have no content fragment, so the whole window's view is searched instead.
        return f == null ? a.getWindow().getDecorView() : f.getView();
    }

    private static void dismiss() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is closed; earlier ones stay open.
        if (d != null && d.isShowing()) d.dismiss();
    }

    /** Presses Save and returns the message the app shows then. */
    private String save(Activity a) {
        // Clears the recorded alerts so the message read below comes from this save and not an
        // earlier one.
        ShadowAlertDialog.reset();
        shown(a).findViewById(R.id.submit).performClick();
        // Follows until background work is idle, so the server call and its result dialog have
        // finished.
        driver.follow(a);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static CheckBox box(View v, int id) {
        return v.findViewById(id);
    }

    private static void mobile(View v, String number) {
        ((EditText) v.findViewById(R.id.mobileno1)).setText(number.substring(0, 3));
        ((EditText) v.findViewById(R.id.mobileno2)).setText(number.substring(3, 6));
        ((EditText) v.findViewById(R.id.mobileno3)).setText(number.substring(6));
    }

    private JsonObject subscription() {
        // Always the first subscription in the server data; tests read it after saving to see what
        // was sent.
        return driver.server.data().getAsJsonArray("subscriptions").get(0).getAsJsonObject();
    }

    private String alert(int index, String key) {
        return subscription().getAsJsonArray("alerts").get(index).getAsJsonObject().get(key).getAsString();
    }

    /** What the stand-in holds for jdoe is shown: contacts, channels, days, usage threshold. */
    private static void assertLoaded(View v) {
        // The expected values are those in the server data for the default login; days position 3,
        // a hidden usage alert and a disabled voice box are part of that data.
        assertEquals("100200-001", text(v, R.id.accountno));
        assertEquals("jane.doe@example.com", text(v, R.id.emailadd1));
        assertEquals("0101", text(v, R.id.homeNoVal3));
        assertTrue(box(v, R.id.homeCheck).isChecked());
        assertTrue(box(v, R.id.email).isChecked());
        assertEquals(3, ((Spinner) v.findViewById(R.id.remindeme1)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, v.findViewById(R.id.pastDueDateAlert).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.energyUsageAlert).getVisibility());
        assertTrue(box(v, R.id.outageDeclardPushNtfn).isChecked());
        assertFalse(box(v, R.id.outageDeclardVoiceAlert).isEnabled());
        assertEquals("500", text(v, R.id.highUsgAlertVal));
        assertEquals("kWh", text(v, R.id.highUsgAlertUnitTxt));
    }

    /** Mobile number, provider, text for payment confirmations, 5 days, 750 kWh; saved. */
    private void editAndSave(Activity a) {
        View v = shown(a);
        mobile(v, "4175550142");
        ((Spinner) v.findViewById(R.id.suffix1)).setSelection(2);
        box(v, R.id.mobileCheck).setChecked(true);
        box(v, R.id.textmess4).setChecked(true);
        ((Spinner) v.findViewById(R.id.remindeme1)).setSelection(5);
        ((EditText) v.findViewById(R.id.highUsgAlertVal)).setText("750");
        assertEquals("Your alerts and reminders have been updated.", save(a));
        assertEquals("4175550142", subscription().get("mobile").getAsString());
        assertEquals("2", subscription().get("providerId").getAsString());
        assertEquals("3", subscription().get("phoneFlag").getAsString());
        // Day position 5 is saved as criteria 5 on the first alert.
        assertEquals("5", alert(0, "criteria"));
        assertEquals("3", alert(2, "alertType"));
        // The usage alert stores its unit and threshold together as tagged text in one criteria
        // value.
        assertEquals("<unit>1</unit><thresh>750</thresh>", alert(4, "criteria"));
    }

    private static void assertSaved(View v) {
        // Only the last four digits are checked, which fall in the third field.
        assertEquals("0142", text(v, R.id.mobileno3));
        assertEquals("Carrier Two", ((Spinner) v.findViewById(R.id.suffix1)).getSelectedItem());
        assertTrue(box(v, R.id.mobileCheck).isChecked());
        assertTrue(box(v, R.id.textmess4).isChecked());
        assertEquals(5, ((Spinner) v.findViewById(R.id.remindeme1)).getSelectedItemPosition());
        assertEquals("750", text(v, R.id.highUsgAlertVal));
    }

    @Test
    public void phoneLoadsEditsSavesAndReloads() {
        Activity main = openAlerts(false);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof MyAlert);
        // The label beside the days spinner is the third child of its parent.
        assertEquals("days before", ((TextView) ((ViewGroup) shown(main).findViewById(R.id.remindeme1).getParent()).getChildAt(2)).getText().toString());
        assertLoaded(shown(main));
        editAndSave(main);
        // Opening Alerts again from the menu loads the saved values from the server.
        assertSaved(shown(alerts(main)));
    }

    @Test
    public void tabletLoadsEditsSavesAndReloads() {
        Activity screen = openAlerts(true);
        assertTrue(screen instanceof MyAlert_xlarge);
        assertLoaded(shown(screen));
        editAndSave(screen);
        assertSaved(shown(alerts(screen)));
    }

    @Test
    public void saveChecksEmailMobileAndProvider() {
        Activity main = openAlerts(false);
        View v = shown(main);
        EditText email = v.findViewById(R.id.emailadd1);
        email.setText("jane@");
        assertEquals("E-mail Address: Invalid e-mail address format.", save(main));
        email.setText("");
        assertEquals("E-mail Address: The required field is empty.", save(main));
        email.setText("jane.doe@example.com");
        box(v, R.id.textmess4).setChecked(true);
        assertEquals("Mobile Number: The required field is empty.", save(main));
        mobile(v, "0175550142");
        assertEquals("Mobile Number: Invalid mobile number.", save(main));
        mobile(v, "4175550142");
        assertEquals("Mobile Service Provider: Please select provider from the list.", save(main));
        // The server's mobile value is still empty, so none of the failed saves reached it.
        assertEquals("", subscription().get("mobile").getAsString());
    }

    @Test
    public void saveChecksDaysThresholdsAndUnits() {
        Activity main = openAlerts(false);
        View v = shown(main);
        Spinner days = v.findViewById(R.id.remindeme1);
        // Position 0 of the days spinner counts as no selection.
        days.setSelection(0);
        assertEquals("Due Date Reminder: Please select number of day(s) before due date.", save(main));
        days.setSelection(3);
        EditText threshold = v.findViewById(R.id.highUsgAlertVal);
        threshold.setText("0");
        // the message names the alert checked (High Usage Daily), not the one before it in the list
        assertEquals("High Usage Alert (Daily) Threshold: Must be 1 through 99999", save(main));
        Spinner unit = v.findViewById(R.id.highUsgAlertUnit);
        // The threshold's limit depends on the unit: with unit position 1, 1000.00 fails against
        // 999.99 instead of the 1 to 99999 range.
        unit.setSelection(1);
        // Lets the unit spinner's selection listener run before the next save.
        driver.settle();
        threshold.setText("1000.00");
        assertEquals("High Usage Alert (Daily) Threshold: Value must be less than 999.99.", save(main));
        unit.setSelection(0);
        driver.settle();
        assertEquals("High Usage Alert (Daily) Unit: The required field is empty.", save(main));
        // After only failed saves, the server still holds the original unit 1 and threshold 500.
        assertEquals("<unit>1</unit><thresh>500</thresh>", alert(4, "criteria"));

        // the low balance threshold is typed in its pop-up: whole numbers are cents, within the limits
        box(v, R.id.email8).setChecked(true);
        v.findViewById(R.id.edittext).performClick();
        Dialog popUp = ShadowDialog.getLatestDialog();
        ((EditText) popUp.findViewById(R.id.thresholdedit)).setText("100000000000");
        popUp.findViewById(R.id.Btn1).performClick();
        assertEquals("Low Balance Threshold Reached value must be between -999999999.99 and 999999999.99.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) popUp.findViewById(R.id.thresholdedit)).setText("1250");
        popUp.findViewById(R.id.Btn1).performClick();
        // 1250 read as cents is shown as 12.50.
        assertEquals("12.50", text(v, R.id.edittext));
    }

    @Test
    public void loginWithoutAlertsIsToldSo() {
        // This login's first account has no alerts, so the screen shows the notice instead of
        // fields.
        View v = shown(openAlerts(false, "300400", "Secret#42"));
        assertEquals("No alerts are available for this account.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.noalertstext).getVisibility());
    }
}
