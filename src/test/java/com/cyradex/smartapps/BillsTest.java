/*
 * Robolectric tests that walk the app as a user would, from the splash and login screens through
 * the account list and side menu to the bill, payment, usage, meter reading and estimate screens,
 * on both phone and tablet layouts. Each test builds a fresh AppDriver through logIn, whose server
 * supplies the accounts and keeps what the app sends. Helpers click widgets and then call
 * driver.follow or driver.settle so the app's server calls and screen changes finish before
 * anything is asserted. On the phone, screens are fragments inside MainActivity, so shown returns
 * the displayed fragment; on the tablet, follow returns a new activity. The meter helper reads the
 * server's stored data to prove what a submit did or did not send.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.EstimateBillDtls_xlarge;
import com.cyradex.smartapps.xlarge.EstimateBill_xlarge;
import com.cyradex.smartapps.xlarge.MeterReadConf_xlarge;
import com.cyradex.smartapps.xlarge.MeterRead_xlarge;
import com.cyradex.smartapps.xlarge.PaymentHistory_xlarge;
import com.cyradex.smartapps.xlarge.UsageGraphs_xlarge;
import com.cyradex.smartapps.xlarge.ViewMyBill_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B6: bills, PDF bill, payment history, usage graphs, meter reading and bill estimates. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /**
     * Set by logIn; it stays null when a test fails before logging in.
     */
    private AppDriver driver;

    @After
    public void stopServer() {
        // Stops only the server that this test's logIn started.
        if (driver != null) driver.server.stop();
    }

    @Test
    public void phoneBillHistoryOpensThePdfBill() throws Exception {
        // On the phone, menu returns the same MainActivity, which now holds the bill history
        // fragment.
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "BillHistory");
        assertTrue(shown(main) instanceof ViewMyBill);
        ListView list = main.findViewById(R.id.mybillView);
        // Account 100200-001 has six bills, and row 0 is the newest (01/05/2024) while row 1 is
        // 12/05/2023.
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("01/05/2024", text(first, R.id.billdate));
        assertEquals("$125.40", text(first, R.id.balance));

        // the bill of 12/05/2023 is asked for at midnight of that day
        String pdf = openPdf(list, 1);
        // The PDF text is the assertion message, so a failure shows what the document actually
        // held.
        assertTrue(pdf, pdf.contains("Billing date: 12/05/2023") && pdf.contains("Amount due: $138.22"));
    }

    @Test
    public void tabletBillHistoryOpensThePdfBill() throws Exception {
        // A different user logs in on the tablet, and the bill history there is a separate
        // ViewMyBill_xlarge activity.
        Activity bills = menu(openAccount(true, "300400", "Secret#42", "300400-001"), "BillHistory");
        assertTrue(bills instanceof ViewMyBill_xlarge);
        ListView list = bills.findViewById(R.id.mybillView);
        assertEquals(1, list.getAdapter().getCount());
        String pdf = openPdf(list, 0);
        assertTrue(pdf, pdf.contains("Account: 300400-001") && pdf.contains("Amount due: $87.90"));
    }

    @Test
    public void phonePpmBillsShowTheirChargesAndAnAccountWithoutBillsIsTold() {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-003"), "BillHistory");
        ListView list = main.findViewById(R.id.mybillView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("01/10/2024", text(first, R.id.ppm_date));
        // The charges link on a bill row opens a dialog listing that bill's charge lines.
        first.findViewById(R.id.ppm_charges).performClick();
        ListView charges = ShadowDialog.getLatestDialog().findViewById(R.id.tblBillPPM);
        assertEquals(2, charges.getAdapter().getCount());
        assertEquals("Energy charge", text(charges.getAdapter().getView(0, null, charges), R.id.ppm_desc));
        // The dialog is cancelled before the next step so it cannot be mistaken for a later
        // pop-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        // Goes back to the account list, picks account 100200-002, and opens its bills, which
        // produce an alert instead of a list.
        menu(tapAccount(menu(main, "AccountList"), "100200-002"), "BillHistory");
        assertEquals("No Billing Inquiry Information available for this account.", message(alert()));
    }

    @Test
    public void phonePaymentHistoryListsThePayments() {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "PaymentHist");
        assertTrue(shown(main) instanceof PaymentHistory);
        ListView list = main.findViewById(R.id.mybillView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The three fields are joined with spaces so one assertion checks the date, amount and
        // authorization code together.
        assertEquals("01/12/2024 $138.22 P0001",
                text(first, R.id.paydate) + " " + text(first, R.id.amount) + " " + text(first, R.id.ccauth));
    }

    @Test
    public void tabletPaymentHistoryListsThePayments() {
        Activity history = menu(openAccount(true, "300400", "Secret#42", "300400-001"), "PaymentHist");
        assertTrue(history instanceof PaymentHistory_xlarge);
        ListView list = history.findViewById(R.id.mybillView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("$90.10", text(list.getAdapter().getView(0, null, list), R.id.amount));
    }

    @Test
    public void phoneUsageGraphShowsTheUsageOfEachBill() {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "UsageGraphs");
        UsageGraphs usage = (UsageGraphs) shown(main);
        assertEquals(6, usage.usageDates.size());
        // The kWh values follow the same bill order as usageDates, one value for each of the six
        // bills.
        assertEquals(Arrays.asList(1040.0, 1150.0, 840.0, 770.0, 1240.0, 1350.0), usage.usageKwh);
        // The usage message stays hidden when there is usage to graph.
        assertEquals(View.GONE, main.findViewById(R.id.usageMsg).getVisibility());
    }

    @Test
    public void tabletUsageGraphShowsTheUsage() {
        Activity usage = menu(openAccount(true, "300400", "Secret#42", "300400-001"), "UsageGraphs");
        assertTrue(usage instanceof UsageGraphs_xlarge);
        assertEquals(View.GONE, usage.findViewById(R.id.usageMsg).getVisibility());
    }

    @Test
    public void phoneMeterReadingIsConfirmedAndKept() {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "MeterReading");
        assertTrue(shown(main) instanceof MeterRead);
        // startsWith leaves room for text after the last reading value.
        assertTrue(text(main, R.id.lastReadingVal).startsWith("15230"));
        // The confirmation shows the read date as MM/dd/yy in the US locale.
        String today = new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date());
        typeReading(main, "16000");
        main.findViewById(R.id.submit).performClick();
        // follow lets the server reply and the switch to the confirmation screen complete.
        driver.follow(main);
        assertTrue(shown(main) instanceof MeterReadConf);
        assertEquals("16000 " + today, text(main, R.id.mtrRdngVal) + " " + text(main, R.id.mtrReadDtVal));
        // sent as the day at midnight
        assertTrue(meter("100200-001").get("readDateSent").getAsString().endsWith("T00:00:00"));

        // Returning leads back to AccountInfo, and reopening the reading screen shows 16000 as the
        // last reading, which proves it was stored.
        main.findViewById(R.id.returnBtn).performClick();
        driver.follow(main);
        assertTrue(shown(main) instanceof AccountInfo);
        menu(main, "MeterReading");
        assertTrue(text(main, R.id.lastReadingVal).startsWith("16000"));
    }

    @Test
    public void tabletMeterReadingIsConfirmed() {
        Activity read = menu(openAccount(true, "300400", "Secret#42", "300400-001"), "MeterReading");
        assertTrue(read instanceof MeterRead_xlarge);
        // the normal range wraps past the five dials (99850 to 850), so 00100 is in it
        typeReading(read, "00100");
        read.findViewById(R.id.submit).performClick();
        Activity conf = driver.follow(read);
        assertTrue(conf instanceof MeterReadConf_xlarge);
        // Leading zeros are not shown, so 00100 becomes 100, and the server keeps it as the number
        // 100.
        assertEquals("100", text(conf, R.id.mtrRdngVal));
        assertEquals(100, meter("300400-001").get("lastReading").getAsLong());

        conf.findViewById(R.id.returnBtn).performClick();
        assertTrue(driver.follow(conf) instanceof AccountInfo_xlarge);
    }

    @Test
    public void phoneEstimateShowsTheBillAndEstimatesAgain() {
        // a meter (status 6) whose bill may only be estimated, multiplier 2
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-006"), "EstimateBill");
        assertTrue(shown(main) instanceof EstimateBill);
        assertEquals("The bill for this account may be estimated only.", text(main, R.id.mtrReadStats));
        typeReading(main, "04910");
        main.findViewById(R.id.submit).performClick();
        driver.follow(main);
        assertTrue(shown(main) instanceof EstimateBillDtls);
        // (4910 - 4410) * 2 = 1000 kWh at 0.11 on top of the 64.15 balance
        assertEquals("1000 $110.00 $174.15", text(main, R.id.usageVal) + " " + text(main, R.id.estBilAmtVal)
                + " " + text(main, R.id.totalAmtVal));

        // Estimate again leads back to the reading form of EstimateBill.
        main.findViewById(R.id.estimateAgn).performClick();
        driver.follow(main);
        assertTrue(shown(main) instanceof EstimateBill);
    }

    @Test
    public void tabletEstimateShowsTheBillAndReturns() {
        Activity estimate = menu(openAccount(true, "300400", "Secret#42", "300400-001"), "EstimateBill");
        assertTrue(estimate instanceof EstimateBill_xlarge);
        // The last box is left empty, so the app rejects the format with an alert and sends
        // nothing; the full 99950 then goes through.
        typeReading(estimate, "9995 ");
        estimate.findViewById(R.id.submit).performClick();
        assertEquals("Meter Reading: Invalid meter reading format for account.", message(alert()));
        typeReading(estimate, "99950");
        estimate.findViewById(R.id.submit).performClick();
        Activity details = driver.follow(estimate);
        assertTrue(details instanceof EstimateBillDtls_xlarge);
        // The tablet account gives 300 kWh and $36.00 for this reading.
        assertEquals("300 $36.00", text(details, R.id.usageVal) + " " + text(details, R.id.estBilAmtVal));

        details.findViewById(R.id.returnBtn).performClick();
        assertTrue(driver.follow(details) instanceof AccountInfo_xlarge);
    }

    /** MeterRead's checks: empty date, reading format, the normal range and its override; status 6 takes none. */
    @Test
    public void meterReadingChecks() {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "MeterReading");
        EditText date = main.findViewById(R.id.dateVal);
        // The date box starts filled; its text is kept so it can be put back after the empty-date
        // check.
        String today = date.getText().toString();
        date.setText("");
        typeReading(main, "16000");
        main.findViewById(R.id.submit).performClick();
        assertEquals("Read Date: The date should nt be empty.", message(alert()));

        date.setText(today);
        // A space in the middle leaves one box empty, which fails the format check.
        typeReading(main, "16 00");
        main.findViewById(R.id.submit).performClick();
        assertEquals("Meter Reading: Invalid meter reading format for account.", message(alert()));
        // an empty last dial is no shorter reading
        typeReading(main, "1600 ");
        main.findViewById(R.id.submit).performClick();
        assertEquals("Meter Reading: Invalid meter reading format for account.", message(alert()));

        // above the normal range (15530 to 17230): the override is asked for, nothing is sent
        typeReading(main, "20000");
        main.findViewById(R.id.submit).performClick();
        // settle rather than follow, because the screen stays where it is and shows the override.
        driver.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.override).getVisibility());
        assertTrue(text(main, R.id.editMsg).contains("not within the range"));
        // The server still holds 15230, so the out-of-range reading was not sent.
        assertEquals(15230, meter("100200-001").get("lastReading").getAsLong());

        ((CheckBox) main.findViewById(R.id.override)).setChecked(true);
        main.findViewById(R.id.submit).performClick();
        driver.follow(main);
        assertTrue(shown(main) instanceof MeterReadConf);
        assertEquals(20000, meter("100200-001").get("lastReading").getAsLong());

        // the screen is left before the server answers: the answer is dropped
        CountDownLatch late = new CountDownLatch(1);
        // The handler waits on the latch, so the server's reply cannot arrive until the screen has
        // been replaced.
        driver.server.op("UpdateMeterReading", r -> {
            late.await();
            return "<data><edit>Too late</edit></data>";
        });
        menu(main, "MeterReading");
        typeReading(main, "21000");
        main.findViewById(R.id.submit).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_content_fragment, new Fragment()).commitNow();
        // The reply is released only now; follow lets it arrive after the reading screen has gone,
        // and the test then carries on with main.
        late.countDown();
        driver.follow(main);

        // Account 100200-006 has meter status 6, so its reading screen hides the dial boxes.
        Activity other = menu(tapAccount(menu(main, "AccountList"), "100200-006"), "MeterReading");
        assertEquals(View.GONE, other.findViewById(R.id.meterboxesLyout).getVisibility());
    }

    // --- helpers: the way a person goes, from the start ---

    private Activity logIn(boolean tablet, String user, String password) {
        // A new driver and server are made for each login; the tablet flag selects the xlarge
        // screens.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        // A notice dialog may open at start-up, and it is closed so the login form can be used.
        if (notice != null && notice.isShowing()) notice.dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // follow returns the screen that login leads to, which is the account list.
        return driver.follow(login);
    }

    /** Logs in and taps the account's row in the account list. */
    private Activity openAccount(boolean tablet, String user, String password, String mbrsep) {
        return tapAccount(logIn(tablet, user, password), mbrsep);
    }

    private Activity tapAccount(Activity list, String mbrsep) {
        Dialog popup = ShadowDialog.getLatestDialog();
        // Any pop-up the account list shows is closed before the row is tapped.
        if (popup != null && popup.isShowing()) popup.dismiss();
        int row = 0;
        while (!AccountDtls.getAccountDtls().getMemberList().get(row).getMemberSep().equals(mbrsep)) row++;
        RecyclerView rv = list.findViewById(R.id.myListView);
        // A fixed 1080 by 4000 measure and layout makes the RecyclerView bind its rows, since a
        // view holder exists only for rows that have been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        SwipeLayout swipe = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe);
        // The row's click listener sits on the SwipeLayout's surface view, not on the row itself.
        swipe.getSurfaceView().performClick();
        return driver.follow(list);
    }

    /**
     * With a PDF viewer on the device, taps the bill row, takes the existing viewer in the app's
     * pop-up and returns the text of the PDF the viewer is handed.
     */
    private String openPdf(ListView list, int row) throws Exception {
        // Registers an activity with an ACTION_VIEW filter for application/pdf, so the app finds a
        // PDF viewer to offer.
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
        PackageInfo info = new PackageInfo();
        info.packageName = viewer.getPackageName();
        shadowOf(driver.current.getPackageManager()).installPackage(info);
        shadowOf(driver.current.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(driver.current.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // FileProvider keeps each authority's roots for the process; every test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection is needed to clear it and let FileProvider
        // rebuild its roots from this test's files folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AlertDialog choice = alert();
        // The neutral button of the app's choice dialog is the one that opens the bill in the
        // existing viewer.
        choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        driver.settle();
        // The intent the app started is the one handed to the viewer.
        Intent view = shadowOf(driver.current).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // the FileProvider's pdf/ path is getFilesDir()/pdf
        assertEquals(driver.current.getString(R.string.file_provider_permission), view.getData().getAuthority());
        // The URI's last path segment names the file in that folder, so the PDF can be loaded and
        // its text extracted.
        File file = new File(driver.current.getFilesDir(), "pdf/" + view.getData().getLastPathSegment());
        try (PDDocument doc = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** The alert the app shows once its work is done (not the progress dialog). */
    private AlertDialog alert() {
        // Settles up to 200 times, skipping progress dialogs, so only the alert shown once the
        // work is done is returned.
        for (int i = 0; i < 200; i++) {
            driver.settle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing() && !(d instanceof ProgressDialog)) return d;
        }
        throw new AssertionError("no alert shown");
    }

    /** Picks the side-menu entry of the action type (phone MainActivity menu, tablet TabTemplateView). */
    private Activity menu(Activity a, String actionType) {
        // On the phone the side menu opens from a button; the tablet menu is always on screen.
        if (!Data.Account.xlargeScreen) a.findViewById(R.id.button_menu).performClick();
        ExpandableListView elv = a.findViewById(Data.Account.xlargeScreen ? R.id.menu2layout : R.id.menu_listview);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, elv);
                // Each menu child's tag holds its action type, which is matched by building the
                // child views from the adapter.
                if (actionType.equals(String.valueOf(child.findViewById(R.id.childItem).getTag()))) {
                    // The group is expanded first so the child has a flat list position, which
                    // performItemClick needs.
                    elv.expandGroup(g);
                    int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    elv.performItemClick(child, flat, adapter.getChildId(g, c));
                    return driver.follow(a);
                }
            }
        }
        throw new AssertionError("no menu entry " + actionType);
    }

    /** Types the digits into the meter's dial boxes; a space leaves a box empty. */
    private static void typeReading(Activity a, String digits) {
        LinearLayout boxes = a.findViewById(R.id.mtrRdBxs);
        // There must be one character for each dial box, for example five characters for five
        // dials.
        assertEquals(digits.length(), boxes.getChildCount());
        for (int i = 0; i < digits.length(); i++)
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1).trim());
    }

    private JsonObject meter(String mbrsep) {
        // Searches the server's meters array by memberSep and fails, naming the id, when no meter
        // matches.
        for (JsonElement m : driver.server.data().getAsJsonArray("meters"))
            if (m.getAsJsonObject().get("memberSep").getAsString().equals(mbrsep)) return m.getAsJsonObject();
        throw new AssertionError(mbrsep);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog d) {
        String m = shadowOf(d).getMessage().toString();
        // The alert is dismissed after its message is read, so the next alert call does not find
        // it again.
        d.dismiss();
        return m;
    }

    private static Object shown(Activity a) {
        // On the phone the screen is the fragment in the content frame; on the tablet it is the
        // activity itself.
        if (a instanceof MainActivity)
            return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
        return a;
    }
}
