package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evmelor.battery.doctor.data.Battery_Details;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

public class LaunchTest extends AppTestBase {

	private Dwmn_SplashScreen launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Dwmn_SplashScreen.class.getName(), launcher.getComponent().getClassName());
		Dwmn_SplashScreen splash = Robolectric.buildActivity(Dwmn_SplashScreen.class, launcher).setup().get();
		idle();
		return splash;
	}

	/** The user's answer to the permission dialog, delivered as Android delivers it. */
	private static void answer(Activity splash, int result) {
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		Intent dialog = shadowOf(splash).getNextStartedActivityForResult().intent;
		shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
	}

	/** Grants the permission and waits for the first run's battery figures. */
	private Battery_Details grantAndReadDetails(Activity splash) throws InterruptedException {
		shadowOf(app).grantPermissions(Dwmn_SplashScreen.REQUEST_PERMISSION);
		answer(splash, PackageManager.PERMISSION_GRANTED);
		for (int i = 0; i < 100 && prefs().getBoolean("device_data_flag", true); i++) {
			Thread.sleep(50);
			idle();
		}
		return new Gson().fromJson(prefs().getString("battery_details", ""), Battery_Details.class);
	}

	@Test
	public void matchingDeviceGetsItsRowThenMainScreenOpens() throws Exception {
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("Nexus 5");
		Dwmn_SplashScreen splash = launch();
		Battery_Details details = grantAndReadDetails(splash);
		assertEquals("2300", details.getBatterymAH());

		Intent next = null;
		for (int i = 0; i < 150 && (next == null || next.getComponent() == null); i++) {
			Thread.sleep(50);
			idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("the splash screen's timer opens the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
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
	public void denialAsksAgain() {
		Dwmn_SplashScreen splash = launch();
		ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
		assertEquals(Dwmn_SplashScreen.REQUEST_PERMISSION, first.requestedPermissions[0]);
		answer(splash, PackageManager.PERMISSION_DENIED);
		assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
		assertTrue(prefs().getBoolean("device_data_flag", true));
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
			assertTrue(screen.isFinishing());
		}
	}
}
