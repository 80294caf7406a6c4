/*
 * Shows a confirmation screen for a super power-saving mode and, when confirmed, applies a fixed
 * set of device changes in one pass before returning to the caller. onCreate loads the layout,
 * applies the app font, and hides option rows based on a stored device-size flag and the API
 * level. The OK handler lowers brightness, then, depending on that flag, sets the ringer to
 * vibrate, turns off mobile data and clears airplane mode. It then turns off Wi-Fi and Bluetooth
 * and shortens the screen timeout. Both buttons finish the activity with RESULT_OK and tell the
 * caller which one was pressed through the returned intent's flags.
 */
package com.evmelor.battery.doctor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.util.Util;

public class Dwmn_Super_Power_Saving_Mode extends Activity {
	private Button btnsavingmodeok, btnsavingmodecancel;
	private AudioManager mgr;
	protected BluetoothAdapter mBluetoothAdapter;
	private boolean flightmode_enable;
	private int curBrightnessValue, screenTimeoutMillis, newTimeoutTime;
	private WifiManager wifiManager;
	private WindowManager.LayoutParams lp;
	private Window window;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent intdata;
	private LinearLayout llmobile_data,llphone_on,llvibrate,llflight_mode;
	/**
	 * Read once in onCreate from default preferences, with 0 when absent. Values of 3 or more skip
	 * the ringer, mobile-data and airplane steps in both the layout and the OK handler.
	 */
	private int devicesize_flag;
	 private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_super_saving_mode);
		tf=Util.getApplicationFont(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		 devicesize_flag=preferences.getInt("devicesize_flag", 0);
		intdata = getIntent();
		window = getWindow();
		// The window attributes are kept so the OK handler can change this window's brightness at
		// once, separately from the system setting.
		lp = window.getAttributes();
		TextView txtinfoname=(TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.Super_Power_Saving_Mode));

		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);

		btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
		btnsavingmodeok.setTypeface(tf);
		btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);
		btnsavingmodecancel.setTypeface(tf);
		
		llmobile_data=(LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode=(LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate=(LinearLayout) findViewById(R.id.llvibrate);
		llphone_on=(LinearLayout) findViewById(R.id.llphone_on);
		
		TextView lblphone =(TextView) findViewById(R.id.lblphone);
		lblphone.setTypeface(tf);
		TextView lblvibrate =(TextView) findViewById(R.id.lblvibrate);
		lblvibrate.setTypeface(tf);
		TextView lblFlight_Mode =(TextView) findViewById(R.id.lblFlight_Mode);
		lblFlight_Mode.setTypeface(tf);
		TextView lblwifi =(TextView) findViewById(R.id.lblwifi);
		lblwifi.setTypeface(tf);
		TextView lblbluetooth =(TextView) findViewById(R.id.lblbluetooth);
		lblbluetooth.setTypeface(tf);
		TextView lblmobile_netwrk =(TextView) findViewById(R.id.lblmobile_netwrk);
		lblmobile_netwrk.setTypeface(tf);
		TextView lblbrightness =(TextView) findViewById(R.id.lblbrightness);
		lblbrightness.setTypeface(tf);
		TextView lblstandby_time =(TextView) findViewById(R.id.lblstandby_time);
		lblstandby_time.setTypeface(tf);
		
		// Larger devices hide the phone-only options; flight mode cannot be toggled from API 17 on
		if(devicesize_flag>=3){
			// These rows stay hidden here to match the OK handler, which skips the same steps when
			// the flag is 3 or more.
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			llmobile_data.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				llflight_mode.setVisibility(View.GONE);
			}
		}else{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
				llflight_mode.setVisibility(View.GONE);
			}
		}
		
		btnsavingmodeok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// The current system brightness is read first, so a missing setting lands in
					// the catch and neither brightness change is made.
					curBrightnessValue = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
					// A window brightness of 0.25 takes effect on this screen straight away, while
					// the system value below applies to the device as a whole.
					lp.screenBrightness = 1 / 4f;
					window.setAttributes(lp);

					// The 0.25 fraction is mapped onto the 0–255 system scale: 0.25 × 255 = 63.75,
					// truncated to 63.
					int Systembacklightvalue = (int) (1 / 4f * 255);
					Log.e("SysBackLightValue", "" + Systembacklightvalue);
					Util.writeSettings(
							Dwmn_Super_Power_Saving_Mode.this,
							Settings.System.SCREEN_BRIGHTNESS,
							Systembacklightvalue);

				} catch (Settings.SettingNotFoundException e) {
					Log.e("SettingNotFoundException", e.toString());
					// On a missing setting the saved brightness becomes 0 and the user sees a
					// toast, but the remaining steps still run.
					curBrightnessValue = 0;
					Toast.makeText(
							Dwmn_Super_Power_Saving_Mode.this,
							Dwmn_Super_Power_Saving_Mode.this.getResources()
									.getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}
				if(devicesize_flag<3){
				try {
					// Any failure to change the ringer mode is swallowed, so the mobile-data step
					// still runs.
					mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} catch (Exception e) {
				}
				try {
					// Data is switched off only when the helper returns true, and a thrown
					// exception is logged without stopping the later steps.
					if (ConstantData.mobiledata_enable_disable(Dwmn_Super_Power_Saving_Mode.this)) {
						ConstantData.turnOnDataConnection(false,Dwmn_Super_Power_Saving_Mode.this);
					}
				} catch (Exception e) {
					Log.e("mobiledata", e.toString());
				}
				
				 if (Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN_MR1){
				try {
					// Airplane mode is read with a default of 0. When it is on (1), the setting is
					// written as 0 and ACTION_AIRPLANE_MODE_CHANGED is broadcast with state false,
					// so this step turns airplane mode off.
					flightmode_enable = Settings.System.getInt(
							getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					Log.e("flightmode_enable", "" + flightmode_enable);
					if (flightmode_enable) {
						Settings.System.putInt(getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								flightmode_enable ? 0 : 1);
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {
					Log.e("flightmode_enable", e.toString());
				}

			 }
				} else {
					 // Same airplane-mode step as the smaller-device branch. It also runs only
					 // below API 17, so on API 17 and later neither branch touches airplane mode.
					 if (Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN_MR1){
					try {
						flightmode_enable = Settings.System.getInt(
								getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON, 0) == 1;
						Log.e("flightmode_enable", "" + flightmode_enable);
						if (flightmode_enable) {
							Settings.System.putInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
							Intent intent = new Intent(
									Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !flightmode_enable);
							sendBroadcast(intent);
							Log.e("if", "if");
						}
					} catch (Exception e) {
						Log.e("flightmode_enable", e.toString());
					}
				 }
				}
				wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				
				// Wi-Fi is disabled only when it is currently enabled.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
				try {
					// getDefaultAdapter returns null on devices without Bluetooth, and only an
					// adapter in STATE_ON is disabled.
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null) {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
						} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
						} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						}
					}
				} catch (Exception e) {
				}
				// The new screen-off timeout is 30 × 1000 = 30000 ms, or 30 seconds.
				newTimeoutTime = 30 * 1000;
				try {
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", "" + newTimeoutTime);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
					Util.writeSettings(
							Dwmn_Super_Power_Saving_Mode.this,
							Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					// The timeout is read again after the write so the log shows the value
					// actually stored.
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
				} catch (Settings.SettingNotFoundException e) {
					Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());
				}
				// Flag 1 marks that the power-saving steps were applied. Both buttons return
				// RESULT_OK, so this flag is the only way the caller can tell OK from cancel.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});

		btnsavingmodecancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flag 0 marks a cancel, and no settings are changed on this path.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}
}
