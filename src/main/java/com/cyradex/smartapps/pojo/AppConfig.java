/*
 * Holds two app-wide flags in a singleton created on first use. One says whether host settings are
 * shown and defaults to false. The other says whether the app is active and defaults to true.
 * clearAppConfig drops the instance, so the next getAppConfig call restores both defaults.
 */
package com.cyradex.smartapps.pojo;

public class AppConfig {
	
	public static AppConfig appConfig=null;
	private boolean hostSettingVisible = false;
	private boolean appActiveState=true;
	
	private AppConfig() {
	}

	public static AppConfig getAppConfig() {
		if(appConfig==null)
			appConfig = new AppConfig();
		return appConfig;
	}
	public void clearAppConfig()
	{
		appConfig = null;
	}
	public boolean getHostSettingVisible()
	{
		return this.hostSettingVisible;
	}

	public void setHostSettingVisible(boolean hostSettingVisible) {
		this.hostSettingVisible = hostSettingVisible;
	}

	public void setAppActiveState(boolean appActiveState) {
		this.appActiveState=appActiveState;
	}
	public boolean isAppActiveState() {
		return appActiveState;
	}
}
