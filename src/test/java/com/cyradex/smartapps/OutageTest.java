/*
 * Exercises the outage screens through the app on phone and tablet layouts: reporting an outage
 * and seeing the stored report, the outage map in pop-ups and as its own screen, calling the
 * report number after a permission prompt, the form's field checks and the server's refusals.
 * openAccount logs in, opens one account row and returns Account Info; menu taps a child row of
 * the side menu and returns what follow shows. shown picks the phone's content fragment view or
 * the tablet's whole window, so the same assertions run on both layouts. Results are checked on
 * screen and in the server's JSON data.
 */
package com.cyradex.smartapps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.OutageViewer_xlarge;
import com.cyradex.smartapps.xlarge.ReportOutage_xlarge;
import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N2-N4: report an outage and see the reported one, the outage map, call to report; phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class OutageTest {
    /**
     * Path of the outage map page on the test server; pop-ups load it with a locations query such
     * as ?locations=1002, the viewer screen without one.
     */
    private static final String MAP = "/pages/outagemap";
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** From Splash: log in as jdoe and tap the account row; Account Info is shown. */
    private Activity openAccount(boolean tablet, int row) {
        // Each call replaces driver with a new AppDriver and starts again from Splash, dismissing
        // the start notice before typing the credentials.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText("jdoe");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        Activity list = driver.follow(login);
        dismiss();
        RecyclerView rows = list.findViewById(R.id.myListView);
        // Measuring at exactly 1080 by 4000 and laying out makes the RecyclerView bind its rows,
        // so findViewHolderForAdapterPosition can return the holder for row; the click then goes
        // to the SwipeLayout's surface view, the row's front face.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        ((SwipeLayout) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        return driver.follow(list);
    }

    /** Taps the side-menu entry of that action (phone MainActivity menu or tablet TabTemplateView). */
    private Activity menu(Activity shell, String action) {
        // Only child rows are searched, by the tag of their childItem view, and the group is
        // expanded before the click; a childless group heading is never matched here, unlike
        // LoginTest.tapMenu.
        ExpandableListView menu = shell.findViewById(Data.Account.xlargeScreen ? R.id.menu2layout : R.id.menu_listview);
        ExpandableListAdapter items = menu.getExpandableListAdapter();
        for (int g = 0; g < items.getGroupCount(); g++) {
            for (int c = 0; c < items.getChildrenCount(g); c++) {
                View row = items.getChildView(g, c, false, null, menu);
                if (!action.equals(((TextView) row.findViewById(R.id.childItem)).getTag())) continue;
                menu.expandGroup(g);
                menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                return driver.follow(shell);
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    /** The phone shell's content fragment's view, or the tablet screen. */
    private static View shown(Activity a) {
        // On the phone the screens are fragments in activity_main_content_fragment; on the tablet
        // there is none, so the decor view of the activity is used as the screen.
        Fragment f = fragment(a);
        return f == null ? a.getWindow().getDecorView() : f.getView();
    }

    /**
     * Null when the activity has no content fragment, which shown treats as a tablet screen.
     */
    private static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
    }

    /** The address the outage map pop-up loads. */
    private static String popUp() {
        // Reads the URL last loaded into the webview of the most recent dialog, the map pop-up.
        return shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String page(String url) throws Exception {
        // Fetches the page over a real connection to the test server; try-with-resources closes
        // the stream, and readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String message() {
        // Message of the latest alert dialog, whether or not it is still showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void dismiss() {
        // Only the latest dialog is closed, and only when one exists and is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    private static void fill(View form, String phone, String comments, boolean powerOff) {
        ((EditText) form.findViewById(R.id.cntctphoneVal1)).setText(phone.substring(0, 3));
        ((EditText) form.findViewById(R.id.cntctphoneVal2)).setText(phone.substring(3, 6));
        ((EditText) form.findViewById(R.id.cntctphoneVal3)).setText(phone.substring(6));
        ((EditText) form.findViewById(R.id.commentsVal)).setText(comments);
        if (powerOff) form.findViewById(R.id.yespower).performClick();
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Reports an outage on the form shown, presses OK, and returns the screen the app shows then. */
    private Activity report(Activity a) {
        // Fills the form with power off, ticks the callback request, presses report and checks the
        // success alert, then presses its neutral button; the second follow returns the screen the
        // app shows after that.
        View form = shown(a);
        fill(form, "5555550199", "Tree on the line", true);
        form.findViewById(R.id.rqstCalBakChkBx).performClick();
        form.findViewById(R.id.report).performClick();
        driver.follow(a);
        assertEquals("Reported Successfully.", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return driver.follow(a);
    }

    private static void assertReportShown(View form) {
        // The reopened form carries the has-been-reported message and the saved comment and phone,
        // with outagedisplay visible and the report button invisible.
        assertEquals("Outage has been reported for this account.", message());
        assertEquals("Tree on the line", text(form, R.id.commentsVal));
        assertEquals("555", text(form, R.id.cntctphoneVal1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.outagedisplay).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.report).getVisibility());
    }

    @Test
    public void phoneReportsAnOutageThenSeesIt() throws Exception {
        // Reporting on the phone replaces ReportOutage with AccountInfo in the same activity and
        // marks member 0 as having an outage, and the map page lists that location; reopening the
        // form shows the saved report.
        Activity main = menu(openAccount(false, 0), "ReportOutage");
        assertTrue(fragment(main) instanceof ReportOutage);
        report(main);
        assertTrue(fragment(main) instanceof AccountInfo);
        assertEquals(View.VISIBLE, shown(main).findViewById(R.id.outageLay).getVisibility());
        assertTrue(AccountDtls.getAccountDtls().getMemberList().get(0).getOutage());
        assertTrue(page(driver.server.baseUrl() + MAP).contains("Location 1001, 12 Oak Street"));

        menu(main, "ReportOutage");
        assertReportShown(shown(main));
    }

    @Test
    public void tabletReportsAnOutageThenSeesIt() {
        Activity form = menu(openAccount(true, 0), "ReportOutage");
        assertTrue(form instanceof ReportOutage_xlarge);
        // On the tablet report returns a new AccountInfo_xlarge activity, and reopening the form
        // from it shows the saved report.
        Activity info = report(form);
        assertTrue(info instanceof AccountInfo_xlarge);
        assertTrue(AccountDtls.getAccountDtls().getMemberList().get(0).getOutage());

        assertReportShown(shown(menu(info, "ReportOutage")));
    }

    @Test
    public void phoneOutageMapPopUpsAndScreen() throws Exception {
        // Row 1 is the account at location 1002: both the Account Info map button outageMap and
        // the report form's map button outagMap must load the map with that location.
        Activity main = openAccount(false, 1);
        String map = driver.server.baseUrl() + MAP;
        main.findViewById(R.id.outageMap).performClick();
        assertEquals(map + "?locations=1002", popUp());
        dismiss();
        menu(main, "ReportOutage");
        dismiss();
        shown(main).findViewById(R.id.outagMap).performClick();
        assertEquals(map + "?locations=1002", popUp());
        dismiss();
        assertTrue(page(map).contains("Location 1002, 14 Oak Street"));

        // The options menu's outage viewer item swaps in OutageViewer, whose webview loads the map
        // without a query.
        shadowOf(main).clickMenuItem(R.id.outageViewr);
        driver.follow(main);
        assertTrue(fragment(main) instanceof OutageViewer);
        assertEquals(map, shadowOf((WebView) shown(main).findViewById(R.id.webview)).getLastLoadedUrl());
        // the options menu's Account item leads back to the outage screen of this account
        shadowOf(main).clickMenuItem(R.id.account);
        Activity back = driver.follow(main);
        assertTrue(fragment(back) instanceof ReportOutage);
        assertEquals("100200-002", text(shown(back), R.id.accountno));
    }

    @Test
    public void tabletOutageMapPopUpsAndScreen() {
        Activity info = openAccount(true, 1);
        String map = driver.server.baseUrl() + MAP;
        info.findViewById(R.id.outageMap).performClick();
        assertEquals(map + "?locations=1002", popUp());
        dismiss();
        Activity form = menu(info, "ReportOutage");
        dismiss();
        form.findViewById(R.id.outagMap).performClick();
        assertEquals(map + "?locations=1002", popUp());
        dismiss();

        shadowOf(form).clickMenuItem(R.id.outageViewr);
        Activity viewer = driver.follow(form);
        // On the tablet the viewer is its own activity, OutageViewer_xlarge.
        assertTrue(viewer instanceof OutageViewer_xlarge);
        assertEquals(map, shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void phoneCallsToReportAfterThePermission() {
        Activity main = menu(openAccount(false, 0), "ReportOutage");
        View form = shown(main);
        // The call link shows the formatted number; clicking it asks for CALL_PHONE, and once the
        // grant is delivered through onRequestPermissionsResult the app starts an ACTION_CALL
        // intent with only the digits in its tel: URI.
        assertEquals("(800) 555-0199", text(form, R.id.reportpoweroutagecall));
        form.findViewById(R.id.reportpoweroutagecall).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8005550199", call.getDataString());
    }

    @Test
    public void reportFormChecks() {
        View form = shown(menu(openAccount(false, 0), "ReportOutage"));
        // Ticking the callback request makes the contact phone required, marked with an asterisk
        // in its label.
        form.findViewById(R.id.rqstCalBakChkBx).performClick();
        assertEquals("*Contact Phone:", text(form, R.id.cntctphone));
        form.findViewById(R.id.report).performClick();
        assertEquals("Contact Phone: The Required field cannot be empty.", message());
        // All zeros are refused as invalid and clear the last phone part; a valid phone with no
        // power-off choice is refused next. The server's reports array still holds its single
        // entry, so none of the refused attempts reached it.
        fill(form, "0000000000", "", false);
        form.findViewById(R.id.report).performClick();
        assertEquals("Contact Phone: Invalid Contact Phone Number.", message());
        assertEquals("", text(form, R.id.cntctphoneVal3));
        fill(form, "5555550199", "", false);
        form.findViewById(R.id.report).performClick();
        assertEquals("Is your power off : No option selected.", message());
        assertEquals(1, driver.server.data().getAsJsonObject("outages").getAsJsonArray("reports").size());
    }

    @Test
    public void serverRefusesReportsWhereTheDataSays() {
        // 100200-004 (row 3): the inquiry's disallowFlag disables the report button
        assertFalse(shown(menu(openAccount(false, 3), "ReportOutage")).findViewById(R.id.report).isEnabled());
        driver.server.stop();
        // 100200-006 (row 4) is ineligible: the report is refused with the server's reason
        Activity main = menu(openAccount(false, 4), "ReportOutage");
        fill(shown(main), "5555550199", "", true);
        shown(main).findViewById(R.id.report).performClick();
        driver.follow(main);
        assertEquals("Secondary account ineligible for an outage record.", message());
        // The reports array keeps its one entry, so the refused report was not stored.
        assertEquals(1, driver.server.data().getAsJsonObject("outages").getAsJsonArray("reports").size());
    }

    @Test
    public void restorationEstimateShownWhenOnlyItsDateIsKnown() {
        Activity main = openAccount(false, 1);
        // Clearing etorTime on the first stored report leaves only the estimate's date; the form
        // must still show the estimate block, with ETORVal starting with that date.
        driver.server.data().getAsJsonObject("outages").getAsJsonArray("reports").get(0).getAsJsonObject()
                .addProperty("etorTime", "");
        View form = shown(menu(main, "ReportOutage"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.estimate_lay).getVisibility());
        assertTrue(text(form, R.id.ETORVal).startsWith("01/23/2024"));
    }
}
