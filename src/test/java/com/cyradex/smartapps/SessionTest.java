/*
 * Checks sign-out, the idle timeout, host settings and crash reporting on phone and tablet, using
 * AppDriver and helper methods from LoginTest. Time is moved forward by idling Robolectric's main
 * looper, so the timeout tests need no real waiting. The host tests start a second server, point
 * the app at it, and check that the saved preferences and the settings loaded after the restart
 * come from that server. The crash tests call the main thread's uncaught-exception handler and
 * poll the first server's data for the uploaded report.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;
import com.cyradex.smartapps.xlarge.MenuHostSettings_xlarge;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

import standin.StandInServer;

import static com.cyradex.smartapps.LoginTest.alert;
import static com.cyradex.smartapps.LoginTest.closeDialogs;
import static com.cyradex.smartapps.LoginTest.logIn;
import static com.cyradex.smartapps.LoginTest.submit;
import static com.cyradex.smartapps.LoginTest.tapMenu;
import static com.cyradex.smartapps.LoginTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S7 sign-out and idle timeout, S8 host settings, S9 crash report; phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private AppDriver driver;
    /**
     * Started only by saveOtherHost; stopServers stops it when it has been set.
     */
    private StandInServer other;

    @After
    public void stopServers() {
        if (driver != null) driver.server.stop();
        if (other != null) other.stop();
    }

    private static void idle(Duration time) {
        // Runs the main-looper tasks due within time, so posted timeout callbacks fire as if that
        // much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Back at the login screen with nobody signed in. */
    private static void assertSignedOut(Activity shown) {
        // The tablet shows a separate login activity; the phone hosts the Login fragment in its
        // content frame.
        assertTrue(shown instanceof Login_xlarge || ((FragmentActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof Login);
        assertNull(AccountDtls.getAccountDtls().getMemberNumber());
        assertNull(Data.Account.membersep);
    }

    @Test
    public void phoneSignOutAndIdleTimeoutReturnToSplash() {
        driver = new AppDriver(false);
        Activity list = logIn(driver, "jdoe", "Passw0rd!");
        touch(list.findViewById(R.id.button_menu));
        tapMenu((ExpandableListView) list.findViewById(R.id.menu_listview), "SignOut");
        Activity login = driver.follow(list);
        assertSignedOut(login);

        list = submit(driver, login, "jdoe", "Passw0rd!");
        // 9 minutes idle, a touch, then 9 more: that is 18 minutes since login but only 9 since
        // the touch, so follow returns the same list screen and the session stays.
        idle(Duration.ofMinutes(9));
        touch(list.getWindow().getDecorView());
        idle(Duration.ofMinutes(9));
        assertTrue(driver.follow(list) == list);
        assertEquals("100200", AccountDtls.getAccountDtls().getMemberNumber());
        // One more minute makes 10 since the last touch, and the app signs out.
        idle(Duration.ofMinutes(1));
        assertSignedOut(driver.follow(list));
    }

    @Test
    public void tabletSignOutAndIdleTimeoutReturnToSplash() {
        driver = new AppDriver(true);
        Activity list = logIn(driver, "300400", "Secret#42");
        list.findViewById(R.id.signout).performClick();
        Activity login = driver.follow(list);
        assertSignedOut(login);

        list = submit(driver, login, "300400", "Secret#42");
        assertTrue(list instanceof AccList_xlarge);
        // With no touch after login, 10 idle minutes also sign the tablet out.
        idle(Duration.ofMinutes(10));
        assertSignedOut(driver.follow(list));
    }

    /** Saves the other server's host and port on the host settings screen; OK restarts at Splash. */
    private Activity saveOtherHost(Activity host) {
        ((EditText) host.findViewById(R.id.hostVal1)).setText(" ");
        // A host made of a single space is refused as empty.
        host.findViewById(R.id.sethosButton1).performClick();
        assertNotNull(alert("Host Value cannot be empty."));
        closeDialogs();

        other = StandInServer.start(0);
        // A pre-login message set only on the new server shows that the settings read after the
        // restart came from it.
        other.data().getAsJsonObject("appSettings").addProperty("preLoginMsg", "Notice of the other host");
        ((EditText) host.findViewById(R.id.hostVal1)).setText("127.0.0.1:" + other.port());
        ((EditText) host.findViewById(R.id.portVal)).setText(String.valueOf(other.port()));
        host.findViewById(R.id.sethosButton1).performClick();
        // Tapping the neutral button on this alert starts the restart that is followed next.
        alert("Host Configured.").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Activity restarted = driver.follow(host);
        AppSharedPreferences prefs = AppSharedPreferences.getSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1:" + other.port(), prefs.getHost());
        assertEquals(other.port(), prefs.getPort());
        assertEquals("Notice of the other host", AppSettingsPOJO.getAppSetings().getPreLoginMsg());
        return restarted;
    }

    @Test
    public void phoneHostSettingsSaveAndRestartAtSplash() {
        driver = new AppDriver(false);
        Activity login = driver.launch(Splash.class);
        closeDialogs();
        touch(login.findViewById(R.id.button_menu1));
        tapMenu((ExpandableListView) login.findViewById(R.id.menu_listview), "Settings");
        Activity host = driver.follow(login);
        assertTrue(host instanceof MenuHostSettings);
        assertSignedOut(saveOtherHost(host));
    }

    @Test
    public void tabletHostSettingsSaveAndRestartAtSplash() {
        driver = new AppDriver(true);
        Activity login = driver.launch(Splash.class);
        closeDialogs();
        Menu options = new RoboMenu(login);
        // The options menu is built and prepared by hand so the Settings item's visibility can be
        // checked before it is clicked through the shadow.
        login.onCreateOptionsMenu(options);
        login.onPrepareOptionsMenu(options);
        assertTrue(options.findItem(R.id.settings).isVisible());
        shadowOf(login).clickMenuItem(R.id.settings);
        Activity host = driver.follow(login);
        assertTrue(host instanceof MenuHostSettings_xlarge);
        assertSignedOut(saveOtherHost(host));
    }

    private void assertCrashReported(boolean tablet) throws InterruptedException {
        driver = new AppDriver(tablet);
        driver.launch(Splash.class);
        Thread main = Thread.currentThread();
        // The exception is passed straight to the installed handler rather than thrown, so the
        // test thread keeps running and can check the upload.
        main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("boom"));
        JsonArray reports = driver.server.data().getAsJsonArray("stacktraces");
        // Waits up to 200 × 25 ms = 5 s for the report to arrive, stopping as soon as the array is
        // non-empty.
        for (int i = 0; i < 200 && reports.size() == 0; i++) Thread.sleep(25);
        String report = reports.get(0).getAsJsonObject().get("report").getAsString();
        // The report starts with a LOGIN: line and the exception message, and its stack trace
        // names this method, where the exception was created.
        assertTrue(report, report.startsWith("LOGIN:\nboom\n"));
        assertTrue(report, report.contains("SessionTest.assertCrashReported"));
    }

    @Test
    public void phoneCrashIsReportedToTheServer() throws InterruptedException {
        assertCrashReported(false);
    }

    @Test
    public void tabletCrashIsReportedToTheServer() throws InterruptedException {
        assertCrashReported(true);
    }
}
