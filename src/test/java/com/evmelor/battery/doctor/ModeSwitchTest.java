/*
 * Drives the main screen's mode switch for each stored mode and checks the system settings,
 * ringer, radios and window brightness it leaves behind. start seeds the "mode" and "modeflag"
 * preferences, turns Wi-Fi and Bluetooth on and opens the main screen. tapSwitch clicks the switch
 * and checks which icon it then shows. assertOff holds the state expected once a mode is switched
 * off: the flag is false, the ringer is normal, both radios are on and there is no window
 * brightness override.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmelor.battery.doctor.data.Advance_Mode_data;
import com.google.gson.Gson;

import org.junit.Test;

public class ModeSwitchTest extends AppTestBase {

	private MainActivity main;

	/** Wi-Fi and Bluetooth on, normal ringer, then the main screen with the given mode chosen. */
	private void start(int mode, boolean modeflag) {
		// commit writes both values synchronously, so they are stored before the main screen is
		// started.
		prefs().edit().putInt("mode", mode).putBoolean("modeflag", modeflag).commit();
		wifi().setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		main = startMain();
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	private AudioManager audio() {
		return (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
	}

	private int setting(String name) {
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	/**
	 * The looper is idled after the click so posted work runs first. The button's drawable is then
	 * compared by the resource id it was created from, e.g. R.drawable.on_btn once a mode starts.
	 */
	private void tapSwitch(int shows) {
		ImageView button = main.findViewById(R.id.imgbtnmodeon);
		button.performClick();
		idle();
		assertEquals(shows, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	private void assertRadiosOff() {
		assertFalse(wifi().isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
	}

	private void assertOff() {
		// The default of true makes a missing flag fail this check too.
		assertFalse(prefs().getBoolean("modeflag", true));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
		assertTrue(wifi().isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
		// A delta of 0 makes this an exact match with the no-override value.
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void superPowerSavingOnThenOff() {
		start(1, false);
		tapSwitch(R.drawable.on_btn);
		assertTrue(prefs().getBoolean("modeflag", false));
		// Mode 1 is expected to set brightness 63 out of 255 and a 30-second screen timeout.
		assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
		assertRadiosOff();

		tapSwitch(R.drawable.off_btn);
		assertOff();
	}

	@Test
	public void sleepMode() {
		start(2, false);
		tapSwitch(R.drawable.on_btn);
		assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(0.1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertRadiosOff();
	}

	@Test
	public void advancedModeAppliesSavedSettings() {
		Advance_Mode_data saved = new Advance_Mode_data();
		saved.setBrightness(200);
		// A standby time of 3 is expected to become a 120000 ms (two-minute) timeout, and mute a
		// silent ringer.
		saved.setStandbytime(3);
		saved.setMute(true);
		prefs().edit().putString("adMode_data", new Gson().toJson(saved)).commit();
		start(3, false);
		tapSwitch(R.drawable.on_btn);
		assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(120000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
	}

	@Test
	public void afterRestartFirstTapTurnsStoredModeOff() {
		// A stored flag of true stands for a mode left on. Wi-Fi is turned off so that assertOff
		// can show the first tap turns it back on.
		start(1, true);
		wifi().setWifiEnabled(false);
		tapSwitch(R.drawable.off_btn);
		assertOff();
	}
}
