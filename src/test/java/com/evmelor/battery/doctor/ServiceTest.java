/*
 * Tests the power-connected broadcast, how Task_Service reacts to a plugged-in battery, and the
 * main screen's device-admin request. The setup registers a notification sound with the shadow
 * media player, records every player created, and creates and starts Task_Service. switchOff turns
 * a setting off on a freshly built Dwmn_Setting screen. replug then sends a discharging broadcast
 * and a charging one, so each later check follows a fresh unplug and plug.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Dwmn_StartUp, Task_Service acting on Dwmn_Setting's switches, and the device-admin request. */
public class ServiceTest extends AppTestBase {

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void soundAndService() {
		// The shadow player needs media info for the source it is given. Here the source is the
		// default notification URI, which plays for 1000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// startCommand(0, 1) passes flags 0 and start id 1.
		Robolectric.buildService(Task_Service.class, new Intent(app, Task_Service.class)).create().startCommand(0, 1);
	}

	private void plugIn() {
		sendBattery(45, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
	}

	private void replug() {
		sendBattery(45, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		plugIn();
	}

	/** Switches one setting off through its row on the settings screen. */
	private void switchOff(int row) {
		Robolectric.buildActivity(Dwmn_Setting.class).setup().get().findViewById(row).performClick();
	}

	private Notification notification() {
		// Returns null when no notification with this id is posted, and the switched-off check
		// relies on that.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(143);
	}

	@Test
	public void powerConnectedStartsService() {
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Task_Service.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void statusNotificationFollowsSetting() {
		plugIn();
		Notification n = notification();
		// The 45% comes from the level that plugIn sends.
		assertEquals("45% Charging", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Dwmn_SplashScreen.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		switchOff(R.id.llBattery_Status_Notification);
		replug();
		assertNull(notification());
	}

	@Test
	public void chargingSoundFollowsSetting() {
		plugIn();
		// Plugging in creates one started player. After the sound is switched off, the replug
		// creates none, so the count stays at one.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		switchOff(R.id.llCharging_sound);
		replug();
		assertEquals(1, players.size());
	}

	@Test
	public void chargeScreenOpensOnlyWhenSwitchedOnAndMainScreenClosed() {
		plugIn();
		assertEquals(Dwmn_Charge.class.getName(), lastStartedActivity().getComponent().getClassName());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		lastStartedActivity(); // drops the main screen's device-admin request
		replug();
		// With the main screen open, plugging in opens no charge screen. Once it is destroyed, the
		// switched-off setting still keeps the charge screen closed.
		assertNull(lastStartedActivity());

		main.pause().stop().destroy();
		switchOff(R.id.llStart_App_on_Charging);
		replug();
		assertNull(lastStartedActivity());
	}

	@Test
	public void mainAsksForDeviceAdminAgainAfterCancel() {
		MainActivity main = startMain();
		// Two rounds show that each cancel brings back the same ACTION_ADD_DEVICE_ADMIN request
		// naming Dwmn_Device.Policy.
		for (int i = 0; i < 2; i++) {
			ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
			assertNotNull(request);
			assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
			assertEquals(new ComponentName(app, Dwmn_Device.Policy.class),
					request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
			// The cancel is fed back as the request's result, and idling lets the repeated request
			// be started before the next round reads it.
			shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
			idle();
		}
	}
}
