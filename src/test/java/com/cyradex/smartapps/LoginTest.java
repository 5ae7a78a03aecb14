package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.xlarge.AccList_xlarge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: log in from the start with a user ID and password, phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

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

    @Test
    public void phoneLoginShowsTheAccounts() {
        Activity shown = logIn(false, "jdoe", "Passw0rd!");
        assertTrue(shown instanceof AcctListActvity);
        assertTrue(((AcctListActvity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof AccList);
        // six accounts; without "show all" the inactive one with no balance is left out
        assertEquals(5, AccountDtls.getAccountDtls().getMemberList().size());
    }

    @Test
    public void tabletLoginShowsTheAccounts() {
        assertTrue(logIn(true, "300400", "Secret#42") instanceof AccList_xlarge);
        assertEquals(1, AccountDtls.getAccountDtls().getMemberList().size());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity shown = logIn(false, "jdoe", "wrong");
        assertTrue(shown instanceof AcctListActvity);
        assertEquals("Invalid Account Number and/or Password.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
