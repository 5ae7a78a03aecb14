/*
 * A settings screen that lets the signed-in member turn fingerprint login on or off with one
 * switch. Three shared preferences hold the registration: the stored account, the stored response
 * text and an enabled flag. A change listener reverts any toggle that does not match them, so the
 * click handler reads the reverted state to choose between enrolling and clearing. Enrolling
 * checks the permission, the sensor, the enrolled fingers and a secure lock screen, creates an AES
 * key in the Android keystore, then sends the member's credentials to the "RegisterTouchID"
 * service; its listener stores the reply and turns the switch on. onResume rechecks the device and
 * wipes the stored registration when the device no longer qualifies.
 */
package com.cyradex.smartapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.cyradex.smartapps.params.NativeLoginUser;
import com.cyradex.smartapps.pojo.AccountDtls;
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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.custom.ksoap2.serialization.PropertyInfo;

public class Fingerprint extends AppFragmentManager {
	/**
	 * Bundle keys under which newInstance stores the member value and the position.
	 */
	private static final String ARG_PARAM1 = "mbrsep";
	private static final String ARG_PARAM2 = "position";

	private String mParam1;
	private int mParam2;
	/**
	 * Copy of the isTouchIDActive preference, refreshed in onCreateView and on each click; while
	 * it is true a click does not start enrollment.
	 */
	static boolean dontAllow;
	Switch enable_touchId;
	FingerprintManager fingerprintManager;
	AlertBoxes alertBoxes =new AlertBoxes();
	KeyguardManager keyguardManager;
	private KeyStore keyStore;
	/**
	 * Request code passed to every requestPermissions call here and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int REQ_CODE = 8;
	/**
	 * Copy of the isTouchIDEnabled preference, refreshed on each click.
	 */
	boolean isTChecked = false;
	private Cipher cipher;


	private String mbrNbr = "";


	public Fingerprint() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment Fingerprint.
	 */
	public static Fingerprint newInstance(String mbrsep, int pos) {
		// Arguments go in a Bundle so the framework can restore them when it recreates the
		// fragment.
		Fingerprint fragment = new Fingerprint();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, mbrsep);
		args.putInt(ARG_PARAM2, pos);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both services are fetched only on API 23 and up; otherwise fingerprintManager stays null
		// and enableTouchId reports that there is no sensor.
		if (Build.VERSION.SDK_INT >= 23) {
			keyguardManager = (KeyguardManager) getActivity().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			fingerprintManager = (FingerprintManager) getActivity().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Data.Account.currentActivity = 36;
		View updaterView = inflater.inflate(R.layout.fingerprint,
				container, false);
		enable_touchId = (Switch) updaterView.findViewById(R.id.touchid_switch);

		// Seeds the switch from the stored flags before any listener is attached, so this
		// setChecked call does not go through the revert logic.
		isTChecked = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled();
		dontAllow = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDActive();
		String touch = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDText();
		// An enabled flag without stored response text counts as not registered: the flag is
		// cleared and the switch starts off.
		if (touch == null || touch.length() == 0) {
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdEnable(false);
			isTChecked = false;
		}
		enable_touchId.setChecked(isTChecked);
		// Keeps the switch equal to "registration stored". Turning it on with no stored account or
		// text snaps it back off, and turning it off while both are stored snaps it back on. The
		// nested setChecked calls re-enter this listener, but they land in the branch whose
		// condition fails, so they stop there.
		enable_touchId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				String touchAcc = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDAcc();
				String touchText = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDText();
				if (b) {
					if ((touchAcc == null || touchAcc.length() <= 0) || (touchText == null || touchText.length() <= 0)) {
						enable_touchId.setChecked(false);
						return;
					}
				} else {
					if ((touchAcc != null && touchAcc.length() > 0) && (touchText != null && touchText.length() > 0)) {
						enable_touchId.setChecked(true);
						return;
					}
				}
			}
		});

		// CompoundButton toggles the switch and runs the change listener before this click
		// callback, so isChecked here is the state after any revert. Unchecked means the member is
		// trying to enable; checked means a stored registration is being removed.
		enable_touchId.setOnClickListener(new View.OnClickListener() {


			@RequiresApi(api = Build.VERSION_CODES.M)
			public void onClick(View view) {
				isTChecked = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled();
				dontAllow = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDActive();

				String mbrN = accountDtls.getMemberNumber();
				String passwd = "";
				// A failed decrypt is ignored and leaves passwd empty, which the branches below
				// treat as having no saved password.
				try {
					passwd = CryptingUtil.decrypt(accountDtls.getPassword());
				} catch (Exception e) {
				}
				// With no saved member number or password, enrolling is refused: the active flag
				// is set, which blocks later enrollment through dontAllow, and the member is told
				// to log in again.
				if (!enable_touchId.isChecked() && (mbrN == null || mbrN.length() == 0 || passwd == null || passwd.length() == 0)) {
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(true);

					alertBoxes.alertUtil(getActivity(), "Please login using Username, Password and register Fingerprint again.");
				} else if (!enable_touchId.isChecked() && !isTChecked && !dontAllow) {
					enableTouchId();
				} else if (enable_touchId.isChecked()) {
					try {
						String touchAcc = AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).getTouchIDAcc();
						// The active flag ends up false, unless the stored account matches the
						// current member but the credentials are missing; any exception also sets
						// it to true.
						if (touchAcc != null && touchAcc.length() > 0 && touchAcc.equals(mbrN)) {
							if (passwd == null || passwd.length() == 0 || mbrN == null || mbrN.length() == 0) {
								AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(true);
							} else {
								AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(false);
							}
						} else {
							AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(true);
					}
					// Clearing the account and text first lets the setChecked(false) below pass
					// the change listener without being reverted.
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdText("");
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdAcc("");
					AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdEnable(false);
					if (enable_touchId.isChecked()) {
						enable_touchId.setChecked(false);
					}
				}
			}
		});
		return updaterView;
	}


	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
	}



	@Override
	public void onDetach() {
		super.onDetach();

	}
	@RequiresApi(api = Build.VERSION_CODES.M)
	@SuppressLint("RestrictedApi")
	void enableTouchId(){
		// The switch stays off during enrollment and is turned on only in onRequestComplete once
		// the server replies.
		enable_touchId.setChecked(false);
		// The permission request is asynchronous; the hardware checks below run at once without
		// waiting for the user's answer.
		if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.USE_FINGERPRINT)!= PackageManager.PERMISSION_GRANTED){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT},REQ_CODE);

			}

		}

		if(fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
			if(!fingerprintManager.hasEnrolledFingerprints()) {
				alertBoxes.alertUtil(getActivity(), "Register at least one fingerprint in Settings");
			}else{
				if(!keyguardManager.isKeyguardSecure()){
					alertBoxes.alertUtil(getActivity(), "Lock screen security not enabled in Settings");
				} else{
					generateKey( );
				}
			}
		} else{
			alertBoxes.alertUtil(getActivity(), "Your Device does not have a Fingerprint Sensor");
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denied or empty result for REQ_CODE just returns, so both outcomes end with no further
		// action.
		if (requestCode == REQ_CODE && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	void generateKey() {
		try {
			// Checked exceptions in this method are printed and not rethrown; registerTouchID runs
			// only when load and key generation complete without throwing.
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (KeyStoreException e){
			e.printStackTrace();
		}
		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			keyGenerator = null;
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			keyGenerator = null;
		}
		try {
			// An AndroidKeyStore instance must be loaded, with a null parameter, before it is
			// used.
			keyStore.load(null);
			try {
				// AES key for encryption and decryption in CBC mode with PKCS7 padding, stored
				// under that alias; it can be used only after the user authenticates.
				keyGenerator.init(
						new KeyGenParameterSpec.Builder("apps@sedata",
								KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
								.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
								.setUserAuthenticationRequired(true)
								.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
								.build());

			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			}
			// Generating under an existing alias replaces that key; the server registration
			// follows only after the key exists.
			keyGenerator.generateKey();
			registerTouchID();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	void registerTouchID() {
		// Property slots: 0 member number, 1 decrypted password, 2 FCM token, 3 OS release, 4 push
		// type. If decrypting fails, slot 1 is left unset and the request is still sent.
		NativeLoginUser p = new NativeLoginUser();
		try {

			p.setProperty(0, accountDtls.getMemberNumber());
			p.setProperty(1, CryptingUtil.decrypt(accountDtls.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			p.setProperty(2, Data.Account.fcmToken);
		} catch (Exception e) {
		}
		p.setProperty(3, Build.VERSION.RELEASE);
		try {
			// The push type is sent only alongside a token; with no token slot 4 is an empty
			// string.
			if (Data.Account.fcmToken != null) {
				p.setProperty(4, Data.Account.PUSH_NOTIFY_TYPE);
			} else {
				p.setProperty(4, "");
			}
		} catch (Exception e) {
		}
		PropertyInfo singlePro = new PropertyInfo();
		singlePro.setName("loginUser");
		singlePro.setValue(p);
		singlePro.setType(p.getClass());
		ArrayList<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();
		propertyInfos.add(singlePro);

		// The request is sent as "RegisterTouchID" with "Registering..." as its progress text, and
		// authenticateListener receives the outcome.
		RequestService iReq = new RequestService(getActivity(), authenticateListener,
				"RegisterTouchID", null, null, "Registering...");
		iReq.executeComplexRequest(propertyInfos,"NativeLoginUser",new NativeLoginUser().getClass());
		// The request is configured first, then started with execute and an empty argument array.
		iReq.execute(new Void[0]);

	}

	/**
	 * Handles the registration reply; parseResponse stores the data that the switch's change
	 * listener checks.
	 */
	private RequestService.ResponseListener authenticateListener = new RequestService.ResponseListener() {

		private String alertMsg = null;

		@Override
		public void parseResponse(String response) {

			String uName = AccountDtls.getAccountDtls().getMemberNumber();
			// Stores the current member, the raw server response and the enabled flag, which
			// together mark the device as registered.
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdAcc(uName);
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdText(response);
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdEnable(true);

		}

		@Override
		public void onRequestComplete() {

			// setChecked(true) holds only if parseResponse has stored the account and text;
			// otherwise the change listener turns the switch back off while the success alert
			// still shows.
			if(!enable_touchId.isChecked()){
				enable_touchId.setChecked(true);
			}
			alertBoxes.alertUtil(getActivity(), "All the fingerprints already saved on this device are registered to log into your account.");
		}

		@Override
		public void onCommunicationFailure() {
			alertBoxes.alertUtil(getActivity(), "Communication failure with Server. Please try later");
		}

	};


	@Override
	public void onResume() {
		super.onResume();
		// Checked on each resume, so a sensor, enrolled finger or lock screen removed in system
		// settings clears the registration when the user comes back.
		if (Build.VERSION.SDK_INT >= 23) {
			checkIsCompatibleUserFingerprint();
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void checkIsCompatibleUserFingerprint () {

		KeyguardManager keyMgr = (KeyguardManager) getActivity().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		FingerprintManager fingerprintMgr = (FingerprintManager) getActivity().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);

		// When enabled, a failed device check alerts the user before clearing; when not enabled,
		// the same checks clear silently.
		if (AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).isTouchIDEnabled()) {

			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, REQ_CODE);
			}
			if (fingerprintMgr == null || !fingerprintMgr.isHardwareDetected()) {
				alertBoxes.alertUtil(getActivity(), "Your Device does not have a Fingerprint Sensor");
				removeFingerprint();

			} else if (!fingerprintMgr.hasEnrolledFingerprints()) {
				alertBoxes.alertUtil(getActivity(), "Register at least one fingerprint in Settings");
				removeFingerprint();

			} else if (!keyMgr.isKeyguardSecure()) {
				alertBoxes.alertUtil(getActivity(), "Lock screen security not enabled in Settings");
				removeFingerprint();

			} else {
				enableFingerprint();

			}

		} else {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, REQ_CODE);
			}
			if (fingerprintMgr == null || !fingerprintMgr.isHardwareDetected() ) {

				removeFingerprint();

			} else if (!fingerprintMgr.hasEnrolledFingerprints()) {

				removeFingerprint();

			} else if (!keyMgr.isKeyguardSecure() ) {

				removeFingerprint();

			} else {
				enableFingerprint();

			}
		}

	}

	/**
	 * To enable fingerprint authentication
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void enableFingerprint() {
		try {
			// A device that passes the checks gets an enabled switch; its checked state is left
			// unchanged.
			enable_touchId.setEnabled(true);
		}catch (Exception e){}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void removeFingerprint() {
		//To disable fingerprint authentication
		try{
			// Resets all four preferences, clearing the active flag as well, then unchecks the
			// switch; it passes the change listener because the stored data is already gone.
			// Exceptions are swallowed.
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdText("");
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdAcc("");
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIDActive(false);
			AppSharedPreferences.getSharedPreferences(getActivity().getApplicationContext()).setTouchIdEnable(false);
			enable_touchId.setChecked(false);

		}catch (Exception e){
		}
	}


}
