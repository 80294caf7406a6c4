/*
 * Loads the stored mode number and the advanced settings from the default SharedPreferences into
 * fields and views, then lets the user change them. The super power saving, sleep and standby rows
 * open child screens with startActivityForResult, and onActivityResult reads their answer from the
 * result intent's flags. Mute and vibrate only flip in-memory flags. Save writes the advanced
 * settings as JSON and then selects mode 3. Every mode change goes through store_mode, which
 * commits the number and redraws the three ticks through mode_tick, so the ticks match the stored
 * value after each change.
 */
package com.evmelor.battery.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmelor.battery.doctor.data.Advance_Mode_data;
import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.util.Util;
import com.google.gson.Gson;

/**
 * Mode tab: picks the mode MainActivity switches on ("mode" 1 super power saving, 2 sleep, 3
 * advanced) and edits the advanced mode's settings, kept as JSON in "adMode_data".
 */
public class Dwmn_Mode_Setting_List extends Activity {

	/**
	 * Each request code marks which child screen a result came from, so the three values must
	 * differ.
	 */
	private static final int REQUEST_SUPER_POWER_SAVING = 1;
	private static final int REQUEST_SLEEP_MODE = 2;
	private static final int REQUEST_STANDBY_TIME = 3;

	private LinearLayout llBattery;
	private LinearLayout llCharge;
	private LinearLayout llbatttery_Details;
	private LinearLayout llTask_Killer;
	private LinearLayout llMode;

	private LinearLayout llsuper_power;
	private LinearLayout llsleep;
	private LinearLayout llstandby_time;
	private LinearLayout llmute;
	private LinearLayout llvibrate_mode;

	/**
	 * The three mode ticks show the stored mode, while the mute and vibrate ticks show the flags
	 * as they stand before any save.
	 */
	private ImageView imgsuper_power_tick;
	private ImageView imgsleep_tick;
	private ImageView imgadvanced_tick;
	private ImageView imgmute;
	private ImageView imgvibrate;

	/**
	 * Save reads the slider's progress rather than the brightness field, so the slider needs no
	 * change listener.
	 */
	private SeekBar seekbrightness;
	private TextView txtstandby_value;
	private Button btnsave;

	private SharedPreferences preferences;
	/**
	 * One editor made in onCreate serves every commit on this screen; commit writes at once.
	 */
	private SharedPreferences.Editor editor;
	private Typeface tf;

	/**
	 * Used when nothing is saved yet: brightness 63 on the 0..255 scale, standby index 0 ("15
	 * seconds" in ConstantData.values), mute and vibrate off.
	 */
	private int brightness = 63;
	/**
	 * Index into ConstantData.values, set from saved data or a standby result and written only by
	 * Save.
	 */
	private int standbyindex = 0;
	private boolean mute = false;
	private boolean vibrate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_mode_setting_list);

		tf = Util.getApplicationFont(Dwmn_Mode_Setting_List.this);

		// The same default store that Task_Service reads, so the keys here are shared with it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.Mode));

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// The Mode tab is highlighted and gets no listener, so tapping it keeps this screen open.
		llMode.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);

		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Mode_Setting_List.this,
						MainActivity.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Charge.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Details.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llTask_Killer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Task_Killer.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		TextView txtBatteryn = (TextView) findViewById(R.id.txtBatteryn);
		txtBatteryn.setTypeface(tf);
		TextView txtCharge = (TextView) findViewById(R.id.txtCharge);
		txtCharge.setTypeface(tf);
		TextView txtMode = (TextView) findViewById(R.id.txtMode);
		txtMode.setTypeface(tf);
		TextView txtbatttery_Details = (TextView) findViewById(R.id.txtbatttery_Details);
		txtbatttery_Details.setTypeface(tf);
		TextView txtTask_Killer = (TextView) findViewById(R.id.txtTask_Killer);
		txtTask_Killer.setTypeface(tf);

		TextView txtsuper_power = (TextView) findViewById(R.id.txtsuper_power);
		txtsuper_power.setTypeface(tf);
		TextView txtsleep = (TextView) findViewById(R.id.txtsleep);
		txtsleep.setTypeface(tf);
		TextView txtadvanced = (TextView) findViewById(R.id.txtadvanced);
		txtadvanced.setTypeface(tf);
		TextView txtbrightness = (TextView) findViewById(R.id.txtbrightness);
		txtbrightness.setTypeface(tf);
		TextView txtstandby_time = (TextView) findViewById(R.id.txtstandby_time);
		txtstandby_time.setTypeface(tf);
		TextView txtmute = (TextView) findViewById(R.id.txtmute);
		txtmute.setTypeface(tf);
		TextView txtvibrate = (TextView) findViewById(R.id.txtvibrate);
		txtvibrate.setTypeface(tf);

		llsuper_power = (LinearLayout) findViewById(R.id.llsuper_power);
		llsleep = (LinearLayout) findViewById(R.id.llsleep);
		llstandby_time = (LinearLayout) findViewById(R.id.llstandby_time);
		llmute = (LinearLayout) findViewById(R.id.llmute);
		llvibrate_mode = (LinearLayout) findViewById(R.id.llvibrate_mode);

		imgsuper_power_tick = (ImageView) findViewById(R.id.imgsuper_power_tick);
		imgsleep_tick = (ImageView) findViewById(R.id.imgsleep_tick);
		imgadvanced_tick = (ImageView) findViewById(R.id.imgadvanced_tick);
		imgmute = (ImageView) findViewById(R.id.imgmute);
		imgvibrate = (ImageView) findViewById(R.id.imgvibrate);

		seekbrightness = (SeekBar) findViewById(R.id.seekbrightness);
		txtstandby_value = (TextView) findViewById(R.id.txtstandby_value);
		txtstandby_value.setTypeface(tf);
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setTypeface(tf);

		// Same default as MainActivity: super power saving when nothing is stored.
		mode_tick(preferences.getInt("mode", 1));

		// The advanced settings keep their defaults until they have been saved once.
		String stradMode_data = preferences.getString("adMode_data", "");
		if (!stradMode_data.equalsIgnoreCase("")) {
			// Gson fills the four fields by name, and the values lookup below expects the saved
			// index to lie in 0..5.
			Advance_Mode_data get_text_data = new Gson().fromJson(stradMode_data, Advance_Mode_data.class);
			brightness = get_text_data.getBrightness();
			standbyindex = get_text_data.getStandbytime();
			mute = get_text_data.isMute();
			vibrate = get_text_data.isVibrate();
			Log.e("adMode_data", stradMode_data);
		}
		// The views are filled after loading, so they show either the saved values or the field
		// defaults.
		seekbrightness.setProgress(brightness);
		txtstandby_value.setText(ConstantData.values[standbyindex]);
		imgmute.setImageResource(mute ? R.drawable.tick_on : R.drawable.tick_off);
		imgvibrate.setImageResource(vibrate ? R.drawable.tick_on : R.drawable.tick_off);

		// Those screens apply their mode themselves and report OK or Cancel in the result flags.
		llsuper_power.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent super_power_Intent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Super_Power_Saving_Mode.class);
				startActivityForResult(super_power_Intent, REQUEST_SUPER_POWER_SAVING);
			}
		});

		llsleep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent sleep_Intent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Sleep_Mode.class);
				startActivityForResult(sleep_Intent, REQUEST_SLEEP_MODE);
			}
		});

		llstandby_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent standby_Intent = new Intent(Dwmn_Mode_Setting_List.this,
						Dwmn_Stand_By_Time.class);
				// The standby screen returns only a position, which Save later writes into the
				// JSON.
				startActivityForResult(standby_Intent, REQUEST_STANDBY_TIME);
			}
		});

		llmute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the flag and its tick change; nothing is stored until Save.
				mute = !mute;
				imgmute.setImageResource(mute ? R.drawable.tick_on : R.drawable.tick_off);
			}
		});

		llvibrate_mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vibrate = !vibrate;
				imgvibrate.setImageResource(vibrate ? R.drawable.tick_on : R.drawable.tick_off);
			}
		});

		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Advance_Mode_data ad_data = new Advance_Mode_data();
				// Brightness is taken from the slider at save time, the other three values from
				// the fields.
				ad_data.setBrightness(seekbrightness.getProgress());
				ad_data.setStandbytime(standbyindex);
				ad_data.setMute(mute);
				ad_data.setVibrate(vibrate);
				String stradMode_data = new Gson().toJson(ad_data);
				Log.e("adMode_data", stradMode_data);
				editor.putString("adMode_data", stradMode_data);
				editor.commit();
				// The JSON is committed before the mode becomes 3, so whoever sees mode 3 also
				// finds its settings.
				store_mode(3);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back on those screens gives RESULT_CANCELED without data: nothing changes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SUPER_POWER_SAVING) {
			// A flag of 1 stands for OK here; any other value leaves the stored mode unchanged.
			if (data.getFlags() == 1) {
				store_mode(1);
			}
		} else if (requestCode == REQUEST_SLEEP_MODE) {
			if (data.getFlags() == 1) {
				store_mode(2);
			}
		} else if (requestCode == REQUEST_STANDBY_TIME) {
			// The picked position is kept on screen and stored with the next save.
			standbyindex = data.getFlags();
			Log.e("standbyindex", standbyindex + "");
			// Example: flags 4 shows "10 minutes".
			txtstandby_value.setText(ConstantData.values[standbyindex]);
		}
	}

	/**
	 * Commits the mode number first and then redraws the ticks.
	 */
	private void store_mode(int mode) {
		Log.e("mode", mode + "");
		editor.putInt("mode", mode);
		editor.commit();
		mode_tick(mode);
	}

	/**
	 * Exactly one tick turns on for 1, 2 or 3; any other number turns all three off.
	 */
	private void mode_tick(int mode) {
		imgsuper_power_tick.setImageResource(mode == 1 ? R.drawable.tick_on : R.drawable.tick_off);
		imgsleep_tick.setImageResource(mode == 2 ? R.drawable.tick_on : R.drawable.tick_off);
		imgadvanced_tick.setImageResource(mode == 3 ? R.drawable.tick_on : R.drawable.tick_off);
	}
}
