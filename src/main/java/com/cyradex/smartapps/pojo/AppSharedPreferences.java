/*
 * Wraps the app's SharedPreferences file, named after the app_name string resource, with typed
 * getters and setters for login, connection, device name, locations, notification token, touch ID
 * and invoice settings. The first getSharedPreferences call stores the given Context in a static
 * field and opens the file; later calls reuse that instance and ignore their Context. Each setter
 * writes one key and commits at once. Getters return fixed defaults when a key is absent. Password
 * and touch ID account values pass through CryptingUtil on the way in and out. Device name keys
 * include the member number read from AccountDtls.
 */
package com.cyradex.smartapps.pojo;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyradex.smartapps.R;
import com.cyradex.smartapps.cryptingUtil.CryptingUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppSharedPreferences 
{   
	public static AppSharedPreferences sharedPreferences=null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefsPrivateEditor;
	
	/**
	 * Static so that the private constructor can read it. It must be assigned before the
	 * constructor runs, and getSharedPreferences does that.
	 */
	private static Context context;
	private String sprefname = null;
	
	private AppSharedPreferences()
	{
		sprefname = context.getString(R.string.app_name);
		// Mode 0 is Context.MODE_PRIVATE.
		preferences =context.getSharedPreferences(sprefname,0);
		// A single editor is created here and reused by every setter, and each setter commits
		// right after its put.
		prefsPrivateEditor = preferences.edit();
	}
	
	public static AppSharedPreferences getSharedPreferences(Context context)
	{
		
		if(sharedPreferences==null)
		{
			AppSharedPreferences.context = context;
			sharedPreferences=new AppSharedPreferences();
		}
		return sharedPreferences;
	}

	public void setLoginUserID(String accid)
	{
		prefsPrivateEditor.putString("pref1", accid);
		// commit writes synchronously before it returns.
		prefsPrivateEditor.commit();
	}
		
	public String getLoginUserID()
	{
		return preferences.getString("pref1", null);
	}
	
	/**
	 * A non-null password is encrypted before it is stored. A null password stores null, which
	 * SharedPreferences treats as removing the key. If encryption throws, the stack trace is
	 * printed, nothing is written, and the old value stays.
	 */
	public void setLoginPassword(String passwordTxt)
	{
		try{
		
			if(passwordTxt!=null){
				passwordTxt=CryptingUtil.encrypt(passwordTxt);		
				
				prefsPrivateEditor.putString("pref2", passwordTxt);
				prefsPrivateEditor.commit();
			}else{
				prefsPrivateEditor.putString("pref2", null);
				prefsPrivateEditor.commit();
			}
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}

	/**
	 * Returns null when no password is stored or when decryption throws, and the decrypted text
	 * otherwise. The key is read twice: once for the null test and once to decrypt.
	 */
	public String getLoginPassword()
	{
		String decDpPwdTxt=null;
		
		try{
			
			decDpPwdTxt=preferences.getString("pref2", null);
			
			if(decDpPwdTxt!=null){
				decDpPwdTxt=CryptingUtil.decrypt(preferences.getString("pref2", null));
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();		
		}
		
		return decDpPwdTxt;
	}
 
	public void setHost(String host)
	{
		prefsPrivateEditor.putString("hostText1", host);
		prefsPrivateEditor.commit();
		
	}
	/**
	 * Returns a built-in host name until setHost is called.
	 */
	public String getHost()
	{
		return preferences.getString("hostText1", "portal.cooperative.example");
	}
	public void setPort(int port) {
		prefsPrivateEditor.putInt("hostPort", port);
		prefsPrivateEditor.commit();
	}

	public int getPort() {
		// Defaults to port 443 until setPort is called. getHttps likewise defaults to true.
		return preferences.getInt("hostPort", 443);
	}

	public void setHttps(boolean https) {
		prefsPrivateEditor.putBoolean("https", https);
		prefsPrivateEditor.commit();
	}

	public boolean getHttps() {
		return preferences.getBoolean("https", true);
	}

	/**
	 * The key is ProfileName followed by the current member number, or plain ProfileName when no
	 * member number is set. For member 1234 the key is ProfileName1234, so each member keeps a
	 * separate device name.
	 */
	public void setDeviceName(String profile)
	{
		String memberNumber=null;
		memberNumber=AccountDtls.getAccountDtls().getMemberNumber();
		if(null==memberNumber){
			memberNumber="";
		}
		prefsPrivateEditor.putString("ProfileName"+memberNumber, profile);
		prefsPrivateEditor.commit();
	}
		
	/**
	 * Uses the same key rule as setDeviceName, so it finds the value only while the same member
	 * number is set. Returns an empty string when the key is absent.
	 */
	public String getDeviceName()
	{
		String memberNumber=null;  
		
		memberNumber=AccountDtls.getAccountDtls().getMemberNumber();
		if(null==memberNumber){
			memberNumber="";
		}
		
		return preferences.getString("ProfileName"+memberNumber, "");
	}
	
	public void setURL(String preferredDropDownSetting)
	{
		prefsPrivateEditor.putString("prefset", preferredDropDownSetting);
		prefsPrivateEditor.commit();
	}
		
	public String getURL()
	{
		// Returns null until setURL stores a value. The same holds for the location data and its
		// last-update string below.
		return preferences.getString("prefset", null);
	}
	
	public void setPrefLocLastUpdate(String locLastUpdated)
	{
		prefsPrivateEditor.putString("preflocLastUpdate", locLastUpdated);
		prefsPrivateEditor.commit();
	}
		
	public String getPrefLocLastUpdate()
	{
		return preferences.getString("preflocLastUpdate", null);
	}
	
	public void setPrefLocations(String locations)
	{
		prefsPrivateEditor.putString("prefLocations", locations);
		prefsPrivateEditor.commit();
	}
		
	public String getPrefLocations()
	{
		return preferences.getString("prefLocations", null);
	}
	
	
	
	public void setFCM_Token(String fcm_Token){
		prefsPrivateEditor.putString("FCM_Token", fcm_Token);
		prefsPrivateEditor.commit();
	}
	
	public String getFCM_Token(){
		// Returns null until a token has been stored.
		return preferences.getString("FCM_Token", null);
	}
	
	public void setSelectMenu(String menuItem){
		String memberNumber=null;  
		
		memberNumber=AccountDtls.getAccountDtls().getMemberNumber();
		if(null==memberNumber){
			memberNumber="";
		}
		
		// Stored under the fixed key submenu whatever the member number, so all members share one
		// selection.
		prefsPrivateEditor.putString("submenu", menuItem);
		prefsPrivateEditor.commit();
	}
	
	public String getSelectMenu(){
		// Returns AccountList until a menu item has been stored.
		return preferences.getString("submenu", "AccountList");
	}
	
	public void setTouchIdEnable(boolean enable){
		prefsPrivateEditor.putBoolean("touchIdEnabled", enable);
		prefsPrivateEditor.commit();
	}
	public boolean isTouchIDEnabled(){
		return preferences.getBoolean("touchIdEnabled", false);
	}
	
	/**
	 * If encryption throws, the key is set to null, which clears any account stored earlier.
	 */
	public void setTouchIdAcc(String acc){
		try {
			acc=CryptingUtil.encrypt(acc);
			prefsPrivateEditor.putString("tia", acc);
			prefsPrivateEditor.commit();
			
		} catch (Exception e) {
			prefsPrivateEditor.putString("tia", null);
			prefsPrivateEditor.commit();
		}
	}
	/**
	 * Reads with an empty-string default and decrypts the value. If decryption throws any
	 * Throwable, the method returns an empty string instead.
	 */
	public String getTouchIDAcc(){
		String encTouchIdAcc=preferences.getString("tia", "");
		String decTia="";
		try{
			decTia=CryptingUtil.decrypt(encTouchIdAcc);
		}catch (Throwable th) {
			// undecryptable value falls back to an empty account
		}
		
		return decTia;
	}
	
	public void setTouchIdText(String text){
		prefsPrivateEditor.putString("tit", text);
		prefsPrivateEditor.commit();
	}
	public String getTouchIDText(){
		return preferences.getString("tit", "");
	}
	
	public void setTouchIDActive(boolean touchIDActive){
		prefsPrivateEditor.putBoolean("touchIdActive", touchIDActive);
		prefsPrivateEditor.commit();
	}
	public boolean isTouchIDActive(){
		return preferences.getBoolean("touchIdActive", false);
	}
	
	/**
	 * Gson serializes the list to a JSON array string. A null list is stored as the JSON text
	 * null.
	 */
	public void setInvoiceNumber(  ArrayList<String> invoiceNumbers)
	{
		Gson gson = new Gson();
		String json = gson.toJson(invoiceNumbers);
		prefsPrivateEditor.putString("InvoiceNumber", json);
		prefsPrivateEditor.commit();
		
	}
	/**
	 * The TypeToken keeps the ArrayList<String> element type for Gson at runtime. Returns null
	 * when nothing has been stored, because Gson returns null for null input.
	 */
	public ArrayList<String> getInvoiceNumber()
	{
		Gson gson = new Gson();
		String json = preferences.getString("InvoiceNumber", null);
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		ArrayList<String> objectList = gson.fromJson(json, type);
		return objectList;
	}
}
