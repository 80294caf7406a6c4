/*
 * Keeps one battery receiver registered while the service runs and acts on every battery
 * broadcast. onStartCommand refreshes the preferences and notification manager on each start and
 * registers the receiver only the first time. Each broadcast goes to batteryChanged, which updates
 * or cancels the ongoing status notification and, when the charger is plugged in, may play a sound
 * and open Dwmn_Charge. wasPlugged is the only state carried from one broadcast to the next, and
 * onDestroy unregisters the receiver.
 */
package com.evmelor.battery.doctor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Started by Dwmn_StartUp. Acts on the three switches of Dwmn_Setting: the battery status
 * notification, the charging sound and starting the app when the charger is plugged in.
 */
public class Task_Service extends Service {

	// the same id MainActivity.removeServiceNotification cancels
	private static final int APP_ID = 143;
	/**
	 * Set again on every start command, before the receiver exists, so the receiver always finds
	 * them set.
	 */
	private SharedPreferences preferences;
	private NotificationManager mManager;
	/**
	 * Plug state of the previous broadcast, compared with the new one to detect a plug-in.
	 */
	private boolean wasPlugged;
	/**
	 * Null until the first start, so repeated starts do not register a second receiver.
	 */
	private BroadcastReceiver batteryReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (batteryReceiver == null) {
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					batteryChanged(intent);
				}
			};
			// the sticky broadcast delivers the current state at once
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		// START_STICKY asks the system to recreate the service after it is killed, and the intent,
		// which may then be null, is not read here.
		return START_STICKY;
	}

	private void batteryChanged(Intent intent) {
		// Missing extras give level 0 and scale 100, so the percent reads 0.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		// Integer arithmetic: level 57 of scale 100 gives 57, and level 3 of scale 4 gives 75.
		int currentPercent = level * 100 / scale;

		if (preferences.getBoolean("Battery_Status_Notification", true)) {
			Intent openApp = new Intent(this, Dwmn_SplashScreen.class);
			// FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes its
			// contents instead of creating a new one each time.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(charging ? R.drawable.status_charge_icon : R.drawable.status_uncharge_icon)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(currentPercent + "% " + getString(charging ? R.string.Charging : R.string.Not_charging))
					.setContentIntent(contentIntent)
					.setOngoing(true);
			// The fixed id makes each broadcast update the one notification rather than add a new
			// one.
			mManager.notify(APP_ID, builder.build());
		} else {
			mManager.cancel(APP_ID);
		}

		// Only the step from unplugged to plugged counts; wasPlugged starts false, so a first
		// reading that is plugged counts too.
		if (plugged && !wasPlugged) {
			if (preferences.getBoolean("sound", true)) {
				try {
					// create returns null when the sound cannot be prepared, which is why the
					// player is checked before use.
					MediaPlayer player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					if (player != null) {
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Each player releases itself when it finishes, so repeated
								// plug-ins each get a new one.
								mp.release();
							}
						});
						player.start();
					}
				} catch (Exception e) {
					Log.e("charging sound", e.toString());
				}
			}
			// MainActivity keeps "connecting_plug" true while it is alive
			if (preferences.getBoolean("Start_App_on_Charging", true) && !preferences.getBoolean("connecting_plug", false)) {
				Intent chargeIntent = new Intent(this, Dwmn_Charge.class);
				// An activity started from a service has no task to join, so NEW_TASK is required.
				chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chargeIntent);
			}
		}
		// Updated after the checks, so the next broadcast is compared with this one.
		wasPlugged = plugged;
	}

	@Override
	public void onDestroy() {
		if (batteryReceiver != null) {
			// Guarded because onDestroy can run without onStartCommand, and then no receiver
			// exists.
			unregisterReceiver(batteryReceiver);
		}
		super.onDestroy();
	}
}
