/*
 * Lets the signed-in member turn fingerprint sign-in on or off with one switch, whose state is
 * kept in step with flags stored in AppSharedPreferences. A tap either clears the stored
 * registration or, when the switch is off and neither stored flag is set, runs the device checks
 * (permission, sensor, enrolled fingerprints, secure lock screen). When those pass it creates a
 * Keystore key that needs user authentication and sends the member number, decrypted password,
 * push token and OS release in a RegisterTouchID request. The response listener stores the
 * returned text and the member number and sets the enabled flag, which later visits read back.
 * Each resume re-runs the device checks and wipes the stored registration when the device no
 * longer qualifies.
 */
package com.cyradex.smartapps.xlarge;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.cyradex.smartapps.Data;
import com.cyradex.smartapps.MainActivity;
import com.cyradex.smartapps.R;
import com.cyradex.smartapps.actvtmangngservs.CountTimer;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.params.NativeLoginUser;
import com.cyradex.smartapps.pojo.AccountDtls;
import com.cyradex.smartapps.pojo.AppConfig;
import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.cyradex.smartapps.services.RequestService;
import com.cyradex.smartapps.util.AlertBoxes;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.KeyGenerator;

import org.custom.ksoap2.serialization.PropertyInfo;

public class Fingerprint_xlarge extends CountTimer{

	String mbrsep;
	String accountInfo;
	Switch enable_touchId;
	/**
	 * Mirror of the stored enabled flag, re-read on every tap before it is used.
	 */
	boolean isTChecked=false;
	/**
	 * Mirror of the stored active flag; when true, a tap does not start a new registration.
	 */
	static boolean dontAllow;
	
	AlertBoxes alBoxes;
	HashMap<String, String> mtrDtsMap;
	RelativeLayout.LayoutParams parms2;

	KeyguardManager keyguardManager;
	FingerprintManager fingerprintManager;
	
	private KeyStore keyStore;
	/**
	 * Shared by both permission requests so onRequestPermissionsResult can match the result to
	 * them.
	 */
	private static final int REQ_CODE =8;//FINGERPRINT_AUTH
	
	AlertBoxes alertBoxes = new AlertBoxes();
	static boolean submitStateChng = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fingerprint);
		
        curentInstance = this;
		Data.Account.currentActivity = 36;
		appConfig = AppConfig.getAppConfig();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try {
			// Uncaught exceptions on this thread are passed straight to the thread group's
			// handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override public void uncaughtException(Thread thread, Throwable ex) {
			    	thread.getThreadGroup().uncaughtException(thread, ex);
			    }
			});
		} catch (SecurityException new_model) {
		}

		Bundle BillData = getIntent().getExtras();
	    if(BillData != null) {
	    	HashMap<String, String> meterDetailsMap = (HashMap<String, String>)getIntent().getSerializableExtra("map");
	    	mbrsep = BillData.getString("mbrsep");
	    	// The position comes from MainActivity's static field, not from the intent extras.
	    	pos = MainActivity.pos;
	    }

		// These are static fields of CountTimer, so the values are visible to any code that reads
		// them through that class.
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.mtrReadData = mtrReadData;
		
	    intntValues = new HashMap<String, Object>();
	    intntValues.put("mbrsep", mbrsep);
	    intntValues.put("position", pos);
	    intntValues.put("AccountInfo", accountInfo);
	    intntValues.put("metrDtsData", mtrReadData);
	    // The device id goes into the map that init2 receives, along with the member id, position
	    // and meter data.
	    String hrdwrId = Settings.System.getString(getContentResolver(),
                Settings.System.ANDROID_ID); 
	    intntValues.put("hrdwrId", hrdwrId);
	    
		init2(getString(R.string.fingerprint),intntValues);

		submitStateChng = false;
		Data.Account.fromAcctList = false;
		alBoxes = new AlertBoxes();
		Data.Account.fromAcctList = false;
		submitStateChng = false;
		
		// FingerprintManager exists only from API 23, so on older releases both managers stay null
		// and the null check in enableTouchId reports that there is no sensor.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
		}
		
		
		enable_touchId = (Switch)findViewById(R.id.touchid_switch);
		isTChecked=AppSharedPreferences.getSharedPreferences(getApplicationContext()).isTouchIDEnabled();
		dontAllow=AppSharedPreferences.getSharedPreferences(getApplicationContext()).isTouchIDActive();

		String tIDTxt=AppSharedPreferences.getSharedPreferences(getApplicationContext()).getTouchIDText();
		// With no stored registration text, the enabled flag is forced off so the switch cannot
		// start in a stale on state.
		if(tIDTxt==null || tIDTxt.length()==0)
		{
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdEnable(false);
			isTChecked=false;
		}
		
		enable_touchId.setChecked(isTChecked);
		
		// Reverts any change that the stored data contradicts. Turning the switch on is undone
		// when the stored account or text is null or empty, and turning it off is undone while
		// both are present. Example: with both stored, a change to off at once sets the switch
		// back on.
		enable_touchId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {         
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChked) {
				String tchIDAcc=AppSharedPreferences.getSharedPreferences(getApplicationContext()).getTouchIDAcc();
				String tchTxt=AppSharedPreferences.getSharedPreferences(getApplicationContext()).getTouchIDText();
				if(isChked){
					if(tchIDAcc==null || tchIDAcc.length()<=0 || tchTxt==null || tchTxt.length()<=0){
						enable_touchId.setChecked(false);
					}
				}else{
					if(tchIDAcc!=null && tchIDAcc.length()>0 && tchTxt!=null && tchTxt.length()>0){
						enable_touchId.setChecked(true);
					}
				}
			}
		});
		
		// A Switch toggles, and so runs the change listener above, before this click handler.
		// isChecked() here is therefore the state after any revert. Tapping an unregistered switch
		// leaves it off, which leads to enableTouchId. Tapping a registered switch leaves it on,
		// which leads to the clearing branch.
		enable_touchId.setOnClickListener(new View.OnClickListener() {
			
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {

				isTChecked=AppSharedPreferences.getSharedPreferences(getApplicationContext()).isTouchIDEnabled();
				dontAllow=AppSharedPreferences.getSharedPreferences(getApplicationContext()).isTouchIDActive();

				String tUser=accountDtls.getMemberNumber();
				String tcPswd="";
				try {
					// If decryption throws, the password stays empty, which the next check treats
					// as missing.
					tcPswd=CryptingUtil.decrypt(accountDtls.getPassword());
				} catch (Exception e) {}
				// With the switch off and no member number or password to send, registration
				// cannot work. The active flag is set and the user is asked to log in again, and
				// because dontAllow is now true the enable branch below is skipped.
				if(!enable_touchId.isChecked() && (tUser==null || tUser.length()==0 || tcPswd==null || tcPswd.length()==0))
				{
					AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(true);
					dontAllow=true;
					alertBoxes.alertUtil(Fingerprint_xlarge.this,"Please login using Username, Password and register Fingerprint again.");
				}

				// A new registration starts only when the switch is off and both stored flags are
				// false.
				if(enable_touchId.isChecked() || isTChecked || dontAllow){
					if(enable_touchId.isChecked())
					{
						try
						{
							String tchIDAcc=AppSharedPreferences.getSharedPreferences(getApplicationContext()).getTouchIDAcc();
							// Sets the active flag before the stored registration is wiped. Any
							// exception falls back to setting it true.
							if(tchIDAcc==null || tchIDAcc.length()<=0 || !tchIDAcc.equals(tUser))
						 		AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(false);// enable touchId icon for selected acc
							else if(tcPswd==null || tcPswd.length()==0 || tUser==null || tUser.length()==0)
						 		AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(true);// disable touchId icon for selected acc
							else
						 		AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(false);// enable touchId icon for selected acc
						} catch (Exception e) {
							e.printStackTrace();
							AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(true);// disable touchId icon for selected acc
						}
	
						// Text, account and enabled flag are cleared first, so the change listener
						// accepts the switch going off on the next line instead of reverting it.
						AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdText("");
						AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdAcc("");
						AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdEnable(false);
						if(enable_touchId.isChecked()) enable_touchId.setChecked(false);
					}
				}else
				{
					enableTouchId();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			Data.Account.potrait=false;
			changeOrientationLayoutLandscape2();
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			Data.Account.potrait=true;
			changeOrientationLayoutPortrait2();
		}
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	void enableTouchId(){
		// The switch is turned off at once; only onRequestComplete turns it on after the server
		// call.
		enable_touchId.setChecked(false);
		// The permission request is asynchronous, so the device checks below run without waiting
		// for the user's answer.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED
				&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, REQ_CODE);
		}
		// Checks run in order: sensor, then enrolled fingerprints, then a secure lock screen. Only
		// when all three pass is a key generated.
		if(fingerprintManager!=null && fingerprintManager.isHardwareDetected()){
			if(!fingerprintManager.hasEnrolledFingerprints()){
				alertBoxes.alertUtil(Fingerprint_xlarge.this,"Register at least one fingerprint in Settings");
			}else if(!keyguardManager.isKeyguardSecure()){
				alertBoxes.alertUtil(Fingerprint_xlarge.this,"Lock screen security not enabled in Settings");
			}else{
				generateKey();
			}
		}else{
			alertBoxes.alertUtil(Fingerprint_xlarge.this,"Your Device does not have a Fingerprint Sensor");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQ_CODE
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		} else {
		}
	}

	/**
	 * Creates an AES key in the Android Keystore under a fixed alias, restricted to CBC with PKCS7
	 * padding and usable only after user authentication. It then starts the server registration.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	void generateKey(){
		
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		KeyGenerator keyGenerator = null;
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		try {
			// The Android Keystore must be loaded with a null parameter before use, since it has
			// no input stream.
			keyStore.load(null);

			try {
				keyGenerator.init(new
						KeyGenParameterSpec.Builder("apps@sedata",
						KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
						.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
						.setUserAuthenticationRequired(true)
						.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
						.build());
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			}
			keyGenerator.generateKey();
			// Reached only when loading the store and generating the key throw none of the caught
			// exceptions.
			registerTouchID();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	//Register for TouchID
	void registerTouchID()
	{
		// NativeLoginUser slots 0 to 4 are filled with member number, decrypted password, push
		// token, OS release and push type. If the member number or decryption throws, the
		// remaining credential slots stay unset and the request is still sent.
		String uName="";
		String pswd="";
		String fcmId;

		NativeLoginUser loginUser = new NativeLoginUser();
		try {
			uName=accountDtls.getMemberNumber();
			loginUser.setProperty(0, uName);

			pswd=CryptingUtil.decrypt(accountDtls.getPassword());
			loginUser.setProperty(1, pswd);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		try {
			fcmId=Data.Account.fcmToken;
			loginUser.setProperty(2, fcmId);
		} catch (Exception e){
		}

		loginUser.setProperty(3, Build.VERSION.RELEASE);
		
		try {
			// The push type is sent only when a push token exists; otherwise an empty string is
			// sent.
			if(Data.Account.fcmToken!=null){
				loginUser.setProperty(4, Data.Account.PUSH_NOTIFY_TYPE);
			}else{
				loginUser.setProperty(4, "");
			}
		} catch (Exception e){}

		
		// The login object is wrapped as a single property named loginUser with its own class as
		// the type.
		PropertyInfo pi = new PropertyInfo();
		pi.setName("loginUser");
		pi.setValue(loginUser);
		pi.setType(loginUser.getClass());
		
		ArrayList<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		propertyList.add(pi);
		
		// Replies go to authenticateListener, with a progress message during the call. The request
		// is given the property list and result class before execute is called.
		RequestService RS = new RequestService(Fingerprint_xlarge.this, authenticateListener, "RegisterTouchID", null, null, "Registering...");
		RS.executeComplexRequest(propertyList,"NativeLoginUser", new NativeLoginUser().getClass());
		RS.execute();
	}
	
	/**
	 * parseResponse stores the registration, and onRequestComplete confirms it and turns the
	 * switch on. That setChecked(true) is reverted by the change listener unless a non-empty
	 * account and text are already stored.
	 */
	private RequestService.ResponseListener authenticateListener = new RequestService.ResponseListener() {
		private String alertMsg = null;

		@Override
		public void onRequestComplete() {

			alertBoxes.alertUtil(Fingerprint_xlarge.this,"All the fingerprints already saved on this device are registered to log into your account.");
			enable_touchId.setChecked(true);
		}

		@Override
		public void parseResponse(String response) {
			// The member number is read from the AccountDtls singleton, not from the inherited
			// accountDtls field.
			String tchIDAcc = AccountDtls.getAccountDtls().getMemberNumber();
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdAcc(tchIDAcc);
			// The stored response text is what later keeps the switch on and lets onCreate keep
			// the enabled flag.
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdText(response);
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdEnable(true);
		}

		@Override
		public void onCommunicationFailure() {
			alertBoxes.alertUtil(Fingerprint_xlarge.this,"Communication failure with Server. Please try later");
		}
	};

	@Override
	public void onResume() {
		super.onResume();
        curentInstance = this;
        // Re-checks the device on every resume, because fingerprints or lock-screen settings may
        // have changed while the screen was away.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkIsCompatibleUserFingerprint();
        }
	}

	/**
	 * Local managers shadow the fields. With fingerprint sign-in enabled, the first failing check
	 * shows an alert and wipes the stored registration; with it disabled, the same checks run
	 * without alerts. Passing every check only enables the switch.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void checkIsCompatibleUserFingerprint() {
		KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
    	FingerprintManager fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
		if(AppSharedPreferences.getSharedPreferences(getApplicationContext()).isTouchIDEnabled()){
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
							PackageManager.PERMISSION_GRANTED &&
					android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, REQ_CODE);
			}
			if(fingerprintManager==null || !fingerprintManager.isHardwareDetected()){
				alertBoxes.alertUtil(Fingerprint_xlarge.this,"Your Device does not have a Fingerprint Sensor");
				removeFingerprint();
			}else if(!fingerprintManager.hasEnrolledFingerprints()){
				alertBoxes.alertUtil(Fingerprint_xlarge.this,"Register at least one fingerprint in Settings");
				removeFingerprint();
			}else if(!keyguardManager.isKeyguardSecure()){
				alertBoxes.alertUtil(Fingerprint_xlarge.this,"Lock screen security not enabled in Settings");
				removeFingerprint();
			}else{
				enableFingerprint();
			}
		}else{
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
							PackageManager.PERMISSION_GRANTED &&
					android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, REQ_CODE);
			}
			if(fingerprintManager==null || !fingerprintManager.isHardwareDetected()){
				removeFingerprint();
			}else if(!fingerprintManager.hasEnrolledFingerprints()){
				removeFingerprint();
			}else if(!keyguardManager.isKeyguardSecure()){
				removeFingerprint();
			}else{
				enableFingerprint();
			}
		}
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void enableFingerprint() {
		try {
			enable_touchId.setEnabled(true);
		} catch (Exception e) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void removeFingerprint() {
		try {
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdText("");
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdAcc("");
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIDActive(false);
			AppSharedPreferences.getSharedPreferences(getApplicationContext()).setTouchIdEnable(false);
			
			enable_touchId.setChecked(false);
		} catch (Exception e) {
		}
	}
}
