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
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.daimajia.swipe.SwipeLayout;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B6: bills, PDF bill, payment history, usage graphs, meter reading and bill estimates. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    @Test
    public void phoneBillHistoryOpensThePdfBill() throws Exception {
        Activity main = menu(openAccount(false, "jdoe", "Passw0rd!", "100200-001"), "BillHistory");
        ViewMyBill bills = (ViewMyBill) shown(main);
        ListView list = bills.getView().findViewById(R.id.mybillView);
        assertEquals(6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("01/05/2024", ((TextView) first.findViewById(R.id.billdate)).getText().toString());
        assertEquals("$125.40", ((TextView) first.findViewById(R.id.balance)).getText().toString());
        driver.screenshot("bills-phone");

        String pdf = openPdf(list, 1);
        assertTrue(pdf, pdf.contains("Billing date: 12/05/2023") && pdf.contains("Amount due: $138.22"));
    }

    // --- helpers: the way a person goes, from the start ---

    private Activity logIn(boolean tablet, String user, String password) {
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) notice.dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return driver.follow(login);
    }

    /** Logs in and taps the account's row in the account list. */
    private Activity openAccount(boolean tablet, String user, String password, String mbrsep) {
        Activity list = logIn(tablet, user, password);
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) popup.dismiss();
        int row = 0;
        while (!AccountDtls.getAccountDtls().getMemberList().get(row).getMemberSep().equals(mbrsep)) row++;
        RecyclerView rv = list.findViewById(R.id.myListView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        SwipeLayout swipe = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe);
        swipe.getSurfaceView().performClick();
        return driver.follow(list);
    }

    /**
     * With a PDF viewer on the device, taps the bill row, takes the existing viewer in the app's
     * pop-up and returns the text of the PDF the viewer is handed.
     */
    private String openPdf(ListView list, int row) throws Exception {
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
        PackageInfo info = new PackageInfo();
        info.packageName = viewer.getPackageName();
        shadowOf(driver.current.getPackageManager()).installPackage(info);
        shadowOf(driver.current.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(driver.current.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AlertDialog choice = alert();
        choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        driver.settle();
        Intent view = shadowOf(driver.current).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // the FileProvider's pdf/ path is getFilesDir()/pdf
        assertEquals(driver.current.getString(R.string.file_provider_permission), view.getData().getAuthority());
        File file = new File(driver.current.getFilesDir(), "pdf/" + view.getData().getLastPathSegment());
        try (PDDocument doc = Loader.loadPDF(file)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /** The alert the app shows once its work is done (not the progress dialog). */
    private AlertDialog alert() {
        for (int i = 0; i < 200; i++) {
            driver.settle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing() && !(d instanceof ProgressDialog)) return d;
        }
        throw new AssertionError("no alert shown");
    }

    /** Picks the side-menu entry of the action type (phone MainActivity menu, tablet TabTemplateView). */
    private Activity menu(Activity a, String actionType) {
        if (!Data.Account.xlargeScreen) a.findViewById(R.id.button_menu).performClick();
        ExpandableListView elv = a.findViewById(Data.Account.xlargeScreen ? R.id.menu2layout : R.id.menu_listview);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, elv);
                if (actionType.equals(String.valueOf(child.findViewById(R.id.childItem).getTag()))) {
                    elv.expandGroup(g);
                    int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    elv.performItemClick(child, flat, adapter.getChildId(g, c));
                    return driver.follow(a);
                }
            }
        }
        throw new AssertionError("no menu entry " + actionType);
    }

    private static Object shown(Activity a) {
        if (a instanceof MainActivity)
            return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
        return a;
    }
}
