/*
 * Drives the app's fingerprint login end to end under Robolectric, on phone and tablet layouts.
 * The @Before method sets up a device with the fingerprint feature, detected hardware, one
 * enrolled finger, a secure keyguard and the fingerprint permission. It also installs a provider
 * named AndroidKeyStore whose KeyStore and AES KeyGenerator both keep keys in the static KEYS map.
 * Each test logs in with a password, turns the TouchID switch on, checks the stored account and
 * token against the server's record, signs out and lets the shadow sensor report success to reach
 * the account list.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.ExpandableListView;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.cyradex.smartapps.dialog.FingerprintDialog;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.xlarge.AccList_xlarge;
import com.cyradex.smartapps.xlarge.Fingerprint_xlarge;
import com.cyradex.smartapps.xlarge.Login_xlarge;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static com.cyradex.smartapps.LoginTest.logIn;
import static com.cyradex.smartapps.LoginTest.tapMenu;
import static com.cyradex.smartapps.LoginTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S4 / U5: turn fingerprint login on (RegisterTouchID), then log in with the finger
 * (AuthenticateTouchID), phone and tablet. The device has a sensor with one finger enrolled and a
 * secure lock screen (Robolectric's shadows) and an AndroidKeyStore (a small in-memory one here).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    /**
     * Null until a test builds it, which is why stop() checks it before stopping the server.
     */
    private AppDriver driver;
    /**
     * Static, because the provider creates a new Store or Generator on each lookup; all of them
     * must share this one map so a key generated under an alias can later be fetched from the key
     * store.
     */
    private static final Map<String, Key> KEYS = new HashMap<>();

    @Before
    public void fingerprintDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the device state for fingerprint login: the feature flag here, then hardware, one
        // enrolled finger, a secure keyguard and the granted permission below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        // Registers the classes under the provider name AndroidKeyStore, so KeyStore and AES
        // KeyGenerator lookups by that name reach Store and Generator; newInstance is overridden
        // to return a fresh object directly instead of building the class by name.
        // Security.addProvider ignores a provider whose name is already installed, which is why
        // stop() removes it after each test.
        Security.addProvider(new Provider("AndroidKeyStore", "1.0", "device key store") {{
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                public Object newInstance(Object o) { return new Store(); }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                public Object newInstance(Object o) { return new Generator(); }
            });
        }});
    }

    @After
    public void stop() {
        if (driver != null) driver.server.stop();
        Security.removeProvider("AndroidKeyStore");
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private JsonObject login(String memberNumber) {
        // Linear scan of the server data's logins array; the first record whose memberNumber
        // matches wins, and no match fails the test with an AssertionError carrying the number.
        for (com.google.gson.JsonElement e : driver.server.data().getAsJsonArray("logins"))
            if (e.getAsJsonObject().get("memberNumber").getAsString().equals(memberNumber)) return e.getAsJsonObject();
        throw new AssertionError(memberNumber);
    }

    /** The switch is on and the token the server keeps for this login is the one stored. */
    private void assertRegistered(Activity screen, String memberNumber) {
        assertTrue(((Switch) screen.findViewById(R.id.touchid_switch)).isChecked());
        AppSharedPreferences prefs = AppSharedPreferences.getSharedPreferences(screen);
        assertEquals(memberNumber, prefs.getTouchIDAcc());
        // The token kept on the device must equal the touchIdToken the server now holds for that
        // member, so the check fails if either side kept a different token.
        assertEquals(login(memberNumber).get("touchIdToken").getAsString(), prefs.getTouchIDText());
    }

    @Test
    public void phoneEnablesFingerprintThenLogsInWithIt() {
        driver = new AppDriver(false);
        Activity shown = logIn(driver, "100200", "Passw0rd!");
        ExpandableListView menu = shown.findViewById(R.id.menu_listview);
        // The phone drawer opens on a touch, then the TouchID row of the menu fetched above is
        // tapped, and settle runs pending work before the switch is clicked.
        touch(shown.findViewById(R.id.button_menu));
        tapMenu(menu, "TouchID");
        driver.settle();
        shown.findViewById(R.id.touchid_switch).performClick();
        // The registration is checked on the same activity, so its switch and the preferences are
        // read after follow has returned.
        driver.follow(shown);
        assertRegistered(shown, "100200");

        touch(shown.findViewById(R.id.button_menu));
        tapMenu(menu, "SignOut");
        // Signing out returns the login activity; with a registration stored, it must show the
        // fingerprint dialog under the tag Fingerprint Dialog.
        Activity login = driver.follow(shown);
        assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("Fingerprint Dialog") instanceof FingerprintDialog);
        // as wide as its text, not as its Cancel button
        assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("Fingerprint Dialog").getView().getWidth() > 250);
        // The shadow sensor reports a successful authentication; following the login screen must
        // then reach AcctListActvity with AccList in its content frame and the member's five
        // listed accounts.
        sensor().authenticationSucceeds();
        shown = driver.follow(login);
        assertTrue(((AcctListActvity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content_fragment) instanceof AccList);
        assertEquals("100200", AccountDtls.getAccountDtls().getMemberNumber());
        assertEquals(5, AccountDtls.getAccountDtls().getMemberList().size());
    }

    @Test
    public void tabletEnablesFingerprintThenLogsInWithIt() {
        driver = new AppDriver(true);
        Activity shown = logIn(driver, "300400", "Secret#42");
        // The tablet menu is always on screen, so there is no drawer touch; tapping TouchID starts
        // a new Fingerprint_xlarge activity, which follow returns.
        tapMenu((ExpandableListView) shown.findViewById(R.id.menu2layout), "TouchID");
        shown = driver.follow(shown);
        assertTrue(shown instanceof Fingerprint_xlarge);
        shown.findViewById(R.id.touchid_switch).performClick();
        driver.follow(shown);
        assertRegistered(shown, "300400");

        tapMenu((ExpandableListView) shown.findViewById(R.id.menu2layout), "SignOut");
        Activity login = driver.follow(shown);
        assertTrue(login instanceof Login_xlarge);
        sensor().authenticationSucceeds();
        assertTrue(driver.follow(login) instanceof AccList_xlarge);
        assertEquals("300400", AccountDtls.getAccountDtls().getMemberNumber());
    }

    @Test
    public void aPasswordLoginOfAnotherAccountDropsTheStoredFingerprint() {
        driver = new AppDriver(false);
        // Seeds a registration for 100200 straight into the preferences, then logs in with the
        // password of 300400; the stored token and account must both come back as empty strings.
        AppSharedPreferences prefs = AppSharedPreferences.getSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.setTouchIdAcc("100200");
        prefs.setTouchIdText("token-of-100200");
        prefs.setTouchIdEnable(true);
        logIn(driver, "300400", "Secret#42");
        assertEquals("", prefs.getTouchIDText());
        assertEquals("", prefs.getTouchIDAcc());
    }

    /** The device's AndroidKeyStore: keys by alias, in memory. */
    public static class Store extends KeyStoreSpi {
        public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        /**
         * No certificates are kept, so every certificate query answers null or false, and the
         * byte-array and certificate setters store nothing.
         */
        public Certificate[] engineGetCertificateChain(String a) { return null; }
        public Certificate engineGetCertificate(String a) { return null; }
        public Date engineGetCreationDate(String a) { return null; }
        /**
         * Overwrites any key already held under the same alias.
         */
        public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
        public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        public void engineSetCertificateEntry(String a, Certificate c) { }
        public void engineDeleteEntry(String a) { KEYS.remove(a); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        public boolean engineIsCertificateEntry(String a) { return false; }
        public String engineGetCertificateAlias(Certificate c) { return null; }
        /**
         * Store and load do nothing, so loading with a null stream and password, as is usual for
         * this store type, succeeds and leaves the map as it is.
         */
        public void engineStore(OutputStream o, char[] p) { }
        public void engineLoad(InputStream i, char[] p) { }
    }

    /** The device's AES key generator: the key lands in the key store under the spec's alias. */
    public static class Generator extends KeyGeneratorSpi {
        private String alias;
        protected void engineInit(SecureRandom r) { }
        /**
         * Only this init records an alias; the cast means any spec other than a
         * KeyGenParameterSpec throws ClassCastException, and the other two inits leave alias
         * unchanged.
         */
        protected void engineInit(AlgorithmParameterSpec s, SecureRandom r) { alias = ((KeyGenParameterSpec) s).getKeystoreAlias(); }
        protected void engineInit(int n, SecureRandom r) { }
        /**
         * Turns 16 random bytes into a 128-bit AES key and files it in KEYS under the alias from
         * init, replacing an older key of that alias; without that init the alias is null, which
         * HashMap accepts as a key.
         */
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }
}
