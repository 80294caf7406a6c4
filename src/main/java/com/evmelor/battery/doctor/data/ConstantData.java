package com.evmelor.battery.doctor.data;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evmelor.battery.doctor.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Data shared by every screen, and the power modes that the main screen's switch applies.
 */
public class ConstantData {

	/**
	 * Mutable static state, shared by every screen and lost when the process ends.
	 */
	public static BtInfo_Data btInfo_Data = new BtInfo_Data();

	public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();

	public static ArrayList<Manufacture> yearDatalist = new ArrayList<Manufacture>();
	public static String[] display_data;

	public static String batterymAH, standbytime, talktime, internet, music, video;

	public static int screenwidth, screenheight, devicesize_flag, infocounter;

	// Standby choices of the advanced mode; each position matches a step of TIMEOUTS.
	public static String[] values = { "15 seconds", "30 seconds", "1 minute", "2 minutes", "10 minutes",
			"30 minutes" };
	/**
	 * Milliseconds: 15000 is 15 s, and 1800000 is 30 min. Both arrays must keep the same length
	 * and order.
	 */
	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 600000, 1800000 };

	/**
	 * Formats a byte count: 1000-based units (kB, MB, ...) when si is true, 1024-based (KiB,
	 * MiB, ...) otherwise.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		// For example, 1536 bytes gives "1.5 KiB", or "1.5 kB" with si. Anything below the unit,
		// negatives included, is printed in plain bytes. The decimal separator follows the default
		// locale.
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		// Even Long.MAX_VALUE gives at most 6, the last prefix 'E'.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * The changes of Dwmn_Super_Power_Saving_Mode's OK button: a quarter brightness, vibrate and
	 * no mobile data on phones, no Wi-Fi or Bluetooth, 30 s screen timeout.
	 */
	public static void super_Powersaving(Activity activity, int devicesize_flag) {
		// The window gets 0.25, while the system gets (int) 63.75 = 63 of 255.
		setBrightness(activity, 1 / 4f, (int) (1 / 4f * 255));
		// Values below 3 are treated as phones here and in the mobile-data checks.
		if (devicesize_flag < 3) {
			setRinger(activity, AudioManager.RINGER_MODE_VIBRATE);
		}
		radiosOff(activity, devicesize_flag);
		// 30 * 1000 = 30000 ms.
		Util.writeSettings(activity, Settings.System.SCREEN_OFF_TIMEOUT, 30 * 1000);
	}

	/**
	 * The changes of Dwmn_Sleep_Mode's OK button: silent, brightness 0.1 (system 25), no mobile
	 * data on phones, no Wi-Fi or Bluetooth, 15 s screen timeout.
	 */
	public static void sleep_mode(Activity activity, int devicesize_flag) {
		setRinger(activity, AudioManager.RINGER_MODE_SILENT);
		// 0.1 of 255 is 25.5, so the system value 25 matches the window value.
		setBrightness(activity, 0.1F, 25);
		radiosOff(activity, devicesize_flag);
		Util.writeSettings(activity, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
	}

	/**
	 * Applies the saved advanced settings: brightness 0..255, the timeout at standbyindex of
	 * values, and the ringer (vibrate on phones, else silent when muted, else normal).
	 */
	public static void customize_mode(Activity activity, boolean mute, boolean vibrate, int brightness,
			int standbyindex, int devicesize_flag) {
		// The window takes a 0..1 fraction and the system a value in 0..255; for example, 128
		// gives 0.502.
		setBrightness(activity, brightness / 255f, brightness);
		// An index outside TIMEOUTS leaves the screen timeout unchanged.
		if (standbyindex >= 0 && standbyindex < TIMEOUTS.length) {
			Util.writeSettings(activity, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[standbyindex]);
		}
		// On phones vibrate wins over mute; elsewhere vibrate is ignored and mute decides.
		if (vibrate && devicesize_flag < 3) {
			setRinger(activity, AudioManager.RINGER_MODE_VIBRATE);
		} else if (mute) {
			setRinger(activity, AudioManager.RINGER_MODE_SILENT);
		} else {
			setRinger(activity, AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/**
	 * Turns a mode off: normal ringer, Wi-Fi, Bluetooth and (on phones) mobile data back on, and
	 * the window brightness handed back to the system setting.
	 */
	public static void off(Activity activity, int devicesize_flag) {
		setRinger(activity, AudioManager.RINGER_MODE_NORMAL);
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null && mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
				mBluetoothAdapter.enable();
			}
		} catch (Exception e) {
			Log.e("bluetooth", e.toString());
		}
		// A failed read reports data as off, so an enable is then attempted.
		if (devicesize_flag < 3 && !mobiledata_enable_disable(activity)) {
			turnOnDataConnection(true, activity);
		}
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// BRIGHTNESS_OVERRIDE_NONE lets this window follow the system setting; the system
		// brightness a mode wrote is left as it is.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setAttributes(lp);
	}

	/**
	 * The window value changes this activity at once; the Settings write changes the system value
	 * used elsewhere.
	 */
	private static void setBrightness(Activity activity, float windowValue, int systemValue) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = windowValue;
		window.setAttributes(lp);
		Util.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, systemValue);
	}

	/**
	 * A ringer change the platform refuses is logged, and the remaining steps still run.
	 */
	private static void setRinger(Context context, int ringerMode) {
		try {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
		} catch (Exception e) {
			Log.e("ringer", e.toString());
		}
	}

	/**
	 * Mobile data off (phones only), Wi-Fi off, and Bluetooth off where it is fully on.
	 */
	private static void radiosOff(Activity activity, int devicesize_flag) {
		if (devicesize_flag < 3 && mobiledata_enable_disable(activity)) {
			turnOnDataConnection(false, activity);
		}
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
		try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Only a fully on adapter is switched off; one already turning on or off is left
			// alone.
			if (mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				mBluetoothAdapter.disable();
			}
		} catch (Exception e) {
			Log.e("bluetooth", e.toString());
		}
	}

	/**
	 * Returns true only when the reflective call returned without throwing.
	 */
	public static boolean turnOnDataConnection(boolean state, Context context) {
		try {

			// API level 8 reaches data switching through the telephony service's internal
			// interface. Other levels go through ConnectivityManager's hidden "mService" field.
			// Both paths use reflection, so any failure is reported as false rather than thrown.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {

				TelephonyManager telephonyService = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				final Method getITelephonyMethod = Class.forName(telephonyService.getClass().getName())
						.getDeclaredMethod("getITelephony");

				getITelephonyMethod.setAccessible(true);

				final Object iTelephony = getITelephonyMethod.invoke(telephonyService);

				// getDeclaredMethod sees only methods declared by the exact runtime class, hence
				// the lookup by its name.
				final Class<?> iTelephonyClass = Class.forName(iTelephony.getClass().getName());

				Method dataConnectivityMethod;
				if (state) {
					dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("enableDataConnectivity");

				} else {
					dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("disableDataConnectivity");

				}
				dataConnectivityMethod.setAccessible(true);

				dataConnectivityMethod.invoke(iTelephony);

			} else {

				final ConnectivityManager conman = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				final Class<?> conmanClass = Class.forName(conman.getClass().getName());
				final Field iConnectivityManagerField = conmanClass
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				final Object iConnectivityManager = iConnectivityManagerField.get(conman);
				final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass()
						.getName());
				final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod(
						"setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, state);

			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * This reads the hidden getMobileDataEnabled through reflection. If the method is absent or
	 * the call fails, the result is false.
	 */
	public static boolean mobiledata_enable_disable(Context context) {
		// Reads the switch state only; turnOnDataConnection changes it.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean mobileDataEnabled = false; // Assume disabled
		try {
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
			Log.e("mobileDataEnabled", mobileDataEnabled + "");
		} catch (Exception e) {
			// Some problem accessible private API
		}
		return mobileDataEnabled;
	}
}
