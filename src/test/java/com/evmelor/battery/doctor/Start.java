package com.evmelor.battery.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start example (README: mvn -B -ntp test -Pstart). Robolectric is the host: this does the
 * host's part only. It starts the launcher activity of the manifest, grants the storage permission
 * when the app asks (the user's part), sends a battery broadcast (the device's part), lets the
 * splash screen's own timer open the main screen and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is sticky, so receivers that register later still get these values.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PRESENT, true));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is taken from the manifest instead of being named here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		idle();

		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// The permission step is skipped when the app asks for nothing.
		if (asked != null) {
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			// Every requested permission is reported as granted.
			int[] granted = new int[asked.requestedPermissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			// The answer reaches the splash screen as the result of the permission dialog's
			// intent, with the permission names and results in these two extras.
			Intent dialog = shadowOf(splash).getNextStartedActivityForResult().intent;
			shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
		}

		// the splash screen's timer opens the next screen (the permission dialog's intent names no class)
		Intent next = null;
		// The wait is bounded at 200 tries of 50 ms, about 10 s.
		for (int i = 0; i < 200 && (next == null || next.getComponent() == null); i++) {
			idle();
			Thread.sleep(50);
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("the splash screen opened nothing");
		}
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(main, next).setup().get();
		idle();
		System.err.println("== " + main.getSimpleName() + " ==");
		print(shown.getWindow().getDecorView());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View view) {
		// Hidden views and everything under them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views with some text are printed, one per line on stderr.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.err.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
