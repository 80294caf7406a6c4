/*
 * Checks the Details screen reached by tapping the main screen's Details tab after a 45% AC
 * charging reading. Page one scales the stored per-full-charge usage hours by the level. Page two
 * shows health, the level's share of stored capacity, temperature, voltage, technology, status and
 * plug type. The stored figures come from the battery_details preference as JSON, and a missing
 * entry gives an unknown capacity.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelor.battery.doctor.data.Battery_Details;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Details tab's two pages, opened from the main screen after a battery reading. */
public class DetailsTest extends AppTestBase {

	/** Stores "battery_details" as the splash screen does for a known phone. */
	private void storeDetails() {
		Battery_Details d = new Battery_Details();
		d.setBatterymAH("3000");
		d.setStandbytime("607");
		d.setTalktime("20");
		d.setInternet("10");
		d.setMusic("50");
		d.setVideo("12");
		// commit writes synchronously, so the screens built next read these figures.
		prefs().edit().putString("battery_details", new Gson().toJson(d)).commit();
	}

	private MainActivity main;
	private ActivityController<Dwmn_Details> controller;

	/** Main screen, battery at 45% charging on AC, then the Details tab. */
	private Dwmn_Details openDetails() {
		main = startMain();
		// Sent after the main screen is up, so it receives the reading live.
		sendBattery(45, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		main.findViewById(R.id.llbatttery_Details).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(Dwmn_Details.class, intent).setup();
		idle();
		return controller.get();
	}

	private static Dwmn_Details swipeToStatus(Dwmn_Details details) {
		((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		return details;
	}

	private static String text(Dwmn_Details details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	@Test
	public void page1ScalesUsageTimesByLevel() {
		storeDetails();
		Dwmn_Details details = openDetails();
		// Each figure is hours times 45 / 100 with the fraction dropped: 607 gives 273.15, so 273;
		// 10 gives 4.5, so 4; 50 gives 22.5, so 22; 12 gives 5.4, so 5.
		assertEquals("273 h", text(details, R.id.txtstandby));
		assertEquals("9 h", text(details, R.id.txtphone));
		assertEquals("4 h", text(details, R.id.txtNetwork));
		assertEquals("22 h", text(details, R.id.txtMusic));
		assertEquals("5 h", text(details, R.id.txtVideo));
	}

	@Test
	public void page2ShowsTheBatteryStatus() {
		storeDetails();
		Dwmn_Details details = swipeToStatus(openDetails());
		assertEquals("Good", text(details, R.id.txthealth));
		// 3000 * 45 / 100 = 1350, so the text is 1350mAH.
		assertEquals(3000 * 45 / 100 + "mAH", text(details, R.id.txtcrntbattery));
		// The reading carries temperature in tenths of a degree, so 312 gives 31.2.
		assertEquals("31.2\u2103", text(details, R.id.txttemperature));
		assertEquals("4100mV", text(details, R.id.txtvoltage));
		assertEquals("Li-ion", text(details, R.id.txttechonlogy));
		assertEquals("Charging", text(details, R.id.txtstatus));
		assertEquals(R.drawable.status_charge_icon,
				shadowOf(((ImageView) details.findViewById(R.id.imgstatus)).getDrawable()).getCreatedFromResId());
		assertEquals("AC", text(details, R.id.txtplugged));
	}

	@Test
	public void restoredPageKeepsSavedDetails() {
		storeDetails();
		openDetails();
		// recreate tears the screen down and builds it again, as on rotation; page one must still
		// show the same figures.
		Dwmn_Details rotated = controller.recreate().get();
		idle();
		assertEquals("273 h", text(rotated, R.id.txtstandby));
	}

	@Test
	@Config(qualifiers = "xlarge-xhdpi")
	public void extraLargeScreenSizesTextInPixels() {
		storeDetails();
		Dwmn_Details details = openDetails();
		// getDimension returns pixels for the xlarge xhdpi qualifiers, so both views must have set
		// their text size in pixels from these dimensions.
		assertEquals(main.getResources().getDimension(R.dimen.textextralargesize),
				((TextView) main.findViewById(R.id.txtmode)).getTextSize(), 0.01f);
		assertEquals(details.getResources().getDimension(R.dimen.text18size),
				((TextView) details.findViewById(R.id.txtstandby)).getTextSize(), 0.01f);
	}

	@Test
	public void page2WithoutSavedDetailsShowsUnknownCapacity() {
		Dwmn_Details details = swipeToStatus(openDetails());
		assertEquals("Unknown mAH", text(details, R.id.txtcrntbattery));
	}
}
