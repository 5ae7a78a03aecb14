package com.cyradex.smartapps.pojo;

/**
 * Screen facts of the device, set once by Splash: whether the screen is of the extra-large size
 * class (tablet screens) and whether it is the 1024x600 extra-large kind that gets the narrower
 * "archos" layouts.
 */
public class DeviceConfig {

	public static DeviceConfig deviceConfig = null;
	/**
	 * Both flags stay false until Splash sets them, so a read before then reports a screen that is
	 * not extra large.
	 */
	private boolean isXlargeScreen = false;
	private boolean isArchosRes = false;

	private DeviceConfig() {
	}

	/**
	 * Creates the instance on first use; every later call returns that same instance.
	 */
	public static DeviceConfig getDeviceConfig() {
		if (deviceConfig == null)
			deviceConfig = new DeviceConfig();
		return deviceConfig;
	}

	public boolean getIsXlargeScreen() {
		return isXlargeScreen;
	}

	public void setIsXlargeScreen(boolean isXlargeScreen) {
		this.isXlargeScreen = isXlargeScreen;
	}

	public boolean getIsArchosRes() {
		return isArchosRes;
	}

	public void setIsArchosRes(boolean isArchosRes) {
		this.isArchosRes = isArchosRes;
	}
}
