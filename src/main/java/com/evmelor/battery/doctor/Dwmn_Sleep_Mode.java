/*
 * Asks the user to confirm a sleep mode and applies a fixed set of power-saving changes on OK.
 * Those changes are: silent ringer, a dimmed window with system brightness set to 25, mobile data
 * off, airplane mode on below API 17, Wi-Fi off, Bluetooth off, and a 15-second screen timeout.
 * The stored "devicesize_flag" decides both which rows are hidden and whether the mobile-data step
 * runs. Both buttons return the launching intent with RESULT_OK. OK sets the intent's flags to 1
 * and Cancel sets them to 0.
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

public class Dwmn_Sleep_Mode extends Activity {

	private Button btnsleepmodeok, btnsleepmodecancel;

	private Intent intdata;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Read from preferences with a default of 0. A value of 3 or more hides the mobile data,
	 * vibrate and phone rows and skips the mobile-data step.
	 */
	private int devicesize_flag = 0;
	private Typeface tf;
	private AudioManager mgr;
	protected BluetoothAdapter mBluetoothAdapter;
	protected WifiManager wifiManager;
	private LinearLayout llmobile_data ,llflight_mode,llvibrate,llphone_on;
	private boolean flightmode_enable;
	/**
	 * Holds the system brightness read just before dimming, or 0 when that setting is missing.
	 */
	private int curBrightnessValue;
	private Window window;
	private WindowManager.LayoutParams lp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		tf = Util.getApplicationFont(Dwmn_Sleep_Mode.this);
		// The intent that started this activity, reused as the result intent. Its flags carry the
		// OK/Cancel outcome.
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(Dwmn_Sleep_Mode.this);
		editor = preferences.edit();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
		btnsleepmodeok.setTypeface(tf);
		btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
		btnsleepmodecancel.setTypeface(tf);
		
		llmobile_data=(LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode=(LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate=(LinearLayout) findViewById(R.id.llvibrate);
		llphone_on=(LinearLayout) findViewById(R.id.llphone_on);
		TextView lblflightmode = (TextView) findViewById(R.id.lblflightmode);
		lblflightmode.setTypeface(tf);
		
		TextView lblmute = (TextView) findViewById(R.id.lblmute);
		lblmute.setTypeface(tf);
		
		TextView lblphone = (TextView) findViewById(R.id.lblphone);
		lblphone.setTypeface(tf);
		
		TextView lblvibration = (TextView) findViewById(R.id.lblvibration);
		lblvibration.setTypeface(tf);
		
		TextView lblwifi = (TextView) findViewById(R.id.lblwifi);
		lblwifi.setTypeface(tf);
		
		TextView lblbluetooth = (TextView) findViewById(R.id.lblbluetooth);
		lblbluetooth.setTypeface(tf);
		
		TextView lblmobile_netwrk = (TextView) findViewById(R.id.lblmobile_netwrk);
		lblmobile_netwrk.setTypeface(tf);
		
		TextView lblbrightness = (TextView) findViewById(R.id.lblbrightness);
		lblbrightness.setTypeface(tf);
		
		TextView lblstandbytime = (TextView) findViewById(R.id.lblstandby_time);
		lblstandbytime.setTypeface(tf);
		mgr = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
		window = this.getWindow();
		// The window's attributes are fetched once here. The OK handler changes screenBrightness
		// and reapplies them with setAttributes.
		lp = window.getAttributes();

		// On API 17 (JELLY_BEAN_MR1) and above, the flight mode row is hidden in both branches.
		// This matches the OK handler, which touches airplane mode only below that level.
		if (devicesize_flag >= 3) {
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}
		btnsleepmodeok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The ringer goes silent before the brightness try block, so it is applied even if
				// the brightness setting cannot be read.
				mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					
					try {
						// getInt without a default throws SettingNotFoundException when the
						// setting is absent. In that case the window dimming and the system write
						// after it are skipped, and only the toast is shown.
						curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
						// 0.1F dims only this window, because WindowManager brightness is a 0 to 1
						// fraction. The system-wide value written next is on the integer settings
						// scale of 0 to 255, where 25 is about a tenth.
						lp.screenBrightness = 0.1F;
						window.setAttributes(lp);
						int sysBackLightValue = 25;
						Log.e("SysBackLightValue", "" + sysBackLightValue);
						Util.writeSettings(Dwmn_Sleep_Mode.this, Settings.System.SCREEN_BRIGHTNESS, sysBackLightValue);
						
					} catch (Settings.SettingNotFoundException e) {
						Log.e("SettingNotFoundException", e.toString());
						curBrightnessValue = 0;
						Toast.makeText(Dwmn_Sleep_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
					}
					// The mobile-data step runs only for devicesize_flag below 3, matching the row
					// hidden in onCreate. Any exception is logged and the remaining steps still
					// run.
					if (devicesize_flag < 3) {
						try {
							boolean mobiledata_status = ConstantData.mobiledata_enable_disable(Dwmn_Sleep_Mode.this);
							if (mobiledata_status) {
								ConstantData.turnOnDataConnection(false, Dwmn_Sleep_Mode.this);
							}
						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
							// The airplane-mode block here is the same as the one in the else
							// branch, so only the mobile-data step depends on devicesize_flag.
							if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
								try {
									// A default of 0 makes a missing setting count as airplane
									// mode off.
									flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
									Log.e("flightmode_enable", "" + flightmode_enable);
									if (!flightmode_enable) {
										if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
											// This runs only when flightmode_enable is false, so
											// the ternary writes 1 and the broadcast's "state"
											// extra is true.
											Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, !flightmode_enable ? 1 : 0);
											Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
											intent.putExtra("state", !flightmode_enable);
											sendBroadcast(intent);
										}
									}
								} catch (Exception e) {
									Log.e("flightmode_enable", e.toString());
								}
							}
						
					} else {

							// Same airplane-mode step, for devicesize_flag of 3 or more.
							if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
								try {
									flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
									Log.e("flightmode_enable", "" + flightmode_enable);
									if (!flightmode_enable) {
										if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
											Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, !flightmode_enable ? 1 : 0);
											Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
											intent.putExtra("state", !flightmode_enable);
											sendBroadcast(intent);
										}
									}
								} catch (Exception e) {
									Log.e("flightmode_enable", e.toString());
								}
							}						
					}
					wifiManager = (WifiManager) Dwmn_Sleep_Mode.this.getSystemService(Context.WIFI_SERVICE);
					// Wi-Fi is switched off only if it is currently on.
					if (wifiManager.isWifiEnabled())
						wifiManager.setWifiEnabled(false);
					try {
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (mBluetoothAdapter != null) {
							// Bluetooth is disabled only from STATE_ON. Off and transitional
							// states are left as they are. A null adapter or any exception skips
							// this step without stopping the timeout write or finish.
							if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
								mBluetoothAdapter.disable();
							} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

							} else {

								mBluetoothAdapter.getState();
							}
						}
					} catch (Exception e) {
					}
				
				// Screen off timeout
                int newTimeoutTime=15000;

                // Reading the timeout before and after the write serves only the log output. If
                // the first read throws, the write of 15000 ms (15 s) is skipped.
                int screenTimeoutMillis;
                try {
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("newTimeoutTime",""+newTimeoutTime);
                    Log.e("screenTimeoutMillis",""+screenTimeoutMillis);
                    Util.writeSettings(Dwmn_Sleep_Mode.this, Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("screenTimeoutMillis",""+screenTimeoutMillis);
				} catch (Settings.SettingNotFoundException e) {
					Log.e("screenTimeoutMillis SettingNotFoundException ", e.toString());
                }
				
				// setFlags replaces every flag on the intent with 1, which marks that sleep mode
				// was applied.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});
		
		btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel also returns RESULT_OK, so only the flags value of 0 tells it apart from
				// OK.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});
	}
}
