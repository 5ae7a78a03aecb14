package com.cyradex.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1–U4: forgot password, e-mail password, change password, create or change user ID. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private AppDriver driver;

    @After
    public void stopServer() {
        if (driver != null) driver.server.stop();
    }

    @Test
    public void phoneForgotPasswordSendsTheResetEmail() {
        forgotPassword(false, "jdoe", "0101");
        assertEquals("An email will be sent to the email address on file to reset your password.", alert());
        ok();
        assertTrue(driver.current instanceof AcctListActvity);
        assertEquals("jane.doe@example.com", sentEmail());
    }

    private Activity start(boolean tablet) {
        driver = new AppDriver(tablet);
        Activity login = driver.launch(Splash.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) notice.dismiss();
        return login;
    }

    private void forgotPassword(boolean tablet, String id, String phone) {
        start(tablet);
        click(R.id.fgtPwd);
        type(R.id.fgtActNoVal, id);
        type(R.id.fgtTelVal, phone);
        click(R.id.fgtSubmit);
    }

    private String sentEmail() {
        return driver.server.data().getAsJsonArray("sentEmails").get(0).getAsJsonObject().get("to").getAsString();
    }

    /** A view of the shown dialog fragment, else of the current screen. */
    private View view(int id) {
        Fragment dialog = ((FragmentActivity) driver.current).getSupportFragmentManager().findFragmentByTag("dialog");
        View v = dialog != null && dialog.getView() != null ? dialog.getView().findViewById(id) : null;
        return v != null ? v : driver.current.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        driver.follow(driver.current);
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.follow(driver.current);
    }
}
