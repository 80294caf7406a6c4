/*
 * Builds the Details screen: a header title, a pager whose pages come from MyFragmentPagerAdapter,
 * and a row of five header tabs that lead to the app's other tab screens. Everything is set up
 * once in onCreate, with no state kept afterwards. The font from Util.getApplicationFont is loaded
 * first, because the title and each tab label read it. The Details tab gets the highlighted
 * background and no click listener, while each of the other four opens its own activity.
 */
package com.evmelor.battery.doctor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.battery.doctor.util.Util;
import com.evmelor.battery.doctor.viewpagerdemo.MyFragmentPagerAdapter;

/**
 * The Details tab. Its pager shows MyFragment's two pages: estimated usage times, then battery
 * status.
 */
public class Dwmn_Details extends FragmentActivity {

	private ViewPager pager;

	/**
	 * The five header tabs use the same ids in Dwmn_Mode_Setting_List's layout, so both screens
	 * wire the same row.
	 */
	private LinearLayout llBattery;
	private LinearLayout llCharge;
	private LinearLayout llbatttery_Details;
	private LinearLayout llTask_Killer;
	private LinearLayout llMode;

	/**
	 * Loaded once in onCreate and reused for every label on this screen.
	 */
	private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);

		// Must come before any setTypeface call below, which would otherwise pass a null font.
		tf = Util.getApplicationFont(Dwmn_Details.this);

		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		// The title text is set from the string resource here, so it replaces whatever the layout
		// gives it.
		txtinfoname.setText(getString(R.string.Details));

		// The adapter hands this activity to every page fragment, which reads its font and
		// preferences through it.
		pager = (ViewPager) findViewById(R.id.pager);
		// getSupportFragmentManager belongs to FragmentActivity, so the pager's fragments need
		// this class to extend it rather than Activity.
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				this));

		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		llMode = (LinearLayout) findViewById(R.id.llMode);

		// The highlighted background marks Details as the current tab, and since it gets no
		// listener, tapping it keeps this screen open.
		llbatttery_Details
				.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);

		// Each tab opens its screen and finishes this one, so only one tab activity stays on the
		// stack. A transition of 0, 0 switches without animation.
		llBattery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent battery_Intent = new Intent(Dwmn_Details.this,
						MainActivity.class);
				startActivity(battery_Intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent charge_Intent = new Intent(Dwmn_Details.this,
						Dwmn_Charge.class);
				startActivity(charge_Intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llTask_Killer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent task_killer_Intent = new Intent(Dwmn_Details.this,
						Dwmn_Task_Killer.class);
				startActivity(task_killer_Intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mode_Intent = new Intent(Dwmn_Details.this,
						Dwmn_Mode_Setting_List.class);
				startActivity(mode_Intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// The five labels share the font so the tab row looks the same on every tab screen.
		TextView txtBatteryn = (TextView) findViewById(R.id.txtBatteryn);
		txtBatteryn.setTypeface(tf);
		TextView txtCharge = (TextView) findViewById(R.id.txtCharge);
		txtCharge.setTypeface(tf);
		TextView txtbatttery_Details = (TextView) findViewById(R.id.txtbatttery_Details);
		txtbatttery_Details.setTypeface(tf);
		TextView txtTask_Killer = (TextView) findViewById(R.id.txtTask_Killer);
		txtTask_Killer.setTypeface(tf);
		TextView txtMode = (TextView) findViewById(R.id.txtMode);
		txtMode.setTypeface(tf);
	}
}
