/*
 * Starts the app through its launcher intent and follows the splash screen through the permission
 * prompt for REQUEST_PERMISSION, the first run, and the timer that opens the main screen. On the
 * first run it picks battery figures for the device and stores them as battery_details JSON.
 * Helpers answer the permission dialog, poll the preferences until the first run clears
 * device_data_flag, and poll for the next started screen. Later-run tests clear both first-run
 * flags so that no figures load. The last tests cover locale, console output and the tab bar's
 * round trips.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evmelor.battery.doctor.data.Battery_Details;
import com.evmelor.battery.doctor.data.ConstantData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTestBase {

	private Dwmn_SplashScreen launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest makes the splash screen the launcher entry.
		assertEquals(Dwmn_SplashScreen.class.getName(), launcher.getComponent().getClassName());
		Dwmn_SplashScreen splash = Robolectric.buildActivity(Dwmn_SplashScreen.class, launcher).setup().get();
		idle();
		return splash;
	}

	/** The user's answer to the permission dialog, delivered as Android delivers it. */
	private static void answer(Activity splash, int result) {
		// Read before answering, because the answer must name the permissions that were asked.
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		Intent dialog = shadowOf(splash).getNextStartedActivityForResult().intent;
		// The permission dialog returns like an activity result whose extras carry the asked names
		// and a single result, which fits a request for one permission.
		shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
	}

	/** Grants the permission and waits for the first run's battery figures. */
	private Battery_Details grantAndReadDetails(Activity splash) throws InterruptedException {
		// Granted in the package manager first, so a later permission check agrees with the
		// answer.
		shadowOf(app).grantPermissions(Dwmn_SplashScreen.REQUEST_PERMISSION);
		answer(splash, PackageManager.PERMISSION_GRANTED);
		return awaitDetails();
	}

	private Battery_Details awaitDetails() throws InterruptedException {
		// Polls up to 100 × 50 ms = 5 s; a missing flag counts as true, meaning the first run is
		// not yet done.
		for (int i = 0; i < 100 && prefs().getBoolean("device_data_flag", true); i++) {
			Thread.sleep(50);
			idle();
		}
		return new Gson().fromJson(prefs().getString("battery_details", ""), Battery_Details.class);
	}

	@Test
	public void matchingDeviceGetsItsRowThenMainScreenOpens() throws Exception {
		ShadowBuild.setManufacturer("LGE");
		// A manufacturer and model pair listed in the bundled device table, whose row gives 2300
		// mAh.
		ShadowBuild.setModel("Nexus 5");
		Dwmn_SplashScreen splash = launch();
		Battery_Details details = grantAndReadDetails(splash);
		assertEquals("2300", details.getBatterymAH());

		assertMainOpens();
	}

	/** The next screen that the splash screen's timer opens within 7 s, or null. */
	private Intent awaitNextScreen() throws InterruptedException {
		Intent next = null;
		// Polls up to 140 × 50 ms = 7 s; intents without a component are skipped and polling goes
		// on.
		for (int i = 0; i < 140 && (next == null || next.getComponent() == null); i++) {
			Thread.sleep(50);
			idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		return next;
	}

	private void assertMainOpens() throws InterruptedException {
		Intent next = awaitNextScreen();
		assertNotNull("the splash screen's timer opens the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Marks the first run done, so that the splash screen waits 3 s and loads no figures. */
	private void laterRun() {
		// commit is synchronous, so the splash screen built next sees both flags.
		prefs().edit().putBoolean("splashflag", false).putBoolean("device_data_flag", false).commit();
	}

	@Test
	public void otherDeviceGetsScreenClassDefaults() throws Exception {
		ShadowBuild.setManufacturer("unknown");
		ShadowBuild.setModel("none");
		Battery_Details details = grantAndReadDetails(launch());
		// a normal-size screen is class 2
		assertEquals("1750", details.getBatterymAH());
		assertEquals("607", details.getStandbytime());
	}

	@Test
	public void denialAsksAgainUntilDeniedForGood() throws Exception {
		Dwmn_SplashScreen splash = launch();
		ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Dwmn_SplashScreen.REQUEST_PERMISSION, first.requestedPermissions[0]);
		// after a first denial the system would still ask the user
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Dwmn_SplashScreen.REQUEST_PERMISSION, true);
		answer(splash, PackageManager.PERMISSION_DENIED);
		ShadowActivity.PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
		assertNotSame(first, second);
		assertTrue(prefs().getBoolean("device_data_flag", true));

		// "don't ask again": the app goes on without the permission
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Dwmn_SplashScreen.REQUEST_PERMISSION, false);
		answer(splash, PackageManager.PERMISSION_DENIED);
		assertSame(second, shadowOf(splash).getLastRequestedPermission());
		assertMainOpens();
	}

	@Test
	public void belowAndroid6OpensMainWithoutAsking() throws Exception {
		laterRun();
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is static and outlives the test, so the finally block puts it back.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		try {
			assertNull(shadowOf(launch()).getLastRequestedPermission());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertMainOpens();
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeOpensMainToo() throws Exception {
		laterRun();
		shadowOf(app).grantPermissions(Dwmn_SplashScreen.REQUEST_PERMISSION);
		launch();
		assertMainOpens();
	}

	@Test
	public void destroyedSplashOpensNothing() throws Exception {
		laterRun();
		shadowOf(app).grantPermissions(Dwmn_SplashScreen.REQUEST_PERMISSION);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<Dwmn_SplashScreen> splash = Robolectric.buildActivity(Dwmn_SplashScreen.class, launcher).setup();
		// The screen is destroyed before its 3 s timer fires, so nothing may start within the 7 s
		// poll.
		splash.pause().stop().destroy();
		assertNull(awaitNextScreen());
	}

	@Test
	public void secondFirstRunListsEachManufacturerOnce() throws Exception {
		grantAndReadDetails(launch());
		// The count after one complete first run.
		int manufacturers = ConstantData.yearDatalist.size();
		// as if this screen were made again before the figures were saved
		prefs().edit().putBoolean("splashflag", true).putBoolean("device_data_flag", true).commit();
		launch();
		awaitDetails();
		// yearDatalist is cleared only between tests, so the second parse must not append the
		// manufacturers again.
		assertEquals(manufacturers, ConstantData.yearDatalist.size());
	}

	@Test
	public void traditionalChineseDeviceGetsTaiwanLocale() {
		Locale device = Locale.getDefault();
		// The default locale is JVM-wide, so the finally block restores it for later tests.
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		try {
			launch();
			assertEquals(Locale.TAIWAN, Locale.getDefault());
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void consoleStaysOpen() {
		PrintStream console = System.out;
		// Output goes to memory. checkError turns true once the stream has been closed or has
		// failed, so this shows that nothing closed System.out while the power-connected broadcast
		// was handled.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			startMain();
			app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
			idle();
			System.out.print("still open");
			assertFalse(System.out.checkError());
		} finally {
			System.setOut(console);
		}
	}

	@Test
	public void tabBarOpensEachScreenAndBack() {
		MainActivity main = startMain();
		int[] tabs = { R.id.llCharge, R.id.llbatttery_Details, R.id.llTask_Killer, R.id.llMode };
		Class<?>[] screens = { Dwmn_Charge.class, Dwmn_Details.class, Dwmn_Task_Killer.class, Dwmn_Mode_Setting_List.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], opened).setup().get();
			idle();
			screen.findViewById(R.id.llBattery).performClick();
			assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			// Each screen's Battery tab must start the main screen and finish the screen itself.
			assertTrue(screen.isFinishing());
		}
	}
}
