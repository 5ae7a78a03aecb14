/*
 * Runs the app's communications screens under Robolectric, on phone and tablet layouts, against
 * the server held by AppDriver. Each test logs in as jdoe through the splash and login screens and
 * opens an account row. It then reaches the Utility Communications hub or the Messages menu and
 * taps through notifications, announcements, support cases and offline messages, checking the text
 * each screen shows and what the server data holds. The helpers read the fragment in the content
 * container, tap a view inside it and pass the activity to driver.follow to get the screen that
 * comes next. Push handling is checked by broadcasting a message intent and then starting the
 * messaging service by hand.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.fcm.MyFirebaseMessagingService;
import com.cyradex.smartapps.xlarge.NotificationBar_xlarge;
import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import static com.cyradex.smartapps.LoginTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N5-N11: communications hub, messages, support cases, push messages, messages list; phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationsTest {
    /**
     * Set anew by account in each test. It stays null if a test fails before the app starts, which
     * is why the teardown checks it.
     */
    private AppDriver driver;

    /**
     * Runs after every test, passed or failed, so no server is left running into the next test.
     */
    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    /**
     * Closes the newest dialog if it is still up, such as a notice shown at launch, so it does not
     * cover the views the next step taps. A missing or already closed dialog is ignored.
     */
    private static void dismiss() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    /** Start, log in as jdoe, tap the account row: MainActivity (phone) or AccountInfo_xlarge (tablet). */
    private Activity account(boolean tablet, int row) {
        // A fresh driver per call. The flag picks the phone or tablet screens.
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        // Any launch notice is closed before the login fields are filled.
        dismiss();
        ((EditText) login.findViewById(R.id.userid)).setText("jdoe");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        // The login click starts work that ends on another screen, and follow hands back the
        // screen in front after it.
        Activity list = driver.follow(login);
        dismiss();
        RecyclerView rows = list.findViewById(R.id.myListView);
        // The list is measured and laid out by hand at 1080 by 5000 pixels so its rows get view
        // holders. Without a layout, findViewHolderForAdapterPosition has no holder to return for
        // the row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        ((SwipeLayout) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
        // The account screen is MainActivity on the phone and AccountInfo_xlarge on the tablet, as
        // the doc comment says.
        Activity a = driver.follow(list);
        dismiss();
        return a;
    }

    /** The account's Utility Communications, opened from the side menu. */
    private Activity hub(boolean tablet, int row) {
        Activity a = account(tablet, row);
        // Phone and tablet keep the side menu in different expandable lists.
        ExpandableListView lv = a.findViewById(tablet ? R.id.menu2layout : R.id.menu_listview);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // Walks every child of every group, building each row from the adapter to read its tag.
        // The first child tagged UtilityCommunications is the one clicked.
        for (int g = 0; g < ad.getGroupCount(); g++)
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                View item = ad.getChildView(g, c, false, null, lv);
                if (!"UtilityCommunications".equals(item.findViewById(R.id.childItem).getTag())) continue;
                // The group is expanded first so the child has a place in the flattened list,
                // whose position performItemClick is given.
                lv.expandGroup(g);
                lv.performItemClick(item, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                a = driver.follow(a);
                // Fails here if the menu row led to any other fragment.
                assertTrue(shown(a) instanceof UtilityCommunications);
                return a;
            }
        // Reached only when no child row carries the UtilityCommunications tag.
        throw new AssertionError("no Utility Communications menu row");
    }

    /**
     * The container id comes from the static Data.Account.xlargeScreen flag, not from the tablet
     * argument, so this follows whichever layout the app itself chose.
     */
    private static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(
                Data.Account.xlargeScreen ? R.id.fragmentContainer : R.id.activity_main_content_fragment);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The id is looked up in the shown fragment's view, so it must belong to that fragment.
     */
    private Activity tap(Activity a, int id) {
        shown(a).getView().findViewById(id).performClick();
        return driver.follow(a);
    }

    /** Taps row i of the message list shown and returns the screen the app shows then. */
    private Activity tapRow(Activity a, int i) {
        // The row view is built from the adapter, so the row does not have to be on screen.
        // Position and id are both passed as i.
        ListView lv = list(a, R.id.messageListView);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return driver.follow(a);
    }

    private static ListView list(Activity a, int id) {
        return shown(a).getView().findViewById(id);
    }

    /**
     * Reads one field of row i by building that row from the adapter.
     */
    private static String row(ListView lv, int i, int id) {
        return text(lv.getAdapter().getView(i, null, lv), id);
    }

    /**
     * Reads the newest alert whether or not it is still showing, so an alert must have been raised
     * before this is called.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void notificationFromTheHub(boolean tablet) {
        // Row 0 is the first account. Its notification list must hold exactly one item, and that
        // item's detail screen shows the title, text and date checked below.
        Activity a = tap(hub(tablet, 0), R.id.custom_notify);
        assertTrue(shown(a) instanceof MessageList);
        assertEquals(1, list(a, R.id.messageListView).getAdapter().getCount());
        View detail = shown(tapRow(a, 0)).getView();
        assertEquals("Payment received", text(detail, R.id.txtTitle));
        assertEquals("A payment of $138.22 was received on 01/12/2024.", text(detail, R.id.txtMessage));
        assertEquals("01/12/2024 02:32 PM", text(detail, R.id.txtDate));
    }

    @Test
    public void phoneHubShowsTheAccountsNotifications() {
        notificationFromTheHub(false);
    }

    @Test
    public void tabletHubShowsTheAccountsNotifications() {
        notificationFromTheHub(true);
    }

    private void announcementAndItsPage(boolean tablet) {
        Activity a = tap(hub(tablet, 0), R.id.genrl_anns);
        // The title sits in a different view on the tablet.
        assertEquals("General Announcements", text(shown(a).getView(), tablet ? R.id.accountname_tab : R.id.accountname));
        a = tapRow(a, 0);
        assertTrue(shown(a) instanceof MessageDetail);
        // The announcement's link points at a page on the driver's server, so the expected text is
        // built from the server's base URL.
        String url = driver.server.baseUrl() + "/pages/rates";
        assertEquals("Rate change", text(shown(a).getView(), R.id.txtTitle));
        assertEquals(url, text(shown(a).getView(), R.id.txtLink));
        // Tapping the link opens the in-app web view, which must have loaded that same URL.
        a = tap(a, R.id.txtLink);
        assertTrue(shown(a) instanceof MessageWebView);
        assertEquals(url, shadowOf((WebView) shown(a).getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void phoneAnnouncementOpensItsPage() {
        announcementAndItsPage(false);
    }

    @Test
    public void tabletAnnouncementOpensItsPage() {
        announcementAndItsPage(true);
    }

    /** The reply dialog of the case shown, its message typed and sent. */
    private Activity reply(Activity a, String text) {
        shown(a).getView().findViewById(R.id.new_reply).performClick();
        // settle runs pending work so the reply dialog fragment is attached before it is looked up
        // by its tag, dialog.
        driver.settle();
        DialogFragment reply = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) reply.getView().findViewById(R.id.message)).setText(text);
        reply.getView().findViewById(R.id.submit).performClick();
        // The case screen shown after the reply is read again by the caller.
        return driver.follow(a);
    }

    /** Opens case 5001 from the case list, replies to it; the thread shown then holds the reply. */
    private void caseAndReply(boolean tablet) {
        // support_next opens the case list, and row 0 of the first account is case 5001.
        Activity a = tapRow(tap(hub(tablet, 0), R.id.support_next), 0);
        assertTrue(shown(a) instanceof CSCase_Detail);
        View detail = shown(a).getView();
        assertEquals("5001", text(detail, R.id.caseNo));
        assertEquals("In Progress", text(detail, R.id.status));
        assertEquals("Billing", text(detail, R.id.category));
        assertEquals("Medium", text(detail, R.id.priority));
        // The thread starts with two messages. After the reply it has three, with the new one last
        // at index 2.
        assertEquals(2, list(a, R.id.reply_msg_list).getAdapter().getCount());
        a = reply(a, "Thanks, waiting.");
        ListView thread = list(a, R.id.reply_msg_list);
        assertEquals(3, thread.getAdapter().getCount());
        assertEquals("Thanks, waiting.", row(thread, 2, R.id.cs_msg));
    }

    @Test
    public void phoneCaseThreadAndReply() {
        caseAndReply(false);
    }

    @Test
    public void tabletCaseThreadAndReply() {
        caseAndReply(true);
    }

    /**
     * Sets both spinners by position and both text fields. Position 0 of either spinner counts as
     * no choice, as newCaseAndReplyChecks shows.
     */
    private static void fillCase(View form, int category, int priority, String subject, String message) {
        ((Spinner) form.findViewById(R.id.categoryVal)).setSelection(category);
        ((Spinner) form.findViewById(R.id.priority)).setSelection(priority);
        ((EditText) form.findViewById(R.id.subjectVal)).setText(subject);
        ((EditText) form.findViewById(R.id.msgVal)).setText(message);
    }

    /** Files a new case from the hub; the confirmation shows it, and its button lists it with the cases. */
    private void newCase(boolean tablet) {
        Activity a = tap(hub(tablet, 0), R.id.support_create);
        assertTrue(shown(a) instanceof NewCustomerSupportCase);
        // Category position 2 comes back as Service Request and priority position 3 as High on the
        // confirmation.
        fillCase(shown(a).getView(), 2, 3, "Meter noise", "The meter buzzes at night.");
        a = tap(a, R.id.submit);
        assertTrue(shown(a) instanceof NewCase_Confirmation);
        View conf = shown(a).getView();
        // The server holds three cases before this submit, so the new case is numbered 5004.
        assertEquals("5004", text(conf, R.id.caseNoVal));
        assertEquals("Open", text(conf, R.id.statusVal));
        assertEquals("Service Request", text(conf, R.id.categoryVal));
        assertEquals("High", text(conf, R.id.priority));
        // The confirmation's submit button leads to the case list. The account now has two cases:
        // 5001 in row 0 and the new one in row 1.
        a = tap(a, R.id.submit);
        ListView cases = list(a, R.id.messageListView);
        assertEquals(2, cases.getAdapter().getCount());
        assertEquals("5004", row(cases, 1, R.id.ref_id_val));
        assertEquals("Meter noise", row(cases, 1, R.id.cs_msg));
        assertEquals("Open", row(cases, 1, R.id.status_val));
    }

    @Test
    public void phoneNewCaseIsConfirmedAndListed() {
        newCase(false);
    }

    @Test
    public void tabletNewCaseIsConfirmedAndListed() {
        newCase(true);
    }

    /** A push message broadcast to the app, as the platform delivers it, reaches the messaging service, which shows its body. */
    private void pushShown(boolean tablet, Class<? extends Activity> bar) {
        // Only the app state after login matters here, so the returned screen is not kept.
        account(tablet, 0);
        Application app = RuntimeEnvironment.getApplication();
        // a high-priority message: the receiver starts the messaging service
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "Power is restored at 12 Oak Street."));
        // The broadcast is handled off the test thread, so the started service intent is polled
        // for rather than read once.
        Intent service = awaitIntent(() -> shadowOf(app).getNextStartedService());
        // Robolectric only records started services without running them, so the service is built
        // from that intent and given one start command.
        Robolectric.buildService(MyFirebaseMessagingService.class, service).create().startCommand(0, 1);
        // The service in turn starts an activity, which is polled for in the same way.
        Intent started = awaitIntent(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(bar.getName(), started.getComponent().getClassName());
        // The recorded intent builds and sets up that activity, whose label shows the message
        // body.
        Activity shown = Robolectric.buildActivity(bar, started).setup().get();
        assertEquals("Power is restored at 12 Oak Street.", text(shown.getWindow().getDecorView(), R.id.label));
    }

    /** The intent the app's background work starts, once it has started one (null if none comes). */
    private Intent awaitIntent(Supplier<Intent> next) {
        // Tries up to 250 times, settling the driver before each look, and stops at the first
        // non-null intent. After 250 misses it returns null.
        Intent intent = null;
        for (int i = 0; i < 250 && intent == null; i++) {
            driver.settle();
            intent = next.get();
        }
        return intent;
    }

    @Test
    public void phonePushMessageIsShown() {
        pushShown(false, NotificationBar.class);
    }

    @Test
    public void tabletPushMessageIsShown() {
        pushShown(true, NotificationBar_xlarge.class);
    }

    @Test
    public void phoneMessagesOfflineMessagesAndTheirAccountItem() {
        Activity main = account(false, 0);
        tapMenu((ExpandableListView) main.findViewById(R.id.menu_listview), "Messages");
        // The result of follow is not kept because on the phone the Messages screen is a fragment
        // inside the same MainActivity.
        driver.follow(main);
        assertTrue(shown(main) instanceof NotificationsFragment);
        RecyclerView items = shown(main).getView().findViewById(R.id.notification_list);
        // The account starts with ten messages, and its number is shown above them.
        assertEquals(10, items.getAdapter().getItemCount());
        assertEquals("100200-001", text(shown(main).getView(), R.id.accountno));

        // Still inside the same activity, so the tap's result is not kept.
        tap(main, R.id.offline_messages);
        assertTrue(shown(main) instanceof OfflineMessages);
        ((EditText) shown(main).getView().findViewById(R.id.textInput)).setText("Is the seminar free?");
        // Sending adds the typed message to the list, taking it from 10 to 11, and clears the
        // input.
        tap(main, R.id.send_now);
        items = shown(main).getView().findViewById(R.id.list);
        assertEquals(11, items.getAdapter().getItemCount());
        assertEquals("", text(shown(main).getView(), R.id.textInput));

        // the options menu's Account item opens the screen of the current code (33, Messages)
        shadowOf(main).clickMenuItem(R.id.account);
        assertTrue(driver.follow(main) instanceof Notifications);
    }

    @Test
    public void caseDetailsShowTheirOwnAccountAndThread() {
        // hub(false, 1) opens the second account's hub. Its first case belongs to meter E1002 and
        // has one message.
        Activity a = tapRow(tap(hub(false, 1), R.id.support_next), 0);
        assertEquals("E1002", text(shown(a).getView(), R.id.meter_no));
        assertEquals(1, list(a, R.id.reply_msg_list).getAdapter().getCount());
        // back to the list, then the closed case 5003, which has no messages yet
        a = tapRow(tap(a, R.id.back_nav), 1);
        View detail = shown(a).getView();
        assertEquals("5003", text(detail, R.id.caseNo));
        assertEquals("Closed", text(detail, R.id.status));
        // A closed case takes no reply, so its reply button is disabled.
        assertFalse(detail.findViewById(R.id.new_reply).isEnabled());
        assertEquals(0, list(a, R.id.reply_msg_list).getAdapter().getCount());
    }

    @Test
    public void noRecordsIsAnEmptyAnswer() {
        // 100200-003 has no communications: the service's "No records" edit is no error
        Activity a = tap(hub(false, 2), R.id.custom_notify);
        // The empty answer raises no error pop-up: the newest alert is not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No Notification found", text(shown(a).getView(), R.id.no_data));
        // Back to the hub, then into the case list, which is empty too.
        a = tap(tap(a, R.id.btnBack), R.id.support_next);
        assertEquals("No Case found", text(shown(a).getView(), R.id.no_data));
        // the hub loads the communications again: no reply at all is a failure, not an empty answer
        driver.server.stop();
        tap(a, R.id.btnBack);
        // The newest alert is the one this failed reload raised.
        assertEquals("Communication failure with Server. Please try later.", message());
    }

    @Test
    public void newCaseAndReplyChecks() {
        Activity a = tap(hub(false, 0), R.id.support_create);
        View form = shown(a).getView();
        // Each step gives category position, priority position, subject, message and the expected
        // alert. A blank or space-only text counts as empty. Fields are checked in the order
        // category, priority, subject, message, so each step fixes the field the one before failed
        // on.
        String[][] steps = {{"0", "0", "", "", "Category: The required field is empty."},
                {"1", "0", "", "", "Priority: The required field is empty."},
                {"1", "1", " ", "", "Subject: The required field is empty."},
                {"1", "1", "Bill", " ", "Message: The required field is empty."}};
        for (String[] s : steps) {
            fillCase(form, Integer.parseInt(s[0]), Integer.parseInt(s[1]), s[2], s[3]);
            form.findViewById(R.id.submit).performClick();
            assertEquals(s[4], message());
        }
        // only the displayed categories are offered: Internal Review is hidden
        assertEquals(3, ((Spinner) form.findViewById(R.id.categoryVal)).getAdapter().getCount());
        // None of the refused submits reached the server, which still holds its three cases.
        assertEquals(3, driver.server.data().getAsJsonObject("communications").getAsJsonArray("cases").size());

        // cancel returns to the hub, and row 0 of the case list opens case 5001 again.
        a = tapRow(tap(tap(a, R.id.cancel), R.id.support_next), 0);
        // A reply of spaces only is refused with the empty-field message, and the thread keeps its
        // two entries.
        reply(a, "  ");
        assertEquals("Message: The required field is empty.", message());
        assertEquals(2, list(a, R.id.reply_msg_list).getAdapter().getCount());
    }
}
