package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyradex.smartapps.pojo.AppSettingsPOJO;
import com.cyradex.smartapps.pojo.Menus;
import com.cyradex.smartapps.xlarge.Login_xlarge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the start from Splash against the stand-in server, phone and tablet, and with the server down. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        // Null when the AppDriver constructor threw before the field was set.
        if (driver != null) driver.server.stop();
    }

    @Test
    public void phoneStartLoadsSettingsAndMenusThenShowsLogin() {
        driver = new AppDriver(false);
        Activity shown = driver.launch(Splash.class);

        assertTrue(shown instanceof AcctListActvity);
        assertTrue(((AcctListActvity) shown).getSupportFragmentManager().getFragments().get(0) instanceof Login);
        String notice = driver.server.data().getAsJsonObject("appSettings").get("preLoginMsg").getAsString();
        assertEquals(notice, AppSettingsPOJO.getAppSetings().getPreLoginMsg());
        assertFalse(Menus.getMenusData().getMenus().isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The pre-login message must also be the message of the last alert dialog shown.
        assertEquals(notice, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void tabletStartShowsTabletLogin() {
        driver = new AppDriver(true);
        assertTrue(driver.launch(Splash.class) instanceof Login_xlarge);
        assertTrue(Data.Account.xlargeScreen);
    }

    @Test
    public void serverDownShowsCommunicationFailure() {
        driver = new AppDriver(false);
        // Stopping the server before the launch makes the first request fail.
        driver.server.stop();
        Activity shown = driver.launch(Splash.class);

        assertTrue(shown instanceof Splash);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The actual message is passed as the assertion text, so a failure shows what the dialog
        // said.
        assertTrue(message, message.startsWith("Communication failure with Server"));
    }
}
