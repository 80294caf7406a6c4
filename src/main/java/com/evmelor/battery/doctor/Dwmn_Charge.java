/*
 * Shows the battery charge screen: a fill bar sized to the charge level, a percent label, the plug
 * type, and three charge stages that change with the percent. Battery data arrives from the sticky
 * ACTION_BATTERY_CHANGED broadcast while the screen is resumed. The receiver stores that data in
 * the shared ConstantData.btInfo_Data and calls baterrylevel, which onResume also calls with the
 * cached values so the screen is filled before the first broadcast arrives. Touching a stage icon
 * opens a short hint popup under it, which a timer closes after two seconds. The header tabs
 * switch to the app's other screens by finishing this one, and onCreate must run first because
 * baterrylevel scales against the width it records.
 */
package com.evmelor.battery.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class Dwmn_Charge extends Activity {

	/**
	 * Schedule that closes the current hint popup; pop_up_view cancels it before making a new one
	 * so an older countdown cannot close a newer popup.
	 */
	private Timer timer;
	private TimerTask timerTask;

	private ImageView imgbtnBattery;
	private ImageView imgbtnbatttery_Details;
	private ImageView imgbtnTask_Killer;
	private ImageView imgbtnMode;

	private TextView txtbattery_text;
	private TextView txttricklecharge_title;
	private TextView txttricklecharge;
	private TextView txtfullcharge;
	private TextView txtfullcharge_title;
	private TextView txtfastcharge;
	private TextView txtfastcharge_title;
	private TextView txtimgchargeicon;

	private ImageView imgtricklecharge_circle;
	private ImageView imgtricklecharge;
	private ImageView imgfullcharge_circle;
	private LinearLayout imgfullcharge_line;
	private ImageView imgfullcharge;
	private ImageView imgfastcharge_circle;
	private LinearLayout imgfastcharge_line;
	private ImageView imgfastcharge;
	private ImageView imgchargeicon;

	private LinearLayout llCharge;
	private LinearLayout llBattery;
	private LinearLayout llbatttery_Details;
	private LinearLayout llTask_Killer;
	private LinearLayout llMode;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Intent intentBatteryUsage;

	private Typeface tf;

	/**
	 * At most one hint popup exists at a time: pop_up_view dismisses any previous one, and the
	 * timer task and onDestroy also dismiss it.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Created on the main thread in onCreate; the Timer task posts through it because the popup
	 * may only be dismissed on the UI thread.
	 */
	private Handler handler;

	private FrameLayout llfillrect;
	private LinearLayout llbetteryimage;

	/**
	 * One Animation instance shared by whichever stage circle is current; baterrylevel attaches it
	 * to that circle, and the not-charging branch detaches it from all three.
	 */
	private Animation rotate;
	private Animation slideRight;
	private Intent charge_serviceIntent;
	private LinearLayout llbtcharge;

	private int level = 0;
	private Animation fade_in_fade_out;

	/**
	 * Mirror of the latest broadcast extras; each broadcast overwrites them all, and all but
	 * present and icon_small are also copied into ConstantData.btInfo_Data.
	 */
	private int health;
	private int icon_small;
	private int plugged;
	private boolean present;
	private String technology;
	private int temperature;
	private int voltage;
	private int status;
	private int scale;
	/**
	 * Written both by the receiver and by baterrylevel; when baterrylevel gets a zero level or
	 * scale it keeps the last value, and the stage choice then uses that.
	 */
	private int currentPercent;
	/**
	 * Read from the default preferences in onCreate, 0 when absent; values of 3 and above widen
	 * the hint arrow margin from 30 to 55 px.
	 */
	private int devicesize_flag;
	/**
	 * Full-charge width of the fill bar, taken once from its layout params before any resizing.
	 */
	private int paramswidhtvaleu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_charge);

		tf = Util.getApplicationFont(Dwmn_Charge.this);

		llbtcharge = ((LinearLayout) findViewById(R.id.llbtcharge));
		slideRight = AnimationUtils.loadAnimation(Dwmn_Charge.this,
				R.anim.slide_in_right);
		rotate = AnimationUtils.loadAnimation(Dwmn_Charge.this, R.anim.rotate);
		llbtcharge.startAnimation(slideRight);

		handler = new Handler();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.Charge));

		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtbattery_text.setTypeface(tf);

		txtimgchargeicon = (TextView) findViewById(R.id.txtimgchargeicon);
		txtimgchargeicon.setTypeface(tf);
		imgchargeicon = (ImageView) findViewById(R.id.imgchargeicon);

		imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);

		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// Marks the Charge tab as the selected one and the other four tabs as plain.
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details
				.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);

		imgfastcharge_circle = (ImageView) findViewById(R.id.imgfastcharge_circle);
		imgfastcharge = (ImageView) findViewById(R.id.imgfastcharge);
		imgfastcharge_line = (LinearLayout) findViewById(R.id.imgfastcharge_line);

		imgfullcharge_circle = (ImageView) findViewById(R.id.imgfullcharge_circle);
		imgfullcharge = (ImageView) findViewById(R.id.imgfullcharge);
		imgfullcharge_line = (LinearLayout) findViewById(R.id.imgfullcharge_line);

		imgtricklecharge_circle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
		imgtricklecharge = (ImageView) findViewById(R.id.imgtricklecharge);

		txtfastcharge_title = (TextView) findViewById(R.id.txtfastcharge_title);
		txtfastcharge_title.setTypeface(tf);
		txtfastcharge = (TextView) findViewById(R.id.txtfastcharge);
		txtfastcharge.setTypeface(tf);

		txtfullcharge_title = (TextView) findViewById(R.id.txtfullcharge_title);
		txtfullcharge_title.setTypeface(tf);
		txtfullcharge = (TextView) findViewById(R.id.txtfullcharge);
		txtfullcharge.setTypeface(tf);

		txttricklecharge_title = (TextView) findViewById(R.id.txttricklecharge_title);
		txttricklecharge_title.setTypeface(tf);
		txttricklecharge = (TextView) findViewById(R.id.txttricklecharge);
		txttricklecharge.setTypeface(tf);

		// Returning false leaves the touch unconsumed; each call replaces any popup already shown,
		// so repeated touch events only restart the hint and its countdown. The drawable's left
		// and top bounds become the popup's offsets from the icon.
		imgfastcharge.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect myImageAbsoluteRect = imgfastcharge.getDrawable()
						.getBounds();
				int x = myImageAbsoluteRect.left;
				int y = myImageAbsoluteRect.top;
				pop_up_view(imgfastcharge, x, y, "fastcharge");

				return false;
			}
		});

		imgfullcharge.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect myImageAbsoluteRect = imgfullcharge.getDrawable()
						.getBounds();
				int x = myImageAbsoluteRect.left;
				int y = myImageAbsoluteRect.top;
				pop_up_view(imgfullcharge, x, y, "fullcharge");

				return false;
			}
		});

		imgtricklecharge.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect myImageAbsoluteRect = imgtricklecharge.getDrawable()
						.getBounds();
				int x = myImageAbsoluteRect.left;
				int y = myImageAbsoluteRect.top;
				pop_up_view(imgtricklecharge, x, y, "tricklecharge");

				return false;
			}
		});

		// Each header tab starts its screen and finishes this one so the screens don't stack, and
		// passing 0,0 to overridePendingTransition switches without animation.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Charge.this,
						MainActivity.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llbatttery_Details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Charge.this,
						Dwmn_Details.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llTask_Killer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_info_PIntent = new Intent(Dwmn_Charge.this,
						Dwmn_Task_Killer.class);
				startActivity(battery_info_PIntent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mode_charge_Intent = new Intent(Dwmn_Charge.this,
						Dwmn_Mode_Setting_List.class);
				startActivity(mode_charge_Intent);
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

		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
		llbetteryimage = (LinearLayout) findViewById(R.id.llbetteryimage);

		// Recorded here as the 100 percent width because baterrylevel later changes this same
		// params object's width.
		paramswidhtvaleu = (llfillrect.getLayoutParams()).width;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Draws from the shared cache right away when both values are nonzero, so a zero scale
		// from an empty cache never reaches the division in baterrylevel.
		if (ConstantData.btInfo_Data.getLevel() != 0
				&& ConstantData.btInfo_Data.getScale() != 0) {

			baterrylevel(ConstantData.btInfo_Data.getLevel(),
					ConstantData.btInfo_Data.getScale());

		}

		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		final ResolveInfo mInfo = getPackageManager().resolveActivity(
				intentBatteryUsage, 0);

		// The battery image tap is wired only when some activity resolves the power-usage summary
		// intent, so the tap never starts an intent nothing can handle.
		if (mInfo != null) {
			llbetteryimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(intentBatteryUsage);
				}
			});
		}

		// The ACTION_BATTERY_CHANGED broadcast is sticky, so registering delivers the last battery
		// state at once and the screen refreshes without waiting for a change. onPause
		// unregisters it, so it is registered once while the screen shows.
		registerReceiver(this.mBatchargeReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so updates stop while the screen is hidden.
		unregisterReceiver(this.mBatchargeReceiver);
	}

	@Override
	protected void onDestroy() {
		// Both teardown steps swallow exceptions. unregisterReceiver throws if the receiver is
		// not registered, which is the case once onPause has run.
		try {
			if (charge_serviceIntent != null) {
				stopService(charge_serviceIntent);
			}
		} catch (Exception e) {

		}
		try {
			if (this.mBatchargeReceiver != null) {
				this.unregisterReceiver(this.mBatchargeReceiver);
			}
		} catch (Exception e) {

		}
		// a stage hint still showing would outlive its window
		if (popupWindow != null)
			popupWindow.dismiss();
		super.onDestroy();
	}

	private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Every int extra falls back to 0 when absent; present falls back to false and
			// technology may be null.
			health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			Log.e("health", "" + health);
			icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			Log.e("icon_small", "" + icon_small);
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Log.e("plugged", "" + plugged);
			present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
			Log.e("present", "" + present);
			technology = intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			Log.e("technology", "" + technology);
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
					0);
			Log.e("temperature", "" + temperature);
			voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			Log.e("voltage", "" + voltage);
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			Log.e("level", "" + level);
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			Log.e("status", "" + status);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			Log.e("scale", "" + scale);

			// Integer division truncates. Example: level 57 of scale 100 gives 57, and 199 of 200
			// gives 99.
			currentPercent = (level * 100) / scale;

			// Stored in the shared holder so this screen's onResume, and any other code reading
			// ConstantData, sees the latest values.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);
			// Passes the raw level and scale, not the percent just computed; baterrylevel derives
			// the percent again.
			baterrylevel(ConstantData.btInfo_Data.getLevel(),
					ConstantData.btInfo_Data.getScale());

		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Redraws everything that depends on the charge: bar width, percent text, plug label and icon,
	 * and the three stage rows. It reads the plug state from ConstantData.btInfo_Data rather than
	 * from its arguments, so the caller must have stored it there first.
	 */
	private void baterrylevel(int batlevel, int batscale) {

		Log.e("level", "" + batlevel);
		Log.e("scale2", "" + batscale);

		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", "" + paramswidhtvaleu);

		// Scales the bar against the width read once in onCreate, not the current one, so repeated
		// calls don't shrink it cumulatively. Example: 300 px wide, level 45, scale 100 gives 135
		// px. This division runs before the zero check below, so it divides by batscale even when
		// it is 0.
		params.width = paramswidhtvaleu * batlevel / batscale;

		Log.e("params width", "" + params.width);

		llfillrect.setLayoutParams(params);

		// The percent label keeps its old text when either value is 0.
		if (batlevel != 0 && batscale != 0) {
			currentPercent = (batlevel * 100) / batscale;
			txtbattery_text.setText(currentPercent + "%");
		}

		// With no shared data or no plug-name table, only the plug label and icon are hidden, and
		// the stage rows keep whatever they showed.
		if (ConstantData.btInfo_Data != null
				&& ConstantData.bat_plugged_hashTable != null) {

			// Plugged values 0 and 3 both go to the waiting branch; any other value is treated as
			// charging.
			if (ConstantData.btInfo_Data.getPlugged() != 0
					&& ConstantData.btInfo_Data.getPlugged() != 3) {

				txtimgchargeicon.setVisibility(View.VISIBLE);
				imgchargeicon.setVisibility(View.VISIBLE);

				// The plug name is looked up with the plugged value as a decimal string, so 2
				// becomes key "2". The icon changes only for AC, USB or Wireless, compared
				// ignoring case, and any other name leaves the previous icon.
				int key_plugged = ConstantData.btInfo_Data.getPlugged();
				String chargepluged = ConstantData.bat_plugged_hashTable
						.get("" + key_plugged);

				txtimgchargeicon.setText(chargepluged);

				if (chargepluged.equalsIgnoreCase("AC")) {
					imgchargeicon.setImageResource(R.drawable.plug_32);
				} else if (chargepluged.equalsIgnoreCase("USB")) {
					imgchargeicon.setImageResource(R.drawable.usb_32);
				} else if (chargepluged.equalsIgnoreCase("Wireless")) {
					imgchargeicon.setImageResource(R.drawable.wifi36);
				}

				// Loaded afresh on every redraw, so each broadcast restarts the plug icon's fade.
				fade_in_fade_out = AnimationUtils.loadAnimation(Dwmn_Charge.this,
						R.anim.fade_in_fade_out);

				imgchargeicon.startAnimation(fade_in_fade_out);

				// Stage by percent: up to 80 is fast charge, 81 to 99 is full charge, and 100 or
				// more is trickle. Example: 85 fails the first test and passes the second, so fast
				// shows Finished and full shows Ongoing with its circle rotating.
				if (currentPercent <= 80) {

					txtfastcharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfastcharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);

				} else if (currentPercent < 100) {

					txtfastcharge.setText(getString(R.string.Finished));
					txtfullcharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfullcharge_circle.setImageResource(R.drawable.circle_32);
					imgfullcharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);
					imgfullcharge.setImageResource(R.drawable.full_charge_32);
					// The line joining a finished stage to the next switches to the second color;
					// the waiting branch restores the first color.
					imgfastcharge_line
							.setBackgroundColor(getResources().getColor(
									R.color.charge_line_second_color));

				} else {

					txtfastcharge.setText(getString(R.string.Finished));
					txtfullcharge.setText(getString(R.string.Finished));
					txttricklecharge.setText(getString(R.string.Ongoing));
					imgfastcharge_circle.setImageResource(R.drawable.circle_32);
					imgfullcharge_circle.setImageResource(R.drawable.circle_32);
					imgtricklecharge_circle
							.setImageResource(R.drawable.circle_32);
					imgtricklecharge_circle.setAnimation(rotate);
					imgfastcharge.setImageResource(R.drawable.fast_charge_32);
					imgfullcharge.setImageResource(R.drawable.full_charge_32);
					imgtricklecharge.setImageResource(R.drawable.trickle_32);
					imgfastcharge_line
							.setBackgroundColor(getResources().getColor(
									R.color.charge_line_second_color));
					imgfullcharge_line
							.setBackgroundColor(getResources().getColor(
									R.color.charge_line_second_color));

				}

			} else {

				// Not charging: every stage returns to Waiting with first-color lines and no
				// rotation, undoing any earlier charging state.
				txtimgchargeicon.setVisibility(View.GONE);
				imgchargeicon.setVisibility(View.GONE);

				txtfastcharge.setText(getString(R.string.Waiting));
				txtfullcharge.setText(getString(R.string.Waiting));
				txttricklecharge.setText(getString(R.string.Waiting));
				imgfastcharge_circle.setImageResource(R.drawable.circle_32);
				imgfullcharge_circle.setImageResource(R.drawable.circle_32);
				imgtricklecharge_circle.setImageResource(R.drawable.circle_32);
				imgfastcharge.setImageResource(R.drawable.fast_charge_32);
				imgfullcharge.setImageResource(R.drawable.full_charge_32);
				imgtricklecharge.setImageResource(R.drawable.trickle_32);
				imgfastcharge_line.setBackgroundColor(getResources().getColor(
						R.color.charge_line_first_color));
				imgfullcharge_line.setBackgroundColor(getResources().getColor(
						R.color.charge_line_first_color));
				imgfastcharge_circle.setAnimation(null);
				imgfullcharge_circle.setAnimation(null);
				imgtricklecharge_circle.setAnimation(null);
			}

		} else {

			txtimgchargeicon.setVisibility(View.GONE);
			imgchargeicon.setVisibility(View.GONE);

		}

	}

	/**
	 * Shows a hint under anchorView, offset by x and y, whose text and arrow position depend on
	 * msg. An unknown msg leaves the inflated text and a default arrow position. It replaces any
	 * popup already showing and starts a countdown that closes it.
	 */
	@SuppressLint("NewApi")
	public void pop_up_view(View anchorView, int x, int y, String msg) {

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's XML layout params are not applied; the
		// PopupWindow constructor below sets the size instead.
		popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
		LinearLayout linear = (LinearLayout) popupView
				.findViewById(R.id.custom_toast_main_layout);
		TextView custom_toast_message = (TextView) popupView
				.findViewById(R.id.custom_toast_message);
		custom_toast_message.setTypeface(tf);

		ImageView imageViewUpArrow = (ImageView) popupView
				.findViewById(R.id.imageView_up_arrow);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The arrow is pushed left, centered or right to sit under the fast, full or trickle icon;
		// setMargins takes pixels.
		if (msg.equalsIgnoreCase("fastcharge")) {

			custom_toast_message.setText(getString(R.string.Use_Constant));
			params2.gravity = Gravity.LEFT;

			if (devicesize_flag >= 3) {
				params2.setMargins(55, 0, 0, 0);
			} else {
				params2.setMargins(30, 0, 0, 0);
			}

		} else if (msg.equalsIgnoreCase("fullcharge")) {

			custom_toast_message.setText(getString(R.string.Reduce_charge));
			params2.gravity = Gravity.CENTER;

		} else if (msg.equalsIgnoreCase("tricklecharge")) {

			custom_toast_message.setText(getString(R.string.Use_Trickle));
			params2.gravity = Gravity.RIGHT;

			if (devicesize_flag >= 3) {
				params2.setMargins(0, 0, 55, 0);
			} else {
				params2.setMargins(0, 0, 30, 0);
			}

		}

		imageViewUpArrow.setLayoutParams(params2);

		// Closing the previous popup first keeps only one hint window on screen.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (popupWindow != null) {

			popupWindow.showAsDropDown(anchorView, x, y);

			// Stops an earlier popup's countdown so it cannot close this one early.
			if (timer != null)
				timer.cancel();
			// Dismiss the popup after two seconds
			timerTask = new TimerTask() {

				@Override
				public void run() {

					// The task cancels its own timer on the first run, so the 100 ms period set
					// below never fires a second time.
					if (timer != null)
						timer.cancel();

					// Dismissal is posted to the main-thread handler because a TimerTask runs on
					// the Timer's background thread.
					handler.post(new Runnable() {

						@Override
						public void run() {

							if (popupWindow != null) {

								if (popupWindow.isShowing()) {

									try {
										popupWindow.dismiss();
									} catch (Exception e) {

									}

								}
								// Cleared even when the popup had already closed, so onDestroy and
								// the next pop_up_view find nothing to dismiss.
								popupWindow = null;
							}

						}
					});

				}
			};
			timer = new Timer();
			// A fresh Timer is made on each call because a cancelled Timer cannot schedule again;
			// the task first runs 2000 ms from now.
			timer.schedule(timerTask, 2000, 100);
		}
	}
}
