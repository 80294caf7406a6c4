package com.evmelor.battery.doctor;

import android.app.admin.DeviceAdminReceiver;

/**
 * Holds the device-admin component that MainActivity.registerDeviceAdmin asks the user to
 * activate.
 */
public class Dwmn_Device {

	/**
	 * Overrides nothing, so every admin callback keeps DeviceAdminReceiver's default.
	 */
	public static class Policy extends DeviceAdminReceiver {
	}
}
