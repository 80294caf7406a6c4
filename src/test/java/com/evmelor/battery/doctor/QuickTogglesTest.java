/*
 * Taps each quick toggle on the main screen and checks the system state and icon it leaves. The
 * setup writes a 30-minute screen timeout and full brightness, starts the main screen, sends a
 * discharging battery at 45% and drops the device-admin request. tap idles the main looper after
 * each click so posted work has run before any check.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.evmelor.battery.doctor.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The quick toggles on the main screen, each tapped after a battery broadcast. */
public class QuickTogglesTest extends AppTestBase {

	private MainActivity main;

	@Before
	public void mainScreenWithBattery() {
		// The expected cycles below start from these values: from 1800000 ms the first timeout tap
		// gives 15000, and from 255 the first brightness tap gives 25.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		main = startMain();
		sendBattery(45, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		lastStartedActivity(); // drops the device-admin request
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int system(String name) {
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	@Test
	public void wifi() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		tap(R.id.llwifi);
		assertEquals(false, wifi.isWifiEnabled());
		// The names differ only by an underscore: wifi36 is expected with Wi-Fi off and wifi_36
		// with it on. The data icons follow the same pairing.
		assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
		tap(R.id.llwifi);
		assertEquals(true, wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
	}

	@Test
	public void bluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
		tap(R.id.llbluetooth);
		assertEquals(BluetoothAdapter.STATE_ON, adapter.getState());
		tap(R.id.llbluetooth);
		assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
	}

	@Test
	public void gpsOpensLocationSettings() {
		tap(R.id.llgps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastStartedActivity().getAction());
	}

	@Test
	public void flightModeOpensAirplaneSettings() {
		tap(R.id.llFlightmode);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, lastStartedActivity().getAction());
	}

	@Test
	public void timeoutSteps() {
		// Each tap moves to the next timeout; the last entry shows 1800000 wrapping back to 15000.
		for (int ms : new int[] { 15000, 30000, 60000, 120000, 600000, 1800000, 15000 }) {
			tap(R.id.llTimeout);
			assertEquals(ms, system(Settings.System.SCREEN_OFF_TIMEOUT));
		}
	}

	@Test
	public void brightnessSteps() {
		// Each setting value is the window fraction times 255 with the decimals dropped, e.g. 0.25
		// × 255 = 63.75 → 63 and 0.1 × 255 = 25.5 → 25. After 1 the cycle wraps to 0.1.
		float[] window = { 0.1f, 0.25f, 0.5f, 0.75f, 1f, 0.1f };
		int[] setting = { 25, 63, 127, 191, 255, 25 };
		for (int i = 0; i < window.length; i++) {
			tap(R.id.llbrightness);
			assertEquals(window[i], main.getWindow().getAttributes().screenBrightness, 0.001f);
			assertEquals(setting[i], system(Settings.System.SCREEN_BRIGHTNESS));
		}
	}

	@Test
	public void soundCyclesRingerOnPhone() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// With the default qualifiers each tap moves the ringer normal → silent → vibrate →
		// normal.
		for (int mode : new int[] { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE,
				AudioManager.RINGER_MODE_NORMAL }) {
			tap(R.id.llSound);
			assertEquals(mode, audio.getRingerMode());
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void soundCyclesVolumeOnLarge() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		for (int volume : new int[] { 2, 4, 7, 0 }) {
			tap(R.id.llSound);
			assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void dataIconShowsReportedState() {
		tap(R.id.llData);
		// The expected icon follows what ConstantData.mobiledata_enable_disable reports after the
		// tap: data_36 when on, data36 when off.
		boolean on = ConstantData.mobiledata_enable_disable(main);
		assertEquals(on ? R.drawable.data_36 : R.drawable.data36, icon(R.id.imgbtnData));
	}
}
