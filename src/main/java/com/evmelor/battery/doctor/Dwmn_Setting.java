/*
 * Shows three on/off options kept in the default shared preferences under the keys
 * "Start_App_on_Charging", "Battery_Status_Notification" and "sound", each with a tick image.
 * onCreate reads the three values once to pick each tick image. Each row's click handler then
 * reads the stored value again, writes its inverse with commit, and swaps the image to match. The
 * header icon closes the screen.
 */
package com.evmelor.battery.doctor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.battery.doctor.util.Util;

public class Dwmn_Setting extends Activity {

	/**
	 * One preferences object and one editor are created in onCreate, and every row handler reuses
	 * them for each write.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ImageView imgCharging_sound, imgBattery_Status_Notification, imgStart_App_on_Charging;

	private LinearLayout llCharging_sound, llBattery_Status_Notification, llStart_App_on_Charging;
	/**
	 * Each click handler reloads its flag from preferences before deciding. After a click, the
	 * field still holds the value from before the toggle, not the new one.
	 */
	private boolean sound, battery_Status_Notificationflag, start_App_on_Chargingflag;
	private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tf = Util.getApplicationFont(Dwmn_Setting.this);
		setContentView(R.layout.bt_setting);

		preferences = PreferenceManager.getDefaultSharedPreferences(Dwmn_Setting.this);
		editor = preferences.edit();
		// All three keys default to true, so on a fresh install every row shows tick_on until the
		// user taps it.
		start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
		battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);
		sound = preferences.getBoolean("sound", true);
		ImageView imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.menu_settings));
		// Closes the activity without setting a result. The values already committed stay stored.
		imgsettingicon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		llBattery_Status_Notification = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
		llCharging_sound = (LinearLayout) findViewById(R.id.llCharging_sound);

		TextView txtBattery_Status_Notification = (TextView) findViewById(R.id.txtBattery_Status_Notification);
		txtBattery_Status_Notification.setTypeface(tf);

		TextView txtStart_App_on_Charging = (TextView) findViewById(R.id.txtStart_App_on_Charging);
		txtStart_App_on_Charging.setTypeface(tf);

		TextView txtCharging_sound = (TextView) findViewById(R.id.txtCharging_sound);
		txtCharging_sound.setTypeface(tf);
		imgStart_App_on_Charging = (ImageView) findViewById(R.id.imgStart_App_on_Charging);

		imgBattery_Status_Notification = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
		imgCharging_sound = (ImageView) findViewById(R.id.imgCharging_sound);

		// The initial image mirrors the stored value: true gives tick_on and false gives tick_off.
		if (sound) {
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		} else {
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}
		if (start_App_on_Chargingflag) {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		} else {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if (battery_Status_Notificationflag) {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		} else {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
		}
		llCharging_sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The decision comes from the stored value, not the field. For example, stored
				// true writes false and shows tick_off, and the next tap reads false, writes true
				// and shows tick_on.
				sound = preferences.getBoolean("sound", true);
				if (sound) {
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					// commit writes to disk synchronously on the UI thread, so the value is stored
					// before the handler returns.
					editor.putBoolean("sound", false);
					editor.commit();
				} else {
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
			}
		});

		llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle as the sound row, for the "Battery_Status_Notification" key.
				battery_Status_Notificationflag = preferences.getBoolean("Battery_Status_Notification", true);
				if (battery_Status_Notificationflag) {
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
				} else {
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
				}
			}
		});

		llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle again, for the "Start_App_on_Charging" key.
				start_App_on_Chargingflag = preferences.getBoolean("Start_App_on_Charging", true);
				if (start_App_on_Chargingflag) {
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
				} else {
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
				}
			}
		});
	}

}
