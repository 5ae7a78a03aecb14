package com.cyradex.smartapps;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.cyradex.smartapps.LoginTest.closeDialogs;
import static com.cyradex.smartapps.LoginTest.logIn;
import static com.cyradex.smartapps.LoginTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4-P7: one-time payment and auto pay, by card and by e-check, set, updated and deleted from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class, AutoPayTest.RealActivityGroup.class,
        AutoPayTest.RealTabActivity.class, AutoPayTest.ChildActivities.class})
public class AutoPayTest {
    /** The tablet screens are TabActivities; Robolectric's shadows give them a TabHost of their own. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    /** A tab's activity is started the way Robolectric starts one (no ActivityThread here); its window goes into the tab. */
    @Implements(LocalActivityManager.class)
    public static class ChildActivities {
        static Activity last;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
            return last.getWindow();
        }
    }

    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /** Logs in as jdoe and taps the first account row: its summary. */
    private Activity account(boolean tablet) {
        if (driver == null) driver = new AppDriver(tablet);
        Activity list = logIn(driver, "jdoe", "Passw0rd!");
        closeDialogs();
        RecyclerView rv = list.findViewById(R.id.myListView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 9000);
        ((SwipeLayout) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        Activity account = driver.follow(list);
        closeDialogs();
        return account;
    }

    private Activity menu(Activity a, String action) {
        tapMenu((ExpandableListView) a.findViewById(tablet() ? R.id.menu2layout : R.id.menu_listview), action);
        return driver.follow(a);
    }

    private static boolean tablet() {
        return Data.Account.xlargeScreen;
    }

    /** The row view the screen reads back for account i of its list. */
    private static View row(View screen, int list, int i) {
        ListView lv = screen.findViewById(list);
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    /** Taps the row's date field and picks the day that many days from today. */
    private void pickDate(View row, int days) {
        row.findViewById(R.id.onetimedateval).performClick();
        driver.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    /** Taps the amount field and types the amount into its pop-up. */
    private void popup(View field, String amount) {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.thresholdedit)).setText(amount);
        d.findViewById(R.id.Btn1).performClick();
    }

    /** The alert on top (progress dialogs aside), or null. */
    private static AlertDialog alert() {
        AlertDialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) top = (AlertDialog) d;
        }
        return top;
    }

    private static String alertText() {
        return alert() == null ? null : shadowOf(alert()).getMessage().toString();
    }

    /** Taps the alert's button and lets the app go on. */
    private Activity answer(int button) {
        alert().getButton(button).performClick();
        return driver.follow(tablet() && driver.current instanceof TabActivity ? ChildActivities.last : driver.current);
    }

    private Activity click(View screen, int id) {
        screen.findViewById(id).performClick();
        return driver.follow(driver.current);
    }

    /** The screen's views; on a tablet those of the tab's own activity. */
    private View screen(Activity a) {
        return (a instanceof TabActivity ? ChildActivities.last : a).getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the tab (0 card, 1 e-check) and returns its screen. */
    private View tab(Activity a, int i) {
        if (i > 0) {
            ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i).performClick();
            driver.follow(a);
        }
        if (a instanceof TabActivity) return ChildActivities.last.getWindow().getDecorView();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(i == 0 ? OneTimePay.TAB1 : OneTimePay.TAB2).getView();
    }

    /** Ticks the account row and sets it: a pay date 3 days on (one-time) or the 5th of each month (auto pay), and the amount. */
    private void set(View row, boolean oneTime, String amount) {
        CheckBox box = row.findViewById(R.id.bcheck);
        if (!box.isChecked()) box.performClick();
        if (oneTime) {
            pickDate(row, 3);
        } else {
            ((Spinner) row.findViewById(R.id.autopaydate)).setSelection(5);
        }
        popup(row.findViewById(R.id.maxamounttopay), amount);
    }

    /** Taps Submit (the card number typed in full again) and, for auto pay, OK on its confirmation. */
    private void submit(View s, boolean oneTime, boolean card) {
        if (card) ((EditText) s.findViewById(R.id.cardno1)).setText("4111111111111111");
        click(s, R.id.submit);
        if (!oneTime) answer(AlertDialog.BUTTON_NEUTRAL);
    }

    /** Sets the first account's payment, finds it set and updates its amount, then deletes it; all from the side menu. */
    private void job(boolean tablet, String action, boolean card) {
        boolean oneTime = action.equals("OTP");
        String what = oneTime ? "One-time Payment" : "Auto-Pay", done = "Your " + what + " by " + (card ? "Credit Card" : "E-Check");
        Activity a = account(tablet);
        if (!card) ecProfile().addProperty("ProfileSSN", "123-45-6780");
        a = menu(a, action);
        View s = tab(a, card ? 0 : 1);
        set(row(s, R.id.accountinfoview, 0), oneTime, "4000");
        submit(s, oneTime, card);
        assertEquals(done + " has been saved.\nYour account 100200-001 has been added to " + what + ".", alertText());
        a = answer(AlertDialog.BUTTON_POSITIVE);

        s = tab(menu(a, action), card ? 0 : 1);
        View r = row(s, R.id.accountinfoview, 0);
        assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
        assertEquals("40.00", text(r, R.id.maxamounttopay));
        popup(r.findViewById(R.id.maxamounttopay), "5500");
        submit(s, oneTime, card);
        assertEquals(done + " has been saved.", alertText());
        assertEquals("55.00", payments(oneTime).get(0).getAsJsonObject().get("amount").getAsString());
        // a stored SSN that ends in 0 is a real one and is sent back as it was
        if (!card) assertEquals("123456780", ecProfile().get("ProfileSSN").getAsString().replace("-", ""));
        a = answer(AlertDialog.BUTTON_POSITIVE);

        s = tab(menu(a, action), card ? 0 : 1);
        click(s, R.id.delete);
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(done + " has been deleted.", alertText());
        assertEquals(0, payments(oneTime).size());
    }

    /** The stand-in's e-check profile of the member. */
    private JsonObject ecProfile() {
        return driver.server.data().getAsJsonArray("ecProfiles").get(0).getAsJsonObject();
    }

    /** What the stand-in keeps of the member's one-time payments or auto pay. */
    private JsonArray payments(boolean oneTime) {
        return driver.server.data().getAsJsonObject("scheduledPayments").getAsJsonArray(oneTime ? "oneTime" : "autoPay");
    }

    @Test
    public void phoneOneTimePaymentByCard() {
        job(false, "OTP", true);
    }

    @Test
    public void tabletOneTimePaymentByCard() {
        job(true, "OTP", true);
    }

    @Test
    public void phoneOneTimePaymentByECheck() {
        job(false, "OTP", false);
    }

    @Test
    public void tabletOneTimePaymentByECheck() {
        job(true, "OTP", false);
    }

    @Test
    public void phoneAutoPayByCard() {
        job(false, "AutoPay", true);
    }

    @Test
    public void tabletAutoPayByCard() {
        job(true, "AutoPay", true);
    }

    /** With no card types in the settings, the phone card form uses its own list. */
    @Test
    public void phoneAutoPayByCardWithTheBuiltInCardTypes() {
        driver = new AppDriver(false);
        driver.server.data().getAsJsonObject("appSettings").remove("cardTypes");
        job(false, "AutoPay", true);
    }

    @Test
    public void phoneAutoPayByECheck() {
        job(false, "AutoPay", false);
    }

    @Test
    public void tabletAutoPayByECheck() {
        job(true, "AutoPay", false);
    }

    /** Taps Submit and returns the alert it gives. */
    private String refusal(View s) {
        closeDialogs();
        submit(s, true, true);
        return alertText();
    }

    /** A one-time payment row's checks in order: account, date (kept or picked), amount; a draft on an account is warned of. */
    @Test
    public void oneTimePaymentRowChecks() {
        Activity a = account(false);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        payments(true).add(JsonParser.parseString("{memberSep: '100200-002', type: 'CC', amount: '20.00', date: '"
                + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(yesterday.getTime()) + "'}"));
        View s = tab(menu(a, "OTP"), 0);
        View kept = row(s, R.id.accountinfoview, 1), ppm = row(s, R.id.accountinfoview, 2);
        assertEquals("Pay Date: The payment date cannot be in the past.", refusal(s));
        closeDialogs();
        pickDate(kept, 91);
        assertEquals("Pay Date: The payment date cannot be more then 90 days from today.", alertText());
        closeDialogs();
        pickDate(kept, 90);
        popup(kept.findViewById(R.id.maxamounttopay), "0");
        assertEquals("Amt to Pay: The payment amount cannot be equal to zero.", refusal(s));
        popup(kept.findViewById(R.id.maxamounttopay), "2000");
        ((CheckBox) ppm.findViewById(R.id.bcheck)).setChecked(true);
        assertEquals("One-time payment is not allowed on this account. ", refusal(s));
        ((CheckBox) ppm.findViewById(R.id.bcheck)).setChecked(false);
        set(row(s, R.id.accountinfoview, 3), true, "1500");
        assertEquals("Your account(s) 100200-002 and 100200-004 are already configured for Pay by Draft. Select OK to proceed or Cancel to remain the same.", refusal(s));
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Your One-time Payment by Credit Card has been saved.\nYour account 100200-004 has been added to One-time Payment.", alertText());
        assertEquals(2, payments(true).size());
    }

    /** Auto pay rows: a drafted account is locked, a pay day is needed, a PPM account's threshold and prepay amount are checked. */
    @Test
    public void autoPayRowChecks() {
        View s = tab(menu(account(false), "AutoPay"), 0);
        assertFalse(row(s, R.id.accountinfoview, 2).findViewById(R.id.bcheck).isEnabled());
        ((CheckBox) row(s, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).setChecked(true);
        assertEquals("You must select a pay date. ", refusal(s));
        ((CheckBox) row(s, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).setChecked(false);
        View ppm = row(s, R.id.ppmList, 0);
        ((CheckBox) ppm.findViewById(R.id.bcheck)).setChecked(true);
        popup(ppm.findViewById(R.id.onetimedateval), "2000");
        popup(ppm.findViewById(R.id.maxamounttopay), "3000");
        assertEquals("Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ 20.00).", refusal(s));
        popup(ppm.findViewById(R.id.onetimedateval), "2500");
        assertEquals("Prepay Amount: The Prepay amount should be a minimum of $ 45.00.", refusal(s));
        popup(ppm.findViewById(R.id.maxamounttopay), "5000");
        closeDialogs();
        submit(s, false, true);
        assertEquals("Your Auto-Pay by Credit Card has been saved.\nYour account 100200-003 has been added to Auto-Pay.", alertText());
        assertEquals("-25.00", payments(false).get(0).getAsJsonObject().get("threshold").getAsString());
        s = tab(menu(answer(AlertDialog.BUTTON_POSITIVE), "AutoPay"), 0);
        assertEquals("25.00", text(row(s, R.id.ppmList, 0), R.id.onetimedateval));

        // without the prepay list a PPM account on e-check auto pay is refused
        driver.server.data().getAsJsonObject("scheduledPayments").getAsJsonObject("autoPayRules").addProperty("prePayFlag", false);
        payments(false).get(0).getAsJsonObject().addProperty("type", "EC");
        closeDialogs();
        s = tab(menu(driver.current, "AutoPay"), 1);
        closeDialogs();
        click(s, R.id.submit);
        assertEquals("AutoPay not allowed on this account. ", alertText());
    }
}
