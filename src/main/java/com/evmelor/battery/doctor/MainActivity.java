/*
 * Runs the main battery screen. It draws the charge as a bar whose width follows level over scale.
 * It shows a panel of quick toggles for Wi-Fi, Bluetooth, GPS, airplane mode, mobile data, sound,
 * screen timeout and brightness, and it links to the other tab screens. onCreate builds the views,
 * preference flags, label tables and tab listeners, then asks for device-admin rights. onResume
 * re-reads the stored power mode and registers four broadcast receivers. The battery receiver
 * stores each reading in the shared ConstantData.btInfo_Data, and every receiver then redraws the
 * bar through baterrylevel and the panel through layout_view_display; onDestroy unregisters them
 * and flips the preference flags.
 */
package com.evmelor.battery.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.battery.doctor.data.Advance_Mode_data;
import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.util.Util;
import com.evmelor.battery.doctor.viewpagerdemo.PageIndicator;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class MainActivity extends FragmentActivity {

	/**
	 * Request code for the device-admin prompt. onActivityResult compares against it to know that
	 * a result belongs to that prompt and not to the settings screens started with codes 0 and 1.
	 */
	public static final int DEVICE_ADMIN_REQUEST = 9;
	private LinearLayout llmain, ll_optionview, llTask_Killer, llbatttery_Details, llBattery, llCharge, llMode;
	int memClass, cacheSize, width, height, devicesize_flag;
	/**
	 * Static and public, and reassigned on both onCreate and onResume, so it holds the
	 * connectivity service of the most recent instance of this screen.
	 */
	public static ConnectivityManager connMgr;
	Typeface tf;
	public NotificationManager notificationMgr;
	private LinearLayout llwifi, llbluetooth, llgps, llData, llSound, llTimeout, llbetteryimage, llbrightness,
			llFlightmode;
	private FrameLayout llfillrect;
	private LruCache<String, Bitmap> bitmapCache;
	private WifiManager wifiManager;
	private String technology, struserid;
	private BroadcastReceiver batteryInfoReceiver;
	private BatteryFlightModeReceiver flightmodereceiver;
	private BatteryGPSModeReceiver gpsmodereceiver;
	private WindowManager.LayoutParams lp;
	private Intent intentBatteryUsage;
	private LocationManager service;
	/**
	 * These flags hold the last state read from the system. gps_enabled and flightmode_enable are
	 * refreshed on each panel rebuild and each click. isMuteindex and isVibrateindex come only
	 * from the stored custom-mode JSON.
	 */
	private boolean gps_enabled = false, present, flightmode_enable, isMuteindex, isVibrateindex;
	/**
	 * brighnessvalue is the brightness step the next click will apply, minus one; 0 after the top
	 * step makes the next click wrap to step 1. curBrightnessValue starts at 25 and falls back to
	 * 25 when the system setting is missing. modeprefdata holds the stored power mode, 1 to 3.
	 */
	private int brighnessvalue = 0, curBrightnessValue = 25, health, scale, voltage,
			temperature, status, level = 0, plugged, APP_ID = 143, currentPercent = 0, sound_mode, setTimeout = 0,
			standbyindex = 0, brighness = 63, modeprefdata;
	private BluetoothAdapter mBluetoothAdapter;
	private BatteryBluetoothReceiver bluetoothreceiver;
	/**
	 * modebooleanflag mirrors the persisted "modeflag" preference as read on create or resume, and
	 * mobiledata is re-read from ConstantData before every data toggle.
	 */
	private boolean mobiledata = false,modebooleanflag;
	private NotificationManager mManager;
	private AudioManager audio_mngr;
	private Animation slide_in_left;
	private TextView txtwifi, txtbluetoothoption, txtgpsoption, txtFlightmodeoption, txtData, txtSound, txtTimeout,
			txtbattery_text, txtmode, txtoptimize, txtbrightnessoption;
	private Window window;
	/**
	 * paramswidhtvaleu is the fill bar's full width from its layout params, captured once in
	 * onCreate. baterrylevel scales from this fixed width and not from the current width, which it
	 * overwrites, so repeated redraws do not shrink the bar step by step.
	 */
	private int icon_small,paramswidhtvaleu,ad_counter=1;
	private Document doc;
	private String responString=null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * In-memory on/off state of the mode button. It is seeded from "modeflag" on create and resume
	 * and flipped on each click together with the stored preference.
	 */
	private boolean flagmodeon;
	private PageIndicator mIndicator;
	private Advance_Mode_data get_text_data;
	private String stradMode_data;

	
	private ImageView imgbtnwifi, imgbtnbluetooth, imgbtnData, imgbtnSound, imgbtnTimeout, imgbtngps, imgbtnFlightmode,
			imgbtnbrightness;

	private ImageButton imgbtnaboutus,imgbtnmodeon, imgbtnmodesetting;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Wraps standard output in a new writer and flushes it, ignoring any IOException. The same
		// step opens most methods, listeners and receivers below.
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {

		}
		setContentView(R.layout.activity_main);
		tf = Util.getApplicationFont(MainActivity.this);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.app_name));

		// connecting_plug is set true here and false in onDestroy, so the stored value tells other
		// code whether this screen is alive.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		editor.putBoolean("connecting_plug", true);
		editor.commit();
		
		llmain = (LinearLayout) findViewById(R.id.llmain);
		slide_in_left = AnimationUtils.loadAnimation(MainActivity.this,R.anim.slide_in_left);
		llmain.startAnimation(slide_in_left);

		ActivityManager am = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
		memClass = am.getMemoryClass();
		// The memory class is given in megabytes, so this is one tenth of the per-app heap in
		// bytes. For example, a class of 64 gives 1048576 * 64 / 10 = 6710886 bytes.
		cacheSize = 1048576 * memClass / 10;

		// sizeOf counts each bitmap as height times bytes per row. This is its pixel memory in
		// bytes, the same unit as cacheSize, so eviction starts once the stored bitmaps pass that
		// byte budget.
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getHeight() * bitmap.getRowBytes();
			}

		};

		// Width and height are raw pixels of the default display. They are copied into
		// ConstantData, and layout_for_options hides the toggle labels when the stored width is
		// 480 or less.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated

		ConstantData.screenwidth = width;
		ConstantData.screenheight = height;
		Log.e("MainActivity width", width + "");
		Log.e("MainActivity height", height + "");
		Log.e("Build.VERSION.SDK_INT", android.os.Build.VERSION.SDK_INT + "");
		devicesize_flag = isTablet(MainActivity.this);
		ConstantData.devicesize_flag = devicesize_flag;
		editor.putInt("devicesize_flag", devicesize_flag);
		editor.commit();
		
		// Launch counter: the stored value, or 0 when absent, is raised by one, committed and then
		// read back. For example, a stored 4 becomes 5.
		ad_counter  = preferences.getInt("ad_counter", 0);
		devicesize_flag  =preferences.getInt("devicesize_flag", 0);
		
		ad_counter= ad_counter + 1;
		editor.putInt("ad_counter", ad_counter );
		editor.commit();
		ad_counter  = preferences.getInt("ad_counter", 0);
		
		service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		audio_mngr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		txtmode = (TextView) findViewById(R.id.txtmode);
		txtmode.setTypeface(tf);
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtbattery_text.setTypeface(tf);
		txtoptimize = (TextView) findViewById(R.id.txtoptimize);
		txtoptimize.setTypeface(tf);		
		// Only an xlarge screen, flag 4, gets the extra-large mode label.
		if(ConstantData.devicesize_flag>3){
			txtmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
		}
		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);

		llbetteryimage = (LinearLayout) findViewById(R.id.llbetteryimage);
		// Read before any call to baterrylevel changes the bar's width, so this is the width for a
		// full battery.
		paramswidhtvaleu = llfillrect.getLayoutParams().width;
		
		// Opens the optimise screen each time the label is tapped.
		txtoptimize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showpopupintent=new Intent(MainActivity.this, Dwmn_Optimize_screen.class);
				startActivity(showpopupintent);
			}
		});

			
		// intentBatteryUsage is still null at this point; it is built in onResume, and this
		// listener is replaced there before any tap can reach it. The catch turns a missing
		// power-usage screen into a toast.
		llbetteryimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(intentBatteryUsage);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
				}
			}
		});

		notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		ll_optionview = (LinearLayout) findViewById(R.id.ll_optionview);

		/*for mode setting*/
		editor.putBoolean("startflag", false);
		editor.commit();
		
		// Mode 1 is the default when nothing is stored. A stored value outside 1 to 3 leaves the
		// label as the layout defines it.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag  =  preferences.getBoolean("modeflag", false);
		flagmodeon = modebooleanflag;
		if(modeprefdata==1){
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if(modeprefdata==2){
			txtmode.setText(R.string.Sleep_Mode);
		}
		
		if(modeprefdata==3)
		 {
			 txtmode.setText(R.string.Advanced_Customized_Mode);
	     }
		
		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgSettings);
		imgbtnmodesetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentmodesetting = new Intent(MainActivity.this, Dwmn_Setting.class);
				startActivity(intentmodesetting);
			}
		});
		
       // The button icon follows the persisted flag, so after a restart it shows whether the mode
       // was left on.
       if(modebooleanflag){
    	   
    	   imgbtnmodeon.setImageResource(R.drawable.on_btn);
       }
       else{
           imgbtnmodeon.setImageResource(R.drawable.off_btn);
       }

		// Toggles the stored mode on or off. Turning it off calls ConstantData.off. Turning it on
		// applies the action for modeprefdata: 1 is super power saving, 2 is sleep, and 3 is the
		// custom mode. Afterwards the panel is rebuilt so its icons show the changed settings.
		// onResume installs a near-identical listener after this one, and that one is in effect
		// for clicks.
		imgbtnmodeon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				// The size flag is re-read from preferences here, the value committed earlier in
				// onCreate.
				devicesize_flag=preferences.getInt("devicesize_flag", 0);
				if(flagmodeon){
					imgbtnmodeon.setImageResource(R.drawable.off_btn);
					flagmodeon=false;
					editor.putBoolean("modeflag", false);
					editor.commit();
					ConstantData.off(MainActivity.this,devicesize_flag);
					
				}
				else
				{
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setImageResource(R.drawable.on_btn);
					flagmodeon=true;
					if(modeprefdata==1){
						ConstantData.super_Powersaving(MainActivity.this,devicesize_flag);
					}
				
					if(modeprefdata==2){
						ConstantData.sleep_mode(MainActivity.this,devicesize_flag);
					}
			
					if(modeprefdata==3)
					{
						// The custom mode is stored as a JSON string that Gson turns into
						// Advance_Mode_data. When nothing is stored the default is an empty
						// string, and then no custom settings are applied, although modeflag is
						// already saved as on.
						stradMode_data = preferences.getString("adMode_data", "");
						Gson gson = new Gson();
						
			    		 get_text_data = new Advance_Mode_data();
			    		
			    		if(!stradMode_data.equalsIgnoreCase("")){
			    			get_text_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
			    			 brighness = get_text_data.getBrightness();
			    			 standbyindex = get_text_data.getStandbytime();
			    			 isMuteindex = get_text_data.isMute();
			    			 isVibrateindex = get_text_data.isVibrate();
			    			 Log.e("standbyindex",standbyindex+"");
			    			 Log.e("brighness",brighness+""); 
			    			 ConstantData.customize_mode(MainActivity.this,isMuteindex,isVibrateindex,brighness,standbyindex,devicesize_flag);
			    			 }
			    		
			    	}
				}
				
				
				layout_view_display();
			}
			
		});	

		
		// Battery health, status and plug codes are keyed by their integer value written as a
		// string. put replaces an existing key, so running onCreate again refills the tables
		// without duplicates.
		ConstantData.bat_health_hashTable.put("0", "Unknown");
		ConstantData.bat_health_hashTable.put("1", "Unknown");
		ConstantData.bat_health_hashTable.put("2", "Good");
		ConstantData.bat_health_hashTable.put("3", "Over Heat");
		ConstantData.bat_health_hashTable.put("4", "Dead");
		ConstantData.bat_health_hashTable.put("5", "Over Voltage");
		ConstantData.bat_health_hashTable.put("6", "Unspecified Failure");
		ConstantData.bat_health_hashTable.put("7", "Cold");

		ConstantData.bat_status_hashTable.put("0", "Unknown");
		ConstantData.bat_status_hashTable.put("1", "Unknown");
		ConstantData.bat_status_hashTable.put("2", "Charging");
		ConstantData.bat_status_hashTable.put("3", "Discharging");
		ConstantData.bat_status_hashTable.put("4", "Not Charging");
		ConstantData.bat_status_hashTable.put("5", "Full");

		ConstantData.bat_plugged_hashTable.put("0", "Unknown");
		ConstantData.bat_plugged_hashTable.put("1", "AC");
		ConstantData.bat_plugged_hashTable.put("2", "USB");
		ConstantData.bat_plugged_hashTable.put("3", "Unknown");
		ConstantData.bat_plugged_hashTable.put("4", "Wireless");

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout)findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		// The Battery tab gets the pressed background because it is this screen; the other four
		// tabs get the plain one.
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		// Each tab opens its screen with overridePendingTransition(0, 0), so switching tabs shows
		// no animation.
		llCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCharging = new Intent(MainActivity.this,
						Dwmn_Charge.class);
				startActivity(intentCharging);
				overridePendingTransition(0,0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				Intent intentbatttery_Details = new Intent(
						MainActivity.this,
						Dwmn_Details.class);
				startActivity(intentbatttery_Details);
				overridePendingTransition(0,0);
			}
		});
		
		llTask_Killer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentTask_Killer = new Intent(MainActivity.this,
						Dwmn_Task_Killer.class);
				startActivity(intentTask_Killer);
				overridePendingTransition(0,0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentModeSetting = new Intent(MainActivity.this,
						Dwmn_Mode_Setting_List.class);
				startActivity(intentModeSetting);
				overridePendingTransition(0,0);
			}
		});

		TextView txtBatteryn, txtCharge, txtMode, txtbatttery_Details, txtTask_Killer;
		txtBatteryn = (TextView) findViewById(R.id.txtBatteryn);
		txtBatteryn.setTypeface(tf);

		txtCharge = (TextView) findViewById(R.id.txtCharge);
		txtCharge.setTypeface(tf);

		txtMode = (TextView) findViewById(R.id.txtMode);
		txtMode.setTypeface(tf);

		txtbatttery_Details = (TextView) findViewById(R.id.txtbatttery_Details);
		txtbatttery_Details.setTypeface(tf);

		txtTask_Killer = (TextView) findViewById(R.id.txtTask_Killer);
		txtTask_Killer.setTypeface(tf);
		
		
		// Asks for device-admin rights on every create. The result comes back through
		// onActivityResult with DEVICE_ADMIN_REQUEST.
		registerDeviceAdmin(this, DEVICE_ADMIN_REQUEST);
	
		

	}
	/**
	 * Builds the system's add-device-admin request for the Dwmn_Device.Policy component and starts
	 * it for a result with the given request code. It is static so any activity can raise the same
	 * prompt.
	 */
	public static void registerDeviceAdmin(Activity activity, int request) {
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		ComponentName componentName = new ComponentName(activity,Dwmn_Device.Policy.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
		activity.startActivityForResult(intent, request);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		// Views, preferences and services are looked up again on every resume. The toggle panel
		// and the mode button then act on the current instances.
		ll_optionview = (LinearLayout) findViewById(R.id.ll_optionview);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Replaces the onCreate listener with the same behaviour. The tap still catches
		// ActivityNotFoundException, so a missing power-usage screen shows a toast and not a
		// crash.
		llbetteryimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(intentBatteryUsage);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Redraws the bar at once from the last stored reading, before the battery receiver
		// delivers a new one. The check skips the redraw when either stored value is 0, so
		// baterrylevel never divides by a zero scale here.
		if (ConstantData.btInfo_Data.getLevel() != 0 && ConstantData.btInfo_Data.getScale() != 0)
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());

		// The power-usage intent is built on every resume. When no activity resolves it, a toast
		// appears each time the screen resumes, yet the intent is kept for the tap handler.
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		if (getPackageManager().resolveActivity(intentBatteryUsage, 0) == null) {
			Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG).show();
		}
		
		// The mode number and on/off flag are re-read on every resume, so the label and button
		// follow the stored values after returning from other screens.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag  =  preferences.getBoolean("modeflag", false);
		flagmodeon = modebooleanflag;
		if(modeprefdata==1){
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if(modeprefdata==2){
			txtmode.setText(R.string.Sleep_Mode);
		}
		
		if(modeprefdata==3)
		 {
			 txtmode.setText(R.string.Advanced_Customized_Mode);
	     }
		
		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgSettings);
		imgbtnmodesetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentmodesetting = new Intent(MainActivity.this, Dwmn_Setting.class);
				startActivity(intentmodesetting);
			}
		});
		
       if(modebooleanflag){
    	   
    	   imgbtnmodeon.setImageResource(R.drawable.on_btn);
       }
       else{
           imgbtnmodeon.setImageResource(R.drawable.off_btn);
       }

		// This listener replaces the one set in onCreate and is the one that runs on clicks.
		// Unlike that one, it uses the devicesize_flag field as it stands and does not re-read it
		// from preferences.
		imgbtnmodeon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}

				if(flagmodeon){
					imgbtnmodeon.setImageResource(R.drawable.off_btn);
					flagmodeon=false;
					editor.putBoolean("modeflag", false);
					editor.commit();
					ConstantData.off(MainActivity.this,devicesize_flag);
					
				}
				else
				{
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setImageResource(R.drawable.on_btn);
					flagmodeon=true;
					if(modeprefdata==1){
						ConstantData.super_Powersaving(MainActivity.this,devicesize_flag);
					}
				
					if(modeprefdata==2){
						ConstantData.sleep_mode(MainActivity.this,devicesize_flag);
					}
			
					if(modeprefdata==3)
					{
						stradMode_data = preferences.getString("adMode_data", "");
						Gson gson = new Gson();
						
			    		 get_text_data = new Advance_Mode_data();
			    		
			    		if(!stradMode_data.equalsIgnoreCase("")){
			    			get_text_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
			    			 brighness = get_text_data.getBrightness();
			    			 standbyindex = get_text_data.getStandbytime();
			    			 isMuteindex = get_text_data.isMute();
			    			 isVibrateindex = get_text_data.isVibrate();
			    			 Log.e("standbyindex",standbyindex+"");
			    			 Log.e("brighness",brighness+""); 
			    			 ConstantData.customize_mode(MainActivity.this,isMuteindex,isVibrateindex,brighness,standbyindex,devicesize_flag);
			    			 }
			    		
			    	}
				}
				
				
				layout_view_display();
			}
			
		});	
		
		// showing battery info
		try {
			// Any receiver left from an earlier resume is unregistered before a new one is made,
			// so each kind is registered at most once. The exception from unregistering a receiver
			// that is not registered is caught and logged.
			if (batteryInfoReceiver != null) {
				unregisterReceiver(batteryInfoReceiver);
			}
		} catch (Exception e) {
			Log.e("unregisterReceiver Exce", e.toString());
		}
		// Reads every battery extra from the broadcast, stores them in ConstantData.btInfo_Data,
		// and redraws the bar and the toggle panel. Missing integer extras read as 0.
		batteryInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}

				// The Wi-Fi supplicant state is only logged; nothing else on the screen uses it.
				WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
				Log.e("supplicant state: ", "" + myWifiInfo.getSupplicantState());

				health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				Log.e("health", health + "");

				icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
				Log.e("icon_small", icon_small + "");

				plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				Log.e("plugged", plugged + "");

				present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
				Log.e("present", present + "");

				technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				Log.e("technology", technology + "");

				temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				Log.e("temperature", temperature + "");

				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				Log.e("voltage", voltage + "");

				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				Log.e("level", level + "");

				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				Log.e("status", status + "");

				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				Log.e("scale", scale + "");

				// Integer percent, for example level 45 on scale 100 gives 45. A scale of 0 here
				// would throw, because no guard precedes this division.
				currentPercent = (level * 100 / scale);

			// The reading is kept in the shared ConstantData.btInfo_Data. onResume and the GPS,
			// airplane and Bluetooth receivers redraw the bar from it without waiting for a new
			// battery broadcast.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);

			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());

				layout_view_display();

			}
		};

		// The other three receivers are released before being recreated below; any failure, such
		// as one that was never registered, is ignored.
		try {
			if (bluetoothreceiver != null) {
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e) {
		}

		try {
			if (flightmodereceiver != null) {
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (gpsmodereceiver != null) {
				unregisterReceiver(gpsmodereceiver);
			}
		} catch (Exception e) {
		}
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state right away and the bar and panel are drawn without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		bluetoothreceiver = new BatteryBluetoothReceiver();
		registerReceiver(bluetoothreceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

		flightmodereceiver = new BatteryFlightModeReceiver();
		registerReceiver(flightmodereceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		gpsmodereceiver = new BatteryGPSModeReceiver();
		// The action string is the location providers-changed broadcast, sent when GPS or other
		// location providers are switched. It lets the panel refresh after the user returns from
		// location settings.
		registerReceiver(gpsmodereceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}

	/**
	 * Redraws the bar from the stored reading and rebuilds the panel on any location-provider
	 * change, so the GPS icon follows the real setting.
	 */
	public class BatteryGPSModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			OutputStreamWriter out = new OutputStreamWriter(System.out);
			try {
				out.flush();
			} catch (IOException e) {
				
			}
			Log.d("GPSMode", "GPSMode state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * Rebuilds the bar and panel when airplane mode changes, including after the broadcast this
	 * screen sends itself on older platforms.
	 */
	public class BatteryFlightModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			OutputStreamWriter out = new OutputStreamWriter(System.out);
			try {
				out.flush();
			} catch (IOException e) {
				
			}
			Log.d("AirplaneMode", "Service state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * Logs the new adapter state, then rebuilds the bar and panel whatever the state was. The
	 * Bluetooth icon is re-read from the adapter during the rebuild.
	 */
	public class BatteryBluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			OutputStreamWriter out = new OutputStreamWriter(System.out);
			try {
				out.flush();
			} catch (IOException e) {
				
			}
			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
				case BluetoothAdapter.STATE_OFF:
					Log.e("Bluetooth state: ", "STATE_OFF");

					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("Bluetooth state: ", "STATE_TURNING_OFF");

					break;
				case BluetoothAdapter.STATE_ON:
					Log.e("Bluetooth state: ", "STATE_ON");

					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("Bluetooth state: ", "STATE_TURNING_ON");

					break;
				default:
					break;
				}
			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * Throws away the toggle panel and inflates a fresh copy of wifi_options. The new view is
	 * added to the container before layout_for_options runs, because that method finds the toggle
	 * views through the activity's findViewById, which sees only attached views.
	 */
	public void layout_view_display() {
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		ll_optionview.removeAllViews();
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.wifi_options, null);
		ll_optionview.addView(view);
		layout_for_options();
	}

	/**
	 * Returns a size flag and not a boolean. Each test masks screenLayout down to its size bits
	 * before comparing, so the return value is always 1 to 4.
	 */
	public int isTablet(Context context) {

		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		int devicesizeflag = 0;

		Log.e("screenLayout", (context.getResources().getConfiguration().screenLayout) + "");
		Log.e("SCREENLAYOUT_SIZE_MASK", Configuration.SCREENLAYOUT_SIZE_MASK + "");
		// The four size buckets, xlarge, large, normal and small, give flags 4, 3, 2 and 1. Code
		// elsewhere treats a flag above 3 as extra-large text and a flag of 3 or more as the
		// volume-based sound control.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		Log.e("xlarge", xlarge + "");
		boolean large = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		Log.e("large", large + "");
		boolean nrml = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
		Log.e("nrml", nrml + "");
		boolean small = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
		Log.e("small", small + "");
		if (xlarge == true) {
			devicesizeflag = 4;
		} else if (large == true) {
			devicesizeflag = 3;
		} else if (nrml == true) {
			devicesizeflag = 2;
		} else if (small == true) {
			devicesizeflag = 1;
		} else {
			// unknown size, treated as normal
			devicesizeflag = 2;
		}
		return devicesizeflag;
	}

	/**
	 * A cancelled device-admin prompt is raised again at once, so the prompt returns until the
	 * user leaves it some other way than cancelling. Results for other request codes, such as the
	 * settings screens, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DEVICE_ADMIN_REQUEST) {
			if (resultCode == Activity.RESULT_CANCELED) {
				registerDeviceAdmin(this, DEVICE_ADMIN_REQUEST);
			}
		}
	}

  /**
   * Binds the freshly inflated panel. It reads live system settings into icons (timeout, sound,
   * brightness, Bluetooth, Wi-Fi, GPS, airplane mode, mobile data) and attaches one click handler
   * to each toggle. It runs on each panel rebuild, so the listeners are reattached to the new
   * views every time.
   */
  @SuppressLint("NewApi")
	private void layout_for_options() {
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		txtwifi = (TextView) findViewById(R.id.txtwifioption);
		txtwifi.setTypeface(tf);

		txtbluetoothoption = (TextView) findViewById(R.id.txtbluetoothoption);
		txtbluetoothoption.setTypeface(tf);

		txtbrightnessoption = (TextView) findViewById(R.id.txtbrightnessoption);
		txtbrightnessoption.setTypeface(tf);
		
		
		txtgpsoption = (TextView) findViewById(R.id.txtgpsoption);
		txtgpsoption.setTypeface(tf);

		txtFlightmodeoption = (TextView) findViewById(R.id.txtFlightmodeoption);
		txtFlightmodeoption.setTypeface(tf);

		txtData = (TextView) findViewById(R.id.txtData);
		txtData.setTypeface(tf);

		txtSound = (TextView) findViewById(R.id.txtSound);
		txtSound.setTypeface(tf);

		txtTimeout = (TextView) findViewById(R.id.txtTimeout);
		txtTimeout.setTypeface(tf);

		imgbtnwifi = (ImageView) findViewById(R.id.imgbtnwifi);
		imgbtnbluetooth = (ImageView) findViewById(R.id.imgbtnbluetooth);
		imgbtngps = (ImageView) findViewById(R.id.imgbtngps);
		imgbtnFlightmode = (ImageView) findViewById(R.id.imgbtnFlightmode);
		imgbtnbrightness = (ImageView) findViewById(R.id.imgbtnbrightness);
		imgbtnData = (ImageView) findViewById(R.id.imgbtnData);
		imgbtnSound = (ImageView) findViewById(R.id.imgbtnSound);
		imgbtnTimeout = (ImageView) findViewById(R.id.imgbtnTimeout);

		llwifi = (LinearLayout) findViewById(R.id.llwifi);
		llbluetooth = (LinearLayout) findViewById(R.id.llbluetooth);
		llgps = (LinearLayout) findViewById(R.id.llgps);
		llFlightmode = (LinearLayout) findViewById(R.id.llFlightmode);
		llData = (LinearLayout) findViewById(R.id.llData);
		llSound = (LinearLayout) findViewById(R.id.llSound);
		llTimeout = (LinearLayout) findViewById(R.id.llTimeout);
		llbrightness = (LinearLayout) findViewById(R.id.llbrightness);
		// Extra-large screens get larger toggle labels. Smaller screens that are 480 pixels wide
		// or less hide the labels and keep only the icons.
		if(ConstantData.devicesize_flag>3){
		txtwifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtbluetoothoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtbrightnessoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));	
		txtgpsoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtFlightmodeoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		txtTimeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
		}else{
		if(ConstantData.screenwidth<=480){
		txtwifi.setVisibility(LinearLayout.GONE);
		txtbluetoothoption.setVisibility(LinearLayout.GONE);
		txtgpsoption.setVisibility(LinearLayout.GONE);
		txtFlightmodeoption.setVisibility(LinearLayout.GONE);
		txtbrightnessoption.setVisibility(LinearLayout.GONE);
		txtData.setVisibility(LinearLayout.GONE);
		txtSound.setVisibility(LinearLayout.GONE);
		txtTimeout.setVisibility(LinearLayout.GONE);
		}
		}

		// A missing setting reads as 0. It and any timeout not in the six known values show the
		// 15-second icon.
		setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("getTimeout", setTimeout + "");
		if (setTimeout == 15000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		} else if (setTimeout == 30000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
		} else if (setTimeout == 60000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
		} else if (setTimeout == 120000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
		} else if (setTimeout == 600000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
		} else if (setTimeout == 1800000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
		} else {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		}
		// Large and xlarge screens, flag 3 or more, show the music-stream volume; for example,
		// volume 5 falls between 3 and 6 and shows the middle icon. Smaller screens show the
		// ringer mode instead.
		if (devicesize_flag >= 3) {
			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sound_mode <= 0) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
				
			} else if (sound_mode <= 2) {
				imgbtnSound.setImageResource(R.drawable.sound_1_32);
				
			} else if (sound_mode >= 7) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			} else {
				imgbtnSound.setImageResource(R.drawable.sound_2_32);
				
			}

		} else {
			sound_mode = audio_mngr.getRingerMode();
			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnSound.setImageResource(R.drawable.vibrate_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			}
		}

		// The window and its attributes are kept in fields because the brightness click changes
		// lp.screenBrightness and writes it back through window.
		window = getWindow();
		lp = window.getAttributes();

		try {

			// Reads the system brightness on the 0 to 255 scale. When the setting is missing it
			// falls back to 25 and shows a toast.
			curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", curBrightnessValue + "");
		} catch (Settings.SettingNotFoundException e) {
			Log.e("SettingNotFoundExcep", e.getMessage());
			curBrightnessValue = 25;
			Toast.makeText(MainActivity.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT)
					.show();
		}
		// Maps the system value to an icon and to the step the next click starts from. For
		// example, 25 gives step 1 and 191 gives step 4. Values from 64 to 126 skip the exact-127
		// test and also land in step 4, and 0 leaves both the icon and the step unchanged.
		if (curBrightnessValue != 0) {
			if (curBrightnessValue <= 25) {
				brighnessvalue = 1;
				imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
			} else if (curBrightnessValue <= 63) {
				brighnessvalue = 2;
				imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
			} else if (curBrightnessValue == 127) {
				brighnessvalue = 3;
				imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
			} else if (curBrightnessValue <= 191) {
				brighnessvalue = 4;
				imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
			} else if (curBrightnessValue <= 255) {
				brighnessvalue = 0;
				imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);

			}
		}
		// A null adapter means the device has no Bluetooth. Turning-on and turning-off states keep
		// the icon the inflated layout starts with.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(MainActivity.this, "Device does not support Bluetooth", Toast.LENGTH_SHORT).show();
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);

		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
			imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);

		}

		
			// The Wi-Fi manager is taken from the application context and kept in a field for the
			// Wi-Fi click handler.
			wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				imgbtnwifi.setImageResource(R.drawable.wifi_36);
			} else {
				imgbtnwifi.setImageResource(R.drawable.wifi36);
			}
		
		
			service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Log.e("gps_enabled", gps_enabled + "");
			if (gps_enabled) {
				imgbtngps.setImageResource(R.drawable.gps_36);
			} else {
				imgbtngps.setImageResource(R.drawable.gps36);
			}
		
		
		
			// Airplane mode moved from Settings.System to Settings.Global at API 17, so the
			// reading follows the platform level. A missing value reads as off, and any failure
			// shows the not-found toast.
			try {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,0) == 1;
				} else {
					flightmode_enable = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0) == 1;
				}
				if (flightmode_enable) {
					imgbtnFlightmode.setImageResource(R.drawable.flight_36);
				} else {
					imgbtnFlightmode.setImageResource(R.drawable.flight36);
	
				}
				Log.e("flightmode_enable", flightmode_enable + "");
			} catch (Exception e) {
				Toast.makeText(MainActivity.this, getResources().getString(R.string.Setting_Not_Found),Toast.LENGTH_SHORT).show();
			}

		// The mobile-data state comes from ConstantData.mobiledata_enable_disable and is used only
		// to choose the data icon.
		mobiledata = ConstantData.mobiledata_enable_disable(MainActivity.this);
		if (mobiledata) {
			imgbtnData.setImageResource(R.drawable.data_36);
		} else {
			imgbtnData.setImageResource(R.drawable.data36);

		}
		
		llData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				// The current state is re-read before toggling, so the button always inverts the
				// live setting rather than a cached one. The icon changes only when the
				// reflective call succeeds, so it keeps showing the live state.
				mobiledata = ConstantData.mobiledata_enable_disable(MainActivity.this);
				if (mobiledata) {
					if (ConstantData.turnOnDataConnection(false, MainActivity.this))
						imgbtnData.setImageResource(R.drawable.data36);

				} else {
					if (ConstantData.turnOnDataConnection(true, MainActivity.this))
						imgbtnData.setImageResource(R.drawable.data_36);

				}
			}
		});

		// Reads the live timeout and steps to the next one in the cycle 15 s, 30 s, 1 min, 2 min,
		// 10 min, 30 min and back to 15 s. setTimeout is reused to hold the next option index. For
		// example, 60000 ms gives index 3, which setTimeout_screen_off writes as 120000 ms. An
		// unknown value restarts at 15 s.
		llTimeout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout", setTimeout + "");
				if (setTimeout == 15000) {
					setTimeout = 1;
					imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);

				} else if (setTimeout == 30000) {
					setTimeout = 2;
					imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);

				} else if (setTimeout == 60000) {
					setTimeout = 3;
					imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);

				} else if (setTimeout == 120000) {
					setTimeout = 4;

					imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
				} else if (setTimeout == 600000) {
					setTimeout = 5;

					imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
				} else if (setTimeout == 1800000) {
					setTimeout = 0;

					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
				} else {
					setTimeout = 0;
					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);

				}
				setTimeout_screen_off(setTimeout);
			}
		});

		// On large screens each tap steps the music and notification volumes through the cycle 0,
		// 2, 4, 7. For example, a current volume of 1 or 2 becomes 4, and 7 or more becomes 0.
		// Smaller screens step the ringer from normal to silent to vibrate and back to normal, and
		// save the new mode as 0, 1 or 2 under "sound_mode".
		llSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				if (devicesize_flag >= 3) {
					sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.e("sound_mode", sound_mode + "");
					if (sound_mode >= 7) {
						imgbtnSound.setImageResource(R.drawable.silent_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);

					} else if (sound_mode <= 0) {
						imgbtnSound.setImageResource(R.drawable.sound_1_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
					} else if (sound_mode <= 2) {
						imgbtnSound.setImageResource(R.drawable.sound_2_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
					} else if (sound_mode < 7) {
						imgbtnSound.setImageResource(R.drawable.sound_3_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
					}
				} else {
					sound_mode = audio_mngr.getRingerMode();
					if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
						imgbtnSound.setImageResource(R.drawable.silent_32);
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						editor.putInt("sound_mode", 0);
						editor.commit();
					} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
						imgbtnSound.setImageResource(R.drawable.vibrate_32);
						editor.putInt("sound_mode", 1);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
						imgbtnSound.setImageResource(R.drawable.sound_3_32);
						editor.putInt("sound_mode", 2);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});

		// Inverts the current Wi-Fi state and swaps the icon at once. The icon follows the request
		// and not a confirmed change, since Wi-Fi switches asynchronously.
		llwifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}

				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					imgbtnwifi.setImageResource(R.drawable.wifi36);
				} else {
					wifiManager.setWifiEnabled(true);
					imgbtnwifi.setImageResource(R.drawable.wifi_36);
				}
			}
		});

		// The adapter is fetched again on each tap. While it is turning on, a tap does nothing.
		// While it is turning off, a tap turns it back on. Any exception, such as a refused
		// permission, is silently dropped.
		llbluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				try {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter == null) {
						Toast mToast = Toast.makeText(MainActivity.this,
								getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT);

						mToast.show();
					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						mBluetoothAdapter.disable();
						imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);

					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						mBluetoothAdapter.enable();
						imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);

					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
						mBluetoothAdapter.enable();
						imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
					}

				} catch (Exception e) {
				}
			}
		});

		// Apps cannot switch GPS directly, so both branches open the location settings screen;
		// only the request code differs. The providers-changed receiver redraws the icon when the
		// user comes back.
		llgps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				
				
				gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
				
				if (!gps_enabled) {
					Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(callGPSSettingIntent, 1);
				} else {

					Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(callGPSSettingIntent, 0);

				}

			}
		});

		// Before API 17 the app writes the airplane setting itself and sends the
		// airplane-mode-changed broadcast with the new state. From API 17 on, the global setting
		// cannot be written by ordinary apps, so the airplane settings screen is opened. When
		// turning airplane mode on there, a failure to open that screen falls back to the general
		// settings screen.
		llFlightmode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,0) == 1;
				} else {
					flightmode_enable = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0) == 1;
				}
				if (flightmode_enable) {
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
								!flightmode_enable ? 1 : 0);
						imgbtnFlightmode.setImageResource(R.drawable.flight36);
						Intent intentfmode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intentfmode.putExtra("state", !flightmode_enable);
						sendBroadcast(intentfmode);
					} else {
						Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
						startActivityForResult(callGPSSettingIntent, 1);
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
								!flightmode_enable ? 1 : 0);
						imgbtnFlightmode.setImageResource(R.drawable.flight_36);

						Intent intentfmode = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intentfmode.putExtra("state", !flightmode_enable);
						sendBroadcast(intentfmode);
					} else {
						try {
							Intent callGPSSettingIntent = new Intent(
									android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
							startActivityForResult(callGPSSettingIntent, 1);
						} catch (Exception e) {
							try {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_SETTINGS);
								startActivityForResult(callGPSSettingIntent, 1);
							} catch (Exception e1) {
							}
						}
					}
				}
			}
		});

		// Each tap moves to the next of five steps, 0.1, 0.25, 0.5, 0.75 and 1.0, wrapping after
		// the last. The window attribute changes this screen at once, and the system setting gets
		// the step times 255. For example, 0.5 gives 127 and 0.25 gives 63, which the read-back in
		// layout_for_options maps to the same icons.
		llbrightness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OutputStreamWriter out = new OutputStreamWriter(System.out);
				try {
					out.flush();
				} catch (IOException e) {
					
				}
				// brighnessvalue holds the step shown, so adding one selects the next step. Step 5
				// sets it back to 0, and the tap after that gives step 1.
				brighnessvalue = brighnessvalue + 1;
				Log.e("brighnessvalue", brighnessvalue + "");
				float brightness = 0.1f;
				if (brighnessvalue == 1) {
					brightness = 0.1f;
					imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
					lp.screenBrightness = brightness;
				} else if (brighnessvalue == 2) {
					brightness = 0.25f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
				} else if (brighnessvalue == 3) {
					brightness = 0.5f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
				} else if (brighnessvalue == 4) {
					brightness = 0.75f;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
				} else if (brighnessvalue == 5) {
					brighnessvalue = 0;
					brightness = 1;
					lp.screenBrightness = brightness;
					imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
				}
				Log.e("brightness", brightness + "");
				window.setAttributes(lp);
				// The cast truncates, so the steps write 25, 63, 127, 191 and 255. These are
				// exactly the edges the earlier brightness read-back tests against.
				int systemBackLightValue = (int) (brightness * 255);
				Log.e("SysBackLightValue", systemBackLightValue + "");
				Util.writeSettings(MainActivity.this, android.provider.Settings.System.SCREEN_BRIGHTNESS,
						systemBackLightValue);

			}
		});

	}

	/**
	 * Cancels the notification with id APP_ID, 143, through mManager.
	 */
	public void removeServiceNotification() {
		mManager.cancel(APP_ID);
	}

	/**
	 * Sets the fill bar's width to the same share of its full width as level is of scale. For
	 * example, a full width of 200 px at level 45 of 100 gives 200 * 45 / 100 = 90 px. The percent
	 * label is updated only when both values are non-zero; the width step divides by batscale
	 * before that check.
	 */
	private void baterrylevel(int batlevel, int batscale) {
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		Log.e("level", batlevel + "");
		Log.e("scale2", batscale + "");
		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", paramswidhtvaleu + "");
		int batLev = (paramswidhtvaleu * (batlevel)) / (batscale);
		Log.e("batlevel", batLev + "");
		params.width = batLev;
		Log.e("params width", params.width + "");
		llfillrect.setLayoutParams(params);
		if (batlevel != 0 && batscale != 0) {
			currentPercent = (batlevel * 100 / batscale);
			txtbattery_text.setText(currentPercent + "%");
		}

	}

	private void setTimeout_screen_off(int setTimeoutindex) {
		// maps the option index to a screen-off timeout in milliseconds
		int timeoutvalue;
		if (setTimeoutindex == 0) {
			timeoutvalue = 15000;

		} else if (setTimeoutindex == 1) {
			timeoutvalue = 30000;

		} else if (setTimeoutindex == 2) {
			timeoutvalue = 60000;

		} else if (setTimeoutindex == 3) {
			timeoutvalue = 120000;

		} else if (setTimeoutindex == 4) {
			timeoutvalue = 600000;

		} else if (setTimeoutindex == 5) {
			timeoutvalue = 1800000;

		} else {
			timeoutvalue = -1;

		}
		// An index outside 0 to 5 maps to -1, and then nothing is written, so the system timeout
		// stays as it was.
		if (timeoutvalue != -1) {
			Util.writeSettings(MainActivity.this, android.provider.Settings.System.SCREEN_OFF_TIMEOUT, timeoutvalue);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		
		// Reverses the flags set in onCreate: startflag goes back to true and connecting_plug to
		// false.
		editor.putBoolean("startflag", true);
		editor.commit();
		
		editor.putBoolean("connecting_plug", false);
		editor.commit();
		
		// All four receivers are released here. Any that were never registered because onResume
		// did not run, or that were already released, only cause an exception that is ignored.
		try {
			if (batteryInfoReceiver != null) {
				unregisterReceiver(batteryInfoReceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (bluetoothreceiver != null) {
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (flightmodereceiver != null) {
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e) {
		}

		try {
			if (gpsmodereceiver != null) {
				unregisterReceiver(gpsmodereceiver);
			}
		} catch (Exception e) {
		}
		// Both calls only request a garbage collection; the runtime may ignore them.
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			// Runs after super.onDestroy and catches any exception, so a missing root view or a
			// view failure cannot stop the teardown.
			unbindDrawables(findViewById(R.id.llBatterymain));
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Walks the view tree depth first. It clears each background drawable's callback so the
	 * drawable no longer refers to its view. All children are visited before removeAllViews
	 * empties a group, because removing them first would leave the loop nothing to walk.
	 */
	private void unbindDrawables(View view) {
		OutputStreamWriter out = new OutputStreamWriter(System.out);
		try {
			out.flush();
		} catch (IOException e) {
			
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {

		
		super.onBackPressed();
	}


}
