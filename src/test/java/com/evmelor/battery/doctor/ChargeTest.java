/*
 * Drives the Charge screen as a user reaches it: a sticky battery reading is sent first, the main
 * screen opens, its Charge tab is tapped, and Dwmn_Charge is built from the intent that tap
 * started. Tests then read the three stage labels and the touch hints shown as popup windows. They
 * also check which battery receivers the screen holds across pause, resume and destroy.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Charge tab, opened from the main screen's tab bar, unplugged and in its three stages. */
public class ChargeTest extends AppTestBase {

	private ActivityController<Dwmn_Charge> controller;
	private Dwmn_Charge charge;

	private void openCharge(int level, int plugged) {
		// Sent before any screen exists; because it is sticky, the reading reaches each receiver
		// when it registers. Plugged 0 means discharging, and any plug type means charging.
		sendBattery(level, plugged, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
				: BatteryManager.BATTERY_STATUS_CHARGING);
		startMain().findViewById(R.id.llCharge).performClick();
		// lastStartedActivity drains the queue, so this is the Charge tab's intent even if startup
		// started other screens.
		controller = Robolectric.buildActivity(Dwmn_Charge.class, lastStartedActivity()).setup();
		charge = controller.get();
		idle();
	}

	private String text(int id) {
		return ((TextView) charge.findViewById(id)).getText().toString();
	}

	@Test
	public void unpluggedWaits() {
		openCharge(40, 0);
		assertEquals("Waiting", text(R.id.txtfastcharge));
		assertEquals("Waiting", text(R.id.txtfullcharge));
		assertEquals("Waiting", text(R.id.txttricklecharge));
		assertEquals(View.GONE, charge.findViewById(R.id.imgchargeicon).getVisibility());
		assertEquals(View.GONE, charge.findViewById(R.id.txtimgchargeicon).getVisibility());
	}

	@Test
	public void fastChargeOnUsb() {
		openCharge(50, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals("Ongoing", text(R.id.txtfastcharge));
		assertEquals("USB", text(R.id.txtimgchargeicon));
		assertEquals(View.VISIBLE, charge.findViewById(R.id.txtimgchargeicon).getVisibility());
	}

	@Test
	public void fullChargeAt90() {
		openCharge(90, BatteryManager.BATTERY_PLUGGED_USB);
		// At 90% the first stage counts as finished and the second runs; at 100% the third stage
		// runs.
		assertEquals("Finished", text(R.id.txtfastcharge));
		assertEquals("Ongoing", text(R.id.txtfullcharge));
	}

	@Test
	public void trickleChargeAt100() {
		openCharge(100, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals("Ongoing", text(R.id.txttricklecharge));
	}

	@Test
	public void stageHintShowsAndClosesAfterTwoSeconds() throws InterruptedException {
		openCharge(50, BatteryManager.BATTERY_PLUGGED_USB);
		int[] icons = { R.id.imgfastcharge, R.id.imgfullcharge, R.id.imgtricklecharge };
		int[] hints = { R.string.Use_Constant, R.string.Reduce_charge, R.string.Use_Trickle };
		PopupWindow popup = null;
		long touched = 0;
		for (int i = 0; i < icons.length; i++) {
			touched = System.currentTimeMillis();
			// Only a touch-down is sent, so the hint must appear on press, without a click.
			charge.findViewById(icons[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			idle();
			popup = shadowOf(app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			assertEquals(charge.getString(hints[i]),
					((TextView) popup.getContentView().findViewById(R.id.custom_toast_message)).getText().toString());
		}
		// Polls for up to 5 s of real time, idling the main looper every 50 ms so queued work
		// runs. The timing assertion below then requires that the popup stayed up at least 2 s
		// after the last touch.
		while (popup.isShowing() && System.currentTimeMillis() - touched < 5000) {
			Thread.sleep(50);
			idle();
		}
		assertFalse(popup.isShowing());
		assertTrue(System.currentTimeMillis() - touched >= 2000);
	}

	/** This screen's battery receivers that are registered now. */
	private long chargeReceivers() {
		// Inner and anonymous classes are named Dwmn_Charge$..., so the prefix match counts every
		// receiver class the screen declares.
		return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).stream()
				.map(BroadcastReceiver::getClass).filter(c -> c.getName().startsWith(Dwmn_Charge.class.getName())).count();
	}

	@Test
	public void listensOnlyWhileShownAndClosesHintOnDestroy() {
		openCharge(50, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(1, chargeReceivers());
		controller.pause();
		assertEquals(0, chargeReceivers());
		controller.resume();
		assertEquals(1, chargeReceivers());

		charge.findViewById(R.id.imgfastcharge).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Destroying the screen must also dismiss a hint that is still showing.
		controller.pause().stop().destroy();
		assertFalse(popup.isShowing());
	}
}
