package com.evmelor.battery.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evmelor.battery.doctor.data.BtInfo_Data;
import com.evmelor.battery.doctor.data.ConstantData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the app keeps its state in static fields, which outlive a test in
 * Robolectric's sandbox, so each test starts from a fresh ConstantData.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;

	@Before
	public void resetAppState() {
		app = RuntimeEnvironment.getApplication();
		ConstantData.btInfo_Data = new BtInfo_Data();
		// clear() keeps the same list object and only drops its entries.
		ConstantData.yearDatalist.clear();
		ConstantData.display_data = null;
		ConstantData.batterymAH = ConstantData.standbytime = ConstantData.talktime = null;
		ConstantData.internet = ConstantData.music = ConstantData.video = null;
	}

	protected static void idle() {
		// Runs the main-looper tasks that are due now; delayed tasks stay queued until their time
		// comes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A battery reading as the system sends it: scale 100, health good, 31.2 ℃, 4100 mV, Li-ion. */
	protected static Intent battery(int level, int plugged, int status) {
		// Temperature is in tenths of a degree, so 312 reads as 31.2 ℃. With scale 100 the level
		// is the percent itself: 45 gives 45%.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PRESENT, true);
	}

	/** The device's part: a sticky battery broadcast, delivered. */
	protected void sendBattery(int level, int plugged, int status) {
		// Sticky, so a receiver that registers after this call still gets the reading when it
		// registers.
		app.sendStickyBroadcast(battery(level, plugged, status));
		idle();
	}

	protected MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** The last activity started since the previous call (earlier ones are dropped), or null. */
	protected Intent lastStartedActivity() {
		Intent last = null;
		// Each call removes the intent it returns, so this loop empties the queue and keeps only
		// the last one.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}

	protected android.content.SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}
}
