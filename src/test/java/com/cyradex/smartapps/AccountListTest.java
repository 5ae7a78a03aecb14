/*
 * Robolectric tests that drive the app against a local test server through AppDriver and check
 * what follows login on the account list. They cover the pop-ups shown after login, opening an
 * account from a row, the list reloading from the server, and the side and options menus on phone
 * and tablet layouts. Each test builds its own driver, edits the server's JSON data in place so
 * that later requests return the new values, and then compares the app's screens and parsed data
 * with those edits. Shared login, alert and menu helpers come from LoginTest, and the @After
 * method stops the server.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.dialog.ChangePasswordDialog;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AccountMember;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.AccountInfo_xlarge;
import com.cyradex.smartapps.xlarge.CustomWebPage_xlarge;
import com.cyradex.smartapps.xlarge.Fingerprint_xlarge;
import com.cyradex.smartapps.xlarge.MenuFacebook_xlarge;
import com.cyradex.smartapps.xlarge.MenuSettings_xlarge;
import com.cyradex.smartapps.xlarge.MenuTwitter_xlarge;
import com.cyradex.smartapps.xlarge.OutageViewer_xlarge;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.cyradex.smartapps.LoginTest.alert;
import static com.cyradex.smartapps.LoginTest.closeDialogs;
import static com.cyradex.smartapps.LoginTest.logIn;
import static com.cyradex.smartapps.LoginTest.menuRows;
import static com.cyradex.smartapps.LoginTest.submit;
import static com.cyradex.smartapps.LoginTest.tapMenu;
import static com.cyradex.smartapps.LoginTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S5 / S6: the account list after login (pop-ups from the settings and data, a row tap to the
 * account, the list reloaded from the server) and the side menus and quick links, phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {
    /**
     * Exact text of the outage alert, which alert() looks up by message.
     */
    private static final String OUTAGE = "100200-002.\nPlease click OK to view outage map.";
    /**
     * Set by each test; it stays null if a test fails before building it, so the cleanup checks
     * for that.
     */
    private AppDriver driver;

    @After
    public void stopServer() {
        // Stops the server this test's driver started, so the next test starts from fresh data.
        if (driver != null) driver.server.stop();
    }

    /**
     * Returns the live settings object, so tests can change it before the app requests it.
     */
    private JsonObject settings() {
        return driver.server.data().getAsJsonObject("appSettings");
    }

    /**
     * Linear search of the server's accounts by memberSep; a missing key fails the test with that
     * key as the message.
     */
    private JsonObject account(String memberSep) {
        for (JsonElement e : driver.server.data().getAsJsonArray("accounts"))
            if (e.getAsJsonObject().get("memberSep").getAsString().equals(memberSep)) return e.getAsJsonObject();
        throw new AssertionError(memberSep);
    }

    /**
     * Reads what the app last parsed into its AccountDtls singleton, not the server data, so a
     * match with an edited server value proves the app reloaded it.
     */
    private static String balance(String memberSep) {
        for (AccountMember m : AccountDtls.getAccountDtls().getMemberList())
            if (m.getMemberSep().equals(memberSep)) return m.getBalance();
        throw new AssertionError(memberSep);
    }

    /** The row of the account list at this position, laid out as on the screen. */
    private static SwipeLayout row(Activity list, int position) {
        // The RecyclerView is measured and laid out by hand at a fixed 1080x1920, because
        // findViewHolderForAdapterPosition returns null for rows that have not been bound in a
        // layout pass.
        RecyclerView rows = list.findViewById(R.id.myListView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // A position past the rows that fit in that height gives a null holder and fails here.
        return (SwipeLayout) rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment content(Activity activity) {
        // Null when the activity has no fragment in the main content container, as on tablet
        // screens.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
    }

    @Test
    public void phoneShowsReminderPostLoginAndOutagePopUps() {
        driver = new AppDriver(false);
        // Turns on the post-login message in the settings before login, so the app receives it in
        // its settings.
        settings().addProperty("postLoginEnabled", 1);
        logInAndCheckPopUps();
    }

    @Test
    public void tabletShowsReminderPostLoginAndOutagePopUps() {
        driver = new AppDriver(true);
        settings().addProperty("postLoginEnabled", 1);
        settings().addProperty("postLoginButton", "Ok");
        logInAndCheckPopUps();
    }

    /** Reminder and post-login message at once; closing the post-login message brings the outage list and its map. */
    private void logInAndCheckPopUps() {
        // Both the reminder and the post-login message are expected to be showing together right
        // after login.
        logIn(driver, "jdoe", "Passw0rd!");
        assertNotNull(alert("Reminder: please keep your phone number up to date in Account Profile."));
        AlertDialog postLogin = alert(settings().get("postLoginMsg").getAsString());
        // The outage alert must not appear yet; it is shown only after the post-login message is
        // closed.
        assertNull(alert(OUTAGE));
        postLogin.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the click run, so the next pop-up exists before it is looked up.
        driver.settle();
        AlertDialog outage = alert(OUTAGE);
        outage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The outage map opens as a dialog holding a web view, not as a new activity.
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(map.isShowing());
        assertNotNull(map.findViewById(R.id.webview));
    }

    @Test
    public void phoneRowTapOpensTheAccountWithFreshMenusAndTheListReloads() {
        driver = new AppDriver(false);
        Activity list = logIn(driver, "jdoe", "Passw0rd!");
        // Marks PaymentHist inactive in the second menu group on the server after login; if the
        // account screen reused the menus fetched earlier, PaymentHist would still appear in its
        // menu.
        for (JsonElement menu : driver.server.data().getAsJsonArray("menus").get(1).getAsJsonObject().getAsJsonArray("items"))
            if (menu.getAsJsonObject().get("actionType").getAsString().equals("PaymentHist")) menu.getAsJsonObject().addProperty("active", false);
        // New server balance, checked after the list reloads to prove it was fetched again.
        account("100200-001").addProperty("balance", "99.99");

        // The click goes to the SwipeLayout's surface view, which holds the row content, rather
        // than its hidden actions.
        row(list, 0).getSurfaceView().performClick();
        Activity main = driver.follow(list);
        assertTrue(main instanceof MainActivity);
        assertTrue(content(main) instanceof AccountInfo);
        // The selected account is kept in a static field on MainActivity.
        assertEquals("100200-001", MainActivity.mbrsep);
        List<String> rows = menuRows((ExpandableListView) main.findViewById(R.id.menu_listview));
        assertTrue(rows.contains("MakePayment"));
        assertFalse(rows.contains("PaymentHist"));

        main.findViewById(R.id.button_menu).performClick();
        // Advances the clock so the menu's slide animation finishes before the entry is tapped.
        driver.slide();
        tapMenu((ExpandableListView) main.findViewById(R.id.menu_listview), "AccountList");
        Activity reloaded = driver.follow(main);
        assertTrue(content(reloaded) instanceof AccList);
        assertEquals("99.99", balance("100200-001"));
        // the side menu was closed on the way: another account's first menu tap opens it
        driver.slide();
        row(reloaded, 1).getSurfaceView().performClick();
        Activity other = driver.follow(reloaded);
        other.findViewById(R.id.button_menu).performClick();
        driver.slide();
        assertTrue(MainActivity.mLayout.isMenuShown());
    }

    @Test
    public void tabletRowTapOpensTheAccountAndTheListReloads() {
        driver = new AppDriver(true);
        Activity list = logIn(driver, "300400", "Secret#42");
        // Second login whose accounts differ from the phone test's.
        account("300400-001").addProperty("balance", "12.34");

        row(list, 0).getSurfaceView().performClick();
        Activity info = driver.follow(list);
        assertTrue(info instanceof AccountInfo_xlarge);
        // The tablet side menu is a separate view, menu2layout.
        tapMenu((ExpandableListView) info.findViewById(R.id.menu2layout), "AccountList");
        assertTrue(driver.follow(info) instanceof AccList_xlarge);
        assertEquals("12.34", balance("300400-001"));
    }

    @Test
    public void phoneDrawerAndQuickLinksReachTheirScreens() {
        driver = new AppDriver(false);
        // Starts before login, where the drawer offers only the public entries.
        Activity start = driver.launch(Splash.class);
        closeDialogs();
        Object[][] links = {{"Facebook", MenuFacebook.class}, {"Twitter", MenuTwitter.class},
                {"OutageMap", OutageViewer.class}, {"PrivacyPolicy", CustomWebPage.class}, {"Login", Login.class}};
        // Each pass reopens the drawer and checks the content fragment's class, with the entry
        // name as the failure message.
        for (Object[] link : links) {
            touch(start.findViewById(R.id.button_menu1));
            tapMenu((ExpandableListView) start.findViewById(R.id.menu_listview), (String) link[0]);
            driver.settle();
            assertEquals(link[0].toString(), link[1], content(start).getClass());
        }
        // Logs in from the same activity that the pre-login links were shown in.
        Activity list = submit(driver, start, "jdoe", "Passw0rd!");
        touch(list.findViewById(R.id.button_menu));
        tapMenu((ExpandableListView) list.findViewById(R.id.menu_listview), "ChangePwd");
        driver.settle();
        assertTrue(content(list) instanceof ChangePasswordDialog);
        touch(list.findViewById(R.id.button_menu));
        tapMenu((ExpandableListView) list.findViewById(R.id.menu_listview), "AccountList");
        driver.settle();
        // The row's more-options link opens a dialog listing actions.
        row(list, 0).findViewById(R.id.moreOptLink).performClick();
        ListView more = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int usage = -1;
        // Finds Usage Graphs by its label, so the test does not depend on its position; if the
        // label is missing, the index stays -1 and the click fails.
        for (int i = 0; i < more.getAdapter().getCount(); i++) if ("Usage Graphs".equals(more.getAdapter().getItem(i))) usage = i;
        shadowOf(more).performItemClick(usage);
        Activity main = driver.follow(list);
        assertTrue(content(main) instanceof UsageGraphs);

        ExpandableListView menu = main.findViewById(R.id.menu_listview);
        // Entries reached from the logged-in side menu, each expected as a content fragment of the
        // same activity.
        Object[][] screens = {{"AccountInfo", AccountInfo.class}, {"TouchID", Fingerprint.class},
                {"ReportOutage", ReportOutage.class}, {"OutageMap", OutageViewer.class}, {"Facebook", MenuFacebook.class},
                {"Twitter", MenuTwitter.class}, {"PrivacyPolicy", CustomWebPage.class}, {"UsageGraphs", UsageGraphs.class}};
        for (Object[] screen : screens) {
            main.findViewById(R.id.button_menu).performClick();
            tapMenu(menu, (String) screen[0]);
            driver.settle();
            assertEquals(screen[0].toString(), screen[1], content(main).getClass());
        }
        // the options menu's Account item brings back the screen of the current code (14, Usage Graphs)
        shadowOf(main).clickMenuItem(R.id.settings);
        driver.settle();
        assertTrue(content(main) instanceof MenuSettings);
        // Settings replaced the content above, so the Account item must restore the earlier screen
        // and not simply leave the current one.
        shadowOf(main).clickMenuItem(R.id.account);
        driver.settle();
        assertTrue(content(main) instanceof UsageGraphs);
    }

    @Test
    public void tabletSideMenuAndOptionsMenuReachTheirScreens() {
        driver = new AppDriver(true);
        Activity list = logIn(driver, "jdoe", "Passw0rd!");
        // On the tablet, the row's first quick link opens the account screen.
        row(list, 0).findViewById(R.id.quickLink1).performClick();
        Activity info = driver.follow(list);
        assertTrue(info instanceof AccountInfo_xlarge);

        tapMenu((ExpandableListView) info.findViewById(R.id.menu2layout), "TouchID");
        // Tablet menu entries start activities, so the test reads the started intent's class
        // instead of following it; getNextStartedActivity removes the intent it returns, so each
        // check sees only its own click.
        assertEquals(Fingerprint_xlarge.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        Object[][] screens = {{R.id.facebook, MenuFacebook_xlarge.class}, {R.id.twitter, MenuTwitter_xlarge.class},
                {R.id.outageViewr, OutageViewer_xlarge.class}, {R.id.url, CustomWebPage_xlarge.class},
                {R.id.settings, MenuSettings_xlarge.class}};
        for (Object[] screen : screens) {
            shadowOf(info).clickMenuItem((Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
